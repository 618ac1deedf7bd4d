/*
 * Shows one house ad, a Zapping object, as a banner row inside a parent view group supplied by the
 * ad framework, and routes taps on it to the hosting screen. onCreateGeneralAd must run first
 * because it stores the parent and the layout inflater. showAd(Object) then inflates a fresh
 * container into the parent, fills it with the zapping's thumbnail and description, and reports
 * showing or error through the base helper's notify methods. hideAd and onDestroyAd empty and hide
 * the container, and onClick dispatches on the type of the context the helper was built with.
 */
package com.tordenix.android.dmb.ads.house;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.ClipHomeActivity;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

public final class HouseBannerAdHelper extends GeneralAdBaseHelper implements View.OnClickListener {

    private static final String TAG = "HouseBannerAdHelper";

    private LayoutInflater mlLayoutInflater;
    private ViewGroup mParentAdView;
    /**
     * Inner view group that receives the banner row; set by createBannerView and nulled by
     * removeAdBanner, which makes later removals no-ops until the next build.
     */
    private ViewGroup mAdView;
    private View mLoadingProgressBar;
    /**
     * Last container added to the parent, kept so the next createBannerView can detach it before
     * adding a new one.
     */
    private View mInflateView;

    /**
     * Zapping shown most recently; onClick reads it, so a tap acts on the last ad passed to
     * showAd.
     */
    private Zapping mCurrentZapping;

    public HouseBannerAdHelper(Context pContext) {
        super(pContext);
    }

