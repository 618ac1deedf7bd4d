/*
 * Shows a paged list of clip contents for one program id, with a poster header, a vertical ad
 * banner that refreshes on a timer, and taps that open a player screen. The program id comes from
 * the intent extras, or falls back to the group name, which itself defaults to "WC04".
 * requestIhqProgramContents fetches one page on a worker thread and posts the result to the
 * main-thread Handler, which routes it to onSuccess or onFailure; onSuccess then runs
 * setDataReload to fill the header on the first page and append rows. The fields mCurrentPage,
 * isListUpdateNone, isPauseClip and isReloadOnResume, together with the loading view's visibility,
 * coordinate paging with the pause and resume lifecycle. Intent extras are saved in a nested
 * bundle, so a recreated activity can rebuild the intent it hands back as its result.
 */
package com.tordenix.android.dmb.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.listener.ServiceMsgListener;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.CcProgramContentsResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.adapter.clip.ClipProgramDetailsListAdapter;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * MTV Program 상세 화면
 */
public class ClipHomeActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClipVerticalAdsManager.onClipVerticalCallback {
  /**
   * Request code passed through onSuccess and onFailure into setDataReload; it is the only code
   * those methods act on.
   */
  private static final int HTTP_REQUEST_IHQ_PROGRAM_CONTENTS = 108;

    /**
     * Extra keys read by init: the program id to load and the group name to fall back to.
     */
    public static final String MOVE_PROGRAM_ID = "MOVE_PROGRAM_ID";
    public static final String MOVE_GROUP_NAME = "MOVE_GROUP_NAME";
    /**
     * Group name used when no group extra is given; it then also becomes the program id, and its
     * "WC" prefix sends it down the ccClipList request path.
     */
    public static final String DEFAULT_CLIP_CHANEL_PROGRAM = "WC04";
    /**
     * Prefix that picks the endpoint in requestIhqProgramContents: ids starting with it use
     * ccClipList, and all others use ihqProgramContents.
     */
    public static final String DEFAULT_CLIP_CHANEL_PROGRAM_START_WORD = "WC";

    /** 클립 홈 화면 상태 (SAVE_HOME_STATE 로 전달) */
    public enum State {
        VIDEOTAG_CHANNEL
    }

    /**
     * Set when the field is initialised, by calling the overridden getLOGTAG.
     */
    private String TAG = getLOGTAG();

