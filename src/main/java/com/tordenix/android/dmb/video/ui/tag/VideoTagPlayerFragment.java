/*
 * Runs a tagged-video player inside a fragment. It builds a media player in a container view and
 * layers a playback-control UI, a tag-point overlay and a product-card overlay on top, then drives
 * them from player callbacks and user clicks. Control flows from setVideoTag, sometimes through a
 * counted-down tutorial, to addVideo, whose onLoadComplete attaches the overlays and starts play.
 * Pausing fetches tag points for the current frame on a worker thread, and choosing a point
 * fetches product data that becomes cards; the APIDataManager singleton carries that data from
 * worker threads to Runnables posted on mHandler. The tutorial countdown, the next-clip countdown
 * and the delayed seek-pause are Runnables on mHandler that the lifecycle methods cancel or
 * restart.
 */
package com.tordenix.android.dmb.video.ui.tag;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.api.VideoTagApi;
import com.tordenix.android.dmb.video.core.APIDataManager;
import com.tordenix.android.dmb.video.core.APIEventListener;
import com.tordenix.android.dmb.video.core.VideoLayoutManager;
import com.tordenix.android.dmb.video.core.VideoMediaPlayer;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventResultListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoPlayerEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoTagCardEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoTagPointEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoUIEventLietener;

import java.util.Objects;

import org.json.JSONArray;

/**
 * 동영상 태그 플레이어 구성
 */
public class VideoTagPlayerFragment extends Fragment implements APIEventListener, View.OnClickListener{

    /**
     * Instance field, so it is already set when the constructors log.
     */
    private String TAG = VideoTagPlayerFragment.class.getSimpleName();

    /**
     * Bundle keys used by onSaveInstanceState, so onCreate can restore the UUID and key after the
     * system rebuilds the fragment through the no-argument constructor.
     */
    private static final String STATE_UUID = "video_tag_uuid";
    private static final String STATE_API_KEY = "video_tag_api_key";

    /**
     * Passed in, or taken from getActivity() in onCreate; used to build overlays, read display
     * metrics and toggle the fullscreen flag.
     */
    private Activity mActivity;
    /**
     * Every countdown and view update from a worker thread is posted here; it is the handler
     * passed in, or one on the main looper.
     */
    private Handler mHandler;
    private String mUUID;
    private String mApiKey;

    /**
     * Root of the inflated layout; every findViewById for tutorial, error, share and top-bar views
     * goes through it, and it is null until onCreateView runs.
     */
    private ViewGroup viewGroup;

    /**
     * Stored by setVideoTag and reused by the tutorial close and by replay to rebuild the same
     * clip.
     */
    private String mVideoId;
    private String mVideoURL;

    /**
     * Set once onLoadComplete has attached the overlays and started play; callReplay seeks in
     * place only while it is set, and otherwise rebuilds the clip.
     */
    private boolean isLoaded;
    /**
     * Set in onEnd. While set, rotation only clears cards, a card-background touch cancels the
     * next-clip countdown, and onResume resumes that countdown; clearPlayState clears it.
     */
    private boolean isEnded;
    /**
     * When set, setVideoTag shows the tutorial and creates no player; closing the tutorial calls
     * setVideoTag again with standby false.
     */
    private boolean isStandby;
    /**
     * True while runMediaPlayerSeekPause plays muted to finish buffering; the next BUFFERING_END
     * pauses and fetches points, and onPlayToggle turns that play into normal play.
     */
    public boolean isSeekingPause;
    /**
     * Flipped by the checkbox row and handed to the host when the tutorial closes.
     */
    private boolean isTutorialNotLook; //튜토리얼 다시보지 않기

    /**
     * Kept so onConfigurationChanged can reselect the point and rebuild its cards after rotation;
     * cleared on close, on background touch and by clearPlayState.
     */
    private String mSelectProductId;
    private String mSelectPointType;
    /**
     * Saved by onClickBan and read later by callBanAPI, after the host dialog answers.
     */
    private String mBanProductID;

    /**
     * Holds the player's view and all three overlays; releaseVideo empties it and resizeMember
     * sizes it to the stage.
     */
    private RelativeLayout mVideoTagContainer;
    private View mTopPortraitLayout; //top portrait layout
    private View mTopLandLayout; //top land layout
    private View mLoadingProgress;  //동영상 로딩 바

    private TextView mNextClipNamePort; //portrait 다음클립명
    private TextView mNextClipNameLand; //land 다음클립명

    //video tag layout manager
    private int mCurrentOrientation;

    /**
     * addVideo creates a new one for each clip; releaseVideo releases it but does not clear the
     * field, so after the first clip the reference stays non-null.
     */
    private VideoTagMediaPlayer mVideoTagMediaPlayer;   //동영상 플레이어
    private VideoTagUIViewLayout mVideoUILayout;        //동영상 UI
    private VideoTagPointViewLayout mPointViewLayout;   //동영상 태그 point
    private VideoTagCardViewLayout mCardViewLayout;     //동영상 태그 card
    /**
     * Built in init from the UUID and key. callLog calls it on the caller's thread; the other
     * calls run on new threads.
     */
    private VideoTagApi mVideoTagApi;

    /**
     * onEnd, the tutorial close and the API worker threads call it directly, so the host sets it
     * before a clip is shown.
     */
    private IVideoPlayerEventListener mIVideoPlayerEventListener;

    /*********** 광고 동영상 연속재생 *************/
    public static final int NEXT_PLAY_DEFAULT_MAX_COUNT = 5;   //연속 재생 카운트
    /**
     * Seconds left on the next-clip counter; onEnd resets it to mNextPlayMaxCount and
     * runNextClipPlay lowers it by one each second.
     */
    private int mNextPlayCount = 0;         //연속 재생 카운트
    /**
     * Stays 0 until setPlayMaxCount runs, so an onEnd before that starts the countdown at zero and
     * moves to the next clip on the first tick.
     */
    private int mNextPlayMaxCount = 0;      //연속 재생 max 카운트
    public static final int TUTORIAL_MAX_COUNT = 3;   //튜토리얼 자동 닫기 카운트
    /**
     * Set to TUTORIAL_MAX_COUNT by showTutorialPopup; onPause does not reset it, so onResume
     * continues from the seconds that were left.
     */
    private int mTutorialCount = 0;         //튜토리얼 연속 카운트

    public static final long MEDIA_PLAYER_SEEK_STOP_TIME = 3 * 1000;    //시크 종료 후 일시정지 처리까지 3초 지연
    public static final long MEDIA_PLAYER_SEEK_PAUSE_OUT_TIME = 5 * 1000;    //버퍼링 시작 후 5초 뒤 일시정지 처리

