/*
 * Drives the landscape player menu: a top and a centre area looked up in PlayerActivity, a channel
 * grid, a broadcaster logo and a program title. onActivityCreated(PlayerActivity) must run first,
 * because most later methods dereference the stored activity and the two area views. show, hide
 * and toggle move mChecked through setChecked, which shows or hides both areas, often after 200
 * ms, and notifies the checked listener. A 3-second hideRunnable on mHandler closes the menu
 * again, but keeps it open while a TC goods video is not playing. Entering portrait resets the
 * video surface's aspect ratio, and a time-tick receiver registered while attached fires once a
 * minute.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.core.model.ProgramInfo;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.adapter.dmb.LandscapeChannelListGridViewAdapter;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 가로 화면 메뉴 클래스.
 * 
 */
public class LandscapeMenuLayout extends ZappingLandscapeMenuLayout {

    /** log TAG */
    private String TAG = getLogTAG();

    /**
     * True while the menu areas are meant to be shown; toggle reads it and only setChecked changes
     * it.
     */
    public boolean mChecked = false;

    /** 주기적인 기능을 실행하기 위한 Handler */
    private Handler mHandler = new Handler();
    /** 메뉴 영역 View id 목록 */
    private int[] mLandscapeMenuLayoutViewIds = {R.id.landscape_menu_top, R.id.landscape_menu_center};
    /** 메뉴 영역 View 목록 */
    private View[] mLandscapeMenuLayoutViews = new View[mLandscapeMenuLayoutViewIds.length];
    /** 타이틀 방송사 이미지 */
    private ImageView mTitleLogo;
    /** DMB/TC 프로그램 명 */
    private TextView mTitle;
    /** 채널 목록 GridView */
    private GridView mChannelListGridView;
    /** 채널 목록 GridView Adapter */
    private LandscapeChannelListGridViewAdapter mLandscapeChannelListGridViewAdapter;

    /**
     * Set in onActivityCreated and null before it; hideRunnable checks for null, but most other
     * methods do not.
     */
    private PlayerActivity mPlayerActivity;

    /** 자동 감춤 시간. */
    private static final int HIDE_DELAY_TIME = 3 * 1000;

    /**
     * Checked state change listener interface.
     * 
     */
    public interface OnCheckedChangeListener {
        /**
         * Called the menu checked state has changed.
         * 
         * @param checked
         */
        void onCheckedChanged(boolean checked);
    }

    /** Checked state change listener. */
    private OnCheckedChangeListener mCheckedChangeListener;
    /** receive protect to broadcasting overflow */
    private boolean mBroadcasting;

    /**
     * Constructor even if not available to use this class instead of xml.
     * 
     * @param context
     */
    public LandscapeMenuLayout(Context context) {
        super(context);
    }

    /**
     * Invoked when instance is requested from xml. This constructor is default
     * and cannot overriding parameter types. otherwise onInflate not call
     * 
     * @param context
     * @param attrs
     */
    public LandscapeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Invoked when instance is requested from xml. This constructor is default
     * and cannot overriding parameter types. otherwise onInflate not call
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public LandscapeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected String getLogTAG() {
        return LogUtils.makeLogTag(LandscapeMenuLayout.class);
    }

    @Override
    public void onCreateLandScape() {
        super.onCreateLandScape();
    }

    /**
     * Portrait View에 대해서 Landscape View 설정시 hide
     */
    @Override
    public void onCreatePortrait() {
        // 이후로 세로 상태이므로 Landscape controller 감춤
        super.onCreatePortrait();
        // onBtnRatioClick is only called from here, so in portrait the surface wrapper always goes
        // through setAspectRatio(false).
        onBtnRatioClick(false);// Aspect ratio setting.
    }

    /**
     * Order matters: the superclass setup runs first, then the area views are found in the
     * activity's whole hierarchy, and initButtons finds the remaining views inside this layout.
     */
    public void onActivityCreated(PlayerActivity activity) {
        super.onActivityCreated(activity);
        mPlayerActivity = activity;

        // controller views
        for (int i = 0; i < mLandscapeMenuLayoutViewIds.length; i++) {
            // findViewById returns null for an id that is not in the activity's content, and
            // setVisibility would then fail on that slot.
            mLandscapeMenuLayoutViews[i] = mPlayerActivity.findViewById(mLandscapeMenuLayoutViewIds[i]);
        }
        initButtons();
    }

