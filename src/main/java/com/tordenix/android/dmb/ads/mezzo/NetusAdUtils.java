/*
 * Holds the shared intent keys, status codes and SDK request values, plus static entry points for
 * the ad SDK. requestK1OnInitialize sends media and section to IntrfcMng. The other methods do one
 * of three things: launch NetusAdActivity with a front flag, show or tear down the main overlay
 * through AdOverlay, or ask AdOverlay whether a popup ad is ready. Results come back as
 * ACTION_NETUSAD_CALLBACK local broadcasts with the same extras NetusAdActivity uses. Failures are
 * always logged; only the overlay-show and ready-check paths also broadcast RES_NETUSAD_ERROR.
 */
package com.tordenix.android.dmb.ads.mezzo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soldevia.k1.ad.AdOverlay;
import com.soldevia.k1.intrfc.IntrfcMng;
import com.soldevia.k1.tool.ToolString;
import com.tordenix.android.dmb.util.LogUtils;

public final class NetusAdUtils
{
	private static final String TAG = NetusAdUtils.class.getSimpleName();
	
	public static final String ACTION_NETUSAD_CALLBACK = "ACTION_NETUSAD_CALLBACK";
	
	/**
	 * RES_NETUS_IS_FRONT is used both as the launch extra read by NetusAdActivity and as an extra
	 * in every callback broadcast.
	 */
	public static final String RES_NETUS_IS_FRONT = "NETUS_IS_FRONT";
	public static final String RES_NETUSAD_STATUS = "RES_NETUSAD_STATUS";
	public static final String RES_NETUSAD_KEY = "RES_NETUSAD_KEY";
	public static final String RES_NETUSAD_VALUE = "RES_NETUSAD_VALUE";
	public static final String RES_NETUSAD_IS_FRONT_POPUP_AD = "RES_NETUSAD_IS_FRONT_POPUP_AD";
	
	/**
	 * These codes are carried under RES_NETUSAD_STATUS, so receivers tell outcomes apart only by
	 * these three distinct values.
	 */
	public static final int RES_NETUSAD_ERROR = 0;
	public static final int RES_NETUSAD_SUCCESS = 1;
	public static final int RES_NETUSAD_TERMINATE = 2;

	/**
	 * interstitial1 is the slot for NetusAdActivity and requestHasNetusPopupAd. interstitial2 is
	 * the slot for the overlay show and shutdown calls.
	 */
	public static final String Netus_MEDIA = "netus";
	public static final String Netus_Section = "smartdmb";
	public static final String Netus_Activity_Popup_Slot = "interstitial1";
	public static final String Netus_Main_Overlay_Slot = "interstitial2";
	
	private NetusAdUtils()
	{
		
	}
	
	/**
	 * Unlike NetusAdActivity, the overlay asks for its own close button. The caller supplies
	 * k1Callback, so this class broadcasts only when building or sending the request fails.
	 */
	public static final void showNetusOverlayAds(final Activity pActivity, final IntrfcMng.K1Callback k1Callback)
	{
		LogUtils.LOGD(TAG, "Netus :: showNetusOverlayAds()");
		
		try
		{
			if (pActivity == null)
			{
				LogUtils.LOGW(TAG, "Netus :: showNetusOverlayAds() - pActivity is Null!");
				return;
			}
			
			Bundle objBundle = new Bundle();
	    	objBundle.putString("uuid", ToolString.getObject().getCheck(Settings.Secure.getString(pActivity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), ""));
			objBundle.putString("media", Netus_MEDIA);
			objBundle.putString("section", Netus_Section);
			objBundle.putString("slot", Netus_Main_Overlay_Slot);
			objBundle.putBoolean("popupMode", false);
			objBundle.putBoolean("showCloseBtn", true);
			objBundle.putBoolean("showSoundBtn", true);
			AdOverlay.getObject().k1OnCreate(pActivity, k1Callback, objBundle);
		}
		catch (Exception e)
    	{
			LogUtils.LOGE(TAG, "Netus :: showNetusOverlayAds() occurred Exception!", e);
			// The failure is reported as front, because this method has no front flag to pass on.
			sendCallback(pActivity, RES_NETUSAD_ERROR, "", "", true);
    	}
    	catch (Throwable err)
    	{
    		LogUtils.LOGE(TAG, "Netus :: showNetusOverlayAds() occurred Error!", err);
    		sendCallback(pActivity, RES_NETUSAD_ERROR, "", "", true);
		}
	}
	
