/*
 * Shows the installed app version beside the version stored in the local AppVersion table, fills
 * in the stored update description, and enables an update button when the stored version is newer.
 * Button clicks arrive at btnListener, which closes the screen, opens the stored download URL in a
 * viewer, or starts SettingWebViewActivity with a title and URL for one of two clause pages.
 * initView must run after setContentView so its findViewById lookups succeed. It also caches the
 * queried AppVersion in mAppversion for the update click.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;

public class SettingVersionActivity extends MemberBasedActivity {

	private TextView mCurVision;
	private TextView mNewVersion;
	private EditText mUpdateDesc;
	
    /**
     * Read once in initView and reused by btnListener for the download URL, so the update button
     * acts on the same record whose version was shown.
     */
    private AppVersion mAppversion;
    private String TAG = getLOGTAG();

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(SettingVersionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_version);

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

    	mCurVision   = (TextView) findViewById(R.id.version_current);
    	mNewVersion  = (TextView) findViewById(R.id.version_new);
    	mUpdateDesc  = (EditText) findViewById(R.id.update_desc);
    	
    	mAppversion   = new DMBTables.AppVersionQuery().selectAppVersion(this.getContentResolver());
    	
		String currentAppVer = new DeviceUtil(this).getCurrentAppVer();
    	
    	mCurVision.setText(this.getString(R.string.title_version_cur, currentAppVer));
    	
    	// Versions are compared by stripping the dots and parsing the digits as one integer:
    	// stored "1.2.3" gives 123 and installed "1.2.4" gives 124, and since 123 < 124 the
    	// new-version label shows the installed version instead, so it never reads lower than the
    	// current one.
    	try {
    		int newvision =	Integer.parseInt(mAppversion.getDmb_ver().replace(".", ""));
    		int curvision = Integer.parseInt(currentAppVer.replace(".", ""));
    		if (newvision < curvision)
    			mNewVersion.setText(this.getString(R.string.title_version_new, currentAppVer));
    		else
    			mNewVersion.setText(this.getString(R.string.title_version_new, mAppversion.getDmb_ver()));
    	} catch (NumberFormatException e) {
    		// Any non-digit part, such as a suffix, makes parsing fail, and the label then falls
    		// back to the stored version text unchanged.
    		e.printStackTrace();
        	mNewVersion.setText(this.getString(R.string.title_version_new, mAppversion.getDmb_ver()));
		}
    	
    	AppVersion appversion  = new DMBTables.AppVersionQuery().selectAppVersion(this.getContentResolver());

    	// A missing description leaves the field empty rather than setting null.
    	mUpdateDesc.setText(appversion.getDesc() != null ? appversion.getDesc() : "");

    	// The button is enabled only when the installed version is below the stored one, field
    	// by field.
    	if (HomeActivity.compareAppVersion(currentAppVer, mAppversion.getDmb_ver()) < 0) {
    		findViewById(R.id.btn_update).setEnabled(true);
    	} else {
        	findViewById(R.id.btn_update).setEnabled(false);
    	}
    }



    public void btnListener(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            finish();

        } else if (id == R.id.btn_update) {
            // The viewer is started only for a non-blank download URL; a null or blank one makes
            // the button do nothing.
            if (mAppversion.getInfo().getDown_url() != null &&
            		mAppversion.getInfo().getDown_url().trim().length() > 0) {
            	startActivity(new Intent("android.intent.action.VIEW", Uri.parse(mAppversion.getInfo().getDown_url())));
            }

		} else if (id == R.id.btn_info1) {
			Intent targetActivityIntent = SDMBIntent.getTargetActivityIntent(this, SettingWebViewActivity.class );
    		targetActivityIntent.putExtra(SettingWebViewActivity.EXTRA_TITLE, this.getString(R.string.msg_version_approval1));
    		// Both clause pages share a fixed URL prefix and differ only by the path taken from a
    		// string resource, while the title extra becomes the header shown by
    		// SettingWebViewActivity.
    		targetActivityIntent.putExtra(SettingWebViewActivity.EXTRA_URL, String.format("https://billing.example/mtv%s", this.getString(R.string.url_service_clause1)));
			startActivity(targetActivityIntent);

		} else if (id == R.id.btn_info2) {
			Intent targetActivityIntent = SDMBIntent.getTargetActivityIntent(this, SettingWebViewActivity.class );
    		targetActivityIntent.putExtra(SettingWebViewActivity.EXTRA_TITLE, this.getString(R.string.msg_version_approval2));
    		targetActivityIntent.putExtra(SettingWebViewActivity.EXTRA_URL, String.format("https://billing.example/mtv%s", this.getString(R.string.url_service_clause2)));
			startActivity(targetActivityIntent);
		}
    }



}
