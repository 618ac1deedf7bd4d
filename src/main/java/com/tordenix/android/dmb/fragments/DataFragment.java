/*
 * Hosts one child fragment in the player's data area and owns a vertical ad manager.
 * onChannelSelected loads the channel list asynchronously. A type-4 channel gets a
 * ProgramInfoTcGoodsFragment; any other channel gets a ProgramInfoFragment carrying its homepage
 * URL. replace commits the child into R.id.data through the child fragment manager. HD, layer and
 * zapping events go to the current child; channel-list and first-showing events go to it only in
 * portrait. The ad manager is built in the constructor or on attach, resumed and paused with the
 * fragment, and destroyed and dropped on detach; its callbacks route native ads and house-vertical
 * errors to the player activity.
 */
package com.tordenix.android.dmb.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.tordenix.android.dmb.ads.DmbVerticalAdsManager;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.Channels;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;

public class DataFragment extends BaseFragment {
    private String TAG = getLogTag();
    /**
     * The last child built by onChannelSelected; it is assigned even when replace skips the commit
     * because this fragment is not added.
     */
    private BaseFragment fragment;
    private DmbVerticalAdsManager mDmbVerticalAdsManager;

    @Override
    protected String getLogTag() {
        return LogUtils.makeLogTag(DataFragment.class);
    }


    public static String getFragmentTag() {
        return "DataFragment";
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_data;
    }

    /**
     * The system uses the no-argument constructor when it recreates the fragment; the ad manager
     * is then created in onAttach.
     */
    public DataFragment() {
    }

    public DataFragment(Context pContext){
        mDmbVerticalAdsManager = new DmbVerticalAdsManager(pContext);
        mDmbVerticalAdsManager.setOnDmbVervicalAdsCallback(mOnDmbVerticalAdsCallback);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.LOGD(TAG, "onAttach()");

        // Covers the no-argument constructor path and a reattach after onDetach has set the
        // manager to null.
        if(mDmbVerticalAdsManager == null){
            mDmbVerticalAdsManager = new DmbVerticalAdsManager(activity);
            mDmbVerticalAdsManager.setOnDmbVervicalAdsCallback(mOnDmbVerticalAdsCallback);
        }
    }


    @Override
    public void onDestroyView() {
        LogUtils.LOGD(TAG, "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mDmbVerticalAdsManager != null ){
            mDmbVerticalAdsManager.onResumeAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mDmbVerticalAdsManager != null ){
            mDmbVerticalAdsManager.onPauseAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.LOGD(TAG, "onDetach()");

        if(mDmbVerticalAdsManager != null ){
            // Destroyed and set to null, so a later attach builds a fresh manager.
            mDmbVerticalAdsManager.onDestroyAd();
            mDmbVerticalAdsManager = null;
        }
    }

    protected DmbVerticalAdsManager.OnDmbVerticalAdsCallback mOnDmbVerticalAdsCallback = new DmbVerticalAdsManager.OnDmbVerticalAdsCallback() {
        @Override
        public void OnShowingAd(int pAdsType,Object pAdHelper) {
            LogUtils.LOGD(TAG,"OnShowingAd() :: pAdsType - "+pAdsType+",pAdHelper - "+pAdHelper);

            // Only the AdMob, Taboola and MoPub native types are passed to the player activity;
            // any other ad type is only logged.
            switch (pAdsType){
                case AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE:
                case AdsHelperFactory.GENERAL_AD_TABOOLA_NATIVE:
                case AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE:
                    getPlayerActivity().OnShowingAd(pAdsType,pAdHelper);
                    break;
            }
        }

        @Override
        public void OnHideAd(int pAdsType,Object pAdHelper) {

            LogUtils.LOGD(TAG,"OnHideAd()  :: pAdsType - "+pAdsType+",pAdHelper - "+pAdHelper);

        }

        @Override
        public void OnErrorAds(int pAdsType,Object pAdHelper,int pErrorCode) {
            LogUtils.LOGD(TAG,"OnErrorAds() :: pAdsType - "+pAdsType+", pErrorCode - "+pErrorCode);

            switch (pAdsType){
                // A house vertical ad error calls callVerticalZappingBannerRunnable(false); errors
                // for every other type are only logged.
                case AdsHelperFactory.GENERAL_AD_HOUSE_VERTICAL:
                    getPlayerActivity().callVerticalZappingBannerRunnable(false);
                    break;
            }
        }
    };

    /**
     * The latest selection; the asynchronous channel-load callback compares against it to drop
     * stale results.
     */
    private DMBChannel dmbChannel;
    private Zapping zapping;

    public void onChannelSelected(PlayerActivity pPlayerActivity,DMBChannel pDMBChannel, Zapping zapping) {
        // The fields are stored before the null check, so a null channel still replaces
        // dmbChannel, and any load still in flight then sees a mismatch and returns.
        this.mPlayerActivity = pPlayerActivity;
        this.dmbChannel = pDMBChannel;
        this.zapping = zapping;

        if (null == pDMBChannel) {
            return;
        }

        SmartDMBApplication app = (SmartDMBApplication) pPlayerActivity.getApplicationContext();

        if (null == app) {
            return;
        }

        app.getChannelsWithListener(new SmartDMBApplication.ChannelsLoadListener() {
            @Override
            public void onChannelsLoad(Channels pChanell) {
                // Identity guard against stale loads. For example, if channel A is selected and
                // then B before the list arrives, A's callback sees dmbChannel == B and returns
                // without touching the child.
                if (pDMBChannel != dmbChannel) {
                    return;
                }

                if (pDMBChannel.getType() == 4) {
                    if (null != mPlayerActivity) {
                        try {
                            // The tc goods timer is reset first; a failure there is logged and
                            // does not stop the child from being created.
                            TcGoodsListManager.getInstance(mPlayerActivity).resetTcgoodsTime();
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "", e);
                        }

                        fragment = new ProgramInfoTcGoodsFragment(dmbChannel, DataFragment.this.zapping, pDMBChannel.getSyncId());

                        fragment.setArguments(new Bundle());
                        replace(fragment);
                    }

                } else {
                    Channel _channel = pChanell.findBySyncID(pDMBChannel.getSyncId());
                    // Unlike type-4 channels, this branch builds the child even when
                    // mPlayerActivity is null.
                    fragment = new ProgramInfoFragment(dmbChannel, DataFragment.this.zapping, _channel.isEpgSupport());
                    final Bundle args = new Bundle();
                    // The homepage URL is stored under ChannelWebFragment's URL key.
                    args.putString(ChannelWebFragment.KEY_ARGUMENTS_URL, _channel.getHompageUrl());
                    fragment.setArguments(args);
                    replace(fragment);
                }

                // Runs after either branch, including when the type-4 branch skipped creating a
                // child.
                if ( null != mPlayerActivity ) {
                    mPlayerActivity.callVerticalZappingBannerRunnable(false);
                }
            }
        });
    }

