/*
 * Chrome client for the app's WebViews. It logs page console output and drives an optional loading
 * indicator and page-loaded callback from load progress. When isHarfPopup is set inside
 * PlayerActivity, it turns new-window requests into in-app web fragments. It also replaces the
 * JavaScript alert, confirm and prompt dialogs with CustomAlertDialog. Each JS dialog handler
 * returns true and settles the pending result from its dialog's buttons or cancel, which is what
 * lets the page's script continue. The activity given at construction supplies the dialog context
 * and hosts the fragments.
 */
package com.tordenix.android.dmb.webkit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.android.dmb.fragments.WebFragment;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.slide.ServiceWebFragment;
import com.tordenix.android.dmb.util.LogUtils;

public class DMBWebChromeClient extends WebChromeClient {

    private static final String TAG = LogUtils.makeLogTag(DMBWebChromeClient.class);

    /**
     * Shown while a page loads and hidden at 100%; null disables both the indicator and the
     * page-loaded callback.
     */
    private View mLoadingProgressBar;
    private BaseFragmentActivity mAcitivty;

    private String mTitle = null;
    /**
     * Only when this is true and the activity is a PlayerActivity does onCreateWindow open a
     * WebFragment; the constructors that take a title set it to true.
     */
    private boolean isHarfPopup = false;

    /**
     * Receives the page URL when loading reaches 100%; only the listener constructor sets it.
     */
    private ServiceWebFragment.WebPageLoadedListener mWebPageLoadedListener;

    /**
     * Leaves mTitle null and isHarfPopup false, so new-window requests open nothing.
     */
    public DMBWebChromeClient(BaseFragmentActivity mAcitivty,
                              View mLoadingProgressBar) {

        this.mAcitivty = mAcitivty;
        this.mLoadingProgressBar = mLoadingProgressBar;
    }

    public DMBWebChromeClient(BaseFragmentActivity activity, View mLoadingProgressBar, String mTitle) {
        this(activity, mLoadingProgressBar, mTitle, true);
    }

    /**
     * Delegates first and assigns the listener afterwards, because the four-argument constructor
     * has no parameter for it.
     */
    public DMBWebChromeClient(BaseFragmentActivity activity, View mLoadingProgressBar, String mTitle, ServiceWebFragment.WebPageLoadedListener mWebPageLoadedListener) {
        this(activity, mLoadingProgressBar, mTitle, true);
        this.mWebPageLoadedListener = mWebPageLoadedListener;
    }

    /**
     * With no indicator and no popup handling, only console logging and the JS dialogs take
     * effect.
     */
    public DMBWebChromeClient(BaseFragmentActivity activity) {
        this(activity, null, null, false);
    }