    /**
     * 라이프 사이클 처리
     */
    @SuppressLint("ValidFragment")
    public VideoTagPlayerFragment(Activity activity, Handler handler, String UUID, String apiKey){
        // Only keeps references here; the view setup waits for onCreateView.
        mActivity = activity;
        mHandler = handler;
        mUUID = UUID;
        mApiKey = apiKey;

        LogUtils.LOGD(TAG, "VideoTagPlayerFragment() ");
    }
    /**
     * This constructor sets only the handler. The activity, UUID and key are restored in onCreate.
     */
    public VideoTagPlayerFragment(){
        // A main-looper handler, so the posted Runnables touch views on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A system-created instance gets no activity in its constructor, so it takes the host; an
        // activity passed in is kept.
        if(mActivity == null) mActivity = getActivity();
        if(savedInstanceState != null) {
            // Each value is restored only if the constructor left it null, so values passed in
            // directly win over saved state.
            if(mUUID == null) mUUID = savedInstanceState.getString(STATE_UUID);
            if(mApiKey == null) mApiKey = savedInstanceState.getString(STATE_API_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A rebuilt instance needs these to create VideoTagApi with the same credentials.
        outState.putString(STATE_UUID, mUUID);
        outState.putString(STATE_API_KEY, mApiKey);
    }

    public void setVideoTagPlayerEventListener(IVideoPlayerEventListener iVideoPlayerEventListener){
        mIVideoPlayerEventListener = iVideoPlayerEventListener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "onCreateView() " );

        // Inflated without attaching. init wires the views and creates the API client, and
        // setVideoTag's posted work needs viewGroup, so this runs first.
        ViewGroup layout = (ViewGroup) inflater.inflate(getLayout(), container, false);
        viewGroup = layout;
        init(layout);

        return layout;
    }

    public void setPlayMaxCount(int nCnt) {
        // Sets both the current count and the max. Zero or a negative value picks the default for
        // the max: setPlayMaxCount(0) gives count 0 and max 5, and setPlayMaxCount(3) gives 3 and
        // 3.
        mNextPlayCount = nCnt;
        if(nCnt > 0) {
            mNextPlayMaxCount = nCnt;
        } else {
            mNextPlayMaxCount = NEXT_PLAY_DEFAULT_MAX_COUNT;
        }
    }
    @Override
    public void onResume() {
        LogUtils.LOGD(TAG, "onResume() " );
        super.onResume();
        // With no network the error panel replaces the player and nothing resumes.
        if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
            setNetworkError(1);
            return;
        }

        // onPause stores PLAYING when it paused a running clip and PAUSED_OUT otherwise, so the
        // stored state chooses between restarting play and rebuilding the paused screen.
        if(!isEnded && mVideoTagMediaPlayer != null ) {
            LogUtils.LOGD(TAG, "onResume() "+mVideoTagMediaPlayer.getClipState());
            //재생 상태 또는 일시 정지 상태일 경우.
            if(mVideoTagMediaPlayer.getClipState() == VideoMediaPlayer.State.PLAYING) {
                // Resets the screen and flags, then drops stale points and cards before play
                // restarts from the player's position.
                clearPlayState();
                LogUtils.LOGD(TAG, "onResume() : getRealCurrentTime() "+mVideoTagMediaPlayer.getRealCurrentTime());
                if(mPointViewLayout != null)mPointViewLayout.removePoints();
                removeCards();
                videoPlay();
                // The spinner view is shown directly, because visibleLoadingProgress hides it
                // unless the player already reports playing.
                if(mLoadingProgress != null)mLoadingProgress.setVisibility(View.VISIBLE);
            } else if(mVideoTagMediaPlayer.getClipState() == VideoMediaPlayer.State.PAUSED ||
                    mVideoTagMediaPlayer.getClipState() == VideoMediaPlayer.State.PAUSED_OUT) {
                // The paused screen is rebuilt by fetching the points at the paused frame again;
                // the seek flag true is sent to the host.
                visibleLoadingProgress(false);
                //포인트 API 호출.
                callPointAPI(mVideoTagMediaPlayer.getPointCurrentTime());
                //TOP Layout Visibility
                setVisibilityTop(false,false, true, false);
            } else {
                // In any other state, a tutorial that is still showing resumes the countdown that
                // onPause removed.
                if(viewGroup.findViewById(R.id.clip_tutorial_layout).getVisibility()== View.VISIBLE){
                    mHandler.post(runTutorialCount);
                }
            }
        } else if(!isEnded) {
            // No player yet (a standby clip): a tutorial still shown continues its countdown too.
            if(viewGroup.findViewById(R.id.clip_tutorial_layout).getVisibility()== View.VISIBLE) mHandler.post(runTutorialCount);
        } else if(viewGroup.findViewById(R.id.next_clip_count_text_port).getVisibility() == View.VISIBLE) {
            // The clip ended with the next-clip countdown running: it continues where onPause stopped it.
            mHandler.removeCallbacks(runNextClipPlay);
            // Removing first leaves a single countdown chain, so the seconds do not tick twice.
            mHandler.post(runNextClipPlay);
        }
    }

    @Override
    public void onPause() {
        LogUtils.LOGD(TAG, "onPause() " );
        super.onPause();
        // A clip that is playing is paused and its range logged, and its state is left as PLAYING
        // so onResume restarts it. A clip not playing has its points hidden and is marked
        // PAUSED_OUT.
        if(mVideoTagMediaPlayer != null) {
            //일시 정지 및 로그 콜
            if(isPlaying()) {
                mVideoTagMediaPlayer.pause();
                callLog(false);
                callVideoLog(false);
                mVideoTagMediaPlayer.setClipState(VideoMediaPlayer.State.PLAYING );
            } else {
                removePoints();
                mVideoTagMediaPlayer.setClipState(VideoMediaPlayer.State.PAUSED_OUT);
            }

            // Refreshes the player's recorded position before the fragment leaves the screen.
            mVideoTagMediaPlayer.updateRealCurrentTime();
        }

        // Every countdown and the pending seek-pause are cancelled here. onResume restarts the
        // tutorial countdown and a running next-clip countdown, from their remaining counts.
        mHandler.removeCallbacks(runNextClipPlay);
        mHandler.removeCallbacks(runTutorialCount);
        mHandler.removeCallbacks(runMediaPlayerSeekPause);
    }

