/*
 * Runs a full-screen 3D ad. It reads the debug and location flags in the background, asks the
 * server for an ad, downloads the ad's media file, and hands that file to AdOverlay, then reacts
 * to the overlay's callbacks. Callers set the codes with setAdViewCode and any optional user
 * fields, then call startService. startService resolves an advertising id and an interval check
 * before request builds the URL off the main thread and posts it back through a Handler.
 * connectionListener turns the reply into adData and starts the download, whose listener calls
 * create. Failures reach onFailedToReceive as negative codes, and create reports 0 through the
 * same callback.
 */
package com.dorretec.android.view.netus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorretec.android.listner.AdListner;
import com.dorretec.android.network.ParamManager;
import com.dorretec.android.network.TraceGPS;
import com.dorretec.android.network.UrlManager;
import com.dorretec.android.share.AdInfoKey;
import com.dorretec.android.share.InterBannerKey;
import com.dorretec.android.share.ShareUtil;
import com.dorretec.android.view.netus.network.Data3D;
import com.dorretec.android.view.netus.network.DataList3D;
import com.dorretec.android.view.netus.network.DataNT3D;
import com.dorretec.android.view.netus.network.Request3D;
import com.mezzo.common.MzLog;
import com.mezzo.common.downloadmanager.DownloadListManger;
import com.mezzo.common.downloadmanager.DownloadResultListener;
import com.mezzo.common.downloadmanager.FileData;
import com.mezzo.common.network.Nt;
import com.mezzo.common.network.request.OnConnectionListener;
import com.mezzo.common.network.request.RequestNTCommon;
import com.mezzo.common.network.request.RequestSimple;
import com.soldevia.k1.ad.AdCallback;
import com.soldevia.k1.ad.AdOverlay;

import java.util.Calendar;
import java.util.Locale;

