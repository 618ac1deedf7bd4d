/*
 * Runs the clip (VOD) search screen, which switches between an input view and a result view inside
 * one layout. The input view shows recent keywords read from a local query table, plus recommended
 * keywords and programs fetched on a worker thread. A search from the editor action, the search
 * button or a keyword row goes through onClickSearchBtn and clearClipState to
 * requestCcSearchKeyword. Each page comes back through mHandler to onSuccess or onFailure and then
 * to runDataReloadCcContentDetails. mCurrentPage, isListUpdateNone, mSearchRequestId and
 * mCcContentsList are shared with the scroll listener, which asks for the next page as the end of
 * the list comes into view. Navigation reads launch extras from the intent, or from a copy rebuilt
 * after a state restore.
 */
package com.tordenix.android.dmb.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.db.DMBTables.ClipSearchQuery;
import com.tordenix.android.dmb.core.model.CCChannelProgram;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.core.model.CCKeyword;
import com.tordenix.android.dmb.core.model.ClipSearchHistory;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.CcRecommandProgramListResponse;
import com.tordenix.android.dmb.network.model.CcSearchKeywordResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.adapter.clip.ClipProgramDetailsListAdapter;
import com.tordenix.android.dmb.ui.adapter.clip.ClipSearchRecommandResultAdapter;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * <pre>
 * <콘텐츠설명>
 * 신규 VOD 검색화면 Activity
 * <패키지 컴퍼넌트(계층 구조) 설명>
 * com.tordenix.android.dmb.ui.ClipSearchActivity
 * </pre>
 */
