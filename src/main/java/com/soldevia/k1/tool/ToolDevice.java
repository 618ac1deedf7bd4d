package com.soldevia.k1.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * 사용 단말의 네트워크 상태, 버전정보 확인 클래스 - Singleton Pattern
 * 
 */
public class ToolDevice
{
	// >>>> ####################################> 변수 영역 <####################################
	/**
	 *  ToolDevice Singleton 인스턴스
	 */
	private static ToolDevice mObject;

	// >>>> ####################################> 메소드 영역 <####################################
	/**
	 * 사용 단말의 네트워크 상태, 버전정보 확인 클래스의 인스턴스를 리턴
	 * @return
	 * 
	 */
	public static ToolDevice getObject()
	{
		if (mObject == null)
			mObject = new ToolDevice();
		return mObject;
	}

	/**
	 * Android OS 버전 확인
	 * @see #checkBuildVersion
	 * @return
	 * 	Android OS 버전
	 * 
	 */
	private int getBuildVersion()
	{
		ToolPrint.verbose("{");

		int version = 0;
		try
		{
			Field field = Build.VERSION.class.getDeclaredField("SDK_INT");
			if (field != null)
			{
				version = field.getInt(Build.VERSION.class.newInstance());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ToolPrint.debug("checkBuildVersion : " + String.valueOf(version));

		ToolPrint.verbose("}");

		return version;
	}

	/**
	 * Android OS 버전별 API 지원 여부 확인
	 * @see #getBuildVersion
	 * @param criter
	 * 	체크를 원하는 SDK 버전 수치
	 * @return
	 * 	true, false
	 * 
	 */
	public boolean checkBuildVersion(int criter)
	{
		ToolPrint.verbose("{");

		boolean result = false;
		if (getBuildVersion() != 0 && getBuildVersion() >= criter)
		{
			result = true;
		}

		ToolPrint.debug("checkBuildVersion : " + String.valueOf(result));

		ToolPrint.verbose("}");

		return result;
	}

	/**
	 * 네트워크 타입 리턴
	 * @param c
	 * 	Context Instance
	 * @return
	 * 	네트워크 타입
	 * 
	 */
	public String getNetworkInformation(Context c)
	{
		ToolPrint.verbose("{");

		String conValue = "";

		final ConnectivityManager conMan = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		// mobile
		try
		{
			android.net.NetworkInfo.State mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnectedOrConnecting() ? android.net.NetworkInfo.State.CONNECTED
					: android.net.NetworkInfo.State.DISCONNECTED;

			if (mobile.toString().equals("CONNECTED"))
			{
				conValue = "TYPE_MOBILE";
			}
		}
		catch (Exception e)
		{
		}

		if (conValue.equals(""))
		{
			// WIMAX
			try
			{
				android.net.NetworkInfo net = null;
				net = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
				if (net != null)
				{
					android.net.NetworkInfo.State wimax = net.isConnectedOrConnecting() ? android.net.NetworkInfo.State.CONNECTED
							: android.net.NetworkInfo.State.DISCONNECTED;

					if (wimax.toString().equals("CONNECTED"))
					{
						conValue = "TYPE_WIMAX";
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		if (conValue.equals(""))
		{
			// wifi
			try
			{
				android.net.NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.isConnectedOrConnecting() ? android.net.NetworkInfo.State.CONNECTED
						: android.net.NetworkInfo.State.DISCONNECTED;

				if (wifi.toString().equals("CONNECTED"))
				{
					conValue = "TYPE_WIFI";
				}
			}
			catch (Exception e)
			{
			}
		}

		ToolPrint.debug("Result : " + conValue);

		ToolPrint.verbose("}");

		return conValue;
	}
}