	public static final void shutdownNetusOverlayAds(final Activity pActivity)
	{
		LogUtils.LOGD(TAG, "Netus :: shutdownNetusOverlayAds()");
		
		try
		{
			if (pActivity == null)
			{
				LogUtils.LOGW(TAG, "Netus :: shutdownNetusOverlayAds() - pActivity is Null!");
				return;
			}
			
			// Both the ANDROID_ID lookup and the teardown call use the application context. No
			// display flags are sent, and failures are only logged without a broadcast.
			Bundle objBundle = new Bundle();
	    	objBundle.putString("uuid", ToolString.getObject().getCheck(Settings.Secure.getString(pActivity.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), ""));
			objBundle.putString("media", Netus_MEDIA);
			objBundle.putString("section", Netus_Section);
			objBundle.putString("slot", Netus_Main_Overlay_Slot);
			AdOverlay.getObject().k1OnDestory(pActivity.getApplicationContext(), objBundle);
		}
		catch (Exception e)
    	{
			LogUtils.LOGE(TAG, "Netus :: shutdownNetusOverlayAds() occurred Exception!", e);
    	}
    	catch (Throwable err)
    	{
    		LogUtils.LOGE(TAG, "Netus :: shutdownNetusOverlayAds() occurred Error!", err);
		}
	}
	
	public static final void requestK1OnInitialize(final Activity pActivity)
    {
    	LogUtils.LOGD(TAG, "Netus :: requestK1OnInitialize()");
    	
    	try
    	{
			// Sends only media and section, without uuid or slot. pActivity is passed on without a
			// null check, and any failure is only logged.
			Bundle objBundle = new Bundle();
			objBundle.putString("media", Netus_MEDIA);
			objBundle.putString("section", Netus_Section);
			IntrfcMng.getObject().onInitialize(pActivity, objBundle, false, true);
    	}
    	catch (Exception e)
    	{
			LogUtils.LOGE(TAG, "Netus :: requestK1OnInitialize() occurred Exception!", e);
		}
    	catch (Throwable err)
    	{
    		LogUtils.LOGE(TAG, "Netus :: requestK1OnInitialize() occurred Error!", err);
		}
    }
	
	/**
	 * 가리기 팝업을 실행한다.
	 * @param pActivity 넷어스 광고 팝업을 생성하기 위해 필요한 부모 액티비티
	 * @param pIsFrontNetus TRUE(전면 광고), FALSE(삽입 광고)
	 */
	public static final void showNetusActivityAds(final Activity pActivity, final boolean pIsFrontNetus)
	{
    	LogUtils.LOGD(TAG, "Netus :: showNetusActivityAds() :: pIsFrontNetus - " + pIsFrontNetus);
    	
    	try
    	{
    		if (pActivity == null)
    		{
    			LogUtils.LOGW(TAG, "Netus :: showNetusActivityAds() - pActivity is Null!");
    			return;
    		}
			
    		// The Intent is built from the application context but started from pActivity, so no
    		// new-task flag is needed. pIsFrontNetus becomes the flag NetusAdActivity reads, where
    		// a missing extra would mean true.
    		final Intent intent = new Intent(pActivity.getApplicationContext(), NetusAdActivity.class);
    		intent.putExtra(NetusAdUtils.RES_NETUS_IS_FRONT, pIsFrontNetus);
    		pActivity.startActivity(intent);
		}
		catch (Exception e)
		{
        	LogUtils.LOGE(TAG, "Netus :: showNetusActivityAds() occurred Exception!", e);
        }
		catch (Throwable err)
		{
			LogUtils.LOGE(TAG, "Netus :: showNetusActivityAds() occurred Error!", err);
		}
	}
	
