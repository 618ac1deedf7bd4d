/*
 * Reads device and carrier facts for the app: its version name, the network operator, a device
 * identifier, whether the screen is wide, and whether an earphone antenna is used. Instance
 * methods use the Context given to the constructor, while the static ones take their own Context.
 * getPhoneNumber returns exactly what getDeviceID returns. On API level 28 and below, a device ID
 * read from telephony is stored through PrefUtil and read back later when the manager reports
 * none.
 */
package com.tordenix.android.dmb.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.SmartDMBApplication;

public class DeviceUtil
{
	/**
	 * Matched exactly by isSKT against the MCC+MNC string from getNetworkOperator.
	 */
	private static final String OPERATOR_SKT = "45005";

	//단말 정보 가져올 수 없을 경우 
	private static final String GUEST_OPERATOR = "GUEST_TELCO";

	private Context mContext;

	public DeviceUtil(Context context)
	{
		mContext = context;
	}

	public String getCurrentAppVer()
	{
		try
		{
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			// A failed package lookup yields this fixed version string instead of an exception.
			return "2.4.1";
		}
	}

	public String getOperatorName()
	{
		TelephonyManager mTm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or empty operator name becomes GUEST_OPERATOR.
		return TextUtils.isEmpty(mTm.getNetworkOperatorName()) ? GUEST_OPERATOR : mTm.getNetworkOperatorName();
	}

	public boolean isSKT()
	{
		TelephonyManager mTm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return TextUtils.equals(mTm.getNetworkOperator(), OPERATOR_SKT);
	}

	public String getPhoneNumber()
	{
		return getDeviceID();
	}

	public static boolean isFoldable(Context context){
		DisplayMetrics oMetrics;
		int nScreenWidth = 0;
		int nScreenHeight = 0;
		oMetrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(oMetrics);
		nScreenWidth = oMetrics.widthPixels;
		nScreenHeight = oMetrics.heightPixels;
		// Decided by widthPixels alone: 1440 gives false, 1536 gives true.
		if(nScreenWidth >= 1500) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * DeviceID 가져오기.
	 * 
	 * @return String
	 */
	public String getDeviceID()
	{
		String oDeviceId = "";

		try
		{
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
			{
				TelephonyManager manager = (TelephonyManager)SmartDMBApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_PHONE_STATE))
				{
					// A null ID falls back to the value last stored through PrefUtil.
					if (manager.getDeviceId() == null)
					{
						LogUtils.LOGD("DeviceUtil", "getDeviceID() :: Cannot Detect Device ID");
						oDeviceId = PrefUtil.getDeviceId(SmartDMBApplication.getInstance().getApplicationContext());
					} else
					{
						LogUtils.LOGD("DeviceUtil", "getDeviceID() :: Detect Device ID");
						oDeviceId = manager.getDeviceId();
						PrefUtil.setDeviceId(SmartDMBApplication.getInstance().getApplicationContext(), oDeviceId);
					}
				} else
				{

					// Without READ_PHONE_STATE, an empty string is returned.
					oDeviceId = "";
				}
			} else
			{
				// Above API level 28, the ANDROID_ID setting is used and nothing is cached.
				oDeviceId = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			}

			LogUtils.LOGD("DeviceUtil", "getDeviceID() :: deviceID - " + oDeviceId);
		} catch (Exception e)
		{
			// On any exception, whatever oDeviceId held is returned, starting from "".
			LogUtils.LOGE("DeviceUtil", "", e);
		}

		return oDeviceId;
	}

	public static boolean isUseEarPhoneAntenna(Context context){

		DMBTables.AppVersionQuery query = new DMBTables.AppVersionQuery();

		// The stored app-version row decides first; only if it says no is DMBUtil consulted.
		if(query.selectAppVersion(context.getContentResolver()).isUseEarPhoneAntenna()){
			return true;
		}else{
			return DMBUtil.isUseEarPhoneAntenna();
		}

	}
}
