/*
 * Runs one tagged video clip and draws tag points, product or info cards and ending cards over it,
 * with portrait and landscape top bars for previous, replay and next-clip actions. setVideoTag
 * posts to the handler, where a standby call shows a tutorial countdown and any other call builds
 * a VideoTagMediaPlayer; that player's listener then drives the flow: the first load builds the
 * overlay layers and plays, a pause asks the server for points, and the end fetches ending data
 * and may start an auto next-clip countdown. Network requests run on fresh worker threads, store
 * their parsed results in the APIDataManager singleton, and post back to the handler to draw. The
 * flags isEnded, isLoaded, isCloseEnding and isEndedResult are shared by the callbacks and reset
 * together by clearPlayState. onCreateView must run before anything that reads viewGroup, and
 * mUUID must be set before it, because init builds VideoTagApi from it.
 */
package com.tordenix.android.dmb.videotag.ui.tag;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.api.VideoTagApi;
import com.tordenix.android.dmb.videotag.data.APIDataManager;
import com.tordenix.android.dmb.videotag.data.APIEventObserver;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoEventListener;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTagCardEventListener;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTagEventListener;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTagPlayerEventListener;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTagPointEventListener;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoUIEventLietener;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in init as the APIEventObserver listener, so share, copy-link and ban taps on cards
 * arrive here, and as the click listener for the top-bar and tutorial views.
 */
public class VideoTagPlayerFragment extends Fragment implements APIEventObserver.APIEventObserverListener, View.OnClickListener {

    private String TAG = VideoTagPlayerFragment.class.getSimpleName();
    /**
     * Replaced by a new instance in each addVideo call; null until the first non-standby load.
     */
    private VideoTagMediaPlayer mVideoTagMedioPlayer;
    /**
     * The card, UI and point layers are created in onLoadComplete and added to mVideoTagContainer;
     * each add method first removes the previous instance.
     */
    private VideoTagCardViewLayout mCardViewLayout;
    private VideoUIViewLayout mVideoUILayout;
    private RelativeLayout mVideoTagContainer;
    private VideoTagPointViewLayout mPointViewLayout;

    private View mTopLandLayout;
    private View mTopPortraitLayout;
    private TextView mNextClipNamePort;
    private TextView mNextClipNameLand;
    private View mLoadingProgress;
    /**
     * Root of the inflated layout; the countdown runnables, setNetworkError and setVisibilityTop
     * all look views up through it.
     */
    private ViewGroup viewGroup;

    private String mVideoId;
    private String mVideoURL;
    /**
     * When true, setVideoTag shows the tutorial and skips loading; callTutorialClick reloads with
     * false.
     */
    private boolean isStandby;
    /**
     * Set after the first onLoadComplete builds the overlays so later load completions don't
     * rebuild them; callReplay uses it to choose between seeking and a full reload.
     */
    private boolean isLoaded = false;
    /**
     * Set in onEnd; switches the back key, rotation, card-background taps and onLoadComplete into
     * their ending behaviour.
     */
    private boolean isEnded = false;
    /**
     * Result of addEndingCards; the back key only closes the ending screen when cards were
     * actually shown.
     */
    boolean isEndedResult = false;
    /**
     * Set once back closed the ending cards, so a later rotation does not re-add them.
     */
    private boolean isCloseEnding = false;

    /**
     * A Configuration.ORIENTATION_* value; isPortrait and setVisibilityTop read it to pick the top
     * bar.
     */
    private int mCurrentOrientation;
    private Handler mHandler;
    /**
     * Handed to VideoTagApi in init and kept across re-creation through STATE_UUID.
     */
    private String mUUID;
    private static final String STATE_UUID = "video_tag_uuid";

    /**
     * Held between the ban dialog request and its confirmation, so callBanAPI's worker thread can
     * read it.
     */
    private String mBanProductID;

    private IVideoTagPlayerEventListener mIVideoTagPlayerEventListener;
    /**
     * Built in init; every request through it runs on its own new thread.
     */
    private VideoTagApi mVideoTagApi;

    /**
     * Divisor for times sent as progress; a duration of 125000 becomes 1250.
     */
    public static final int CLIP_SEEK_UNIT = 100;

    /**
     * Countdown length used when setPlayMaxCount receives zero or less.
     */
    public static final int NEXT_PLAY_DEFAULT_MAX_COUNT = 5;
    private int mNextPlayCount = 0;
    /**
     * Copied into mNextPlayCount by onEnd each time a countdown starts.
     */
    private int mNextPlayMaxCount = 0;
    public static final int TUTORIAL_MAX_COUNT = 3;
    private int mTutorialCount = 0;
    /**
     * Toggled by the tutorial checkbox and passed to the host when the tutorial closes.
     */
    private boolean isTutorialNotLook;

    /**
     * False when no player exists yet.
     */
    private boolean isPlaying() {
        return mVideoTagMedioPlayer != null ? mVideoTagMedioPlayer.isPlaying() : false;
    }

    /**
     * Ticks once per second on mHandler. Starting from 5 it shows 5, 4, 3, 2, 1, and on the sixth
     * run, about five seconds in, the count is 0 and callNextClip runs. If the tutorial overlay is
     * visible at that point, the chain ends without reposting.
     */
    private Runnable runNextClipPlay = new Runnable() {
        @Override
        public void run() {
            LogUtils.LOGD(TAG, "mRunNextClipPlay : mNextPlayCount -" + mNextPlayCount);
            if (mNextPlayCount <= 0) {
                if (viewGroup.findViewById(R.id.clip_tutorial_layout).getVisibility() != View.VISIBLE) {
                    callNextClip();
                }
            } else {
                ((TextView) viewGroup.findViewById(R.id.next_clip_count_text_port)).setText(String.valueOf(mNextPlayCount));
                ((TextView) viewGroup.findViewById(R.id.next_clip_count_text_land)).setText(String.valueOf(mNextPlayCount));
                mNextPlayCount--;
                mHandler.postDelayed(runNextClipPlay, 1000);
            }
        }
    };

