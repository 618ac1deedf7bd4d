/*
 * Shows the TV or radio channels of the current tab as a grid and turns a tap on a cell into a
 * channel switch, a scan or a web page. The constructor registers two content observers and a
 * lifecycle callback, then calls reload, which runs load on a pool thread. load queries the tab's
 * channels, marks the last-watched one, may drop the safe channel, and posts the new list to the
 * main thread. Either observer firing reloads again. getView styles each cell from its checked
 * flag, and onItemClick routes a tap through the recording check, the safe-channel path and the
 * helper.
 */
package com.tordenix.android.dmb.ui.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.ScanButton;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.WebActivity;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelListGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Built through the overridable getLOGTAG, so a subclass can log under its own tag.
     */
    private String TAG = getLOGTAG();

	protected Context mContext;
	protected DMBActivity activity;
	protected LayoutInflater mlLayoutInflater;
    protected List<DMBChannel> mChannels;
	/**
	 * Bound to the looper of the thread that builds the adapter, so the adapter is built on the
	 * main thread. The observers deliver onChange on this handler, and load posts its list swap to
	 * it.
	 */
	protected Handler mHandler = new Handler();
	private DMBHelper mDmbHelper;
    // 라이브채널
    protected DMBChannel mWatchLiveDMBChannel;
    protected ChannelImageManager2 mChannelImageManager;
    /**
     * Picks the landscape or portrait cell layout in getView; the one-argument constructor passes
     * true.
     */
    private boolean mIsLandMode;

    public static final int TAB_TV = 1;
    public static final int TAB_RADIO = 2;
    public static final int TAB_LIVE = 3;

    /**
     * The tab that load queries; onTabChanged replaces it and reloads.
     */
    private int mCurrentTab = TAB_TV;

    public ChannelListGridViewAdapter(Context context) {
        this(context, true);
    }

    /**
     * The context must be a DMBActivity, because activity and mChannelImageManager are only set in
     * that case and reload at the end uses both.
     */
    public ChannelListGridViewAdapter(Context context, boolean isLand) {
        mContext = context;
        mIsLandMode = isLand;

        if (mContext instanceof DMBActivity) {
            activity = (DMBActivity) mContext;
            mDmbHelper = activity.getDMBHelper();
            mChannelImageManager = activity.getChannelImageManager();
        }

        mlLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The observer fields are set by their initializers before this body runs, so both are
        // non-null here. Passing false means only changes to these exact URIs trigger them, not
        // changes to URIs below them.
        mContext.getContentResolver().registerContentObserver(DMBTables.DMBChannelQuery.CONTENT_URI, false, channelListUpdatedObserver);
        mContext.getContentResolver().registerContentObserver(DMBTables.WatchLiveChannelQuery.CONTENT_URI, false, watchLiveChannelUpdateObserver);
        // Only an Activity gets the callback that later unregisters the observers; for any other
        // context they stay registered.
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }

        reload();
    }

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ChannelListGridViewAdapter.class);
    }

    public void onTabChanged(int tabIndex) {
        mCurrentTab = tabIndex;
        reload();
    }

	private void onChannelChanged(){
		reload();
	};

    /**
     * Image work is paused while load runs in the background and resumed in onPostExecute, which
     * also notifies the views. The list itself is swapped by the runnable that load posts.
     */
    public void reload(){
		mChannelImageManager.setPauseWork(true);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				load();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mChannelImageManager.setPauseWork(false);
				notifyDataSetInvalidated();
				notifyDataSetChanged();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
	}

    protected void load() {
        load(mCurrentTab);
    }

    /**
     * Runs on a background thread and builds a new list, which replaces mChannels as a whole on the
     * main thread. A null query result becomes an empty list, so getCount never sees null after a load.
     */
    protected void load(int tab) {
        // Read on the background thread; onItemClick later compares taps against this same field.
        mWatchLiveDMBChannel = activity.getLastWatchChannel();
        LogUtils.LOGD(TAG, "mWatchLiveDMBChannel:" + mWatchLiveDMBChannel);
        // Any tab other than TAB_TV, including TAB_LIVE, gets the radio query.
        List<DMBChannel> channels = tab == TAB_TV ? DMBTables.DMBChannelQuery.getTVChannels(mContext) : DMBTables.DMBChannelQuery.getRadioChannels(mContext.getContentResolver());

        if (channels == null) {
            // A null result becomes an empty list, so the steps below and getCount work on an
            // empty grid.
            channels = Collections.synchronizedList(new ArrayList<DMBChannel>());
        }

        // Marks only the first channel whose sync id matches the live one. For example, with sync
        // ids X, Y, Y and Y live, only index 1 is checked.
        if (mWatchLiveDMBChannel != null) {
            int length = channels != null ? channels.size() : 0;
            for (int i = 0; i < length; i++) {
                DMBChannel dmbChannel = channels.get(i);
                if (dmbChannel != null && TextUtils.equals(dmbChannel.getSyncId(), mWatchLiveDMBChannel.getSyncId())) {
                    dmbChannel.setChecked(true);
                    break;
                }
            }
        }

		try {
			if(channels != null) {
				// When offline, the stored disaster URL is cleared, which makes the next check
				// hide the safe channel.
				if (!((DMBActivity)mContext).isNetworkAvailable()) {
					SharedPref.save(mContext, "disasterUrl", null);
				}

				// Both a missing value and the stored text "null" count as no URL. In that case
				// the first channel named like the safe channel is removed, so that cell only
				// appears while a URL is stored.
				if (SharedPref.getString(mContext, "disasterUrl") == null || SharedPref.getString(mContext, "disasterUrl").equals("null")) {
					for (int i = 0; i < channels.size(); i++) {
						if (TextUtils.equals(channels.get(i).getChannelName(), mContext
								.getString(R.string.safe_channel_name))) {
							channels.remove(i);
							break;
						}
					}
				}
			}
		}catch(Exception e){
            // A failure in the safe-channel step is logged, and the list is still published below.
            LogUtils.LOGE(TAG, "load Exception", e);
		}
        final List<DMBChannel> loaded = channels;
        // mChannels is replaced on the main thread, the same thread that reads it in getCount and
        // getView. addScanButton runs before the notify, so any cell a subclass adds is included.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mChannels = loaded;
                addScanButton();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Hook for subclasses, called on the main thread right after load() swaps in the new list. It
     * does nothing here.
     */
    protected void addScanButton(){
    }

	@Override
	public int getCount() {
		return mChannels != null ? mChannels.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of throwing. getView then leaves the cell
		// unstyled, and onItemClick takes no action for it.
		Object obj = null;
		try {
			if (mChannels != null)
				obj = mChannels.get(position);
		}catch (ArrayIndexOutOfBoundsException e){
		} catch (IndexOutOfBoundsException e){
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Cells are inflated without a parent and keep their ViewHolder in the tag, so a recycled
		// cell skips the view lookups.
		if(view == null) {
            ViewHolder vh = new ViewHolder();

            if(mIsLandMode)
                view = mlLayoutInflater.inflate(R.layout.channel_list_item_land, null);
            else
                view = mlLayoutInflater.inflate(R.layout.channel_list_item, null);

            vh.image = (ImageView)view.findViewById(R.id.channel_image);
            vh.bg = (RelativeLayout)view.findViewById(R.id.channel_bg);

            view.setTag(vh);
        }

        ViewHolder vh = (ViewHolder)view.getTag();

        DMBChannel channel = (DMBChannel) getItem(position);
        if(channel != null){
            // The scan button only gets its background; its image is left as it was inflated or
            // recycled.
            if(channel instanceof ScanButton){
                vh.bg.setBackgroundResource(R.drawable.btn_ch_search_normals);
            }else if(channel.isChecked()){
                mChannelImageManager.selected(mContext, vh.image, channel.getSyncId());
                vh.bg.setBackgroundResource(R.drawable.btn_ch_selected);
            }else{
                mChannelImageManager.unSelected(mContext, vh.image, channel.getSyncId());
                vh.bg.setBackgroundResource(R.drawable.btn_ch_bg);
            }
        }
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final DMBChannel channel;

		// While recording, every tap is refused with a toast before the item is even read.
		if (activity instanceof PlayerActivity && ((PlayerActivity)activity).isRecording()) {
            activity.showToast(R.string.msg_record_not_channel);
            return;
        }

        channel = (DMBChannel) getItem(position);
		try {
			// The safe channel is handled only while a disaster URL is stored, which matches the
			// rule in load that hides it otherwise.
			if(SharedPref.getString(mContext, "disasterUrl") != null){
				if(TextUtils.equals(channel.getChannelName(), mContext.getString(R.string.safe_channel_name))){
					// 국민안전처 데이터 서비스 (다시보지않기 선택 시 팝업 없이 바로 이동)
					if(SharedPref.getBoolean(mContext.getApplicationContext(), "NOT_SHOW_SAFE_POPUP", false)){
						// With the don't-show flag saved, WebActivity opens straight away. The
						// click is logged on a new thread so the request stays off the main
						// thread.
						Intent intent = SDMBIntent.getTargetActivityIntent(mContext, WebActivity.class);
						((DMBActivity) mContext).startActivityForResult(intent, 0);
						new Thread(new Runnable() {
							@Override
							public void run() {
								LogUtils.LOGD(TAG, "SAFE clickChannelLog() syncId : " + channel.getSyncId());
								DeviceUtil deviceUtil = new DeviceUtil(mContext);
								String deviceId =  deviceUtil.getDeviceID();
								String memberSeq = PrefUtil.getParamMemberSeq(mContext);
								HttpRequestWorker httpRequestWorker = new HttpRequestWorker(mContext);
								httpRequestWorker.clickChannelLog(channel.getSyncId(), memberSeq, deviceId);
							};
						}).start();
						return;
					}
					try{
						// Otherwise the tap shows a confirm dialog; only its OK button opens the
						// page, logs the click and saves the checkbox choice.
						if (mContext != null && mContext instanceof DMBActivity) {
							DMBActivity dmbActivity = (DMBActivity) mContext;
							CustomAlertDialog.Builder dlg
									= new CustomAlertDialog.Builder(dmbActivity);
							View dialogView = LayoutInflater.from(mContext).inflate(R.layout.popup_safe_alert_view, null);
							final CheckBox dontShowAgain = (CheckBox) dialogView.findViewById(R.id.popup_check);
							dlg.setView(dialogView);
							dlg.setTitle(R.string.title_alert);
							dlg.setPositiveButton(R.string.btn_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											try{
												// Saving the checkbox here means later taps skip the
												// dialog once it was ticked.
												if(mContext != null && dontShowAgain != null)
													SharedPref.save(mContext.getApplicationContext(), "NOT_SHOW_SAFE_POPUP", dontShowAgain.isChecked());

												Intent intent = SDMBIntent.getTargetActivityIntent(mContext, WebActivity.class);
												((DMBActivity) mContext).startActivityForResult(intent, 0);
												new Thread(new Runnable() {
													@Override
													public void run() {
														LogUtils.LOGD(TAG, "SAFE clickChannelLog() syncId : " + channel.getSyncId());
														DeviceUtil deviceUtil = new DeviceUtil(mContext);
														String deviceId =  deviceUtil.getDeviceID();
														String memberSeq = PrefUtil.getParamMemberSeq(mContext);
														HttpRequestWorker httpRequestWorker = new HttpRequestWorker(mContext);
														httpRequestWorker.clickChannelLog(channel.getSyncId(), memberSeq, deviceId);
													};
												}).start();
											}catch(Exception e){
												LogUtils.LOGE(TAG, "onClick() :: \uad6d\ubbfc\uc548\uc804\ucc98 \ub2e4\uc774\uc5bc\ub85c\uadf8 \uc5d0\ub7ec!", e);
											}
										}
									});
							dlg.setNegativeButton(R.string.btn_cancel, null);
							CustomAlertDialog dialog = dlg.create();
							// The dialog is not shown on an activity that is finishing.
							if(dmbActivity != null && !dmbActivity.isFinishing()){
								dialog.show();
							}
						}
					}catch(Exception e){
                        LogUtils.LOGE(TAG, "onItemClick() :: \uad6d\ubbfc\uc548\uc804\ucc98 \ub2e4\uc774\uc5bc\ub85c\uadf8 \uc5d0\ub7ec!", e);
					}
					// Every path for the safe channel returns here, so it never reaches the
					// channel switch below.
					return;
				}
			}
		}catch(Exception e){
            LogUtils.LOGE(TAG, "setOnItemClickListener Exception", e);
		}

		// Without the helper, taps that get past the checks above do nothing.
		if(channel != null && mDmbHelper != null) {
            if(channel instanceof ScanButton){
                if(activity != null){
                    activity.scan();
                }
            }else{
                // A switch only happens when a live channel is known and the tapped one has a
                // different sync id, so tapping the current channel does nothing. In the player,
                // video ads are hidden before the switch.
                if(mWatchLiveDMBChannel != null && channel != null && !TextUtils.equals(mWatchLiveDMBChannel.getSyncId(), channel.getSyncId())) {
                    if(activity != null && activity instanceof PlayerActivity){
                        ((PlayerActivity)activity).hideVideoAds();
                        ((PlayerActivity)activity).setIsShowingVideoAd(false);
                    }
                    mDmbHelper.setChannel(channel);
                }
            }
		}
	}

	// 채널이미지 디스플레이 옵저버
	private ContentObserver channelListUpdatedObserver = new ContentObserver(mHandler){
		@Override
		public void onChange(boolean selfChange){
			// Any change to the channel table rebuilds the list for the current tab.
			reload();
		}
	};

	// 라이브채널 디스플레이 옵저버
	private ContentObserver watchLiveChannelUpdateObserver = new ContentObserver(mHandler){
		@Override
		public void onChange(boolean selfChange){
			// A change of the live channel also reloads, so the checked cell moves to the new
			// channel.
			onChannelChanged();
		}
	};

    /**
     * Unregisters both observers when the activity that owns this adapter is destroyed.
     */
    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity a, Bundle b) {}
        public void onActivityStarted(Activity a) {}
        public void onActivityResumed(Activity a) {}
        public void onActivityPaused(Activity a) {}
        public void onActivityStopped(Activity a) {}
        public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        // Only the destruction of the owning activity counts. The callback then removes both
        // observers and itself.
        public void onActivityDestroyed(Activity a) {
            if (a == mContext) {
                a.getContentResolver().unregisterContentObserver(channelListUpdatedObserver);
                a.getContentResolver().unregisterContentObserver(watchLiveChannelUpdateObserver);
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

    // 홀더
    private class ViewHolder {
        /**
         * image gets the selected or unselected channel image; bg gets the cell background.
         */
        ImageView image;
        RelativeLayout bg;
    }

}
