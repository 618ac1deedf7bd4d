/*
 * Extends the base menu layout with a zapping image, shown for a Zapping while a channel is being
 * prepared and hidden once playback starts. setZapping stores the zapping and, when it is
 * non-null, loads its image from local storage, falling back to the remote image URL, and then
 * makes the view visible. Each load also sends a one-time view log on a background thread.
 * isZappingExpiry reports whether zapping data is expired or has never been downloaded, using a
 * shared preference and the application object.
 */
package com.tordenix.android.dmb.ui.widget;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.ZappingImageManager;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.FileNotFoundException;

public class BaseZappingMenuLayout extends BaseMenuLayout {

  /**
   * Shadows the base TAG with one made from this class, via the overridden getLogTAG.
   */
  private String TAG = getLogTAG();
  protected ImageView mZappingImageView;
  private Zapping mZapping;

  public BaseZappingMenuLayout(Context context) {
    super(context);
  }

  public BaseZappingMenuLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseZappingMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected String getLogTAG() {
    return LogUtils.makeLogTag(BaseZappingMenuLayout.class);
  }

  public void setZapping(Zapping zapping) {
    // The zapping is stored even when null; a null only skips the image load.
    this.mZapping = zapping;
    LOGD(TAG, "setZapping-" + zapping);
    checkAndInitZapping(zapping);
  }

  @Override
  public void onActivityCreated(Activity activity) {
    super.onActivityCreated(activity);
    // Replaces the Handler created at construction with one bound to the thread delivering
    // onActivityCreated.
    mHandler = new Handler();
  }

  @Override
  public void onPreparingForPlay(String logoImageUrl) {
    super.onPreparingForPlay(logoImageUrl);
    LOGD(TAG, "onPreparingForPlay");
  }





  /**
   * Returns true when an image load was attempted, false for a null zapping.
   */
  protected boolean checkAndInitZapping(Zapping zapping) {
    LOGD(TAG, "checkAndInitZapping " + zapping);
    if (zapping != null) {
      loadZappingImageView(zapping);
      return true;
    } else {
      return false;
    }
  }


  /**
   * 만기일이 지났으면 true or 한번도 다운로드를 받지 않았으면 true
   * @param context
   * @return
   */
  public boolean isZappingExpiry(Context context) {
    Zappings zappings = getZappings(context);
    if (zappings != null) {
      return zappings.isZappingExpiry(context);
    }

    return true;
  }

  /**
   * Returns null when the zapping_img_download preference is false, which isZappingExpiry treats
   * as expired.
   */
  private Zappings getZappings(Context context) {

    boolean isZappingImgDownload = SharedPref.getBoolean(context, "zapping_img_download");
    if (!isZappingImgDownload) {
      return null;
    }
    // The cast requires the application context to be a SmartDMBApplication.
    final SmartDMBApplication app = (SmartDMBApplication) context.getApplicationContext();
    return app.getZappings();
  }

  @Override
   protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

  }


  @Override
  public void onPlaying() {
    super.onPlaying();
    // Hides the zapping image once playback starts so it does not cover the video.
    if (mZappingImageView != null) {
      if (mZappingImageView != null && mZappingImageView.getVisibility() == View.VISIBLE) {
        mZappingImageView.setVisibility(View.INVISIBLE);
      }
    }
  }



  protected void insertZappingLog() {
    // The isReq flag is set before the thread starts, so each Zapping object is logged at most
    // once however many times it is loaded.
    if (!mZapping.isReq()) {

      mZapping.setReq(true);
      final Thread thread = new Thread(new PlayerActivity.ZappingLogRunnable(mActivity, null, mZapping, getZappingType(), "V"));
      // As a daemon thread it does not keep the process alive while the log request is pending.
      thread.setDaemon(true);
      thread.start();
    }
  }

  protected void initZappingImageView(ImageView zappingImageView) {
    this.mZappingImageView = zappingImageView;
  }

  /**
   * Empty by default; subclasses return their own type, which goes into the zapping log.
   */
  protected String getZappingType() {
    return "";
  }

  protected void loadZappingImageView(Zapping zapping) {
    LOGD(TAG, "loadZappingImageView " + zapping.getSeq());
    // Without an image view nothing is loaded, logged or shown.
    if (mZappingImageView == null) {
      return;
    }

    // The finally block logs and shows the view whether the image came from local storage or the
    // remote fallback; exceptions other than FileNotFoundException still propagate after it.
    try {
      ZappingImageManager.loadZappingImage(mZappingImageView, zapping.getSeq(), false, false);
    } catch (FileNotFoundException e) {
      LOGE(TAG, "", e);
      // fall back to the remote image when no local copy exists
      final String imageUrl = HttpRequestWorker.getImageUrl(zapping.getImg_url());
      GlideImageLoader.loadImage(mActivity, imageUrl, mZappingImageView);
    } finally {
      insertZappingLog();
      mZappingImageView.setVisibility(View.VISIBLE);
    }

  }

  public Zapping getZapping() {
    return mZapping;
  }

  /**
   * Single-method callback for when a shown zapping image is hidden.
   */
  public interface ShowingZappingCallBack {
    void onHide();
  }

}
