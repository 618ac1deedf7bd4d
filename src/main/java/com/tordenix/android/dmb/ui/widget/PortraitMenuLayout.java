/*
 * Portrait-mode player controller that shows and hides the activity's bottom data channel panel
 * and hosts the full channel grid. After onActivityCreated stores the PlayerActivity and builds
 * the grid, show, hide and toggle go through setChecked, which records mChecked and applies it in
 * setVisibility. show also arms hideRunnable so the controller closes itself after
 * HIDE_DELAY_TIME. mHandler carries tab messages, the delayed hide and content observer callbacks,
 * so these run on the thread that created the view. onActivityCreated must run before show, hide
 * or the tab message, since setVisibility uses the activity and the tab handler uses the grid
 * adapter.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.adapter.dmb.ChannelListGridViewAdapter;
import com.tordenix.android.dmb.util.LogUtils;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

/**
 * 포트레이트 모드 컨트롤러
 */
public class PortraitMenuLayout extends ZappingPortraitMenuLayout {
    /**
     * Auto-hide delay in milliseconds (3000), used by delayHide.
     */
    public static final int HIDE_DELAY_TIME = 3 * 1000;
    private static final int MESSAGE_TAB_TV = 1;
    /**
     * Resolved through the overridable getLogTAG during field initialization, before any subclass
     * constructor body runs.
     */
    private String TAG = getLogTAG();
    private PlayerActivity mPlayerActivity;
    /**
     * Current shown state of the controller; it starts true, so the first toggle hides.
     */
    public boolean mChecked = true;
    /**
     * When false, setVisibility keeps the data channel visible and asks the activity to show its
     * network message instead of hiding the panel.
     */
    public boolean isNetworkAvailable = true;
    /**
     * Reentrancy guard for setChecked, set while setVisibility runs, so a nested setChecked only
     * records the new state without applying visibility again.
     */
    private boolean mBroadcasting;
    private GridView mChannelListGridView;
    private ChannelListGridViewAdapter mChannelListGridViewAdapter;
    /**
     * Created without a Looper argument, so it is bound to the thread constructing the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_TAB_TV) {
                onSelectedTvTab();
            }
        }
    };
    /**
     * Run on a fresh thread by every show, it logs a menu history entry with a fixed menu code and
     * the selected channel's sync id, or null when no channel is selected.
     */
    public Runnable logThread = new Runnable() {

        @Override
        public void run() {
            new HttpRequestWorker(getContext()).menu_history_log(getContext(), "013"
                    , mPlayerActivity.mSelectedDMBChannel==null ? null : mPlayerActivity.mSelectedDMBChannel.getSyncId());
        }
    };

    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow; live channel table
     * changes reach onChannelChanged through mHandler.
     */
    private ContentObserver watchLiveChannelContentObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            onChannelChanged();
        }
    };

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending post of this runnable before deciding, so at most one hide
            // check stays queued.
            mHandler.removeCallbacks(this);
            if (mPlayerActivity != null) {
                // For TC goods channels the controller hides only while that player is playing;
                // otherwise it re-arms for another 3 seconds and checks again.
                if (mPlayerActivity.isTcGoodsChannel()) {
                    if (mPlayerActivity.getTcGoodsPlayerView().isPlaying()) {
                        hide();
                    } else {
                        delayHide();
                    }
                } else {
                    hide();
                }
            }
        }
    };

    private void onChannelChanged() {

    }

    public PortraitMenuLayout(Context context) {
        super(context);
    }

    public PortraitMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected String getLogTAG() {
        return LogUtils.makeLogTag(PortraitMenuLayout.class);
    }

    @Override
    public void onCreateLandScape() {
        super.onCreateLandScape();
    }

    @Override
    public void onCreatePortrait() {
        super.onCreatePortrait();
    }


    /**
     * Must be called before show or hide; stores the activity used by setVisibility, hideRunnable
     * and logThread, then builds the channel grid.
     */
    public void onActivityCreated(PlayerActivity activity) {
        super.onActivityCreated(activity);
        this.mPlayerActivity = activity;
        initButtons();
    }

    @Override
    public void onPreparingForPlay(String title) {
        super.onPreparingForPlay(title);
    }

    @Override
    public void onPreparingForPlay(String title, boolean isNeedLoadThumb) {
        super.onPreparingForPlay(title, isNeedLoadThumb);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
    }

    /**
     * UI 초기화
     */
    public void initButtons() {
        mChannelListGridView = (GridView) findViewById(R.id.portrait_channel_list_gridView);
        mChannelListGridViewAdapter = new ChannelListGridViewAdapter(getContext(), false);
        mChannelListGridView.setAdapter(mChannelListGridViewAdapter);
        // The adapter doubles as the item click listener, so channel taps are handled inside the
        // adapter.
        mChannelListGridView.setOnItemClickListener(mChannelListGridViewAdapter);

        // 전체 채널 탭
        onTabChanged(MESSAGE_TAB_TV);

    }


    /**
     * 탭 변경시 호출
     *
     * @param selectedTab 선택된 탭의 아이디
     */
    private void onTabChanged(int selectedTab) {
        // The tab id is sent as the message code, so onSelectedTvTab runs on a later handler pass,
        // not inside initButtons.
        mHandler.sendEmptyMessage(selectedTab);
    }


    /**
     * 전체 채널 탭 선택시 호출
     */
    private void onSelectedTvTab() {
        showChannelListTab();
        mChannelListGridViewAdapter.onTabChanged(ChannelListGridViewAdapter.TAB_TV);
    }


    /**
     * 전체 채널 탭 보여줌
     */
    private void showChannelListTab() {
        mChannelListGridView.setVisibility(VISIBLE);
    }


    /**
     * 세로화면 고정
     */
    private void onBtnRotationLockClick(boolean isLock) {
        // Pins the activity to portrait orientation.
        mPlayerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setRequestedPortrait() {
        onBtnRotationLockClick(true);
    }

    /**
     * 컨트롤러 뷰 Show / Hide 설정
     */
    public void toggle() {
        // The parent toggles first; the local flip then reads mChecked, e.g. true calls hide,
        // which sets it to false and hides the panel.
        super.toggle();

        LOGD(TAG, "toggle");
        if (mChecked) {
            hide();
        } else {
            show();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LOGD(TAG, "onConfigurationChanged " + newConfig.orientation);

    }

    /**
     * 컨트롤러 Show / Hide 설정
     */
    public void setChecked(boolean checked) {
        // Equal values return early, so repeated show or hide calls do not re-run the animations.
        if (mChecked != checked) {
            this.mChecked = checked;

            if (mBroadcasting) {

                return;
            }
            mBroadcasting = true;
            // setVisibility reads mChecked, which is already updated above.
            setVisibility(checked);
            mBroadcasting = false;
        }

    }

    /**
     * Applies mChecked to the activity's data_channel panel: choosing the up or down animation,
     * closing any open drawer when hiding, then setting visibility.
     */
    private void setVisibility(boolean show) {
        // 컨트롤러 애니매이션(on/off)

        if (mChecked) {
            // An animation is attached only when isNetworkAvailable() returns true; the field of
            // the same name then picks the animation or null.
            if (isNetworkAvailable()) {
                mPlayerActivity.findViewById(R.id.data_channel).setAnimation(isNetworkAvailable ? AnimationUtils.loadAnimation(getContext(), R.anim.bottom_menu_up) : null);
            }
        } else {
            if (isNetworkAvailable()) {
                mPlayerActivity.findViewById(R.id.data_channel).setAnimation(isNetworkAvailable ? AnimationUtils.loadAnimation(getContext(), R.anim.bottom_menu_down) : null);
            }
        }

        // DrawerLayout 닫기
        if (!mChecked) {
            // Hiding also closes any open drawer inside this layout; a layout without
            // drawer_layout skips this step.
            final DrawerLayout drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
        }

        // Without network the panel stays VISIBLE even when mChecked is false, and the activity
        // shows its network message.
        if (isNetworkAvailable) {
            mPlayerActivity.findViewById(R.id.data_channel).setVisibility(mChecked ? View.VISIBLE : View.INVISIBLE);
        } else {
            mPlayerActivity.showNetworkMsg();
            mPlayerActivity.findViewById(R.id.data_channel).setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        super.show();

        // Clears any pending hide before re-arming, so the 3-second countdown restarts from this
        // call.
        removeCallbacks();
        setChecked(true);
        delayHide();
        // A new thread per show keeps the HTTP log request off the handler thread.
        new Thread(logThread).start();
    }


    /**
     * Restarts the auto-hide countdown without changing visibility.
     */
    public void setHideRunnable() {
        removeCallbacks();
        delayHide();
    }

    public void hide() {
        super.hide();

        // Cancels the pending auto-hide so it cannot fire after an explicit hide.
        removeCallbacks();
        setChecked(false);
    }


    public void delayHide() {
        // Does not remove an earlier post; show and setHideRunnable call removeCallbacks first to
        // keep a single countdown.
        mHandler.postDelayed(hideRunnable, HIDE_DELAY_TIME);
    }

    private void removeCallbacks() {
        mHandler.removeCallbacks(hideRunnable);
    }

    public boolean isChecked() {
        return mChecked;
    }


    /**
     * Returns false, so touch events are not consumed here.
     */
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With notifyForDescendants false, only changes to this exact URI are reported.
        getContext().getContentResolver().registerContentObserver(DMBTables.WatchLiveChannelQuery.CONTENT_URI, false, watchLiveChannelContentObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(watchLiveChannelContentObserver);
    }

    public void onLockStatusChange(boolean isLock) {
        // Locking hides the controller; unlocking leaves it as it is.
        if (isLock) {
            hide();
        }
    }

    public void setVisibleTopMenuButtons(int pVisibility) {
        // Only logs the requested visibility; no view is changed.
        LOGD(TAG, "setVisibleTopMenuButtons() :: pVisibility - " + pVisibility);
    }

    public void setTcGoodsTextTaker(String channelStr, String titleStr) {
        // A null string hides its text view with GONE so it takes no space; a non-null string sets
        // the text and shows it.
        if (channelStr != null) {
            ((TextView) findViewById(R.id.port_controller_tc_goods_channel_text)).setText(channelStr);
            findViewById(R.id.port_controller_tc_goods_channel_text).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.port_controller_tc_goods_channel_text).setVisibility(GONE);
        }

        if (titleStr != null) {
            ((TextView) findViewById(R.id.port_controller_tc_goods_title_text)).setText(titleStr);
            findViewById(R.id.port_controller_tc_goods_title_text).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.port_controller_tc_goods_title_text).setVisibility(GONE);
        }
    }

}
