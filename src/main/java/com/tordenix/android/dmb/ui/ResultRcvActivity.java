/*
 * Has no screen: it receives a launch with a data URI, stores that URI on the application's
 * m_uriResult when its scheme equals one fixed value and stores null otherwise, then finishes.
 */
package com.tordenix.android.dmb.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tordenix.android.dmb.util.LogUtils;

public class ResultRcvActivity extends Activity {

	private String TAG = getLOGTAG();
	
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(ResultRcvActivity.class);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		SmartDMBApplication	app = (SmartDMBApplication)getApplication();
		
		Intent launch_intent = getIntent();
		LogUtils.LOGE(TAG, "[ResultRcvActivity] launch_uri=[" + launch_intent.getData().toString() + "]");

		String	scheme = launch_intent.getData().getScheme();
		
		// The scheme comparison is exact and case-sensitive.
		if( scheme.equals("dmbdydals") )
			app.m_uriResult = launch_intent.getData();
		else
			app.m_uriResult = null;
		
		finish();
	}
}
