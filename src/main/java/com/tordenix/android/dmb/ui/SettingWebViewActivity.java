/*
 * Displays a web page whose title and address come from the EXTRA_TITLE and EXTRA_URL extras, with
 * back and close buttons. When the title equals the help button text it runs in help mode: a list
 * of AppCode entries is loaded, a type selector is shown, and choosing an entry reloads the page
 * with that entry's code formatted into the help URL. mWhich keeps the last choice so the dialog
 * reopens with it checked. Outside help mode the back key walks the page history, but in help mode
 * it leaves at once.
 */
package com.tordenix.android.dmb.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppCode;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

import java.util.List;

public class SettingWebViewActivity extends MemberBasedActivity {


	public static final String EXTRA_TITLE = "com.tordenix.android.dmb.extra.TITLE";
	public static final String EXTRA_URL = "com.tordenix.android.dmb.extra.URL";


    private WebView mWebView;
    
    private String title;
    private boolean isHelpActivity;
    private List<AppCode> appCodes;
    private int mWhich = 0;
    
    @Override

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(SettingWebViewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_webview);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPermissions.hasMarshmallow()) {
            EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS);
        }
    }

    private void initView() {
    	
		title = getIntent().getStringExtra(EXTRA_TITLE);

		// Help mode is signalled only through the title text, so a caller must pass exactly the
		// help button string; appCodes is loaded only in this branch, and the selector that reads
		// it is shown only here.
		if (title.equals(getString(R.string.btn_help))) {
			isHelpActivity = true;
			appCodes = new DMBTables.AppCodeListQuery().selectAppCodeList(this.getContentResolver(), "1310", new AppCode("전체"));
		}
	        
		TextView text   = (TextView) findViewById(R.id.txt_title);
		text.setText(title);		
		findViewById(R.id.title_type_layout).setVisibility(isHelpActivity ? View.VISIBLE : View.GONE);
		
        mWebView = (WebView) findViewById(R.id.webview);
        WebViewUtil.initDefaultWebView(this, mWebView, findViewById(R.id.btn_back), findViewById(R.id.loading_webview), null);
        WebViewUtil.initDefaultWebviewSettings(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));

    }

    public void btnListener(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
		} else if (id == R.id.btn_close) {
            finish();
		} else if (id == R.id.title_type_layout) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setSingleChoiceItems(new ArrayAdapter<AppCode>(this,
							R.layout.select_dialog_singlechoice_check_box, appCodes), mWhich,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							mWhich = which;

							dialog.dismiss();
							// The help URL from HttpRequestWorker serves as a format pattern whose
							// placeholder receives the chosen entry's code, and the selector label
							// is then updated to the entry's name.
							String url = String.format(HttpRequestWorker.getHttpUrl(getString(R.string.url_setting_help)), appCodes.get(which).getCode_code());
							((TextView) v.findViewById(R.id.title_type)).setText(appCodes.get(which).getCode_name());
							mWebView.loadUrl(url);
						}
					});
            builder.show();
		}
    }
    
    @Override
	public void onBackPressed() {
		// In help mode the back key closes the screen even if pages were visited; otherwise it
		// steps back through page history first.
		if (isHelpActivity) {
			super.onBackPressed();
		} else {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

}
