/*
 * Inflates a layout with a play/pause indicator and three tappable buttons, shows or hides the
 * buttons according to which fields of a TcGoods are filled, and forwards taps to an
 * IVideoUIEventLietener. visibleBottomMenu stores the goods and then calls
 * visibleTcPlayerUiButtonPort. That method picks the portrait or landscape bottom menu from the
 * orientation cached in mCurrentOrientation. onConfigurationChanged refreshes that cache and makes
 * the choice again. showPlay and showPause swap the two icons and can grow and fade the shown icon
 * before resetting it. Taps are ignored until setListener supplies a listener.
 */
package com.tordenix.android.dmb.video.ui.tc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.TcGoods;
import com.tordenix.android.dmb.video.ui.listener.IVideoTCPlayerEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoUIEventLietener;

import java.util.Locale;

/**
 * TC 상품 주문 버튼 및 재생/일시정지 표시 UI 레이아웃
 */
public class TcGoodsUIViewLayout extends LinearLayout implements View.OnClickListener {
  private String TAG = TcGoodsUIViewLayout.class.getSimpleName();
  private ImageView imgPlay;
  private ImageView imgPause;
  private IVideoUIEventLietener mVideoUIEventLietener = null;

  private TcGoods mTcgoods;
  /**
   * Read once in init and replaced in onConfigurationChanged; isPortrait compares it with
   * ORIENTATION_PORTRAIT, so every portrait/landscape choice here depends on it.
   */
  private int mCurrentOrientation;

  public TcGoodsUIViewLayout(Context context, Handler handler) {
    super(context);
    init(context);
    mHandler = handler;
  }

  public void setListener(IVideoUIEventLietener listener) {
    this.mVideoUIEventLietener = listener;
  }

  private Handler mHandler;

  /**
   * Used for XML inflation; this path never assigns mHandler, so it stays null.
   */
  public TcGoodsUIViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  protected void init(Context context) {

    ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_tc_ui_layout, this, true);
    imgPlay = (ImageView) findViewById(R.id.img_play);
    imgPause = (ImageView) findViewById(R.id.img_pause);
    // Only the play icon and the three landscape button layouts get this listener, so taps on the
    // pause icon or the portrait layouts never reach onClick.
    imgPlay.setOnClickListener(this);

    findViewById(R.id.tc_ui_btn1_layout).setOnClickListener(this);
    findViewById(R.id.tc_ui_btn2_layout).setOnClickListener(this);
    findViewById(R.id.tc_ui_btn3_layout).setOnClickListener(this);

