/*
 * Static helpers that read and write one private SharedPreferences file, named by SHARED_KEY,
 * using the string keys declared below. Every write builds an editor, stores one value and calls
 * commit(), which writes synchronously and returns whether it succeeded. Every read reopens the
 * same file and falls back to a default when the key is absent.
 */
package com.tordenix.android.dmb.core.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tordenix.android.dmb.util.LogUtils;

/**
 * {@link android.content.SharedPreferences}쉬운 사용을 위한 util
 */
public class SharedPref {

    /**
     * Every method opens this one file in MODE_PRIVATE, so all keys share a namespace and clear()
     * wipes all of them.
     */
    private static final String SHARED_KEY = "smartdmb_session";

    /**
     * These strings are the names actually stored in the file, so renaming a constant loses the
     * data saved under its old name.
     */
    public static final String SERVICEVER = "serviceVer";
    public static final String AGREE_VER = "strAgreeVer";
    public static final String MEMBERAGREE_VER = "strMemberAgreeVer";
    public static final String STREAM_AUTO_FLAG = "strStreamAutoFlag";
    public static final String ADTERMSVER = "adTermsVer";
    public static final String AD_VIDEO_LOG_FLAG = "adVideoLogFlag";
    public static final String PLATFORM_VER = "platformVer";
    public static final String DISPLAY_ROUND_TYPE = "strDisplayRoundType";
    public static final String CONADAPI_KEY = "strConadApiKey";
    public static final String SELECT_CC_CONTENT_ID = "SELECT_CC_CONTENT_ID";
    public static final String DISASTERURL = "disasterUrl";
    public static final String TOON_URL = "toonUrl";
    public static final String REC_NOTI = "rec_noti";
    public static final String GS_USE_NET_ALRAM = "gs_use_net_alram";
    public static final String EPG_EXPIRE = "epg_expire";
    public static final String EAR_PHONE_NOTI = "ear_phone_noti";
    public static final String IS_RESTORED_ACTIVITY = "SDMB_ACTIVITY_isRestoredActivity";
    public static final String RESTORED_ACTIVITY_BUNDLE_NAME = "SDMB_RESTORED_ACTIVITY_BUNDLE_NAME";
    public static final String RESTORED_ACTIVITY_BACKUP_DATA_NAME = "SDMB_RESTORED_ACTIVITY_BACKUP_DATA_NAME";
    public static final String NOT_SHOW_TODAY_DMB_END_POPUP = "NOT_SHOW_TODAY_DMB_END_POPUP";
    public static final String SHOW_TODAY_DMB_END_CHANNEL = "NOT_SHOW_TODAY_DMB_END_CHANNEL";
    public static final String NOT_SHOW_SAFE_POPUP = "NOT_SHOW_SAFE_POPUP";
    public static final String HD_NOTI_02 = "hd_noti_02";
    public static final String HD_TYPE = "hd_type";
    public static final String ANDROID_ADID = "ANDROID_ADID";
    public static final String ZAPPING_IMG_DOWNLOAD = "zapping_img_download";

    public static final String NOT_SHOW_NETWORK_ALERT_POPUP = "NOT_SHOW_NETWORK_ALERT_POPUP";
    public static final String SHOWING_NETWORK_ALERT_POPUP_DATE = "SHOWING_NETWORK_ALERT_POPUP_DATE";
    public static final String NOT_SHOW_SAMRT_TOON_POPUP = "NOT_SHOW_SAMRT_TOON_POPUP";
    public static final String SHOWING_TC_NETWORK_ALERT_POPUP_DATE = "SHOWING_TC_NETWORK_ALERT_POPUP_DATE";
    public static final String ADULT_LOGIN_CONTINUE = "ADULT_LOGIN_CONTINUE";
    public static final String ADULT_ORDER_CODE = "ADULT_ORDER_CODE";

    /**
     * Each save overload replaces any earlier value for the key, even one of another type;
     * commit() blocks until the value is written.
     */
    public static boolean save(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean save(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean save(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Defaults to true when the key is missing. Reading a key stored under another type makes
     * SharedPreferences throw ClassCastException, and the same holds for getInt and getString.
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
        return pref.getBoolean(key, true);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    public static String getString(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
        return pref.getString(key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    /**
     * Removes every key in this file, not only those listed here, and commits at once.
     */
    public static boolean clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_KEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * Reads the key as a string with default "N" and is true only for exactly "Y", so a missing
     * key, "y" or "N" all give false. A key saved with the boolean overload would make getString
     * throw ClassCastException.
     */
    public static boolean isFlag(Context context, String key) {
        String flag = getString(context, key, "N");
        boolean result = TextUtils.equals(flag, "Y");
        LogUtils.LOGD("SharedPref", "isFlag() :: result - " + result);
        return result;
    }

    /**
     * Int codes grouped with the DMB_AUDIO_TYPE key and the HD_TYPE values below; this class only
     * declares them and never reads or writes them itself.
     */
    public static final String DMB_AUDIO_TYPE = "audio_type";
    public static final int DMB_AUDIO_TYPE_EARPHONE = 0;
    public static final int DMB_AUDIO_TYPE_SPEAKER = 1;
    public static final int DMB_AUDIO_TYPE_BLUETOOTH = 2;

    public static final int HD_TYPE_WIFI = 0;
    public static final int HD_TYPE_DATA = 1;
}
