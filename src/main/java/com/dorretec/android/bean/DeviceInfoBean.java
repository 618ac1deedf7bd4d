/*
 * Collects app, display, network, carrier, locale and optional GPS values into public string
 * fields, then writes them out as a query fragment whose pairs each start with "&". getDeviceParam
 * fills most fields only while MZUtils.checkNullString holds for them, so values set earlier, by
 * the caller or a previous call, are kept. The GPS flag and orientation are reread on every call.
 * Network values are rewritten on any call where a connection is up. Several helpers catch their
 * own lookup failures and return an empty or default string. makeDeviceParam then joins a fixed
 * subset of the fields in a fixed order.
 */
package com.dorretec.android.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.InterBannerKey;
import com.dorretec.android.share.ShareUtil;
import com.mz.common.MZUtils;
import com.mz.common.MzLog;
import com.mz.common.TraceGPS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 사용자 기기정보를 수집하는 클래스
 *
 */
public class DeviceInfoBean  implements AdInfoKey, InterBannerKey {

    /**
     * Indexed by getResponseFormat; an index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public String[] format = {"json", "xml", "html", "js"};
    /**
     * getDeviceParam fills i_product with entry 0 whatever the product type.
     */
    public String[] videoformat = {"video/mp4", "video/x-ms-wmv", "video/x-flv"};
    /*
	 	A. 어플리케이션 관련 정보.
	 */
	public String d_app_name = "";
  	public String d_app_ver = "";
  	public String d_app_id = "";

  	/* 아래는 광고 파라메터(1) */
  	// a_sspId
  	public String a_sspid = "";

  	// 리퀘스트 고유식별자
	public String i_request_id = "";

	// 리퀘스트 상품 타입 i_product_type= 1 : Mbillboard, 2: Android Video
	public String i_product_type = "";

	// i_product_attr -> 목표 상품의 형태에 대한 attribute
	public String i_product_attr = "";

  	// 광고 목표 상품
  	public String i_product = "";


  	/* 아래는 광고 파라메터(2) */
  	// 배너 폭
  	public String i_banner_w = "";
  	// 배너 높이.
	public String i_banner_h = "";

	/* 아래는 동영상 기획 정보 */

  	// video mime type -> "video/mp4" || "video/x-ms-wmv" || "video/x-flv"
	public String i_video_mims = "";

	// video max duration
	public String i_video_maxduration = "";

	// video min duration
	public String i_video_minduration = "";

	// video width
	public String i_video_w = "";

	// video height
	public String i_video_h = "";

	// video start max delay
	public String i_video_startdelay = "";

	// video max bitate
	public String i_video_maxbitrate = "";

	// video min bitrate
	public String i_video_minbitrate = "";

	// video delivery
	public String i_video_delivery = "";

  	// video category
  	public String i_video_category = "";

  	/*
	 	B-1. 디바이스 관련 정보
	 */

	// 광고 식별자(구글 광고Id)
	public String d_adid = "";

	/*
	 	B-2. 사용자의 위치정보
	 */

	// 위도
	public String d_geo_lat = "";

	// 경도
	public String d_geo_lon = "";

	// 국가코드
	public String d_geo_country = "";

	// 도시코드
	public String d_geo_city = "";

	// 우편번호
	public String d_geo_zip = "";

	// 지역 코드
	public String d_geo_region = "";

  	/*
  		GPS 위치 수집 여부
  	*/
   	public String u_gps_flag = "";

   	public String d_screen = "";
  	public String d_maker = "";
  	public String d_model = "";

  	/**
  	 * d_network_index and d_network are only written while Wi-Fi or mobile is connected or
  	 * connecting; otherwise they keep their earlier values.
  	 */
  	public String d_network = "";
  	public String d_network_index = "";
  	public String device_network = "";

