/*
 * Shows the installed and latest app versions, the latest release notes, and buttons for closing,
 * updating and two service-terms pages. initView reads the latest version through an
 * AppVersionQuery on the content resolver and the installed version from DeviceUtil. It compares
 * the two to fill the new-version label and to enable the update button. onClick handles the four
 * buttons by view id.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.DeviceUtil;

public class SettingVersionDialog extends BaseDialog implements View.OnClickListener {

	private TextView mCurVision;
	private TextView mNewVersion;
	private AppVersion mAppversion;
	private EditText mUpdateDesc;
	private Context mContext;

	public SettingVersionDialog(Context context) {
		super(context);
		mContext = context;
	}

	public SettingVersionDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_version);

		initView();
	}

	private void initView() {
		mCurVision = ((TextView) findViewById(R.id.version_current));
		mNewVersion = ((TextView) findViewById(R.id.version_new));
		mUpdateDesc = ((EditText) findViewById(R.id.update_desc));

		// Kept in a field because onClick reads its download URL later.
		mAppversion = new DMBTables.AppVersionQuery()
				.selectAppVersion(mContext.getContentResolver());

		DeviceUtil util = new DeviceUtil(mContext);
		String currentVersion = util.getCurrentAppVer();

		mCurVision.setText(mContext.getString(R.string.title_version_cur,
				currentVersion));
		try {
			// Dots are stripped and the digits are read as one integer, so "1.2.3" becomes 123.
			// With server "1.2.3" and installed "1.2.4", 123 < 124 and the label shows 1.2.4. The
			// label therefore shows whichever version is larger by this number.
			int numAppver = Integer.parseInt(mAppversion.getDmb_ver()
					.replace(".", ""));
			int numCurVer = Integer.parseInt(currentVersion.replace(".", ""));

			if (numAppver < numCurVer) {
				mNewVersion.setText(mContext.getString(
						R.string.title_version_new, currentVersion));
			} else {
				mNewVersion.setText(mContext.getString(
						R.string.title_version_new, mAppversion.getDmb_ver()));
			}
		} catch (NumberFormatException e) {
			// A version containing non-digit text fails parsing, and the label falls back to the
			// server version.
			e.printStackTrace();
			mNewVersion.setText(mContext.getString(
					R.string.title_version_new, mAppversion.getDmb_ver()));
		}

		// A second query supplies the release notes; a null description is shown as empty text.
		AppVersion appVersion = new DMBTables.AppVersionQuery()
				.selectAppVersion(mContext.getContentResolver());
		mUpdateDesc.setText(appVersion.getDesc() != null ? appVersion.getDesc()
				: "");

		// Compared field by field, so "2.9.0" against "2.10.0" is below zero and enables update.
		if (HomeActivity.compareAppVersion(currentVersion, mAppversion.getDmb_ver()) < 0) {
			// btn_update enable
			findViewById(R.id.btn_update).setEnabled(true);
		} else {
			// btn_update disable
			findViewById(R.id.btn_update).setEnabled(false);
		}

		findViewById(R.id.btn_close).setOnClickListener(SettingVersionDialog.this);
		findViewById(R.id.btn_update).setOnClickListener(SettingVersionDialog.this);
		findViewById(R.id.btn_info1).setOnClickListener(SettingVersionDialog.this);
		findViewById(R.id.btn_info2).setOnClickListener(SettingVersionDialog.this);
				
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_close) {
			dismiss();
		} else if (id == R.id.btn_update) {
			// Only a non-blank download URL opens a viewer; otherwise the click does nothing and
			// the dialog stays open.
			if (mAppversion.getInfo().getDown_url() != null && mAppversion.getInfo().getDown_url().trim().length() > 0) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(mAppversion.getInfo().getDown_url())));
			}
		} else if (id == R.id.btn_info1) {
			// Each terms button opens a new WebViewDialog over this one, loading a fixed base plus
			// a path from a string resource, titled with a matching string.
			WebViewDialog dialog = new WebViewDialog(mContext);
			dialog.setLoadUrl(String.format("https://billing.example/mtv%s",
					mContext.getString(R.string.url_service_clause1)));
			dialog.setTitleText(mContext.getString(R.string.msg_version_approval1));
			dialog.show();
		} else if (id == R.id.btn_info2) {
			WebViewDialog dialog = new WebViewDialog(mContext);
			dialog.setLoadUrl(String.format("https://billing.example/mtv%s",
					mContext.getString(R.string.url_service_clause2)));
			dialog.setTitleText(mContext.getString(R.string.msg_version_approval2));
			dialog.show();
		}

	}
}
