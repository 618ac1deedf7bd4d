/*
 * Wraps a Taboola widget in the app's GeneralAdBaseHelper ad lifecycle. onCreateGeneralAd records
 * the parent container and either adopts a caller-supplied TaboolaWidget or leaves mAdView null.
 * showAd then fetches content, first building a widget inside an inflated layout when none exists.
 * Resume refreshes the widget and pause resets it. Destroy, hide and a failed load all end in
 * removeAdBanner, which detaches the views and nulls mAdView and mAdLayout, so the next showAd
 * builds a fresh widget. onCreateGeneralAd must run first, because building needs the inflater and
 * the parent it stores.
 */
package com.tordenix.android.dmb.ads.taboola;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.ads.base.AdsErrorException;
import com.tordenix.android.dmb.ads.base.GeneralAdBaseHelper;
import com.tordenix.android.dmb.core.lib.Build;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaDetectAdEventsListener;
import com.taboola.android.listeners.TaboolaEventListener;

public final class TaboolaNativeAdHelper extends GeneralAdBaseHelper implements TaboolaEventListener, TaboolaDetectAdEventsListener{
    private static final String TAG = TaboolaNativeAdHelper.class.getSimpleName();
    /**
     * Substring that isModel looks for in Build.MODEL; on a match the widget's container gets
     * extra right padding.
     */
    private final String AD_RESIZE_MODEL="SM-N915";
    /**
     * Null before creation and after removeAdBanner; showAd uses that null as its signal to build
     * a new widget.
     */
    private TaboolaWidget mAdView;
    private LayoutInflater mlLayoutInflater;
    /**
     * Stored by onCreateGeneralAd; building a widget without a supplied one throws when this is
     * null.
     */
    private ViewGroup mParentAdView;
    /**
     * Only set on the built path; it stays visible until taboolaViewResizeHandler reports a
     * positive height.
     */
    private View mLoadingProgressBar;
    /**
     * Inflated wrapper around a built widget, kept so removeAdBanner can detach it from the
     * parent; it stays null when a widget was supplied.
     */
    private View mAdLayout;


