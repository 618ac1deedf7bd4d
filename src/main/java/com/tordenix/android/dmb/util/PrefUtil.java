/*
 * Persists app settings in SharedPreferences. Each setting gets its own preferences file, named by
 * its PREF_KEY constant, and its value is stored under the single key SMARTDMB_SETTINGS inside
 * that file. Setters write through an Editor and call commit(), which writes on the calling
 * thread. The two push-mode setters are the exception: they run the same write on AsyncTask's
 * thread pool. Getters read the same file and key and fall back to a default chosen per setting,
 * so defaults differ between settings. The member sequence is not a preference at all and comes
 * from a database query.
 */
package com.tordenix.android.dmb.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tordenix.android.dmb.core.db.DMBTables;

public class PrefUtil {
	private static final String TAG = "PrefUtil" ;

	/**
	 * Despite the name, this is the value key used inside every per-setting preferences file, not
	 * a file name; changing it makes every stored value read back as its default.
	 */
	public static final String SMARTDMB_SETTINGS = "SMARTDMB_SETTINGS";

	// 회원종류
	public static final int MEMBER_TYPE_NONE = 0 ; //Default
	/**
	 * Member type codes stored by setMemberType; MEMBER_TYPE_NONE (0) is what getMemberType
	 * returns before any write.
	 */
	public static final int MEMBER_TYPE_PRO_USER = 1;
	public static final int MEMBER_TYPE_USER = 2 ;
	public static final int MEMBER_TYPE_MEMBER = 3 ;
	public static final int MEMBER_TYPE_TCGOODS = 4 ;

	// MEMBER_TYPE
	public static final String PREF_KEY_MEMBER_TYPE = "PREF_KEY_MEMBER_TYPE";
	public static void setMemberType( Context context , int type ){
		LogUtils.LOGD(TAG, "setMemberType " + type );
		// Mode 0 is the numeric value of Context.MODE_PRIVATE, so this file is opened the same way
		// as every other one here.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_MEMBER_TYPE, 0).edit();
		editor.putInt(SMARTDMB_SETTINGS, type);
		editor.commit();
	}
	public static int getMemberType( Context context ) {
		// Returns MEMBER_TYPE_NONE (0) when no type has been saved, for example on a fresh
		// install.
		int result = context.getSharedPreferences(PREF_KEY_MEMBER_TYPE, 0).getInt(SMARTDMB_SETTINGS, MEMBER_TYPE_NONE );
		LogUtils.LOGD(TAG, "getMemberType " + result );
		return result ;
	};

