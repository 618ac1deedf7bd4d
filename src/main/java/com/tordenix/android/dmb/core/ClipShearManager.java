package com.tordenix.android.dmb.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tordenix.android.dmb.util.LogUtils;

/**
 * 클립 공유: sends a clip's program name, content name and a link that opens it in the app
 * (the launcher's deep link reads cc_content_id) through the system share sheet.
 */
public class ClipShearManager {

	private static final String TAG = LogUtils.makeLogTag(ClipShearManager.class);

	/** the app's deep link; Intro opens the clip player from its cc_content_id parameter */
	public static final String CLIP_SHARE_URL = "smartdmb://intro";

	private ClipShearManager() {
	}

	public static void sendClipContentsShare(Context context, String programName, String contentName, String contentId) {
		LogUtils.LOGD(TAG, "sendClipContentsShare() " + programName + ", " + contentName + ", " + contentId);
		if (context == null) {
			return;
		}
		String link = Uri.parse(CLIP_SHARE_URL).buildUpon().appendQueryParameter("cc_content_id", contentId).build().toString();

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, programName);
		intent.putExtra(Intent.EXTRA_TEXT, "[" + programName + "] " + contentName + "\n" + link);

		Intent chooser = Intent.createChooser(intent, programName);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "sendClipContentsShare()", e);
		}
	}
}