    /**
     * Initialize buttons on onActivityCreated.
     * 
     */
    public void initButtons() {
        // Title
        mTitleLogo = (ImageView) findViewById(R.id.landscape_channel_logo);
        mTitle = (TextView) findViewById(R.id.program_title);
        // The adapter serves as both the grid's data source and its item click handler, so channel
        // taps are handled by the adapter.
        mChannelListGridView = (GridView) findViewById(R.id.landscape_channel_list_gridview);
        mLandscapeChannelListGridViewAdapter = new LandscapeChannelListGridViewAdapter(getContext());
        mChannelListGridView.setAdapter(mLandscapeChannelListGridViewAdapter);
        mChannelListGridView.setOnItemClickListener(mLandscapeChannelListGridViewAdapter);
    }

    private String mChannelSyncID;

    @Override
    public void onPreparingForPlay(String streamingName) {
        super.onPreparingForPlay(streamingName);
        // The stream name doubles as the channel sync ID; the logo is only updated once
        // initButtons has found the logo view.
        mChannelSyncID = streamingName;

        if (null != mTitleLogo) {
            mChannelImageManager.selected(mPlayerActivity, mTitleLogo, streamingName);
        }
        setDataChanged();
    }

    /** Data 변경처리 */
    private void setDataChanged() {
        LogUtils.LOGD(TAG, "setDataChanged");
    }

    /**
     * The title comes from the activity's current program only when the info is non-null and
     * reports success; otherwise it is cleared. Before initButtons runs, mTitle is null and
     * nothing happens.
     */
    public void setDataChanged(ProgramInfo pProgramInfo) {
        LogUtils.LOGD(TAG, "setDataChanged ProgramInfo - " + pProgramInfo);
        if (null != mTitle) {
            if (null != pProgramInfo && pProgramInfo.isSuccess()) {
                Program pPlayProgram = mPlayerActivity.getCurrentProgram();
                if (null != pPlayProgram) {
                    mTitle.setText(pPlayProgram.getT());
                }
                else {
                    mTitle.setText(null);
                }
            }
            else {
                mTitle.setText(null);
            }

        }
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
    }

    private void onBtnRatioClick(boolean checked) {
        setAspectRatio(checked);
    }

