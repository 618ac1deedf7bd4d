/*
 * Shows a full-screen web page whose address is read from shared preferences under "disasterUrl",
 * titled with the safe-channel name, with a close button and an in-page back button. On
 * Marshmallow and later, onCreate builds a dialog that the user cannot cancel, and onResume shows
 * it whenever the app's permission set is missing. The dialog sends the user to the app settings
 * or closes all activities. The lifecycle methods keep the WebView, audio focus and dialog in
 * step: the page is paused, stopped and reloaded on pause, resumed on resume, and destroyed
 * together with the dialog on destroy.
 */
package com.tordenix.android.dmb.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

public class WebActivity extends BaseFragmentActivity {
    private static final String TAG = LogUtils.makeLogTag(WebActivity.class);
    private WebView mWebView;
    private CustomAlertDialog mRunTimePermissionCheckDlg;
    /**
     * Empty listener that only serves as the handle for requestAudioFocus in onPause and for
     * abandonAudioFocus in onResume and onDestroy; the same instance must be passed to all of
     * them.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };
    public WebActivity() {
        Log.d(TAG, "WebViewDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_webview);
        // The dialog is only built here and onResume decides when to show it; on older releases
        // mRunTimePermissionCheckDlg stays null, so every later use checks for null.
        if (EasyPermissions.hasMarshmallow()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            // Not cancelable, so back presses and outside taps do not dismiss it and the user must
            // pick one of the two buttons.
            builder.setCancelable(false);
            builder.setTitle(R.string.permission_setting_title_msg);
            builder.setMessage(R.string.permission_setting_contents_msg);
            builder.setPositiveButton(R.string.permission_go_settings_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    EasyPermissions.goAppSettings(WebActivity.this, getApplicationContext().getPackageName());
                }
            });

            builder.setNegativeButton(R.string.permission_settings_cancel_msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                    // Declining leaves the app without the permissions it checks for, so every
                    // activity is closed rather than only this one.
                    closeAllActivities(true);
                }
            });
            mRunTimePermissionCheckDlg = builder.create();
        }
        // The popup layout carries a progress view that this page does not use, so it is hidden
        // when present.
        View viewById = findViewById(R.id.gift_pb);
        if(viewById != null){
            viewById.setVisibility(View.GONE);
        }
        mWebView = (WebView) findViewById(R.id.webview);
        // Hands the back button and loading indicator to the shared WebView setup before the
        // settings are applied and the URL is loaded.
        WebViewUtil.initDefaultWebView(this, mWebView, findViewById(R.id.btn_back), findViewById(R.id.loading_webview), null);
        WebViewUtil.initDefaultWebviewSettings(mWebView);

        mWebView.loadUrl(SharedPref.getString(this,"disasterUrl"));
        ((TextView) findViewById(R.id.tab_title)).setText(getString(R.string.safe_channel_name));
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there is no history, unlike onBackPressed, which then leaves
                // the activity.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusListener);
        if (mWebView != null) {
            mWebView.onResume();
        }
        //마쉬멜로(6.0)버전에서는 권한 체크 필요.
        if(EasyPermissions.hasMarshmallow()) {
            // Checked on every resume, so permissions revoked in settings while the activity was
            // in the background bring the dialog back; it is only shown while isActivityOn reports
            // true.
            if (!EasyPermissions.hasPermissions(getApplicationContext(), EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
                if (null != mRunTimePermissionCheckDlg && isActivityOn()) {
                    mRunTimePermissionCheckDlg.show();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Takes transient audio focus while this activity is paused; onResume and onDestroy
        // abandon it with the same listener.
        audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        // The WebView calls are wrapped so that a failure while pausing is logged and does not
        // stop the dialog from being dismissed below.
        try {
            if(mWebView != null) {
                mWebView.onPause();
                //webview 종료 시, 멈췄다가, 초기화한다.
                mWebView.stopLoading();
                mWebView.reload();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "onPause WebView  Exception :", e);
        }

        // Dismissed on pause so it is not left showing while hidden; onResume shows it again if
        // permissions are still missing.
        if (null != mRunTimePermissionCheckDlg && mRunTimePermissionCheckDlg.isShowing()) {
            mRunTimePermissionCheckDlg.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mRunTimePermissionCheckDlg && mRunTimePermissionCheckDlg.isShowing()) {
            mRunTimePermissionCheckDlg.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusListener);

        if(mWebView != null){
            // Destroyed after audio focus is released, then nulled so that later back presses see
            // no WebView.
            mWebView.destroy();
            mWebView = null;
        }
        if (null != mRunTimePermissionCheckDlg) {
            if (mRunTimePermissionCheckDlg.isShowing()) {
                mRunTimePermissionCheckDlg.dismiss();
            }
            mRunTimePermissionCheckDlg = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity handles back normally only when there is
        // no history or the WebView is gone.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }
}
