/*
 * Shows a shopping web page for the selected channel in the player screen, with the current
 * program's title and time and a zapping banner below it. init builds the views, removes other web
 * fragments, sends a menu history log on a background thread, and then loads the page named in the
 * fragment arguments through setWebViewPopup. setWebViewPopup retries every 100 ms on the shared
 * Handler until the fragment is resumed, added and visible. onZappingChanged picks either the
 * vertical ads manager or an image banner by the zapping's subtype, and hideZapping resets both.
 * onStop cancels a pending retry and clears the banner layer.
 */
package com.tordenix.android.dmb.fragments;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.ZappingImageManager;
import com.tordenix.android.dmb.core.model.AdfitZapping;
import com.tordenix.android.dmb.core.model.AdmobZapping;
import com.tordenix.android.dmb.core.model.AdpopZapping;
import com.tordenix.android.dmb.core.model.CaulyZapping;
import com.tordenix.android.dmb.core.model.CriteoZapping;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.InmobiZapping;
import com.tordenix.android.dmb.core.model.ProgramInfo;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

import java.io.FileNotFoundException;

public class ProgramInfoShoppingFragment extends BaseProgramInfoFragment implements View.OnClickListener {

    /**
     * Set in the field initializer from getLogTag, which this class overrides to build the tag for
     * its own class.
     */
    private String TAG = getLogTag();

    @Override
    protected String getLogTag() {
        return LogUtils.makeLogTag(ProgramInfoShoppingFragment.class);
    }


    /**
     * Argument keys: TITLE goes to the default web view setup, URL is the page loaded, and HELP
     * set to true stops the back key from stepping through the page history.
     */
    public static final String KEY_ARGUMENTS_TITLE = "TITLE";
    public static final String KEY_ARGUMENTS_URL = "URL";
    public static final String KEY_ARGUMENTS_HELP = "HELP";

    /**
     * The channel is stored again after super; if it is null, onZappingChanged returns at once and
     * the init log sends a null sync id.
     */
    public ProgramInfoShoppingFragment(DMBChannel ch, Zapping zapping, boolean isEpgSupport) {
        super(ch, zapping, isEpgSupport);
        mSelectedDMBChannel = ch;
    }

    public ProgramInfoShoppingFragment() {
        super();
    }

    private TextView mTitle, mTime;
    private ViewGroup mZappingLayer;
    private ImageView mZappingBannerImageView;
    private WebView mWebView;

    /**
     * Created with no arguments, so it posts to the looper of the thread that builds the fragment;
     * its only use is the setWebViewPopup retry.
     */
    private Handler mHandler = new Handler();


    @Override
    protected int getLayout() {
        return R.layout.fragment_programinfo_shopping;
    }

