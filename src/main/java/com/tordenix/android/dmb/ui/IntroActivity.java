/*
 * Splash screen that gathers push values from the launching intent's extras and two query
 * parameters from a VIEW deep link, then, after a one second delay, starts the home intent
 * carrying them in a fresh task. On Marshmallow and later the delayed start is posted only once
 * all permissions in SDMB_TOTAL_USING_PERMISSIONS are granted; below that it is always posted.
 * onPause cancels the pending start and onResume posts it again, so the splash must stay in front
 * for a full second. A dialog dismissal can also restart it when the application's password check
 * flag is set.
 */
package com.tordenix.android.dmb.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.tordenix.android.dmb.core.GoogleADIDRequest;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;

public class IntroActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener {

    /**
     * onNewIntent writes false under this key into the intent returned by getIntent before the
     * base class handles the new one.
     */
    public static final String EXTRA_TARGET_EXIT = "com.tordenix.android.dmb.extra.TARGET_EXIT";
    /**
     * Delay in milliseconds before StartRunnable opens the home screen.
     */
    private static final long START_INTERVAL = 1000;
    private String TAG = getLOGTAG();
    private String gcm_rid;
    private String gcm_cid;
    private String gcm_svcCd;
    private String gcm_bnurl;
    private String gcm_tag;
    private String gcm_push_id;
    private Handler mHandler = new Handler();
    /**
     * One shared runnable, so removeCallbacks can always cancel whichever post is pending.
     */
    private StartRunnable mStartRunnable = new StartRunnable();
    private String cc_content_id;
    private String mtv_c;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(IntroActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((SmartDMBApplication) getApplicationContext()).mLastPause = System.currentTimeMillis();

        // The application's mLastPause is set to the current time before the ADID request and
        // intent parsing.
        new GoogleADIDRequest(this).setGoogleADID();

        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read only when a bundle exists; any absent key leaves its field null, and
            // getHomeIntent then skips it.
            if (intent.getExtras() != null) {
                gcm_rid = intent.getStringExtra("gcm_rid");
                gcm_cid = intent.getStringExtra("gcm_cid");
                gcm_svcCd = intent.getStringExtra("gcm_svcCd");
                gcm_bnurl = intent.getStringExtra("gcm_bnurl");
                gcm_tag = intent.getStringExtra("gcm_tag");
                gcm_push_id = intent.getStringExtra("gcm_push_id");
            }

            // For a VIEW intent the deep link's cc_content_id and mtv_c query parameters are kept;
            // a parameter not in the URI stays null.
            if (intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                cc_content_id = uri.getQueryParameter("cc_content_id");
                mtv_c = uri.getQueryParameter("mtv_c");
            }
        }

        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        getIntent().putExtra(EXTRA_TARGET_EXIT, false);
        super.onNewIntent(intent);
    }

    protected void init() {
        setContentView(R.layout.activity_intro);

        // A 4:3 display gets the splash_960 background in place of the layout's default.
        if (is4_3ScreenPhone()) {
            findViewById(R.id.splash).setBackgroundResource(R.drawable.splash_960);
        }

        // Without the permissions nothing is posted here; the start is posted by a later onResume
        // once they are granted.
        if (EasyPermissions.hasMarshmallow()) {
            if (EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
                mHandler.postDelayed(mStartRunnable, START_INTERVAL);
            }
        } else {
            mHandler.postDelayed(mStartRunnable, START_INTERVAL);
        }

    }

    private DisplayMetrics getCurrentDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    /**
     * Compares the pixel sizes with the long side first, so portrait and landscape give the same
     * answer. For example, 1024x768 counts as 4:3 and 1280x720 does not.
     */
    private boolean is4_3ScreenPhone() {
        DisplayMetrics metrics = getCurrentDisplayMetrics();

        // Density is used only to decide which side is longer. Example: 720x1280 pixels at density
        // 2 gives 360x640 dp, so height is longer and 1280,720 is tested: 1.777 is not 1.333, so
        // false.
        float dpi = getResources().getDisplayMetrics().density;

        int dpHeight = (int) (metrics.heightPixels / dpi);
        int dpWidth = (int) (metrics.widthPixels / dpi);

        if (dpHeight > dpWidth) {
            return isParamsAspectRatio(4, 3, metrics.heightPixels, metrics.widthPixels);
        } else {
            return isParamsAspectRatio(4, 3, metrics.widthPixels, metrics.heightPixels);
        }
    }

    /**
     * Despite the parameter names, both callers pass pixel counts with the long side first.
     */
    private boolean isParamsAspectRatio(int aspectRatio_W, int aspectRatio_H, int dpWidth, int dpHeight) {
        float ratio_w = aspectRatio_W;
        float ratio_h = aspectRatio_H;

        // This is exact float equality, so callers pass whole pixel sizes rather than truncated dp.
        return (ratio_w) / (ratio_h) == (float) (dpWidth) / (float) (dpHeight);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.LOGD(TAG, "onResume()");

        if (EasyPermissions.hasMarshmallow()) {
            if (EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
                // Removing before posting keeps at most one start pending, and each resume
                // restarts the full one second wait.
                if (mStartRunnable != null && mHandler != null) {
                    mHandler.removeCallbacks(mStartRunnable);
                    mHandler.postDelayed(mStartRunnable, START_INTERVAL);
                }
                String deviceID = new DeviceUtil(this).getDeviceID();
                LogUtils.LOGD(TAG, "deviceId - " + deviceID);
            }
        } else {
            if (mStartRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(mStartRunnable);
                mHandler.postDelayed(mStartRunnable, START_INTERVAL);
            }
        }

        // A start event is sent to the tracker on every resume, not only the first.
        TrackerManager.getInstance(this, getApplication()).sendTracker(getString(R.string.google_category_sdmb), getString(R.string.google_action_sdmb_start), null);

    }

    @Override
    protected void onPause() {
        super.onPause();

        SDMBIntent.IGNORE_PASSWORD_RESUME = true;
        // Leaving the splash before the second ends cancels the launch until the next resume.
        mHandler.removeCallbacks(mStartRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only btn_close acts, by finishing; clicks from any other view are ignored.
     */
    public void btnListener(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the home intent, adding only the values that are non-null. NEW_TASK with CLEAR_TASK
     * starts home in a new task and clears the existing task.
     */
    private Intent getHomeIntent() {
        LogUtils.LOGD(TAG, "getHomeIntent");
        Intent intent = SDMBIntent.getHomeIntent();
        // gcm으로 들어왔을 경우에는 gcm으로 전달받은 값을 HOME으로 넘긴다 (권한 체크 완료 후 전달)
        if (gcm_rid != null) {
            intent.putExtra("gcm_rid", gcm_rid);
        }
        if (gcm_cid != null) {
            intent.putExtra("gcm_cid", gcm_cid);
        }
        if (gcm_svcCd != null) {
            intent.putExtra("gcm_svcCd", gcm_svcCd);
        }
        if (gcm_bnurl != null) {
            intent.putExtra("gcm_bnurl", gcm_bnurl);
        }
        if (gcm_tag != null) {
            intent.putExtra("gcm_tag", gcm_tag);
        }
        if (gcm_push_id != null) {
            intent.putExtra("gcm_push_id", gcm_push_id);
        }
        if (cc_content_id != null) {
            intent.putExtra("cc_content_id", cc_content_id);
        }
        if (mtv_c != null) {
            intent.putExtra("mtv_c", mtv_c);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancelled one, finishes the splash.
        finish();
    }

    private class StartRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = getHomeIntent();

            try {
                LogUtils.LOGD(TAG, "");
                // Request code 0; onActivityResult ignores codes and finishes on whatever result
                // comes back.
                startActivityForResult(intent, 0);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                
            } catch (ActivityNotFoundException e) {
                LogUtils.LOGE(TAG, "", e);

                // If no activity handles the home intent, a dialog that cannot be cancelled offers
                // only an exit button, and it is shown only while isActivityOn reports true.
                CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(IntroActivity.this);
                dialog.setCancelable(false);
                dialog.setTitle(R.string.app_name);
                dialog.setMessage(R.string.msg_not_support_device);
                dialog.setNegativeButton(R.string.btn_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                if (isActivityOn()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * A dismissal restarts the delayed launch only when the application's isPasswordCheck is true,
     * and the flag is reset so one check leads to one launch.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.LOGD(TAG, "onDismiss");
        boolean isPasswordCheck = ((SmartDMBApplication) getApplicationContext()).isPasswordCheck;
        LogUtils.LOGD(TAG, "isPassordCheck>>> " + isPasswordCheck);
        if (isPasswordCheck) {
            mHandler.postDelayed(mStartRunnable, START_INTERVAL);
            ((SmartDMBApplication) getApplicationContext()).isPasswordCheck = false;
        }
    }

}