    /**
     * True only when savedInstanceState carried the restore flag; onActivityResult then returns
     * mRestoredIntent instead of getIntent().
     */
    private boolean isRestoredActivity = false;
    /**
     * Intent rebuilt from backed-up extras; onSaveInstanceState prefers it over getIntent(), so
     * the extras survive repeated recreation.
     */
    private Intent mRestoredIntent = null; //restored Intent

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(ClipHomeActivity.class);
	}


    private GridView mChannelGridView;
    private GridView mChannelProgramGrid;
    private ListView mListView;
    /**
     * Rows the adapter shows; null until the first non-empty page arrives, and may begin with an
     * ad placeholder row.
     */
    private ArrayList<CCContents> mCcContentsList;
    /**
     * Program id sent by both request paths; init always leaves it non-null, because it falls back
     * to the group name.
     */
    private String mSelectCcProgramId;
    private ClipProgramDetailsListAdapter mClipProgramDetailsListAdapter;
    private LayoutInflater mlLayoutInflater;
    /**
     * Page size sent with every request.
     */
    private final int MAX_PAGE_CONTENTS = 20;
    /**
     * Number of the last page requested: 0 before any request, raised by the worker thread before
     * each call, lowered again on failure or on a dropped response, and reset in onDestroy.
     */
    private int mCurrentPage = 0;
    /**
     * Set when a response has no rows or no body. While it is true, requestIhqProgramContents
     * returns at once; a fresh onResume or any onFailure clears it.
     */
    private boolean isListUpdateNone;


    protected WebViewDialog mAdultWebDialog;

    /**
     * Set in onPause and read in onResume, so that returning from the background does not reload
     * page one over the list already shown.
     */
    private boolean isPauseClip = false;

    /**
     * Set by dropPausedResponse when a page answered while the activity was paused; onResume then
     * asks for that page again.
     */
    private boolean isReloadOnResume = false;

    /**
     * Created in init on the main thread, so runnables that worker threads post to it run on the
     * UI thread.
     */
    private Handler mHandler;

    private DeviceUtil mDeviceUtil;

    /** 미니 플레이어 배너  */
    private ClipVerticalAdsManager mClipVerticalAdsManager;


    /** MTV Zapping 영역 **/
    private ViewGroup mZappingLayer;
    private String mSelectCcGroupName; // 메뉴에서 실행시 CC그룹명 ( 파라메터 )
    /**
     * Shared by the grid and the list. It asks for the next page once the last visible position
     * reaches the end of mCcContentsList. The loading-view guard in requestIhqProgramContents
     * stops repeated scroll events from starting a second request while one is pending.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener(){
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            LogUtils.LOGD(TAG,"onScrollStateChanged "+  scrollState );
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            LogUtils.LOGD(TAG,"onScroll "+  firstVisibleItem   + "," +visibleItemCount+","+totalItemCount);
            if(mCcContentsList != null ) {
                int visibleItemTotalCount = firstVisibleItem + visibleItemCount;
                // Example: 21 rows (a 20-row page plus the ad row), first visible 15, visible
                // count 6, so 15 + 6 = 21 >= 21 and the next page is requested.
                if ((visibleItemTotalCount >= mCcContentsList.size())) {

                    requestIhqProgramContents();
                }
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset explicitly, so a new instance never inherits a restore state from an earlier run.
        isRestoredActivity = false;
        mRestoredIntent = null;
        // Bundle로 복원된 데이터가 있으면 저장된 intent를 복원할 수 있도록 플레그값을 설정하고 intent 정보 생성...
        if( savedInstanceState != null ) {
            LogUtils.LOGD(TAG, "onCreate() :: savedInstanceState is NOT Null!");

            // These keys mirror the ones written in onSaveInstanceState.
            Bundle restoredActivityBundle = savedInstanceState.getParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME");
            if( restoredActivityBundle != null ) {
                isRestoredActivity = restoredActivityBundle.getBoolean("SDMB_ACTIVITY_isRestoredActivity", false);
                LogUtils.LOGD(TAG, "onCreate() :: isRestoredActivity - " + isRestoredActivity);


                // The flag is written as true on every save, so any recreation from saved state
                // takes this branch.
                if( isRestoredActivity ) {
                    // 이 Activity 위에 있는 다른 Activity를 제거...
                    clearBackStack(null);

                    // Present only if the intent being saved had extras; otherwise mRestoredIntent
                    // stays null.
                    Bundle backupData = restoredActivityBundle.getBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME");
                    if( backupData != null ) {
                        mRestoredIntent = new Intent();
                        mRestoredIntent.putExtras(backupData);
                    }
                }
            }
        }

        // 화면 초기화 수행
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Inflates the layout, reads the program and group extras, creates the ads manager and
     * adapter, and wires the listeners. It must run before any request, because
     * requestIhqProgramContents uses mSelectCcProgramId, mHandler and mDeviceUtil.
     */
    protected void init() {
        setContentView(R.layout.activity_clip_home);
        if (getIntent() != null && getIntent().getExtras() != null) {
            setCcProgramId(getIntent().getExtras().getString(MOVE_PROGRAM_ID));
            mSelectCcGroupName = getIntent().getExtras().getString(MOVE_GROUP_NAME);
        }
        mDeviceUtil = new DeviceUtil(this);

        mZappingLayer = (ViewGroup) findViewById(R.id.layer_zapping_banner);
        mListView = (ListView) findViewById(R.id.clip_home_list);
        // Created before the adapter, which takes it as a constructor argument.
        mClipVerticalAdsManager = new ClipVerticalAdsManager(this);
        mClipVerticalAdsManager.onCreateGeneralAdHelpers(mZappingLayer, null);
        mClipVerticalAdsManager.setOnClipVerticalCallback(this);
        mChannelGridView = (GridView) findViewById(R.id.clip_channel_list);

        mChannelProgramGrid = (GridView)findViewById(R.id.clip_home_grid_list);
        mChannelProgramGrid.setOnItemClickListener(this);
        mChannelProgramGrid.setOnScrollListener(mOnScrollListener);

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(mOnScrollListener);

        mHandler = new Handler();

        mZappingLayer.setOnClickListener(this);
        findViewById(R.id.clip_real_btn_real).setOnClickListener(this);
        findViewById(R.id.clip_real_btn_custom_program).setOnClickListener(this);
        findViewById(R.id.clip_real_btn_channel).setOnClickListener(this);
        findViewById(R.id.clip_program_top_prev_btn).setOnClickListener(this);
        findViewById(R.id.clip_channel_contents_btn).setOnClickListener(this);
        findViewById(R.id.clip_channel_programs_btn).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.clip_real_btn_real)).setChecked(true);
        findViewById(R.id.clip_btn_top).setOnClickListener(this);
        // Fallback chain: with no extras, the group becomes "WC04", and then the program id
        // becomes "WC04" as well.
        if(TextUtils.isEmpty(mSelectCcGroupName)) {
            mSelectCcGroupName = DEFAULT_CLIP_CHANEL_PROGRAM;
        }

        if(TextUtils.isEmpty(mSelectCcProgramId)) {
            setCcProgramId(mSelectCcGroupName);
        }

        // The adapter is not attached here; setDataReload attaches it when the first non-empty
        // page arrives.
        mClipProgramDetailsListAdapter = new ClipProgramDetailsListAdapter(this, mClipVerticalAdsManager, false);

        // The search button is hidden, but it still gets a listener that toggles the category
        // layout.
        findViewById(R.id.clip_search_btn).setVisibility(View.GONE);
        findViewById(R.id.clip_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(findViewById(R.id.clip_player_mtv_catetory_layout).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.clip_player_mtv_catetory_layout).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.clip_player_mtv_catetory_layout).setVisibility(View.VISIBLE);
                }
            }
        });

        ImageView ivPoster = (ImageView)findViewById(R.id.clip_program_porster);
        ImageView ivPoster_op = (ImageView)findViewById(R.id.clip_program_porster_default);
        View view = findViewById(R.id.clip_program_porster_layout);
        // Poster height is 350dp on foldable devices and 203dp otherwise, converted to pixels; at
        // density 3.0, 203dp becomes 609px.
        int posterHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (DeviceUtil.isFoldable(this) ? 350 : 203), getResources().getDisplayMetrics());

        // All three views get the same height, so the default image, the poster and their
        // container line up.
        ivPoster.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, posterHeight));
        ivPoster_op.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, posterHeight));
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, posterHeight));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The restore data is nested in one bundle under a single key, which onCreate reads back.
        Bundle backupActivityBundle = new Bundle();
        backupActivityBundle.putBoolean( "SDMB_ACTIVITY_isRestoredActivity", true );

        // intent의 extras를 Bundle에 담아 저장
        Intent targetIntent = (mRestoredIntent==null) ? getIntent() : mRestoredIntent;
        // Extras come from mRestoredIntent when this instance was itself restored, so the
        // backed-up extras carry over to the next save.
        if(targetIntent != null) {
            Bundle targetBundle = targetIntent.getExtras();
            if( targetBundle != null ) {
                backupActivityBundle.putBundle("SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME", targetBundle);
            }
        }

        outState.putParcelable("SDMB_RESTORED_ACTIVITY_BUNDLE_NAME", backupActivityBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();

        /*********************/
        /***  화면 전환 처리  ***/
        /*********************/
        overridePendingTransition( 0, 0 );

        if(EasyPermissions.hasMarshmallow()) {
            EasyPermissions.hasPermissions(this,EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }
        // The first banner is shown one second after resume; the runnable then repeats at the
        // application's banner interval until onPause removes it.
        callVerticalZappingBannerRunnable(1000L);
        // A fresh start loads the first page. A resume that follows onPause skips the reload and
        // only clears the flag, so the list already shown is kept, unless a page was dropped
        // while paused; that page is asked again.
        if(!isPauseClip) {
            // A fresh start clears the end-of-list flag, so loading is allowed again before page
            // one is requested.
            isListUpdateNone= false;
            ((RadioButton)findViewById(R.id.clip_real_btn_channel)).setChecked(true);
            requestIhqProgramContents();
        } else {
            // The pause flag is cleared here, so only the next pause marks a later resume as a
            // return from the background.
            isPauseClip = false;
            if(isReloadOnResume) {
                isReloadOnResume = false;
                requestIhqProgramContents();
            }
        }
    }

    private void sendTracker(final String page, final String damName) {
        LogUtils.LOGD(TAG, "sendTracker()" + page + "," + damName);
        // 구글 트래킹 코드 적용
        TrackerManager.getInstance(this, getApplication()).sendTracker(getString(R.string.google_category_clip), page, damName);
    }

    /**
     * CC 프로그램 요청
     */
    private void requestIhqProgramContents() {
        LogUtils.LOGD(TAG, "requestIhqProgramContents()" + isListUpdateNone);
        View vLoading = findViewById(R.id.pb_loading_program_info);
        // The visible loading view acts as the in-flight flag, and isListUpdateNone marks that the
        // last page was reached; either one stops a new request.
        if(vLoading.getVisibility() == View.VISIBLE || isListUpdateNone) {
            return;
        }

        if(vLoading != null) {
            vLoading.setVisibility(View.VISIBLE);
            findViewById(R.id.clip_list_not_penal).setVisibility(View.GONE);
        }

        // Swaps the menu layout for the program top layout each time a request starts.
        findViewById(R.id.int_clip_home_menu_layout).setVisibility(View.GONE);
        findViewById(R.id.int_clip_program_top_layout).setVisibility(View.VISIBLE);

        // Both branches handle the response the same way and differ only in the call: ccClipList
        // takes (page, size, id, null), and ihqProgramContents takes (app version, id, page,
        // size).
        if (mSelectCcProgramId.startsWith(DEFAULT_CLIP_CHANEL_PROGRAM_START_WORD)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The page number is incremented before the call, so the first request asks
                    // for page 1. onFailure steps it back, so a retry asks for the same page. Pages
                    // hold MAX_PAGE_CONTENTS (20) items.
                    mCcProgramContentsResponse = new HttpRequestWorker(ClipHomeActivity.this).ccClipList(++mCurrentPage, MAX_PAGE_CONTENTS, mSelectCcProgramId, null);
                    // The reply is checked on the main thread, because onSuccess and onFailure
                    // touch views.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result code is compared to the success code case-insensitively.
                            // The JSON string passed on is not read by onSuccess; setDataReload
                            // reads the mCcProgramContentsResponse field instead.
                            if (mCcProgramContentsResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                onSuccess(HTTP_REQUEST_IHQ_PROGRAM_CONTENTS, new Gson().toJson(mCcProgramContentsResponse));
                            } else {
                                onFailure(HTTP_REQUEST_IHQ_PROGRAM_CONTENTS, mCcProgramContentsResponse.getResult_msg());
                            }
                        }
                    });
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCcProgramContentsResponse = new HttpRequestWorker(ClipHomeActivity.this).ihqProgramContents(mDeviceUtil.getCurrentAppVer(), mSelectCcProgramId, ++mCurrentPage, MAX_PAGE_CONTENTS);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCcProgramContentsResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                onSuccess(HTTP_REQUEST_IHQ_PROGRAM_CONTENTS, new Gson().toJson(mCcProgramContentsResponse));
                            } else {
                                onFailure(HTTP_REQUEST_IHQ_PROGRAM_CONTENTS, mCcProgramContentsResponse.getResult_msg());
                            }
                        }
                    });
                }
            }).start();
        }

    }

    /**
     * Latest response: written by the worker thread and read on the main thread by setDataReload.
     * Each new request overwrites it.
     */
    private CcProgramContentsResponse mCcProgramContentsResponse;

	/**
	 * Applies mCcProgramContentsResponse to the screen. On page one it sets the poster, title,
	 * description and tracker event. A page with rows starts the list or is appended to it; an
	 * empty page, or a missing response, sets isListUpdateNone so that paging stops.
	 */
	protected void setDataReload(final int pRequestCode) {
    	LogUtils.LOGD(TAG,"setDataReload() requestCode :"+pRequestCode);
        if (pRequestCode == HTTP_REQUEST_IHQ_PROGRAM_CONTENTS && mClipProgramDetailsListAdapter != null && mCcProgramContentsResponse != null) {
            // Header fields and the tracker event come from the first page only; later pages just
            // add rows.
            if(mCurrentPage == 1) {

                if (!TextUtils.isEmpty(mCcProgramContentsResponse.getProgram_poster_url())) {
                    ImageView iv_poster = (ImageView) findViewById(R.id.clip_program_porster);
                    GlideImageLoader.loadImage(ClipHomeActivity.this, mCcProgramContentsResponse.getProgram_poster_url(), iv_poster);
                }
                if (!TextUtils.isEmpty(mCcProgramContentsResponse.getCc_program_name())) {
                    ((TextView) findViewById(R.id.left_menu_clip_title)).setText(mCcProgramContentsResponse.getCc_program_name());
                    ((TextView) findViewById(R.id.title_name_text)).setText(mCcProgramContentsResponse.getCc_program_name());
                }
                if (!TextUtils.isEmpty(mCcProgramContentsResponse.getPorgramContentDesc(this))) {
                    ((TextView) findViewById(R.id.left_menu_clip_desc)).setText(mCcProgramContentsResponse.getPorgramContentDesc(this));
                }
                if(mSelectCcProgramId != null ) {
                    sendTracker( getString(R.string.msg_clip_program_content), mCcProgramContentsResponse.getCc_program_name());
                }
            }
            if(mCcProgramContentsResponse.getContents() != null ) {
                // An empty page means the end of the list: paging stops and the rows already shown
                // stay as they are.
                if (!(mCcProgramContentsResponse.getContents().size() > 0)) {
                    this.isListUpdateNone = true;
                    return;
                }
                // The adapter is attached only on the first non-empty page, when no list exists
                // yet.
                if (mCcContentsList == null && mListView != null) {
                    mListView.setAdapter(null);
                    mListView.setAdapter(mClipProgramDetailsListAdapter);
                }

                if (mCcContentsList == null) {
                    // The first page's list becomes the shown list. When the ads manager allows a
                    // native vertical banner, an AD-typed row is put at index 0, so a 20-row page
                    // shows 21 rows.
                    mCcContentsList = mCcProgramContentsResponse.getContents();
                    if (pRequestCode == HTTP_REQUEST_IHQ_PROGRAM_CONTENTS && mClipVerticalAdsManager.isCheckNativeVerticalBanner()) {
                        if (mCcContentsList != null && mCcContentsList.size() > 0) {
                            CCContents ccContents = new CCContents();
                            ccContents.setContent_type(CCContents.CONTENT_TYPE.AD.getType());
                            mCcContentsList.add(0, ccContents);
                        }
                    }

                    mClipProgramDetailsListAdapter.reLoad(mCcContentsList);
                    // Invalidated rather than changed, because the whole data set was replaced.
                    mClipProgramDetailsListAdapter.notifyDataSetInvalidated();
                } else {
                    // Later pages are appended after the existing rows, so the ad row stays at
                    // index 0.
                    for (int i = 0; i < mCcProgramContentsResponse.getContents().size(); i++) {
                        mCcContentsList.add(mCcProgramContentsResponse.getContents().get(i));
                    }
                    mClipProgramDetailsListAdapter.reLoad(mCcContentsList);
                    mClipProgramDetailsListAdapter.notifyDataSetChanged();
                }
            }
        } else if (pRequestCode == HTTP_REQUEST_IHQ_PROGRAM_CONTENTS && mClipProgramDetailsListAdapter != null) {
            this.isListUpdateNone = true;
        }
    }
    private void setCcProgramId(String pSelectCcProgramId) {
        LogUtils.LOGD(TAG,"setCcProgramId :"+pSelectCcProgramId);
        mSelectCcProgramId = pSelectCcProgramId;
    }

    /**
     * Runs on the main thread after a successful fetch. If the activity is no longer on, the page
     * is dropped so that onResume can ask for it again.
     */
    public void onSuccess(final int pRequestCode , final String pResult) {
        LogUtils.LOGD(TAG,"onSuccess() requestCode :"+pRequestCode);
        if(!isActivityOn()) {
            dropPausedResponse();
            return;
        }
        final View vLoading = findViewById(R.id.pb_loading_program_info);
        switch(pRequestCode) {
        case HTTP_REQUEST_IHQ_PROGRAM_CONTENTS:
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // White background, undoing the tint that a failed first page sets.
                    findViewById(R.id.clip_real_layout).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    setDataReload(pRequestCode);
                    // The loading view stays shown until the reload has read the response.
                    if(vLoading != null) {
                        vLoading.setVisibility(View.GONE);
                    }
                }
            });
            break;
        default:
            break;
        }
    }

    /**
     * Runs on the main thread after a failed fetch. It clears the end-of-list flag, hides the
     * loading view, and hands back the page number.
     */
    public void onFailure(final int pRequestCode ,final String pError) {
        LogUtils.LOGD(TAG,"onFailure() requestCode :"+pRequestCode);
        if(!isActivityOn()) {
                dropPausedResponse();
                return;
            }
            final View vLoading = findViewById(R.id.pb_loading_program_info);
            // Cleared, so the next scroll or resume can try again.
            isListUpdateNone = false;
            switch(pRequestCode) {
                case HTTP_REQUEST_IHQ_PROGRAM_CONTENTS:
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(vLoading != null ) {
                                vLoading.setVisibility(View.GONE);
                            }
                            // A failure on a later page leaves the rows already shown. The empty
                            // panel and its tinted background appear only when the first page
                            // fails.
                            // The failed page number is handed back so the next request asks for it again.
                            if(mCurrentPage-- > 1) {
                                return;
                            }
                            // Example: if page 3 fails, 3 > 1 and mCurrentPage becomes 2 before
                            // returning; if page 1 fails, 1 > 1 is false, mCurrentPage becomes 0
                            // and the empty panel is shown.
                            findViewById(R.id.clip_list_not_penal).setVisibility(View.VISIBLE);
                            findViewById(R.id.clip_real_layout).setBackgroundColor(Color.parseColor("#E6EBF7"));
                        }
                    });
                    break;
                default:
                    break;
            }
    }



    /**
     * A page answered while paused is not shown: its loading view is hidden and its page number
     * handed back, so onResume asks for it again.
     */
    private void dropPausedResponse() {
        View vLoading = findViewById(R.id.pb_loading_program_info);
        if(vLoading != null) {
            vLoading.setVisibility(View.GONE);
        }
        // Example: a page-2 response arrives while paused, mCurrentPage goes from 2 to 1, and
        // onResume's request raises it back to 2.
        mCurrentPage--;
        isReloadOnResume = true;
    }

    /** 세로 배너 주기적 노출 처리 [start] **/
    public void callVerticalZappingBannerRunnable(long lTime) {
        LogUtils.LOGD(TAG,"callZappingChanngeRunnable  lTime:"+ lTime);
        // The pending post is removed first, so at most one banner runnable is ever queued.
        mHandler.removeCallbacks(mVerticalBannerRunnable);
        mHandler.postDelayed(mVerticalBannerRunnable,lTime);
    }

    /**
     * Shows the banner and then reschedules itself at the application's banner interval; the
     * rescheduling runs even when showing throws, so the cycle continues until onPause removes it.
     */
    private Runnable mVerticalBannerRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                if(mClipVerticalAdsManager != null) {
                    mClipVerticalAdsManager.showClipVerticalBanner();
                }
                LogUtils.LOGD(TAG,"mVerticalBannerRunnable zapping :"+ null);
            } catch (Exception e) {
                LogUtils.LOGE(TAG,"mVerticalBannerRunnable Exception :"+ e);
            }
            callVerticalZappingBannerRunnable(SmartDMBApplication.getInstance().getBannerTime());
        }

    };
    /** 세로 배너 주기적 노출 처리 [end] **/


    @Override
    protected void onPause() {
        super.onPause();
        if(mHandler != null ) {
            // Stops the banner cycle; onResume restarts it.
            mHandler.removeCallbacks(mVerticalBannerRunnable);
        }
        hideZapping();
        // Read by the next onResume to skip reloading page one.
        isPauseClip = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset together with the page counter, so no paging state remains after destruction.
        isListUpdateNone = false;
        if(mClipProgramDetailsListAdapter != null ) {
            // The adapter and the ads manager are both given their own teardown calls.
            mClipProgramDetailsListAdapter.onDestroy();
            mClipProgramDetailsListAdapter = null;
        }
        if(mClipVerticalAdsManager != null ) {
            mClipVerticalAdsManager.onDestroyAd();
        }
        mCurrentPage = 0;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_CLIP result from a child screen is passed up the stack, with the restored
        // intent when this instance was recreated, and this screen closes.
        if (resultCode == HomeActivity.RESULT_CLIP) {

            setResult(resultCode, isRestoredActivity ? mRestoredIntent : getIntent());
            finish();
        }
    }

    public void titleListener(View view) {
        // Only the home button is handled: it opens the home screen and closes this one.
        if (view.getId() == R.id.clip_home_btn) {
            startActivity(SDMBIntent.getHomeIntent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // onBackPressedProgramContents returns true on every call, so back ends here with
        // RESULT_CLIP and finish.
        if(onBackPressedProgramContents()) {
            return;
        }
        startActivity(SDMBIntent.getHomeIntent());
        finish();

    }
    /**
     * 클립 실시간 목록
     * 클립 프로그램>컨텐츠 목록-> 실시간 목록 클릭시 프로그램 리스트 화면으로 이동
     */
    private boolean onBackPressedProgramContents() {
        LogUtils.LOGD(TAG,"onBackPressedProgramContents");
        // The caller receives RESULT_CLIP with no data intent.
        setResult(HomeActivity.RESULT_CLIP);
        finish();
        return true;

    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, so each close from this screen runs without a transition
        // animation.
        overridePendingTransition(0, 0);
    }

    /** 줌핑레이어 사라지게 처리 [start] **/
    private void hideZapping() {
        LogUtils.LOGD(TAG,"hideZapping() ");
        try {
            if(mClipVerticalAdsManager != null) {
                // Exceptions from hiding the ad are logged, so onPause can still set the pause
                // flag.
                mClipVerticalAdsManager.hideAd();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG,"hideZapping Exception", e);
        }
    }
    /** 줌핑레이어 사라지게 처리 [end] **/

    /** ClipVerticalAdsManager.onClipVerticalCallback  [start] **/
    @Override
    public void OnShowingAd(final int pAdsType, Object pAdsObject) {
        // Logged only; no state changes when an ad is shown or hidden.
        LogUtils.LOGD(TAG,"OnShowingAd pAdsType:"+pAdsType);
    }

    @Override
    public void OnHideAd(int pAdsType, Object pAdsObject) {
        LogUtils.LOGD(TAG,"OnHideAd pAdsType:"+pAdsType);

    }

    @Override
    public void OnErrorAds(int pAdsType, Object pObject, int code) {
        LogUtils.LOGD(TAG,"OnErrorAds pAdsType:"+pAdsType);
        // For the house, AdMob and MoPub native types, a ViewGroup passed with the error is handed
        // to addNativeVerticalBanner; every other type is ignored.
        switch(pAdsType) {
            case AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE:
            case AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE:
            case AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE:
                try {
                    if (pObject instanceof ViewGroup) {
                        if (mClipVerticalAdsManager != null) {
                            mClipVerticalAdsManager.addNativeVerticalBanner((ViewGroup) pObject);
                        }
                    }
                } catch(Exception e) {
                    LogUtils.LOGE(TAG,  "", e);
                }
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.LOGD(TAG,"onItemClick "+  view.getTag() );
        if(!isNetworkAvailable()) {
            showToast(R.string.msg_network_state_msg);
            return;
        }
        if(mCcContentsList != null ) {
            for(int i=0;i<mCcContentsList.size();i++) {
                // The view tag is cast to String and compared with TextUtils.equals, so a row with
                // a null content id matches a view with a null tag.
                if(TextUtils.equals(mCcContentsList.get(i).getContent_id(), (String) view.getTag() )) {
                    Intent intent = SDMBIntent.getTargetActivityIntent(this, ClipPlayerActivity.class);
                    intent.putExtra("SELECT_CC_CONTENT_ID", mCcContentsList.get(i).getContent_id());
                    intent.putExtra("IS_ADULT", false);
                    startActivityForResult(intent, 1000);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        LogUtils.LOGD(TAG,"onClick "+  view.getTag() );
        // Of the buttons registered in init, only the back arrow does anything here; clicks on the
        // others are logged and then ignored.
        if(view.getId() == R.id.clip_program_top_prev_btn) {
            onBackPressedProgramContents();

        }
    }

    /**
     * Builds a non-cancelable alert with the "not 64-bit supported" message; its OK button only
     * dismisses it.
     */
    public void showNotSupportPopup() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View dialogContentView = layoutInflater.inflate(R.layout.popup_dmb_end_alert_view, null);
        builder.setView(dialogContentView);
        builder.setTitle(R.string.title_alert);
        TextView tv = (TextView) dialogContentView.findViewById(R.id.popup_security_msg);
        tv.setText(R.string.lg_not_64bit_support);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomAlertDialog mDmbEndDialog = builder.create();
        mDmbEndDialog.show();
    }


    /** Screen Ui Control 서비스용 ServiceMsg 처리 **/
    @Override
    public boolean setServiceMsg(int what, int arg1, int arg2, String data) {
        // Forwards every message to onServiceAction and returns false.
        LogUtils.LOGD(TAG, "service_msg what : " + what + ", arg1 : " + arg1 + ",arg2 : " + arg2 + ", data : " + data);
        onServiceAction(what, arg1, arg2, data);
        return false;
    }

    /** Screen Ui Control 서비스용 ServiceMsg 처리 **/
    @Override
    public void onServiceAction(int what, int arg1, int arg2, Object data) {

        // Only actions 199 and 102 are handled; any other code is ignored.
        switch(what){
            case ServiceMsgListener.SERVICE_MSG_WHAT_199:
                if(mAdultWebDialog != null){
                    mAdultWebDialog.dismiss();
                }
                // Clears the stored adult-login state before closing the screen.
                SharedPref.save(this, "ADULT_LOGIN_CONTINUE", false);
                SharedPref.save(this, "ADULT_ORDER_CODE", null);
                finish();
                overridePendingTransition(0, 0);
                break;
            // Action 102 opens the player for the content id passed in data. It is marked as adult
            // content, with the current program id as its category.
            case ServiceMsgListener.SERVICE_MSG_WHAT_102:
                if(mAdultWebDialog != null){
                    mAdultWebDialog.dismiss();
                }

                Intent intent = SDMBIntent.getTargetActivityIntent(this, ClipPlayerActivity.class);
                // data must be a String here, otherwise the cast throws.
                intent.putExtra("SELECT_CC_CONTENT_ID", (String)data);
                intent.putExtra("IS_ADULT", true);
                // The current program id goes along as the adult category.
                intent.putExtra("ADULT_CATEGORY", mSelectCcProgramId);
                startActivityForResult(intent, 1000);
                finish();
                overridePendingTransition(0, 0);
                break;
        }

    }

}
