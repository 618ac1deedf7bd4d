/*
 * Shows a dialog that hosts a WebView and loads a URL, with an optional title text and an optional
 * title-bar colour. onCreate reads the URL, title and colour once, so the setters must be called
 * before the dialog is first shown. The close button dismisses the dialog, and the back button
 * steps back through the page history. When the context is a PlayerActivity, show locks the screen
 * to portrait and dismiss restores the orientation saved in show. The Back key has extra rules for
 * two billing pages: the choice page goes to the list page, and the list page closes the dialog.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

public class WebViewDialog extends BaseDialog {

	private static final String TAG = LogUtils.makeLogTag(WebViewDialog.class);

	private Context mContext;
	private String mLoadUrl;
	private String mTitle;
	private String mTitleColor;
	private WebView mWebView;
	/**
	 * Orientation saved in show and put back in dismiss; it is only set and read when the context
	 * is a PlayerActivity.
	 */
	int previousOrientation;

    public WebViewDialog(Context context) {
        super(context);
        this.mContext = context;
        Log.d(TAG, "WebViewDialog");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_webview);
		
		View giftPB = findViewById(R.id.gift_pb);
		// findViewById returns null when this layout has no such id, so the progress view is
		// hidden only if it exists.
		if(giftPB!=null) giftPB.setVisibility(View.GONE);

		mWebView = (WebView) findViewById(R.id.webview);
		WebViewUtil.initDefaultWebView(getBaseFragmentActivity(), mWebView,
				findViewById(R.id.btn_back),
				findViewById(R.id.loading_webview), null);
		WebViewUtil.initDefaultWebviewSettings(mWebView);
		
		if (mLoadUrl != null) mWebView.loadUrl(mLoadUrl);

		if (mTitle != null) {
			((TextView) findViewById(R.id.tab_title)).setText(mTitle);
		}
		
		if(mTitleColor != null){
			// Color.parseColor accepts strings such as "#FF0000" and throws
			// IllegalArgumentException for text it cannot parse.
			findViewById(R.id.popup_webview_title_view).setBackgroundColor(Color.parseColor(mTitleColor));
		}
		
		findViewById(R.id.btn_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						}
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	
	public void setLoadUrl(String url){
		mLoadUrl = url;
	}
	
	public void setTitleText(String title){
		mTitle = title;
	}
	public void setTitleColor(String color){
		mTitleColor = color;
	}

	@Override
	public void onBackPressed() {
		// The checks run in order: a choice page goes back to the list page, a list page closes
		// the dialog, and any other page uses WebView history before closing.
		String url = mWebView.getUrl();
		if(url != null && url.startsWith("https://billing.example/lifeprice/choice.html")){
			mWebView.loadUrl("https://billing.example/lifeprice/list.html");
			return;
		}
		
		if(url != null && url.startsWith("https://billing.example/lifeprice/list.html")){
			super.onBackPressed();
			return;
		}
		
		if(mWebView.canGoBack()){
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void show() {
		if(mContext instanceof PlayerActivity){
			// The current orientation is read before portrait is forced, so dismiss can put the
			// original back.
			previousOrientation = getPlayerActivity().getRequestedOrientation();
			//세로로 고정
			((PlayerActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.show();
	}

	@Override
	public void dismiss() {
		if(mContext instanceof PlayerActivity){
			((PlayerActivity) mContext).setRequestedOrientation(previousOrientation);
		}
		super.dismiss();
	}



}