    public boolean onBackPressed() {
        // Hides the controls, resets the screen and releases the player. It always returns false,
        // so the back press is reported as not consumed.
        if(mVideoUILayout != null) mVideoUILayout.setVisibility(View.GONE);
        clearPlayState();

        //video release.
        if(mVideoTagMediaPlayer != null) {
            mVideoTagMediaPlayer.release(true);
        }

        return false;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "onActivityCreated() :" + savedInstanceState);
        super.onActivityCreated(savedInstanceState);

    }

    protected int getLayout() {
        // Layout inflated by onCreateView; it is protected so a subclass can supply another one.
        return R.layout.fragment_video_tag_player;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // init also calls this directly with the current configuration to set up the first layout.
        LogUtils.LOGD(TAG, "onConfigurationChanged() :" + newConfig);
        super.onConfigurationChanged(newConfig);

        mCurrentOrientation = newConfig.orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait clears fullscreen and shows the portrait top bar; landscape sets fullscreen
            // and shows the landscape bar.
            if(mActivity != null) mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onConfigurationChangedBtn(true);
        } else {
            if(mActivity != null) mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onConfigurationChangedBtn(false);
        }
        // The stage size depends on orientation, so the container and overlays are resized before
        // the points are redrawn.
        resizeMember();

        //방향전환시 포인트 및 카드 다시 표시.
        if(mHandler != null) {
            // Posted so it runs after the new sizes are applied. Points and cards are shown only
            // while paused, so nothing is redrawn during playback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mVideoTagMediaPlayer != null && !isPlaying() ) {
                        if(!isEnded) {
                            removePoints();
                            addPoints();
                            // A selected point is requested again without animation, and its cards
                            // come back through callProductAPI at the new size.
                            if(mSelectProductId != null && mSelectPointType != null) {
                                removeCards();
                                selectedPoint(mSelectProductId, mSelectPointType, false);
                            } else {
                                removeCards();
                            }
                        } else {
                            removeCards();
                        }
                    }
                }
            });
        }

        if(mVideoUILayout != null)mVideoUILayout.onConfigurationChanged(newConfig);
        // The share button belongs to the paused screen, so it is shown again for the new
        // orientation whenever the clip is not playing.
        if(!isPlaying()) visibleShareBtn(true);
    }

    private void onConfigurationChangedBtn(boolean isPortrait) {
        // Switches which top bar is visible; used on rotation and when a card-background touch
        // goes back to the paused screen.
        LogUtils.LOGD(TAG, "onConfigurationChangedBtn() :" + isPortrait);
        if(isPortrait) {
            mTopPortraitLayout.setVisibility(View.VISIBLE);
            mTopLandLayout.setVisibility(View.GONE);
        } else {
            mTopPortraitLayout.setVisibility(View.GONE);
            mTopLandLayout.setVisibility(View.VISIBLE);
        }
    }
    public boolean isPortrait(){
        // mCurrentOrientation is set in init and on each configuration change.
        return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }
    /**********************/
    protected void init(ViewGroup viewGroup) {
        // Runs from onCreateView on the freshly inflated tree. The two replay views and the two
        // next-clip areas go to onClick.
        LogUtils.LOGD(TAG, "init() :" + viewGroup);

        mVideoTagContainer = (RelativeLayout) viewGroup.findViewById(R.id.videotag_container);

        mTopPortraitLayout = (View) viewGroup.findViewById(R.id.top_portrait_layout);
        mTopLandLayout = (View) viewGroup.findViewById(R.id.top_land_layout);

        mNextClipNamePort = (TextView) viewGroup.findViewById(R.id.next_clip_name_port);
        mNextClipNameLand = (TextView) viewGroup.findViewById(R.id.next_clip_name_land);

        viewGroup.findViewById(R.id.img_replay_port).setOnClickListener(this);
        viewGroup.findViewById(R.id.img_replay_land).setOnClickListener(this);
        viewGroup.findViewById(R.id.next_clip_play_layout_port).setOnClickListener(this);
        viewGroup.findViewById(R.id.next_clip_play_layout_land).setOnClickListener(this);

        mLoadingProgress = (View) viewGroup.findViewById(R.id.loading_progress);

        // The layout is set for the current orientation by calling onConfigurationChanged
        // directly; with no control layer yet, resizeMember does nothing.
        mCurrentOrientation = getResources().getConfiguration().orientation;
        onConfigurationChanged(getResources().getConfiguration());

        // Built after onCreate has restored the credentials, so a rebuilt fragment uses the saved
        // UUID and key.
        mVideoTagApi = new VideoTagApi(mUUID, mApiKey);
    }

    /**
     * 시크 동작.
     * @param time
     */
    public void setPlayerSeek(int time) {
        // Moves the player. When paused, it also clears the points and cards of the old frame; the
        // seek flag sent to the host is true only while paused.
        if(mVideoTagMediaPlayer != null) {
            mVideoTagMediaPlayer.setSeekTo(time);
            if(!isPlaying()) {
                if(mPointViewLayout != null)mPointViewLayout.removePoints();
                removeCards();
            }
            setVisibilityTop(false, false, !isPlaying(), false);
        }

        if(mVideoUILayout != null) {
            mVideoUILayout.setTime(-1, time);
        }
    }
    /**
     * 시크 시작.
     */
    public void setPlayerSeekStart() {
        // Reports the range watched up to the seek before the position changes. It also cancels
        // the next-clip countdown and any pending seek-pause, so neither fires during the seek.
        visibleLoadingProgress(true);
        callLog(false);
        callVideoLog(false);

        mHandler.removeCallbacks(runNextClipPlay);
        mHandler.removeCallbacks(runMediaPlayerSeekPause);
    }

    /**
     * 시크 스탑.
     */
    public void setPlayerSeekStop() {
        visibleLoadingProgress(false);
        if(mVideoTagMediaPlayer != null) {
            // Moves the range start to the new position, so the next log covers only time after
            // the seek; this happens only once the control layer exists.
            if(mVideoUILayout != null) mVideoTagMediaPlayer.updatetStartTime();
            // LG devices and API 21 or above fetch points for the new frame at once. Other devices
            // wait MEDIA_PLAYER_SEEK_STOP_TIME, then play muted through runMediaPlayerSeekPause
            // until buffering ends.
            if(DMBUtil.isLGDevice() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //LG 기기 및 롤리팝 이상에서는 바로 포인트 조회.
                callPointAPI(mVideoTagMediaPlayer.getPointCurrentTime());
            } else {
                //그 외에는 로딩 표시 후 3초 뒤 seekingPause 처리.
                visibleLoadingProgress(true);
                // Removing first leaves one pending run when several seek stops come in a row.
                mHandler.removeCallbacks(runMediaPlayerSeekPause);
                mHandler.postDelayed(runMediaPlayerSeekPause, MEDIA_PLAYER_SEEK_STOP_TIME);
            }
        }

    }
    /**
     * Plays muted so the player buffers the sought frame. The flag set here makes the
     * BUFFERING_END branch pause, restore volume and fetch points.
     */
    private Runnable runMediaPlayerSeekPause = new Runnable() {
        @Override
        public void run() {
            isSeekingPause = true;
            //포인트 제거 후 음소거 상태로 재생
            removePoints();

            // Points are removed first because they belong to a paused frame and cannot be clicked
            // during this play.
            if(mVideoTagMediaPlayer != null) mVideoTagMediaPlayer.setVolume(0, 0);
            if(mVideoTagMediaPlayer != null) mVideoTagMediaPlayer.play();
        }
    };

    /**
     * Posted to mHandler, so it runs after earlier posts. The fields are stored first for tutorial
     * close and replay to reuse. showTutorialPopup releases any existing player, and a new player
     * is built only for a non-standby clip with both id and URL non-null.
     */
    public void setVideoTag(final String videoId, final String videoURL, final boolean standby) {
        LogUtils.LOGD(TAG, "setVideoTag() :" + videoId +"," + videoURL +","+standby);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isStandby = standby;
                mVideoId = videoId;
                mVideoURL = videoURL;

                showTutorialPopup();

                if(videoId != null && videoURL != null && !isStandby) {
                    visibleLoadingProgress(true);
                    // The old player is released and its views removed before the new player is
                    // added to the same container.
                    releaseVideo();
                    addVideo();
                }
            }
        });
    }

    private void releaseVideo() {
        // A clip that is still playing is logged before release so its range is counted. Emptying
        // the container removes the overlays too; their fields keep the removed views until the
        // next onLoadComplete creates new ones.
        LogUtils.LOGD(TAG,"releaseVideo");
        if(mVideoTagMediaPlayer != null ){
            if(isPlaying()) {
                callLog(false);
                callVideoLog(false);
            }
            mVideoTagMediaPlayer.release(true);
        }

        if (mVideoTagContainer != null)
            mVideoTagContainer.removeAllViews();

        isLoaded = false;
    }

    public void visibleLoadingProgress(boolean visible) {
        // The spinner can appear only while the player reports playing; a request while paused or
        // with no player hides it.
        if(mLoadingProgress != null) {
            mLoadingProgress.setVisibility(visible && isPlaying() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Playback seconds at which callVideoLog reports a watching milestone; matched by exact whole
     * seconds.
     */
    private int[] videoLogcheckTime = new int[]{ 3, 10, 20, 40 }; //3초, 10초, 20초, 40초

    public void showTutorialPopup() {
        // Releases any existing player and resets the screen first, so the tutorial does not sit
        // over a running clip. For standby clips it shows the tutorial, wires its close image and
        // not-look toggle, and starts a countdown that ends in callTutorialClick.
        LogUtils.LOGD(TAG,"showTutorialPopup");
        if(mVideoTagMediaPlayer != null) {
            releaseVideo();
            clearPlayState();
        }

        if(isStandby) {
            viewGroup.findViewById(R.id.clip_tutorial_layout).setVisibility(View.VISIBLE);
            viewGroup.findViewById(R.id.clip_tutorial_image).setOnClickListener(this);
            viewGroup.findViewById(R.id.clip_tutorial_not_look_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isTutorialNotLook = !isTutorialNotLook;
                    // The checkbox image follows the flipped flag.
                    viewGroup.findViewById(R.id.clip_tutorial_not_look_btn).setBackgroundResource(isTutorialNotLook ? R.drawable.check_p : R.drawable.check_n);
                }
            });
            mTutorialCount = TUTORIAL_MAX_COUNT;
            // Removing first prevents a second countdown chain if the tutorial is shown again
            // before the first one ends.
            mHandler.removeCallbacks(runTutorialCount);
            mHandler.post(runTutorialCount);
        }
    }
    public boolean isSeekShow() {
        // Seek controls apply only to a paused clip that has not ended.
        return !isPlaying() && !isEnded;
    }
    public boolean isPlaying() {
        return mVideoTagMediaPlayer != null ? mVideoTagMediaPlayer.isPlaying() : false;
    }
    public VideoMediaPlayer getVideoMediaPlayer() {
        // Null before the first clip has been added.
        return mVideoTagMediaPlayer;
    }
    /**********************/
    /**
     * 미디어 정보 추가
     */
    private void addVideo() {
        // Creates a new player in the container and subscribes to its events; the overlays are
        // added later in onLoadComplete. initAPI loads the video data on a worker thread while the
        // player loads, and a null URL is handed over as an empty string.
        LogUtils.LOGD(TAG,"addVideo");

        mVideoTagMediaPlayer = new VideoTagMediaPlayer(mActivity, mVideoTagContainer);
        mVideoTagMediaPlayer.setListener(new IVideoEventListener() {
            @Override
            public void onLoadComplete(int duration) {
                // isLoaded keeps the overlays from being built twice for one clip, and an
                // exception clears it so a later completion can try again.
                try {
                    LogUtils.LOGD(TAG, "onLoadComplete() isLoaded :" + isLoaded);
                    // After the clip has ended only the progress bar is updated, and the next-clip
                    // countdown is posted when the host's isVideoEnd returns true.
                    if(isEnded) {
                        if(mIVideoPlayerEventListener != null) mIVideoPlayerEventListener.updataVideoProgress(mVideoTagMediaPlayer.getDuration()/100, false);
                        if(mIVideoPlayerEventListener.isVideoEnd()) {
                            mHandler.post(runNextClipPlay);
                        }
                        return;
                    }

                    if(!isLoaded) {
                        // The share button is wired only on the first load; it opens the host's
                        // share-clip flow.
                        viewGroup.findViewById(R.id.btn_clip_video_player_share).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_SHARE_CLIP, -100, false, null);
                            }
                        });
                        // Added in order controls, points, cards, so later layers draw on top;
                        // resizeMember needs all three to exist.
                        addVideoUI();
                        addVideoTagPointUI();
                        addVideoTagCardUI();
                        resizeMember();
                        // Duration is divided by 100 for the host's progress bar, so 120000
                        // becomes 1200.
                        if(mIVideoPlayerEventListener != null) mIVideoPlayerEventListener.updataVideoProgress(duration/100, true);
                        videoPlay();
                        // Set after videoPlay, because the clearPlayState inside videoPlay resets
                        // the flag to false.
                        isLoaded = true;
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                    isLoaded = false;
                }
            }

            @Override
            public void onEnd() {
                // Reports the final range and the end milestone, then releases the player; isEnded
                // is set after releaseVideo. APIDataManager is given null point data, and the
                // point layer is cleared.
                callLog(true);
                callVideoLog(true);
                visibleLoadingProgress(false);
                releaseVideo();
                isEnded = true;
                removeCards();
                APIDataManager.getInstance().parsingPointData(null);
                mPointViewLayout.removePoints();

                if(mIVideoPlayerEventListener != null) {
                    //버튼 변경
                    setNextClipContentName();
                    if(mIVideoPlayerEventListener.isVideoEnd()){
                        //다음 클립 재생 카운트 멤버 갱신.
                        mNextPlayCount = mNextPlayMaxCount;

                        mHandler.removeCallbacks(runNextClipPlay);
                        mHandler.post(runNextClipPlay);
                        setVisibilityTop(true, true, false, true);
                    } else {
                        //버튼 변경
                        setVisibilityTop(true, true, false, false);
                    }
                }
            }

            @Override
            public void onError(int what) {
                // Any player error shows the error panel: code 1 gives the network message and
                // retry, and any other code gives the content message and the previous-clip
                // button.
                setNetworkError(what);
            }

            @Override
            public void onProgressUpdate(int progress) {
                LogUtils.LOGD(TAG, "onProgressUpdate() "+progress);
                // Each tick also tries both logs. callLog sends only after 10 seconds since the
                // range start, and callVideoLog only on the milestone seconds, so most ticks send
                // nothing.
                if(mIVideoPlayerEventListener != null && mVideoTagMediaPlayer != null) mIVideoPlayerEventListener.updataVideoProgress(progress/100, false);
                callLog(false);
                callVideoLog(false);
            }

            @Override
            public void onLoadingProgress(boolean visible) {
                LogUtils.LOGD(TAG, "onLoadingProgress() "+visible);
                visibleLoadingProgress(visible);
            }

            @Override
            public void onMediaPlayerEvent(int what) {
                LogUtils.LOGD(TAG, "onMediaPlayerEvent() "+what +","+isSeekingPause);
                switch(what) {
                    // Buffering during play hides the points, shows the spinner and runs
                    // runMediaPlayerSeekPause after MEDIA_PLAYER_SEEK_PAUSE_OUT_TIME; a repeated
                    // event restarts that wait.
                    case VideoMediaPlayer.MEDIA_PLAYER_SEEK_PAUSE_OUT:
                        //버퍼 발생시 포인트 클릭 X
                        removePoints();
                        visibleLoadingProgress(true);
                        mHandler.removeCallbacks(runMediaPlayerSeekPause);
                        mHandler.postDelayed(runMediaPlayerSeekPause, MEDIA_PLAYER_SEEK_PAUSE_OUT_TIME);
                        break;
                    case VideoMediaPlayer.MEDIA_PLAYER_BUFFERING_END:
                        if(isSeekingPause) { // 현재 seekingPause 로 재생 중인지 판단.
                            if(mVideoTagMediaPlayer != null) {
                                // Ends the muted catch-up play: it pauses at the buffered frame,
                                // restores full volume and fetches points there. Clearing the flag
                                // stops the next BUFFERING_END from pausing normal play.
                                mVideoTagMediaPlayer.pause();
                                mVideoTagMediaPlayer.setVolume(1, 1);
                                visibleLoadingProgress(false);
                                //포인트 API 호출.
                                callPointAPI(mVideoTagMediaPlayer.getPointCurrentTime());
                                isSeekingPause = false;
                            }
                        }
                        break;
                }
            }
        });
        initAPI();

        mVideoTagMediaPlayer.setContentURL(null != mVideoURL ? mVideoURL : "");
    }

    /**
     * 동영상 타임 설정.
     * @param duration
     * @param current
     */
    public void setVideoUITime(int duration, int current) {
        LogUtils.LOGD(TAG,"setVideoUITime : "+duration+","+current);
        if(mVideoUILayout != null) {
            mVideoUILayout.setTime(duration, current);
        }
    }

    /**
     * 동영상 네트워크 오류 설정
     */
    private void setNetworkError(int what) {
        // The error panel, its message, its button and its action are set by code; then the player
        // container is hidden and the host is told. Any exception is logged and the rest of the
        // steps skipped.
        try {
            switch (what) {
                case 1:
                    ((TextView)viewGroup.findViewById(R.id.top_portrait_err_msg_text)).setText((R.string.msg_clip_media_network_err));
                    ((TextView)viewGroup.findViewById(R.id.top_portrait_err_icon_name)).setText(R.string.msg_clip_media_network_name);
                    viewGroup.findViewById(R.id.top_portrait_err_icon).setBackgroundResource(R.drawable.btn_cc_replay_land);
                    viewGroup.findViewById(R.id.top_portrait_err_icon).setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            if(mVideoTagMediaPlayer != null) {
                                // The cast applies before the division, so a position of 45000
                                // seeks to 450.
                                callReplay((int)mVideoTagMediaPlayer.getRealCurrentTime()/100);
                            }

                        }
                    });
                    break;
                default:
                    ((TextView)viewGroup.findViewById(R.id.top_portrait_err_msg_text)).setText((R.string.msg_clip_media_content_err));
                    ((TextView)viewGroup.findViewById(R.id.top_portrait_err_icon_name)).setText(R.string.msg_clip_media_content_name);
                    viewGroup.findViewById(R.id.top_portrait_err_icon).setBackgroundResource(R.drawable.btn_cc_prev_land);
                    viewGroup.findViewById(R.id.top_portrait_err_icon).setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            callPrev();
                        }
                    });
                    break;
            }

            viewGroup.findViewById(R.id.top_portrait_err_layout).setVisibility(View.VISIBLE);

            if (mVideoTagContainer != null) {
                mVideoTagContainer.setVisibility(View.GONE);
            }

            mTopPortraitLayout.setVisibility(View.GONE);
            mTopLandLayout.setVisibility(View.GONE);
            visibleLoadingProgress(false);

            // setVisibilityTop shows the current orientation's bar again with its buttons and
            // counter hidden, and sends the seek flag false.
            setVisibilityTop(false, false, false, false);

            if (mIVideoPlayerEventListener != null) {
                // The host gets error code 0 with the current position, or 0 when there is no
                // player.
                mIVideoPlayerEventListener.onVideoError(0, mVideoTagMediaPlayer != null ? (int)mVideoTagMediaPlayer.getRealCurrentTime() : 0);
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG,"",e);
        }
    }

    /**
     * 광고 제외
     */
    @Override
    public void onClickBan(String productID) {
        // The id is kept in a field because the answer comes back later through the dialog
        // callback. For type 1 answers the event goes on to the card scroll view, and event -110
        // also starts callBanAPI.
        mBanProductID = productID;

        mIVideoPlayerEventListener.onVideoClickEvent(11, -100, false, new IVideoEventResultListener() {
            @Override
            public void onDialogClick(int type, int event, Objects obj) {
                switch(type) {
                    case 1:
                        if (event == -110) {
                            callBanAPI();
                        }
                        if(mCardViewLayout != null && mCardViewLayout.getCardScrollView() != null) {
                            mCardViewLayout.getCardScrollView().onProductCardEvent(event);
                        }
                        break;
                }
            }

            @Override
            public String getObject() {
                return null;
            }

            @Override
            public void onHideVideoAd() {
            }
        });
    }

    /**
     * 공유 링크 생성
     */
    @Override
    public void onClickShare(final String impressionId) {

        // createLink is a network call, so it runs on a new thread; the host is called from that
        // thread and reads the link through getObject.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final String link = mVideoTagApi.createLink(impressionId);

                mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_SHARE, -100, false, new IVideoEventResultListener() {
                    @Override
                    public void onDialogClick(int type, int event, Objects obj) {
                    }

                    @Override
                    public String getObject() {
                        return link;
                    }

                    @Override
                    public void onHideVideoAd() {

                    }
                });

            }
        });
        thread.start();
    }

    /**
     * 광고 노출 로그
     */
    @Override
    public void onCallImpressed(String impressed) {
        // Sends the single impression id as a one-item JSON array on a worker thread.
        callImpressedAPI(impressed);
    }

    /**
     * share 버튼 표시 설정.
     */
    private void visibleShareBtn(boolean visible) {
        // Only the current orientation's share button can be shown, and this always hides the
        // other; lookups that return null are skipped.
        if(isPortrait()) {
            if(viewGroup.findViewById(R.id.btn_share_port) != null) viewGroup.findViewById(R.id.btn_share_port).setVisibility(visible ? View.VISIBLE:View.GONE);
            if(viewGroup.findViewById(R.id.btn_share_land) != null) viewGroup.findViewById(R.id.btn_share_land).setVisibility(View.GONE);
        } else {
            if(viewGroup.findViewById(R.id.btn_share_land) != null) viewGroup.findViewById(R.id.btn_share_land).setVisibility(visible ? View.VISIBLE:View.GONE);
            if(viewGroup.findViewById(R.id.btn_share_port) != null) viewGroup.findViewById(R.id.btn_share_port).setVisibility(View.GONE);
        }
    }
    /**
     * 동영상 UI 추가
     */
    private void addVideoUI() {
        // Replaces any previous control layer with a new one at full width; its toggle listener
        // drives play and pause.
        LogUtils.LOGD(TAG, "addVideoUI()");

        if(mVideoUILayout != null) {
            mVideoTagContainer.removeView(mVideoUILayout);
        }
        mVideoUILayout = new VideoTagUIViewLayout(mActivity);
        mVideoTagContainer.addView(mVideoUILayout);
        mVideoUILayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mVideoUILayout.setListener(new IVideoUIEventLietener() {
            @Override
            public void onPlayToggle() {
                LogUtils.LOGD(TAG, "onPlayToggle()");
                if(mVideoTagMediaPlayer != null) {
                    //seekingPause 중이면 정상 재생으로 전환.
                    if(isSeekingPause) {
                        // A tap during muted seek-pause play turns it into normal play: the
                        // pending seek-pause is cancelled and the flag cleared, so BUFFERING_END
                        // no longer pauses.
                        if(videoPlay()) {
                            mHandler.removeCallbacks(runMediaPlayerSeekPause);
                            viewGroup.findViewById(R.id.btn_clip_video_player_share).setVisibility(View.GONE);
                            visibleShareBtn(false);
                            isSeekingPause = false;
                        }
                    } else {
                        // Pausing fetches points for the current frame and shows the paused-screen
                        // controls and share buttons. Play hides the share buttons only when
                        // videoPlay really started play.
                        if(isPlaying()) {
                            videoPause();
                            setVisibilityTop( false, false, true, false);
                            callPointAPI(mVideoTagMediaPlayer.getPointCurrentTime());
                            viewGroup.findViewById(R.id.btn_clip_video_player_share).setVisibility(View.VISIBLE);
                            visibleShareBtn(true);
                        } else {
                            if(videoPlay()) {
                                viewGroup.findViewById(R.id.btn_clip_video_player_share).setVisibility(View.GONE);
                                visibleShareBtn(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onClickButton(int btnType) {

            }
        });
    }

    /**
     * 동영상 포인트 UI 추가
     */
    private void addVideoTagPointUI() {
        // resizeMember sizes this layer to the content area. A point tap records the choice and
        // fetches its cards; close resumes play, and forgets the choice only if play started.
        LogUtils.LOGD(TAG, "addVideoTagPointUI()");

        if(mPointViewLayout != null) {
            mVideoTagContainer.removeView(mPointViewLayout);
        }
        mPointViewLayout = new VideoTagPointViewLayout(mActivity);
        mVideoTagContainer.addView(mPointViewLayout);
        mPointViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mPointViewLayout.setListener(new IVideoTagPointEventListener() {
            @Override
            public void onClickPoint(String productId, String type) {
                LogUtils.LOGD(TAG, "onClickPoint()");
                selectedPoint(productId, type, true);
                //point 선택시.
                if(mIVideoPlayerEventListener != null){mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_SEEK, -100, false, null);}
            }
            @Override
            public void onClickClose() {
                LogUtils.LOGD(TAG, "onClickClose()");
                if(videoPlay()) {
                    removePoints();
                    mSelectPointType = null;
                    mSelectProductId = null;
                }
            }
        });
    }
    /**
     * 동영상 카드 UI 추가
     */
    private void addVideoTagCardUI() {
        // A background touch on the card layer depends on isEnded. Before the end it drops the
        // chosen point and goes back to the paused screen.
        LogUtils.LOGD(TAG, "addVideoTagCardUI()");

        if(mCardViewLayout != null) {
            mVideoTagContainer.removeView(mCardViewLayout);
        }
        mCardViewLayout = new VideoTagCardViewLayout(mActivity);
        mVideoTagContainer.addView(mCardViewLayout);
        mCardViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mCardViewLayout.setListener(new IVideoTagCardEventListener() {
            @Override
            public void onTouchBackground() {
                // After the end, the touch stops the next-clip countdown and shows the play button
                // in place of the counter.
                if(!isEnded) {
                    //카드 바닥 클릭시 포인트 선택 해제.
                    mSelectPointType = null;
                    mSelectProductId = null;
                    // Brings back the orientation's top bar that addCards hid.
                    if(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        onConfigurationChangedBtn(true);
                    } else {
                        onConfigurationChangedBtn(false);
                    }
                    visibleShareBtn(true);
                    removeCards();

                    if(mIVideoPlayerEventListener != null){mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_SEEK, -100, true, null);}
                } else {
                    mHandler.removeCallbacks(runNextClipPlay);
                    viewGroup.findViewById(R.id.next_clip_count_text_port).setVisibility(View.GONE);
                    viewGroup.findViewById(R.id.next_clip_count_text_land).setVisibility(View.GONE);
                    viewGroup.findViewById(R.id.next_clip_play_btn_port).setVisibility(View.VISIBLE);
                    viewGroup.findViewById(R.id.next_clip_play_btn_land).setVisibility(View.VISIBLE);
                    mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_NEXT_CLIP_CANCLE, -100, true, null);
                }
            }
        });
    }

    @TargetApi(11)
    private void resizeMember() {
        // Does nothing until the control layer exists, since the three overlays are created
        // together. VideoLayoutManager works out a stage size for the container and a content size
        // for the point layer from the width and height given here.
        if(mVideoUILayout != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int deviceWidth = displayMetrics.widthPixels;
            int deviceHeight = displayMetrics.heightPixels;

            if(!isPortrait()) {
                VideoLayoutManager.getInstance().setVideoSize(deviceWidth, deviceHeight);
                VideoLayoutManager.getInstance().setLayout(mActivity, deviceWidth, deviceHeight, false);//landscape
            } else {
                // Portrait uses a fixed 203 dp panel height; at density 3.0 that is 609 px.
                int panelHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 203, getResources().getDisplayMetrics());

                VideoLayoutManager.getInstance().setVideoSize(deviceWidth, panelHeight);
                VideoLayoutManager.getInstance().setLayout(mActivity, deviceWidth, panelHeight, true);//portrait
            }

            mVideoTagContainer.setLayoutParams(new RelativeLayout.LayoutParams(VideoLayoutManager.getInstance().getStageWidth(), VideoLayoutManager.getInstance().getStageHeight()));
            mVideoUILayout.onResize();

            mPointViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(VideoLayoutManager.getInstance().getContentWidth(), VideoLayoutManager.getInstance().getContentHeight()));
            mCardViewLayout.onResize();
        }
    }
    /**********************/

    private boolean videoPlay() {
        // Returns true only when play was started. With no network it shows the error and returns
        // false, and a player still PREPARING is left alone. Otherwise it resets the screen,
        // reports the start position, plays, switches the UI to playing and gives the host the
        // range in seconds.
        boolean result = false;

        if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
            setNetworkError(1);
            return false;
        }

        if(mVideoTagMediaPlayer == null || mVideoTagMediaPlayer.getClipState() != VideoMediaPlayer.State.PREPARING) {
            clearPlayState();
            // A start position of 0 makes callPlayAPI mark this as a play from the start.
            callPlayAPI(mVideoTagMediaPlayer.getRealCurrentTime());
            mVideoTagMediaPlayer.play();
            if(mVideoUILayout != null)mVideoUILayout.showPlay();
            if(mIVideoPlayerEventListener != null) mIVideoPlayerEventListener.requestVideoTagLog((int)mVideoTagMediaPlayer.getStartTime()/1000, (int)mVideoTagMediaPlayer.getRealCurrentTime()/1000);
            result = true;
        }

        return result;
    }
    private void clearPlayState() {
        // Resets the screen for play: error panel, share buttons, points and cards are hidden; the
        // choice, isEnded and isLoaded are cleared; both countdowns are stopped. A playing clip
        // has its range logged first. Any exception is logged and the rest of the reset skipped.
        try {
            mTopPortraitLayout.setVisibility(View.GONE);
            mTopLandLayout.setVisibility(View.GONE);

            // After the two bars are hidden, setVisibilityTop shows the current one again with its
            // buttons and counter hidden, and sends seek false.
            setVisibilityTop(false, false,false,false);
            if(mVideoTagMediaPlayer != null && isPlaying()) {
                callLog(false);
                callVideoLog(false);
            }

            if(mVideoTagContainer != null )mVideoTagContainer.setVisibility(View.VISIBLE);

            isEnded = false;
            isLoaded = false;
            mSelectProductId = null;
            mSelectPointType = null;
            removeCards();
            removePoints();

            viewGroup.findViewById(R.id.top_portrait_err_layout).setVisibility(View.GONE);
            if(viewGroup.findViewById(R.id.btn_clip_video_player_share) != null) {
                viewGroup.findViewById(R.id.btn_clip_video_player_share).setVisibility(View.GONE);
                visibleShareBtn(false);
            }
            mHandler.removeCallbacks(runNextClipPlay);
            mHandler.removeCallbacks(runTutorialCount);
        } catch (Exception e) {
            LogUtils.LOGE(TAG,"",e);
        }
    }
    private void videoPause() {
        // Logs the range before pausing so the played time is counted, then pauses and switches
        // the UI to its paused look.
        callLog(false);
        callVideoLog(false);
        visibleLoadingProgress(false);
        if(mVideoTagMediaPlayer != null) {
            mVideoTagMediaPlayer.pause();
            if(mVideoUILayout != null)mVideoUILayout.showPause();
        }
    }
    private void callLog(boolean isEnded) {
        // Sends the range only when the position is positive and the clip ended, or when 10
        // seconds or more passed since the range start; the start then moves to the current
        // position. Example: start 5000 and position 17000 give 12 seconds, so the range 5 to 17
        // is sent.
        if(mVideoTagApi != null && mVideoTagMediaPlayer != null) {
            mVideoTagMediaPlayer.updateRealCurrentTime();
            if(mVideoTagMediaPlayer.getRealCurrentTime() > 0) {
                if(isEnded || getLogCallToPlayTime() >= 10 ) { //10초
                    //log
                    mVideoTagApi.sbsLog(mVideoId, (int) mVideoTagMediaPlayer.getStartTime()/1000,
                            (int) mVideoTagMediaPlayer.getRealCurrentTime()/1000);

                    mVideoTagMediaPlayer.updatetStartTime();
                }
            }
        }
    }
    private void callVideoLog(final boolean isEnded) {
        // On a new thread. At the end it sends watching(-1); otherwise it sends the position in
        // seconds only on a milestone, so 10400 ms sends 10 and 11000 ms sends nothing.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(mVideoTagApi != null && mVideoTagMediaPlayer != null) {
                    long realCurrentTime = mVideoTagMediaPlayer.getRealCurrentTime();
                    if(realCurrentTime > 0) {
                        if(isEnded) {
                            mVideoTagApi.watching(-1);
                        } else {
                            for(int i=0;i<videoLogcheckTime.length;i++) {
                                if(realCurrentTime/1000 == videoLogcheckTime[i]) {
                                    mVideoTagApi.watching(mVideoTagMediaPlayer.getRealCurrentTime()/1000);
                                }
                            }
                        }
                    }
                }
            }
        });
        thread.start();
    }
    private int getLogCallToPlayTime() {
        // Whole seconds from the range start to the position, or 0 while there is no position.
        if(mVideoTagApi != null && mVideoTagMediaPlayer != null && mVideoTagMediaPlayer.getRealCurrentTime() > 0) {
            return (int)(mVideoTagMediaPlayer.getRealCurrentTime() -  mVideoTagMediaPlayer.getStartTime() )/ 1000;
        } else {
            return 0;
        }
    }
    /**********************/
    /**
     * 포인트 추가
     */
    private void addPoints() {
        // Called from the point-API thread, so the view work is posted. Points are drawn only
        // while paused; if play resumed before the data came, the layer is cleared.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(APIDataManager.getInstance().getPointData() != null && mPointViewLayout != null) {
                    if(!isPlaying()) {
                        mPointViewLayout.addPoints(mActivity, APIDataManager.getInstance().getPointData());
                    } else {
                        removePoints();
                    }
                }
            }
        });
    }

    /**
     * 포인트 선택 후 카드 추가
     * @param productId
     * @param type
     */
    private void selectedPoint(String productId, String type, boolean isAni) {
        LogUtils.LOGD(TAG, "selectedPoint() : "+productId+",type :" + type);
        // The choice is recorded even for an empty type, so rotation keeps it; cards are requested
        // only for a non-empty type.
        mSelectProductId = productId;
        mSelectPointType = type;

        if(!TextUtils.isEmpty(type)) {
            callProductAPI(productId);
        }
    }

    /**
     * 광고 추가
     */
    private void addCards() {
        // Posted from the product-API thread. While paused it builds the cards from
        // APIDataManager's product, search and tag data, with this fragment as their listener, and
        // hides the top bars and share button; during play it clears the cards.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mCardViewLayout!=null) {
                    if(!isPlaying() ) {
                        mCardViewLayout.addCards(mActivity, APIDataManager.getInstance().getProductData(), APIDataManager.getInstance().getSearchData(), APIDataManager.getInstance().getTags(), VideoTagPlayerFragment.this);
                        mTopPortraitLayout.setVisibility(View.GONE);
                        mTopLandLayout.setVisibility(View.GONE);
                        visibleShareBtn(false);
                    } else {
                        removeCards();
                    }
                }
            }
        });
    }

    /**
     * 광고 제거
     */
    private void removeCards() {
        // Does nothing before the first load, when the layer does not exist yet.
        if(mCardViewLayout != null) {
            mCardViewLayout.removeCards();
        }
    }

    /**
     * 포인트 제거
     */
    private void removePoints() {
        if(mPointViewLayout != null) {
            mPointViewLayout.removePoints();
        }
    }

    /**********************/
    /**
     * 비디오 정보 조회 후 페이지뷰 생성
     */
    private void initAPI() {
        // On a new thread; the page view is created only when the video data loads.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(mVideoTagApi != null) {
                    boolean result = mVideoTagApi.getVideos(mVideoId);
                    if(result) mVideoTagApi.createPageView();
                }
            }
        });
        thread.start();
    }

    /**
     * 재생 API 호출.
     */
    private void callPlayAPI(final float elapsedTime) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the position in seconds and a flag true only at exactly 0; 12500 gives
                // 12.5 and false.
                if(mVideoTagApi != null) mVideoTagApi.play(elapsedTime/1000, elapsedTime == 0);
            }
        });
        thread.start();
    }

    /**
     * program_id 태그 정보 얻기. point_type 프레임별 index 리스트
     */
    private void callPointAPI(final float currentTime) {
        // On a new thread; points are posted to the view only when the parser accepts the
        // response.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String data = mVideoTagApi.searchFrame(currentTime);

                if(APIDataManager.getInstance().parsingPointData(data)) {
                    addPoints();
                }
            }
        });
        thread.start();
    }

    /**
     * point_id에 해당하는 상품속성 및 상품 정보 리스트
     *
     * @param point_id
     */
    private void callProductAPI(final String point_id) {
        // Accepted data becomes cards; otherwise event 19 goes to the host from this worker
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String data = mVideoTagApi.getPoints(point_id);
                if(APIDataManager.getInstance().parsingProductData(data)) {
                    addCards();
                }else {
                    mIVideoPlayerEventListener.onVideoClickEvent(19, -100, false, null);
                }
            }
        });
        thread.start();
    }

    /**
     * 광고 제외 API 호출
     */
    private void callBanAPI() {
        // Reports the product saved by onClickBan; on success it sends event 11 with the flag true
        // to the host from this worker thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(mVideoTagApi.reportAd(mBanProductID)) {
                    mIVideoPlayerEventListener.onVideoClickEvent(11, -100, true, null);
                }
            }
        });
        thread.start();
    }

    /**
     * 광고 노출 API 호출
     */
    private void callImpressedAPI(final String impressed) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray list = new JSONArray();
                list.put(impressed);
                mVideoTagApi.impressed(list);
            }
        });
        thread.start();
    }

    /**********************/
    @Override
    public void onClick(View view) {
        // Replay restarts from 0, the next-clip area moves to the next clip at once, and the
        // tutorial image closes the tutorial.
        if(view.getId() == R.id.img_replay_port || view.getId() == R.id.img_replay_land) {
            //재생버튼
            LogUtils.LOGD(TAG, "mReplayBtn()");
            callReplay(0);
        } else if(view.getId() == R.id.next_clip_play_layout_port || view.getId() == R.id.next_clip_play_layout_land) {
            //다음클립 재생
            LogUtils.LOGD(TAG, "mNextClipBtn()");
            callNextClip();

        } else if(view.getId() == R.id.clip_tutorial_image) {
            //튜토리얼 닫기
            LogUtils.LOGD(TAG, "tutorial Btn");
            callTutorialClick();
        }
    }
    private void callTutorialClick() {
        // Shared by the tap and by the countdown reaching zero. It sends event 17 with the
        // not-look choice, then calls setVideoTag with standby false so the clip loads.
        mHandler.removeCallbacks(runTutorialCount);
        viewGroup.findViewById(R.id.clip_tutorial_layout).setVisibility(View.GONE);
        mIVideoPlayerEventListener.onVideoClickEvent(17, -100, isTutorialNotLook, null);
        visibleLoadingProgress(true);
        setVideoTag(mVideoId, mVideoURL, false);
    }
    private void callPrev() {
        if(mIVideoPlayerEventListener != null )mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_PREV, -100, false, null);

        //초기화 한다.
        clearPlayState();
    }
    private void callReplay(int time) {
        LogUtils.LOGD(TAG, "callReplay()"+time);
        // With no network it shows the error and stops.
        if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
            setNetworkError(1);
            return;
        }

        // A loaded clip seeks and plays; otherwise setVideoTag rebuilds the clip later on
        // mHandler, so the clearPlayState below runs before that rebuild.
        if(isLoaded) {
            if(mVideoTagMediaPlayer != null) {
                mVideoTagMediaPlayer.setSeekTo(time);
                videoPlay();
            }
        } else {
            //초기화 한다.
            setVideoTag(mVideoId, mVideoURL, isStandby);
        }

        //초기화 한다.
        clearPlayState();
    }
    private void callNextClip() {
        // Shows the count left, releases the player and rewinds it to 0, then sends
        // VIDEO_EVENT_NEXT_CLIP to the host and resets the screen.
        LogUtils.LOGD(TAG, "callNextClip()");
        ((TextView)viewGroup.findViewById(R.id.next_clip_count_text_port)).setText(String.valueOf(mNextPlayCount));
        ((TextView)viewGroup.findViewById(R.id.next_clip_count_text_land)).setText(String.valueOf(mNextPlayCount));

        //초기화 한다.
        releaseVideo();

        if(mVideoTagMediaPlayer != null) {
            mVideoTagMediaPlayer.setSeekTo(0);
        }

        if(mIVideoPlayerEventListener != null )mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_NEXT_CLIP, -100, false, null);

        //초기화 한다.
        clearPlayState();

    }
    /**
     * One-second countdown: each run shows the count, lowers it and posts itself again. From 5 it
     * shows 5, 4, 3, 2, 1, and the sixth run, five seconds after the first, calls callNextClip.
     */
    private Runnable runNextClipPlay = new Runnable() {
        @Override
        public void run() {
            LogUtils.LOGD(TAG, "mRunNextClipPlay : mNextPlayCount -"+mNextPlayCount);
            if(mNextPlayCount <= 0) {
                // At zero with the tutorial showing, the chain stops without posting again.
                if(viewGroup.findViewById(R.id.clip_tutorial_layout).getVisibility() != View.VISIBLE) {
                    callNextClip();
                }
            }else {
                ((TextView)viewGroup.findViewById(R.id.next_clip_count_text_port)).setText(String.valueOf(mNextPlayCount));
                ((TextView)viewGroup.findViewById(R.id.next_clip_count_text_land)).setText(String.valueOf(mNextPlayCount));
                --mNextPlayCount;
                mHandler.postDelayed(runNextClipPlay, 1000);

            }
        }
    };
    /**
     * Same pattern for the tutorial: from 3 it shows 3, 2, 1 and closes on the fourth run, three
     * seconds after the first.
     */
    private Runnable runTutorialCount = new Runnable() {
        @Override
        public void run() {
            LogUtils.LOGD(TAG, "runTutorialCount : mTutorialCount -"+mTutorialCount);
            if(mTutorialCount <= 0) {
                callTutorialClick();
            }else {
                ((TextView)viewGroup.findViewById(R.id.clip_tutorial_count_text)).setText(String.valueOf(mTutorialCount));
                --mTutorialCount;
                mHandler.postDelayed(runTutorialCount, 1000);

            }
        }
    };


    /**
     * Shows the current orientation's top bar and sets the parts of both bars: next and replay
     * from their flags, then the counter when loop is set, else the next-clip play button.
     * Example: onEnd with a countdown passes true, true, false, true, which shows next, replay and
     * counter.
     */
    private void setVisibilityTop(boolean next, boolean replay, boolean seek, boolean loop) {
        if(isPortrait()) {
            mTopPortraitLayout.setVisibility(View.VISIBLE);
            mTopLandLayout.setVisibility(View.GONE);
        } else {
            mTopLandLayout.setVisibility(View.VISIBLE);
            mTopPortraitLayout.setVisibility(View.GONE);
        }

        if(viewGroup != null) {
            viewGroup.findViewById(R.id.next_clip_play_layout_port).setVisibility(next ? View.VISIBLE:View.GONE);
            viewGroup.findViewById(R.id.img_replay_port).setVisibility(replay ? View.VISIBLE:View.GONE);
            viewGroup.findViewById(R.id.next_clip_play_layout_land).setVisibility(next ? View.VISIBLE:View.GONE);
            viewGroup.findViewById(R.id.img_replay_land).setVisibility(replay ? View.VISIBLE:View.GONE);

            viewGroup.findViewById(R.id.next_clip_count_text_port).setVisibility(loop ? View.VISIBLE :View.GONE);
            viewGroup.findViewById(R.id.next_clip_count_text_land).setVisibility(loop ? View.VISIBLE:View.GONE);

            viewGroup.findViewById(R.id.next_clip_play_btn_port).setVisibility(loop ? View.GONE :View.VISIBLE);
            viewGroup.findViewById(R.id.next_clip_play_btn_land).setVisibility(!loop ? View.VISIBLE:View.GONE);

        }

        // The seek flag reaches the host as the VIDEO_EVENT_SEEK value on every call.
        if(mIVideoPlayerEventListener != null){mIVideoPlayerEventListener.onVideoClickEvent(IVideoPlayerEventListener.VIDEO_EVENT_SEEK, -100, seek, null);}
    }

    private void setNextClipContentName() {
        LogUtils.LOGD(TAG, "setNextClipContentName()");
        // Each label gets the host's title, or the no-next-clip string when the title is null or
        // the lookup throws.
        if(mNextClipNamePort != null) {
            try { mNextClipNamePort.setText(mIVideoPlayerEventListener.getVideoNextClipTitle() != null ? mIVideoPlayerEventListener.getVideoNextClipTitle() :mActivity.getString(R.string.msg_clip_end_next_none));} catch (Exception e) { mNextClipNamePort.setText(R.string.msg_clip_end_next_none);}
        }

        if(mNextClipNameLand != null) {
            try { mNextClipNameLand.setText(mIVideoPlayerEventListener.getVideoNextClipTitle() != null? mIVideoPlayerEventListener.getVideoNextClipTitle() :mActivity.getString(R.string.msg_clip_end_next_none));} catch (Exception e) { mNextClipNameLand.setText(R.string.msg_clip_end_next_none);}
        }
    }
}
