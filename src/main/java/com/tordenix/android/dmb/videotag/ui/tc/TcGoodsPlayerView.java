/*
 * Hosts a video clip and its control overlay inside an inflated layout, and reports bottom-menu
 * taps to an IVideoTCPlayerEventListener. setVideoData posts its work to the caller's Handler.
 * That work tears down any previous player and overlay, then builds a new TcGoodsMediaPlayer and
 * TcGoodsUIViewLayout in the container and wires their listeners. When loading completes, the clip
 * either plays with the bottom menu and tooltip timer, or waits on a static play icon in standby.
 * A playback error triggers one automatic reload, and the host must call onPause to release the
 * player.
 */
package com.tordenix.android.dmb.videotag.ui.tc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoEventListener;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTCPlayerEventListener;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoUIEventLietener;

public class TcGoodsPlayerView extends RelativeLayout implements View.OnClickListener{

    private String TAG = TcGoodsPlayerView.class.getSimpleName();
    private View mRootView;
    private View mLoadingProgress;
    private RelativeLayout mVideoContainer;
    private TcGoodsMediaPlayer mVideoMedioPlayer;
    private TcGoodsUIViewLayout mVideoUILayout;
    private boolean isLoaded = false;
    /**
     * When true, a clip that finishes loading is not started and only the play icon is shown.
     */
    private boolean isStandby;
    private int mCurrentOrientation;
    /**
     * Supplied by the caller: setVideoData runs its work on it, and the overlay uses it for its
     * tooltip timers, so it must be non-null before setVideoData is called.
     */
    private Handler mHandler;
    private String mVideoURL;
    /**
     * These three strings decide which bottom-menu buttons appear, since each button shows only
     * for a non-null, non-empty value.
     */
    private String mPhoneHelp;
    private String mPhoneOrder;
    private String mLiveUrl;
    /**
     * Allows one automatic reload per load: set after the first error, cleared by setVideoData and
     * by a successful load.
     */
    private boolean mErrorReloading;
    private IVideoTCPlayerEventListener mVideoTCPlayerEventListener;


    public TcGoodsPlayerView(Context context,
                             IVideoTCPlayerEventListener videoTCPlayerEventListener,
                             Handler handler) {
        super(context);
        this.mVideoTCPlayerEventListener = videoTCPlayerEventListener;
        this.mHandler = handler;
        LogUtils.LOGD(TAG, "TCommercePlayerFragment() ");
        init();
    }

    /**
     * Inflates the layout only once, then looks up the container and progress views and applies
     * the current configuration so mCurrentOrientation starts correct.
     */
    protected void init(){
        LogUtils.LOGD(TAG, "init()");
        if(this.mRootView == null){
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mRootView = inflater.inflate(R.layout.fragment_tc_player,this,false);
            this.addView(this.mRootView);
        }

        this.mVideoContainer = (RelativeLayout)findViewById(R.id.video_container);
        this.mLoadingProgress = findViewById(R.id.loading_progress);

        // 초기 설정데이터들 셋팅
        this.mCurrentOrientation = this.getResources().getConfiguration().orientation;
        // At this point mVideoUILayout is still null, so only the orientation is recorded.
        this.onConfigurationChanged(this.getResources().getConfiguration());
    }

