/*
 * Stand-in for the legacy GCM client library's GCMBroadcastReceiver (old gcm.jar, not served): the
 * manifest receiver for c2dm RECEIVE/REGISTRATION that hands each intent to the app's
 * <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
