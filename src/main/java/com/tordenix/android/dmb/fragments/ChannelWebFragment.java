/*
 * Shows a web page in a popup window pinned to the bottom of the screen, rather than in the
 * fragment's own view. init inflates a separate copy of the web layout, sets its title from the
 * arguments and calls setWebViewPopup. That method retries every 100 ms until the fragment is
 * resumed, added and visible, then shows the popup with a WebView loading the URL argument, plus
 * close and back controls. Every dismissal, whether from an outside touch, the close button,
 * onPause or a switch to landscape, pauses the WebView and asks the player activity to remove
 * "WebFragment". onStart separately sends a menu history log on a background thread.
 */
package com.tordenix.android.dmb.fragments;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.widget.KeyboardDetectorRelativeLayout;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

public class ChannelWebFragment extends BaseFragment implements OnClickListener {
    public static final String KEY_ARGUMENTS_TITLE = "TITLE";
    public static final String KEY_ARGUMENTS_URL = "URL";
    public static final String KEY_ARGUMENTS_HOMESHOPPING = "HOMESHOPPING";
    public static final String KEY_ARGUMENTS_HELP = "HELP";

    private View mInputView;
    private View mTitleContainer, mPopupLayout;
    private PopupWindow mPopupWindow;

    private WebView mWebView;

    private String TAG = getLogTag();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment,
     * which is where the retry runnable runs.
     */
    private Handler mHandler = new Handler();

    @Override
    protected String getLogTag() {
        return LogUtils.makeLogTag(ChannelWebFragment.class);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void init(final ViewGroup pContainer) {
        super.init(pContainer);
        // Without a network connection it returns before inflating, so mInputView stays null and
        // no popup is ever scheduled.
        if (!isNetworkAvailable()) {
            showToast(R.string.msg_network_state_msg);
            return;
        }
        // Inflates a second, detached instance of the layout with no parent; this instance becomes
        // the popup content, not the fragment's own view.
        mInputView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_webview, null);

        if (mInputView != null) {
            mTitleContainer = mInputView.findViewById(R.id.rl_webview_title);

            if (mTitleContainer != null) {

                mTitleContainer.setOnClickListener(this);
            }

            mPopupLayout = mInputView.findViewById(R.id.ll_webview_layer);
        }

        final TextView _txTitle = (TextView) mInputView.findViewById(R.id.tab_title);
        // The title comes from KEY_ARGUMENTS_TITLE, so the arguments must be set before init runs.
        _txTitle.setText(getArguments().getString(KEY_ARGUMENTS_TITLE));
        setWebViewPopup();
    }

    private Runnable mSetWebViewPopupRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any other pending copy of itself before retrying; setWebViewPopup reposts it
            // if the fragment is still not ready.
            mHandler.removeCallbacks(this);
            setWebViewPopup();
        }
    };

    private void setWebViewPopup() {
        // The popup needs an anchor in a live, visible window; until all three checks pass, the
        // else branch polls again.
        if (isResumed() && isAdded() && isVisible()) {
            mPopupWindow = new PopupWindow(getPlayerActivity());
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The height matches the player activity's data panel, so the popup covers exactly
            // that bottom region.
            mPopupWindow.setHeight(getPlayerActivity().getDataPanelHeight());
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            // A non-null background is what lets PopupWindow honour outside touches and dismiss
            // itself.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Resizes the popup when the soft keyboard opens, so web form fields are not hidden
            // behind it.
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindow.setContentView(mInputView);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (null != mWebView) {
                        mWebView.onPause();
                    }

                    // Every dismissal path ends here, which ties the fragment's lifetime to the
                    // popup.
                    mPlayerActivity.removeFragment("WebFragment");
                }
            });
            mPopupWindow.showAtLocation(mInputView, Gravity.BOTTOM, 0, 0);

            KeyboardDetectorRelativeLayout _WebLayout = (KeyboardDetectorRelativeLayout) mInputView.findViewById(R.id.kdrl_webview_layer);

            mWebView = (WebView) mInputView.findViewById(R.id.webview);

            // Help pages pass no back button to WebViewUtil.
            View _btnBack = getArguments().getBoolean(KEY_ARGUMENTS_HELP, false) ? null : mInputView.findViewById(R.id.btn_back);

            WebViewUtil.initDefaultWebView(getPlayerActivity(), mWebView, _btnBack,
                    mInputView.findViewById(R.id.loading_webview), getArguments().getString(KEY_ARGUMENTS_TITLE));

            WebViewUtil.initDefaultWebviewSettings(mWebView);

            // Loads the page only after the settings above are applied, so the first load already
            // uses them.
            mWebView.loadUrl((getArguments().getString(KEY_ARGUMENTS_URL)));

            mInputView.findViewById(R.id.btn_close).setVisibility(View.VISIBLE);
            mInputView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    getPlayerActivity().removeFragment("WebFragment");
                }
            });

            mInputView.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At the first page there is no history, so the button does nothing.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }
            });

            mWebView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // 뒤로 가기 버튼
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        // 도움말 화면이 아닐 때만 뒤로 가기
                        if (!getArguments().getBoolean(KEY_ARGUMENTS_HELP, false)) {
                            // Consumes the back key only while there is history to go back
                            // through; otherwise the method returns false and the key falls
                            // through to the popup's own handling.
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                                return true;

                            }
                        }
                    }

                    return false;
                }
            });

        } else {
            // 생성이 안되었을 때, post로 다시 넣는다.
            mHandler.removeCallbacks(mSetWebViewPopupRunnable);
            // Polls every 100 ms; onDestroyView cancels the loop.
            mHandler.postDelayed(mSetWebViewPopupRunnable, 100);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is kept only in portrait; rotating to landscape closes it and removes the
        // fragment.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation && null != mPopupWindow) {
            mPopupWindow.dismiss();
            getPlayerActivity().removeFragment("WebFragment");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on its own thread so the HTTP logging call stays off the main thread; it logs only
        // when a DMB channel is selected, passing that channel's sync id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getPlayerActivity() != null && getPlayerActivity().mSelectedDMBChannel != null) {
                    new HttpRequestWorker(getActivity()).menu_history_log(getPlayerActivity(), "043", getPlayerActivity().mSelectedDMBChannel.getSyncId());
                }
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mWebView) {
            mWebView.onPause();
        }
        // Pausing closes the popup and removes the fragment, so the page does not survive the app
        // going to the background.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            getPlayerActivity().removeFragment("WebFragment");
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending retry, so setWebViewPopup cannot run after the view is gone.
        mHandler.removeCallbacks(mSetWebViewPopupRunnable);
        super.onDestroyView();
    }
}
