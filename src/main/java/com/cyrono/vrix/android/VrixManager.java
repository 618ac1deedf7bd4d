package com.cyrono.vrix.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewGroup;

import com.cyrono.vrix.android.ad.AdController;
import com.cyrono.vrix.android.data.info.DeviceInfo;
import com.cyrono.vrix.android.util.StringUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.annotation.KeepName;

@KeepName
public class VrixManager {

    private Context context;
    private AdController loader;
    private String appCode;
    
    // AsyncTask
    private AdIdTask idTask;
    
    /**
     * Google Play service의 광고 정보를 가져온다.
     */
    private class AdIdTask extends AsyncTask<Void, Void, AdvertisingIdClient.Info> {
        CompletionListener listener;
        
        AdIdTask(CompletionListener listener) {
            this.listener = listener;
        }
        
        /**
         * Runs off the main thread because the advertising id lookup blocks. Any failure yields
         * null, and the ad is then requested without an id.
         */
        @Override
        protected AdvertisingIdClient.Info doInBackground(Void... params) {
            AdvertisingIdClient.Info adInfo = null;
            
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            return adInfo;
        }
        
        @Override
        protected void onPostExecute(AdvertisingIdClient.Info adInfo) {
            onAdIdFetched(adInfo);
        }
        
        /**
         * A cancelled fetch still requests the ad, with no id, only while it is the current task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            
            if (idTask == this) {
                requestAd(appCode, listener);
            }
        }
        
        /**
         * The id and the limit-tracking flag are stored only when the lookup succeeded.
         */
        protected void onAdIdFetched(AdvertisingIdClient.Info adInfo) {
            if (adInfo != null) {
                DeviceInfo.setAdId(adInfo.getId());
                DeviceInfo.setLimitAdTrackingEnabled(adInfo.isLimitAdTrackingEnabled());
            }
            
            requestAd(appCode, listener);
        }
    }
    
    /**
     * VERSION을 가져와서 저장 한다.
     */
    private void saveOsVersion() {
        String OSVersion = null;
        
        try {
            OSVersion = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
 
        }
        
        // 예외일때는 빈값일때고, 그렇지 않으면 값 세팅한다.
        if (!StringUtil.isEmpty(OSVersion)) {
            DeviceInfo.setOsVersion(OSVersion);
        }
    }
    
    /**
     * 먼저 구글 광고 id를 가져온다.
     */
    private void loadAd(CompletionListener listener) {
        // 이미 설정된 값이 있다면 이후 작업진행
        String adID = DeviceInfo.getAdId();
        // A cached id skips the lookup. While no id is stored, every init starts a new lookup.
        if (!StringUtil.isEmpty(adID)) {
            requestAd(appCode, listener);
            
        // 이전에 시도가 있었는지 확인하고, 
        // 동작중이라면 취소하고 새로 시도한다.
        } else {
            // Only a running task is cancelled. Its onCancelled calls requestAd only if it is still the current task.
            if (idTask != null && idTask.getStatus() == AdIdTask.Status.RUNNING) {
                idTask.cancel(true);
            }
                
            idTask = new AdIdTask(listener);
            idTask.execute();
        }
    }
    
    /**
     * 광고 로더를 생성하여 광고를 요청한다.
     */
    private void requestAd(String appCode, CompletionListener listener) {
        // Returns without calling the listener if init never set a context.
        if (context == null) {
            return;
        }
        
        if (loader != null) {
            loader.stop();
        }
        
        loader = new AdController(context);
        loader.load(appCode, listener);
    }
    
    /**
     * 광고 서버로부터 광고물을 로드한다.
     * 
     * @param context 어플리케이션 컨텍스트 객체
     * @param appCode 앱 코드
     * @param listener 광고 리소스 로드가 완료되었을때 호출되는 리스너
     */
    @KeepName
	public void init(Context context, String appCode, CompletionListener listener) {
        // Stops the previous loader before the new load begins.
        this.context = context;
        this.appCode = appCode;
        
        if (loader != null) { 
            loader.stop();
        }
        
        saveOsVersion();
        loadAd(listener);
    }

    /**
     * 광고를 일시중지한다. 
     */
    @KeepName
    public void pause() {
		if(loader!=null) loader.pause();
    }

    /**
     * 로드된 광고를 재생한다. 
     * 
     * @param parentView 어플리케이션 레이아웃 ( 광고물이 포함될 해당 어플리케이션 레이아웃 or 
     *            Activity의 ContentView 영역이여야 함)
     * @param listener 광고 재생의 성공및 실패가 발생하였을 때 호출되는 리스너 
     */
    @KeepName
    public void play(ViewGroup parentView, CompletionListener listener) {
    	// loader is created only after the id lookup finishes, so play right after init can fail
    	// at once. A null listener is allowed.
    	if(loader==null) {
			if(listener!=null) listener.onFail();
    		return;
    	}
		loader.play(parentView, listener);
    }

    /**
     * 광고를 다시 재개한다.
     */
    @KeepName
    public void resume() {
		if(loader!=null) loader.resume();
    }

    /**
     * 광고를 종료한다. 
     */
    @KeepName
    public void stop() {
		if(loader!=null) loader.stop();
    }
}
