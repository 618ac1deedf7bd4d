/*
 * Shows a web page in a title-less, transparent dialog, where back presses walk the WebView
 * history before closing the dialog. setLoadUrl must be called before the dialog is first shown,
 * because onCreate loads the URL once, after WebViewUtil has set up the view, back button and
 * loading indicator.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

public class ServiceWebViewDialog extends BaseDialog {

	private static final String TAG = LogUtils.makeLogTag(ServiceWebViewDialog.class);

	private Context mContext;
	private String mLoadUrl;
	private WebView mWebView;

	public ServiceWebViewDialog(Context context) {
		super(context);
		mContext = context;
		// Requested in the constructor, before onCreate calls setContentView, as window features
		// require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Log.d(TAG, "ServiceWebViewDialog");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_service_webview);

		// setting
		mWebView = (WebView) findViewById(R.id.webview);
		// Casts the context, so the dialog must be built with a BaseFragmentActivity; any other
		// context throws ClassCastException here.
		WebViewUtil.initDefaultWebView((BaseFragmentActivity) mContext, mWebView, findViewById(R.id.btn_back), findViewById(R.id.loading_webview), null);
		WebViewUtil.initDefaultWebviewSettings(mWebView);

		// With no URL set, the WebView stays blank.
		if (mLoadUrl != null) {
			mWebView.loadUrl(mLoadUrl);
		}

	}

	public void setLoadUrl(String loadUrl) {
		mLoadUrl = loadUrl;
	}
	
	@Override
	public void onBackPressed() {
		// Depends on mWebView, which exists only after onCreate.
		if(mWebView.canGoBack()){
			mWebView.goBack();
		}else{
			super.onBackPressed();
		}
	}
}