    // Captured at construction so isPortrait gives a real answer before any configuration change
    // arrives.
    mCurrentOrientation = getResources().getConfiguration().orientation;
  }


  /**
   * On API 21+ formats using the default locale's country, otherwise with the one-argument
   * overload; when the formatter returns null, the raw input is returned unchanged.
   */
  private String getPhoneFormatNumber(String input) {
    String phoneFormatNumber = "";
    if (Build.VERSION.SDK_INT >= 21) {
      phoneFormatNumber = PhoneNumberUtils.formatNumber(input, Locale.getDefault().getCountry());
    } else {
      phoneFormatNumber = PhoneNumberUtils.formatNumber(input);
    }

    if (phoneFormatNumber == null) {
      phoneFormatNumber = input;
    }

    return phoneFormatNumber;
  }

  public void visibleBottomMenu(boolean visible, TcGoods goods) {

    // Stored before the early return, so a hide call still replaces the goods that
    // visibleTcPlayerUiButtonPort later reads for its TC05 check.
    mTcgoods = goods;
    if (mTcgoods == null || !visible) {
      findViewById(R.id.tc_bottom_menu_port_layout).setVisibility(GONE);
      findViewById(R.id.tc_bottom_menu_layout).setVisibility(GONE);
      return;
    }

    // A null or empty help number hides button 1 and its divider in landscape and button 1 in
    // portrait; otherwise both text views get the same formatted number.
    if (mTcgoods.getHmshp_help_tel() == null || mTcgoods.getHmshp_help_tel().isEmpty()) {
      findViewById(R.id.tc_ui_btn1_layout).setVisibility(GONE);
      findViewById(R.id.tc_ui_btn1_line).setVisibility(GONE);

      findViewById(R.id.tc_ui_btn1_port_layout).setVisibility(GONE);
    } else {
      findViewById(R.id.tc_ui_btn1_layout).setVisibility(VISIBLE);
      findViewById(R.id.tc_ui_btn1_line).setVisibility(VISIBLE);

      findViewById(R.id.tc_ui_btn1_port_layout).setVisibility(VISIBLE);
      ((TextView) findViewById(R.id.tc_ui_btn1_port_order_01_txt)).setText(getPhoneFormatNumber(mTcgoods.getHmshp_help_tel()));

      ((TextView) findViewById(R.id.tc_ui_btn1_txt)).setText(getPhoneFormatNumber(mTcgoods.getHmshp_help_tel()));
    }

    if (mTcgoods.getHmshp_ord_tel() == null || mTcgoods.getHmshp_ord_tel().isEmpty()) {
      findViewById(R.id.tc_ui_btn2_layout).setVisibility(GONE);
      findViewById(R.id.tc_ui_btn2_line).setVisibility(GONE);
      // The portrait divider named after button 1 follows the order number, so it shows only when
      // portrait button 2 is present.
      findViewById(R.id.tc_ui_btn1_port_line).setVisibility(GONE);

      findViewById(R.id.tc_ui_btn2_port_layout).setVisibility(GONE);
    } else {
      findViewById(R.id.tc_ui_btn2_layout).setVisibility(VISIBLE);
      findViewById(R.id.tc_ui_btn2_line).setVisibility(VISIBLE);

      findViewById(R.id.tc_ui_btn2_port_layout).setVisibility(VISIBLE);
      findViewById(R.id.tc_ui_btn1_port_line).setVisibility(VISIBLE);
      ((TextView) findViewById(R.id.tc_ui_btn2_port_order_02_txt)).setText(getPhoneFormatNumber(mTcgoods.getHmshp_ord_tel()));

      ((TextView) findViewById(R.id.tc_ui_btn2_txt)).setText(getPhoneFormatNumber(mTcgoods.getHmshp_ord_tel()));
    }

    // Only the landscape button 3 is toggled here; the portrait button 3 is shown only by the
    // block below.
    if (mTcgoods.getCdnUrl() == null || mTcgoods.getCdnUrl().isEmpty()) {
      findViewById(R.id.tc_ui_btn3_layout).setVisibility(GONE);
    } else {
      findViewById(R.id.tc_ui_btn3_layout).setVisibility(VISIBLE);
    }

    // Unlike the checks above, this tests null only. If both numbers are empty strings, the block
    // is skipped and the portrait button 3 keeps its previous visibility.
    if (mTcgoods.getHmshp_help_tel() == null && mTcgoods.getHmshp_ord_tel() == null && mTcgoods.getCdnUrl() != null) {

      findViewById(R.id.tc_ui_btn1_port_layout).setVisibility(GONE);
      findViewById(R.id.tc_ui_btn2_port_layout).setVisibility(GONE);
      findViewById(R.id.tc_ui_btn3_port_layout).setVisibility(VISIBLE);
    }
    // Runs last, so the menu for the current orientation is shown even after the per-button
    // changes above.
    visibleTcPlayerUiButtonPort(isPortrait());

  }


  /**
   * true means portrait: the portrait menu is shown and the landscape menu hidden, except for sync
   * ID "TC05", where both are hidden. false always shows the landscape menu, TC05 included.
   */
  public void visibleTcPlayerUiButtonPort(boolean visible) {
    LogUtils.LOGD(TAG, "visibleTcPlayerUiButtonPort " + visible);
    if (visible) {
      // TextUtils.equals tolerates a null sync ID, which simply fails the match.
      if (mTcgoods != null && TextUtils.equals(mTcgoods.getSyncID(), "TC05")) {
        findViewById(R.id.tc_bottom_menu_port_layout).setVisibility(GONE);
        findViewById(R.id.tc_bottom_menu_layout).setVisibility(GONE);
      } else {
        findViewById(R.id.tc_bottom_menu_port_layout).setVisibility(VISIBLE);
        findViewById(R.id.tc_bottom_menu_layout).setVisibility(GONE);
      }
    } else {
      findViewById(R.id.tc_bottom_menu_port_layout).setVisibility(GONE);
      findViewById(R.id.tc_bottom_menu_layout).setVisibility(VISIBLE);
    }
  }


  @Override
  public void onConfigurationChanged(Configuration newConfig) {

    LogUtils.LOGD(TAG, "onConfigurationChanged() :" + newConfig);
    super.onConfigurationChanged(newConfig);

    // The cache must be updated before the call below, because isPortrait reads it.
    mCurrentOrientation = newConfig.orientation;
    visibleTcPlayerUiButtonPort(isPortrait());
  }

  public boolean isPortrait() {
    return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.img_play) {
      LogUtils.LOGD(TAG, "onTogglePlay");
      if (mVideoUIEventLietener != null) {
        mVideoUIEventLietener.onPlayToggle();
      }
    } else if (v.getId() == R.id.tc_ui_btn1_layout) {

      if (mVideoUIEventLietener != null) {
        mVideoUIEventLietener.onClickButton(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN1);
      }

    } else if (v.getId() == R.id.tc_ui_btn2_layout) {

      if (mVideoUIEventLietener != null) {
        mVideoUIEventLietener.onClickButton(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN2);
      }

    } else if (v.getId() == R.id.tc_ui_btn3_layout) {

      if (mVideoUIEventLietener != null) {
        mVideoUIEventLietener.onClickButton(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN3);
      }
    }

  }

  /**
   * With anim false the play icon just stays visible. With anim true it scales to 1.2 and fades to
   * 0 over 500 ms, then the end action hides it and restores alpha and scale, so the next show
   * starts full-size and opaque.
   */
  public void showPlay(boolean anim) {

    imgPause.setVisibility(View.GONE);
    imgPlay.setVisibility(View.VISIBLE);

    if (anim) {
      imgPause.clearAnimation();

      imgPlay.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(500).withEndAction(new Runnable() {
        public void run() {
          imgPlay.setVisibility(View.GONE);
          imgPlay.setAlpha(1.0f);
          imgPlay.setScaleX(1.0f);
          imgPlay.setScaleY(1.0f);
        }
      });
    }
  }

  /**
   * Unlike showPlay, this always runs the 500 ms grow-and-fade and then hides the pause icon.
   */
  public void showPause() {
    imgPause.setVisibility(View.VISIBLE);
    imgPlay.setVisibility(View.GONE);
    imgPlay.clearAnimation();

    imgPause.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(500).withEndAction(new Runnable() {
      public void run() {
        imgPause.setVisibility(View.GONE);
        imgPause.setAlpha(1.0f);
        imgPause.setScaleX(1.0f);
        imgPause.setScaleY(1.0f);
      }
    });
  }

  /**
   * The body is empty, so this call releases nothing, including the listener and handler
   * references.
   */
  public void onDestroy() {

  }
}
