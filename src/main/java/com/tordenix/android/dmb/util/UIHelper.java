/*
 * Wraps a Context to provide network checks, toast display, vibration and screen queries. Toasts
 * are posted through a Handler created in the constructor, so createInstance must run on a thread
 * with a Looper, and every toast is shown on that thread. A single Toast object is reused across
 * calls, so a new message replaces the text of the current toast instead of queuing another one.
 */
package com.tordenix.android.dmb.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class UIHelper {

	private Context mContext;
	private Handler mHandler;
	private Toast toast;

	public static UIHelper createInstance(Context context) {
		return new UIHelper(context);
	}

	private UIHelper(Context context) {
		this.mContext = context;
		// A no-argument Handler binds to the constructing thread's Looper and throws if that
		// thread has none.
		this.mHandler = new Handler();
	}

	/**
	 * Checks only the mobile network type, so a device connected only by Wi-Fi reports false here.
	 */
	public boolean isDataNetwork() {
		boolean isDataNetwork = false;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				// A connection that is still being set up also counts as present.
				isDataNetwork = info.isConnectedOrConnecting();
			}
		}

		return isDataNetwork;
	}

	public boolean isWifi() {
		boolean isWifi = false;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null) {
				isWifi = info.isConnectedOrConnecting();
			}
		}

		return isWifi;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@SuppressLint("InlinedApi")
	public boolean isNetworkAvailable() {
		if(mContext != null){
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// Looks at whichever network is active, of any type, so this returns true on either
			// Wi-Fi or mobile data.
			return activeNetwork != null && activeNetwork.isConnectedOrConnecting();	
		}else{
			return false; 
		}		
	}

	public void showToast(final int resId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The toast is created on first use on the Handler thread and then reused, so
				// setText simply swaps in the new message.
				if(toast == null){
					toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
				}
				toast.setText(resId);
				toast.show();

			}
		});
	}

	public void showToast(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(toast == null){
					toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
				}
				toast.setText(msg);
				toast.show();
			}
		});
	}

	/**
	 * Unlike showToast, if the existing toast's view is still visible, the new text is dropped and
	 * that toast is left showing as it is.
	 */
	public void showToastCheckVisibility(final int resId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(toast == null){
					toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
					toast.setText(resId);
					toast.show();
				}else{
					int windowVisibility = toast.getView().getWindowVisibility();
					if(windowVisibility != View.VISIBLE){
						toast.setText(resId);
						toast.show();
					}					
				}
			}
		});
	}

	public void doVibrate(long milliseconds) {
		Vibrator vibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}

	/**
	 * 화면의 DisplayMetrics를 리턴한다.
	 */
	public DisplayMetrics getCurrentDisplayMetrics() {
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	public boolean isPortrait() {
		return (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
	}
}