    /**
     * Releases the player and overlay and clears the bottom menu; a player still marked PLAYING is
     * marked PAUSED.
     */
    public void onPause() {
        LogUtils.LOGD(TAG, "onPause() ");
        // 비디오 해제
        if(this.mVideoMedioPlayer != null) {
            this.releaseVideo();
            if(this.mVideoMedioPlayer.getClipState() == TcGoodsMediaPlayer.State.PLAYING) {
                this.mVideoMedioPlayer.setClipState(TcGoodsMediaPlayer.State.PAUSED);
            }
        }
        if(this.mVideoUILayout != null){
            this.mVideoUILayout.visibleBottomMenu(false,null,null,null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.LOGD(TAG,"onConfigurationChanged() :" + newConfig);
        super.onConfigurationChanged(newConfig);

        //회전시 방향정보
        this.mCurrentOrientation = newConfig.orientation;
        // Any orientation other than portrait, including undefined, takes the false branch.
        if(this.mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT)
            this.onConfigurationChangedBtn(true);
        else
            this.onConfigurationChangedBtn(false);

        // UI View 방향 전환 처리
        if(this.mVideoUILayout != null){
            this.mVideoUILayout.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Only logs the orientation.
     */
    private void onConfigurationChangedBtn(boolean isPortrait) {
        LogUtils.LOGD(TAG,"onConfigurationChangedBtn() :" + isPortrait);
    }

    public boolean isPortrait(){
        return this.mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Stores the clip and menu data on the handler's thread and rebuilds the player and overlay. A
     * null videoURL stores the values but builds nothing, so any existing player and overlay stay
     * as they are.
     */
    public void setVideoData(final String videoURL,
                             final String phoneHelp,
                             final String phoneOrder,
                             final String liveUrl,
                             final boolean standby){
        LogUtils.LOGD(TAG,"setVideoData() :" + videoURL + "," + phoneHelp + "," + phoneOrder + "," + liveUrl+ "," + standby);
        // Cleared synchronously, before the post, so that each new call re-enables one retry.
        this.mErrorReloading = false;
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                isStandby = standby;
                mVideoURL = videoURL;
                mPhoneHelp = phoneHelp;
                mPhoneOrder = phoneOrder;
                mLiveUrl = liveUrl;

                if(mVideoURL != null){
                    visibleLoadingProgress(true);
                    // Releases the previous player, cancels the old overlay's tooltip timers and
                    // empties the container, so the new player and overlay are its only children.
                    releaseVideo();
                    mVideoMedioPlayer = new TcGoodsMediaPlayer(getContext(), mVideoContainer);
                    mVideoMedioPlayer.setListener(new IVideoEventListener() {
                        @Override
                        public void onProgressUpdate(int currentSeconds) {
                        }
                        @Override
                        public void onLoadingProgress(boolean isLoading) {
                            visibleLoadingProgress(isLoading);
                        }
                        @Override
                        public void onLoadComplete(int duration) {
                            visibleLoadingProgress(false);
                            mErrorReloading = false;
                            // Not in standby, so playback starts, the bottom menu shows the stored
                            // buttons and, if a help number exists, the tooltip countdown begins.
                            if(isStandby == false){
                                    // 계속 플레이
                                videoPlay();
                                visibleTcPlayerUiButton(true, mPhoneHelp, mPhoneOrder, mLiveUrl);

                                // 전화번호가 있으면 툴팁 표시
                                if(mPhoneHelp != null && !mPhoneHelp.isEmpty()){
                                    mVideoUILayout.startTooptipShow();
                                }

                            }else{
                                // In standby, showPlay(false) leaves a static play icon that the
                                // user taps to start through onPlayToggle.
                                if(mVideoUILayout != null)
                                    mVideoUILayout.showPlay(false);
                            }
                        }

                        @Override
                        public void onEnd() {
                        }

                        // On the first error, the same data is reloaded with standby forced off,
                        // so the clip plays once it loads. If a second error arrives before a
                        // successful load, only the spinner is hidden.
                        @Override
                        public void onError(int what) {
                            // 오류시 같은 데이터로 다시 로드하고 바로 재생
                            if(mErrorReloading){
                                visibleLoadingProgress(false);
                                return;
                            }
                            setVideoData(mVideoURL,
                                        mPhoneHelp,
                                        mPhoneOrder,
                                        mLiveUrl,
                                        false);
                            // The flag must be set after the call, because setVideoData clears it
                            // synchronously; the order is error, then reset to false, then set to
                            // true.
                            mErrorReloading = true;
                        }
                    });
                    mVideoMedioPlayer.setContentURL((mVideoURL == null ? "" : mVideoURL));

                    // The overlay receives the shared handler for its tooltip timers and spans the
                    // container's width.
                    mVideoUILayout = new TcGoodsUIViewLayout(getContext(), mHandler);
                    mVideoContainer.addView(mVideoUILayout);
                    mVideoUILayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    mVideoUILayout.setListener(new IVideoUIEventLietener() {
                        @Override
                        public void onPlayToggle() {
                            LogUtils.LOGD(TAG, "onPlayToggle()");
                            if(mVideoMedioPlayer != null){
                                if(isPlaying()) {
                                    videoPause();
                                }else{
                                    videoPlay();
                                    if(mVideoUILayout != null) {
                                        mVideoUILayout.visibleBottomMenu(true, mPhoneHelp, mPhoneOrder, mLiveUrl);

                                        // 전화번호가 있으면 툴팁 표시
                                        if(mPhoneHelp != null && !mPhoneHelp.isEmpty()){
                                            mVideoUILayout.startTooptipShow();
                                        }
                                    }
                                }
                            }
                        }
                        @Override
                        public void onClipButton(int type) {
                            LogUtils.LOGD(TAG, "onClipButton() : " + type);
                            if(mVideoTCPlayerEventListener != null){
                                mVideoTCPlayerEventListener.onVideoTcClickEvent(type, -1);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * The values are stored even when no overlay exists yet, so a later play toggle shows the same
     * buttons.
     */
    public void visibleTcPlayerUiButton(boolean visible,
                             final String phoneHelp,
                             final String phoneOrder,
                             final String liveUrl) {
        this.mPhoneHelp = phoneHelp;
        this.mPhoneOrder = phoneOrder;
        this.mLiveUrl = liveUrl;

        if(mVideoUILayout != null)
            mVideoUILayout.visibleBottomMenu(visible, phoneHelp, phoneOrder, liveUrl);
    }

    /**
     * Stops the player with release(true), hides the menu, cancels tooltip timers and removes
     * every child of the container. The player and overlay fields still point to the released
     * objects afterwards.
     */
    public void releaseVideo(){
        LogUtils.LOGD(TAG, "releaseVideo");
        if(this.mVideoMedioPlayer != null) this.mVideoMedioPlayer.release(true);
        if(this.mVideoUILayout != null) {
            mVideoUILayout.visibleBottomMenu(false, null, null, null);
            mVideoUILayout.onDestroy();
        }
        if(this.mVideoContainer != null) this.mVideoContainer.removeAllViews();
        this.isLoaded = false;
    }

    public void visibleLoadingProgress(boolean isVisible){
        if(this.mLoadingProgress != null)
            this.mLoadingProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    /**
     * Returns false when no player has been created.
     */
    public boolean isPlaying(){
        return this.mVideoMedioPlayer != null ?  this.mVideoMedioPlayer.isPlaying() : false;
    }
    
    /**
     * Plays only when UIHelper reports an available network; otherwise nothing happens and the
     * icons are unchanged. mVideoMedioPlayer must be non-null here.
     */
    private void videoPlay(){
        if(UIHelper.createInstance(this.getContext()).isNetworkAvailable()) {
            this.mVideoMedioPlayer.play();
            if(this.mVideoUILayout != null){
                this.mVideoUILayout.showPlay(true);
            }
        }
    }
    /**
     * Hides the spinner, pauses the player and flashes the pause icon.
     */
    private void videoPause(){
        this.visibleLoadingProgress(false);
        if(this.mVideoMedioPlayer != null){
            this.mVideoMedioPlayer.pause();
            if(this.mVideoUILayout != null){
                this.mVideoUILayout.showPause();
            }
        }
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Returns null until setVideoData has run with a non-null URL.
     */
    public TcGoodsUIViewLayout getmVideoUILayout() {
        return mVideoUILayout;
    }
}
