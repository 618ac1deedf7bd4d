package com.soldevia.k1.tool;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 광고 ID 조회: Google Play 서비스의 광고 ID를 한 번 읽어 mAdInfo 에 보관한다. 조회는 블로킹이므로
 * 작업 스레드에서 호출해야 한다. 실패하면 mAdInfo 는 null 로 남는다.
 */
public class ToolAdId
{
	public static volatile AdvertisingIdClient.Info mAdInfo = null;

	public static void getAdvertisingIdInfo(Context context)
	{
		try
		{
			mAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		}
		catch (Exception e)
		{
			ToolPrint.warning("Advertising ID : " + e.toString());
		}
	}
}
