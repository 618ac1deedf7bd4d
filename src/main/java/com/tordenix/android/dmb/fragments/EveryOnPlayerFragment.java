/*
 * Shows the channel list for the EveryOn player activity and keeps a rotating vertical banner ad
 * running beside it. onCreateView inflates the layout, and init wires up the views, a main-thread
 * Handler and the DmbVerticalAdsManager. requestCcContentInfo rebuilds the rows from the list
 * cached by EveryOnListManager and marks the entry whose number matches the activity's selected
 * content id. Clicking a row stores that number on the activity, rebuilds the list and scrolls
 * back to the top. The isPauseClip flag is set in onPause and cleared in onResume, and it decides
 * both whether a resume reloads the list and which flag setVideoTagContentData passes to the
 * player.
 */
package com.tordenix.android.dmb.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordenix.android.dmb.ads.DmbVerticalAdsManager;
import com.tordenix.android.dmb.core.EveryOnListManager;
import com.tordenix.android.dmb.core.model.AdfitZapping;
import com.tordenix.android.dmb.core.model.AdmobZapping;
import com.tordenix.android.dmb.core.model.AdpopZapping;
import com.tordenix.android.dmb.core.model.CaulyZapping;
import com.tordenix.android.dmb.core.model.CriteoZapping;
import com.tordenix.android.dmb.core.model.FacebookZapping;
import com.tordenix.android.dmb.core.model.InmobiZapping;
import com.tordenix.android.dmb.core.model.MezzoZapping;
import com.tordenix.android.dmb.core.model.FenneraZapping;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.model.EveryOnListResponse;
import com.tordenix.android.dmb.ui.EveryOnPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.video.core.EveryOn;

import java.util.ArrayList;

/**
 * The fragment receives row and banner-layer clicks, and it registers itself for vertical ad
 * callbacks from DmbVerticalAdsManager.
 */
public class EveryOnPlayerFragment extends Fragment implements View.OnClickListener, DmbVerticalAdsManager.OnDmbVerticalAdsCallback {
    /**
     * Because this is set in a field initializer, getLogTag runs during construction, so an
     * override must not rely on subclass fields.
     */
    private String TAG = getLogTag();
    private ViewGroup viewGroup;

    private EveryOnPlayerActivity mEveryOnPlayerActivity;

    private LinearLayout mListView;
    private ScrollView mScrollView;

    private LayoutInflater mlLayoutInflater;
    private ArrayList<EveryOn> mEveryOnDataList;

    private static final int HTTP_REQUEST_CC_CONTENT_DETAILS = 102;
    private static final int HTTP_REQUEST_CC_CONTENT_INFO = 103;

    /**
     * True from onPause until the next onResume, which resets it; setVideoTagContentData also
     * reads it while a pause is in progress.
     */
    private boolean isPauseClip = false;

    private ViewGroup mZappingLayer;

    private DmbVerticalAdsManager mClipVerticalAdsManager;

    private Handler mHandler;

    /**
     * Set in requestCcContentInfo to the first entry whose number equals the activity's selected
     * id; if no entry matches, it keeps its previous value.
     */
    private EveryOn mCurrentEveryOn;

    protected String getLogTag() {
        return LogUtils.makeLogTag(EveryOnPlayerFragment.class);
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
        ViewGroup root = (ViewGroup) inflater.inflate(getLayout(), container, false);
        viewGroup = root;
        init(root);
        return root;
    }

    protected int getLayout() {
        return R.layout.fragment_everyon_player;
    }