public class ClipSearchActivity extends BaseFragmentActivity implements OnClickListener, OnItemClickListener,
        ClipVerticalAdsManager.onClipVerticalCallback {

    /* ######################################## GLOBAL VALUE SECTION #################################### */
    /*  ARGUMENTS  =============================================================================== */

    public static String MOVE_STATE = "MOVE_STATE";


    /*  MEMBER VARIABLES  ======================================================================== */

    private String TAG = getLOGTAG();

    /**
     * Built lazily by createExitDialog on the first home tap while isExit() is true, then kept;
     * showTordenixDefault shows it only when it is not already showing.
     */
    private Dialog mExitDialog;

    /**
     * True when onCreate found the bundle that onSaveInstanceState writes. getMoveState, isExit
     * and getSaveState then read mRestoredIntent instead of getIntent(). If no backup extras were
     * saved, mRestoredIntent stays null and those helpers return null or false.
     */
    private boolean isRestoredActivity = false;
    private Intent mRestoredIntent = null;

    /**
     * The input container and the result container are toggled as a pair, by clearClipState toward
     * input and by onClickSearchBtn toward results.
     */
    private View mSearchView;
    private View mSearchResultView;
    /**
     * Filled row by row by reLoadReCentListView; the recommend container below is filled by
     * setSearchHistory(SEARCH_RECOMMEND_HISTORY). Both are emptied by clearClipState.
     */
    private ViewGroup mReCentListView;
    private ViewGroup mReCommandListView;

    /**
     * Horizontal strip of matched programs; it is rebuilt only when page 1 arrives. The contents
     * list below grows with every page through mClipProgramDetailsListAdapter.
     */
    private View mResultProgramView;
    private ViewGroup mProgramListView;
    private ListView mResultContentListView;

    /**
     * Shown only when the first page has no programs and no contents; the grid then lists the
     * response's recommendations.
     */
    private View mResultRecommandView;
    private TextView mSearchKeywordTxt;
    private GridView mResultRecommandListView;

    /**
     * Cleared after each accepted search so the next query starts empty.
     */
    private EditText mSearchEditText;

    /**
     * Gates setSearchHistory, reLoadReCentListView and runDataReloadCcContentDetails. Late results
     * arriving after the screen has switched are not drawn into a hidden view.
     */
    private State mCurrentState;
    /**
     * Keyword of the current search; the scroll listener passes it again for every following page.
     */
    private String mSearchKeyword;

    /**
     * All contents gathered so far for the current search. It stays null until a page with at
     * least one item arrives. Being null tells updateProgramContents to start a new list rather
     * than append, and keeps the scroll listener from paging.
     */
    private ArrayList<CCContents> mCcContentsList;
    /**
     * Response of the most recent page, replaced by each page; getCurrentChannelProgram searches
     * its program list.
     */
    private CcSearchKeywordResponse mCcSearchKeywordResponse;
    /**
     * Written on the worker thread in requestRecommandProgramList and read on the main thread once
     * the posted runnable runs.
     */
    private CcRecommandProgramListResponse mRecommandProgramListResponse;

    /**
     * Set once a page returns null or empty contents. While true, requestCcSearchKeyword returns
     * at once, so paging stops at the last page. clearClipState, onClickSearchBtn and onDestroy
     * reset it.
     */
    private boolean isListUpdateNone;

    /**
     * Inflates the keyword, history and program item views that are added to the containers by
     * hand.
     */
    private LayoutInflater mlLayoutInflater;


    /**
     * Selector values for setSearchHistory: local recent history, or server recommendations.
     */
    private final int SEARCH_RECENT_HISTORY = 0;
    private final int SEARCH_RECOMMEND_HISTORY = 1;

    /**
     * Page size sent with every keyword search request.
     */
    private final int MAX_PAGE_CONTENTS = 20;
    /**
     * Number of recommendations requested, always starting at page 1.
     */
    private final int MAX_RECOMMAND_CONTENTS = 5;

    /**
     * Number of the last page requested; 0 means none yet. requestCcSearchKeyword pre-increments
     * it, so a new search asks for page 1 and a scroll to the end then asks for page 2.
     * runDataReloadCcContentDetails rebuilds the program strip only when it is 1.
     */
    private int mCurrentPage = 0;

    /**
     * Generation counter raised by clearClipState. Each search request captures it, and its posted
     * result is dropped if the value has changed. For example, a request made at 3 is ignored once
     * back or a new search raises it to 4.
     */
    private int mSearchRequestId = 0;

    /**
     * Adapter for the paged contents list; it starts with no data and is refilled through reLoad.
     */
    private ClipProgramDetailsListAdapter mClipProgramDetailsListAdapter;

    /**
     * Adapter for the no-result recommendation grid, refilled from the search response's
     * recommendations.
     */
    private ClipSearchRecommandResultAdapter mClipRecommandListAdapter;

    /**
     * These codes are compared with a keyword's link type in onBannerListener's switch; types not
     * listed there lead to no action.
     */
    public static final String BANNER_TYPE_CHANNEL = "01"; // 실시간 채널 직접 이동
    public static final String BANNER_TYPE_INNER_WEBVIEW = "03"; // URL : Webview Dialog 로 호출
    public static final String BANNER_TYPE_OUTER_WEBVIEW = "04"; // URL : 기기에 설치된 Webview 앱실행(browser)
    public static final String BANNER_TYPE_EVENT = "07"; // tag 에 따른 서비스 웹 이동, 공지사항 및
                                                            // 이용가이드 화면 이동
    public static final String BANNER_TYPE_CONTENTS_ID = "08"; // 채널 없는 컨텐츠 바로 플레이어로 이동

    /**
     * Private request codes that route results through onSuccess, onFailure and setDataReload.
     */
    private static final int HTTP_REQUEST_CC_RECOMMAND_PROGRAM_LIST = 102;
    private static final int HTTP_REQUEST_CC_CC_SEARCH_KEYWORD = 103;

    /**
     * The two screens of the activity: keyword entry with history and recommendations, and search
     * results.
     */
    private enum State {
        SEARCH_INPUT, SEARCH_RESULT
    }

    /**
     * Read from the MOVE_STATE extra by getMoveState. goBackPressed acts on MOVE_PLAY and
     * MOVE_DMB_HOME, and goClipHomeActivity sends MOVE_SEARCH when a result program is opened.
     */
    public enum MoveState {
        MOVE_DMB_HOME, MOVE_HOME, MOVE_PLAY, MOVE_SEARCH
    }

    /* ADs */
    private ClipVerticalAdsManager mClipVerticalAdsManager;
    /**
     * Container for the vertical banner; the ads manager is given it in init and draws into it.
     */
    private ViewGroup mZappingLayer;

    /*  LIFECYCLES  ============================================================================== */
    /*
   * (non-Javadoc)
   *
   * @see com.tordenix.android.dmb.ui.BaseFragmentActivity#getLOGTAG()
   */
    @Override
    protected String getLOGTAG() {

        // Also used to set TAG, which is assigned while the instance's fields are initialised.
        return LogUtils.makeLogTag(ClipSearchActivity.class);
    }

    /**
     * Reads back the restore marker and the saved extras before init(), so the intent helpers see
     * the right source from the first call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        isRestoredActivity = false;
        mRestoredIntent = null;

        // The keys read here match the ones onSaveInstanceState writes. The saved extras are
        // copied into a fresh Intent so later lookups use the values saved at that time.
        if (savedInstanceState != null) {
            LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");
            Bundle restored_activity_bundle = savedInstanceState
                    .getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
            if (restored_activity_bundle != null) {
                isRestoredActivity = restored_activity_bundle.getBoolean(
                        "SDMB_ACTIVITY_isRestoredActivity", false);
                LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);
                if (isRestoredActivity) {
                    clearBackStack(null);
                    Bundle backup_data = restored_activity_bundle
                            .getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
                    if (backup_data != null) {
                        mRestoredIntent = new Intent();
                        mRestoredIntent.putExtras(backup_data);
                    }
                }
            }
        }

        // init() leaves mCurrentState at SEARCH_INPUT, so the first onResume loads the history and
        // recommendation lists.
        init();

    }

    /*  Override Methods  ======================================================================== */
    @Override
    protected void onNewIntent(Intent intent) {

        // Only calls super; setIntent is not called, so getIntent() keeps returning the intent the
        // activity was created with.
        super.onNewIntent(intent);

    }

    /**
     * Inflates the layout, starts a menu history log request on its own thread, and wires every
     * listener, adapter and the ads manager. It finishes by entering the input state; data loading
     * is left to onResume.
     */
    protected void init() {

        setContentView(R.layout.activity_clip_search);

        // The network logging call runs off the main thread; its result is not used.
        new Thread(new Runnable() {
            public void run() {
                // History 로그 기록
                new HttpRequestWorker(ClipSearchActivity.this).menu_history_log(ClipSearchActivity.this, "128", null);
            }
        }).start();

        /*
        상단 타이틀
         */
        ImageView pClipButton = (ImageView) findViewById(R.id.portrait_title_clip_btn);
        pClipButton.setImageResource(R.drawable.btn_title_srch_p);


        // Kept so the result and history builders can inflate item layouts without looking up the
        // service again.
        mlLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /*
        프로모션 배너
         */
        mZappingLayer = (ViewGroup) findViewById(R.id.layer_zapping_banner);
        mZappingLayer.setOnClickListener(this);
        // The manager is given the banner layer and this activity as callback, so the OnShowingAd,
        // OnHideAd and OnErrorAds methods receive its events.
        mClipVerticalAdsManager = new ClipVerticalAdsManager(this);
        mClipVerticalAdsManager.onCreateGeneralAdHelpers(mZappingLayer, null, null);
        mClipVerticalAdsManager.setOnClipVerticalCallback(this);

        mSearchView = findViewById(R.id.clip_search_layout);
        mSearchResultView = findViewById(R.id.clip_search_result_layout);
        mReCentListView = (ViewGroup) findViewById(R.id.clip_search_recent_list_layout);
        mReCommandListView = (ViewGroup) findViewById(R.id.clip_search_recommend_list_layout);

        findViewById(R.id.clip_search_edit_deltet_btn).setOnClickListener(this);

        mSearchKeywordTxt = (TextView) findViewById(R.id.clip_search_result_keyword_txt);

        mSearchEditText = (EditText) findViewById(R.id.clip_search_edit_text);
        // Only the keyboard's search action starts a search, and it saves the text to history.
        // Returning true consumes that action; for any other action false is returned and default
        // handling continues.
        mSearchEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        LogUtils.LOGD(TAG, "onEditorAction :" + actionId);
                        onClickSearchBtn(mSearchEditText.getText().toString(), true);
                        handled = true;
                        break;
                    default:
                        LogUtils.LOGD(TAG, "onEditorAction :" + actionId);
                        break;
                }
                return handled;
            }
        });

        mResultProgramView = findViewById(R.id.clip_search_result_programs_layout);
        mResultRecommandView = findViewById(R.id.clip_search_result_recommand_layout);

        findViewById(R.id.clip_search_btn).setOnClickListener(this);
        findViewById(R.id.clip_btn_top).setOnClickListener(this);

        mProgramListView = (ViewGroup) findViewById(R.id.clip_search_result_programs_list);

        // The list is created empty; updateProgramContents fills it once the first page with
        // contents arrives.
        mClipProgramDetailsListAdapter = new ClipProgramDetailsListAdapter(this, null, false);
        mResultContentListView = (ListView) findViewById(R.id.clip_search_result_contents_list);
        mResultContentListView.setOnItemClickListener(this);
        mResultContentListView.setOnScrollListener(mOnScrollListener);
        // The scroll listener must be set before data arrives so the end-of-list check runs as
        // soon as rows appear.
        mResultContentListView.setAdapter(mClipProgramDetailsListAdapter);

        mClipRecommandListAdapter = new ClipSearchRecommandResultAdapter(this);
        mSearchKeywordTxt = (TextView) findViewById(R.id.clip_search_result_keyword_txt);
        mResultRecommandListView = (GridView) findViewById(R.id.clip_search_result_recommand_list);
        mResultRecommandListView.setOnItemClickListener(this);
        // Grid taps also go to onItemClick, so recommendation rows open the player the same way
        // content rows do.
        mResultRecommandListView.setAdapter(mClipRecommandListAdapter);

        // Replaces the field's handler with one created in init on the main thread. Worker threads
        // post their UI work through it.
        mHandler = new Handler();

        mCurrentState = State.SEARCH_INPUT;

    }

    /**
     * Always marks the next instance as restored. It saves the extras of the restored copy when
     * there is one, else of the current intent, so the first launch's extras survive repeated
     * restores.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle activity_bundle = new Bundle();

        activity_bundle.putBoolean("SDMB_ACTIVITY_isRestoredActivity", true);
        // Preferring mRestoredIntent keeps the extras of the first launch even after several
        // restores.
        Intent recent_intent = mRestoredIntent != null ? mRestoredIntent : getIntent();
        if (recent_intent != null && recent_intent.getExtras() != null) {
            activity_bundle.putBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME",
                    recent_intent.getExtras());
        }
        outState.putParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME", activity_bundle);

    }

    /**
     * Turns off the transition animation and runs a permission check on newer platform versions.
     * It then either reloads the input screen or resumes the banner rotation on the result screen.
     */
    @Override
    protected void onResume() {

        super.onResume();

        overridePendingTransition(0, 0);

        // Android 6.0 runtime permission check
        if(EasyPermissions.hasMarshmallow()) {
            EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }

        // On the input screen every resume resets state and refetches recommendations and history.
        // On the result screen the results stay, and the banner loop that onPause stopped restarts
        // after 1000 ms.
        if (mCurrentState == State.SEARCH_INPUT) {
            clearClipState();
            requestRecommandProgramList();
            setSearchHistory(SEARCH_RECENT_HISTORY);
        } else {
            callVerticalZappingBannerRunnable(1000L);
        }

    }

    /**
     * <pre>
     * 이 Activity 에서 사용하는 추천 프로그램에 대한
     * 추천 검색 키워드와 추천 VOD 정보를 요청하는 메서드
     * </pre>
     */
    private void requestRecommandProgramList() {

        // Fetches recommended keywords and programs on a worker thread. The outcome is posted to
        // the main thread, where onSuccess draws the lists or onFailure shows the empty panel.
        LogUtils.LOGD(TAG, "requestRecommandProgramList()");

        // <LOADING UI
        View pb = findViewById(R.id.pb_loading_program_info);
        // The loading bar doubles as an in-flight flag: while it is visible a request is running
        // and no second one starts. onSuccess and onFailure hide it again.
        if (pb.getVisibility() != View.VISIBLE) {
            if (pb != null)
                pb.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {
                public void run() {
                    mRecommandProgramListResponse = new HttpRequestWorker(
                            ClipSearchActivity.this).ccRecommandProgramList(1, MAX_RECOMMAND_CONTENTS);
                    // The response is stored in a field before posting, and the posted runnable
                    // reads it back on the main thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            // The code is compared case-insensitively with the success code; any
                            // other code sends the server message to onFailure.
                            if(mRecommandProgramListResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())){
                                onSuccess(HTTP_REQUEST_CC_RECOMMAND_PROGRAM_LIST,
                                        new Gson().toJson(mRecommandProgramListResponse));
                            }else{
                                onFailure(HTTP_REQUEST_CC_RECOMMAND_PROGRAM_LIST,
                                        mRecommandProgramListResponse.getResult_msg());
                            }
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * <pre>
     * 이 Activity 에서 사용하는 사용자의 현재 요청에 따른
     * 키워드 검색 결과와 관련 VOD 에 대한 정보를 요청하는 메서드
     * </pre>
     *
     * @param ccSearchKeyword
     */

    private void requestCcSearchKeyword(final String ccSearchKeyword) {

        // Asks for the next page of results for the keyword. The request is skipped while a page
        // is already loading or after an empty page has ended paging. The page number and search
        // generation are fixed on the main thread before the worker starts.
        LogUtils.LOGD(TAG, "requestCcSearchKeyword()" + ccSearchKeyword);

        View pb = findViewById(R.id.pb_loading_search_result);
        // The loading bar is the in-flight guard, and isListUpdateNone marks that no more pages
        // exist; either one returns without moving mCurrentPage.
        if (pb.getVisibility() == View.VISIBLE || isListUpdateNone) {
            return;
        } else {
            // Hides the not-found panel that a previous failure may have left visible.
            if (pb != null) {
                pb.setVisibility(View.VISIBLE);
                findViewById(R.id.clip_list_not_penal).setVisibility(View.GONE);
            }

            // Captured on the main thread. For example, a first search moves mCurrentPage from 0
            // to 1 and asks for page 1; the next end-of-list scroll asks for page 2.
            final int requestId = mSearchRequestId;
            final int page = ++mCurrentPage;
            new Thread(new Runnable() {
                public void run() {
                    // Blocking network call kept on the worker thread; the result moves to the
                    // main thread only through mHandler.
                    final CcSearchKeywordResponse response = new HttpRequestWorker(ClipSearchActivity.this)
                            .ccSearchKeyword(page, MAX_PAGE_CONTENTS, ccSearchKeyword);
                    mHandler.post(new Runnable() {
                        public void run() {
                            // A response that belongs to an earlier search is dropped.
                            if (requestId != mSearchRequestId)
                                return;
                            // The field is replaced only after the generation check, so a stale
                            // page never overwrites the current response.
                            mCcSearchKeywordResponse = response;
                            // The label shows the result prefix string followed by the searched
                            // keyword.
                            mSearchKeywordTxt.setText(getString(R.string.msg_clip_search_result) + ccSearchKeyword);
                            if(mCcSearchKeywordResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())){
                                onSuccess(HTTP_REQUEST_CC_CC_SEARCH_KEYWORD,new Gson().toJson(mCcSearchKeywordResponse));
                            }else{
                                onFailure(HTTP_REQUEST_CC_CC_SEARCH_KEYWORD,
                                        mCcSearchKeywordResponse.getResult_msg());
                            }
                        }
                    });
                }
            }).start();

        }

    }

    /**
     * Runs on the main thread. For recommendations it hides the loading bar, which frees the
     * in-flight guard, and draws the lists. For keyword results it hides the result loading bar
     * and queues setDataReload, which queues the list update once more.
     */
    public void onSuccess(int requestCode, String data) {
        LogUtils.LOGD(TAG, "onSuccess() requestCode :" + requestCode);

        switch (requestCode) {
            case HTTP_REQUEST_CC_RECOMMAND_PROGRAM_LIST:

                View pb = findViewById(R.id.pb_loading_program_info);
                if (pb != null)
                    pb.setVisibility(View.GONE);

                // Reads mRecommandProgramListResponse rather than the data string; nothing is
                // drawn unless the screen is still in SEARCH_INPUT.
                setSearchHistory(SEARCH_RECOMMEND_HISTORY);

                break;
            case HTTP_REQUEST_CC_CC_SEARCH_KEYWORD:

                setVisibleResultLoading(false);

                // requestCode is a parameter read by the inner runnable, so it is never reassigned
                // in this method.
                mHandler.post(new Runnable() {
                    public void run() {
                        setDataReload(requestCode);
                    }
                });
                break;

        }

    }

    /**
     * Hides the matching loading bar and shows the not-found panel. A failed search also hides the
     * recommend section and the top button. runDataReloadCcContentDetails calls it with null data
     * after an exception.
     */
    public void onFailure(int requestCode, String data) {
        LogUtils.LOGD(TAG, "onFailure() requestCode :" + requestCode);

        switch (requestCode) {
            case HTTP_REQUEST_CC_RECOMMAND_PROGRAM_LIST:
                View pb = findViewById(R.id.pb_loading_program_info);
                if (pb != null)
                    pb.setVisibility(View.GONE);
                findViewById(R.id.clip_list_not_penal).setVisibility(View.VISIBLE);
                break;
            // The top button is hidden because there is no list to scroll back through.
            case HTTP_REQUEST_CC_CC_SEARCH_KEYWORD:
                setVisibleResultLoading(false);
                findViewById(R.id.clip_search_recommend_layout).setVisibility(View.GONE);
                findViewById(R.id.clip_list_not_penal).setVisibility(View.VISIBLE);
                findViewById(R.id.clip_btn_top).setVisibility(View.GONE);
                break;
        }

    }

    /**
     * method Name: setDataReload<br>
     * Method description: 전달받은 HTTP 응답을 통해 데이터를 갱신하고 UI 를 새로고침하기 위한 메서드
     *
     * @param requestCode
     */
    protected void setDataReload(int requestCode) {
        LogUtils.LOGD(TAG, "setDataReload()" + requestCode);
        switch (requestCode) {
            case HTTP_REQUEST_CC_CC_SEARCH_KEYWORD:

                mHandler.post(runDataReloadCcContentDetails);

                break;
        }

    }

    /**
     * Applies the latest page on the main thread. Page 1 rebuilds the program strip and may switch
     * to the no-result recommendations; later pages only append contents. Any exception is handed
     * to onFailure, and the loading bar is hidden on every path.
     */
    private Runnable runDataReloadCcContentDetails = new Runnable() {

        @Override
        public void run() {

            try {

                // The user may have gone back to the input screen while this runnable was queued;
                // the result is then discarded.
                if (mCurrentState != State.SEARCH_RESULT)
                    return;

                // Banner rotation starts once results are shown and restarts with each page.
                callVerticalZappingBannerRunnable(1000L);
                if (mCcSearchKeywordResponse != null) {
                    findViewById(R.id.clip_btn_top).setVisibility(View.VISIBLE);
                    // Program
                    if (mCurrentPage == 1) {
                        ArrayList<CCChannelProgram> mChannelProgramList = null;
                        if (mProgramListView != null) {
                            mResultProgramView.setVisibility(View.VISIBLE);
                            mProgramListView.removeAllViews();
                            // A null program list hides the section. An empty but non-null list
                            // leaves it visible with no items.
                            if (mCcSearchKeywordResponse.getPrograms() != null) {
                                mChannelProgramList = mCcSearchKeywordResponse
                                        .getPrograms();
                                if (mChannelProgramList.size() > 0) {
                                    for (int i = 0; i < mChannelProgramList.size(); i++) {
                                        View view = mlLayoutInflater.inflate(
                                                R.layout.clip_channel_program_list_item, null);
                                        CCChannelProgram data = mChannelProgramList.get(i);
                                        TextView pProgramNameTextView = (TextView) view.findViewById(R.id.clip_program_name);
                                        ImageView pThumbnailView = (ImageView) view.findViewById(R.id.clip_thumbnail);
                                        TextView pProgramRelatedChannel = (TextView) view.findViewById(R.id.clip_channel_name);

                                        if (data != null) {
                                            pProgramNameTextView.setText(data.getCc_program_name());
                                            GlideImageLoader.loadImage(ClipSearchActivity.this, data.getProgram_poster_url(), pThumbnailView);
                                            pProgramRelatedChannel.setText(data.getCc_group_name());
                                        }

                                        // The program id tag is what onClick passes to
                                        // getCurrentChannelProgram when the item is tapped.
                                        view.setTag(data.getCc_program_id());
                                        view.setOnClickListener(ClipSearchActivity.this);
                                        // Converts 10 dp to pixels for the right gap between
                                        // items; at a density of 2.0 this gives 20 px, truncated
                                        // by the int cast.
                                        int paddingPixel = 10;
                                        float paddingDpions = TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP, paddingPixel,
                                                getResources().getDisplayMetrics());

                                        view.setPadding(0, 0, (int) paddingDpions, 0);
                                        mProgramListView.addView(view);
                                    }
                                }
                            } else {
                                mResultProgramView.setVisibility(View.GONE);
                            }
                        }

                        // Must run before the no-result check, because that check reads the
                        // mCcContentsList it sets.
                        updateProgramContents();

                        // Both lists stay null or empty only when the first page had no programs
                        // and no contents (null or empty). The recommendations from the same
                        // response are then shown instead of the result lists.
                        if (mCcContentsList == null
                                && (mChannelProgramList == null || mChannelProgramList.isEmpty())) {
                            findViewById(R.id.clip_btn_top).setVisibility(View.GONE);
                            findViewById(R.id.clip_search_noresult).setVisibility(View.VISIBLE);
                            mResultProgramView.setVisibility(View.GONE);
                            mResultContentListView.setVisibility(View.GONE);
                            mResultRecommandView.setVisibility(View.VISIBLE);
                            if (mClipRecommandListAdapter != null
                                    && mCcSearchKeywordResponse != null
                                    && mCcSearchKeywordResponse.getRecommands() != null
                                    && mCcSearchKeywordResponse.getRecommands().size() > 0) {
                                mClipRecommandListAdapter.reLoad(mCcSearchKeywordResponse
                                        .getRecommands());
                                // The grid is shown only when the recommendations list has at
                                // least one entry; otherwise it stays empty.
                                mClipRecommandListAdapter.notifyDataSetInvalidated();
                            }
                        }
                    } else {
                        // Later pages skip the program strip and only append their contents to the
                        // list.
                        updateProgramContents();
                    }

                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "setDataReload Exception!!!", e);
                onFailure(HTTP_REQUEST_CC_CC_SEARCH_KEYWORD, null);
            }

            // Runs after both the normal path and the catch, so the in-flight guard in
            // requestCcSearchKeyword is always released.
            setVisibleResultLoading(false);

        }
    };

    /**
     * Shows the contents list, then either starts the gathered list from the first non-empty page
     * or appends to it. A page with null or empty contents sets isListUpdateNone, which ends
     * paging. For example, pages of 20 and 20 give 40 rows, and a following empty page stops
     * further requests.
     */
    private void updateProgramContents() {
        if (mClipProgramDetailsListAdapter != null) {
            // The contents list is shown and the recommendations hidden on every call; the
            // no-result branch in the caller may reverse this.
            mResultContentListView.setVisibility(View.VISIBLE);
            mResultRecommandView.setVisibility(View.GONE);

            if (mCcSearchKeywordResponse != null
                    && mCcSearchKeywordResponse.getContents() != null) {
                if (mCcSearchKeywordResponse.getContents().size() > 0) {
                    // Null means no rows yet for this search, so the adapter is re-attached, which
                    // returns the list view to its first row.
                    if (mCcContentsList == null) {
                        if (mResultContentListView != null) {
                            mResultContentListView.setAdapter(null);
                            mResultContentListView.setAdapter(mClipProgramDetailsListAdapter);
                        }

                        // The gathered list is the first page's own list object, and later pages
                        // are added into it.
                        mCcContentsList = mCcSearchKeywordResponse.getContents();
                        mClipProgramDetailsListAdapter.reLoad(mCcContentsList);
                        mClipProgramDetailsListAdapter.notifyDataSetInvalidated();
                    } else {
                        // Items are appended in server order, then notifyDataSetChanged keeps the
                        // current scroll position.
                        for (int i = 0; i < mCcSearchKeywordResponse.getContents().size(); i++) {
                            mCcContentsList.add(mCcSearchKeywordResponse.getContents().get(i));
                        }
                        mClipProgramDetailsListAdapter.reLoad(mCcContentsList);
                        mClipProgramDetailsListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page means the end of the results, so no more pages are requested.
                    isListUpdateNone = true;
                }
            } else {
                isListUpdateNone = true;
            }
        }
    }

    /**
     * Shows or hides the result loading bar, which requestCcSearchKeyword also reads as its
     * in-flight flag.
     */
    private void setVisibleResultLoading(boolean isVisible) {
        View pb = findViewById(R.id.pb_loading_search_result);
        if (pb != null)
            pb.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaced in init; every posted UI update and banner tick goes through the handler held here.
     */
    private Handler mHandler = new Handler();

    /**
     * Removes any pending tick before posting, so at most one banner tick is queued however often
     * this is called.
     */
    public void callVerticalZappingBannerRunnable(long lTime) {
        LogUtils.LOGD(TAG, "callZappingChanngeRunnable  lTime:" + lTime);
        mHandler.removeCallbacks(mVerticalBannerRunnable);
        mHandler.postDelayed(mVerticalBannerRunnable, lTime);
    }

    /**
     * Shows the next vertical banner. It then schedules itself again with the application's banner
     * interval, which keeps the rotation going until onPause removes it.
     */
    private Runnable mVerticalBannerRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                Zapping zapping = null;

                if (mClipVerticalAdsManager != null)
                    mClipVerticalAdsManager.showClipVerticalBanner();

                LogUtils.LOGD(TAG, "mVerticalBannerRunnable zapping :" + zapping);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "mVerticalBannerRunnable Exception :" + e);
            }
            // Sits outside the try, so the loop continues even when showing a banner throws.
            callVerticalZappingBannerRunnable(SmartDMBApplication.getInstance().getBannerTime());
        }
    };

    /**
     * Stops the banner loop and hides the ad while the screen is not in front; onResume or the
     * next result page restarts it.
     */
    @Override
    protected void onPause() {

        super.onPause();

        if (mHandler != null)
            mHandler.removeCallbacks(mVerticalBannerRunnable);

        hideZapping();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    /**
     * Releases the ads manager and resets the paging fields.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if(mClipVerticalAdsManager != null)
            mClipVerticalAdsManager.onDestroyAd();

        isListUpdateNone = false;
        mCurrentPage = 0;

    }

    /*  CUSTOM METHODS  ========================================================================== */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Dispatches taps on the title bar by view id: home, the right title button and the live
     * button.
     */
    public void titleListener(View v) {
        if (v.getId() == R.id.clip_home_btn) {
            // When isExit() is true the exit dialog is shown. Otherwise the activity finishes and
            // reports RESULT_CLIP to its caller.
            if (isExit()) { // 어플리케이션 종료
                if (mExitDialog == null) {
                    mExitDialog = createExitDialog();
                }
                showTordenixDefault();
            } else {
                setResult(HomeActivity.RESULT_CLIP);
                finish();
            }
        } else if (v.getId() == R.id.title_right_btn) { // 검색화면일 경우 종료 클릭시 클립메인으로
            // 가도록
            goBackPressed();
        } else if (v.getId() == R.id.portrait_title_live_btn) { // 검색화면에서 라이브 클릭시
            // The player intent may be null; the activity finishes whether or not a player was
            // started.
            Intent intent = SDMBIntent.getTargetPlayer();
            if (intent != null)
                startActivityForResult(intent, 1000);
            finish();
        }
    }

    /**
     * Opens the clip home screen and finishes this one, after locking portrait orientation and
     * logging a menu history code on a worker thread. It forwards IS_EXIT and the saved home
     * state, marks the return with MOVE_SEARCH when isRetrun is true, and picks the program id
     * from the argument or from the stored home program.
     */
    public void goClipHomeActivity(CCChannelProgram program, boolean isRetrun) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        new Thread(new Runnable() {
            public void run() {
                // History 로그 기록
                new HttpRequestWorker(ClipSearchActivity.this).menu_history_log(ClipSearchActivity.this, "127", null);
            }
        }).start();

        Intent intent = SDMBIntent.getTargetActivityIntent(this, ClipHomeActivity.class);
        intent.putExtra("IS_EXIT", isExit());
        if (isRetrun)
            intent.putExtra(MOVE_STATE, MoveState.MOVE_SEARCH);
        // A null program, for example when getCurrentChannelProgram found no match, falls back to
        // the program id kept in preferences.
        if (program != null) {
            intent.putExtra("MOVE_PROGRAM_ID", program.getCc_program_id());
        } else {
            intent.putExtra("MOVE_PROGRAM_ID", PrefUtil.getClipHomeProgramID(this));
        }
        if (getSaveState() != null)
            intent.putExtra("SAVE_HOME_STATE", getSaveState());
        startActivityForResult(intent, 1000);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Builds the exit confirmation. Confirming finishes this activity and broadcasts the
     * application-wide finish action; cancel and dismiss do nothing more.
     */
    private Dialog createExitDialog() {
        CustomAlertDialog.Builder dlg = new CustomAlertDialog.Builder(this);

        dlg.setTitle(R.string.btn_exit);
        dlg.setMessage(getString(R.string.app_name) + getString(R.string.msg_exit));
        dlg.setPositiveButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                sendBroadcast(new Intent("com.tordenix.android.dmb.action.finishAllApplication"));
            }
        });

        dlg.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        return dlg.create();
    }

    /**
     * Needs mExitDialog already built; titleListener creates it just before calling this.
     */
    private void showTordenixDefault() {
        if (!mExitDialog.isShowing())
            mExitDialog.show();
    }

    /**
     * The hardware back key follows the same routing as the title's close button.
     */
    @Override
    public void onBackPressed() {
        goBackPressed();
    }

    /**
     * <pre>
     * 안드로이드 OS 의 Back 버튼, 화면 내 Back or 종료버튼과 관련된 이동 처리 메서드
     * (단, 최초진입 이전 / 진입 / 진입 이후 여부를 판단하여 처리한다.)
     * </pre>
     */
    private void goBackPressed() {
        // The result screen goes back to input, with recent history and recommendations reloaded
        // and the ad hidden. Otherwise the move state from the launch extras decides: MOVE_PLAY
        // reopens the player with the stored content, MOVE_DMB_HOME just finishes, and anything
        // else opens clip home.
        if (mCurrentState == State.SEARCH_RESULT) {
            clearClipState();
            setSearchHistory(SEARCH_RECENT_HISTORY);
            requestRecommandProgramList();
            hideZapping();
        } else if (getMoveState() != null && getMoveState() == MoveState.MOVE_PLAY) {
            // PlayerActivity 로 이동
            Intent intent = SDMBIntent.getTargetActivityIntent(this, ClipPlayerActivity.class);
            intent.putExtra("SELECT_CC_CONTENT_ID",
                    PrefUtil.getClipWatchContent(this));
            intent.putExtra("IS_EXIT", isExit());
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            // The stored content id is cleared once used, so a later back press does not replay
            // the same content.
            PrefUtil.setClipWatchContent(this, null);
        } else if (getMoveState() != null && getMoveState() == MoveState.MOVE_DMB_HOME) {
            finish();
        } else {
            goClipHomeActivity(null, false);
            finish();
        }
    }

    /**
     * Returns the screen to a fresh input state. It raises the search generation so pending search
     * responses are ignored, and hides the result loading bar so a new request passes the
     * in-flight guard at once. It also resets paging, hides every result section and empties the
     * dynamic lists and both adapters.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void clearClipState() {
        LogUtils.LOGD(TAG, "clearClipState()");
        mCurrentPage = 0;
        isListUpdateNone = false;
        // Any search response already on its way is dropped when its posted runnable compares
        // generations.
        mSearchRequestId++;
        // Without this, a new search started while an old page was loading would hit the
        // visible-bar guard in requestCcSearchKeyword and never be sent.
        setVisibleResultLoading(false);
        mCurrentState = State.SEARCH_INPUT;
        mSearchResultView.setVisibility(View.GONE);
        mSearchView.setVisibility(View.VISIBLE);
        mResultProgramView.setVisibility(View.GONE);
        mResultRecommandView.setVisibility(View.GONE);
        mResultContentListView.setVisibility(View.GONE);
        mSearchKeywordTxt.setText(getString(R.string.msg_clip_search_result));
        findViewById(R.id.clip_search_noresult).setVisibility(View.GONE);
        findViewById(R.id.clip_search_recent_layout).setVisibility(View.GONE);
        findViewById(R.id.clip_search_recommend_layout).setVisibility(View.GONE);

        if (mCcContentsList != null) {
            mCcContentsList.clear();
            mCcContentsList = null;
        }

        if (mReCentListView != null)
            mReCentListView.removeAllViews();
        if (mReCommandListView != null)
            mReCommandListView.removeAllViews();

        if (mClipRecommandListAdapter != null) {
            mClipRecommandListAdapter.reLoad(null);
            mClipRecommandListAdapter.notifyDataSetChanged();
        }

        if (mClipProgramDetailsListAdapter != null) {
            mClipProgramDetailsListAdapter.reLoad(null);
            mClipProgramDetailsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every finish, including those inside navigation methods, runs without a closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Does nothing unless the input screen is active. The recent type rebuilds the local history
     * rows. The recommend type rebuilds the keyword rows, then the program rows, into one
     * container, and shows the section only when at least one list has items.
     */
    private void setSearchHistory(int type) {
        LogUtils.LOGD(TAG, "setSearchHistory() :" + type);
        if (mCurrentState == State.SEARCH_INPUT) {
            switch (type) {
                case SEARCH_RECENT_HISTORY:
                    reLoadReCentListView();

                    break;
                case SEARCH_RECOMMEND_HISTORY:
                    if (mReCommandListView != null) {
                        mReCommandListView.removeAllViews();
                        if (mRecommandProgramListResponse != null) {
                            if (mRecommandProgramListResponse.getPrograms() != null
                                    || mRecommandProgramListResponse.getKeyword() != null) {
                                // Keyword rows have their delete button hidden. A tap on one goes
                                // to onBannerListener with the keyword's link type instead of
                                // starting a search.
                                if (mRecommandProgramListResponse.getKeyword() != null
                                        && mRecommandProgramListResponse.getKeyword().size() > 0) {
                                    findViewById(R.id.clip_search_recommend_layout).setVisibility(
                                            View.VISIBLE);
                                    for (int i = 0; i < mRecommandProgramListResponse.getKeyword()
                                            .size(); i++) {
                                        final CCKeyword ccKeyword = mRecommandProgramListResponse.getKeyword().get(i);
                                        View view = mlLayoutInflater.inflate(
                                                R.layout.clip_search_word_item, null);
                                        ((TextView) view.findViewById(R.id.clip_search_word_txt))
                                                .setText(ccKeyword.getKeyword());
                                        view.findViewById(R.id.clip_search_word_delete_btn)
                                                .setVisibility(View.GONE);
                                        view.setTag(ccKeyword.getKeyword());

                                        // Each keyword with an image URL gets its own download
                                        // thread; the row stays usable before the image arrives.
                                        if (ccKeyword.getImageURL() != null) {
                                            final ImageView imageView = (ImageView) view
                                                    .findViewById(R.id.clip_search_word_img);
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    try {
                                                        // The server path is turned into a full URL by
                                                        // HttpRequestWorker before the connection opens; the
                                                        // connect timeout is 15 seconds.
                                                        URL imgUrl = new URL(HttpRequestWorker.getImageUrl(ccKeyword.getImageURL()));
                                                        URLConnection conn = imgUrl.openConnection();
                                                        conn.setConnectTimeout(15 * 1000);
                                                        conn.connect();
                                                        BufferedInputStream bis = new BufferedInputStream(
                                                                conn.getInputStream());
                                                        final Bitmap bm = BitmapFactory
                                                                .decodeStream(bis);
                                                        bis.close();
                                                        // The decoded bitmap is handed to the main thread,
                                                        // because views may only be changed there.
                                                        runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                imageView.setImageBitmap(bm);
                                                                imageView.setVisibility(View.VISIBLE);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        // On any failure the image view is hidden, so the
                                                        // row shows only its text.
                                                        LogUtils.LOGE(TAG, "", e);
                                                        runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                imageView
                                                                        .setVisibility(View.GONE);
                                                            }
                                                        });
                                                    }
                                                }
                                            }).start();
                                        }
                                        view.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onBannerListener(ccKeyword.getLinkType(), ccKeyword);
                                            }
                                        });
                                        mReCommandListView.addView(view);
                                    }

                                }
                                // Program rows use the same item layout, with the program name as
                                // tag. A tap reaches onClick and searches that name without saving
                                // it to history.
                                if (mRecommandProgramListResponse.getPrograms() != null
                                        && mRecommandProgramListResponse.getPrograms().size() > 0) {
                                    findViewById(R.id.clip_search_recommend_layout).setVisibility(
                                            View.VISIBLE);
                                    for (int i = 0; i < mRecommandProgramListResponse.getPrograms()
                                            .size(); i++) {
                                        View view = mlLayoutInflater.inflate(
                                                R.layout.clip_search_word_item, null);
                                        ((TextView) view.findViewById(R.id.clip_search_word_txt))
                                                .setText(mRecommandProgramListResponse
                                                        .getPrograms().get(i).getCc_program_name());
                                        view.findViewById(R.id.clip_search_word_delete_btn)
                                                .setVisibility(View.GONE);
                                        view.setTag(mRecommandProgramListResponse.getPrograms()
                                                .get(i).getCc_program_name());
                                        // Inside this method body this is the activity, so program
                                        // rows share the activity's onClick.
                                        view.setOnClickListener(this);
                                        mReCommandListView.addView(view);
                                    }

                                }
                            } else {
                                findViewById(R.id.clip_search_recommend_layout).setVisibility(
                                        View.GONE);
                            }
                        } else {
                            findViewById(R.id.clip_search_recommend_layout).setVisibility(
                                    View.GONE);
                        }
                    }

                    break;
            }
        }
    }

    /**
     * <pre>
     * 채널 추천 배너 선택에 따른 처리를 위한 메서드
     * </pre>
     *
     * @param type
     * @param obj
     */
    private void onBannerListener(String type, Object obj) {
        // Acts only on CCKeyword objects and chooses the action by the link type. Each branch
        // checks the keyword's service content first, except the event branch, which uses its
        // service code.
        if (obj instanceof CCKeyword) {
            CCKeyword ccKeyword = (CCKeyword) obj;
            switch (type) {
                case BANNER_TYPE_CHANNEL:
                    // serviceCont 에 해당하는 채널로 이동
                    if (ccKeyword.getServiceCont() != null) {
                        // The channel lookup is synchronous on the main thread. When no channel
                        // matches, clip home opens instead.
                        final DMBChannel channel = TcGoodsListManager.getInstance(this).getSyncDMBChannel(this, ccKeyword.getServiceCont());
                        if (channel != null) {
                            // The watched live channel is recorded on a pool thread; the player
                            // starts only after that finishes, in onPostExecute on the main
                            // thread.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    ChannelManager channelManager = new ChannelManager(ClipSearchActivity.this);
                                    channelManager.updateWatchLiveChannel(channel);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    Intent intent = SDMBIntent.getTargetPlayer();
                                    if (intent != null && intent != null) {
                                        // Reads IS_EXIT straight from getIntent() rather than
                                        // through isExit().
                                        intent.putExtra("IS_EXIT", getIntent() != null && getIntent().getBooleanExtra("IS_EXIT", false));
                                        startActivityForResult(intent, 1000);
                                        overridePendingTransition(0, 0);
                                        finish();
                                    }
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);

                        } else { // 매칭되는 채널정보가 없을때
                            goClipHomeActivity(null, false);
                            finish();
                        }
                    } // end if

                    break;
                case BANNER_TYPE_CONTENTS_ID:
                    // Both the null check and the emptiness check must pass before the player
                    // opens with that content id.
                    if (ccKeyword.getServiceCont() != null) {
                        if (!TextUtils.isEmpty(ccKeyword.getServiceCont())) {
                            Intent intent = SDMBIntent.getTargetActivityIntent(this,
                                    ClipPlayerActivity.class);
                            intent.putExtra("SELECT_CC_CONTENT_ID",
                                    ccKeyword.getServiceCont());
                            intent.putExtra("IS_EXIT", isExit());
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    }
                    break;
                case BANNER_TYPE_INNER_WEBVIEW:
                    if (ccKeyword.getServiceCont() != null) {
                        WebViewDialog webDialog = new WebViewDialog(this);
                        webDialog.setLoadUrl(ccKeyword.getServiceCont());
                        webDialog.setTitleText(ccKeyword.getKeyword());
                        // The web dialog is shown only while isActivityOn() reports the activity
                        // as active.
                        if (isActivityOn())
                            webDialog.show();
                    }
                    break;
                case BANNER_TYPE_OUTER_WEBVIEW:
                    if (ccKeyword.getServiceCont() != null) {
                        try {
                            // An external app opens the URL; exceptions such as having no app that
                            // can handle it are logged, and the screen stays.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ccKeyword.getServiceCont()));
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "", e);
                        }
                    }
                    break;
                case BANNER_TYPE_EVENT:
                    // goServiceWeb is tried first. Only when it opens nothing are the notice and
                    // help codes handled here; any other code does nothing.
                    if (!goServiceWeb(ccKeyword.getServiceCode(), null)) {
                        if (TextUtils.equals(ccKeyword.getServiceCode(), "notice")) { // 공지사항
                            Intent intent = new Intent(this, SettingWebViewActivity.class);
                            intent.putExtra("com.tordenix.android.dmb.extra.TITLE", getString(R.string.menu_noti));

                            // The notice page uses the keyword's URL when one is given, else the
                            // default event URL from resources.
                            if (ccKeyword.getServiceCont() != null) { // url
                                intent.putExtra("com.tordenix.android.dmb.extra.URL",
                                        HttpRequestWorker.getHttpUrl(ccKeyword.getServiceCont()));
                            } else {// 없으면 Default
                                intent.putExtra(
                                        "com.tordenix.android.dmb.extra.URL",
                                        HttpRequestWorker
                                                .getHttpUrl(getString(R.string.url_setting_event)));
                            }
                            startActivity(intent);
                        } else if (TextUtils.equals(ccKeyword.getServiceCode(), "help")) { // 이용가이드
                            // 화면
                            Intent intent = new Intent(this, SettingWebViewActivity.class);
                            intent.putExtra("com.tordenix.android.dmb.extra.TITLE",
                                    getString(R.string.btn_help));
                            intent.putExtra(
                                    "com.tordenix.android.dmb.extra.URL",
                                    HttpRequestWorker
                                            .getHttpUrl(getString(R.string.url_setting_help)));
                            startActivityForResult(intent, 1000);
                        }
                    }
                    break;

            }

        }
    }

    /**
     * <pre>
     * 배너 타입이 앱 실행을 위한 service 태그 형식일때
     * WebServiceActivity로 이동
     * </pre>
     *
     * @param tag
     * @param url
     * @return 이동했으면 true
     */
    public boolean goServiceWeb(String tag, String url) {
        // Opens the service web screen only for tags WebServiceActivity supports, and returns
        // whether it did. The URL extra is added only when non-empty.
        boolean reval = false;

        if (WebServiceActivity.isSupportedTag(this, tag)) {
            Intent intent = SDMBIntent.getTargetActivityIntent(this, WebServiceActivity.class);
            intent.putExtra("SELECT_TAG", tag);
            if (url != null && !TextUtils.isEmpty(url))
                intent.putExtra("SELECT_TAG_URL", url);
            startActivityForResult(intent, 1000);

            reval = true;
        }

        return reval;
    }

    /**
     * Reads the saved searches again on every call and rebuilds all rows, showing the recent
     * section only when there is at least one entry. It does nothing outside the input state.
     */
    private void reLoadReCentListView() {
        if (mCurrentState == State.SEARCH_INPUT) {
            ArrayList<ClipSearchHistory> data = ClipSearchQuery.getSearchList(getContentResolver());
            if (mReCentListView != null) {
                mReCentListView.removeAllViews();
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        View view = mlLayoutInflater.inflate(R.layout.clip_search_word_item, null);
                        ((TextView) view.findViewById(R.id.clip_search_word_txt)).setText(data
                                .get(i).getmSearchHistrory());
                        // The delete button carries the entry's search time, the key
                        // deleteSearchHistory passes to the remove query.
                        view.findViewById(R.id.clip_search_word_delete_btn).setTag(
                                data.get(i).getmSearchTime());
                        view.findViewById(R.id.clip_search_word_delete_btn)
                                .setOnClickListener(this);
                        // The row's tag is the keyword text, which onClick searches again without
                        // saving it.
                        view.setTag(data.get(i).getmSearchHistrory());
                        view.setOnClickListener(this);
                        mReCentListView.addView(view);
                    }
                    findViewById(R.id.clip_search_recent_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.clip_search_recent_layout).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.clip_search_recent_layout).setVisibility(View.GONE);
            }
        }
    }

    /**
     * <pre>
     * 사용자가 키워드 입력검색 후 로컬DB에 사용자 입력 이력을 처리해주는 메서드
     * (5개 이상이면 가장 오래된 이력을 지운다.)
     * </pre>
     *
     * @param sSearch
     */
    private void saveSearchHistory(String sSearch) {
        LogUtils.LOGD(TAG, "saveSearchHistory() :" + sSearch);
        try {
            // With 5 or more stored entries, the last entry returned by the query is removed
            // before inserting. For example, 5 stored becomes 4, then 5 with the new keyword. Any
            // exception is logged and the insert may be skipped.
            ArrayList<ClipSearchHistory> data = ClipSearchQuery.getSearchList(getContentResolver());
            if (data != null && data.size() >= 5) {
                ClipSearchQuery.remove(data.get(data.size() - 1).getmSearchTime(),
                        getContentResolver());
            }
            ClipSearchQuery.insert(sSearch, getContentResolver());
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    /**
     * <pre>
     * 사용자가 호출을 요청한 키워드 검색 이력을 삭제하기 위한 메서드
     * </pre>
     *
     * @param sSearch
     */
    private void deleteSearchHistory(String sSearch) {
        // The argument is the delete button's tag, the entry's search time, even though it is
        // named like a keyword. The list is then rebuilt from the table.
        LogUtils.LOGD(TAG, "deleteSearchHistory() :" + sSearch);
        ClipSearchQuery.remove(sSearch, getContentResolver());
        reLoadReCentListView();
    }

    @SuppressWarnings("deprecation")
    private MoveState getMoveState() {
        // Null when the activity was restored without saved extras, in which case no move state is
        // found and back opens clip home.
        Intent recent_intent = isRestoredActivity ? mRestoredIntent : getIntent();
        MoveState data = null;
        if (recent_intent != null
                && recent_intent.getExtras() != null) {
            // Reads the extra through the deprecated untyped getter and casts it; a missing extra
            // gives null.
            data = (MoveState) recent_intent
                    .getExtras().get(MOVE_STATE);
        }
        return data;
    }

    private boolean isExit() {
        // False when the extra is missing or no source intent exists.
        Intent recent_intent = isRestoredActivity ? mRestoredIntent : getIntent();
        return (recent_intent != null && recent_intent.getBooleanExtra("IS_EXIT", false));
    }

    @SuppressWarnings("deprecation")
    private ClipHomeActivity.State getSaveState() {
        // Uses the same intent source as getMoveState. The value is forwarded to clip home only
        // when present.
        Intent recent_intent = isRestoredActivity ? mRestoredIntent : getIntent();
        ClipHomeActivity.State data = null;
        if (recent_intent != null
                && recent_intent.getExtras() != null) {
            data = (ClipHomeActivity.State) recent_intent
                    .getExtras().get("SAVE_HOME_STATE");
        }
        return data;
    }

    /**
     * Routes taps by view id: search button, history delete button, edit clear button, result
     * program item, keyword row and top button. Ids without a branch are ignored.
     */
    @Override
    public void onClick(View v) {
        // 키워드 입력후 검색버튼 클릭
        if (v.getId() == R.id.clip_search_btn) {
            onClickSearchBtn(mSearchEditText.getText().toString(), true);
        }
        // 최근 검색기록 1개 지움
        else if (v.getId() == R.id.clip_search_word_delete_btn) {
            deleteSearchHistory((String) v.getTag());
        }
        // 키워드 입력 박스 내 삭제버튼 클릭
        else if (v.getId() == R.id.clip_search_edit_deltet_btn) {
            mSearchEditText.setText("");
        }
        // 검색 결과 프로그램 선택시
        else if (v.getId() == R.id.clip_channel_program_list_item_layout) {
            // The tag is the program id set when the strip was built; if no program matches,
            // goClipHomeActivity falls back to the stored program id.
            goClipHomeActivity(getCurrentChannelProgram((String) v.getTag()), true);
        }
        // 추천 및 최근 검색기록 키워드 중 하나 선택 클릭시
        else if (v.getId() == R.id.clip_search_word_item_layout) {
            // Keyword rows are searched with isSave false, so picking history or a recommendation
            // does not add a history entry.
            onClickSearchBtn((String) v.getTag(), false);
        }
        // 최종화면 top 클릭
        else if (v.getId() == R.id.clip_btn_top) {
            // Jumps the contents list back to its first row.
            if (mResultContentListView != null)
                mResultContentListView.setSelection(0);
        }
    }

    /**
     * Searches the latest response's programs for a matching id using a null-safe string compare;
     * returns null when nothing matches or no programs are present.
     */
    private CCChannelProgram getCurrentChannelProgram(String sProgramId) {
        CCChannelProgram returnCCProgram = null;
        if (sProgramId != null && mCcSearchKeywordResponse != null
                && mCcSearchKeywordResponse.getPrograms() != null) {
            for (int i = 0; i < mCcSearchKeywordResponse.getPrograms().size(); i++) {
                CCChannelProgram channelProgram = mCcSearchKeywordResponse.getPrograms().get(i);
                if (TextUtils.equals(channelProgram.getCc_program_id(), sProgramId)) {
                    returnCCProgram = channelProgram;
                    break;
                }
            }
        }
        return returnCCProgram;
    }

    /**
     * <pre>
     * 사용자가 입력한 검색 키워드 클릭(입력)시 호출되는 메서드
     * </pre>
     *
     * @param sSearchText
     * @param isSave
     */
    private void onClickSearchBtn(String sSearchText, boolean isSave) {
        LogUtils.LOGD(TAG, "onClickSearchBtn() :" + sSearchText);
        // Empty or null text is ignored, so the screen stays as it is.
        if (!TextUtils.isEmpty(sSearchText)) {
            // Resetting first drops any pending page and frees the in-flight guard; the state
            // switch after it lets runDataReloadCcContentDetails accept the new results.
            clearClipState();
            mCurrentState = State.SEARCH_RESULT;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before the result view replaces the input view.
            imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
            mSearchKeyword = sSearchText;
            // Only searches typed by the user are saved; keyword rows pass false.
            if (isSave && !TextUtils.isEmpty(mSearchKeyword)) {
                saveSearchHistory(mSearchKeyword);
            }
            mSearchEditText.setText("");

            mSearchView.setVisibility(View.GONE);
            mSearchResultView.setVisibility(View.VISIBLE);

            isListUpdateNone = false;

            // Starts with page 1, because clearClipState has just set mCurrentPage to 0.
            requestCcSearchKeyword(mSearchKeyword);

            // Google Analytics - Search Text
            TrackerManager.getInstance(this, getApplication())
                    .sendTracker(getString(R.string.google_category_clip_search), getString(R.string.msg_clip_search_text_hint),
                            mSearchKeyword);

        }

    }

    /**
     * Handles taps on both the contents list and the recommendation grid. The clicked row's tag is
     * used as the content id for the player. The result is set to RESULT_CLIP and the activity
     * finishes after starting the player.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.LOGD(TAG, "onItemClick()" + view.getTag());
        LogUtils.LOGD(TAG, "onItemClick() content tag:" + view.getTag());
        setResult(HomeActivity.RESULT_CLIP);
        Intent intent = SDMBIntent.getTargetActivityIntent(this, ClipPlayerActivity.class);
        intent.putExtra("SELECT_CC_CONTENT_ID", (String) view.getTag());
        intent.putExtra("IS_EXIT", isExit());
        startActivityForResult(intent, 1000);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Hides the ad; exceptions from the ads manager are logged so onPause and back navigation can
     * continue.
     */
    @SuppressLint("InlinedApi")
    private void hideZapping() {
        LogUtils.LOGD(TAG, "hideZapping() ");
        try {

            if (mClipVerticalAdsManager != null)
                mClipVerticalAdsManager.hideAd();

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hideZapping Exception", e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordenix.android.dmb.ads.ClipVerticalAdsManager.onClipVerticalCallback
     * #OnShowingAd(int, java.lang.Object)
     */
    @Override
    public void OnShowingAd(int pAdsType, Object pAdHelper) {
        // Ad callbacks only log their type here.
        LogUtils.LOGD(TAG, "OnShowingAd pAdsType:" + pAdsType);

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordenix.android.dmb.ads.ClipVerticalAdsManager.onClipVerticalCallback
     * #OnHideAd(int, java.lang.Object)
     */
    @Override
    public void OnHideAd(int pAdsType, Object pAdHelper) {
        LogUtils.LOGD(TAG, "OnHideAd pAdsType:" + pAdsType);

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordenix.android.dmb.ads.ClipVerticalAdsManager.onClipVerticalCallback
     * #OnErrorAds(int, java.lang.Object, int)
     */
    @Override
    public void OnErrorAds(int pAdsType, Object pAdHelper, int pErrorCode) {
        LogUtils.LOGD(TAG, "OnErrorAds pAdsType:" + pAdsType);

    }

    /**
     * Pages through results as the user scrolls. When the last loaded row comes into view it asks
     * for the next page, and the guards in requestCcSearchKeyword stop repeats.
     */
    private OnScrollListener mOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            LogUtils.LOGD(TAG, "onScrollStateChanged " + scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            LogUtils.LOGD(TAG, "onScroll " + firstVisibleItem + "," + visibleItemCount + ","
                    + totalItemCount);
            // No paging until the first page with contents has set the gathered list.
            if (mCcContentsList != null) {
                int count = firstVisibleItem + visibleItemCount;
                // For example, with 20 rows, a first visible row of 12 and 8 visible rows, 12 + 8
                // = 20 reaches the size and page 2 is requested. Later onScroll calls are blocked
                // while that page loads.
                if (count >= mCcContentsList.size()) {
                    requestCcSearchKeyword(mSearchKeyword);
                }
            }
        }
    };

}