    /**
     * Clearing mAdView keeps a view from an earlier parent from being reused; the inflater
     * obtained here is needed by both build methods.
     */
    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");
        this.mParentAdView = pParentAdView;
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mAdView = null;
    }

    // Custom Setter
    public void setParentAdView(ViewGroup pParentAdView) {
        this.mParentAdView = pParentAdView;
    }

    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
    }

    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
    }

    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        removeAdBanner();
    }

    @Override
    public void onBackPressedAd() {
        LogUtils.LOGD(TAG, "onBackPressedAd() :: Do Nothing!!");
    }

    @Override
    public void onConfigurationChangedAd(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChangedAd() :: Do Nothing!!");
    }

    @Override
    public void onActivityResultAd(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + requestCode + ", resultCode - " + resultCode);

    }

    @Override
    public void showAd() {
        LogUtils.LOGD(TAG, "showAd()");
    }

    /**
     * Zapping 객체로 배너를 생성하여 보여준다.
     *
     * @param pAdView 보여줄 Zapping 객체
     */
    public void showAd(Object pAdView) {
        LogUtils.LOGD(TAG, "showAd()" + pAdView);
        try {
            // The container is built before the type check, so a non-Zapping argument still adds
            // an inflated layout before hideAd clears it. Each call replaces the layout added by
            // the previous call. If building fails, AdsErrorException is caught below and reported
            // through notifyOnErrorAds.
            createBannerView();

            if (pAdView instanceof Zapping) {
                mCurrentZapping = (Zapping) pAdView;
                // mAdView is null when the inflated layout has no house_native_view, in which case
                // the container stays empty and neither showing nor error is reported.
                if(mAdView != null){
                    createHouseZappingBanner();
                }
            } else {
                // Any other argument type clears the banner and reports an error for the native
                // house ad type.
                hideAd();
                notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE, mParentAdView);
            }
        } catch (Exception ex) {
            LogUtils.LOGE(TAG, "showAd() occurred Exception!", ex);
            notifyOnErrorAds(AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE, mParentAdView);
        }
    }

    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");
        removeAdBanner();
    }

    /**
     * AdViewFragment Inflating 및 View 설정
     *
     * @throws AdsErrorException VIEW_NOT_INVALID
     */
    private void createBannerView() throws AdsErrorException {
        LogUtils.LOGD(TAG, "createBannerView(Object pAdView)");

        try {
            if(mParentAdView == null) {
                LogUtils.LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");

                // Ad Runner 생성 실패 처리 && Ad 객체 제거
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }

            // Detaching the previous container keeps repeated showAd calls from stacking rows in
            // the parent.
            if (mInflateView != null && mInflateView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mInflateView.getParent()).removeView(mInflateView);
            }

            // Inflated with no root, so the container is added below with the parent's default
            // layout params.
            View inflateView = mlLayoutInflater.inflate(R.layout.item_long_list_ad_layout, null);
            mLoadingProgressBar = inflateView.findViewById(R.id.pb_loading_native_view);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
            }

            mAdView = (ViewGroup) inflateView.findViewById(R.id.house_native_view);


            mParentAdView.addView(inflateView);
            mInflateView = inflateView;
            // A parent that was hidden earlier is shown again for the new banner.
            if (mParentAdView.getVisibility() == View.GONE
                    || mParentAdView.getVisibility() == View.INVISIBLE) {
                mParentAdView.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            // Any failure, such as a missing inflater, tears down what was built and is rethrown
            // as AdsErrorException for showAd to report.
            LogUtils.LOGE(TAG, "createBannerView() occurred Exception!", e);
            removeAdBanner();

            // Ad Runner 생성 실패 처리 && Ad 객체 제거
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }

    /**
     * Builds the row: the thumbnail loads from the URL derived from img_url, the description
     * becomes the title, and link_url is stored as the view tag; the showing notification fires
     * before the view log starts.
     */
    private void createHouseZappingBanner() {
        if(mCurrentZapping != null){
            View view = mlLayoutInflater.inflate(R.layout.ad_house_long_list_item, null);
            ImageView imThumb = (ImageView) view.findViewById(R.id.clip_thumbnail);
            TextView title = (TextView) view.findViewById(R.id.clip_contents_name);
            GlideImageLoader.loadImage(mContext, HttpRequestWorker.getImageUrl(mCurrentZapping.getImg_url()), imThumb);
            title.setText(mCurrentZapping.getBnr_desc());
            view.setTag(mCurrentZapping.getLink_url());
            view.setOnClickListener(this);
            mAdView.addView(view);
            mAdView.setVisibility(View.VISIBLE);

            notifyOnShowingAds(AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE, null);


            try {
                        // The view is logged on a separate daemon thread with the zapping seq and
                        // the flags "N" and "V"; a failure to start it is only logged.
                        Thread lTheadBannerLog = new Thread(new HomeActivity.BannerLogRunnable(mContext,  null,
                                String.valueOf(mCurrentZapping.getSeq()), "N", "V"));
                        lTheadBannerLog.setDaemon(true);
                        lTheadBannerLog.start();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
            }

        }
    }


    /**
     * Empties and hides mAdView and its direct parent, then drops the reference; the container
     * itself stays attached to the parent until the next createBannerView detaches it.
     */
    private void removeAdBanner() {
        LogUtils.LOGD(TAG, "removeAdBanner()");
        if (mAdView != null) {
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");
            try {
                mAdView.removeAllViews();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "removeAdBanner() - StopService() occurred Exception!", e);
            }

            // 부모 View 숨김 처리
            try {
                LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");

                ViewGroup lLinearLayout = (ViewGroup) mAdView.getParent();
                if (lLinearLayout != null) {
                    mAdView.setVisibility(View.GONE);
                    lLinearLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
            }
            mAdView = null;
        } else {
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
        }
    }


    /**
     * PlayerActivity and ClipPlayerActivity handle the tap themselves with the banner type,
     * checked in that order; ClipHomeActivity goes through HouseHomeBannerListener and logs a
     * click ("C") with the banner type on a daemon thread; any other context ignores the tap.
     */
    @Override
    public void onClick(View v) {
        if(mCurrentZapping != null){
            if(mContext instanceof  PlayerActivity){
                ((PlayerActivity) mContext).onClickZappingAction(mCurrentZapping.getBnr_type(), mCurrentZapping);
            }else if(mContext instanceof ClipPlayerActivity){
                ((ClipPlayerActivity) mContext).onClickZappingAction(mCurrentZapping.getBnr_type(), mCurrentZapping);
            }else if(mContext instanceof ClipHomeActivity){

                new HouseHomeBannerListener(mContext).onClickEventBannerAction(mCurrentZapping, null);

                try {
                    Thread lTheadBannerLog = new Thread(new HomeActivity.BannerLogRunnable(mContext,  null,
                            String.valueOf(mCurrentZapping.getSeq()), mCurrentZapping.getBnr_type(), "C"));
                    lTheadBannerLog.setDaemon(true);
                    lTheadBannerLog.start();
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }
            }
        }
    }
}