    public DMBWebChromeClient(BaseFragmentActivity mAcitivty,
                              View mLoadingProgressBar, String title, boolean isHarfPopup) {
        this.mAcitivty = mAcitivty;
        this.mLoadingProgressBar = mLoadingProgressBar;

        this.mTitle = title;
        this.isHarfPopup = isHarfPopup;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Maps each console level to the matching log priority, with TIP and unknown levels sent
        // to verbose; returning true tells the WebView the message was handled.
        switch (consoleMessage.messageLevel()) {
            case DEBUG:
                LogUtils.LOGD(TAG, "onConsoleMessage:" + consoleMessage.message());
                break;
            case ERROR:
                LogUtils.LOGE(TAG, "onConsoleMessage:" + consoleMessage.message());
                break;
            case LOG:
                LogUtils.LOGI(TAG, "onConsoleMessage:" + consoleMessage.message());
                break;
            case WARNING:
                LogUtils.LOGW(TAG, "onConsoleMessage:" + consoleMessage.message());
                break;
            case TIP:
            default:
                LogUtils.LOGV(TAG, "onConsoleMessage:" + consoleMessage.message());
                break;
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        LogUtils.LOGD(TAG, "web loading progress :" + progress);
        if (mLoadingProgressBar != null) {
            // The listener is reached only through this branch, so it is never called when no
            // indicator view was given.
            if (progress == 100) {
                mLoadingProgressBar.setVisibility(View.GONE);
                if (mWebPageLoadedListener != null) {
                    mWebPageLoadedListener.setLoaded(view.getUrl());
                }
            } else {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {

        // The hit-test result describes what the user last touched, so its extra is taken as the
        // target URL of the new window; resultMsg is never used.
        WebView.HitTestResult hr = view.getHitTestResult();
        int type = hr.getType();
        String url = hr.getExtra();
        LogUtils.LOGV(TAG, isUserGesture + " // " + isDialog + " // " + type + " // " + url);

        // Pushes a WebFragment onto the player activity with TITLE (empty when none) and URL
        // arguments, and passes the URL to addFragment as well.
        if (isHarfPopup && mAcitivty instanceof PlayerActivity) {
            PlayerActivity activity = (PlayerActivity) mAcitivty;
            WebFragment newFragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", mTitle == null ? "" : mTitle);
            bundle.putString("URL", url);
            newFragment.setArguments(bundle);
            activity.addFragment(newFragment, url);
            // Both paths return false, which tells the WebView no new window was created, so the
            // request is served only through the fragment.
            return false;
        }

        return false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        // The message is rendered as HTML, using FROM_HTML_MODE_LEGACY on Android N and later,
        // where the one-argument fromHtml is deprecated. Returning true suppresses the WebView's
        // own alert, so the script waits until OK confirms the result or cancelling the dialog
        // cancels it.
        if (message != null) {
            final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mAcitivty);
            builder.setTitle(R.string.app_name);


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setMessage(Html.fromHtml(message));
            } else {
                builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            }


            builder.setPositiveButton(R.string.btn_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });

            final Dialog dialog = builder.create();

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface pDialog) {
                    result.cancel();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface pDialog) {
                }
            });

            dialog.show();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        // Uses the same HTML rendering as the alert. OK confirms, so the page's confirm() returns
        // true, while the Cancel button or cancelling the dialog makes it return false.
        if (message != null) {
            final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mAcitivty);
            builder.setTitle(R.string.app_name);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setMessage(Html.fromHtml(message));
            } else {
                builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            }

            builder.setPositiveButton(R.string.btn_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setNegativeButton(R.string.btn_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });

            final Dialog dialog = builder.create();

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface pDialog) {
                    result.cancel();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface pDialog) {
                }
            });

            dialog.show();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              final JsPromptResult result) {
        // Unlike the other dialogs, the message is shown as plain text in an inflated layout.
        // defaultValue becomes the field's hint rather than its text, so an untouched field
        // confirms an empty string.
        if (message != null) {
            final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mAcitivty);
            builder.setTitle(R.string.app_name);

            LayoutInflater inflater = LayoutInflater.from(mAcitivty);

            View layout = inflater.inflate(R.layout.popup_js_prompt, null);

            TextView tvMessage = (TextView) layout.findViewById(R.id.tv_js_pormpt_message);
            final EditText etInput = (EditText) layout.findViewById(R.id.et_js_pormpt_input);

            tvMessage.setText(message);
            etInput.setHint(defaultValue);

            builder.setView(layout);
            builder.setPositiveButton(R.string.btn_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String sContractNumber = etInput.getText().toString();
                            // The typed text becomes the return value of the page's prompt();
                            // cancelling makes prompt() return null instead.
                            result.confirm(sContractNumber);
                        }
                    });
            builder.setNegativeButton(R.string.btn_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });

            final Dialog dialog = builder.create();

            // Requests the soft keyboard for the input field once the dialog is on screen.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    InputMethodManager imm = (InputMethodManager) mAcitivty.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface pDialog) {
                    result.cancel();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface pDialog) {
                }
            });

            dialog.show();
        }
        return true;
    }
}
