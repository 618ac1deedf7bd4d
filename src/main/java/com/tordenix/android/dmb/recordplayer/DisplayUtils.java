/*
 * Static helpers that read screen size and orientation from display metrics, decide whether the
 * device shows a soft navigation bar or has hardware keys, show or hide the system navigation bar
 * through the decor view's system UI flags, and convert dp values to pixels. The only shared state
 * is the log tag, and the methods can be called in any order. Every method catches its exceptions,
 * logs them, and returns a fallback of 0 or false, so callers cannot tell a failure from a real
 * zero or false result. hasPermanentMenuKey checks the private hasNavigationBar first and falls
 * back to comparing display metrics or probing key presence by API level.
 */
package com.tordenix.android.dmb.recordplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.tordenix.android.dmb.util.LogUtils;

public class DisplayUtils {

	private static final String TAG = DisplayUtils.class.getSimpleName();

	/**
	 * Private so the class cannot be instantiated; it is used only through its static methods.
	 */
	private DisplayUtils() {
		// not called
	}
	
	/**
	 * 현재 Orientation 값 가져오기
	 * @param pContext
	 * @return
	 */
	public static final int getCurrentOrientation(Context pContext) {
		// 0 is Configuration.ORIENTATION_UNDEFINED and is returned only when the metrics cannot be
		// read, for example with a null context.
		int nOrientation = 0;
		try {
			final DisplayMetrics displayMetrics = pContext.getResources().getDisplayMetrics();
			final int nWidth = displayMetrics.widthPixels;
			final int nHeight = displayMetrics.heightPixels;

			// Orientation comes from the pixel sizes, not from the configuration. A 1920x1080
			// report gives landscape, and a square screen with equal sides counts as portrait.
			if (nWidth > nHeight) {
				nOrientation = Configuration.ORIENTATION_LANDSCAPE;
			} else {
				nOrientation = Configuration.ORIENTATION_PORTRAIT;
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "getCurrentOrientation() occurred Exception!", e);
		}
		return nOrientation;
	}
	
