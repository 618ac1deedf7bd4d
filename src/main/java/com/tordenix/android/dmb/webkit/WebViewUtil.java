/*
 * Prepares an app WebView in two independent steps, each a no-op on a null view: a settings call
 * (plain, or the zoomable wide-viewport variant built on top of it) and initDefaultWebView, which
 * installs a chrome client, the URL-routing client and, when an activity is given, the page
 * bridge. Every call creates new client and bridge objects that hold that activity and back-button
 * view, so the only state shared across WebViews is the constant bridge name. Page scripts can
 * only reach the bridge after initDefaultWebView has been called with a non-null activity.
 */
package com.tordenix.android.dmb.webkit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.WebServiceActivity;
import com.tordenix.android.dmb.ui.slide.ServiceWebFragment;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * Sets up the app's WebViews: the chrome client (progress, JavaScript dialogs, new windows), a
 * client that keeps http(s) pages in the view and hands every other scheme (tel:, market:,
 * intent:, dmbdydals: ...) to the system, the back button's visibility, and the page bridge
 * {@link #JS_INTERFACE_NAME}.setServiceMsg(what, arg1, arg2, data) to the activity's
 * {@link BaseFragmentActivity#setServiceMsg(int, int, int, String)}, and the web-service page's calls
 * (setGs_Content_data, setServiceBack, setGsCall, setGsMobile, setServiceDetail) to a
 * {@link WebServiceActivity}.
 */
public class WebViewUtil {

    private static final String TAG = LogUtils.makeLogTag(WebViewUtil.class);

    /**
     * Global name the bridge object gets in page JavaScript, so scripts call e.g.
     * SmartDMB.setServiceMsg(1, 0, 0, "x").
     */
    public static final String JS_INTERFACE_NAME = "SmartDMB";

    private WebViewUtil() {
    }

    public static void initDefaultWebView(BaseFragmentActivity activity, WebView webView, View btnBack, View loadingProgressBar, String title) {
        // Passing a null listener makes the chrome client depend only on whether title is null.
        initDefaultWebView(activity, webView, btnBack, loadingProgressBar, title, null);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void initDefaultWebView(final BaseFragmentActivity activity, WebView webView, final View btnBack, View loadingProgressBar, String title,
                                          ServiceWebFragment.WebPageLoadedListener webPageLoadedListener) {
        if (webView == null) {
            return;
        }

        // A listener takes precedence over the title; e.g. listener null and title "News" selects
        // the title constructor, and both null select the two-argument one.
        if (webPageLoadedListener != null) {
            webView.setWebChromeClient(new DMBWebChromeClient(activity, loadingProgressBar, title, webPageLoadedListener));
        } else if (title != null) {
            webView.setWebChromeClient(new DMBWebChromeClient(activity, loadingProgressBar, title));
        } else {
            webView.setWebChromeClient(new DMBWebChromeClient(activity, loadingProgressBar));
        }

        // Installed even without an activity; in that case non-web links are swallowed rather than
        // opened.
        webView.setWebViewClient(new DMBWebViewClient(activity, btnBack));

        // ServiceMsgBridge dereferences the activity in every call, so no bridge is registered
        // without one and page scripts then see SmartDMB as undefined.
        if (activity != null) {
            webView.addJavascriptInterface(new ServiceMsgBridge(activity), JS_INTERFACE_NAME);
        }
    }

    public static void initZumDefaultWebView(BaseFragmentActivity activity, WebView webView, View btnBack, View loadingProgressBar, String title,
                                             ServiceWebFragment.WebPageLoadedListener webPageLoadedListener) {
        // Passes every argument unchanged; zum pages differ only through
        // initZumDefaultWebviewSettings.
        initDefaultWebView(activity, webView, btnBack, loadingProgressBar, title, webPageLoadedListener);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void initDefaultWebviewSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Together with multiple-window support, window.open and target=_blank go to the chrome
        // client's new-window handling instead of replacing the current page.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Pins text scaling at 100 percent, so the system font-size preference does not enlarge
        // page text.
        settings.setTextZoom(100);
        // The mixed-content setting only exists from API 21; compatibility mode lets https pages
        // still load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * The portal pages are laid out for a desktop width: they are shown fitted to the screen and
     * can be zoomed.
     */
    public static void initZumDefaultWebviewSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        // The base settings are applied first, and this variant only adds viewport and zoom
        // options on top of them.
        initDefaultWebviewSettings(webView);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
    }

    private static class DMBWebViewClient extends WebViewClient {

        private final BaseFragmentActivity mActivity;
        private final View mBtnBack;

        DMBWebViewClient(BaseFragmentActivity activity, View btnBack) {
            this.mActivity = activity;
            this.mBtnBack = btnBack;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.LOGD(TAG, "shouldOverrideUrlLoading() :: " + url);
            // Returning false lets the WebView load the URL itself; every other scheme (tel:,
            // market:, intent:, custom ones) falls through to the system.
            if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")
                    || url.startsWith("about:") || url.startsWith("javascript:")) {
                return false;
            }
            // Without an activity nothing can be started, but true is still returned so the
            // WebView never tries to load a scheme it cannot render.
            if (mActivity == null) {
                return true;
            }
            try {
                Intent intent;
                // intent: URIs are parsed, then given the BROWSABLE category and stripped of any
                // explicit component (on the selector too, which would otherwise drive
                // resolution), so they resolve only to activities that accept browsable links.
                if (url.startsWith("intent:")) {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    Intent selector = intent.getSelector();
                    if (selector != null) {
                        selector.addCategory(Intent.CATEGORY_BROWSABLE);
                        selector.setComponent(null);
                    }
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                mActivity.startActivity(intent);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "shouldOverrideUrlLoading() :: cannot open " + url, e);
            }
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (mBtnBack != null) {
                // Runs after each history change, so canGoBack reflects the new entry; INVISIBLE
                // rather than GONE keeps the button's space in the layout.
                mBtnBack.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Page calls arrive on the WebView's bridge thread; setServiceMsg's receivers move to the UI
     * thread themselves, the web-service calls are moved there here (and dropped on other screens).
     */
    private static class ServiceMsgBridge {

        private final BaseFragmentActivity mActivity;
        private final WebServiceActivity mService;

        ServiceMsgBridge(BaseFragmentActivity activity) {
            this.mActivity = activity;
            // Null for any other activity type, which makes every web-service call below a no-op
            // there.
            this.mService = activity instanceof WebServiceActivity ? (WebServiceActivity) activity : null;
        }

        @JavascriptInterface
        public boolean setServiceMsg(int what, int arg1, int arg2, String data) {
            // The activity's return value goes back to the page script synchronously.
            return mActivity.setServiceMsg(what, arg1, arg2, data);
        }

        @JavascriptInterface
        public void setGs_Content_data(final boolean fullscreen, final String url) {
            onService(() -> mService.setGs_Content_data(fullscreen, url));
        }

        @JavascriptInterface
        public void setServiceBack() {
            onService(() -> mService.setServiceBack());
        }

        @JavascriptInterface
        public void setGsCall() {
            onService(() -> mService.setGsCall());
        }

        @JavascriptInterface
        public void setGsMobile() {
            onService(() -> mService.setGsMobile());
        }

        @JavascriptInterface
        public void setServiceDetail(final String data) {
            onService(() -> mService.setServiceDetail(data));
        }

        /**
         * runOnUiThread posts the call, because bridge methods never run on the UI thread; with no
         * WebServiceActivity the call is dropped silently.
         */
        private void onService(Runnable call) {
            if (mService != null) {
                mService.runOnUiThread(call);
            }
        }
    }
}
