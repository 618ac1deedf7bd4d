/*
 * Runs the ad lifecycle for an activity. onInitialize and onCreate start a background lookup of
 * the advertising ID, create the data folders, open the NETUS preferences and pass a request
 * bundle to IntrfcPre or IntrfcReq. While an ad plays, the AdView.LoadPackCallback built in
 * onCreate turns status messages into result codes on the last record in mAdvrtsManageArrayList.
 * It also runs any matching entries from mActnManageArrayList and forwards each key and value to
 * the K1Callback. onDestory later reports a slot's record through IntrfcRst and removes it. The
 * static lists and ID strings are shared by every user of the singleton.
 */
package com.soldevia.k1.intrfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.soldevia.k1.ad.AdView;
import com.soldevia.k1.tool.ToolAdId;
import com.soldevia.k1.tool.ToolDicary;
import com.soldevia.k1.tool.ToolPrint;
import com.soldevia.k1.tool.ToolString;
import com.soldevia.k1.valu.ValuActnMng;
import com.soldevia.k1.valu.ValuAdvrtsMng;
import com.soldevia.k1.valu.ValuGet;

import java.io.File;
import java.util.ArrayList;

import org.json.simple.JSONObject;

public class IntrfcMng {

	/*
	 * m_id		: 광고 아이디
	 * uuid		: 기기 아이디
	 * mSlot	: 광고 지면 이름
	 * mMedia	: 광고주
	 * mSection	: 업종
	 */

	public static IntrfcMng getObject() {
		
		// The instance is created on the first call, and every later call returns that same
		// object.
		if ( mObject == null ) {
			
			mObject = new IntrfcMng();
		}
		
		// The list field is public, so it may have been set to null. Recreating it here gives the
		// later get(size()-1) calls a list to read.
		if ( mAdvrtsManageArrayList == null ) {
			
			mAdvrtsManageArrayList = new ArrayList<ValuAdvrtsMng>();
		}
		
		return mObject;
	}
	
	private static IntrfcMng mObject = null;
	
	public static JSONObject mJsonObject = null;
	/**
	 * The callback and onAction treat the last element as the ad now playing. onDestory removes
	 * the first element whose slot matches.
	 */
	public static ArrayList<ValuAdvrtsMng> mAdvrtsManageArrayList = new ArrayList<ValuAdvrtsMng>();	// 광고에 대한 기록
	/**
	 * onAction picks entries from this list by campaign number and action sequence.
	 */
	public static ArrayList<ValuActnMng> mActnManageArrayList = new ArrayList<ValuActnMng>();		// 광고 구성요소
	public static ArrayList<ValuGet> mCntntsDownloadArrayList = new ArrayList<ValuGet>();

	/**
	 * 이전 값들을 저장하기 위한 변수
	 */
	public static String mUuid = "";	// android_id
	/**
	 * This stays empty while ToolAdId.mAdInfo is null, because the lookup thread then only calls
	 * getAdvertisingIdInfo. The ID is copied into this field on a later onInitialize or onCreate.
	 */
	public static String mM_id = "";	// Advertising ID
	public static String mMedia = "";
	public static String mSection = "";
	public static String mSlot = "";	// 광고 지면 이름

	private Activity mActivity = null;
	private K1Callback mK1Callback = null;

	/**
	 * These hold the key and value from the last callback. The callback may rewrite them before it
	 * acts on them and forwards them.
	 */
	private String mKey = "";
	private String mValue = "";
	
	/**
	 * This is assigned in onCreate, and onInitialize passes whatever it holds at the time of the
	 * call.
	 */
	private AdView.LoadPackCallback mLoadPackCallback;
	public SharedPreferences mSharedPreferences;
	public SharedPreferences.Editor mEditor;
	