	/**
	 * Get Device Screen Width
	 * 
	 * @param pContext
	 * @return
	 */
	public static final int getDeviceWidth(Context pContext) {
		LogUtils.LOGD(TAG, "getDeviceWidth()");
		// 0 is returned for a null context or any failure.
		int nWidth = 0;
		/** Param Check */
		if (pContext == null) {
			LogUtils.LOGW(TAG, "getDeviceWidth() :: pContext is Null!");
			return nWidth;
		} else {
			try {
				final WindowManager wm = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE));
				final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
				// getMetrics on the default display gives the area usable by the app, which can be
				// smaller than the physical panel; hasPermanentMenuKey uses getRealMetrics for the
				// full size.
				wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
				nWidth = mDisplayMetrics.widthPixels;
				
				LogUtils.LOGD(TAG, "getDeviceWidth() :: width - " + nWidth);
				return nWidth;
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "getDeviceWidth() occurred Exception!", e);
				return nWidth;
			}
		}
	}

	/**
	 * Get Device Screen Height
	 * 
	 * @param pContext
	 * @return
	 */
	public static final int getDeviceHeight(Context pContext) {
		LogUtils.LOGD(TAG, "getDeviceHeight()");
		// 0 is returned for a null context or any failure, the same as for the width.
		int nHeight = 0;
		/** Param Check */
		if (pContext == null) {
			LogUtils.LOGW(TAG, "getDeviceHeight() :: pContext is Null!");
			return nHeight;
		} else {
			try {
				final WindowManager wm = ((WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE));
				final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
				nHeight = mDisplayMetrics.heightPixels;
				LogUtils.LOGD(TAG, "getDeviceWidth() :: height - " + nHeight);
				return nHeight;
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "getDeviceHeight() occurred Exception!", e);
				return nHeight;
			}
		}
	}
	
	/**
	 * 하드키가 존재하는 지 체크
	 * @param pActivity
	 * @return
	 */
	@SuppressLint("InlinedApi") public static final boolean hasPermanentMenuKey(Activity pActivity) {
		LogUtils.LOGD(TAG, "hasPermanentMenuKey()");
		boolean checkResult = false;
		try {
			/** navigation bar 가 존재하는지 체크 */
			boolean nFirstCheckNav = hasNavigationBar(pActivity.getApplicationContext().getResources());

			// The result is true if a navigation bar is configured, or if system bars take screen
			// space on API 17 and later, or if a menu or back key exists on API 14 to 16.
			// Otherwise, or on any exception, it is false.
			LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: nFirstCheckNav - " + nFirstCheckNav);
			
			// The version-specific checks below run only when the framework flag is false or
			// cannot be found.
			if(nFirstCheckNav) {
				checkResult = true;
				return checkResult;
			}
			
			// Display.getRealMetrics needs API 17, so older versions use the key checks instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: Above JELLY_BEAN_MR1"); // 4.2, API 17
				final Display display = pActivity.getWindowManager().getDefaultDisplay();
				final DisplayMetrics realDisplayMetrics = new DisplayMetrics();
				display.getRealMetrics( realDisplayMetrics );
				final int realHeight = realDisplayMetrics.heightPixels;
				final int realWidth = realDisplayMetrics.widthPixels;

				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: realHeight - " + realHeight);
				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: realWidth - " + realWidth);

				DisplayMetrics displayMetrics = new DisplayMetrics();
				display.getMetrics( displayMetrics );
				int displayHeight = displayMetrics.heightPixels;
				int displayWidth = displayMetrics.widthPixels;

				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: displayHeight - " + displayHeight);
				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: displayWidth - " + displayWidth);

				switch (pActivity.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					// In portrait the heights are compared. For example, a real height of 1920
					// against a usable height of 1794 leaves 126 pixels taken by the system, so
					// the result is true.
					checkResult = (realHeight - displayHeight) > 0;
					LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: ORIENTATION_PORTRAIT : checkResult - " + checkResult);
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					// In landscape the widths are compared instead, because the difference can
					// appear on that axis.
					checkResult = (realWidth - displayWidth) > 0;
					LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: ORIENTATION_LANDSCAPE : checkResult - " + checkResult);
					break;
				// Any other orientation value gives false.
				default:
					LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: default : checkResult - " + checkResult);
					checkResult = false;
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: Above ICE_CREAM_SANDWICH");
				final boolean hasMenuKey = ViewConfiguration.get(pActivity).hasPermanentMenuKey();
				final boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
				final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: Above ICE_CREAM_SANDWICH : hasMenuKey - " + hasMenuKey);
				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: Above ICE_CREAM_SANDWICH : hasBackKey - " + hasBackKey);
				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: Above ICE_CREAM_SANDWICH : hasHomeKey - " + hasHomeKey);

				// The home key result is only logged; true needs a menu key or a back key.
				if (! hasMenuKey && ! hasBackKey) {
					LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: Above ICE_CREAM_SANDWICH : no hasMenuKey & hasBackKey");
					checkResult = false;
				} else {
					LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: Above ICE_CREAM_SANDWICH : hasMenuKey - " + hasMenuKey + ", hasBackKey - " + hasBackKey);
					checkResult = true;
				}
			} else {
				// Below API 14 the result is always false.
				LogUtils.LOGD(TAG, "hasPermanentMenuKey() :: else Below ICE_CREAM_SANDWICH : return false");
				checkResult = false;
			}

		} catch (Exception e) {
			// A null activity also ends here, through the exception from the first dereference,
			// and gives false.
			LogUtils.LOGE(TAG, "hasPermanentMenuKey() occurred Exception!", e);
			checkResult = false;
		}

		return checkResult;
	}

	/**
	 * 소프트 버튼 노출 여부 확인
	 * @param resources
	 * @return
	 */
	private static final boolean hasNavigationBar(Resources resources) {
		boolean hasNavigationBar = false;
		if (resources == null) {
			LogUtils.LOGD(TAG, "hasNavigationBar() :: resources is Null!");
			return hasNavigationBar;
		} else {
			try {
				int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
				
				if(id > 0) {
					hasNavigationBar = resources.getBoolean(id);
				} else {
					hasNavigationBar = false;
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "hasNavigationBar() occurred Exception!", e);
				hasNavigationBar = false;
			}
		}
		
		return hasNavigationBar;
	}
	
	/**
	 * System Navigation Bar 표시하기
	 * @param pActivity
	 */
	@SuppressLint("InlinedApi") 
	public static final void showSystemBar(Activity pActivity) {
		// SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag on the decor view, not
		// only the navigation flag.
		LogUtils.LOGD(TAG, "showSystemBar()");
		if (pActivity == null) {
			LogUtils.LOGW(TAG, "showSystemBar() :: pActivity is Null!");
			return;
		}
		
		// setSystemUiVisibility exists from API 11; older versions only log.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			try {
				pActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "showSystemBar() occurred Exception!", e);
			}
		} else {
			LogUtils.LOGD(TAG, "showSystemBar() :: NOT support NavigationBar!!");
		}
	}
	
	/**
	 * System Navigation Bar 감추기
	 * @param pActivity
	 */
	@SuppressLint("InlinedApi") 
	public static final void hideSystemBar(Activity pActivity) {
		LogUtils.LOGD(TAG, "hideSystemBar()");
		if (pActivity == null) {
			LogUtils.LOGW(TAG, "hideSystemBar() :: pActivity is Null!");
			return;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			try {
				// This replaces all current flags with the hide-navigation flag alone. Without
				// immersive flags, the system clears it again at the next user touch.
				pActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "hideSystemBar() occurred Exception!", e);
			}
		} else {
			LogUtils.LOGD(TAG, "hideSystemBar() :: NOT support NavigationBar!!");
		}
	}
	
	/**
	 * 시스템 NavigationBar 표시 여부 확인
	 * @param pActivity
	 * @return
	 */
	@SuppressLint("InlinedApi") 
	public static final boolean isShowingSystemBar(Activity pActivity) {
		LogUtils.LOGD(TAG, "isShowingSystemBar()");
		boolean result = false;
		if (pActivity == null) {
			LogUtils.LOGW(TAG, "isShowingSystemBar() :: pActivity is Null!");
			return result;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			try {
				int systemUiStatus = pActivity.getWindow().getDecorView().getSystemUiVisibility();
				// The result is true only when no flag is set at all. A value of 0 after
				// showSystemBar gives true, while the hide-navigation flag, or any unrelated flag,
				// gives false.
				if(systemUiStatus == 0) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "isShowingSystemBar() occurred Exception!", e);
			}
		} else {
			LogUtils.LOGD(TAG, "isShowingSystemBar() :: NOT support NavigationBar!!");
		}
		return result;
	}
	
	/**
	 * DIP 계산해서 반환
	 * @param dipValue
	 * @return
	 */
	public static final int convertDIPToPixels(Context pContext, int dipValue) {
		// 0 is returned for a null context or any failure.
		int densityPixels = 0;
		if (pContext != null) {
			try {
				DisplayMetrics metrics = pContext.getResources().getDisplayMetrics();
				// applyDimension multiplies by the display density and the cast truncates. For
				// example, 10 dp at density 2.625 gives 26.25, which becomes 26 pixels.
				densityPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "convertDIPToPixels() occurred Exception!", e);
			}
		}
		
		return densityPixels;
	}
}