  	public String d_carrier = "";
  	public String d_os = "Android";
  	public String d_osv = "";
  	/**
  	 * d_w and d_h are only filled together with i_video_w and i_video_h in getDeviceParam.
  	 */
  	public String d_w = "";
  	public String d_h = "";
  	/**
  	 * 0 means not yet read; getDeviceParam reads densityDpi once.
  	 */
  	public int    d_densty = 0;
  	public String d_orientation = "";
  	public String d_language= "";
  	/**
  	 * makeDeviceParam sends its own literal for d_sdk_v rather than this field.
  	 */
  	public String d_sdk_v = "1";
  	public String d_mcc = "";

  	public String d_mnc = ""; // mnc정보

  	/*
     C. 유저 프로파일 관련 정보
  */

  	public String u_age = "";
  	// 성별.
  	public String u_gender = "";

  	/**
  	 * Joined by getUrl; the constructor starts it empty.
  	 */
  	private List<String> params;

    public DeviceInfoBean() {
        if(params==null) params = new ArrayList<String>();
    }


  	/**
  	 * response format setting "i_response_format=json or xml"
  	 */
  	public String getResponseFormat(int index) {
  		// Index 0 gives "i_response_format=json".
  		return "i_response_format=" + format[index];
  	}

  	/*
  	 * Device Parameter Make
  	 * @param sdkType : 4 - video
  	 * @context : application Context
  	 */
  	public String getDeviceParam(Context context, String sdkType) {
  		// application name setting
  		if (MZUtils.checkNullString(d_app_name)) {
  			// getAppName already URL-encodes the label, so this field is sent encoded while the
  			// other fields are sent as read.
  			d_app_name = getAppName(context).trim();
  		}

  		// applicaiton verion setting
  		if (MZUtils.checkNullString(d_app_ver)) {
  			d_app_ver = getPackageType(context, 0);
  		}

  		// packageName setting
  		if (MZUtils.checkNullString(d_app_id)) {
  			d_app_id = getPackageType(context, 1);
  		}

  		// a_sspid
  		if (MZUtils.checkNullString(a_sspid)) {
  			a_sspid = "";
  		}

  		// i_product_type
  		if ( MZUtils.checkNullString(i_product_type) ) {
			// sdkType "4" marks video and maps to product type "2". Any other value, including
			// null, maps to "1".
			if ( "4".equals(sdkType) ) {
				i_product_type ="2" ;
			}
			else {
				// 1: Mbillboard
				i_product_type ="1" ;
			}
  		}

  		// i_product_attr setting
  		if (MZUtils.checkNullString(i_product_attr)) {
  			// The raw sdkType becomes the product attribute.
  			i_product_attr = sdkType;
  		}

  		// i_product
  		if ( MZUtils.checkNullString(i_product) ) {
  			i_product = videoformat[0];
  		}

  		// video 기획
  		if (MZUtils.checkNullString(i_video_mims)) {
  			i_video_mims = "";
  		}

  		if (MZUtils.checkNullString(i_video_maxduration)) {
  			i_video_maxduration = "";
  		}

  		if (MZUtils.checkNullString(i_video_minduration)) {
  			i_video_minduration = "";
  		}

  		// If either dimension is empty, both are refreshed from the default display, and d_w and
  		// d_h are set here too. They stay empty if the display is null. A 1080 by 1920 display
  		// makes both pairs "1080" and "1920".
  		if (MZUtils.checkNullString(i_video_w) ||
  				MZUtils.checkNullString(i_video_h) ) {
  			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			if (display != null) {
				int x, y;
				x = display.getWidth();
				y = display.getHeight();

				i_video_w = Integer.toString(x);
				i_video_h = Integer.toString(y);

				d_w = Integer.toString(x);
				d_h = Integer.toString(y);

				MzLog.ntlog("i_video_w : " + i_video_w);
				MzLog.ntlog("i_video_h : " + i_video_h);
			}
  		}

  		if (MZUtils.checkNullString(i_video_startdelay)) {
  			i_video_startdelay = "";
  		}

  		if (MZUtils.checkNullString(i_video_maxbitrate)) {
  			i_video_maxbitrate = "";
  		}

  		if (MZUtils.checkNullString(i_video_minbitrate)) {
  			i_video_minbitrate = "";
  		}

  		// GPS위치 정보 세팅
  		String locFlag = ShareUtil.getInstance().getIsGPS(context);
  		// Location comes from TraceGPS's static values only when the stored flag is "1". The flag
  		// is rewritten on every call, but geo fields already filled are kept even when it becomes
  		// "0". makeDeviceParam does not write the geo fields.
  		if ( "1".equals(locFlag) ) {
  	  	    // zipcode
  			if (MZUtils.checkNullString(d_geo_zip)) {
  	  			d_geo_zip = TraceGPS.mUzipcode;
  	  		}
  			if (MZUtils.checkNullString(d_geo_lat)) {
  				d_geo_lat = TraceGPS.m_strlatitude;
  	  		}
  			if (MZUtils.checkNullString(d_geo_lon)) {
  				d_geo_lon = TraceGPS.m_strlongitude;
  	  		}
  			u_gps_flag = "1";
  		} else {
  			u_gps_flag = "0";
  		}

  		// screen size setting
		if (MZUtils.checkNullString(d_screen)) {
			d_screen = "1";
		}

		// device maker setting
		if (MZUtils.checkNullString(d_maker)) {
			// Spaces are stripped, so a maker "Ab Cd" becomes "AbCd".
			String strMaker = Build.MANUFACTURER.replaceAll(" ", "");
			d_maker = strMaker;
		}

		// device model setting
		if (MZUtils.checkNullString(d_model)) {
			String strModel = Build.MODEL.replaceAll(" ", "");
			d_model = strModel;
		}

		// network
		ConnectivityManager mManager
			= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mManager != null) {
		    NetworkInfo wifiInfo = mManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    NetworkInfo.State wifiState
		    	= wifiInfo == null ? null : wifiInfo.getState();
		    // Wi-Fi is checked first and mobile second. When both are up, the mobile values win:
		    // the index from getNetworkClass and the subtype name.
		    if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
		    	d_network_index = "2";
		    	d_network = mManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getTypeName();
		    }
		    // The try absorbs a failure such as a missing mobile network entry, leaving the Wi-Fi
		    // values in place.
		    try {
		    	NetworkInfo.State mobileState
		    		= mManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		    	if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
		    		d_network_index = getNetworkClass(context);
		    		d_network = mManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getSubtypeName();
		    	}
			} catch (Exception e) {
			}
		}

		// carrier setting
		if (MZUtils.checkNullString(d_carrier)) {
			d_carrier = getCarrier(context);
		}

		// language setting
		if (MZUtils.checkNullString(d_language)) {
			// Only the language code is kept, such as "en", not the country.
			Locale systemLocale = context.getResources().getConfiguration().locale;
			d_language = systemLocale.getLanguage();
		}

		// android version setting
		if (MZUtils.checkNullString(d_osv)) {
			d_osv = Build.VERSION.RELEASE;
		}

		// mcc setting
		if (MZUtils.checkNullString(d_mcc)) {
			// MCC and MNC are cut from the SIM operator code by getTeleInfo.
			d_mcc = getTeleInfo(context, 0);
		}

		if (MZUtils.checkNullString(d_mnc)) {
			d_mnc = getTeleInfo(context, 1);
		}

		// pixel size setting
		if (d_densty == 0) {
			d_densty = context.getResources().getDisplayMetrics().densityDpi;
		}

		// get orientation
		d_orientation = getOrientations(context);

  		// The returned string starts with "&", because every pair is written with a leading
  		// separator.
  		return makeDeviceParam(context, sdkType);
  	}

  	/*
  	 * Make Device Parameter
  	 * @param sdkType : 4 - video
  	 * @param context : application Context
  	 */
  	private String makeDeviceParam(Context context, String sdkType) {
  		StringBuffer stb = new StringBuffer();

  		stb.append( "&" ).append( "d_app_name" ).append( "=" ).append( d_app_name );
  		stb.append( "&" ).append( "d_app_id" ).append( "=" ).append( d_app_id );
 		stb.append( "&" ).append( "d_app_ver" ).append( "=" ).append( d_app_ver );

 		// The video dimensions are only sent for sdkType "4".
 		if ("4".equals(sdkType)) {
 			stb.append( "&" ).append( "i_video_w" ).append( "=" ).append( i_video_w );
 			stb.append( "&" ).append( "i_video_h" ).append( "=" ).append( i_video_h );
 		}

 		stb.append( "&" ).append( "d_screen" ).append( "=" ).append( d_screen  );
		stb.append( "&" ).append( "d_maker" ).append( "=" ).append( d_maker  );
		stb.append( "&" ).append( "d_model" ).append( "=" ).append( d_model  );
		stb.append( "&" ).append( "d_network_index" ).append( "=" ).append( d_network_index );
		stb.append( "&" ).append( "d_network" ).append( "=" ).append( d_network );
		stb.append( "&" ).append( "d_carrier" ).append( "=" ).append( d_carrier );
		stb.append( "&" ).append( "d_os" ).append( "=" ).append(d_os);
		stb.append( "&" ).append( "d_osv" ).append( "=" ).append(d_osv  );

		stb.append( "&" ).append( "d_w" ).append( "=" ).append(d_w);
		stb.append( "&" ).append( "d_h" ).append( "=" ).append(d_h);

		stb.append( "&" ).append( "d_densty" ).append( "=" ).append(d_densty  );
		stb.append( "&" ).append( "d_orientation" ).append( "=" ).append( d_orientation  );
		stb.append( "&" ).append( "d_language" ).append( "=" ).append(d_language  );
		stb.append( "&" ).append( "d_mcc" ).append( "=" ).append( d_mcc );
		stb.append( "&" ).append( "d_mnc" ).append( "=" ).append( d_mnc );

		// The SDK version and use type are fixed literals, not read from fields.
		stb.append( "&" ).append( "d_sdk_v"   ).append( "=" ).append( "105");
		stb.append( "&" ).append( "d_used_type"   ).append( "=" ).append( "and_sdk");

		stb.append( "&" ).append( "u_gps_flag" ).append( "=" ).append( u_gps_flag );

  		// trim only strips outer whitespace. Values are appended unencoded, except d_app_name,
  		// which getAppName already encoded.
  		return stb.toString().trim() ;
  	}

	/**
	 * Puts "&" between params entries: ["a=1", "b=2"] gives "a=1&b=2", and an empty list gives "".
	 */
	public String getUrl() {

		StringBuilder url = new StringBuilder();
		for (String parameter: params) {
			url = url.append(parameter).append("&");
		}
		// 마지막 "&" 제거
		if (url.length() > 0) {
			url.deleteCharAt(url.length()-1);
		}

		return url.toString();
	}

	/**
	 *  setting application_name
	 */
	public String getAppName(Context context) {
		String app_name = "";
		try {
			// The label is looked up for the app's own package. If it is not found, the name stays
			// empty and encodes to "".
			app_name =
					(String)context.getPackageManager().getApplicationLabel(
							context.getPackageManager().getApplicationInfo(
									context.getPackageName(),
									PackageManager.GET_UNINSTALLED_PACKAGES
									)
							);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return getEncode(app_name.trim());
	}

	/*
  	 * UUID key Create
  	 */
	public String getUUIDKey() {
		// A new random UUID on every call, so results differ between calls.
		return UUID.randomUUID().toString();
	}

	/**
	 *  App Version(type:0), Package Information get(type:1)
	 */
	public String getPackageType(Context context, int type) {
		String deviceID = "";
		try {
			// Type 0 reads versionName and any other type reads packageName. A lookup failure
			// returns "".
			if ( type == 0 ) {
				deviceID = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName ;
			}
			else {
				deviceID = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).packageName ;
			}
		} catch (PackageManager.NameNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return deviceID;
	}

	/**
	 * carrier, mobile operator get
	 */
	public String getCarrier(Context context) {
		String deviceCarrier = "";
		try {
			TelephonyManager carrierManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (carrierManager != null) {
				deviceCarrier = carrierManager.getNetworkOperatorName();
				// Spaces are removed and the name is upper-cased in the default locale, so "ab cd"
				// becomes "ABCD". A null or empty name, or any failure, gives "".
				if ( deviceCarrier != null && deviceCarrier.length() > 0 ) {
					deviceCarrier = deviceCarrier.replaceAll(" ", "");
					deviceCarrier = deviceCarrier.toUpperCase(Locale.getDefault());
				} else {
					deviceCarrier = "";
				}
			}
		} catch (Exception e) {}

		return deviceCarrier;
	}

  	/**
	 * 문자열을 UTF-8로 URL 인코딩한다.
	 */
	public String getEncode(String strEnc) {
		String strRet = "";
		try {
			// Input is trimmed first. Spaces become "+" and non-ASCII characters become UTF-8
			// percent escapes, so "My App" gives "My+App".
			strRet = URLEncoder.encode(strEnc.trim(), "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			strRet = "";
		}
		return strRet;
	}


	/**
	 * - 항목설명 : 모바일 기기의 네트워크 타입 점검
	 */
	public String getNetworkClass(Context context) {
		String netType = "0";
		try {
			TelephonyManager mTelephonyManager = (TelephonyManager)
			        context.getSystemService(Context.TELEPHONY_SERVICE);
			int networkType = mTelephonyManager.getNetworkType();
			// Only three network types get codes. Every other type, and any failure such as a
			// missing telephony service, gives "0".
			switch (networkType) {
			    case TelephonyManager.NETWORK_TYPE_IDEN: // 11
			    	netType = "4";
			    	break;
			    case TelephonyManager.NETWORK_TYPE_LTE: // 13
			    	netType = "6";
			        break;
			    case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
			    	netType = "5";
			    	break;
			    default:
			    	netType = "0";
			}
		}
		 catch(Exception e) {

		}

        return netType;
    }


	/**
	 * - 항목설명 : 모바일 기기의 해상도 방향성 값을 확인
	 */
	public String getOrientations(Context context) {
		WindowManager mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    	Display mDisplay                = mWindowManager.getDefaultDisplay();

        String retStr = "";
        // Codes follow rotation from the device's natural orientation. A quarter turn either way
        // gives "2"; no turn, a half turn or an unknown value gives "1".
        switch (mDisplay.getOrientation() ) {
            case Surface.ROTATION_90:
            	retStr = "2";
                break;

            case Surface.ROTATION_180:
            	retStr = "1";
                break;

            case Surface.ROTATION_270:
            	retStr = "2";
                break;
            case Surface.ROTATION_0:
            	retStr = "1";
                break;

            default:
            	retStr = "1";
                break;
        }

        return retStr;
    }


	/**
	 * - 항목설명 : 모바일 기기의 MCC, MNC 값을 가져온다
	 */
	public String getTeleInfo(Context context, int type) {
		String availableString = "";
		try {
			TelephonyManager telManager  = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// The SIM operator code splits into three MCC digits, then two MNC digits: "12345"
			// gives "123" and "45". A six-digit code keeps only its fourth and fifth digits as the
			// MNC. A code too short for the range asked, any other failure, or a type other than 0
			// or 1 gives "".
			String codeString      = telManager.getSimOperator();
			if ( type == 0 ) {
				availableString = codeString.substring(0, 3);
			}
			else if ( type == 1 ) {
				availableString = codeString.substring(3, 5);
			}
		}
		catch(Exception e) {

		}
		return availableString;
	}

}