    /**
     * Used when the framework re-creates the fragment; mUUID stays null here until onCreate
     * restores it.
     */
    public VideoTagPlayerFragment() {
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only this constructor sets mUUID (onCreate restores it); both constructors set mHandler. Every post and callback removal in this class
     * relies on the handler.
     */
    @SuppressLint("ValidFragment")
    public VideoTagPlayerFragment(Handler handler, String uuid) {
        this.mHandler = handler;
        this.mUUID = uuid;
        LogUtils.LOGD(TAG, "VideoTagPlayerFragment() ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A UUID given to the constructor wins over the saved one. This must happen before
        // onCreateView, where init builds VideoTagApi from mUUID.
        if (savedInstanceState != null && mUUID == null) mUUID = savedInstanceState.getString(STATE_UUID);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_UUID, mUUID);
    }

    public void setVideoTagPlayerEventListener(IVideoTagPlayerEventListener listener) {
        mIVideoTagPlayerEventListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "onCreateView() ");
        // attachToRoot is false because the framework attaches the returned view; init runs here
        // so every later viewGroup lookup finds the views.
        viewGroup = (ViewGroup) inflater.inflate(getLayout(), container, false);
        init(viewGroup);
        return viewGroup;
    }

    /**
     * The current count takes nCnt as given, but the max falls back to the default. With nCnt 0,
     * mNextPlayCount is 0 and mNextPlayMaxCount 5, so the next onEnd counts from 5; with nCnt 3
     * both are 3.
     */
    public void setPlayMaxCount(int nCnt) {
        this.mNextPlayCount = nCnt;
        if (nCnt > 0) {
            this.mNextPlayMaxCount = nCnt;
        } else {
            this.mNextPlayMaxCount = NEXT_PLAY_DEFAULT_MAX_COUNT;
        }
    }

