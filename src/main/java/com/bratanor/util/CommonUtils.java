package com.bratanor.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.samsung.android.sdk.multiwindow.SMultiWindow;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;

import java.net.HttpCookie;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/** 공통으로 사용되는 메서드들을 담아놓은 클래스 */
public class CommonUtils {

	public static final String sdkDirPath 	= Environment.getExternalStorageDirectory().toString() + "/Android/data/vendor/ad_sdk/";
	private static String sharedPrefName 	= "common_info";
	private static String unknownValue		= "UNKNOWN";

	private static boolean isEnabled		= false;
	
	private static final AtomicLong sequenceCounter = new AtomicLong(1);

	/**
	 * 화면 사이즈를 담기위한 클래스
	 */
	public static class ScreenSize {

		private int mWidth;
		private int mHeight;

		public ScreenSize(int width, int height) {
			mWidth  = width;
			mHeight = height;
		}

		public int getHeight() {
			return mHeight;
		}

		public int getWidth() {
			return mWidth;
		}
	}

	/**
	 * 	resolution 값을 계산하기 위한 최대공약수 x 및 y 값을 계산한다
	 * 	@param x to long
	 * 	@param y to long
	 * 	@return 최대공약수, x 가 1 보다 작은 경우 -1
	 */
	public static int gcd(int x, int y) {

		long tx = x;
		long ty = y;

		if ( x >= 1 ) {

			long a, b;
			if ( x > y ) {
				a = tx;
				b = ty;
			}
			else {
				a = ty;
				b = tx;
			}

			while ( true ) {

				long mod = a % b;
				if ( mod == 0 ) return (int)b;

				a = b;
				b = mod;

			}

		}

		return -1;

	}

    /** 사용자의 단말의 스크린 방향 정보 (Landscape / Portrait) 을 반환한다. (Configuration 값 사용) */
	public static int getScreenOrientation(Context context) {

		return context.getResources().getConfiguration().orientation;
	}

	/** 
	 * 사용자에게 보여질 다이얼로그를 생성해주는 메서드
	 * @param context 메시지를 보여줄 활성화된 액티비티에 대한 context 객체
	 * @param title 타이틀
	 * @param message 메시지
	 * @param positive 긍정 버튼(예를 들면, 확인, 예 등)의 제목, 비어 있으면 버튼을 추가하지 않는다.
	 * @param negative 부정 버튼(예를 들면, 아니오, 무시하기 등)의 제목, 비어 있으면 버튼을 추가하지 않는다.
	 * @param positiveListener 긍정 버튼을 눌렀을 시 요청 될 리스너
	 * @param negativeListener 부정 버튼을 눌렀을 시 요청 될 리스너
	 */
	public static AlertDialog createConfirmDialog(
			Context context, 
			String title, 
			String message, 
			String positive, 
			String negative,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);

