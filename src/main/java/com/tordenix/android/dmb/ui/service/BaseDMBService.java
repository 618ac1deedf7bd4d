/*
 * Base Android service that asks its subclass for a DMB controller in onCreate and wraps it in a
 * DMBHelper, passing itself as the helper's event listener. Control calls (startup, power on and
 * off, play, display) are forwarded to the helper, and helper events come back through onEvent,
 * which dispatches them to overridable hooks that only log by default. Destroying the service
 * shuts the helper down before the platform teardown runs.
 */
package com.tordenix.android.dmb.ui.service;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.SurfaceHolder;

import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.IDMBEventListener;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.ui.BaseDMBActivity;
import com.tordenix.android.dmb.util.LogUtils;

public abstract class BaseDMBService extends Service implements DMBHelper.OnDMBListener {

  /**
   * getLOGTAG runs during field initialisation, so a subclass override is invoked before that
   * subclass's own fields are assigned.
   */
  private String TAG = getLOGTAG();
  protected final ManufacturerFactory mManufacturerFactory = new ManufacturerFactory();

  /**
   * Null when the device is not supported; every DMB call is then a no-op.
   */
  protected DMBHelper mDMBHelper = null;



  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients cannot bind; the service is only started and stopped.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Any exception from createDMBController is logged and swallowed, leaving mDMBHelper null so
    // the service still starts.
    try {
      IDMBController controller = createDMBController();
      // A subclass may return null from createDMBController to mark the device unsupported.
      if (controller != null) {
        mDMBHelper = new DMBHelper(this, controller, this);
      }
    } catch (Exception e) {
      LOGD(TAG, "createDMBController " + e);
    }
  }

  public void finish() {
    stopSelf();
  }

  @Override
  public void onDestroy() {
    LOGD(TAG, "onDestroy");
    // The helper is shut down before super.onDestroy so the tuner is released while the service is
    // still alive.
    shutdown();
    super.onDestroy();
  }


  @Override
  public void startActivity(Intent intent) {
    LOGD(TAG, "startActivity");
    super.startActivity(intent);
  }

  protected String getLOGTAG() {
    return LogUtils.makeLogTag(BaseDMBActivity.class);
  }

  protected void onChannelSelected(Object channel) {
    LOGD(TAG, "ON_CHANNEL_SELECTED");
  }

  protected void onPowerOn() {
    LOGD(TAG, "ON_POWER_ON");
  }

  protected void onPlaying() {
    LOGD(TAG, "ON_PLAYING");
  }

  protected void onStartup() {
    LOGD(TAG, "ON_START_UP");
  }

  protected void onShutdown() {
    LOGD(TAG, "ON_SHUT_DOWN");
  }

  protected void onPowerOff() {
    LOGD(TAG, "ON_POWER_OFF");
  }

  /**
   * Called once from onCreate; may throw or return null, and either outcome disables all DMB
   * calls.
   */
  public abstract IDMBController createDMBController() throws Exception;

  @Override
  public void onEvent(IDMBEventListener.Event event, Object obj) {
    LOGD(TAG, "onEvent " + event + ", obj " + obj);
    // Events without a matching hook, such as any added later to the enum, fall to default and are
    // ignored.
    switch (event) {
      case STARTUP:
        onStartup();
        break;
      case SHUTDOWN:
        onShutdown();
        break;
      case POWER_ON:
        onPowerOn();
        break;
      case POWER_OFF:
        onPowerOff();
        break;
      case PLAYING:
        onPlaying();
        break;
      case CHANNEL_SELECTED:
        onChannelSelected(obj);
        break;
      default:
        break;
    }
  }

  protected void startup() {
    if (mDMBHelper != null) {
      // A failed startup stops the whole service via finish rather than leaving it running with no
      // DMB session.
      try {
        mDMBHelper.startup();
      } catch (Exception e) {
        LOGD(TAG, "startup " + e);
        finish();
      }
    }
  }

  protected void shutdown() {
    if (mDMBHelper != null) {
      mDMBHelper.shutdown();
    }
  }

  protected void powerOn() {
    if (mDMBHelper != null) {
      mDMBHelper.powerOn();
    }
  }

  protected void powerOff() {
    if (mDMBHelper != null) {
      mDMBHelper.powerOff();
    }
  }

  public void play(TDMBChannel channel) {
    if (mDMBHelper != null) {
      mDMBHelper.play(channel);
    }
  }

  public void setDisplay(SurfaceHolder surfaceHolder, int width, int height) {
    if (mDMBHelper != null) {
      mDMBHelper.setDisplay(surfaceHolder, width, height);
    }
  }
}