    @Override
    public void onResume() {
        LogUtils.LOGD(TAG, "onResume() ");
        super.onResume();
        // The network check comes first. A paused clip has its overlays cleared before resuming.
        // Otherwise a visible tutorial restarts its countdown, which onPause removed; after the
        // end a next-clip countdown that was running restarts from its remaining count.
        if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
            // Without a network the error layout with a replay button is shown instead of
            // resuming.
            setNetworkError(1);
        } else {
            if (!isEnded) {
                // onPause turns PLAYING into PAUSED, so a clip that was playing when the fragment
                // left the screen lands here.
                if (mVideoTagMedioPlayer != null && mVideoTagMedioPlayer.getClipState() == VideoTagMediaPlayer.State.PAUSED) {
                    clearPlayState();
                    LogUtils.LOGD(TAG, "onResume() : getRealCurrentTime() " + mVideoTagMedioPlayer.getRealCurrentTime());
                    if (mPointViewLayout != null) {
                        mPointViewLayout.removePoints();
                    }
                    removeCards(true);
                    mVideoTagMedioPlayer.onResume();
                } else {
                    // mTutorialCount kept its remaining value, so the countdown continues where
                    // onPause stopped it instead of starting over.
                    if (viewGroup.findViewById(R.id.clip_tutorial_layout).getVisibility() == View.VISIBLE) {
                        mHandler.post(runTutorialCount);
                    }
                }
            } else if (viewGroup.findViewById(R.id.next_clip_count_text_port).getVisibility() == View.VISIBLE) {
                // Removing first keeps two chains from ticking at once and halving the countdown.
                mHandler.removeCallbacks(runNextClipPlay);
                mHandler.post(runNextClipPlay);
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.LOGD(TAG, "onPause() ");
        super.onPause();
        if (mVideoTagMedioPlayer != null) {
            // Reports the watched interval before release, while the player still holds the
            // current position.
            if (isPlaying()) callLog(false);
            mVideoTagMedioPlayer.release(false);
            // Marks the clip as PAUSED so onResume takes its resume branch.
            if (mVideoTagMedioPlayer.getClipState() == VideoTagMediaPlayer.State.PLAYING) {
                mVideoTagMedioPlayer.setClipState(VideoTagMediaPlayer.State.PAUSED);
            }
        }
        // Both countdowns stop in the background. onResume restarts the tutorial one when that
        // overlay is visible, and the next-clip one when its count is shown.
        mHandler.removeCallbacks(runNextClipPlay);
        mHandler.removeCallbacks(runTutorialCount);
    }

    /**
     * Returns true when the key was consumed. On the ending screen with ending cards open, the
     * first press closes the cards and recentres the next-clip button; any other press tears down
     * playback and returns false so the host handles the key.
     */
    public boolean onBackPressed() {
        boolean consumed = true;
        if (mCardViewLayout != null && isEnded && isEndedResult && !isCloseEnding) {
            removeCards(false);
            isCloseEnding = true;
            setNextClipPlayLayoutLayout(false);
        } else {
            if (mVideoUILayout != null) mVideoUILayout.setVisibility(View.GONE);
            clearPlayState();
            if (mVideoTagMedioPlayer != null) mVideoTagMedioPlayer.release(true);
            consumed = false;
        }
        return consumed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.LOGD(TAG, "onActivityCreated() :" + savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Subclasses may supply another layout, but it must hold every view ID this class looks up.
     */
    protected int getLayout() {
        return R.layout.fragment_videotag_player;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChanged() :" + newConfig);
        super.onConfigurationChanged(newConfig);

        mCurrentOrientation = newConfig.orientation;

        // Portrait drops the fullscreen window flag and landscape sets it, before the top bar for
        // the new orientation is chosen.
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getActivity() != null)
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onConfigurationChangedBtn(true);
        } else {
            if (getActivity() != null)
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onConfigurationChangedBtn(false);
        }

        // Resizing runs first so the posted redraw below places overlays in the new stage size.
        resizeMember();

        // Posted, so the redraw runs after this method returns. While playing no overlays are
        // shown, so nothing is redrawn.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoTagMedioPlayer != null) {
                    if (isPlaying()) return;

                    // A paused clip gets its points redrawn from stored data and its cards
                    // dismissed; an ended clip gets its ending cards rebuilt unless back already
                    // closed them.
                    if (!isEnded) {
                        removePoints();
                        addPoints();
                        removeCards(true);
                    } else {
                        removeCards(false);
                        if (!isCloseEnding) addEndingCards();
                    }
                }
            }
        });

        if (mVideoUILayout != null) mVideoUILayout.onConfigurationChanged(newConfig);
    }

    private void onConfigurationChangedBtn(boolean isPortrait) {
        LogUtils.LOGD(TAG, "onConfigurationChangedBtn() :" + isPortrait);
        if (isPortrait) {
            mTopPortraitLayout.setVisibility(View.VISIBLE);
            mTopLandLayout.setVisibility(View.GONE);
        } else {
            mTopPortraitLayout.setVisibility(View.GONE);
            mTopLandLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape and undefined orientations both count as not portrait.
     */
    public boolean isPortrait() {
        return this.mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Looks up the top bars and buttons, then applies the current orientation by calling
     * onConfigurationChanged directly. At that point no player or UI layer exists yet, so resizing
     * and the posted redraw do nothing.
     */
    protected void init(final ViewGroup viewGroup) {
        LogUtils.LOGD(TAG, "init() :" + viewGroup);
        mVideoTagContainer = (RelativeLayout) viewGroup.findViewById(R.id.videotag_container);
        mTopPortraitLayout = viewGroup.findViewById(R.id.top_portrait_layout);
        mTopLandLayout = viewGroup.findViewById(R.id.top_land_layout);
        mNextClipNamePort = ((TextView) viewGroup.findViewById(R.id.next_clip_name_port));
        mNextClipNameLand = ((TextView) viewGroup.findViewById(R.id.next_clip_name_land));

        viewGroup.findViewById(R.id.img_replay_port).setOnClickListener(this);
        viewGroup.findViewById(R.id.img_replay_land).setOnClickListener(this);

        viewGroup.findViewById(R.id.img_prev_port).setOnClickListener(this);
        viewGroup.findViewById(R.id.img_prev_land).setOnClickListener(this);

        viewGroup.findViewById(R.id.next_clip_play_layout_port).setOnClickListener(this);
        viewGroup.findViewById(R.id.next_clip_play_layout_land).setOnClickListener(this);

        mLoadingProgress = viewGroup.findViewById(R.id.loading_progress);

        mCurrentOrientation = this.getResources().getConfiguration().orientation;
        onConfigurationChanged(getResources().getConfiguration());

        // mUUID must already be set here; see onCreate.
        mVideoTagApi = new VideoTagApi(mUUID);
        addCardEventObserver();
    }

    /**
     * Seeks and, while paused, removes points and cards that belong to the old position. The top
     * bar keeps only the previous button, with the seek flag true while not playing.
     */
    public void setPlayerSeek(int time) {
        if (mVideoTagMedioPlayer != null) {
            mVideoTagMedioPlayer.setSeekTo(time);
            if (!isPlaying()) {
                if (mPointViewLayout != null) mPointViewLayout.removePoints();
                removeCards(true);
            }
            setVisibilityTop(true, false, false, !isPlaying(), false);
        }
        if (mVideoUILayout != null) mVideoUILayout.setTime(-1, time);
    }

    /**
     * Shows the spinner, reports the interval watched before the seek and stops any next-clip
     * countdown.
     */
    public void setPlayerSeekStart() {
        visibleLoadingProgress(true);
        callLog(false);
        mHandler.removeCallbacks(runNextClipPlay);
    }

    /**
     * Hiding the spinner also requests points when the clip is paused. The log start time is then
     * restarted, as callLog does after each report.
     */
    public void setPlayerSeekStop() {
        visibleLoadingProgress(false);
        if (mVideoUILayout != null) {
            mVideoTagMedioPlayer.updatetStartTime();
        }
    }

    /**
     * The work is posted, so the fields change on the handler thread in order with other posted
     * work. showTutorialPopup tears down any existing player first; a load only follows for a
     * non-standby call with both id and URL non-null.
     */
    public void setVideoTag(final String videoId, final String videoURL, final boolean standby) {
        LogUtils.LOGD(TAG, "setVideoTag() :" + videoId + "," + videoURL + "," + standby);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isStandby = standby;
                mVideoId = videoId;
                mVideoURL = videoURL;
                showTutorialPopup();
                if (videoId != null && videoURL != null) {
                    if (!isStandby) {
                        visibleLoadingProgress(true);
                        releaseVideo();
                        addVideo();
                    }
                }
            }
        });
    }

    /**
     * Clearing the container removes the player's views and every overlay layer, so the layer
     * fields point at detached views until the next onLoadComplete recreates them.
     */
    private void releaseVideo() {
        LogUtils.LOGD(TAG, "releaseVideo");
        if (mVideoTagMedioPlayer != null) {
            if (isPlaying()) callLog(false);
            mVideoTagMedioPlayer.release(true);//RELEASE
        }
        if (mVideoTagContainer != null) mVideoTagContainer.removeAllViews();
        isLoaded = false;
    }

    /**
     * Hiding the spinner while paused fetches points for the current position, so the end of a
     * seek or of buffering in a paused clip brings points up.
     */
    public void visibleLoadingProgress(boolean visible) {
        if (mLoadingProgress != null) mLoadingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            if (mVideoTagMedioPlayer != null) {
                if (mVideoTagMedioPlayer.getClipState() == VideoTagMediaPlayer.State.PAUSED) {
                    if (!isPlaying()) {
                        callPointAPI(mVideoTagMedioPlayer.getPointCurrentTime());
                    }
                }
            }
        }
    }

    /**
     * With a player present, the old clip is released and all state cleared first. For a standby
     * call the overlay appears and the countdown restarts from TUTORIAL_MAX_COUNT; removing the
     * callback first stops a second chain from ticking.
     */
    public void showTutorialPopup() {
        if (mVideoTagMedioPlayer != null) {
            releaseVideo();
            clearPlayState();
        }

        if (isStandby) {
            viewGroup.findViewById(R.id.clip_tutorial_layout).setVisibility(View.VISIBLE);
            viewGroup.findViewById(R.id.clip_tutorial_image).setOnClickListener(this);

            viewGroup.findViewById(R.id.clip_tutorial_not_look_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag and the checkbox image toggle together, so the image reflects what
                    // callTutorialClick will report.
                    isTutorialNotLook = !isTutorialNotLook;
                    viewGroup.findViewById(R.id.clip_tutorial_not_look_btn).setBackgroundResource(
                            isTutorialNotLook ? R.drawable.check_p : R.drawable.check_n);
                }
            });

            this.mTutorialCount = TUTORIAL_MAX_COUNT;
            mHandler.removeCallbacks(runTutorialCount);
            mHandler.post(runTutorialCount);
        }
    }

    /**
     * The seek bar applies only to a paused clip that has not ended.
     */
    public boolean isSeekShow() {
        return !isPlaying() && !isEnded;
    }

    /**
     * Starting at 3 it shows 3, 2, 1 a second apart, and on the fourth run it calls
     * callTutorialClick, which closes the tutorial and loads the clip.
     */
    private Runnable runTutorialCount = new Runnable() {
        @Override
        public void run() {
            LogUtils.LOGD(TAG, "runTutorialCount : mTutorialCount -" + mTutorialCount);
            if (mTutorialCount <= 0) {
                callTutorialClick();
            } else {
                ((TextView) viewGroup.findViewById(R.id.clip_tutorial_count_text)).setText(String.valueOf(mTutorialCount));
                mTutorialCount--;
                mHandler.postDelayed(runTutorialCount, 1000);
            }
        }
    };

    /**
     * Builds a fresh player in the container and wires its callbacks. initAPI starts on its own
     * thread, reading mVideoId when it runs; a null URL is passed on as an empty string.
     */
    private void addVideo() {
        LogUtils.LOGD(TAG, "addVideo");

        mVideoTagMedioPlayer = new VideoTagMediaPlayer(getActivity(), mVideoTagContainer);
        mVideoTagMedioPlayer.setListener(new IVideoEventListener() {

            @Override
            public void onLoadComplete(int duration) {
                try {
                    LogUtils.LOGD(TAG, "onLoadComplete() isLoaded :" + isLoaded);
                    if (!isEnded) {
                        // Overlays are built in this order because resizeMember returns early
                        // without the UI layer and then uses the point and card layers too. Any
                        // exception resets isLoaded so a later load completion retries the whole
                        // setup.
                        if (!isLoaded) {
                            addVideoUI();
                            addVideoTagPointUI();
                            addVideoTagCardUI();
                            resizeMember();
                            videoPlay();
                            callPlayAPI();
                            if (mIVideoTagPlayerEventListener != null) {
                                // Duration is sent in progress units; for example, 90000 becomes
                                // 900.
                                mIVideoTagPlayerEventListener.updataVideoTagProgress(duration / CLIP_SEEK_UNIT, true);
                            }
                            isLoaded = true;
                        }
                    } else {
                        if (mIVideoTagPlayerEventListener != null) {
                            mIVideoTagPlayerEventListener.updataVideoTagProgress(mVideoTagMedioPlayer.getDuration() / CLIP_SEEK_UNIT, false);
                        }
                        // After the end, a reload only restarts the next-clip countdown when the
                        // host requests it.
                        if (mIVideoTagPlayerEventListener.isVideoTagEnd()) {
                            mHandler.post(runNextClipPlay);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                    isLoaded = false;
                }
            }

            @Override
            public void onEnd() {
                // Passing true reports the last interval even when it is shorter than the
                // 10-second threshold.
                callLog(true);
                visibleLoadingProgress(false);
                // isEnded is set before callEnd starts, because callEnd's worker thread only adds
                // ending cards while it is still true.
                isEnded = true;
                removeCards(true);
                callEnd();
                APIDataManager.getInstance().parsingPointData(null);
                mPointViewLayout.removePoints();
                if (mIVideoTagPlayerEventListener != null) {
                    setNextClipContentName();
                    // With the host requesting it, the countdown starts from the max and the count
                    // text replaces the play buttons; otherwise the next button waits for a tap.
                    if (mIVideoTagPlayerEventListener.isVideoTagEnd()) {
                        mNextPlayCount = mNextPlayMaxCount;
                        mHandler.removeCallbacks(runNextClipPlay);
                        mHandler.post(runNextClipPlay);
                        setVisibilityTop(true, true, true, false, true);
                    } else {
                        setVisibilityTop(true, true, true, false, false);
                    }
                }
            }

            @Override
            public void onError(int what) {
                // Only code 1 shows the network layout with replay; any other code shows the
                // content-error layout with previous.
                setNetworkError(what);
            }

            @Override
            public void onProgressUpdate(int progress) {
                LogUtils.LOGD(TAG, "onProgressUpdate() " + progress);
                if (mIVideoTagPlayerEventListener != null && mVideoTagMedioPlayer != null) {
                    mIVideoTagPlayerEventListener.updataVideoTagProgress(progress / CLIP_SEEK_UNIT, false);
                }
                // Each progress tick gives callLog a chance to report once 10 seconds have built
                // up since the last report.
                callLog(false);
            }

            @Override
            public void onLoadingProgress(boolean visible) {
                LogUtils.LOGD(TAG, "onLoadingProgress() " + visible);
                visibleLoadingProgress(visible);
            }

        });
        initAPI();
        mVideoTagMedioPlayer.setContentURL(mVideoURL == null ? "" : mVideoURL);
    }

    public void setVideoUITime(int duration, int current) {
        LogUtils.LOGD(TAG, "setVideoUITime : " + duration + "," + current);
        if (mVideoUILayout != null) {
            mVideoUILayout.setTime(duration, current);
        }
    }

    /**
     * Code 1 wires the error icon to replay from the current position; any other code wires it to
     * callPrev. The error layout replaces the video container, the spinner and buttons are hidden,
     * and the host gets the current time. Exceptions are only logged.
     */
    private void setNetworkError(int what) {
        try {
            switch (what) {
                case 1:
                    ((TextView) viewGroup.findViewById(R.id.top_portrait_err_msg_text)).setText(R.string.msg_clip_media_network_err);
                    ((TextView) viewGroup.findViewById(R.id.top_portrait_err_icon_name)).setText(R.string.msg_clip_media_network_name);
                    viewGroup.findViewById(R.id.top_portrait_err_icon).setBackgroundResource(R.drawable.btn_cc_replay_land);
                    viewGroup.findViewById(R.id.top_portrait_err_icon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The position is converted with CLIP_SEEK_UNIT before callReplay
                            // seeks to it; 42000 becomes 420.
                            callReplay(mVideoTagMedioPlayer != null ? (int) mVideoTagMedioPlayer.getRealCurrentTime() / CLIP_SEEK_UNIT : 0);
                        }
                    });
                    break;
                default:
                    ((TextView) viewGroup.findViewById(R.id.top_portrait_err_msg_text)).setText(R.string.msg_clip_media_content_err);
                    ((TextView) viewGroup.findViewById(R.id.top_portrait_err_icon_name)).setText(R.string.msg_clip_media_content_name);
                    viewGroup.findViewById(R.id.top_portrait_err_icon).setBackgroundResource(R.drawable.btn_cc_prev_land);
                    viewGroup.findViewById(R.id.top_portrait_err_icon).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callPrev();
                        }
                    });
                    break;
            }
            viewGroup.findViewById(R.id.top_portrait_err_layout).setVisibility(View.VISIBLE);

            if (mVideoTagContainer != null) mVideoTagContainer.setVisibility(View.GONE);

            mTopPortraitLayout.setVisibility(View.GONE);
            mTopLandLayout.setVisibility(View.GONE);

            visibleLoadingProgress(false);
            setVisibilityTop(false, false, false, false, false);
            if (mIVideoTagPlayerEventListener != null)
                mIVideoTagPlayerEventListener.onVideoTagError(0, mVideoTagMedioPlayer != null ? (int) mVideoTagMedioPlayer.getRealCurrentTime() : 0);

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    /**
     * Hands this fragment to the APIEventObserver singleton, which calls the card share, copy and
     * ban methods below.
     */
    private void addCardEventObserver() {
        APIEventObserver.getInstance().setCustomObjectListener(this);
    }

    /**
     * The share call runs on a worker thread, and the failure event is sent to the host from that
     * thread.
     */
    @Override
    public void onClickFacebook(final String id, final String title, final String link) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mVideoTagApi.shareFacebook(getActivity(), id, title, link)) {
                    mIVideoTagPlayerEventListener.onVideoTagClickEvent(14, 401, false, null);
                }
            }
        }).start();
    }

    @Override
    public void onClickTwitter(final String id, final String title, final String link) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!mVideoTagApi.shareTwitter(getActivity(), id, title, link)) {
                    mIVideoTagPlayerEventListener.onVideoTagClickEvent(14, 402, false, null);
                }
            }
        }).start();
    }

    /**
     * The copy request goes to the server on a worker thread while the link is put on the
     * clipboard on the calling thread. From HONEYCOMB on the content clipboard is used, below it
     * the text clipboard. The host event is sent even if the clipboard step threw.
     */
    @Override
    public void onClickCopyLink(final String id, final String title, final String link) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mVideoTagApi.copyLink(id);
            }
        }).start();
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("videotag", link);
                clipboard.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(link);
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
        mIVideoTagPlayerEventListener.onVideoTagClickEvent(13, -100, false, null);
    }

    /**
     * Asks the host to confirm through a dialog; only dialog type 1 with event 101 sends the ban
     * request, and any other answer is ignored.
     */
    @Override
    public void onClickBan(final String productID) {
        mBanProductID = productID;
        mIVideoTagPlayerEventListener.onVideoTagClickEvent(11, -100, false, new IVideoTagEventListener() {

            @Override
            public void onDialogClick(int type, int event, Objects obj) {
                switch (type) {
                    case 1:
                        switch (event) {
                            case 101:
                                callBanAPI();
                                break;
                        }
                        break;
                }
            }

            @Override
            public String getObject(int type) {
                return null;
            }
        });
    }

    /**
     * Replaces any earlier UI layer. Pausing shows the top bar with previous and seek, then
     * requests points for the paused position; playing again goes through videoPlay, which clears
     * those overlays.
     */
    private void addVideoUI() {
        LogUtils.LOGD(TAG, "addVideoUI()");
        if (mVideoUILayout != null) {
            mVideoTagContainer.removeView(mVideoUILayout);
        }
        mVideoUILayout = new VideoUIViewLayout(getActivity());
        mVideoTagContainer.addView(mVideoUILayout);
        mVideoUILayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        mVideoUILayout.setListener(new IVideoUIEventLietener() {

            @Override
            public void onPlayToggle() {
                LogUtils.LOGD(TAG, "onPlayToggle()");
                if (mVideoTagMedioPlayer != null) {
                    if (isPlaying()) {
                        videoPause();
                        //중지 클릭

                        setVisibilityTop(true, false, false, true, false);

                        callPointAPI(mVideoTagMedioPlayer.getPointCurrentTime());
                    } else {
                        videoPlay();
                    }
                }
            }

            @Override
            public void onClipButton(int btnType) {

            }
        });
    }

    /**
     * A point tap fetches that point's cards and tells the host; closing the points resumes
     * playback.
     */
    private void addVideoTagPointUI() {
        LogUtils.LOGD(TAG, "addVideoTagPointUI()");
        if (mPointViewLayout != null) {
            mVideoTagContainer.removeView(mPointViewLayout);
        }
        mPointViewLayout = new VideoTagPointViewLayout(getActivity());
        mVideoTagContainer.addView(mPointViewLayout);
        mPointViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        mPointViewLayout.setListener(new IVideoTagPointEventListener() {

            @Override
            public void onClickPoint(String productId, String type) {
                LogUtils.LOGD(TAG, "onClickPoint()");
                selectedPoint(productId, type);
                if (mIVideoTagPlayerEventListener != null)
                    mIVideoTagPlayerEventListener.onVideoTagClickEvent(16, -100, false, null);
            }

            @Override
            public void onClickClose() {
                LogUtils.LOGD(TAG, "onClickClose()");
                removePoints();
                videoPlay();
            }

        });
    }

    /**
     * During playback a background tap dismisses the cards. After the end it stops the next-clip
     * countdown and swaps the count text for play buttons, so the next clip waits for a tap.
     */
    private void addVideoTagCardUI() {
        LogUtils.LOGD(TAG, "addVideoTagCardUI()");
        if (mCardViewLayout != null) {
            mVideoTagContainer.removeView(mCardViewLayout);
        }
        mCardViewLayout = new VideoTagCardViewLayout(getActivity());
        mVideoTagContainer.addView(mCardViewLayout);
        mCardViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        mCardViewLayout.setListener(new IVideoTagCardEventListener() {
            @Override
            public void onTouchBackground() {
                if (!isEnded) {
                    removeCards(true);
                    if (mIVideoTagPlayerEventListener != null)
                        mIVideoTagPlayerEventListener.onVideoTagClickEvent(16, -100, true, null);
                } else {
                    mHandler.removeCallbacks(runNextClipPlay);
                    viewGroup.findViewById(R.id.next_clip_count_text_port).setVisibility(View.GONE);
                    viewGroup.findViewById(R.id.next_clip_count_text_land).setVisibility(View.GONE);
                    viewGroup.findViewById(R.id.next_clip_play_btn_port).setVisibility(View.VISIBLE);
                    viewGroup.findViewById(R.id.next_clip_play_btn_land).setVisibility(View.VISIBLE);
                    mIVideoTagPlayerEventListener.onVideoTagClickEvent(18, -100, true, null);
                }
            }
        });
    }

    /**
     * Does nothing until addVideoUI has run. Landscape uses the full display size; portrait uses
     * full width and a 203 dp panel, for example 406 px at density 2.0. The container then takes
     * the stage size and the point layer the content size that VideoTagLayoutManager derives from
     * those values.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void resizeMember() {

        if (mVideoUILayout != null) {


            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int deviceWidth = metrics.widthPixels;
            int deviceHeight = metrics.heightPixels;

            if (!isPortrait()) {
                VideoTagLayoutManager.getInstance().setVideoSize(deviceWidth, deviceHeight);
                VideoTagLayoutManager.getInstance().setLayout(getActivity(), deviceWidth, deviceHeight, false);
            } else {
                int panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 203f, getResources().getDisplayMetrics());
                VideoTagLayoutManager.getInstance().setVideoSize(deviceWidth, panelHeight);
                VideoTagLayoutManager.getInstance().setLayout(getActivity(), deviceWidth, panelHeight, true);
            }

            mVideoTagContainer.setLayoutParams(new RelativeLayout.LayoutParams(VideoTagLayoutManager.getInstance().getStageWidth()
                    , VideoTagLayoutManager.getInstance().getStageHeight()));
            mVideoUILayout.onResize();
            mPointViewLayout.setLayoutParams(new RelativeLayout.LayoutParams(VideoTagLayoutManager.getInstance().getContentWidth()
                    , VideoTagLayoutManager.getInstance().getContentHeight()));
            mCardViewLayout.onResize();
        }
    }

    /**
     * clearPlayState runs before play, so flags, overlays, the error layout and both countdowns
     * are reset.
     */
    private void videoPlay() {
        if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
            setNetworkError(1);
        } else {
            clearPlayState();
            mVideoTagMedioPlayer.play();
            if (mVideoUILayout != null)
                mVideoUILayout.showPlay();
        }
    }

    /**
     * Shared reset for play, back, previous, replay, next clip, tutorial and resume. It reports
     * any interval still playing, resets all four state flags, removes cards and points, hides the
     * error layout and stops both countdowns.
     */
    private void clearPlayState() {
        mTopPortraitLayout.setVisibility(View.GONE);
        mTopLandLayout.setVisibility(View.GONE);

        setVisibilityTop(false, false, false, false, false);

        if (mVideoTagMedioPlayer != null) {
            if (isPlaying()) callLog(false);
        }
        if (mVideoTagContainer != null) mVideoTagContainer.setVisibility(View.VISIBLE);

        isEnded = false;
        isLoaded = false;
        isCloseEnding = false;
        isEndedResult = false;
        removeCards(true);
        removePoints();

        viewGroup.findViewById(R.id.top_portrait_err_layout).setVisibility(View.GONE);

        mHandler.removeCallbacks(runNextClipPlay);
        mHandler.removeCallbacks(runTutorialCount);
    }

    /**
     * Logging comes first so the interval ends at the pause position.
     */
    private void videoPause() {
        callLog(false);
        visibleLoadingProgress(false);
        if (mVideoTagMedioPlayer != null) {
            mVideoTagMedioPlayer.pause();
            if (mVideoUILayout != null)
                mVideoUILayout.showPause();
        }
    }

    /**
     * The parameter shadows the field. An interval is reported, in seconds, when the clip ended or
     * at least 10 seconds built up: start 30000 and current 42500 give 12, so 30 and 42 are sent.
     * The start time restarts even when the host flag blocks the report.
     */
    private void callLog(boolean isEnded) {
        if (mVideoTagApi != null && mVideoTagMedioPlayer != null) {
            mVideoTagMedioPlayer.updateRealCurrentTime();

            if (mVideoTagMedioPlayer.getRealCurrentTime() > 0) {
                if (isEnded || getLogCallToPlayTime() >= 10) {//10 seconds
                    if (mIVideoTagPlayerEventListener != null) {
                        if (mIVideoTagPlayerEventListener.isVideoTagFlag()) {
                            mIVideoTagPlayerEventListener.requestVideoTagLog(mVideoTagMedioPlayer.getStartTime() / 1000,
                                    (int) mVideoTagMedioPlayer.getRealCurrentTime() / 1000);
                            mVideoTagApi.sbsLog(mVideoId, mVideoTagMedioPlayer.getStartTime() / 1000, (int) mVideoTagMedioPlayer.getRealCurrentTime() / 1000);
                        }
                    }
                    mVideoTagMedioPlayer.updatetStartTime();
                }
            }
        }
    }

    /**
     * The cast applies to the millisecond difference before the division, so 9999 gives 9. The
     * result is 0 without an API, a player or a positive position.
     */
    private int getLogCallToPlayTime() {
        if (mVideoTagApi != null && mVideoTagMedioPlayer != null

                && mVideoTagMedioPlayer.getRealCurrentTime() > 0) {
            return (int) (mVideoTagMedioPlayer.getRealCurrentTime() - mVideoTagMedioPlayer.getStartTime()) / 1000;
        } else {
            return 0;
        }
    }

    /**
     * Posted, so callPointAPI's worker thread can call it. Stored points are drawn only while
     * paused; if playback resumed first, the points are removed.
     */
    private void addPoints() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (APIDataManager.getInstance().getPointData() != null && mPointViewLayout != null) {
                    if (!isPlaying()) {
                        mPointViewLayout.addPoints(getActivity(), APIDataManager.getInstance().getPointData());
                    } else {
                        removePoints();
                    }
                }
            }
        });
    }

    /**
     * Type "I" fetches info cards, any other non-empty type fetches product cards, and an empty or
     * null type does nothing.
     */
    private void selectedPoint(String productId, String type) {
        LogUtils.LOGD(TAG, "selectedPoint() : " + productId + ",type :" + type);
        if (!TextUtils.isEmpty(type)) {
            if (!TextUtils.equals(type, "I"))
                callProductAPI(productId, type);
            else
                callInfoAPI(productId, type);
        }
    }

    /**
     * Like addPoints, cards that arrive after playback resumed are discarded.
     */
    private void addCards(final String type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCardViewLayout != null) {
                    if (!isPlaying()) {
                        mCardViewLayout.addCards(getActivity(), type
                                , APIDataManager.getInstance().getProductData(), APIDataManager.getInstance().getSearchData()
                                , APIDataManager.getInstance().getTags());
                    } else {
                        removeCards(true);
                    }
                }
            }
        });
    }

    /**
     * Records whether ending cards were shown, which the back key relies on, and places the
     * next-clip button to match.
     */
    private void addEndingCards() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCardViewLayout != null) {
                    isEndedResult = mCardViewLayout.addEndingCards(getActivity(), APIDataManager.getInstance().getEndData());
                    setNextClipPlayLayoutLayout(isEndedResult);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setNextClipPlayLayoutLayout(final boolean result) {
        LogUtils.LOGD(TAG, "setNextClipPlayLayoutLayout() " + result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewGroup.findViewById(R.id.next_clip_play_layout_port).getLayoutParams();
                if (!result) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                }
                viewGroup.findViewById(R.id.next_clip_play_layout_port).setLayoutParams(layoutParams);
                if (mCardViewLayout != null) mCardViewLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void removeCards(boolean background) {
        if (mCardViewLayout != null) mCardViewLayout.removeCards(background);
    }

    private void removePoints() {
        if (mPointViewLayout != null)
            mPointViewLayout.removePoints();
    }


    /**
     * mVideoId is read when the thread runs, not when it is started.
     */
    private void initAPI() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mVideoTagApi != null)
                    mVideoTagApi.init(mVideoId);
            }
        }).start();
    }

    private void callPlayAPI() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mVideoTagApi != null)
                    mVideoTagApi.play();
            }
        }).start();
    }

    /**
     * Request and parse run on the worker thread; drawing is posted through addPoints.
     */
    private void callPointAPI(final float currentTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = mVideoTagApi.point(currentTime);
                if (APIDataManager.getInstance().parsingPointData(response)) {
                    addPoints();
                }

            }
        }).start();
    }

    /**
     * A failed parse falls back to reading the text between the first "(" and the last ")" as
     * JSON. Only code "404" forwards msg, which the listener reads with getObject(2). JSON and
     * runtime errors are caught.
     */
    private void callInfoAPI(final String point_id, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = mVideoTagApi.info(point_id);
                if (APIDataManager.getInstance().parsingInfoData(response)) {
                    addCards(type);
                } else {
                    try {
                        // A null response throws NullPointerException here, and a response with no
                        // ")" makes lastIndexOf return -1 so substring throws; both are caught
                        // below.
                        String jsonStr = response.substring(response.indexOf("(") + 1, response.lastIndexOf(")"));
                        JSONObject responseJSON = new JSONObject(jsonStr);
                        if (TextUtils.equals(responseJSON.getString("code"), "404")) {
                            final String msg = responseJSON.getString("msg");

                            mIVideoTagPlayerEventListener.onVideoTagClickEvent(19, -100, false, new IVideoTagEventListener() {
                                @Override
                                public void onDialogClick(int type, int event, Objects obj) {

                                }

                                @Override
                                public String getObject(int type) {
                                    return type == 2 ? msg : null;
                                }
                            });
                        }
                    } catch (JSONException | RuntimeException e) {
                        e.printStackTrace();
                    }


                }
            }
        }).start();
    }

    /**
     * On a successful parse the product cards are drawn through addCards.
     */
    private void callProductAPI(final String point_id, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = mVideoTagApi.product(point_id);
                if (APIDataManager.getInstance().parsingProductData(response)) {
                    addCards(type);
                }
            }
        }).start();
    }

    /**
     * Ending cards are added only while the clip is still ended, since a replay may have cleared
     * isEnded during the request. A failed parse centres the next-clip button.
     */
    private void callEnd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = mVideoTagApi.end();
                if (APIDataManager.getInstance().parsingEndingData(response)) {
                    if (isEnded) addEndingCards();
                } else {
                    setNextClipPlayLayoutLayout(false);
                }
            }
        }).start();
    }

    /**
     * The host is told only when the response parses; a failed request sends nothing.
     */
    private void callBanAPI() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = mVideoTagApi.ban(mBanProductID);
                if (APIDataManager.getInstance().parsingData(response)) {
                    mIVideoTagPlayerEventListener.onVideoTagClickEvent(11
                            , -100, true, null);

                }
            }
        }).start();
    }

    /**
     * Portrait and landscape twins of each button share one action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_replay_port || v.getId() == R.id.img_replay_land) {
            LogUtils.LOGD(TAG, "mReplayBtn()");
            callReplay(0);
        } else if (v.getId() == R.id.img_prev_port || v.getId() == R.id.img_prev_land) {
            LogUtils.LOGD(TAG, "mPrevBtn()");
            callPrev();
        } else if (v.getId() == R.id.next_clip_play_layout_port || v.getId() == R.id.next_clip_play_layout_land) {
            LogUtils.LOGD(TAG, "mNextClipBtn()");
            callNextClip();
        } else if (v.getId() == R.id.clip_tutorial_image) {
            LogUtils.LOGD(TAG, "tutorial Btn");
            callTutorialClick();
        }

    }

    /**
     * Stops the countdown, hides the tutorial, reports the checkbox state and reloads with standby
     * false, so showTutorialPopup skips the tutorial and addVideo runs.
     */
    private void callTutorialClick() {
        mHandler.removeCallbacks(runTutorialCount);
        viewGroup.findViewById(R.id.clip_tutorial_layout).setVisibility(View.GONE);
        mIVideoTagPlayerEventListener.onVideoTagClickEvent(17, -100, isTutorialNotLook, null);
        visibleLoadingProgress(true);
        setVideoTag(mVideoId, mVideoURL, false);
    }

    private void callPrev() {
        if (mIVideoTagPlayerEventListener != null)
            mIVideoTagPlayerEventListener.onVideoTagClickEvent(12, -100, false, null);
        clearPlayState();
    }

    /**
     * Without a network the error layout is shown. A loaded clip seeks and plays in place;
     * otherwise the clip is reloaded with the current standby flag. clearPlayState runs last, and
     * since setVideoTag only posts its work, the reset happens before that reload.
     */
    private void callReplay(int time) {
        LogUtils.LOGD(TAG, "callReplay()" + time);
        if (!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
            setNetworkError(1);
        } else {
            if (isLoaded) {
                if (mVideoTagMedioPlayer != null) {
                    mVideoTagMedioPlayer.setSeekTo(time);
                    videoPlay();
                    callPlayAPI();
                }
            } else {
                setVideoTag(mVideoId, mVideoURL, isStandby);
            }
            clearPlayState();
        }
    }

    /**
     * Shows the count at the moment of the switch, releases the player and asks the host for the
     * next clip before resetting state.
     */
    private void callNextClip() {
        LogUtils.LOGD(TAG, "callNextClip()");
        ((TextView) viewGroup.findViewById(R.id.next_clip_count_text_port)).setText(String.valueOf(mNextPlayCount));
        ((TextView) viewGroup.findViewById(R.id.next_clip_count_text_land)).setText(String.valueOf(mNextPlayCount));
        releaseVideo();
        if (mVideoTagMedioPlayer != null) mVideoTagMedioPlayer.setSeekTo(0);
        if (mIVideoTagPlayerEventListener != null)
            mIVideoTagPlayerEventListener.onVideoTagClickEvent(15, -100, false, null);
        clearPlayState();
    }

    /**
     * Shows the top bar for the current orientation and sets both orientations' buttons, so
     * rotation keeps them consistent. loop swaps the countdown text in for the play buttons; seek
     * only goes to the host.
     */
    private void setVisibilityTop(boolean prev, boolean next, boolean replay, boolean seek, boolean loop) {
        LogUtils.LOGD(TAG, "setVisibilityTop() isPortrait : " + isPortrait() + ",prev :" + prev + ",next :" + next
                + ",replay :" + replay + ",seek : " + seek + ",loop : " + loop);
        if (isPortrait()) {
            mTopPortraitLayout.setVisibility(View.VISIBLE);
            mTopLandLayout.setVisibility(View.GONE);
        } else {
            mTopLandLayout.setVisibility(View.VISIBLE);
            mTopPortraitLayout.setVisibility(View.GONE);
        }
        if (viewGroup != null) {
            viewGroup.findViewById(R.id.img_prev_port).setVisibility(prev ? View.VISIBLE : View.GONE);
            viewGroup.findViewById(R.id.next_clip_play_layout_port).setVisibility(next ? View.VISIBLE : View.GONE);
            viewGroup.findViewById(R.id.img_replay_port).setVisibility(replay ? View.VISIBLE : View.GONE);
            viewGroup.findViewById(R.id.img_prev_land).setVisibility(prev ? View.VISIBLE : View.GONE);
            viewGroup.findViewById(R.id.next_clip_play_layout_land).setVisibility(next ? View.VISIBLE : View.GONE);
            viewGroup.findViewById(R.id.img_replay_land).setVisibility(replay ? View.VISIBLE : View.GONE);
            viewGroup.findViewById(R.id.next_clip_count_text_port).setVisibility(loop ? View.VISIBLE : View.GONE);
            viewGroup.findViewById(R.id.next_clip_count_text_land).setVisibility(loop ? View.VISIBLE : View.GONE);
            viewGroup.findViewById(R.id.next_clip_play_btn_port).setVisibility(loop ? View.GONE : View.VISIBLE);
            viewGroup.findViewById(R.id.next_clip_play_btn_land).setVisibility(loop ? View.GONE : View.VISIBLE);
        }
        if (mIVideoTagPlayerEventListener != null)
            mIVideoTagPlayerEventListener.onVideoTagClickEvent(16, -100, seek, null);
    }

    /**
     * Uses the host's next title, or the fallback string when it is null; any exception while
     * reading it also falls back.
     */
    private void setNextClipContentName() {
        LogUtils.LOGD(TAG, "setNextClipContentName()");
        if (mNextClipNamePort != null) {
            try {
                mNextClipNamePort.setText(mIVideoTagPlayerEventListener.getVideoTagNextClipTitle() != null ?
                        mIVideoTagPlayerEventListener.getVideoTagNextClipTitle() : getActivity().getString(R.string.msg_clip_end_next_none));
            } catch (Exception e) {
                mNextClipNamePort.setText(R.string.msg_clip_end_next_none);
            }
        }
        if (mNextClipNameLand != null) {
            try {
                mNextClipNameLand.setText(mIVideoTagPlayerEventListener.getVideoTagNextClipTitle() != null ?
                        mIVideoTagPlayerEventListener.getVideoTagNextClipTitle() : getActivity().getString(R.string.msg_clip_end_next_none));
            } catch (Exception e) {
                mNextClipNameLand.setText(R.string.msg_clip_end_next_none);
            }
        }
    }
}
