package com.tordenix.android.dmb.videoad.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 *
 * Description       : Device 관련 Utility Class 
 */
public final class DeviceUtils
{
    private static final String TAG = DeviceUtils.class.getSimpleName();

    /** 인스턴스 생성 불가.
     * 사용하려면 무조건 'DeviceUtils' 이렇게 활용 가능
     */
    private DeviceUtils() {throw new UnsupportedOperationException("Should not create instance of DeviceUtils class. Please use as static..");}

    /**
     * 디바이스의 현재 orientation 상태를 리턴
     * @param pContext
     * @return ORIENTATION_UNDEFINED :: Exception 발생 시 처리를 위한 리턴 값.
	 *             ORIENTATION_PORTRAIT :: 세로 모드
      *            ORIENTATION_LANDSCAPE :: 가로 모드
      */
	public static final int getCurrentOrientation(Context pContext)
	{
		TL.D(TAG, "getCurrentOrientation()");

		try
		{
			// Returns a Configuration.ORIENTATION_ value as set in the current configuration.
			return pContext.getResources().getConfiguration().orientation;
		}
		catch (Exception ee)
		{
			TL.E(TAG,
					"getCurrentOrientation() occurred Exception!", ee);

			return Configuration.ORIENTATION_UNDEFINED;
		}
	}



    /**
     * 기기의 width를 리턴한다.
     * @return :: -1인 경우 Exception 발생
     */
    public static final int getDeviceWidth(Context pContext)
    {
        try
        {
            // Uses the default display's metrics, in pixels; a null context or failing service is
            // caught and gives -1.
            WindowManager vManager = (WindowManager)pContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics vMatrics = new DisplayMetrics();
            vManager.getDefaultDisplay().getMetrics(vMatrics);

            // The width follows the current orientation, so it swaps with the height when the
            // device rotates.
            return vMatrics.widthPixels;
        }
        catch(Exception e)
        {
            TL.E(TAG, "getDeviceWidth() occurred Exception!", e);
        }

        return -1;
    }
    
    /**
     * 기기의 height를 리턴한다.
     * @return :: -1인 경우 Exception 발생
     */
    public static final int getDeviceHeight(Context pContext)
    {
        try
        {
            WindowManager vManager = (WindowManager)pContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics vMatrics = new DisplayMetrics();
            vManager.getDefaultDisplay().getMetrics(vMatrics);

            return vMatrics.heightPixels;
        }
        catch(Exception e)
        {
            TL.E(TAG, "getDeviceHeight() occurred Exception!", e);
        }

        return -1;
    }
    
    public static final String getDeviceID(Context pContext) 
    {
        // Unlike the other helpers here, nothing is caught, so any exception from the service call
        // reaches the caller.
        TelephonyManager vTelephonyManager = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);
        
        // A null device id is turned into "", so callers never get null from this method.
        if(vTelephonyManager.getDeviceId() == null)
        {
            return "";
        }
        else
        {
            return vTelephonyManager.getDeviceId();
        }
    }
}