    private void setAspectRatio(boolean checked) {
        LogUtils.LOGD(TAG, "setAspectRatio " + checked);
        FrameLayout surfaceWrapper = (FrameLayout) (mPlayerActivity.findViewById(R.id.surface_wrapper));

        // On 4:3 screens the flag is inverted, so the portrait call with false becomes the ratio
        // branch that limits the height, and other screens get the full-width branch.
        boolean is4_3ScreenPhone = is4_3ScreenPhone();
        LogUtils.LOGD(TAG, "is4_3ScreenPhone " + is4_3ScreenPhone);

        if (is4_3ScreenPhone) {
            checked = !checked;
        }

        DisplayMetrics currentDisplayMetrics = mPlayerActivity.getCurrentDisplayMetrics();
        ViewGroup.LayoutParams layoutParamsWrapper = surfaceWrapper.getLayoutParams();
        if (checked) {
            // ratio
            if (is4_3ScreenPhone) {
                // 4:3 폰 처리
                layoutParamsWrapper.height = Math.round(currentDisplayMetrics.heightPixels / 11 * 9);
            }
            else {
                if(isRoundDisplay()) {
                    // Example: a height of 1080 gives 1080 / 9 * 16 = 1920 pixels wide on a round
                    // display, or 1080 / 3 * 4 = 1440 otherwise.
                    layoutParamsWrapper.width = Math.round(currentDisplayMetrics.heightPixels / 9 * 16);
                }
                else {
                    layoutParamsWrapper.width = Math.round(currentDisplayMetrics.heightPixels / 3 * 4);
                }
            }
        }
        else {
            // FULL;
            if (is4_3ScreenPhone) {
                // MATCH_PARENT restores the full size on the same axis the ratio branch shrank.
                layoutParamsWrapper.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            else {
                layoutParamsWrapper.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        surfaceWrapper.setLayoutParams(layoutParamsWrapper);
    }

    private boolean isRoundDisplay() {
        if (null != mPlayerActivity) {
            // The preference holds "Y" or "N"; a missing value defaults to "N", so the display
            // counts as non-round.
            return TextUtils.equals(SharedPref.getString(mPlayerActivity, "strDisplayRoundType", "N"), "Y");
        }
        return false;
    }

    public void setRequestedLandscape() {
        // The argument is not consulted; the activity is forced into landscape.
        onBtnRotationLockClick(true);
    }

    private void onBtnRotationLockClick(boolean checked) {
        mPlayerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void toggle() {
        // After the superclass toggle, the menu hides if it is showing and otherwise shows and
        // rearms the 3-second hide.
        super.toggle();

        // if controller is showing, hide it
        if (mChecked) {
            hide();
        } else {
            // controller is not showing, show it and hide it again after delay
            show();
        }
    }

    /**
     * Set layout checked state Out of class update layout's state.
     * 
     * @param checked
     */
    public void setChecked(boolean checked) {
        // Only a real change does anything, so repeated calls with the same value never reapply
        // visibility or notify twice.
        if (mChecked != checked) {
            mChecked = checked;

            // A call made while the areas or listener are being updated only stores the new state,
            // so a listener that calls setChecked cannot recurse.
            if (mBroadcasting)
                return;

            mBroadcasting = true;

            // This boolean overload reads mChecked rather than its argument; the two agree because
            // mChecked was just assigned.
            setVisibility(mChecked);

            if (mCheckedChangeListener != null)
                mCheckedChangeListener.onCheckedChanged(mChecked);

            mBroadcasting = false;
        }
    }

    private void setVisibility(boolean checked) {
        // In this branch both showing and hiding wait 200 ms; in the other branch only showing
        // waits, and hiding takes effect at once.
        if (!isZappingExpiry(mActivity) && !mPlayerActivity.isPortrait() && isShowingChannelChangeProgress()) {
            if (!mChecked) {
                mLandscapeMenuLayoutViews[0].setAnimation(null);
                mLandscapeMenuLayoutViews[1].setAnimation(null);
            }

            if (!mChecked) {
                // The drawer is looked up in the whole activity here and must exist, whereas the
                // other branch searches only this layout and tolerates null.
                DrawerLayout drawerLayout = (DrawerLayout) mPlayerActivity.findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawers();
            }

            if (mChecked) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // with one, such as the main thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mLandscapeMenuLayoutViews[0].setVisibility(View.VISIBLE);
                        mLandscapeMenuLayoutViews[1].setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
            else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mLandscapeMenuLayoutViews[0].setVisibility(View.GONE);
                        mLandscapeMenuLayoutViews[1].setVisibility(View.GONE);
                    }
                }, 200);

            }

        } else {
            if (!mChecked) {
                mLandscapeMenuLayoutViews[0].setAnimation(null);
                mLandscapeMenuLayoutViews[1].setAnimation(null);
            }

            if (!mChecked) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (null != drawerLayout) {
                    drawerLayout.closeDrawers();
                }

            }

            if (mChecked) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mLandscapeMenuLayoutViews[0].setVisibility(View.VISIBLE);
                        mLandscapeMenuLayoutViews[1].setVisibility(View.VISIBLE);
                    }
                }, 200);
            } else {
                mLandscapeMenuLayoutViews[0].setVisibility(View.GONE);
                mLandscapeMenuLayoutViews[1].setVisibility(View.GONE);
            }
        }
        // Both areas are queued for a redraw whichever branch ran.
        mLandscapeMenuLayoutViews[0].postInvalidate();
        mLandscapeMenuLayoutViews[1].postInvalidate();
    }

    /**
     * Only INVISIBLE hides the title and logo, and as GONE; any other value, GONE included, makes
     * them VISIBLE.
     */
    public void setVisibleTcVIew(int pVisibility) {
        LogUtils.LOGD(TAG, "setVisibleTopMenuButtons() :: pVisibility - " + pVisibility);
        if (pVisibility == View.INVISIBLE) {
            findViewById(R.id.program_title).setVisibility(View.GONE);
            findViewById(R.id.landscape_channel_logo).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.program_title).setVisibility(View.VISIBLE);
            findViewById(R.id.landscape_channel_logo).setVisibility(View.VISIBLE);
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void hide() {
        super.hide();
        if (mPlayerActivity.isPortrait()) {
            // This is the View int overload: in landscape the layout itself stays VISIBLE and only
            // its menu areas are hidden by setChecked(false).
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        setChecked(false);
    }

    @Override
    public void show() {
        super.show();

        ((LeftMenuView) (mPlayerActivity.findViewById(R.id.drawer_menu))).setData();

        setVisibility(View.VISIBLE);

        // The pending hide is cleared before the new one is posted, so only one is queued and the
        // 3-second countdown starts from this show.
        removeCallbacks();
        setChecked(true);
        delayHide();
        // The HTTP log request runs on its own thread because Android forbids network access on
        // the main thread.
        new Thread(logThread).start();
    }

    public Runnable logThread = new Runnable() {
        @Override
        public void run() {
            // A null channel selection sends a null sync ID.
            new HttpRequestWorker(getContext()).menu_history_log(getContext(), "012", mPlayerActivity.mSelectedDMBChannel == null ? null : mPlayerActivity.mSelectedDMBChannel.getSyncId());
        };
    };

    private void removeCallbacks() {
        mHandler.removeCallbacks(hideRunnable);
    }

    public void onLockStatusChange(boolean locked) {
        // Locking hides the menu; unlocking leaves it as it is.
        if (locked) {// LOCK 처리
            hide();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Registration is paired with detach, so the receiver lives only while the view is
        // attached to a window.
        getContext().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                // ACTION_TIME_TICK arrives once a minute, so this runs the no-argument
                // setDataChanged each minute while attached.
                setDataChanged();
            }
        }
    };

    public void delayHide() {
        // This posts without clearing earlier posts; show and setHideRunnable remove the pending
        // one first.
        mHandler.postDelayed(hideRunnable, HIDE_DELAY_TIME);
    }


    public void setHideRunnable() {
        // Restarts the 3-second auto-hide from now.
        removeCallbacks();
        delayHide();
    }

    private Runnable hideRunnable = new Runnable() {
        public void run() {
            // Removing itself drops any duplicate post of this runnable queued on mHandler.
            mHandler.removeCallbacks(this);
            if(mPlayerActivity == null){
                return;
            }
            if (mPlayerActivity.isTcGoodsChannel()) {
                // While the TC goods player is paused or stopped, the check repeats every 3
                // seconds instead of hiding.
                if (mPlayerActivity.getTcGoodsPlayerView().isPlaying()) {
                    hide();
                } else {
                    delayHide();
                }
            } else {
                hide();
            }
        }
    };

    /**
     * Takes the longer side as width, so the result does not depend on orientation.
     */
    private boolean is4_3ScreenPhone() {
        boolean is4_3Screen = false;
        DisplayMetrics displayMetrics = mPlayerActivity.getCurrentDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        float dpHeight = displayMetrics.heightPixels / density;
        float dpWidth = displayMetrics.widthPixels / density;
        // Density only decides which side is longer; the ratio itself is compared on whole pixel
        // sizes.
        if (dpHeight > dpWidth) {
            is4_3Screen = isParamsAspectRatio(4, 3, displayMetrics.heightPixels, displayMetrics.widthPixels);
        }
        else {
            is4_3Screen = isParamsAspectRatio(4, 3, displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return is4_3Screen;
    }

    private boolean isParamsAspectRatio(int aspectRatioWidth, int aspectRatioHeigth, int width, int height) {
        // A zero height gives an infinite or NaN ratio, which never equals 4/3, so the result is
        // false.
        float aspectRatio = (float) aspectRatioWidth / aspectRatioHeigth;
        float screenRatio = (float) width / height;
        // Exact float equality: 1024x768 dp gives the same float as 4f/3, while 1024x770 does not.
        // Callers therefore pass whole pixel sizes rather than truncated dp.
        return aspectRatio == screenRatio ? true : false;
    }

}