    public TaboolaNativeAdHelper(Context context) {
        super(context);
    }
    @Override
    public void onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "onCreateGeneralAd(ViewGroup pParentAdView, Object pAdView)");
        // The parent is stored in both branches, so a later showAd can build into it even when no
        // widget was passed.
        mParentAdView = pParentAdView;
        // The instanceof test alone already rejects null, so any non-widget object also lands in
        // the else branch.
        if(pAdView != null && pAdView instanceof TaboolaWidget) {
            mAdView = (TaboolaWidget) pAdView;
            mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            createBannerView(pAdView);
        }else{
            // createBannerView(null) relies on the inflater set here.
            mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mAdView=null;
        }
    }
    @Override
    public void onResumeAd() {
        LogUtils.LOGD(TAG, "onResumeAd()");
        try {
            if (mAdView != null) {
                // Resume reloads the widget's content; pause below only resets it and keeps the
                // object, so the same widget is reused.
                mAdView.refresh();
            } else {
                LogUtils.LOGD(TAG, "onResumeAd() :: mAdView is Null!");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onResumeAd() occurred Exception!", e);
        }
    }
    @Override
    public void onPauseAd() {
        LogUtils.LOGD(TAG, "onPauseAd()");
        try{
            if(mAdView!=null){
                mAdView.reset();
            } else{
                LogUtils.LOGD(TAG, "onPauseAd() :: mAdView is Null!");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onPauseAd() occurred Exception!", e);
        }
    }
    @Override
    public void onDestroyAd() {
        LogUtils.LOGD(TAG, "onDestroyAd()");
        // Unlike pause, destroy also detaches the views and drops the widget reference.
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
    public void onActivityResultAd(int pRequestCode, int pResultCode, Intent pIntent) {
        LogUtils.LOGD(TAG, "onActivityResultAd() :: requestCode - " + pRequestCode + ", resultCode - " + pResultCode);
    }
    @Override
    public void showAd() {
        LogUtils.LOGD(TAG, "showAd()");
        // With a widget present, only a content fetch is needed; otherwise one is built first.
        if(mAdView!=null) {
            LogUtils.LOGD(TAG, "showAd() :: mAdView is Not Null!");
            try {
                mAdView.fetchContent();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "showAd() - StartService() occurred Exception!", e);
            }
        }else {
            LogUtils.LOGD(TAG, "showAd() :: mAdView is Null!");
            try {
                // If building fails, the AdsErrorException skips fetchContent and is only logged
                // here, so showAd never throws.
                createBannerView(null);
                mAdView.fetchContent();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "showAd() occurred Exception!", e);
            }
        }
    }
    @Override
    public void hideAd() {
        LogUtils.LOGD(TAG, "hideAd()");
        try{
            // Does nothing when there is no widget; removeAdBanner resets it again before
            // detaching it.
            if(mAdView!=null){
                mAdView.reset();
                removeAdBanner();
            }
        } catch (Exception e){
            LogUtils.LOGE(TAG, "hideAd() occurred Exception!", e);
        }
    }
    /**
     * Three paths: null builds a new widget inside an inflated layout added to mParentAdView; a
     * TaboolaWidget is adopted as is; anything else removes the current banner and throws
     * AdsErrorException.
     */
    public void createBannerView(Object pAdView) throws AdsErrorException {
        LogUtils.LOGD(TAG, "createBannerView(Object pAdView)");
        try {
            if (pAdView == null) {
                // Without a supplied widget, a parent is needed to attach the new layout.
                if(mParentAdView==null) {
                    LogUtils.LOGE(TAG, "createBannerView() :: pAdView && mParentAdView is Null! - 광고를 생성할 수 없습니다.");
                    throw new AdsErrorException("VIEW_NOT_INVALID");
                }
                // Inflating with a null root means the root's own layout attributes are not
                // resolved against a parent; addView below attaches it with default parameters.
                View layout=mlLayoutInflater.inflate(R.layout.item_long_list_ad_layout, null);
                mLoadingProgressBar = layout.findViewById(R.id.pb_loading_native_view);
                // The spinner covers the gap until the widget reports a real height through the
                // resize callback.
                if(mLoadingProgressBar!=null)
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                mAdView = new TaboolaWidget(mContext);
                mAdView.setPublisher("smartdmb-smartdmbapp")
                        .setMode("thumbnails-a")
                        .setPageType("video")
                        .setPlacement("App Below Video Thumbnails");
                // Both listeners are this helper, so resize, click, receive and fail events come
                // back to the handlers at the end of this class.
                mAdView.setTaboolaEventListener(this);
                mAdView.setTaboolaDetectAdEventsListener(this);
                LinearLayout linearLayout=(LinearLayout)layout.findViewById(R.id.taboola_native_view);
                // The 22 dp pad is converted with the screen density, for example 22 × 3.0 = 66
                // px, and truncated to int.
                if(isModel()) {
                    linearLayout.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, mContext.getResources().getDisplayMetrics()), 0);
                }
                linearLayout.addView(mAdView);
                linearLayout.setVisibility(View.VISIBLE);
                // mAdLayout is stored right after attaching, so removeAdBanner can detach exactly
                // this layout.
                mParentAdView.addView(layout);
                mAdLayout = layout;
                // A parent hidden earlier is made visible again, or the new ad would not show.
                if (mParentAdView.getVisibility() == View.GONE || mParentAdView.getVisibility() == View.INVISIBLE) {
                    mParentAdView.setVisibility(View.VISIBLE);
                }
            } else if (pAdView instanceof TaboolaWidget) {
                // An adopted widget is not added to any view here; where it sits in the hierarchy
                // stays with the caller.
                mAdView = (TaboolaWidget) pAdView;
                mAdView.setTaboolaEventListener(this);
                mAdView.setTaboolaDetectAdEventsListener(this);
                if (mAdView.getVisibility() == View.GONE || mAdView.getVisibility() == View.INVISIBLE) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }else{
                LogUtils.LOGE(TAG, "createBannerView() :: INVALID_ADVIEW");
                removeAdBanner();
                throw new AdsErrorException("VIEW_NOT_INVALID");
            }
        }catch (Exception e) {
            LogUtils.LOGE(TAG, "createBannerView() occurred Exception!", e);
            removeAdBanner();
            throw new AdsErrorException("VIEW_NOT_INVALID");
        }
    }
    private boolean isModel(){
        // Matches by containment, so any model string that includes the constant counts.
        if(Build.MODEL.contains(AD_RESIZE_MODEL)) {
            return true;
        }else
            return false;
    }

    /**
     * Idempotent: once mAdView is null, later calls only log.
     */
    private void removeAdBanner() {
        LogUtils.LOGD(TAG, "removeAdBanner()");
        if (mAdView != null) {
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is NOT Null");

            try {
                // Reset runs in its own try, so a failing reset still lets the views be detached.
                mAdView.reset();
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "removeAdBanner() - StopService() occurred Exception!", e);
            }

            try{
                if (mParentAdView != null ) {
                    LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is NOT Null");
                    mAdView.setVisibility(View.GONE );
                    // removeView has no effect when the widget is not a direct child, as with a
                    // built widget inside its layout; removing mAdLayout then detaches it.
                    mParentAdView.removeView(mAdView);
                    if (mAdLayout != null) {
                        mParentAdView.removeView(mAdLayout);
                    }
                }else{
                    LogUtils.LOGD(TAG, "removeAdBanner() :: pParentView is Null");
                    // Without a stored parent, the widget is detached from whatever view currently
                    // holds it, if any.
                    ViewGroup pParentView=(ViewGroup)mAdView.getParent();
                    if (pParentView!=null){
                        mAdView.setVisibility(View.GONE);
                        pParentView.removeView(mAdView);
                    }
                }
            }catch (Exception e){
                LogUtils.LOGE(TAG, "removeAdBanner() - removeView() occurred Exception!", e);
            }
            // Cleared even if detaching threw, so the next showAd always rebuilds.
            mAdView = null;
            mAdLayout = null;
        } else {
            LogUtils.LOGD(TAG, "removeAdBanner() :: mAdView is Null");
        }
    }
    @Override
    public boolean taboolaViewItemClickHandler(String itemURL, boolean isOrganic) {
        LogUtils.LOGD(TAG, "taboolaViewItemClickHandler() :: " +itemURL+","+isOrganic);
        return false;
    }
    @Override
    public void taboolaViewResizeHandler(TaboolaWidget taboolaView, int height) {
        LogUtils.LOGD(TAG, "taboolaViewResizeHandler() :: " +taboolaView+","+height);
        // A height of zero or less leaves the spinner showing; the first positive height hides it.
        if (height>0 && mLoadingProgressBar!=null){
            mLoadingProgressBar.setVisibility(View.GONE);
        }

    }
    @Override
    public void onTaboolaDidReceiveAd(TaboolaWidget taboolaWidget) {
        LogUtils.LOGD(TAG, "onTaboolaDidReceiveAd() :: " + taboolaWidget);
    }
    @Override
    public void onTaboolaDidFailAd(String errorMsg) {
        LogUtils.LOGD(TAG, "onTaboolaDidFailAd() :: " + errorMsg);
        hideAd();
    }
}