		if(positive != null && !positive.equals("")) {
			dialog.setPositiveButton(positive, positiveListener);
		}
		if(negative != null && !negative.equals("")) {
			dialog.setNegativeButton(negative, negativeListener);
		}
		return dialog.create();
	}

	/**
	 * Shared Preference 에서 해당 key 값에 해당하는 value 를 반환하는 메서드
	 * @param context
	 *        액티비티에 대한 context 객체
	 * @param key
	 *        {@link #setSharedPref(Context, String, String)} Method 에서 사용된 키 값
	 * @return 해당 key 값에 해당하는 value, 없는 경우 빈 문자열
	 */
	public static String getSharedPref(Context context, String key) {

		SharedPreferences pref = context.getSharedPreferences(sharedPrefName, Activity.MODE_PRIVATE);
		return pref.getString(key, "");

	}

	public static String getCookieValue(String cookieStrings, String name) {
		String cookieValue = "";

		String tempString[] = cookieStrings.split(";");

		if (tempString.length > 0) {
			for (String cookieString : tempString) {
				try {
					HttpCookie cookie = HttpCookie.parse(cookieString).get(0);
					if (cookie == null) {continue;}
					if (cookie.getName().equals(name)) {
						cookieValue = cookie.getValue();
						break;
					}
				} catch (Exception e) {e.printStackTrace();}
			}
		}

		return cookieValue;
	}

	/**
	 * Shared Preference 에 해당 key 값으로 value 를 저장하는 메서드
	 * @param context 
	 *        액티비티에 대한 context 객체
	 * @param key 
	 *        저장에 사용할 키 값
	 * @param value
	 *        저장할 값
	 */
	public static void setSharedPref(Context context, String key, String value) {

		SharedPreferences pref = context.getSharedPreferences(sharedPrefName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}


    public static void openInMultiWindow(Uri browserUri, Activity mActivity) {
        try {
            SMultiWindow mMultiWindow = new SMultiWindow();
            mMultiWindow.initialize(mActivity.getApplicationContext());

            SMultiWindowActivity mMultiWindowActivity = new SMultiWindowActivity(mActivity);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(browserUri);
            if(mMultiWindowActivity.getZoneInfo() == SMultiWindowActivity.ZONE_A)
            {
                SMultiWindowActivity.makeMultiWindowIntent(intent, SMultiWindowActivity.ZONE_B);
            }
            else if(mMultiWindowActivity.getZoneInfo() == SMultiWindowActivity.ZONE_B)
            {
                SMultiWindowActivity.makeMultiWindowIntent(intent, SMultiWindowActivity.ZONE_A);
            }
            mActivity.startActivity(intent);
        } catch (Exception e) {
            AdLog.log("--- changeMultiWindowBrowser() Exception ---" + e);
        }
    }

    public static boolean isMultiWindowEnabled(Activity mActivity)
    {
        AdLog.log("--- isMultiWindowCheck() --- SDK Version = " + Build.VERSION.SDK_INT);

        boolean isMultiSupport 		 = false;
        boolean isMultiEnableContext = false;

        if(Build.VERSION.SDK_INT >= 16) {

            boolean isSupportMultiwindow = false;

            try {

                SMultiWindow mMultiWindow = new SMultiWindow();
                mMultiWindow.initialize(mActivity.getApplicationContext());
                isSupportMultiwindow = true;

                SMultiWindowActivity mMultiWindowActivity = new SMultiWindowActivity(mActivity);
                isMultiEnableContext = mMultiWindowActivity.isMultiWindow();

            } catch (Exception e) {
                AdLog.log("--- isMultiWindowCheck() Exception ---" + e);
            }

            if(isSupportMultiwindow) {
                if (!isMultiEnableContext) isMultiSupport = false;
                else isMultiSupport = true;
            }
            else {
                isMultiSupport  = false;
            }
        }

        return	isMultiSupport;

    }

	/*
	 * 공통 쿠키 스토어 동기화하기
	 * 
	 * @param context
	 * @param cookieStore
	 */
	public static boolean syncCookiesToWebView(Context context,	CookieStore cookieStore) {
		CookieSyncManager.createInstance(context);

		CookieManager cookieManager = CookieManager.getInstance();

		if (cookieManager == null) {
			return false;
		}

		for (int i = 0; i < cookieStore.getCookies().size(); i++) {
				
			cookieManager.setCookie(".adserver.example", 
					cookieStore.getCookies().get(i).getName() + "="
		                    + cookieStore.getCookies().get(i).getValue()); 
		}

		CookieSyncManager.getInstance().sync();
		return true;
	}

	public static boolean isNumeric(String number) {
		return Pattern.matches("^[0-9]*$", number);
	}

	@SuppressWarnings("deprecation")
	public static int getDensityDpi(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return dm.densityDpi;

	}

	public static CookieStore parseCookieStore(String cookieString) {
		CookieStore cookieStore = null;
		String tempString[] = cookieString.split(";");

		if (tempString.length > 0) {

			cookieStore = new BasicCookieStore();

			for (String element : tempString) {

				try {
					HttpCookie cookie = HttpCookie.parse(element).get(0);
					if (cookie != null) {
						BasicClientCookie newCookie = new BasicClientCookie(cookie.getName(), cookie.getValue());
						newCookie.setVersion(0);
						newCookie.setDomain(".adserver.example");
						newCookie.setPath("/");
						cookieStore.addCookie(newCookie);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		return cookieStore;
	}

    // Action Call 액션
	public static void dialPhone(Context mContext, String phone) {
		if (mContext == null) {
			return;
		}
		if (phone == null || phone.equals("")) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phone));
		mContext.startActivity(intent);
	}

	public static int getNormalizedDensityDpi(Context context) {
		int densityDpi = getDensityDpi(context);
		// densityDpi 값을 구간별 대표 값으로 정규화한다. 480 을 넘는 값은 그대로 둔다.
		if (densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
			densityDpi = (DisplayMetrics.DENSITY_MEDIUM - 1);			
		} else if ((densityDpi >= DisplayMetrics.DENSITY_MEDIUM) &&
				   (densityDpi < DisplayMetrics.DENSITY_HIGH)) {
			densityDpi = DisplayMetrics.DENSITY_MEDIUM;
		} else if ((densityDpi >= DisplayMetrics.DENSITY_HIGH) &&
				   (densityDpi < DisplayMetrics.DENSITY_XHIGH)) {
			densityDpi = DisplayMetrics.DENSITY_HIGH;
		} else if ((densityDpi >= DisplayMetrics.DENSITY_XHIGH) &&
				   (densityDpi < DisplayMetrics.DENSITY_400)) {
			densityDpi = DisplayMetrics.DENSITY_XHIGH;
		} else if ((densityDpi >= DisplayMetrics.DENSITY_400) &&
				   (densityDpi < DisplayMetrics.DENSITY_XXHIGH)) {
			densityDpi = DisplayMetrics.DENSITY_400;
		} else if (densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
			densityDpi = DisplayMetrics.DENSITY_XXHIGH;
		}
		return densityDpi;
	}

	/**
	 * 15:32:50 와 같은 형태의 시간을 밀리세컨드로 바꿔주기 위한 것
	 * ':' 이 포함되지 않은 경우는 입력된 값을 그대로 반환
	 * @param time
	 *        변경 될 타임
	 * @return milli seconds as a form of string
	 */
	public static String convertTimeToMillis(String time) {

		int milliSeconds = 0;
		/*
		 *.을 기준으로 밀세가 들어옴 
		 * e.g. 00:00:00.0468
		 */
		String originString = time;

		if (originString.contains(":")) {

			String[] tempStringForMillis;

			if (originString.contains(".")) {
				tempStringForMillis = originString.split(Pattern.quote("."));
			} else {
				tempStringForMillis = new String[] { originString, "" };
			}

			String stringForMillis = tempStringForMillis[1];

			if (stringForMillis != null && !stringForMillis.equals("")) {
				milliSeconds = Integer.parseInt(stringForMillis);
			}

			// 현재 시간부분을 초로 바꾸어 준다.
			String originalStringForSeconds = tempStringForMillis[0];

			if (originalStringForSeconds != null && !originalStringForSeconds.equals("")) {

				// : 을 기준으로 잘라 hh / mm / ss 값을 각각 들고 있는다.
				String tempStringForSeconds[] = originalStringForSeconds.split(Pattern.quote(":"));

				// millisecond 변환 용 변수이다.
				int hhAsMillis = 0;
				int mmAsMillis = 0;
				int ssAsMillis = 0;

				if (tempStringForSeconds[0] != null && !tempStringForSeconds[0].equals("")) {
					hhAsMillis = Integer.parseInt(tempStringForSeconds[0]) * 60 * 60 * 1000;
				}
				if (tempStringForSeconds[1] != null && !tempStringForSeconds[1].equals("")) {
					mmAsMillis = Integer.parseInt(tempStringForSeconds[1]) * 60 * 1000;
				}
				if (tempStringForSeconds[2] != null && !tempStringForSeconds[2].equals("")) {
					ssAsMillis = Integer.parseInt(tempStringForSeconds[2]) * 1000;
				}

				milliSeconds += hhAsMillis + mmAsMillis + ssAsMillis;
			}

			originString = String.valueOf(milliSeconds);

		}

		return originString;

	}

	/**
	 * 단말에 권한이 있는지 확인하는 메서드
	 *
	 * @param context {@link android.content.Context} 객체
	 * @param permission 확인할 권한 string
	 * @return 주어진 권한에 대해 permission 을 가지고 있는 경우 TRUE, 그렇지 않은 경우 FALSE
	 */
	public static boolean hasPermission(final Context context, final String permission) {
		Preconditions2.checkNotNull(context);
		Preconditions2.checkNotNull(permission);
		
		boolean permissionAllowed = false;
		try {
			final int perm = context.checkCallingOrSelfPermission(permission);
			if (perm == PackageManager.PERMISSION_GRANTED) {
				permissionAllowed = true;
			}
		} catch (Exception ignored) {
		}
		
		return permissionAllowed;
	}

	public static String getUid(Context context) {
		
		String parsedUid = "";		
		String cookieFileString = "";
		
		if (hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {			
			FileManager fileManager = new FileManager();			
			cookieFileString = fileManager.readFile(sdkDirPath + "vendor_app_uid.txt");
		}
		
		AdLog.log("parseRaw file : " + cookieFileString);
		
		if (cookieFileString != null && !cookieFileString.equals("")) {
			parsedUid = getCookieValue(cookieFileString, "uid");
			AdLog.log("getUID domain : .adserver.example / UID(file) : " + parsedUid);
		} else {
			CookieSyncManager.createInstance(context);
			
			if (CookieManager.getInstance().getCookie(".adserver.example") != null && 
					!CookieManager.getInstance().getCookie(".adserver.example").equals("")) {
				parsedUid = getCookieValue(CookieManager.getInstance().getCookie(".adserver.example"), "uid");
			}
			AdLog.log("getUID domain : .adserver.example / UID(cookie) : " + parsedUid);
		}
			
		return parsedUid;
	}
	

	@SuppressWarnings("resource")
	public static CookieStore getCookieStore2(Context context) {
		CookieSyncManager.createInstance(context);

		CookieStore cookieStore = null;
		String cookieFileString = "";
		
		if (hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			FileManager fileManager = new FileManager();
			cookieFileString = fileManager.readFile(sdkDirPath + "vendor_app_uid.txt");
		}
		
		if (cookieFileString != null && ! cookieFileString.equals("")) {
			AdLog.log("getCookieStore() - file");
			cookieStore = parseCookieStore(cookieFileString);
		} else {
			AdLog.log("getCookieStore() - Cookie");
			
			if (CookieManager.getInstance().getCookie(".adserver.example") != null &&
					! CookieManager.getInstance().getCookie(".adserver.example").equals("")) {
				 
				String bratanorCookieString = CookieManager.getInstance().getCookie(".adserver.example");
				cookieStore = parseCookieStore(bratanorCookieString);
			} 
		}
		return cookieStore;
	}

	
	/**
	 * 공통 단말 쿠키를 파일에 저장한다.
	 * @param context
	 */
	public static void writeCookieToFile(Context context) {
		if (hasPermission (context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			CookieSyncManager.createInstance(context);
			String curCookieString = CookieManager.getInstance().getCookie(".adserver.example");
			FileManager fileManager = new FileManager();
			if (fileManager.writeFile(sdkDirPath, "vendor_app_uid.txt", curCookieString)) {
				AdLog.log("Write Cookie to File Success");
			} else {
				AdLog.error("Write Cookie to File Fail");
			}
		}
	}

	/**
	 * <p>ANR 발생시 로깅 정책 여부</p>
	 * <pre>
	 * 단말의 anr_show_background 설정 값을 읽어 로거의 플래그에 반영한다.
	 * 값을 읽지 못한 경우 false 로 설정한다.
	 * </pre>
	 * 
	 * @param context to Context
	 */
	public static void updateAnrFlag(Context context) {
		try {
			if (Settings.Secure.getInt(context.getContentResolver(), "anr_show_background", 0) > 0) {
				AdLog.aninShowBackground = true;
			} else {
				AdLog.aninShowBackground = false;
			}
		} catch (Exception e) {
			AdLog.aninShowBackground = false;
		}
	}
	
	/**
	 * 단말에 Network 권한이 있는지 확인하는 메서드
	 * @param context {@link android.content.Context} 객체
	 * @return Network 권한이 있는 경우 true, 없는 경우 false
	 */
	public static boolean hasNetworkPermissions(final Context context) {
		return (context != null) 
				&&  (hasPermission(context, Manifest.permission.INTERNET)
				    && hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
				);
	}
	
	/**
	 * 단말에 READ_PHONE_STATE 권한이 있는지 확인하는 메서드
	 * @param context {@link android.content.Context} 객체
	 * @return READ_PHONE_STATE 권한이 있는 경우 true, 없는 경우 false
	 */
	public static boolean hasPhoneStatePermission(final Context context) {
		return (context != null) 
			   && (hasPermission(context, Manifest.permission.READ_PHONE_STATE));
	}

	/**
	 * <p>단말 화면 사이즈 반환 메서드</p>
	 * <pre>
	 * 	* 프로그램이 올라와 있는 단말의 화면 사이즈를 구한다.
	 * 	* 버전별 변경 내역
	 * 	 - SDK Version 17 (4.2) 이상
	 *      {@code public void getRealSize (Point outSize)} 메서드 이용
	 *   - SDK Version 13 (3.2) ~ 16 (4.1.2)
	 * 		리플렉션에 의해 숨겨져 있는 {@code int getRawWidth} {@code int getRawHeight} 이용
	 *   - 실패시 또는 SDK Version 12 (3.1) 이하
	 *      {@link android.util.DisplayMetrics} 의 값 이용
	 * </pre>
	 * 
	 * @return XHDPI 등 가장 정확한 단말의 화면 크기
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static Point getScreenSize(Context context){

		Integer realWidth  = null;
		Integer realHeight = null;

		if(Build.VERSION.SDK_INT >= 13){

			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			if(Build.VERSION.SDK_INT >= 17){ // Android 4.2

				Point realSize = new Point();
				display.getRealSize(realSize);

				realWidth  = realSize.x;
				realHeight = realSize.y;

			}
			else{

				try {

					// 실제 스크린 해상도를 구하기 위한 숨겨진 메서드 호출
					realWidth  = (Integer) new ReflectionUtils.MethodInvoker(display, "getRawWidth").invoke();
					realHeight = (Integer) new ReflectionUtils.MethodInvoker(display, "getRawHeight").invoke();

				} catch (Exception e) { e.printStackTrace(); }
			}

		}

		// 기기의 해상도를 구하지 못했을 때의 예외 처리
		if (realWidth == null || realHeight == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics ();
			realHeight = dm.heightPixels;
			realWidth  = dm.widthPixels;
		}

		return new Point(realWidth, realHeight);
	}

}