    @Override
    protected void init(ViewGroup view) {
        super.init(view);

        super.init(view);

        mTitle = findTextViewById(R.id.program_title);
        mTime = findTextViewById(R.id.program_time);

        mZappingLayer = (ViewGroup) findViewById(R.id.layer_zapping_banner);
        mZappingBannerImageView = findImageViewById(R.id.iv_zapping_banner);
        // A click anywhere on the banner layer reaches onClick, which hands the current zapping to
        // the activity.
        mZappingLayer.setOnClickListener(this);

        // Hands the banner layer to the ads manager so ad banners can use the same layer as the
        // image banner.
        getPlayerActivity().getDmbVertivalAdsManager().onCreateGeneralAdHelpers(mZappingLayer, null);

        // Removes these fragments by tag so the only web view left on screen is this one.
        getPlayerActivity().removeFragment("WebFragment");
        // 프레그먼트 비우기.
        getPlayerActivity().removeFragment("HomeShoppingWebFragment");

        // The banner starts hidden until onZappingChanged delivers a zapping.
        hideZapping();

        // The history log runs on its own thread so the request does not block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new HttpRequestWorker(getActivity()).menu_history_log(
                        getPlayerActivity(),
                        "014", mSelectedDMBChannel == null ? null : mSelectedDMBChannel.getSyncId());
            }
        }).start();

        // With no network the page is not set up and mWebView stays null, so onStart tries again
        // on a later start.
        if (!isNetworkAvailable()) {
            showToast(R.string.msg_network_state_msg);
            return;
        }

        setWebViewPopup();
    }


    /**
     * Removes itself before calling setWebViewPopup, which may post it again; this gives one
     * pending retry at a time.
     */
    private Runnable mSetWebViewPopupRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            setWebViewPopup();
        }
    };


    private void setWebViewPopup() {

        // When called from init the fragment is usually not yet resumed, so this check fails and
        // the delayed retry runs instead.
        if (isResumed() && isAdded() && isVisible()) {
            mWebView = (WebView) findViewById(R.id.webview);

            // getArguments must be non-null here; the title string and the loading view are passed
            // to the shared web view setup.
            WebViewUtil.initDefaultWebView(getPlayerActivity(), mWebView, null, findViewById(R.id.loading_webview), getArguments().getString(KEY_ARGUMENTS_TITLE));
            WebViewUtil.initDefaultWebviewSettings(mWebView);



            mWebView.loadUrl(getArguments().getString(ProgramInfoShoppingFragment.KEY_ARGUMENTS_URL));

            mWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;

                    // Only ACTION_DOWN is handled, so one press steps back once. If HELP is true
                    // or there is no history, false is returned and the activity handles the back
                    // key itself.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !getArguments().getBoolean(ProgramInfoShoppingFragment.KEY_ARGUMENTS_HELP, false)) {
                        boolean canGoBack = mWebView.canGoBack();

                        if (canGoBack) {
                            mWebView.goBack();
                            result = true;
                        }
                    }

                    return result;
                }
            });
        } else {
            // 화면이 준비될 때까지 다시 시도한다.
            mHandler.removeCallbacks(mSetWebViewPopupRunnable);
            // Clearing first keeps a single pending retry, so repeated calls do not stack
            // runnables.
            mHandler.postDelayed(mSetWebViewPopupRunnable, 100);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the web view setup that onStop cancelled, if it has not run yet.
        if (mWebView != null || !isNetworkAvailable()) {
            // nothing to restart
        } else {
            setWebViewPopup();
        }
        // menu_log 43 예외처리.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(getPlayerActivity() != null && getPlayerActivity().mSelectedDMBChannel != null) {
                    new HttpRequestWorker(getActivity()).menu_history_log(
                            getPlayerActivity(),
                            "043", getPlayerActivity().mSelectedDMBChannel.getSyncId());
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment lifecycle so the page's processing pauses and resumes with it;
        // mWebView is null until the page is set up.
        if (mWebView != null){
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null){
            mWebView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the retry from firing while stopped; onStart starts setup again if the page was
        // never loaded.
        mHandler.removeCallbacks(mSetWebViewPopupRunnable);
        // Any exception while clearing the banner is logged, so onStop still completes.
        try {
            hideZapping();
            if (mZappingLayer != null) {
                // Removes every child view of the banner layer.
                mZappingLayer.removeAllViews();
            }
        } catch (Exception e) {
            LOGE(TAG, "", e);
        }
    }

    /**
     * 배너 정보수신.
     */
    @Override
    public void onZappingChanged(Zapping zapping) {
        // A null zapping hides the banner and leaves the previous mCurrentZapping in place; only a
        // non-null value replaces it.
        super.onZappingChanged(zapping);

        if (mSelectedDMBChannel == null) {
            return;
        }

        if (zapping == null) {
            hideZapping();
            return;
        } else {
            mCurrentZapping = zapping; // 파라메터 값이 있을때만...
        }

        if (mCurrentZapping == null) {
            // 조잉조잉이 없으면 40 위치 조잉조잉 정보를 가져온다.
            Zapping zappingTemp = null;
            PlayerActivity playerActivity = getPlayerActivity();
            if (playerActivity != null) {
                Zappings zappings = playerActivity.getZappings();
                if (zappings != null) {
                    zappingTemp = zappings.getTargetLocZapping("40");
                }
            }

            if (zappingTemp != null) {  // 새로운 조잉조잉 정보가 있는 경우.
                mCurrentZapping = zappingTemp;
            }
        }

        if (mZappingLayer != null && mZappingBannerImageView != null) {

            if (mCurrentZapping != null) {
                // Hiding first clears a banner of a different type before the new one is shown.
                hideZapping();
                LOGD(TAG, "mCurrentZapping " + mCurrentZapping);
                // Ad-network subtypes are drawn by the ads manager and only in portrait. For
                // example, an AdmobZapping that arrives in landscape leaves nothing visible after
                // hideZapping.
                if (mCurrentZapping instanceof CriteoZapping) {
                    if (isPortrait() && getPlayerActivity().getDmbVertivalAdsManager() != null) {
                        getPlayerActivity().getDmbVertivalAdsManager().showCriteoBanner();
                    }
                } else if (mCurrentZapping instanceof AdmobZapping) {
                    if (isPortrait() && getPlayerActivity().getDmbVertivalAdsManager() != null) {
                        getPlayerActivity().getDmbVertivalAdsManager().showAdmobBanner();
                    }
                } else if (mCurrentZapping instanceof InmobiZapping) {
                    if (isPortrait() && getPlayerActivity().getDmbVertivalAdsManager() != null) {
                        getPlayerActivity().getDmbVertivalAdsManager().showInmobiBanner();
                    }
                } else if (mCurrentZapping instanceof AdpopZapping) {
                    if (isPortrait() && getPlayerActivity().getDmbVertivalAdsManager() != null) {
                        getPlayerActivity().getDmbVertivalAdsManager().showAdpopBanner();
                    }
                } else if (mCurrentZapping instanceof AdfitZapping) {
                    if (isPortrait() && getPlayerActivity().getDmbVertivalAdsManager() != null) {
                        getPlayerActivity().getDmbVertivalAdsManager().showAdfitBanner();
                    }
                } else if (mCurrentZapping instanceof CaulyZapping) {
                    if (isPortrait() && getPlayerActivity().getDmbVertivalAdsManager() != null) {
                        getPlayerActivity().getDmbVertivalAdsManager().showCaulyBanner();
                    }
                } else {

                    // Any other zapping is shown as an image: first from the local file for its
                    // seq, and if that file is missing, from its image URL through Glide.
                    mZappingBannerImageView.setVisibility(View.VISIBLE);

                    try {
                        ZappingImageManager.loadZappingImage(mZappingBannerImageView, mCurrentZapping.getSeq(), true, false);
                    } catch (FileNotFoundException e) {
                        LOGE(TAG, "", e);
                        String url = HttpRequestWorker.getImageUrl(mCurrentZapping.getImg_url());
                        GlideImageLoader.loadImage(mPlayerActivity, url, mZappingBannerImageView);
                    }

                    if (mZappingLayer != null) {
                        mZappingLayer.setVisibility(View.VISIBLE);
                    }

                    // The view log is sent once per zapping, guarded by the req flag. While the
                    // channel list is showing it is held back, and onChannelListHide sends it
                    // later. The thread is a daemon, so it does not keep the process alive.
                    if (!mPlayerActivity.isChannelListShowing() && !mCurrentZapping.isReq()) {
                        mCurrentZapping.setReq(true);
                        Thread t = new Thread(new PlayerActivity.ZappingLogRunnable(getActivity(), null, mCurrentZapping, "B", "V"));
                        t.setDaemon(true);
                        t.start();
                    }
                }

            } else {
                hideZapping();
            }
        }
    }

    /**
     * 배너 내리기.
     */
    private void hideZapping() {
        LOGD(TAG, "hideZapping() ");
        try {
            // The view is looked up again rather than taken from the field, so this works before
            // init assigns mZappingBannerImageView. Its background is cleared so an old image does
            // not reappear when it is shown again.
            View view = findImageViewById(R.id.iv_zapping_banner); //배너
            if (view != null) {
                view.setVisibility(View.GONE);
                // 이전 배경 이미지 제거.
                view.setBackground(null);
            }

            // The ads manager is only told to hide in portrait; any exception here is logged
            // rather than thrown.
            if (isPortrait() && getPlayerActivity().getDmbVertivalAdsManager() != null) {
                getPlayerActivity().getDmbVertivalAdsManager().hideAd();
            }
        } catch (Exception e) {
            LOGE(TAG, "hideZapping Exception", e);
        }
    }

    @Override
    protected void setProgramTitle(ProgramInfo programInfo) {

        // Title and time change only with EPG support and a current program; otherwise the old
        // text stays. The landscape menu is updated in either case.
        if(isEpgSupport) {
            ProgramInfo.Prg prg = programInfo.getNow();

            if (prg != null) {

                mTitle.setText(prg.getProg_nm());
                mTime.setText(prg.getTime());
            }
        }

        getPlayerActivity().mLandscapeMenu.setDataChanged(programInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layer_zapping_banner) {
            // mCurrentZapping is passed as it is, even if no banner has arrived yet.
            getPlayerActivity().onClickZappingAction("B", mCurrentZapping);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onChannelListHide(Context context) {
        super.onChannelListHide(context);

        // 배너 조잉조잉 로그기록.
        if (mCurrentZapping != null && !mCurrentZapping.isReq()) {
            mCurrentZapping.setReq(true);
            Thread t = new Thread(new PlayerActivity.ZappingLogRunnable(context, null, mCurrentZapping, "B", "V"));
            t.setDaemon(true);
            t.start();
        }
    }


}