    protected void init(ViewGroup root) {
        LogUtils.LOGD(TAG, "init()");
        // This inflater builds one inc_everyon_channel_list row for each non-AD entry.
        mlLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHandler = new Handler();

        mListView = (LinearLayout) root.findViewById(R.id.everyon_channel_list);
        mScrollView = (ScrollView) root.findViewById(R.id.clip_player_scrollview);

        mZappingLayer = (ViewGroup) root.findViewById(R.id.layer_zapping_banner);
        // The banner layer's id is not the row id, so a tap on it only ever produces the offline
        // toast.
        mZappingLayer.setOnClickListener(this);

        mClipVerticalAdsManager = new DmbVerticalAdsManager(getActivity());
        // The manager gets the banner layer and the list container, so addNativeVerticalBanner can
        // later put the native banner inside the list.
        mClipVerticalAdsManager.onCreateGeneralAdHelpers(mZappingLayer, mListView);
        mClipVerticalAdsManager.setOnDmbVervicalAdsCallback(this);

        // If the host is another activity this stays null, and every step that checks it is
        // skipped.
        if (getActivity() instanceof EveryOnPlayerActivity) {
            mEveryOnPlayerActivity = (EveryOnPlayerActivity) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.LOGD(TAG, "onResume()" + isPauseClip);
        // The first banner appears after 1000 ms, and mVerticalBannerRunnable then reschedules
        // itself.
        callVerticalZappingBannerRunnable(1000);
        // onPause always sets the flag, so only a resume without an earlier pause, the first one,
        // reloads the list; later resumes just clear the flag. The load is posted, so it runs
        // after onResume returns.
        if (!isPauseClip) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestCcContentInfo();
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
        super.onStop();
        if (mHandler != null) {
            // Both pending runnables are dropped, so neither a banner rotation nor a scroll runs
            // while the fragment is stopped.
            mHandler.removeCallbacks(mVerticalBannerRunnable);
            mHandler.removeCallbacks(runScrollMove);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.LOGD(TAG, "onDestroy()");
        super.onStop();
        if (mListView != null) {
            mListView = null;
        }
        if (mClipVerticalAdsManager != null) {
            mClipVerticalAdsManager.onDestroyAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume reads this to skip the reload, and setVideoTagContentData reads it to choose
        // the player flag.
        isPauseClip = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(mVerticalBannerRunnable);
        }

        if (mClipVerticalAdsManager != null) {
            mClipVerticalAdsManager.onPauseAd();
        }
        hideZapping();
    }

    @Override
    public void onClick(final View v) {
        // The offline check comes first, so no row click is acted on without a network; if the
        // activity is null, the id check decides.
        if ((mEveryOnPlayerActivity != null) && (!mEveryOnPlayerActivity.isNetworkAvailable())) {
            mEveryOnPlayerActivity.showToast(R.string.msg_network_state_msg);
        } else if (v.getId() == R.id.everyon_channel_list_layout) {
            // 리스트
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The tag is the row's index in mEveryOnDataList, set when the row was built.
                    // When the AD placeholder sits at index 0, the first channel row carries tag
                    // 1.
                    int position = (Integer) v.getTag();
                    EveryOn everyOn = mEveryOnDataList.get(position);
                    // A selected AD entry leaves the selection and the list unchanged.
                    if (!everyOn.isContentsType(EveryOn.CONTENT_TYPE.AD)) {
                        mEveryOnPlayerActivity.setSelectCcContentId(everyOn.getNo());
                        requestCcContentInfo();
                    }
                }
            });

            // The scroll runs 500 ms later, after the posted rebuild has run ahead of it on the
            // same handler.
            mHandler.postDelayed(runScrollMove, 500);
        }
    }

    private void requestCcContentInfo() {
        LogUtils.LOGD(TAG, "requestCcContentInfo() ");

        if(mEveryOnPlayerActivity != null) {
            // The current video ad is cleared before any list data is read.
            mEveryOnPlayerActivity.clearVideoAd();
        }

        EveryOnListResponse everOnListResponse = EveryOnListManager.getInstance(mEveryOnPlayerActivity).getEverOnListResponse();

        if (everOnListResponse != null) {
            // A new list is built, so inserting the AD placeholder below does not change the
            // manager's own list.
            mEveryOnDataList = everOnListResponse.getList() == null ? null : new ArrayList<EveryOn>(everOnListResponse.getList());
            if (mEveryOnPlayerActivity != null && mEveryOnPlayerActivity.getSelectCcContentId() != null) {
                for (int i = 0; i < mEveryOnDataList.size(); i++) {
                    if (mEveryOnDataList.get(i).getNo().equals(mEveryOnPlayerActivity.getSelectCcContentId())) {
                        mCurrentEveryOn = mEveryOnDataList.get(i);
                        break;
                    }
                }
            }

            // When the native vertical banner is enabled and the list is not empty, an AD
            // placeholder goes in at index 0. This shifts every row index by one and adds one to
            // the channel count shown.
            if (mClipVerticalAdsManager.isCheckNativeVerticalBanner()) {
                if (mEveryOnDataList != null) {
                    if (mEveryOnDataList.size() > 0) {
                        EveryOn everOn = new EveryOn();
                        everOn.setContent_type(EveryOn.CONTENT_TYPE.AD.getType());
                        mEveryOnDataList.add(0, everOn);
                    }
                }
            }

            // The header shows the selected channel's icon, its EPG text or a fallback string, and
            // its name. The total count uses the list size, so it includes an AD placeholder if
            // one was added.
            if (mCurrentEveryOn != null) {
                // The icon is found by resource name, for example channel number 7 gives drawable
                // "ev_7". getIdentifier returns 0 when no such drawable exists.
                int resId = mEveryOnPlayerActivity.getResources().getIdentifier("ev_" + mCurrentEveryOn.getNo(), "drawable", mEveryOnPlayerActivity.getPackageName());
                ImageView channel_image = (ImageView) viewGroup.findViewById(R.id.list_icon_image);
                channel_image.setImageResource(resId);

                // 제목
                if (TextUtils.isEmpty(mCurrentEveryOn.getEpg())) {
                    ((TextView) viewGroup.findViewById(R.id.clip_player_content_name)).setText(mEveryOnPlayerActivity.getString(R.string.everyon_not_epg));
                } else {
                    ((TextView) viewGroup.findViewById(R.id.clip_player_content_name)).setText(mCurrentEveryOn.getEpg());
                }
                ((TextView) viewGroup.findViewById(R.id.clip_player_program_name)).setText(mCurrentEveryOn.getName());
                // 전체 채널수
                ((TextView) viewGroup.findViewById(R.id.everyon_all_channel_text)).setText("" + mEveryOnDataList.size());
            }

            // The video ad flags are reset, then the ads are hidden and shown again, so each
            // rebuild starts the video ad over.
            if (mEveryOnPlayerActivity != null) {
                mEveryOnPlayerActivity.setShowVideoAd(false);
                mEveryOnPlayerActivity.setTimeLineVideoAd(false);
                mEveryOnPlayerActivity.hideVideoAds();
                mEveryOnPlayerActivity.showVideoAds();
            }

            // Old rows are removed first, so rebuilding never duplicates them.
            mListView.removeAllViews();
            for (int i = 0; i < mEveryOnDataList.size(); i++) {
                EveryOn everyOn = mEveryOnDataList.get(i);
                View partListView = null;

                // An AD entry adds the native banner through the manager instead of inflating a
                // row, and it gets no tag or click listener.
                if (everyOn.isContentsType(EveryOn.CONTENT_TYPE.AD)) {
                    if (mClipVerticalAdsManager != null) {
                        mClipVerticalAdsManager.addNativeVerticalBanner();
                    }
                } else {
                    partListView = mlLayoutInflater.inflate(R.layout.inc_everyon_channel_list, null);
                    int resId = getResources().getIdentifier("ev_" + everyOn.getNo(), "drawable", getContext().getPackageName());
                    ImageView channelImageView = (ImageView) partListView.findViewById(R.id.list_icon_image);
                    channelImageView.setImageResource(resId);

                    // 제목
                    if (TextUtils.isEmpty(everyOn.getEpg())) {
                        ((TextView) partListView.findViewById(R.id.clip_player_content_name)).setText(getString(R.string.everyon_not_epg));
                    } else {
                        ((TextView) partListView.findViewById(R.id.clip_player_content_name)).setText(everyOn.getEpg());
                    }
                    ((TextView) partListView.findViewById(R.id.clip_player_program_name)).setText(everyOn.getName());

                    // The row matching the selected id gets its content name highlighted, and all
                    // other rows are set back to black; TextUtils.equals also handles a null id.
                    if (mEveryOnPlayerActivity != null) {
                        if (TextUtils.equals(mEveryOnPlayerActivity.getSelectCcContentId(), everyOn.getNo())) {
                            ((TextView) partListView.findViewById(R.id.clip_player_content_name)).setTextColor(Color.parseColor("#aa3300"));
                        } else {
                            ((TextView) partListView.findViewById(R.id.clip_player_content_name)).setTextColor(Color.parseColor("#000000"));
                        }
                    }

                    // onClick reads this index back to find the entry in mEveryOnDataList.
                    partListView.setTag(i);
                    partListView.setOnClickListener(this);
                    partListView.setVisibility(View.VISIBLE);
                    mListView.addView(partListView);
                }
            }

        }
    }

    /**
     * Returns true only when a current entry exists and either Wi-Fi is on or
     * PrefUtil.getFirstClipPopup is true. With showVideoAd it only resets the ad-success flag;
     * without it, it hands the entry's URL to the player. Otherwise it shows the network check or
     * the select-content error. Any exception is logged and the result stays false.
     */
    public boolean setVideoTagContentData(boolean showVideoAd) {
        LogUtils.LOGD(TAG, "EveryOnPlayerFragment setVideoTagContentData()" + "showVideoAd: " + showVideoAd);
        boolean validContentData = false;
        try {
            if (mCurrentEveryOn != null) {
                if (showVideoAd) {

                    if (UIHelper.createInstance(mEveryOnPlayerActivity).isWifi() || PrefUtil.getFirstClipPopup(getActivity())) {

                        if (mEveryOnPlayerActivity != null) {
                            mEveryOnPlayerActivity.setSuccessVideoAd(false);
                        }
                        validContentData = true;
                    } else {
                        mEveryOnPlayerActivity.showNetworkCheck();
                    }
                } else {

                    if (UIHelper.createInstance(mEveryOnPlayerActivity).isWifi() || PrefUtil.getFirstClipPopup(getActivity())) {

                        // The second argument equals isPauseClip, so a call made while paused
                        // passes true and one made while active passes false.
                        if (!isPauseClip) {
                            mEveryOnPlayerActivity.setVideoTagPlayerContentData(mCurrentEveryOn.getUrl(), false);
                        } else {
                            mEveryOnPlayerActivity.setVideoTagPlayerContentData(mCurrentEveryOn.getUrl(), true);
                        }
                        validContentData = true;
                    } else {
                        mEveryOnPlayerActivity.showNetworkCheck();
                    }
                }
            } else {
                if (mEveryOnPlayerActivity != null) {
                    mEveryOnPlayerActivity.showSelectContentsIdError();
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
        return validContentData;
    }

    /**
     * Only logs the request code, and no request code has a case of its own.
     */
    public void onFailure(final int requestCode, final String errorMessage) {
        LogUtils.LOGD(TAG, "onFailure() requestCode :" + requestCode);
        if (!isPauseClip) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    }

    /**
     * Ad show, hide and error callbacks are accepted but have no effect on this fragment.
     */
    @Override
    public void OnShowingAd(int pAdsType, Object pAdHelper) {

    }

    @Override
    public void OnHideAd(int pAdsType, Object pAdHelper) {

    }

    @Override
    public void OnErrorAds(int pAdsType, Object pAdHelper, int pErrorCode) {

    }

    /**
     * Removing before posting keeps at most one banner run pending, so repeated calls only reset
     * the delay.
     */
    public void callVerticalZappingBannerRunnable(long lTime) {
        LogUtils.LOGD(TAG, "callZappingChanngeRunnable " + " lTime:" + lTime);
        mHandler.removeCallbacks(mVerticalBannerRunnable);
        mHandler.postDelayed(mVerticalBannerRunnable, lTime);
    }

    /**
     * Brings the channel list back to its top after a row is selected.
     */
    private Runnable runScrollMove = new Runnable() {
        @Override
        public void run() {
            mScrollView.scrollTo(0, 0);
        }
    };

    /**
     * Picks the banner network from the runtime type of the manager's current Zapping and shows
     * that banner; a type not listed here shows nothing.
     */
    private Runnable mVerticalBannerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Zapping zapping = null;

                if (mClipVerticalAdsManager != null) {
                    Zapping currentZapping = mClipVerticalAdsManager.getZappingVerticalBanner(null);

                    if (currentZapping instanceof CriteoZapping) {
                        mClipVerticalAdsManager.showCriteoBanner();
                    } else if (currentZapping instanceof AdmobZapping) {
                        mClipVerticalAdsManager.showAdmobBanner();
                    } else if (currentZapping instanceof FacebookZapping) {
                        mClipVerticalAdsManager.showFacebookBanner();
                    } else if (currentZapping instanceof InmobiZapping) {
                        mClipVerticalAdsManager.showInmobiBanner();
                    } else if (currentZapping instanceof AdpopZapping) {
                        mClipVerticalAdsManager.showAdpopBanner();
                    } else if (currentZapping instanceof AdfitZapping) {
                        mClipVerticalAdsManager.showAdfitBanner();
                    } else if (currentZapping instanceof CaulyZapping) {
                        mClipVerticalAdsManager.showCaulyBanner();
                    } else if (currentZapping instanceof MezzoZapping) {
                        mClipVerticalAdsManager.showMezzzoBanner();
                    } else if (currentZapping instanceof FenneraZapping) {
                        mClipVerticalAdsManager.showFenneraBanner();
                    }

                }
                LogUtils.LOGD(TAG, "mVerticalBannerRunnable " + "zapping :" + zapping);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "mVerticalBannerRunnable Exception :" + e);
            }

            // This runs outside the try, so the rotation goes on even after an exception, at the
            // interval set by the application's banner time.
            callVerticalZappingBannerRunnable(SmartDMBApplication.getInstance().getBannerTime());
        }
    };

    @SuppressLint("InlinedApi")
    private void hideZapping() {
        LogUtils.LOGD(TAG, "hideZapping() ");
        try {
            if (mClipVerticalAdsManager != null) {
                mClipVerticalAdsManager.hideAd();
            }
        }catch(Exception e) {
            LogUtils.LOGE(TAG, "hideZapping Exception",e);
        }
    }

}
