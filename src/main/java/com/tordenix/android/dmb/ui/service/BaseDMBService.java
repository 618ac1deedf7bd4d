package com.tordenix.android.dmb.ui.service;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.ui.BaseDMBActivity;
import com.tordenix.android.dmb.util.LogUtils;

public abstract class BaseDMBService extends Service {

  /**
   * Set from the overridable getLOGTAG during construction, so an override must not read subclass
   * fields, which are not yet assigned then.
   */
  private String TAG = getLOGTAG();
  protected final ManufacturerFactory mManufacturerFactory = new ManufacturerFactory();



  /**
   * Returning null means clients cannot bind; the service can only be started.
   */
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  /**
   * Mirrors Activity.finish by stopping this started service.
   */
  public void finish() {
    stopSelf();
  }

  @Override
  public void onDestroy() {
    LOGD(TAG, "onDestroy");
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

}
