/*
 * Base drawer-style menu layout for the player screens that tracks whether the menu and the
 * channel-change progress are showing. The hosting activity must call onActivityCreated first: it
 * stores the activity, creates the UI helper and, for a player activity, takes its channel image
 * manager. show and hide unlock or lock the drawer and notify the registered visibility listeners,
 * while onPreparingForPlay and onPlaying bracket a channel change. Several hooks are empty for
 * subclasses to override.
 */
package com.tordenix.android.dmb.ui.widget;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.listener.MenuLayoutVisibilityChangeListener;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.MultiContentPlayerActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;

import java.util.ArrayList;

public class BaseMenuLayout extends LinearLayout {
  /**
   * getLogTAG is overridable and runs during construction, so each subclass gets its own tag.
   */
  private String TAG = getLogTAG();
  protected Activity mActivity;
  protected ChannelImageManager2 mChannelImageManager;

  private boolean isShowingMenu;
  private boolean isShowingChannelChangeProgress;

  private UIHelper mUiHelper;
  private ImageView[] mProgressLogoViews;
  private ArrayList<MenuLayoutVisibilityChangeListener> mMenuLayoutVisibilityChangeListeners = new ArrayList<>();
  /**
   * Created on the thread that constructs the view, normally the UI thread.
   */
  protected Handler mHandler = new Handler();

  public BaseMenuLayout(Context context) {
    super(context);
  }

  public BaseMenuLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Returns null unless the host is a PlayerActivity.
   */
  public PlayerActivity getPlayActivity() {
    if (mActivity != null && mActivity instanceof PlayerActivity) {
      return (PlayerActivity) mActivity;
    }
    return null;
  }

  /**
   * Returns the host only when it is a ClipPlayerActivity or MultiContentPlayerActivity, otherwise
   * null.
   */
  public BaseFragmentActivity getClipPlayActivity() {
    if (mActivity != null && mActivity instanceof ClipPlayerActivity) {
      return (ClipPlayerActivity) mActivity;
    } else if (mActivity != null && mActivity instanceof MultiContentPlayerActivity) {
      return (MultiContentPlayerActivity) mActivity;
    }

    return null;
  }

  /**
   * Must run before show(), isNetworkAvailable() or onPreparingForPlay(), which use mUiHelper and
   * mChannelImageManager without null checks.
   */
  public void onActivityCreated(Activity activity) {
    this.mActivity = activity;
    mUiHelper = UIHelper.createInstance(mActivity);
    if (getPlayActivity() != null) {
      mChannelImageManager = getPlayActivity().getChannelImageManager();
    }


  }

  /**
   * For a player host, initProgressLogoViews must have been called first; null entries in the
   * array are skipped and each remaining view gets the channel logo.
   */
  public void onPreparingForPlay(String logoImageUrl) {
    isShowingChannelChangeProgress = true;
    if (getPlayActivity() != null) {
      for (ImageView imageView : mProgressLogoViews) {

        if (imageView != null) {
          mChannelImageManager.selected(getPlayActivity(), imageView,
              logoImageUrl);
        }
      }

    }
  }

  public void onPlaying() {
    isShowingChannelChangeProgress = false;
  }

  public void show() {
    LOGD(TAG, "show()");
    isShowingMenu = true;
    // The drawer is unlocked only with network access; without it the menu flag is set but the
    // drawer keeps its current lock mode.
    if (mUiHelper.isNetworkAvailable()) {
      final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
      if (mDrawerLayout != null) {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      }
    }

    // Listeners are notified even when the drawer was not unlocked.
    for (MenuLayoutVisibilityChangeListener listener : mMenuLayoutVisibilityChangeListeners) {
      listener.onChannelListShow();
    }
  }

  public void hide() {
    LOGD(TAG, "hide()");
    isShowingMenu = false;

    // hide always locks the drawer closed, whatever the network state.
    final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    if (mDrawerLayout != null) {
      mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    for (MenuLayoutVisibilityChangeListener listener : mMenuLayoutVisibilityChangeListeners) {
      listener.onChannelListHide();
    }
  }

  /**
   * Only flips the flag; it neither changes the drawer lock nor notifies listeners.
   */
  public void toggle() {
    LOGD(TAG, "toggle()");
    isShowingMenu = !isShowingMenu;
  }

  public boolean isShowingMenu() {
    return isShowingMenu;
  }

  public boolean isShowingChannelChangeProgress() {
    return isShowingChannelChangeProgress;
  }

  public void onSignal(int signal) {
  }

  protected void initProgressLogoViews(ImageView[] progressLogoViews) {
    this.mProgressLogoViews = progressLogoViews;
  }

  public void onCreatePortrait() {
  }

  public void onCreateLandScape() {
  }

  /**
   * The list permits duplicates, so a listener added twice is notified twice; remove drops one
   * occurrence per call.
   */
  public void addMenuLayoutVisibilityChangeListener(MenuLayoutVisibilityChangeListener listener) {
    mMenuLayoutVisibilityChangeListeners.add(listener);
  }
  public void removeMenuLayoutVisibilityChangeListener(MenuLayoutVisibilityChangeListener listener) {
    mMenuLayoutVisibilityChangeListeners.remove(listener);
  }

  protected String getLogTAG() {
    return LogUtils.makeLogTag(BaseMenuLayout.class);
  }

  /**
   * Defaults to portrait until onActivityCreated has created the UI helper.
   */
  public boolean isPortrait() {
    if (mUiHelper != null) {
      return mUiHelper.isPortrait();
    }
    return true;
  }

  public boolean isNetworkAvailable() {
    return mUiHelper.isNetworkAvailable();
  }

  public void onChannelSelected(DMBChannel dmbChannel) {

  }
}
