/*
 * Callback contract for receiving an activity result's request code, result code and returned
 * intent.
 */
package com.tordenix.android.dmb.ui.listener;

import android.content.Intent;

public interface onCustomActivityResultListener {

  void onCustomActivityResult(int requestCode, int resultCode, Intent data);
}