	// GCM 등록 ID
	public static final String PREF_KEY_GCM_REG_ID = "GCM_REG_ID";
	public static void setGcmRegID( Context context , String gcmRegID ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_GCM_REG_ID, Context.MODE_PRIVATE).edit();
		editor.putString( SMARTDMB_SETTINGS, gcmRegID);
		editor.commit();
	}
	
	public static String getGcmRegID( Context context ) {
		// Returns an empty string, not null, before any id is saved, so callers should test for
		// emptiness.
		return context.getSharedPreferences(PREF_KEY_GCM_REG_ID, Context.MODE_PRIVATE).getString(SMARTDMB_SETTINGS, "");
	};

	// 앱 구동 알림창 설정
	public static final String PREF_KEY_SETTING_START_ALARM = "SETTING_START_ALARM";
	public static void setSettingStartAlarm( Context context , boolean result ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_SETTING_START_ALARM, Context.MODE_PRIVATE).edit();
		editor.putBoolean( SMARTDMB_SETTINGS, result );
		editor.commit();
	}

	public static boolean getSettingStartAlarm( Context context ) {
		// Defaults to true, so the start notification is on until false is written.
		return context.getSharedPreferences(PREF_KEY_SETTING_START_ALARM, Context.MODE_PRIVATE).getBoolean(SMARTDMB_SETTINGS, true );
	};

	// 기타 알림창 설정
	public static final String PREF_KEY_SETTING_ETC_ALARM = "SETTING_ETC_ALARM";
	public static void setSettingEtcAlarm( Context context , boolean result ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_SETTING_ETC_ALARM, Context.MODE_PRIVATE).edit();
		editor.putBoolean( SMARTDMB_SETTINGS, result );
		editor.commit();
	}

	public static boolean getSettingEtcAlarm( Context context ) {
		// Defaults to true, like the start notification setting.
		return context.getSharedPreferences(PREF_KEY_SETTING_ETC_ALARM, Context.MODE_PRIVATE).getBoolean(SMARTDMB_SETTINGS, true );
	};

	//회원 일련번호
	public static String getParamMemberSeq(Context context){
		String memberSeq = null ;
		// The value comes from a content-resolver query on the app-version table, not from
		// preferences; a null result passes straight through to the caller.
		memberSeq = new DMBTables.AppVersionQuery().selectMemberSeq(context.getContentResolver());

		if(memberSeq != null) {
			return memberSeq ;

		}else{
			return null ;
		}
	}

	// 메인화면 이벤트 팝업

	public static final String PREF_KEY_MAIN_EVENT_POPUP_DATA = "MAIN_EVENT_POPUP_DATA";
	/**
	 * Popup data and popup version live in two separate preference files, and both read back as an
	 * empty string until they are written.
	 */
	public static final String PREF_KEY_MAIN_EVENT_POPUP_VER = "MAIN_EVENT_POPUP_VER";

	public static void setMainEventPopupData( Context context , String result ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_MAIN_EVENT_POPUP_DATA, Context.MODE_PRIVATE).edit();
		editor.putString( SMARTDMB_SETTINGS, result );
		editor.commit();
	}

	public static String getMainEventPopupData( Context context ) {
		return context.getSharedPreferences(PREF_KEY_MAIN_EVENT_POPUP_DATA, Context.MODE_PRIVATE).getString(SMARTDMB_SETTINGS, "");
	};

	public static void setMainEventPopupVer( Context context , String result ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_MAIN_EVENT_POPUP_VER, Context.MODE_PRIVATE).edit();
		editor.putString( SMARTDMB_SETTINGS, result );
		editor.commit();
	}

	public static String getMainEventPopupVer( Context context ) {
		return context.getSharedPreferences(PREF_KEY_MAIN_EVENT_POPUP_VER, Context.MODE_PRIVATE).getString(SMARTDMB_SETTINGS, "");
	};


	public static final String PREF_KEY_FIRST_START = "FIRST_START";
	public static void setFirstStart( Context context , boolean result ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_FIRST_START, Context.MODE_PRIVATE).edit();
		editor.putBoolean( SMARTDMB_SETTINGS, result );
		editor.commit();
	}

	public static boolean getFirstStart( Context context ) {
		// Defaults to true: every launch reads as a first start until something writes false.
		return context.getSharedPreferences(PREF_KEY_FIRST_START, Context.MODE_PRIVATE).getBoolean(SMARTDMB_SETTINGS, true);
	};


	public static final String PREF_KEY_FIRST_SCAN_POPUP = "FIRST_SCAN_POPUP";
	public static void setFirstScanPopup( Context context , boolean result ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_FIRST_SCAN_POPUP, Context.MODE_PRIVATE).edit();
		editor.putBoolean( SMARTDMB_SETTINGS, result );
		editor.commit();
	}

	public static boolean getFirstScanPopup( Context context ) {
		// Defaults to false, the opposite of getFirstStart's default.
		return context.getSharedPreferences(PREF_KEY_FIRST_SCAN_POPUP, Context.MODE_PRIVATE).getBoolean(SMARTDMB_SETTINGS, false);
	};


	public static final String PREF_KEY_FIRST_CLIP_POPUP = "FIRST_CLIP_POPUP";
	public static void setFirstClipPopup( Context context , boolean result ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_FIRST_CLIP_POPUP, Context.MODE_PRIVATE).edit();
		editor.putBoolean( SMARTDMB_SETTINGS, result );
		editor.commit();
	}

	public static boolean getFirstClipPopup( Context context ) {
		// Also defaults to false, matching getFirstScanPopup.
		return context.getSharedPreferences(PREF_KEY_FIRST_CLIP_POPUP, Context.MODE_PRIVATE).getBoolean(SMARTDMB_SETTINGS, false);
	};

	//실시간 PUSH 전송 모드, 백그라운드에서 저장
	public static final String PREF_KEY_PUSH_ALARM_MODE = "PUSH_ALARM_MODE";
	@SuppressWarnings("deprecation")
	public static void setPushAlarmMode( final Context context , final boolean isPlayerMode ){
        // The write runs on AsyncTask.THREAD_POOL_EXECUTOR, so this method returns before the
        // value is stored. A getPushAlarmMode call made right afterwards may still see the old
        // value, which is false by default. The parameters are final because the anonymous task
        // captures them.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
            	   SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_PUSH_ALARM_MODE, Context.MODE_PRIVATE).edit();
           		editor.putBoolean(SMARTDMB_SETTINGS, isPlayerMode);
           		editor.commit();
				return null;
            }

        }.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, (Void) null );
	}

	public static boolean getPushAlarmMode( Context context ) {
		return context.getSharedPreferences(PREF_KEY_PUSH_ALARM_MODE, Context.MODE_PRIVATE).getBoolean(SMARTDMB_SETTINGS, false);
	};

	//홈 PUSH 모드, 백그라운드에서 저장
	public static final String PREF_KEY_PUSH_HOME_MODE = "PUSH_HOME_MODE";
	@SuppressWarnings("deprecation")
	public static void setPushHomeMode( final Context context , final boolean isHomeMode ){
        // Same background write as setPushAlarmMode, with the same delay before getPushHomeMode
        // sees the new value.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
            	   SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_PUSH_HOME_MODE, Context.MODE_PRIVATE).edit();
           		editor.putBoolean(SMARTDMB_SETTINGS, isHomeMode);
           		editor.commit();
				return null;
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null );
	}

	public static boolean getPushHomeMode( Context context ) {
		return context.getSharedPreferences(PREF_KEY_PUSH_HOME_MODE, Context.MODE_PRIVATE).getBoolean(SMARTDMB_SETTINGS, false);
	};
	
	/**
	 * The file name carries its own prefix, unlike the other keys; the getter returns an empty
	 * string until an id is saved.
	 */
	public final static String PREF_KEY_DEVICE_ID = "SDMB_PREF_DEVICE_ID";
	public static void setDeviceId( Context context , String result ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_DEVICE_ID, Context.MODE_PRIVATE).edit();
		editor.putString( SMARTDMB_SETTINGS, result );
		editor.commit();
	}
	public static String getDeviceId( Context context ) {
		return context.getSharedPreferences(PREF_KEY_DEVICE_ID, Context.MODE_PRIVATE).getString(SMARTDMB_SETTINGS, "");
	};

	// 앱 잠금 비밀번호
	public static final String PREF_KEY_SETTING_LOCK_PASSWORD = "SETTING_LOCK_PASSWORD";
	/**
	 * A null password removes the lock.
	 */
	public static void setSettingLockPassword( Context context , String password ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_SETTING_LOCK_PASSWORD, Context.MODE_PRIVATE).edit();
		// remove() deletes the key instead of storing null, so the getter's null default comes
		// back and signals that no lock is set.
		if (password == null) {
			editor.remove( SMARTDMB_SETTINGS );
		} else {
			editor.putString( SMARTDMB_SETTINGS, password );
		}
		editor.commit();
	}

	/**
	 * Null while no lock password is set.
	 */
	public static String getSettingLockPassword( Context context ) {
		return context.getSharedPreferences(PREF_KEY_SETTING_LOCK_PASSWORD, Context.MODE_PRIVATE).getString(SMARTDMB_SETTINGS, null);
	};

	// 클립 홈 프로그램 ID
	public static final String PREF_KEY_CLIP_HOME_PROGRAM_ID = "CLIP_HOME_PROGRAM_ID";
	/**
	 * Null when no program has been saved.
	 */
	public static String getClipHomeProgramID( Context context ) {
		return context.getSharedPreferences(PREF_KEY_CLIP_HOME_PROGRAM_ID, Context.MODE_PRIVATE).getString(SMARTDMB_SETTINGS, null);
	};

	// 클립 프로그램 시청 이력 ("id1,id2,...")
	public static final String PREF_KEY_CLIP_PROGRAM_ID_HISTORY = "CLIP_PROGRAM_ID_HISTORY";
	/**
	 * The whole comma-separated string is stored exactly as given, with no parsing here, so
	 * callers own its format.
	 */
	public static void setClipProgramIdHistory( Context context , String history ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_CLIP_PROGRAM_ID_HISTORY, Context.MODE_PRIVATE).edit();
		editor.putString( SMARTDMB_SETTINGS, history );
		editor.commit();
	}

	/**
	 * Null until a history is saved.
	 */
	public static String getClipProgramIdHistory( Context context ) {
		return context.getSharedPreferences(PREF_KEY_CLIP_PROGRAM_ID_HISTORY, Context.MODE_PRIVATE).getString(SMARTDMB_SETTINGS, null);
	};

	// 이어서 볼 클립 컨텐츠 ID
	public static final String PREF_KEY_CLIP_WATCH_CONTENT = "CLIP_WATCH_CONTENT";
	/**
	 * A null content id clears the saved one.
	 */
	public static void setClipWatchContent( Context context , String contentId ){
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_KEY_CLIP_WATCH_CONTENT, Context.MODE_PRIVATE).edit();
		// Clearing uses remove() so that getClipWatchContent returns its null default again.
		if (contentId == null) {
			editor.remove( SMARTDMB_SETTINGS );
		} else {
			editor.putString( SMARTDMB_SETTINGS, contentId );
		}
		editor.commit();
	}

	/**
	 * Null when no content is waiting.
	 */
	public static String getClipWatchContent( Context context ) {
		return context.getSharedPreferences(PREF_KEY_CLIP_WATCH_CONTENT, Context.MODE_PRIVATE).getString(SMARTDMB_SETTINGS, null);
	};
}
