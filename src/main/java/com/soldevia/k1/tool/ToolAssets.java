package com.soldevia.k1.tool;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Assets 관련 클래스 - Singleton Pattern
 * 
 */
public class ToolAssets
{
	// >>>> ####################################> 변수 영역 <####################################
	/**
	 *  ToolAssets Singleton 인스턴스
	 */
	private static ToolAssets mObject;

	/**
	 * Display Metrics Object
	 */
	private static DisplayMetrics DISPLAY_METRICS;

	/**
	 * Button Width
	 */
	public static int BUTTON_WIDTH = 0;
	/**
	 * Button Height
	 */
	public static int BUTTON_HEIGHT = 0;

	// >>>> ####################################> 메소드 영역 <####################################
	/**
	 * Assets 관련 클래스의 인스턴스를 리턴
	 * @return
	 * 
	 */
	public static ToolAssets getObject()
	{
		if (mObject == null)
			mObject = new ToolAssets();
		return mObject;
	}

	/**
	 * Assets 의 이미지 Drawable 데이터를 리턴
	 * @param c
	 * 	Context Instance
	 * @param name
	 * 	이미지 파일명
	 * @return	
	 * 	Assets 의 이미지 Drawable 데이터
	 * 
	 */
	public Drawable getAssetsButton(Context c, String name)
	{
		ToolPrint.verbose("{");

		ToolPrint.debug("Name : " + name);

		Drawable dd = null;
		DISPLAY_METRICS = new DisplayMetrics();
		WindowManager mWM = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		mWM.getDefaultDisplay().getMetrics(DISPLAY_METRICS);

		AssetManager am = c.getAssets();
		if (am == null)
		{
			ToolPrint.debug("AssetManager is null");
		}
		else
		{
			try
			{
				BufferedInputStream bis = new BufferedInputStream(am.open(ToolDicary.PATH_ASSETS_IMAGE + name));
				try
				{
					Bitmap bm = BitmapFactory.decodeStream(bis);

					dd = new BitmapDrawable(bm);
				}
				finally
				{
					bis.close();
				}
			}
			catch (IOException e)
			{
				ToolPrint.error("IOException : " + e.toString());
			}
		}

		ToolPrint.verbose("}");

		return dd;
	}
}