public class AD3DView extends View implements AdInfoKey,
		InterBannerKey {

	/**
	 * Bundle key under which create passes the downloaded file's path to the overlay.
	 */
	private static final String EXTRA_FILE_PATH = "EXTRA_FILE_PATH";
	/**
	 * Passed to DownloadListManger.create with every download this view starts.
	 */
	private final static String SHAREDFILENAME = "mzNetus3DFileList";
	private AdListner mAdListner = null;
	/**
	 * Holds the interval answer from startService; when it is false, request fails at once with
	 * -1000 instead of contacting the server.
	 */
	private boolean adInterval = true;
	private DownloadListManger downloadListManger;
	/**
	 * Set only on the background thread in common, when the manifest meta-data DEBUG_MODE is "1";
	 * it gates the debug logs there and is passed to TraceGPS.
	 */
	private boolean mDebug = false;	
	/**
	 * Set in common when the stored GPS flag equals "1"; commonHandler reads it only after the
	 * background read has finished.
	 */
	private boolean mIsGPSUse = false;
	/**
	 * Ad codes and optional user fields default to empty strings, and those empty values go into
	 * the request URL if no setter is called before startService.
	 */
	private String publisher = "";
	private String media = "";
	private String section = "";
	private String userGender = "";
	private String userAge = "";
	private String account = "";
	private String email = "";
	/**
	 * Replaced by each request and each impression report, so onDestroy reaches only the most
	 * recent one.
	 */
	private Nt nt;


	public void onDestroy(){
		if(nt!=null){
			nt.cancel(true);
		}
	}
	public AD3DView(Context context) {
		this(context, 0);
	}

	/**
	 * count is handed to the download manager's setTime; common starts the background flag read
	 * before init queries memory.
	 */
	public AD3DView(Context context, int count) {
		super(context);
		codeType = "java";
		common(count);
		init();
	}

	/**
	 * Passed as the type of every request; the constructor also sets it, so it is "java" before
	 * common runs.
	 */
	private String codeType = "java";

	/**
	 * Codes used here: -1000 interval refused, -900 download or playback failure, -800 no context
	 * or URL error, -700 empty result, -200 server failure, -100 network failure. Non-zero server
	 * error codes pass through unchanged. Without a listener the code is only logged.
	 */
	private void onFailedToReceive(int errCode) {
		if (mAdListner != null) {
			mAdListner.onFailedToReceive(this, errCode);
		}else{
			MzLog.d("mAdListner is null : errorCode -> " + errCode);
		}
	}

	private void common(int count) {
		downloadListManger = new DownloadListManger(getContext(), MzLog.ISLOG);
		downloadListManger.setTime(count);
		// Gives nt a value from construction on; later requests replace it.
		nt = new Nt(getContext(), new Handler(), true, true);
		// Package metadata and shared preferences are read off the calling thread; finally always
		// posts message 0, so commonHandler runs whether or not the read failed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {					
					String loc = ShareUtil.getInstance().getIsGPS(getContext());
					if (loc != null && "1".equals(loc)) {
						mIsGPSUse = true;
					}					
					ApplicationInfo ainfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(),
							PackageManager.GET_META_DATA);
					if (ainfo != null) {
						Object doj = ainfo.metaData.get("DEBUG_MODE");
						if (doj != null) {
							String str = doj.toString();
							// Only the exact text "1" enables debug; any other value, or a missing
							// key, leaves mDebug false.
							if (str.toString().equals("1")) {
								mDebug = true;							
							}
						}
					}else{
						if (mDebug)
							MzLog.d("Fail getPackageInfo ");
					}					
				} catch (Exception e) {
					if (mDebug)
						MzLog.d("Publisher load fail : " + e.toString());
				} finally {
					commonHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view, so the
	 * location lookup runs there, after mIsGPSUse has been set.
	 */
	private Handler commonHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (mIsGPSUse) {
				TraceGPS.GetDeviceLocation(getContext(), mDebug);
			}
			super.dispatchMessage(msg);
		};
	};	
	
	
	/**
	 * 정보요청 시작을 알림.
	 */
	public void startService() {
		// Cleared so the previous ad's data does not outlive a new request; connectionListener
		// sets it again.
		adData = null;
		// The advertising id lookup only sequences the steps: the id itself is unused, and the
		// ad-code registration runs inside its callback.
		ShareUtil.getInstance().getAdvertisingIdForResult(new Handler(),
				getContext(), new ShareUtil.OnAdvertisingIdListener() {
					@Override
					public void onAdvertisingId(String id) {
						ShareUtil.getInstance().setAdViewCode(getContext(),
								publisher, media, section, 4,
								3, codeType,
								new ShareUtil.AdViewCodeCompleteListener() {
									@Override
									public void AdViewCodeComplete(
											boolean isInterval) {
										// Stored before request is called, so request checks the
										// current answer.
										adInterval = isInterval;
										request(codeType);
									}
								});
					}
				});

	}

	/**
	 * 광고 요청 URL을 만들어 Request3D 로 요청한다.
	 * type 은 요청 파라미터로 함께 전달된다.
	 */
	private void request(String type) {
		if (!adInterval) {
			onFailedToReceive(-1000);
			return;
		}
		// Created on the calling thread, so the network call starts there once the background
		// thread posts the finished URL in msg.obj.
		final Handler requestHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				Request3D request = new Request3D(getContext(), String.valueOf(msg.obj), null);
				request.setConnectionListener(connectionListener);
				// Each request gets a fresh nt, replacing the field, so onDestroy cancels this one
				// from now on.
				nt = new Nt(getContext(), new Handler(), true, true);
				nt.setProgressbarListener(progressbarListener);
				nt.execute(request);
				super.dispatchMessage(msg);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// URL building runs off the calling thread; if it throws, the stack trace is
					// printed and no request is sent.
					Message msg = new Message();
					msg.obj = UrlManager.getInstance().url3D(getContext()) + new ParamManager(getContext()).getParam3D(
											userAge, email, account,
											userGender, publisher, media,
											section, String.valueOf(1), type);
					requestHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Result 0 from downloadResult, or 5 from downloadManager, launches the overlay. Results 1, 2,
	 * 3 and 6 report -900. Any other value is ignored.
	 */
	private DownloadResultListener downloadResultListener = new DownloadResultListener() {
		@Override
		public void downloadResult(int result) {
			switch (result) {
			case 0:
				create();
				break;
			case 1:
			case 2:
			case 3:
			case 6:
				onFailedToReceive(-900);
				break;
			}
		}

		@Override
		public void downloadManager(int result) {
			switch (result) {
			case 5:
				create();
				break;
			}
		}
	};	

	/**
	 * Ad type "4", in any case, reports false; any other non-empty type reports true; a null or
	 * empty type reports nothing. For example, "4" gives false and "1" gives true.
	 */
	private void chargeableBannerType(DataNT3D bean) {
		String btype = bean.getAd_type();
		if (btype != null && btype.length() > 0) {
			if (btype.equalsIgnoreCase("4")) {
				onChargeableBannerType(false);
			} else {
				onChargeableBannerType(true);
			}
		}
	}
	private void onChargeableBannerType(boolean is){
		if (mAdListner != null) {
			mAdListner.onChargeableBannerType(this, is);
		}
	}
	/**
	 * Sends the impression URL of the current adData; the outcome is only logged and never reaches
	 * the listener, and the call also replaces nt.
	 */
	private void requestImpression_api() {
		MzLog.d("뷰 리포트 전송");
		RequestSimple requestSimple = new RequestSimple(getContext(), adData.getImpression_api(), null);
		requestSimple.setConnectionListener(new OnConnectionListener() {

			@Override
			public void onInternetNotSupport(Context context,
					RequestNTCommon requst, Message msg) {
				MzLog.d("onInternetNotSupport ");
			}

			@Override
			public void onConnection(Context context,
					RequestNTCommon.CONNECTION isConnection, RequestNTCommon request, Message msg) {
				if (isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
					MzLog.d("뷰 리포트 전송 성공");							
				} else {
					MzLog.d("뷰 리포트 전송 실패");							
				}
			}
		});
		nt = new Nt(getContext(), new Handler(), false, false);
		nt.setProgressbarListener(progressbarListener);
		nt.execute(requestSimple);
	}
	
	
	
	/**
	 * Both hooks are empty, so progress events from these requests do nothing here.
	 */
	private Nt.OnProgressbarListener progressbarListener = new Nt.OnProgressbarListener() {
		@Override
		public void show() {
		}

		@Override
		public void hide() {
		}
	};	
	
			

	private OnConnectionListener connectionListener = new OnConnectionListener() {

		@Override
		public void onInternetNotSupport(Context context,
				RequestNTCommon requst, Message msg) {
			onFailedToReceive(-100);
		}

		@Override
		public void onConnection(Context context,
				RequestNTCommon.CONNECTION isConnection, RequestNTCommon request,
				Message msg) {			
			if (isConnection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
				DataNT3D bean = (DataNT3D) request.getResult();
				// error_code arrives as text and is parsed by Integer.valueOf, so "0" means
				// success while "12", for example, is passed on as failure 12.
				int errcode = Integer.valueOf(bean.getError_code());
				switch (errcode) {
				case 0:
					chargeableBannerType(bean);
					DataList3D list = bean.getList3d();
					// Only the first entry is used; an empty list fails with -700.
					if(list.size()>0){
						// data 할당
						AD3DView.this.adData = (Data3D) list.get(0);
						// img down load
						FileData fileData = new FileData();
						fileData.setFileName(AD3DView.this.adData.getImg_name());
						fileData.setEndDate(AD3DView.this.adData.getEnd_datetime());
						// The start date is the current time in milliseconds, paired with the ad's
						// end datetime in the FileData given to the download manager.
						fileData.setStartDate(String.valueOf(Calendar.getInstance(
								Locale.getDefault()).getTimeInMillis()));
						// Completion continues in downloadResultListener.
						AD3DView.this.movieFileDownload(AD3DView.this.adData
								.getImg_path(), fileData, downloadResultListener);
					}else{
						onFailedToReceive(-700);
					}
					break;
				default:
					AD3DView.this.onFailedToReceive(errcode);
					break;
				}
			} else if (isConnection == RequestNTCommon.CONNECTION.NETWORK_FAIL) {
				onFailedToReceive(-100);
			} else if (isConnection == RequestNTCommon.CONNECTION.SERVER_FAIL) {
				onFailedToReceive(-200);
			}else if (isConnection == RequestNTCommon.CONNECTION.NETWORK_DATA_NULL) {
				onFailedToReceive(-700);
			}
		}
	};
		
	
	/**
	 * Must be called before startService; these values go into both the code registration and the
	 * request URL.
	 */
	public void setAdViewCode(String publisher, String media, String section) {
		this.publisher = publisher;
		this.media = media;
		this.section = section;
	}

	/**
	 * A null argument is ignored, so the current listener cannot be cleared this way.
	 */
	public void setAdListner(AdListner listner) {
		if (listner != null) {
			this.mAdListner = listner;
		}
	}

	/**
	 * Stores "1" or "0" under key "Loaction" on a new thread, so the write may finish after this
	 * call returns.
	 */
	public void setLoaction(boolean isUse) {
	new Thread(new Runnable() {
		@Override
		public void run() {
			String str = "0";
			if (isUse)
				str = "1";
			ShareUtil.getInstance().savePreferences(getContext(), "Loaction",
					"Loaction", str);
		}
	}).start();;
	}

	/**
	 * Same pattern as setLoaction, using key "Pakage".
	 */
	public void setPakageInfo(boolean isUse) {
	new Thread(new Runnable() {
		@Override
		public void run() {
			String str = "0";
			if (isUse)
				str = "1";
			ShareUtil.getInstance().savePreferences(getContext(), "Pakage",
					"Pakage", str);
		}
	}).start();
	}

	private void init() {
		initalize();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 광고 파일 다운로드가 필요한 경우
	 * 
	 * @param url
	 *            다운로드 받을 File의 주소
	 */
	private void movieFileDownload(String url, FileData fileObj,
			DownloadResultListener listener) {
		// downloadListManger is set in common during construction, so the check only matters
		// before that.
		if (downloadListManger != null) {
			downloadListManger.create(url, fileObj, listener, SHAREDFILENAME);
		}
	}

	/**
	 * Set by connectionListener before the download that leads to create; the overlay callbacks
	 * read its impression and click URLs.
	 */
	private Data3D adData;

	/**
	 * 시스템 메모리 정보를 확인한다.
	 */
	private void initalize() {
		// The memory query's result is not kept here.
		ShareUtil.getInstance().getMemory();
	}

	/**
	 * Dispatches overlay events by key and value; any exception inside is caught and printed so it
	 * does not propagate into the overlay.
	 */
	private AdCallback adCallback = new AdCallback() {
		// AdCallback Trigger(String 키, String 밸류)
		// Key : (String) 콜백 종류 또는 콜백 에러 종류 String
		// Value : (String) 콜백 요청 내용 String
		public void onTrigger(String key, String value) {
			try {
				MzLog.d("Key = " + key + ", Value = " + value); // 결과 로그 캣으로 표시

				// 1. 시작과 종료 콜백
				// - Key : "AD Status"
				// - Value "Start Load", "End AD"
				if (key.equals("AD Status")) {
					// 1-1. 시작 콜백
					if (value.equals("Start Load")) {
						// The impression is reported when loading starts.
						requestImpression_api();
					}
					// 1-2. 종료 콜백
					else if (key.equals("AD Status")&& value.equals("End AD")) {
						// At the end of the ad, the click URL is opened and then the overlay is
						// destroyed.
						requestTouch(adData.getClick_api());						
						destroy();
					}
				}

				// 2. 오류 콜백
				// - Key : "Error" 혹은 Value 에 Fail/fail 포함
				else if (key.equals("Error") || value.contains("Fail")|| value.contains("fail")) {
					// 2-1. 로딩 및 플레이 중 오류 발생
					MzLog.d("로딩 및 플레이 중 오류 발생");
					// Reached only when the key is not "AD Status", so a status value containing
					// "Fail" is not handled as an error here. Reports -900 and destroys the
					// overlay.
					onFailedToReceive(-900);
					destroy();
				}

				// 3. 버튼 작동에 대한 콜백
				// - Key : "AD Action"
				// - Value : 버튼 타입:클릭좌표값
				else if (key.equals("AD Action")) {
					// 3-1. 랜딩 페이지 링크
					if (value.equals("1:1")) {						
						// "1:1" follows the landing link through the click URL, "9:9" closes, and
						// any other value is only logged.
						MzLog.d("랜딩 페이지 처리");
						requestTouch(adData.getClick_api());						
						destroy();
					}
					// 3-2. 닫기
					else if (value.equals("9:9")) {
						closeAct();
						MzLog.d("닫기 액션");
						destroy();
					}else{
						MzLog.d("etc액션");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	private void closeAct() {
	}


	/**
	 * Opens clickApi with ACTION_VIEW on a new thread; FLAG_ACTIVITY_NEW_TASK lets startActivity
	 * run from a non-Activity context. Any exception, such as no app for the URL, is printed.
	 */
	private void requestTouch(final String clickApi) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {					
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(clickApi));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
					MzLog.i("clickApi : "+clickApi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 사용자의 성별을 셋팅한다. (optional)
	 * 
	 * @param userGender
	 */
	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	/**
	 * 사용자의 나이를 셋팅한다. (optional)
	 * 
	 * @param userAge
	 */
	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	/**
	 * 사용자를 식별할 수 있는 ID 정보를 셋팅한다. (optional)
	 * 
	 * @param account
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 사용자를 식별할 수 있는 email정보를 셋팅한다. (optional)
	 * 
	 * @param email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	// ===================================================================================================
	
	public String getUrl(String type) {
		// Builds the same URL as request, but on the caller's thread; on failure it reports -800
		// and returns the empty string.
		String url = "";
		try {
			url = UrlManager.getInstance().url3D(getContext()) + new ParamManager(getContext()).getParam3D(
							AD3DView.this.userAge, AD3DView.this.email,
							AD3DView.this.account, AD3DView.this.userGender,
							AD3DView.this.publisher, AD3DView.this.media,
							AD3DView.this.section, String.valueOf(1), type);
		} catch (Exception e) {
			onFailedToReceive(-800);
			e.printStackTrace();
		}
		return url;
	}

	private void create() {
		// Calls destroy first, so every k1OnCreate is preceded by k1OnDestory for the same
		// activity.
		destroy();
		MzLog.d("AdOverlay : create");
		if (getContext() != null) {
			// The context is cast to Activity, so this view must be built with an Activity
			// context.
			Activity act = (Activity) getContext();
			Bundle data = new Bundle();
			data.putString(EXTRA_FILE_PATH,
					downloadListManger.downloadFileName());
			MzLog.d("Context != null -> " + act);
			AdOverlay.getObject().k1OnCreate(act, adCallback, data);
			// Success is signalled through the failure callback with code 0.
			onFailedToReceive(0);
		} else {
			onFailedToReceive(-800);
			MzLog.d("Context == null");
		}
	}

	/**
	 * Called before each create and after the end, error, landing and close events; a missing
	 * context reports -800.
	 */
	private void destroy() {
		MzLog.d("AdOverlay : destroy");
		if (getContext() != null) {
			Activity act = (Activity) getContext();
			MzLog.d("Context != null -> " + act);
			AdOverlay.getObject().k1OnDestory(act);
		} else {
			onFailedToReceive(-800);
			MzLog.d("Context == null");
		}
	}

}
