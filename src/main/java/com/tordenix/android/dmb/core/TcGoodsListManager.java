/*
 * Keeps a local copy of the goods channel list and looks channels up in it by sync ID.
 * sendTcGoodsListResponse fetches the list over HTTP on a background thread, at most once a minute
 * unless resetTcgoodsTime clears the timer, and writes each successful response to
 * tc_goodslist.json in the service storage directory. getTcGoodsListResponse parses that file with
 * Gson on every call, so lookups see only what the last successful fetch wrote. getSyncDMBChannel
 * prefers the channel database and falls back to the cached or given list.
 */
package com.tordenix.android.dmb.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.listener.HttpRequestResultListener;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.TcGoodsListResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.core.TcGoods;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TcGoodsListManager {
	private String TAG = TcGoodsListManager.class.getSimpleName();

	/**
	 * Created lazily by the first getInstance call, without synchronization; the context passed
	 * then is the one every later caller shares.
	 */
	private static TcGoodsListManager instance = null;
	private static final String TC_GOODLIST_FINENAME = "tc_goodslist.json";
	private final int DEFAULT_TIME = -1;
	/**
	 * Time in milliseconds of the last request that isWaitingTcGoods let through; the start value
	 * -1 makes the first check pass.
	 */
	private long TC_GOODS_REQUEST_TIME = -1;
	
	private Context mContext;
	private Handler mHandler;

	private TcGoodsListManager(Context applicationContext) {
		mContext = applicationContext;
	}
	
	/**
	 * Later calls return the existing instance and ignore their argument.
	 */
	public static TcGoodsListManager getInstance(Context applicationContext) {
		if (instance == null)
			instance = new TcGoodsListManager(applicationContext);

		return instance;
	}
	
	/**
	 * Returns the first entry whose sync ID equals sync, re-reading the cache file on each call.
	 * It returns null when the file is missing or unreadable, the list is empty, or nothing
	 * matches. TextUtils.equals treats two nulls as equal, so a null sync matches an entry with a
	 * null sync ID.
	 */
	public TcGoods getSyncTcChannel(String sync){
		LogUtils.LOGD(TAG, "getSyncTcChannel() :: syncID - " + sync);
		TcGoods mTcGoods = null;
		try {
			TcGoodsListResponse mTcGoodsListResponse = getTcGoodsListResponse();
			if(mTcGoodsListResponse != null){
				ArrayList<TcGoods> tmpList = mTcGoodsListResponse.getTcChannels();
				if(tmpList != null && tmpList.size() > 0){
					int size = tmpList.size();
					for(int i=0;i<size;i++){
						TcGoods t = tmpList.get(i);
						if(TextUtils.equals(t.getSyncID(),sync)){
							mTcGoods= tmpList.get(i);
							break;
						}
						
					}
				}	
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "getSyncTcChannel() :: Exception !! ", e);
		}
		return mTcGoods;
	}
	
	/**
	 * A database row wins. Only when the database gives null is lits searched, and the first
	 * matching entry is copied into a new DMBChannel that is not stored anywhere.
	 */
	public DMBChannel getSyncDMBChannel(Context context, String sync, ArrayList<TcGoods> lits){
		DMBChannel channel = null;
		channel = DMBTables.DMBChannelQuery.getChannelBySyncID(context.getContentResolver(), sync);
		if(channel == null && lits != null){
			if(lits != null && lits.size() > 0){
				int size = lits.size();
				for(int i=0;i<size;i++){
					TcGoods tcGoods = lits.get(i);
					if(TextUtils.equals(sync, tcGoods.getSyncID())){
						channel = new DMBChannel();
						channel.setSyncId(tcGoods.getSyncID());
						channel.setOrderIndex(tcGoods.getOrder());
						channel.setChannelName(tcGoods.getChName());
						channel.setType(tcGoods.getType());
						channel.setThumnailUrl(tcGoods.getThumnailUrl());
						channel.setCdnUrl(tcGoods.getCdnUrl());
						break;
					}
				}
			}
		}
		return channel;
	}
	
	public DMBChannel getSyncDMBChannel(Context context, String sync){
		DMBChannel channel = null;
		channel = DMBTables.DMBChannelQuery.getChannelBySyncID(context.getContentResolver(), sync);
		if(channel == null){
			// The cache is read through the singleton, so the file location comes from the context
			// first given to getInstance, not necessarily from this one.
			TcGoodsListManager mManager = TcGoodsListManager.getInstance(context);
			TcGoodsListResponse res = mManager.getTcGoodsListResponse();
			if(res != null){
				ArrayList<TcGoods> goods = res.getTcChannels();
				if(goods != null && goods.size() > 0){
					int count = goods.size();
					for(int i=0;i<count;i++){
						TcGoods tcGoods = goods.get(i);
						if(TextUtils.equals(sync, tcGoods.getSyncID())){
							channel = new DMBChannel();
        					channel.setSyncId(tcGoods.getSyncID());
        					channel.setOrderIndex(tcGoods.getOrder());
        					channel.setChannelName(tcGoods.getChName());
        					channel.setType(tcGoods.getType());
        					channel.setThumnailUrl(tcGoods.getThumnailUrl());
        					channel.setCdnUrl(tcGoods.getCdnUrl());
    						break;
    					}
					}
				}
			}
		}

		return channel;
	}

	/**
	 * Throttled by isWaitingTcGoods. When throttled, onFailure runs at once on the caller's
	 * thread. Otherwise the listener is called on a new background thread. Any exception there,
	 * including a null response, is logged and reported through onFailure.
	 */
	public void sendTcGoodsListResponse(final HttpRequestResultListener listener) {
		LogUtils.LOGD(TAG, "sendTcGoodsListResponse start");
		
		if(isWaitingTcGoods() == false)
		{
			if(listener != null)
				listener.onFailure();
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpRequestWorker worker = new HttpRequestWorker(mContext);
					TcGoodsListResponse res = worker.tcGoodsList(null);
					
					File dir = StorageManager.getServiceStorageDirectory(mContext);
					File file = new File(dir, TC_GOODLIST_FINENAME);
					LogUtils.LOGV(TAG, "sendTcGoodsListResponse getResult_code " + res.getResult_code());
					
					// Only a success code replaces the file, and FileOutputStream truncates the
					// old content; on any other code the previous list stays readable.
					if (res.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
						if (!file.exists())
							file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						try {
							OutputStreamWriter out = new OutputStreamWriter(fos, "UTF8");
							BufferedWriter bw = new BufferedWriter(out);
							// The file holds res.toString(), which getTcGoodsListResponse later
							// parses as JSON with Gson.
							bw.write(res.toString());
							bw.close();
						} finally {
							fos.close();
						}
					}
					
					// The listener runs after the write has finished, so an onResult that calls
					// getTcGoodsListResponse reads the new list.
					if (listener != null) {
						if (res.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode()))
							listener.onResult(res);
						else
							listener.onFailure();
					}
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "sendTcGoodsListResponse is file Exception", e);
					if (listener != null)
						listener.onFailure();
				}
			}
		}).start();
	}
	
	/**
	 * Returns true and records the call time only when more than 60000 ms have passed since the
	 * last accepted call. Example: accepted at 1,000,000; a call at 1,060,000 gives 60000, which
	 * is not more, so it returns false; a call at 1,060,001 returns true and stores 1,060,001.
	 * Rejected calls leave the stored time unchanged.
	 */
	public boolean isWaitingTcGoods()
	{
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The time is in milliseconds.
			// The window is one minute, 60000 milliseconds.
			long callTime = System.currentTimeMillis();
			LogUtils.LOGD(TAG, "isWaitingTcGoods() : " + (callTime - TC_GOODS_REQUEST_TIME));
			if(callTime - TC_GOODS_REQUEST_TIME > 60000)
			{
				TC_GOODS_REQUEST_TIME = callTime;
				return true;
			}
		}catch(Exception e){
			LogUtils.LOGE(TAG, "", e);
		}
		return false;
	}
	
	/**
	 * Sets the time back to -1 so the next isWaitingTcGoods call passes at once, whenever the last
	 * request was made.
	 */
	public void resetTcgoodsTime()
	{
		TC_GOODS_REQUEST_TIME = DEFAULT_TIME;
	}
	
	/**
	 * Parses the cache file on each call and keeps no in-memory copy; a missing file, a read error
	 * or a parse error is logged and gives null.
	 */
	public TcGoodsListResponse getTcGoodsListResponse() {
		LogUtils.LOGD(TAG, "loadTcGoodsListResponse()");
		TcGoodsListResponse res = null;
		try {
			File dir = StorageManager.getServiceStorageDirectory(mContext);
			File file = new File(dir, TC_GOODLIST_FINENAME);

			FileInputStream fis = new FileInputStream(file);
			try {
				Gson gson = new Gson();
				res = gson.fromJson(new BufferedReader(new InputStreamReader(fis)), TcGoodsListResponse.class);

				LogUtils.LOGD(TAG, "loadTcGoodsListResponse  " + res);
			} finally {
				fis.close();
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "loadTcGoodsListResponse load failed", e);
		}
		return res;
	}

	public void onResult(String msg, Object arg) {
		LogUtils.LOGD(TAG, "onSuccess " + msg);
		if (TextUtils.equals("S", msg)) {

		}
	}
}
