/*
 * Shows the details of one selected clip and a list of related clips under a player hosted by
 * MultiContentPlayerActivity, along with a rotating vertical banner ad. The activity holds the
 * selected content id. requestCcContentInfo and requestCcContentDetailsGroup each fetch on a new
 * thread, store the response in a field, and return to the main-thread Handler through onSuccess
 * or onFailure, which post setDataReload to fill the views. The info result also decides, through
 * setVideoTagContentData, whether the activity starts the clip or a video ad. onPause sets
 * isPauseClip so that late responses are dropped and flagged for reload on the next onResume, and
 * the banner runnable keeps reposting itself until it is removed.
 */
package com.tordenix.android.dmb.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.core.ClipShearManager;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.CcContentInfoResponse;
import com.tordenix.android.dmb.network.model.LifePriceContentsResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.MultiContentPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.adapter.clip.ClipProgramDetailsListAdapter;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.util.UIHelper;

import java.util.ArrayList;

/**
 * Serves as its own click, list-item and ad callback listener; init wires all three, so
 * onCreateView must have run before any of them can fire.
 */
public class MultiContentPlayerFragment extends Fragment implements View.OnClickListener, ClipVerticalAdsManager.onClipVerticalCallback, AdapterView.OnItemClickListener {

    /**
     * Initialized from the overridable getLogTag during field initialization, before the
     * constructor body runs.
     */
    private String TAG = getLogTag();

    private ListView mListView;      //장기 클립 정보 리스트
    private ViewGroup mZappingLayer;               //하단 베너
    private ImageView mClipProgramInfoImg;
    private View mClipContentsInfoLayout;
    /**
     * Root view inflated in onCreateView; nearly every method finds its child views through it, so
     * those methods need the view to exist.
     */
    private ViewGroup viewGroup;
    /**
     * Set in init only when the host is a MultiContentPlayerActivity; it supplies and stores the
     * selected content id used by the requests.
     */
    private MultiContentPlayerActivity mPlayerActivity;

    private ScrollView mScrollView;          //겐체 스크롤뷰
    private ClipProgramDetailsListAdapter mClipProgramDetailsListAdapter;
    private ClipVerticalAdsManager mClipVerticalAdsManager;

    /**
     * Two distinct request codes that choose the branch in onSuccess, onFailure, setDataReload and
     * dropPausedResponse.
     */
    private static final int HTTP_REQUEST_CC_CONTENT_DETAILS = 102;
    private static final int HTTP_REQUEST_CC_CONTENT_INFO = 103;
    private boolean isClipProgramInfoBtn;                            //클립메뉴 버튼이 클릭이 되었는지 여부판단
    /**
     * True from onPause until the next onResume; while it is set, network results are dropped and
     * setVideoTagContentData passes true to the player.
     */
    private boolean isPauseClip = false;
    /**
     * Set when a result was dropped during a pause, which forces the next onResume to request both
     * the info and the list again.
     */
    private boolean isReloadOnResume = false;

    /**
     * Created in init on the thread that runs onCreateView, so every post below runs on the main
     * thread.
     */
    private Handler mHandler;

    // 리스트 정보
    private CcContentInfoResponse mCcContentInfoResponse;
    /**
     * Both response fields are overwritten by the worker thread of each request, failed responses
     * included, and are read later on the main thread by the handlers and lookup methods.
     */
    private LifePriceContentsResponse mCcContentDetailsGroupResponse;

    protected String getLogTag() {
        return LogUtils.makeLogTag(MultiContentPlayerFragment.class);
    }

    public MultiContentPlayerFragment() {

    }

    public static String getFragmentTag() {
        return "ProgramInfoFragment";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        viewGroup = (ViewGroup) inflater.inflate(getLayout(), container, false);
        init(viewGroup);
        return viewGroup;
    }

    /**
     * A subclass may return another layout, but it must still contain every view id that init and
     * the handlers look up.
     */
    protected int getLayout() {
        return R.layout.fragment_clip_player;
    }


