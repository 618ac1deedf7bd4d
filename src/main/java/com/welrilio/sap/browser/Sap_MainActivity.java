package com.welrilio.sap.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrilio.sap.utils.Sap_Func;

/**
 * The Huvle search page, opened from the notification bar and its notifications. The extra
 * "search_keyword" is searched for; without it the search page opens empty.
 */
public class Sap_MainActivity extends Activity {
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(getSearchUrl(getIntent()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		webView.loadUrl(getSearchUrl(intent));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/** The server's search address (setting N7) or the default one, with the keyword appended. */
	protected String getSearchUrl(Intent intent) {
		String keyword = intent == null ? null : intent.getStringExtra("search_keyword");
		String base = Sap_Func.getvalue(this, "N7");
		if (Sap_Func.isNull(base)) {
			base = Sap_Func.getHomeurl() + Sap_Func.getSearch();
		}
		return base + (keyword == null ? "" : Sap_Func.keysec(this, keyword, true));
	}
}