    /**
     * Expects the other overload to have run first, so that dmbChannel and the player activity are
     * set. It updates the EPG flag and reuses an existing ProgramInfoFragment; otherwise it builds
     * a new one without arguments. Home shopping channels are left unchanged.
     */
    public void onChannelSelected(boolean bEpgSupport) {
        dmbChannel.setEpgSupport(bEpgSupport);

        Channels channels = ((SmartDMBApplication) getPlayerActivity().getApplicationContext()).getChannels();
        Channel channel = channels.findBySyncID(dmbChannel.getSyncId());

        if (!channel.isHomeShoppingChannel()) {
            if (fragment != null && fragment instanceof ProgramInfoFragment) {
                fragment.onChannelSelected(dmbChannel);
            } else {
                fragment = new ProgramInfoFragment(dmbChannel, zapping, dmbChannel.isEpgSupport());
                replace(fragment);
            }
        }
    }

    /**
     * @param pHDActivate HD On / Off
     */
    @Override
    public void onOffHDBtn(boolean pHDActivate) {
        super.onOffHDBtn(pHDActivate);
        LogUtils.LOGD(TAG, "onOffHDBtn.fragment - " + fragment);
        if (fragment != null) {
            fragment.onOffHDBtn(pHDActivate);
        }
    }

    @Override
    public void onLayerChanged(boolean show) {
        super.onLayerChanged(show);
        LogUtils.LOGD(TAG, "onLayerChanged.fragment - " + fragment);
        if (fragment != null) {
            fragment.onLayerChanged(show);
        }
    }

    @Override
    public void onZappingChanged(Zapping zapping) {
        super.onZappingChanged(zapping);
        LogUtils.LOGD(TAG, "onZappingChanged.fragment - " + fragment);
        if (fragment != null) {
            fragment.onZappingChanged(zapping);
        }
    }

    /**
     * 채널 리스트가 Hide 될 경우
     * 세로 화면이면 하위 Fragment 에 전달한다.
     */
    @Override
    public void onChannelListHide(Context context) {
        super.onChannelListHide(context);
        LogUtils.LOGD(TAG, "onChannelListHide.fragment - " + fragment);
        if (fragment != null) {
            // Landscape skips forwarding, so the child only reacts to channel-list visibility in
            // portrait.
            if(isPortrait()){
                    fragment.onChannelListHide(mPlayerActivity);
            }
        }
    }

    @Override
    public void onChannelListShow(Context context) {
        super.onChannelListShow(context);
        LogUtils.LOGD(TAG, "onChannelListShow.fragment - " + fragment);
        if (fragment != null) {
            if(isPortrait()){
                    fragment.onChannelListShow(mPlayerActivity);
            }
        }

    }


    /**
     * BaseFragment 의 메소드를 재정의하여,
     * 세로 화면이면 하위 Fragment 에 전달한다.
     */
    @Override
    protected void onFirstShowingFragmentAfterZappingChange(Context context) {
        super.onFirstShowingFragmentAfterZappingChange(context);
        if (fragment != null) {
            if(isPortrait()){
                    fragment.onFirstShowingFragmentAfterZappingChange(context);
            }
        }
    }

    private void replace(BaseFragment pFragment) {
        // Skips the replacement when the fragment is not attached, because getChildFragmentManager has
        // nothing to commit to.
        if (isAdded() == false) {
            return;
        }
        try {
            FragmentTransaction _ft = getChildFragmentManager().beginTransaction();
            // Both child kinds are committed under the same "ProgramInfoFragment" tag.
            _ft.replace(R.id.data, pFragment, "ProgramInfoFragment");
            // Allows state loss because this can be reached from the asynchronous channel-load
            // callback after the activity has saved its state; failures are logged, not thrown.
            _ft.commitAllowingStateLoss();
        } catch (Exception ex) {
            LogUtils.LOGE(getLogTag(), "", ex);
        }
    }

    public DmbVerticalAdsManager getDmbVerticalAdsManager(){
        return mDmbVerticalAdsManager;
    }
}