	/*
	 * 광고 요청 이전 초기화를 위함
	 */
	public void onInitialize(final Activity activity, Bundle data, boolean airSort, boolean printLog) {
		
		ToolDicary.AIR_SORT = airSort;
		ToolDicary.PRINT_LOG = printLog;
		
		try {
			
			// 로그 파일이 있으면 로그 출력을 켬
			File file = new File(ToolDicary.PATH_K1_DIR + ToolDicary.K1_LOG_FILE);
			// A log file in the K1 folder turns logging on even when printLog is false.
			if ( file.exists() ) {
				
				ToolDicary.PRINT_LOG = true;
			}
		}
		catch (Exception e) {
		}
		
		mCntntsDownloadArrayList.clear();
		
		ToolPrint.verbose("{");
		
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					if ( ToolString.getObject().getCheck(mM_id, "").equals("") ) {

						if ( ToolAdId.mAdInfo == null ) {

							ToolAdId.getAdvertisingIdInfo(activity);
						}
						else {

							mM_id = ToolAdId.mAdInfo.getId();
							mM_id = ToolString.getObject().getCheck(mM_id, "");
						}
					}

					ToolPrint.debug("Advertising ID : " + mM_id);
				}
				catch (Exception e) {

					ToolPrint.error("Exception : " + e.toString());
				}
			}
		}).start();

		mActivity = activity;

		try {

			checkDirectory();
			// The uuid here is read fresh from ANDROID_ID rather than from mUuid. The slot is set
			// to the literal onInitialize.
			data.putString("uuid", ToolString.getObject().getCheck(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), ""));
			data.putString("slot", "onInitialize");

			// The stored cntntsDeleteDt value, or empty if there is none, is handed to IntrfcPre.
			mSharedPreferences = activity.getSharedPreferences("NETUS", Context.MODE_PRIVATE);
			mEditor = mSharedPreferences.edit();

			IntrfcPre.getObject().execute(activity, data, null, mLoadPackCallback, "", mSharedPreferences.getString("cntntsDeleteDt", ""));
		} catch (Exception e) {

			ToolPrint.error("Exception : " + e.toString());
		}

		ToolPrint.verbose("}");
	};

	/*
	 * activity : ADview 를 사용하는 Activity view
	 * data : 광고를 요청하는 Activity view 에 대한 정보 및 Log 를 보낼 때 사용하는 Key-Value
	 * netusADView : 광고를 표출하는 화면
	 * k1Callback : 광고 출력에 대한 결과를 알려주는 콜백
	 */
	public void onCreate(final Activity activity, Bundle data, AdView netusADView, final K1Callback k1Callback) {

		ToolPrint.verbose("{");

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					if ( ToolString.getObject().getCheck(mM_id, "").equals("") ) {

						if ( ToolAdId.mAdInfo == null ) {

							ToolAdId.getAdvertisingIdInfo(activity);
						}
						else {

							mM_id = ToolAdId.mAdInfo.getId();
							mM_id = ToolString.getObject().getCheck(mM_id, "");
						}
					}

					ToolPrint.debug("Advertising ID : " + mM_id);
				}
				catch (Exception e) {

					ToolPrint.error("Exception : " + e.toString());
				}
			}
		}).start();
		
		if ( mSharedPreferences == null ) {

			mSharedPreferences = activity.getSharedPreferences("NETUS", Context.MODE_PRIVATE);
		}

		// The preferences and editor are reopened on every onCreate, which replaces the ones
		// opened in onInitialize.
		mSharedPreferences = activity.getSharedPreferences("NETUS", Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();

		mActivity = activity;
		mK1Callback = k1Callback;

		try {

			checkDirectory();
			
			mLoadPackCallback = new AdView.LoadPackCallback() {

				@Override
				public void callback(String result, String action) {

					ToolPrint.verbose("{");
					ToolPrint.debug("Key = " + result + ", Value = " + action);

					mKey = ToolString.getObject().getCheck(result, "");
					mValue = ToolString.getObject().getCheck(action, "");

					/**
					 * 광고 결과 코드 설정
					 */
					try {

						// On an empty list this get throws IndexOutOfBoundsException. The catch
						// logs it, and the action and forwarding steps still run.
						ValuAdvrtsMng vo = mAdvrtsManageArrayList.get(mAdvrtsManageArrayList.size()-1);

						if ( mKey.equals("AD Status") ) {

							// With AfterActionYn set to Y, End AD is rewritten as AD Action with
							// value 1:05. The action step below then runs sequence 1, and the
							// listener receives AD Action instead of End AD.
							if ( mValue.equals("End AD") ) {

								/*
								 * AfterActionYn 이 Y 이면 광고 종료 후 액션 이벤트로 전환
								 */
								if ( vo.getAfterActionYn().equals("Y") ) {

									ToolPrint.debug("AfterActionYn : Y");

									mKey = "AD Action";
									mValue = "1:05";
								}
							}
							else if ( mValue.contains("fail") || mValue.contains("Fail") ) {

								vo.setAdvrtsResultCd("0002");
							}
						}
						else if ( mKey.equals("Unzip Status") ) {

							// File not found sets 0003, and any other failing unzip sets 0004.
							if ( mValue.equals("File not found") ) {

								vo.setAdvrtsResultCd("0003");
							}
							else if ( mValue.contains("fail") || mValue.contains("Fail") ) {

								vo.setAdvrtsResultCd("0004");
							}
						}
						else if ( mKey.equals("Error") ) {
							
							// Surface Create Fail sets 0001, and every other Error value sets
							// 0005.
							if ( mValue.equals("Surface Create Fail") ) {
								
								vo.setAdvrtsResultCd("0001");
							}
							else {
								
								vo.setAdvrtsResultCd("0005");
							}
						}

					} catch (Exception e) {

						ToolPrint.warning("Exception : " + e.toString());
					}

					/**
					 * 액션 실행 관련
					 */
					if ( mKey.equals("AD Action") ) {

						String advrtsActnSn = "";

						try {

							// Only the text before the first colon is the sequence, so 1:05 gives
							// 1. A value with no colon is passed whole.
							advrtsActnSn = mValue.split(":")[0];

							onAction(advrtsActnSn);
						}
						catch (Exception e) {

							ToolPrint.error("Exception : " + e.toString());
						}
					}

					/*
					 * 메인 스레드에서 콜백 호출
					 */
					final String postKey = mKey;
					final String postValue = mValue;

					// The zero delay still queues the listener call on the main looper. When this
					// callback runs off the main thread, the listener therefore runs on the main
					// thread. When it runs on the main thread, the listener runs after this method
					// returns.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

						@Override
						public void run() {

							try {

								// This uses the key and value as they were when the runnable
								// was posted.
								mK1Callback.onTrigger(postKey, postValue);

							} catch (Exception e) {

								ToolPrint.error("Exception : " + e.toString());
							}
						}
					}, 0);

					ToolPrint.verbose("}");
				}

				@Override
				public void closeButtonCallback() {
					// Button events call the listener directly on the invoking thread and are not
					// posted to the main looper.
					mK1Callback.onTrigger("Click", "Close");
				}

				@Override
				public void soundButtonCallback() {
					mK1Callback.onTrigger("Click", "Sound");
				}

				@Override
				public void replayButtonCallback() {
					mK1Callback.onTrigger("Click", "Replay");
				}
			};

			/*
			 * 세팅 값에 대한 요청 설정 값
			 */
			if ( ToolString.getObject().getCheck(mUuid, "").equals("") ) {

				// ANDROID_ID is read once and cached in mUuid, which onDestory and onAction reuse.
				mUuid = ToolString.getObject().getCheck(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), "");
			}

			data.putString("uuid", mUuid);

			// Media defaults to netus and section defaults to empty. Slot is stored exactly as
			// given and may be null.
			mMedia = ToolString.getObject().getCheck(data.getString("media"), "netus");
			ToolPrint.debug("Media : " + mMedia);
			
			mSection = ToolString.getObject().getCheck(data.getString("section"), "");
			ToolPrint.debug("Section : " + mSection);

			mSlot = data.getString("slot");
			ToolPrint.debug("Slot : " + mSlot);

			// The preference stored under the slot name, or empty if there is none, goes along
			// with the request.
			IntrfcReq.getObject().execute(activity, data, netusADView, mLoadPackCallback, mSharedPreferences.getString(mSlot, ""), "");

		} catch (Exception e) {

			ToolPrint.error("Exception : " + e.toString());
		}

		ToolPrint.verbose("}");
	};

	/**
	 * Activity 가 종료 될 때 호출
	 * 해당 slot 의 광고 기록을 결과로 전송하고 목록에서 제거
	 */
	public void onDestory(Bundle data) {
		
		ToolPrint.verbose("{");

		// A missing slot becomes empty, which only logs an error and sends nothing.
		String slot = ToolString.getObject().getCheck(data.getString("slot"), "");
		
		data.putString("uuid", ToolString.getObject().getCheck(mUuid, ""));

		if ( slot.equals("") ) {

			ToolPrint.error("Check view name");
		}
		else {

			if ( mAdvrtsManageArrayList.size() > 0 ) {

				// Only the first record with a matching slot is reported and removed. The break
				// right after remove stops the for-each before it reads the changed list.
				for (ValuAdvrtsMng valuMng : mAdvrtsManageArrayList) {

					if ( valuMng.getSlot().equals(slot) ) {

						data.putString("advrtsResultCd", valuMng.getAdvrtsResultCd());
						data.putString("cmp_no", valuMng.getCmp_no());
						data.putString("ads_no", valuMng.getAds_no());
						data.putString("img_no", valuMng.getImg_no());
						data.putString("start", valuMng.getStart());
						// The start time comes from the record, and the end time is taken now.
						data.putString("end", ToolString.getObject().getTime(""));

						IntrfcRst.getObject().execute(mActivity, data);

						mAdvrtsManageArrayList.remove(valuMng);
						
						break;
					}
				}
			}
		}

		ToolPrint.verbose("}");
	}

	/*
	 * 액션 관련 기능
	 * 
	 * 브라우저, 전화, 앱 실행
	 */
	private void onAction(final String advrtsActnSn) {

		ToolPrint.verbose("{");
		
		// The lookup uses the campaign number of the last record, the same record whose result
		// code the callback sets.
		String advertsSequence = ToolString.getObject().getCheck( mAdvrtsManageArrayList.get(mAdvrtsManageArrayList.size()-1).getCmp_no(), "");
		String actionSort = "";

		if ( advertsSequence.equals("") ) {

			ToolPrint.error("Check advertsSequence");
		}
		else {

			try {

				for (ValuActnMng valuActnMng : mActnManageArrayList) {

					if ( valuActnMng.getCmp_no().equals(advertsSequence) &&
							valuActnMng.getActionSequence().equals(advrtsActnSn) ) {

						actionSort = ToolString.getObject().getCheck( valuActnMng.getActionSort(), "" );
						String actionValue = ToolString.getObject().getCheck( valuActnMng.getActionValue(), "" );

						ToolPrint.debug("Action sort : " + actionSort);
						ToolPrint.debug("Action value : " + actionValue);

						// A non-numeric actionSort throws NumberFormatException here. The outer
						// catch logs it, and no action is reported.
						switch ( Integer.parseInt(actionSort) ) {

							// Sorts 1 and 5 start nothing, but they are still reported below
							// because actionSort is set.
							case 1:
							case 5:

								break;
								
							// 브라우저
							case 2: {

								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setData(Uri.parse(actionValue));
								mActivity.startActivity(intent);
								
								break;
							}

							// 전화
							case 3: {

								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + actionValue));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mActivity.startActivity(intent);
								
								break;
							}

							// 앱 실행
							case 4: {

								try {

									PackageManager pm = mActivity.getPackageManager();
									PackageInfo packageInfo = null;

									try {

										// An uninstalled package logs NameNotFoundException and
										// leaves packageInfo null, so no launch is tried.
										packageInfo = pm.getPackageInfo(actionValue, PackageManager.GET_META_DATA);

									} catch (PackageManager.NameNotFoundException e) {

										e.printStackTrace();
										ToolPrint.error("NameNotFoundException : " + e.toString());
									}

									if(packageInfo != null) {
										pm.getApplicationInfo(actionValue, PackageManager.GET_META_DATA);

										Intent launchIntent = pm.getLaunchIntentForPackage(actionValue);
										// A package with no launcher activity gives null here, and
										// nothing starts.
										if ( launchIntent != null ) {
											mActivity.startActivity(new Intent(launchIntent));
										}
									}

								} catch (PackageManager.NameNotFoundException e) {

									e.printStackTrace();
									ToolPrint.error("NameNotFoundException : " + e.toString());
								}
								
								break;
							}

							// Unknown sorts are only logged, but actionSort is not empty, so the
							// report below is still sent.
							default:
								ToolPrint.error("Check actionSort : " + actionSort);
								break;
						}
					}
				}

				// actionSort stays empty when no entry matched. If several entries match, each one
				// runs and actionSort keeps the last one's sort.
				if ( actionSort.equals("") ) {

					ToolPrint.error("Check action");
				}
				else {

					ValuAdvrtsMng valuAdvrtsMng = mAdvrtsManageArrayList.get(mAdvrtsManageArrayList.size()-1);

					Bundle data = new Bundle();
					data.putString("actionsort", actionSort);
					data.putString("media", mMedia);
					data.putString("slot", ToolString.getObject().getCheck(valuAdvrtsMng.getSlot(), mSlot) );
					data.putString("section", mSection);
					data.putString("uuid", mUuid);
					data.putString("cmp_no", valuAdvrtsMng.getCmp_no());
					data.putString("ads_no", valuAdvrtsMng.getAds_no());
					data.putString("img_no", valuAdvrtsMng.getImg_no());
					data.putString("actionSeq", advrtsActnSn);

					// The report carries the last record's ids together with the requested
					// sequence.
					IntrfcAct.getObject().execute(mActivity, data);
				}
			}
			catch (Exception e) {

				ToolPrint.error("Exception : " + e.toString());
			}
		}

		ToolPrint.verbose("}");
	}

	/*
	 * 경로 확인
	 */
	private void checkDirectory() {
		
		ToolPrint.verbose("{");
		File cacheDir = null;

		/* 데이터 폴더 */
		cacheDir = new File(ToolDicary.PATH_DATA_DIR);
		// The data folder is created before the K1 folder. mkdir makes a single level, and its
		// result is not checked.
		if ( !cacheDir.exists() ) {

			cacheDir.mkdir();
		}

		/* K1M 폴더 */
		cacheDir = new File(ToolDicary.PATH_K1_DIR);
		if ( !cacheDir.exists() ) {

			cacheDir.mkdir();
		}

		ToolPrint.verbose("}");
	}

	/**
	 * The listener receives the load callback's key and value pairs, and Click paired with Close,
	 * Sound or Replay.
	 */
	public interface K1Callback {

		public void onTrigger(String key, String value);
	}
}
