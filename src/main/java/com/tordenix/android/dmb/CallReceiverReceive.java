/*
 * Stops MessagePopupService when the phone-state broadcast reports ringing; the idle and off-hook
 * states are matched but nothing is done for them.
 */
package com.tordenix.android.dmb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.service.MessagePopupService;

public class CallReceiverReceive extends BroadcastReceiver {
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		// The state string is compared without regard to case against the TelephonyManager
		// constants.
		String telManager = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

		if (telManager.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
			//전화벨이 울리면
			mContext.stopService(SDMBIntent.getTargetServiceIntent(mContext, MessagePopupService.class));
		}else if(telManager.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)){
			//전화종료
		}else if(telManager.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)){
			//전화연결
		}
	}
}