	public static final void requestHasNetusPopupAd(final Activity pActivity, final boolean pIsFrontNetus)
	{
		LogUtils.LOGD(TAG, "Netus :: requestHasNetusPopupAd() :: pIsFrontNetus - " + pIsFrontNetus);
		try
		{
			if (pActivity == null)
    		{
    			LogUtils.LOGW(TAG, "Netus :: requestHasNetusPopupAd() - pActivity is Null!");
    			return;
    		}
	    	
	    	Bundle objBundle = new Bundle();
	    	objBundle.putString("uuid", ToolString.getObject().getCheck(Settings.Secure.getString(pActivity.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID), ""));
			objBundle.putString("media", Netus_MEDIA);
			objBundle.putString("section", Netus_Section);
			objBundle.putString("slot", Netus_Activity_Popup_Slot);
			objBundle.putBoolean("popupMode", false);
			objBundle.putBoolean("showCloseBtn", true);
			objBundle.putBoolean("showSoundBtn", true);
	    	// The callback turns the SDK's answer into a broadcast. Ready/Yes gives SUCCESS (1),
	    	// and Ready with any other value, for example No, gives TERMINATE (2). Any other key
	    	// gives ERROR (0). pIsFrontNetus is captured and echoed in each broadcast. A null key
	    	// throws and is caught as ERROR; here only Exception is caught, not other Throwables.
	    	AdOverlay.getObject().k1OnCreate(pActivity, new IntrfcMng.K1Callback()
			{
				@Override
				public void onTrigger(String pKey, String pValue)
				{
					LogUtils.LOGD(TAG, "Netus :: requestHasNetusPopupAd() >> onTrigger()");
					LogUtils.LOGD(TAG, "Netus :: onTrigger() : Key = " + pKey + ", Value = " + pValue);
					try
					{
						if (pKey.equals("Ready"))
						{
							if (pValue.equals("Yes"))
							{
								sendCallback(pActivity, RES_NETUSAD_SUCCESS, pKey, pValue, pIsFrontNetus);
							}
							else
							{
								sendCallback(pActivity, RES_NETUSAD_TERMINATE, pKey, pValue, pIsFrontNetus);
							}
						}
						else
						{
							sendCallback(pActivity, RES_NETUSAD_ERROR, pKey, pValue, pIsFrontNetus);
						}
					}
					catch (Exception e)
					{
						LogUtils.LOGE(TAG, "Netus :: onTrigger() occurred Exception!", e);
						sendCallback(pActivity, RES_NETUSAD_ERROR, pKey, pValue, pIsFrontNetus);
					}
				}
			}, objBundle);
		}
		catch (Exception e)
		{
        	LogUtils.LOGE(TAG, "Netus :: requestHasNetusPopupAd() occurred Exception!", e);
        	sendCallback(pActivity, RES_NETUSAD_ERROR, "", "", pIsFrontNetus);
        }
		catch (Throwable err)
		{
			LogUtils.LOGE(TAG, "Netus :: requestHasNetusPopupAd() occurred Error!", err);
			sendCallback(pActivity, RES_NETUSAD_ERROR, "", "", pIsFrontNetus);
		}
	}
	
	/**
	 * Builds the same extras as NetusAdActivity's sendCallback, but gets LocalBroadcastManager
	 * from the application context on each call. A null pActivity is logged and dropped before the
	 * try.
	 */
	private static final void sendCallback(final Activity pActivity, final int pStatus, final String pKey, final String pValue, final boolean pIsFrontNetus)
    {
		LogUtils.LOGD(TAG, "sendCallback()");
		if (pActivity == null)
		{
			LogUtils.LOGE(TAG, "sendCallback() :: pActivity is Null!");
			return;
		}
		try
		{
	    	Intent intent = new Intent();
			intent.setAction(NetusAdUtils.ACTION_NETUSAD_CALLBACK);
			intent.putExtra(NetusAdUtils.RES_NETUS_IS_FRONT, pIsFrontNetus);
			intent.putExtra(NetusAdUtils.RES_NETUSAD_STATUS, pStatus);
	    	intent.putExtra(NetusAdUtils.RES_NETUSAD_KEY, pKey);
	    	intent.putExtra(NetusAdUtils.RES_NETUSAD_VALUE, pValue);
	    	
	    	LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(pActivity.getApplicationContext());
	    	localBroadcastManager.sendBroadcast(intent);
		}
		catch (Exception e)
		{
			LogUtils.LOGE(TAG, "K1Callback :: sendCallback() occurred Exception!", e);
		}
    	catch (Throwable err)
    	{
    		LogUtils.LOGE(TAG, "K1Callback :: sendCallback() occurred Error!", err);
		}
    }
}
