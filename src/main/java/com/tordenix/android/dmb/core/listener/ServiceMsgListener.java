/*
 * Handler.Callback that acts on service messages by their what code. 102 launches the package
 * named in obj, and 101 either routes a JSON tag and url to a WebServiceActivity on the UI thread
 * or stores adult-login values in SharedPref. 301 is consumed with no action, and unknown codes
 * return false so the Handler's own handleMessage runs. Behaviour depends on whether the given
 * Context is a WebServiceActivity.
 */
package com.tordenix.android.dmb.core.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.WebServiceActivity;
import com.tordenix.android.dmb.util.LogUtils;

import org.json.JSONObject;

public class ServiceMsgListener implements Handler.Callback{
	private String TAG = getLOGTAG();
	
	public static final int SERVICE_MSG_WHAT_101 = 101;
	public static final int SERVICE_MSG_WHAT_102 = 102;
	public static final int SERVICE_MSG_WHAT_199 = 199;
	public static final int SERVICE_MSG_WHAT_301 = 301;
	
	private Context mContext;
	
	protected String getLOGTAG() {
	    return LogUtils.makeLogTag(ServiceMsgListener.class);
	}	
	
	public ServiceMsgListener(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Logs every message before dispatch, including ones that end up unhandled.
		LogUtils.LOGD(TAG, "service_msg what : " + msg.what + ", arg1 : " + msg.arg1 + ",arg2 : " + msg.arg2 + ", data : "
                + msg.obj);
		switch (msg.what) {
                case SERVICE_MSG_WHAT_102:
                    if(mContext instanceof WebServiceActivity) {// widget service start 
                        try {
							// Returns isLaunchPackage's result, so opening the market page also
							// yields false.
							if(msg.obj != null)
                            	return DMBUtil.isLaunchPackage(mContext, (String)msg.obj);
							else {
								return false;
							}
                        } catch(Exception e) {
                            LogUtils.LOGE(TAG, "", e);
                            return false;
                        }
                    }
                    // When the context is not a WebServiceActivity, the break leads to returning
                    // true, so the message counts as handled with no action.
                    break;
                case SERVICE_MSG_WHAT_101:
                    if(mContext instanceof WebServiceActivity) {// widget service start

                        ((DMBActivity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            try {
                                // obj must be a JSON string with "tag" and "url". A missing key
                                // throws JSONException, which is only logged.
                                JSONObject jsonRes = new JSONObject((String)msg.obj);
                                if(((WebServiceActivity)mContext).checkServiceStartTabIndex(jsonRes.getString("tag"), jsonRes.getString("url"))) {
                                    ((WebServiceActivity)mContext).goServiceWebTag();
                                } else{
                                    ((WebServiceActivity)mContext).showToast(R.string.toast_not_supported_service_tag);
                                }

                            } catch (Exception e) {
                                LogUtils.LOGE(TAG,"",e);
                            }
                        }});
                    }else {// adult contents login
                    	// Only arg1 == 1 stores true; any other value stores false.
                    	if (msg.arg1 == 1) {
							SharedPref.save(mContext, "ADULT_LOGIN_CONTINUE", true);
						} else {
							SharedPref.save(mContext, "ADULT_LOGIN_CONTINUE", false);
						}
                        SharedPref.save(mContext, "ADULT_ORDER_CODE", (String)msg.obj);
					}
                    
                    break;
                case SERVICE_MSG_WHAT_301:
                	// adult contents ordering: nothing to do
                    return true;

            default:
                    // Returning false lets the Handler fall back to its own handleMessage.
                    return false;
            }
		return true;
	}


}
