/*
 * Fetches the EveryOn list from the server and keeps the last successful response as a file in
 * service storage, so it can be read back later. There is a single shared instance, and it keeps
 * the Context given on its first creation. sendEveryOnListResponse does the network call and the
 * file write on a new thread, then reports success or failure to an optional listener on that same
 * thread. getEverOnListResponse reads the saved file back synchronously with Gson.
 */
package com.tordenix.android.dmb.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.listener.HttpRequestResultListener;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.EveryOnListResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class EveryOnListManager{
    private String TAG = EveryOnListManager.class.getSimpleName();
    @SuppressWarnings("unused")
	private Handler mHandler; 
    @SuppressWarnings("unused")
	private final int DEFAULT_TIME = -1;

    private Context mContext;
    private static EveryOnListManager instance;
    /**
     * The file name is shared by the writer and the reader, which is how the two methods exchange
     * data.
     */
    private static final String EVERYON_LIST_FINENAME = "everyon_list.json";

    private EveryOnListManager(Context context) {
        mContext = context; 
    }

    /**
     * Only the first call's context is kept. Contexts passed on later calls are ignored once the
     * instance exists.
     */
    public static EveryOnListManager getInstance(Context context) { 
    	if (instance == null) {
            instance = new EveryOnListManager(context);
    	}
        return instance;
    }
    
    /**
     * Returns immediately. The listener's onResult or onFailure runs on the worker thread, not on
     * the caller's thread.
     */
    public void sendEveryOnListResponse(final HttpRequestResultListener listener){
        LogUtils.LOGD(TAG, "sendEveryOnListResponse start");
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    HttpRequestWorker svr = new HttpRequestWorker(mContext);
                    EveryOnListResponse inAir = svr.everyOnList();
                    File f = new File(StorageManager.getServiceStorageDirectory(mContext), EVERYON_LIST_FINENAME);
                    LogUtils.LOGV(TAG, "sendEveryOnListResponse getResult_code " + inAir.getResult_code());
                    // Only a successful response overwrites the cache file, so a failed fetch
                    // leaves the previous saved list in place.
                    if (inAir.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                        if (!f.exists()) {
                            f.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(f);
                        try {
                            BufferedWriter buw = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                            // getEverOnListResponse parses this file as JSON into
                            // EveryOnListResponse, so the text written here must be JSON that Gson
                            // can read back.
                            buw.write(inAir.toString()); 
                            buw.close();
                        } finally {
                            fos.close();
                        }
                     }
                    
                    // The listener is optional. With null, the fetch only refreshes the file.
                    if(listener == null) return;
                    
                    if (inAir.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                        listener.onResult(inAir);
                    } else {
                        listener.onFailure();
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "sendEveryOnListResponse is file Exception", e); 
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
               
            }
        }).start();
    }

    /**
     * Returns null when the file does not exist yet or cannot be parsed, so callers must handle a
     * missing cached list.
     */
    public EveryOnListResponse getEverOnListResponse(){
        LogUtils.LOGD(TAG, "getEverOnListResponse()");
        EveryOnListResponse kelAllChannelResponse = null;
        try{
            FileInputStream f = new FileInputStream(new File(StorageManager.getServiceStorageDirectory(mContext), EVERYON_LIST_FINENAME));
            try {
                Gson gson = new Gson();
                kelAllChannelResponse = gson.fromJson(new BufferedReader(new InputStreamReader(f)), EveryOnListResponse.class);
                LogUtils.LOGD(TAG, "getEverOnListResponse  " + kelAllChannelResponse);
            } finally {
                f.close();
            }
        } catch(Exception e){
            LogUtils.LOGE(TAG, "getEverOnListResponse load failed", e);
        }
        return kelAllChannelResponse;
    }

	/**
	 * Apart from logging, nothing happens, whatever the request code is.
	 */
	public void onResult(String requestCode, Object data) {
        LogUtils.LOGD(TAG, "onSuccess " + requestCode);
        if(TextUtils.equals("S", requestCode) == true){
        }
	}
}