    /**
     * Looks up the views, registers listeners, sets up the banner ad manager on the zapping layer
     * and binds the list adapter; onResume relies on mHandler and mPlayerActivity being set here.
     */
    protected void init(ViewGroup viewGroup) {
        LogUtils.LOGD(TAG, "init()");

        mHandler = new Handler();
        mScrollView = (ScrollView) viewGroup.findViewById(R.id.clip_player_scrollview);
        mListView = (ListView) viewGroup.findViewById(R.id.recommend_clip_list);

        mClipProgramInfoImg = (ImageView) viewGroup.findViewById(R.id.clip_player_program_info_btn);
        viewGroup.findViewById(R.id.clip_player_program_info_btn).setOnClickListener(this);
        mClipContentsInfoLayout = viewGroup.findViewById(R.id.clip_contents_info_layout);

        mZappingLayer = (ViewGroup) viewGroup.findViewById(R.id.layer_zapping_banner);
        mZappingLayer.setOnClickListener(this);
        // The ad manager is created before the adapter because the adapter receives it.
        mClipVerticalAdsManager = new ClipVerticalAdsManager(getActivity());
        mClipVerticalAdsManager.onCreateGeneralAdHelpers(mZappingLayer, null);
        mClipVerticalAdsManager.setOnClipVerticalCallback(this);

        viewGroup.findViewById(R.id.clip_btn_top).setOnClickListener(this);
        viewGroup.findViewById(R.id.clip_list_not_retry).setOnClickListener(this);
        if (getActivity() instanceof MultiContentPlayerActivity) {
            mPlayerActivity = (MultiContentPlayerActivity) getActivity();
        }
        // mPlayerActivity may still be null here if the host is some other activity.
        mClipProgramDetailsListAdapter = new ClipProgramDetailsListAdapter(mPlayerActivity, mClipVerticalAdsManager, false);
        mListView.setAdapter(mClipProgramDetailsListAdapter);
        // Item clicks go to onItemClick, which matches the row by its view tag rather than by its
        // position.
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.LOGD(TAG, "onResume()" + isPauseClip);
        // Starts the banner loop after one second; callVerticalZappingBannerRunnable clears any
        // pending run first, so repeated resumes leave a single queued callback.
        callVerticalZappingBannerRunnable(1000l);

        // Only a first resume, one not preceded by onPause, or one after a result was dropped while
        // paused, loads the clip info and list. Any other resume after a pause just clears the
        // flag, so the loaded state is kept.
        if (!isPauseClip || isReloadOnResume) {
            isPauseClip = false;
            isReloadOnResume = false;
            // Posted to the main handler, so the loads run after onResume returns; the info
            // spinner is reset first, and the info request turns it back on.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setInfoVisibleLoading(false);
                    requestCcContentInfo(mPlayerActivity.getSelectCcContentId());
                    // The list request is skipped while its spinner is still visible, which is why
                    // dropPausedResponse hides that spinner.
                    requestCcContentDetailsGroup(mPlayerActivity.getSelectCcContentId());
                }
            });
        } else {
            isPauseClip = false;
        }

        if (mClipVerticalAdsManager != null) {
            mClipVerticalAdsManager.onResumeAd();
        }
    }

    @Override
    public void onStop() {
        LogUtils.LOGD(TAG, "onStop()");
        // Cancels the banner loop and any pending list refresh; only these two named runnables can
        // be removed, so anonymous runnables that were already posted still run.
        super.onStop();
        if (mHandler != null) {
            mHandler.removeCallbacks(mVerticalBannerRunnable);
            mHandler.removeCallbacks(runDataReloadCcContentDetails);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        LogUtils.LOGD(TAG, "onDestroy()");

        super.onStop();
        // Releases the ad manager when the fragment is destroyed.
        if (mClipVerticalAdsManager != null)
            mClipVerticalAdsManager.onDestroyAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before anything else so responses still in flight are dropped and the next onResume
        // skips its reload unless a response was dropped.
        isPauseClip = true;

        if (mHandler != null) {
            // Stops the banner loop; onResume starts it again.
            mHandler.removeCallbacks(mVerticalBannerRunnable);
        }

        if (mClipVerticalAdsManager != null) {
            mClipVerticalAdsManager.onPauseAd();
        }

        // Hides the banner through the ad manager; any exception there is only logged.
        hideZapping();
    }

    /**
     * Returns the contents of whichever info response was stored last, or null before the first
     * one arrives.
     */
    public CCContents getCurrentInfoContent() {
        if (mCcContentInfoResponse != null) {
            return mCcContentInfoResponse.getContents();
        }
        return null;
    }

    /**
     * Ignores its argument and returns the same value as getCurrentInfoContent.
     */
    public CCContents getCurrentCcContent(String selectCcContentId) {
        LogUtils.LOGD(TAG, "getCurrentCcContent()" + selectCcContentId);
        return getCurrentInfoContent();
    }

    /**
     * Finds the selected id in the loaded list and returns the entry after it, wrapping to the
     * start after the last entry; returns null when no list is loaded, when the id is null or when
     * the id is not found.
     */
    public CCContents getNextCcContent(String selectCcContentId) {
        LogUtils.LOGD(TAG, "getNextCcContent() " + selectCcContentId);

        if (mCcContentDetailsGroupResponse == null || mCcContentDetailsGroupResponse.getContents() == null || selectCcContentId == null)
            return null;

        try {
            ArrayList<CCContents> ccContentses = mCcContentDetailsGroupResponse.getContents();
            for (int i = 0; i < ccContentses.size(); i++) {
                CCContents ccContents = ccContentses.get(i);
                LogUtils.LOGD(TAG, "getNextCcContent() equals" + selectCcContentId + "," + ccContents.getContent_id());

                if (TextUtils.equals(selectCcContentId, ccContents.getContent_id())) {
                    if (i < ccContentses.size() - 1) {
                        return ccContentses.get(i + 1);
                    } else {
                        //처음이 광고이면 한번더 스킵한다. 단 1번만
                        if (ccContentses.get(0).isContentsType(CCContents.CONTENT_TYPE.AD)) {
                            // For a list [AD, A, B] with B selected, B is last and index 0 is an
                            // ad, so A at index 1 is returned; the entry at index 1 is not itself
                            // checked.
                            return ccContentses.get(1);
                        }
                        return ccContentses.get(0);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as get(1) on a one-entry list whose only entry is an ad, is
            // logged and null is returned.
            LogUtils.LOGE(TAG, "", e);
        }

        return null;

    }

    /**
     * Moves to the next clip when playback ends. It selects the entry from getNextCcContent,
     * requests that entry's info and reposts the already loaded list into the adapter without
     * fetching a new list, then sends a show event tagged with the orientation.
     */
    public void callEndedNextCcContentDetails() {
        LogUtils.LOGD(TAG, "callEndedNextCcContentDetails()");
        final CCContents ccContents = getNextCcContent(mPlayerActivity.getSelectCcContentId());

        if (ccContents != null) {
            // This second scan only confirms that the next entry is in the list and captures its
            // id for the posted runnable.
            ArrayList<CCContents> ccContentses = mCcContentDetailsGroupResponse.getContents();
            if (ccContentses != null) {
                for (int i = 0; i < ccContentses.size(); i++) {
                    CCContents cur = ccContentses.get(i);
                    final String content_id = cur.getContent_id();
                    if (TextUtils.equals(content_id, ccContents.getContent_id())) {
                        mPlayerActivity.setSelectCcContentId(ccContents.getContent_id());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestCcContentInfo(content_id);
                                // Passes the details code, so only the already loaded list is
                                // redrawn; the info views fill in later through onSuccess.
                                setDataReload(HTTP_REQUEST_CC_CONTENT_DETAILS);
                            }
                        });
                        break;
                    }
                }
            }
        }
        // The tracker event is sent whether or not a next clip was found.
        if (mPlayerActivity != null) {
            TrackerManager.getInstance(mPlayerActivity, mPlayerActivity.getApplication()).sendTracker(
                    getString(R.string.google_category_sdmb),
                    getString(R.string.google_action_sdmb_show),
                    getString(mPlayerActivity.isPortrait() ? R.string.google_nable_sdmb_show_clip_port : R.string.google_nable_sdmb_show_clip_land));
        }
    }

    @Override
    public void onClick(View view) {
        // Every button is ignored with a toast while the activity reports no network, including
        // ones that need no network, such as scroll to top.
        if (mPlayerActivity != null && !mPlayerActivity.isNetworkAvailable()) {
            mPlayerActivity.showToast(R.string.msg_network_state_msg);
            return;
        }

        if (view.getId() == R.id.clip_player_program_info_btn) {
            // Toggles the info panel; setVisibleProgramInfo keeps it closed while the info error
            // panel is shown.
            setVisibleProgramInfo(!isClipProgramInfoBtn);

        } else if (view.getId() == R.id.clip_btn_top) {
            if (mScrollView != null)
                mScrollView.scrollTo(0, 0);

        } else if (view.getId() == R.id.clip_list_not_retry) {
            // Retry repeats the load that onResume does and hides the info error panel; the list
            // error panel is hidden inside requestCcContentDetailsGroup.
            setInfoVisibleLoading(false);
            requestCcContentInfo(mPlayerActivity.getSelectCcContentId());
            requestCcContentDetailsGroup(mPlayerActivity.getSelectCcContentId());
            viewGroup.findViewById(R.id.clip_info_not_penal).setVisibility(View.GONE);
        } else if (view.getId() == R.id.btn_clip_video_player_share) {
            /**
             *  Video 공유하기
             *  1. 현재 Video에 해당하는 정보를 가져온다.
             * */
            if (mCcContentDetailsGroupResponse != null && mCcContentDetailsGroupResponse.getContents() != null) {
                ArrayList<CCContents> ccContentses = mCcContentDetailsGroupResponse.getContents();
                if (ccContentses != null) {
                    for (int i = 0; i < ccContentses.size(); i++) {
                        CCContents cur = ccContentses.get(i);
                        // The share button's tag carries the content id. The clip is looked up in
                        // the loaded list, and nothing is shared unless both its program name and
                        // its content name are present.
                        if (TextUtils.equals(cur.getContent_id(), (String) view.getTag())) {
                            String pName = null;
                            String cName = null;
                            if (cur.getCc_program_name() != null && cur.getContent_name() != null) {
                                pName = cur.getCc_program_name();
                                cName = cur.getContent_name();
                                ClipShearManager.sendClipContentsShare(mPlayerActivity, pName, cName, cur.getContent_id());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private void setVisibleProgramInfo(boolean isVisible) {
        // Records the new open state and changes the arrow image and the info layout together;
        // while the info error panel is visible, the state is forced to closed whatever was
        // requested.
        isClipProgramInfoBtn = viewGroup.findViewById(R.id.clip_info_not_penal).getVisibility() == View.VISIBLE ? false : isVisible;
        // Newer API levels use the getDrawable overload that takes a theme; older ones use the
        // single-argument form.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mClipProgramInfoImg.setImageDrawable(getResources().getDrawable(isClipProgramInfoBtn ? R.drawable.btn_list_arrow_up_normal : R.drawable.btn_list_arrow_down_normal, getActivity().getTheme()));
        } else {
            mClipProgramInfoImg.setImageDrawable(getResources().getDrawable(isClipProgramInfoBtn ? R.drawable.btn_list_arrow_up_normal : R.drawable.btn_list_arrow_down_normal));
        }
        mClipContentsInfoLayout.setVisibility(isClipProgramInfoBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the list spinner; its visibility also serves as the in-flight flag that
     * requestCcContentDetailsGroup checks.
     */
    private void setVisibleLoading(boolean isVisible) {

        if (viewGroup != null) {
            View pb_loading_program_info = viewGroup.findViewById(R.id.pb_loading_program_info);
            if (pb_loading_program_info != null) pb_loading_program_info.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the info spinner; unlike the list spinner, it does not decide whether an info
     * request may start.
     */
    private void setInfoVisibleLoading(boolean isVisible) {
        View pb_loading_contents_info = viewGroup.findViewById(R.id.pb_loading_contents_info);
        if (pb_loading_contents_info != null) pb_loading_contents_info.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 장기 클립 리스트
     *
     * @param content_id
     */
    public void requestCcContentDetailsGroup(final String content_id) {
        // Fetches the related-clip list for content_id on a new thread, then hands the result to
        // onSuccess or onFailure on the main thread.
        LogUtils.LOGD(TAG, "requestCcContentDetailsGroup() " + content_id);

        // Returns at once while a list request is still loading, so a second call during a load,
        // for example from onItemClick, starts nothing.
        if (viewGroup.findViewById(R.id.pb_loading_program_info).getVisibility() == View.VISIBLE)
            return;
        setVisibleLoading(true);
        // Hides the list error panel left by an earlier failure.
        viewGroup.findViewById(R.id.clip_list_not_penal).setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequestWorker httpRequestWorker = new HttpRequestWorker(getActivity());
                // A blocking call on the worker thread; its result replaces the field before the
                // main thread reads it.
                mCcContentDetailsGroupResponse = httpRequestWorker.lifepriceListContents(content_id);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result code that matches SUCCESS, compared without case, goes to
                        // onSuccess; any other code goes to onFailure with the server message.
                        if (mCcContentDetailsGroupResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                            // The response is serialized to JSON for onSuccess, but the views are
                            // later filled from the stored field.
                            onSuccess(HTTP_REQUEST_CC_CONTENT_DETAILS, new Gson().toJson(mCcContentDetailsGroupResponse));
                        } else {
                            onFailure(HTTP_REQUEST_CC_CONTENT_DETAILS, mCcContentDetailsGroupResponse.getResult_msg());
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 선택한 장기 클립 정보 요청
     *
     * @param content_id
     */
    public void requestCcContentInfo(final String content_id) {
        // Fetches info for content_id on a new thread; unlike the list request it has no in-flight
        // check, so overlapping calls each overwrite mCcContentInfoResponse and each deliver a
        // result.
        LogUtils.LOGD(TAG, "requestCcContentInfo() " + content_id);

        View pb_loading_contents_info = viewGroup.findViewById(R.id.pb_loading_contents_info);
        setInfoVisibleLoading(true);

        // Clears the activity's video ad and the old info text before the request, so stale
        // details are not shown while it loads.
        if (mPlayerActivity != null) mPlayerActivity.clearVideoAd();
        removeContentsInfoData();

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequestWorker httpRequestWorker = new HttpRequestWorker(getActivity());
                mCcContentInfoResponse = httpRequestWorker.lifeprice_info(content_id);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCcContentInfoResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                            onSuccess(HTTP_REQUEST_CC_CONTENT_INFO, new Gson().toJson(mCcContentInfoResponse));
                        } else {
                            onFailure(HTTP_REQUEST_CC_CONTENT_INFO, mCcContentInfoResponse.getResult_msg());
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Empties and hides the four info text views; setDataReload refills and shows each one only
     * when its field is non-empty.
     */
    private void removeContentsInfoData() {

        ((TextView) viewGroup.findViewById(R.id.clip_contents_info_story)).setText("");
        viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.GONE);

        ((TextView) viewGroup.findViewById(R.id.clip_contents_info_channel_name)).setText("");
        viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.GONE);

        ((TextView) viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt)).setText("");
        viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.GONE);

        ((TextView) viewGroup.findViewById(R.id.clip_contents_info_tms)).setText("");
        viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.GONE);
    }


    /**
     * Acts only when the stored info matches the selected id. It then sets the title views and, if
     * Wi-Fi is on or the first-clip-popup preference is true, either marks the video ad as not
     * succeeded (for isAd with type N) or hands the content to the player. It returns true in
     * those two cases and false otherwise.
     */
    public boolean setVideoTagContentData(boolean isAd) {
        LogUtils.LOGD(TAG, "setVideoTagContentData()" + "showVideoAd: " + isAd);


        try {
            if (mCcContentInfoResponse != null) {
                CCContents ccContents = mCcContentInfoResponse.getContents();
                if (ccContents != null) {
                    LogUtils.LOGD(TAG, "setVideoTagContentData() getSelectCcContentId" + mPlayerActivity.getSelectCcContentId());
                    if (mPlayerActivity.getSelectCcContentId() != null) {
                        LogUtils.LOGD(TAG, "setVideoTagContentData() " + mPlayerActivity.getSelectCcContentId() + "," + ccContents.getContent_id());
                        if (TextUtils.equals(mPlayerActivity.getSelectCcContentId(), ccContents.getContent_id())) {
                            ((TextView) viewGroup.findViewById(R.id.clip_player_program_name)).setText(ccContents.getProgramNameCdt(getContext()));
                            ((TextView) viewGroup.findViewById(R.id.clip_player_content_name)).setText(ccContents.getContent_name());
                            // When isAd is true with type N and neither condition holds, nothing
                            // starts and false is returned; the else-if branch is not tried.
                            if (isAd && ccContents.isContentsType(CCContents.CONTENT_TYPE.N)) {
                                if (UIHelper.createInstance(mPlayerActivity).isWifi() || PrefUtil.getFirstClipPopup(getActivity())) {
                                    if (mPlayerActivity != null) mPlayerActivity.setSuccessVideoAd(false);
                                    return true;
                                }
                            } else if (UIHelper.createInstance(mPlayerActivity).isWifi() || PrefUtil.getFirstClipPopup(getActivity())) {
                                // The player receives isPauseClip as its flag, so a call made
                                // during a pause passes true.
                                if (!isPauseClip) {
                                    LogUtils.LOGD(TAG, "setVideoTagContentData() setVideoTagPlayerContentData false");
                                    mPlayerActivity.setVideoTagPlayerContentData(ccContents, false);
                                } else {
                                    LogUtils.LOGD(TAG, "setVideoTagContentData() setVideoTagPlayerContentData true");
                                    mPlayerActivity.setVideoTagPlayerContentData(ccContents, true);
                                }
                                return true;

                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any exception is logged and false is returned.
            LogUtils.LOGE(TAG, "", e);
        }
        return false;
    }

    /**
     * Applies a stored response to the views on the main thread. The details code posts the shared
     * list runnable; the info code posts a one-off runnable that starts playback or the ad and
     * then fills in the info text.
     */
    protected void setDataReload(final int requestCode) {
        LogUtils.LOGD(TAG, "setDataReload()" + requestCode);
        switch (requestCode) {
            case HTTP_REQUEST_CC_CONTENT_DETAILS:
                // Posting the named runnable lets onStop remove it if it has not run yet.
                mHandler.post(runDataReloadCcContentDetails);

                break;
            case HTTP_REQUEST_CC_CONTENT_INFO:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mCcContentInfoResponse != null) {
                                CCContents ccContents = mCcContentInfoResponse.getContents();
                                if (ccContents != null) {
                                    if (ccContents.isContentsType(CCContents.CONTENT_TYPE.N)) {
                                        // Type N content goes through the ad path; when that
                                        // returns true, the ad flag is cleared, the ads are hidden
                                        // and they are shown again 1500 ms later.
                                        if (setVideoTagContentData(true)) {
                                            mPlayerActivity.setShowVideoAd(false);
                                            mPlayerActivity.hideVideoAds();
                                            // This delayed runnable is anonymous, so onStop does
                                            // not cancel it.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mPlayerActivity.showVideoAds();
                                                }
                                            }, 1500);
                                        }
                                    } else {
                                        setVideoTagContentData(false);
                                    }
                                }
                                // Each of the four fields is shown with its label prefix only when
                                // non-empty; a null or empty value hides its view.
                                if (!TextUtils.isEmpty(mCcContentInfoResponse.getStory())) {
                                    ((TextView) viewGroup.findViewById(R.id.clip_contents_info_story)).setText(mCcContentInfoResponse.getStory());
                                    viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.VISIBLE);
                                } else {
                                    viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(mCcContentInfoResponse.getCc_channel_name())) {
                                    ((TextView) viewGroup.findViewById(R.id.clip_contents_info_channel_name)).setText(getString(R.string.msg_clip_content_channel_name) + mCcContentInfoResponse.getCc_channel_name());
                                    viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.VISIBLE);
                                } else {
                                    viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(mCcContentInfoResponse.getBroadcast_dt())) {
                                    ((TextView) viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt)).setText(getString(R.string.msg_clip_content_broadcast_dt) + mCcContentInfoResponse.getBroadcast_dt());
                                    viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.VISIBLE);
                                } else {
                                    viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(mCcContentInfoResponse.getTms())) {
                                    ((TextView) viewGroup.findViewById(R.id.clip_contents_info_tms)).setText(getString(R.string.msg_clip_content_tms) + mCcContentInfoResponse.getTms());
                                    viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.VISIBLE);
                                } else {
                                    viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "", e);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Hides the matching spinner and posts setDataReload, which posts again, so the views change
     * only after two further handler turns.
     */
    public void onSuccess(final int requestCode, String result) {
        LogUtils.LOGD(TAG, "onSuccess() requestCode :" + requestCode);
        // Results arriving while paused are dropped; onResume then requests both again.
        if (isPauseClip) {
            dropPausedResponse(requestCode);
            return;
        }

        switch (requestCode) {
            case HTTP_REQUEST_CC_CONTENT_DETAILS:
                setVisibleLoading(false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDataReload(requestCode);
                    }

                });

                break;
            case HTTP_REQUEST_CC_CONTENT_INFO:
                setInfoVisibleLoading(false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setDataReload(requestCode);
                    }
                });
                break;
        }
    }

    public void onFailure(final int requestCode, String message) {
        LogUtils.LOGD(TAG, "onFailure() requestCode :" + requestCode);
        // Dropped while paused, as in onSuccess.
        if (isPauseClip) {
            dropPausedResponse(requestCode);
            return;
        }

        switch (requestCode) {
            case HTTP_REQUEST_CC_CONTENT_DETAILS:
                // The list spinner is hidden at once so that a retry can pass the in-flight check
                // in requestCcContentDetailsGroup.
                setVisibleLoading(false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A list failure shows the same info error panel and hides the info text
                        // as an info failure does, and in addition hides the list and shows the
                        // list error panel.
                        viewGroup.findViewById(R.id.clip_info_not_penal).setVisibility(View.VISIBLE);
                        viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.GONE);
                        viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.GONE);
                        viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.GONE);
                        viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.GONE);

                        if (mListView != null) {
                            mListView.setVisibility(View.GONE);
                        }
                        viewGroup.findViewById(R.id.clip_list_not_penal).setVisibility(View.VISIBLE);
                    }
                });

                break;
            case HTTP_REQUEST_CC_CONTENT_INFO:
                setInfoVisibleLoading(false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.findViewById(R.id.clip_info_not_penal).setVisibility(View.VISIBLE);
                        viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.GONE);
                        viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.GONE);
                        viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.GONE);
                        viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.GONE);
                    }
                });
                break;
        }
    }


    /**
     * Hides the spinner of the dropped request, which clears the list request's in-flight check so
     * the reload from onResume is not skipped, then marks that a reload is due.
     */
    private void dropPausedResponse(int requestCode) {
        if (requestCode == HTTP_REQUEST_CC_CONTENT_DETAILS) {
            setVisibleLoading(false);
        } else if (requestCode == HTTP_REQUEST_CC_CONTENT_INFO) {
            setInfoVisibleLoading(false);
        }
        isReloadOnResume = true;
    }

    /**
     * 장기 클립 정보로 화면 셋팅
     */
    private Runnable runDataReloadCcContentDetails = new Runnable() {
        @Override
        public void run() {
            // Closes the info panel, shows the list and hides the banner layer, then loads the
            // stored contents into the adapter; nothing changes in the views if no list is stored.
            try {
                if (mCcContentDetailsGroupResponse != null && mCcContentDetailsGroupResponse.getContents() != null) {

                    setVisibleProgramInfo(false);
                    if (mListView != null) {
                        mListView.setVisibility(View.VISIBLE);
                        ArrayList<CCContents> ccContentses = mCcContentDetailsGroupResponse.getContents();
                        if (ccContentses != null) {
                            mZappingLayer.setVisibility(View.GONE);
                            mClipProgramDetailsListAdapter.reLoad(ccContentses);
                            // Tells the ListView that its old data is invalid, so it rebuilds its
                            // rows from the reloaded adapter.
                            mClipProgramDetailsListAdapter.notifyDataSetInvalidated();
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "setDataReload Exception!!!", e);
            }
            // Outside the try, so even after an exception or with no list the list spinner, which
            // gates new list requests, is hidden here.
            setVisibleLoading(false);

        }
    };

    /** call 광고 배너 */
    private Runnable mVerticalBannerRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the banner, then reschedules itself after the application's banner time, so it
            // repeats until onPause or onStop removes it.
            try {
                if (mClipVerticalAdsManager != null) mClipVerticalAdsManager.showClipVerticalBanner();
                LogUtils.LOGD(TAG, "mVerticalBannerRunnable zapping :" + null);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "mVerticalBannerRunnable Exception :" + e);
            }
            // The reschedule sits outside the try, so a failed show still keeps the loop running.
            callVerticalZappingBannerRunnable(SmartDMBApplication.getInstance().getBannerTime());
        }
    };


    /**
     * Removes any pending run before posting, so only one banner callback is ever queued; lTime is
     * the delay in milliseconds.
     */
    public void callVerticalZappingBannerRunnable(long lTime) {
        LogUtils.LOGD(TAG, "callZappingChanngeRunnable  lTime:" + lTime);
        mHandler.removeCallbacks(mVerticalBannerRunnable);
        mHandler.postDelayed(mVerticalBannerRunnable, lTime);
    }


    private void hideZapping() {
        LogUtils.LOGD(TAG, "hideZapping() ");
        try {
            if (mClipVerticalAdsManager != null) {
                mClipVerticalAdsManager.hideAd();
            }
        } catch (Exception e) {

            LogUtils.LOGE(TAG, "hideZapping Exception", e);
        }
    }

    /**
     * The showing and hiding callbacks need no action here.
     */
    @Override
    public void OnShowingAd(int a_nAdType, Object a_pAdData) {

    }

    @Override
    public void OnHideAd(int a_nAdType, Object a_pAdData) {

    }

    @Override
    public void OnErrorAds(int a_nAdType, Object a_pAdData, int a_nErrCode) {
        // 베너 에러 처리: 네이티브 배너로 대체
        if (a_nAdType == AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE || a_nAdType == AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE || a_nAdType == AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE) {
            // Only the three native ad types listed fall back to adding a native vertical banner;
            // errors of any other type are ignored.
            if (mClipVerticalAdsManager != null) {
                mClipVerticalAdsManager.addNativeVerticalBanner();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.LOGD(TAG, "onItemClick " + view.getTag());
        // Nothing happens before a list has loaded.
        if (mCcContentDetailsGroupResponse == null || mCcContentDetailsGroupResponse.getContents() == null) return;

        ArrayList<CCContents> ccContentses = mCcContentDetailsGroupResponse.getContents();
        if (ccContentses != null) {
            for (int i = 0; i < ccContentses.size(); i++) {
                CCContents cur = ccContentses.get(i);
                final String content_id = cur.getContent_id();
                if (TextUtils.equals(content_id, (String) view.getTag())) {
                    if (ccContentses.get(i).isContentsType(CCContents.CONTENT_TYPE.T)) {
                        mPlayerActivity.goClipHomeActivity(ccContentses.get(i));
                    } else {
                        mPlayerActivity.setSelectCcContentId((String) view.getTag());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestCcContentInfo(content_id);
                                // The list request is skipped if the previous list load is still
                                // showing its spinner.
                                requestCcContentDetailsGroup(content_id);
                            }
                        });
                    }
                    break;
                }
            }
        }
    }
}
