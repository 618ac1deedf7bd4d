package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;

import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * DMB가 필요한 액티비티는 여기를 상속하도록 한다.
 */
public abstract class BaseDMBActivity extends BaseFragmentActivity {
    /**
     * getLOGTAG is overridable, so this holds the tag of the most-derived override, not always
     * this class's. It runs during construction, so an override must return only constants.
     */
    private String TAG = this.getLOGTAG();

    protected final ManufacturerFactory mManufacturerFactory = new ManufacturerFactory();

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(BaseDMBActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method logs before delegating to super, so the log line appears even if
        // super throws.
        LogUtils.LOGD(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        LogUtils.LOGD(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        LogUtils.LOGD(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogUtils.LOGD(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.LOGD(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStart() {
        LogUtils.LOGD(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtils.LOGD(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void finish() {
        LogUtils.LOGD(TAG, "finish");
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        LogUtils.LOGD(TAG, "startActivity");
        super.startActivity(intent);
    }

    public void startActivity(Intent intent, boolean closeService) {
        LogUtils.LOGD(TAG, "startActivity");
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        LogUtils.LOGD(TAG, "startActivityForResult");
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean closeService) {
        LogUtils.LOGD(TAG, "startActivityForResult");
        super.startActivityForResult(intent, requestCode);
    }

	/**
	 * Hooks for service events. The base versions only log, so an override that skips super loses
	 * only the log line.
	 */
	protected void onShutdown() {
		LogUtils.LOGD(TAG, "ON_SHUT_DOWN");
	}

	protected void onChannelSelected(Object result) {
		LogUtils.LOGD(TAG, "ON_CHANNEL_SELECTED");
	}

	protected void onPowerOn() {
		LogUtils.LOGD(TAG, "ON_POWER_ON");
	}

	protected void onPowerOff() {
		LogUtils.LOGD(TAG, "ON_POWER_OFF");
	}

	protected void onPlaying() {
		LogUtils.LOGD(TAG, "ON_PLAYING");
	}
}
