/*
 * Base for channel program info panels. It keeps the selected channel and zapping passed at
 * construction, replays them in onActivityCreated, and on each channel selection clears and
 * refills the channel name views and then reloads. A reload fetches the current program over HTTP
 * on a worker thread and posts the response back through a Handler to onSuccess, which passes the
 * parsed program to setProgramTitle, or to onFailure. A broadcast receiver registered in
 * onCreateView and removed in onDestroyView also triggers reloads, and when isTcGoods is set this
 * class's own view setup, channel handling and fetching are skipped.
 */
package com.tordenix.android.dmb.fragments;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;
import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.DefaultObject;
import com.tordenix.android.dmb.core.model.ProgramInfo;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.CurProgramAllInfoResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.DeviceUtil;

public abstract class BaseProgramInfoFragment extends BaseFragment implements View.OnClickListener {

	private String			TAG						= getLogTag();
	private TextView		mChannelLogo;
	private TextView		mChannelLogoNoEPG;
	/**
	 * Created with the fragment, so its posts run on the looper of the thread that built the
	 * fragment; the posted callbacks touch views and rely on that being the main thread.
	 */
	private Handler			mHandler				= new Handler();
	/**
	 * Request code passed to onSuccess and onFailure so onSuccess's switch knows which response it
	 * is parsing.
	 */
	private static final int HTTP_REQUEST_PROGRAM_INFO = 101;
	private ImageView		mBtnWeb;
	
	protected DMBChannel	mSelectedDMBChannel;
	protected Zapping		mCurrentZapping;

	protected boolean		isEpgSupport;
	protected boolean		isTcGoods;

	/**
	 * Leaves channel and zapping null and both flags false, so onActivityCreated replays nothing
	 * and requestProgramInfo returns at once.
	 */
	public BaseProgramInfoFragment() {
    }
	
	public BaseProgramInfoFragment(DMBChannel selectedDMBChannel, Zapping currentZapping, boolean isEpgSupport) {
		this.mSelectedDMBChannel = selectedDMBChannel;
		this.mCurrentZapping = currentZapping;
		this.isEpgSupport = isEpgSupport;
		this.isTcGoods = false;
	}

	public BaseProgramInfoFragment(DMBChannel selectedDMBChannel, Zapping currentZapping, boolean isEpgSupport, boolean isTcGoods) {
		this.mSelectedDMBChannel = selectedDMBChannel;
		this.mCurrentZapping = currentZapping;
		this.isEpgSupport = isEpgSupport;
		this.isTcGoods = isTcGoods;
	}
	
	@Override
	protected String getLogTag() {
		return makeLogTag(BaseProgramInfoFragment.class);
	}

	@Override
	protected void init(ViewGroup container) {
		super.init(container);

		// Returning here leaves the channel name views null; the isTcGoods checks in
		// onChannelSelected and requestProgramInfo keep those views from being used.
		if (isTcGoods) {
			return;
		}

		mChannelLogo = findTextViewById(R.id.channel_name);
		mChannelLogoNoEPG = findTextViewById(R.id.no_epg_channel_name);


		// Exactly one of the two panels is shown, chosen by whether the channel supports EPG.
		if (isEpgSupport) {
			findViewById(R.id.no_epg_support).setVisibility(View.GONE);
			findViewById(R.id.epg_support).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.epg_support).setVisibility(View.GONE);
			findViewById(R.id.no_epg_support).setVisibility(View.VISIBLE);
		}

		PlayerActivity activity = getPlayerActivity();
		if (mSelectedDMBChannel != null) {
			mSelectedDMBChannel.toChannel(activity);
		}
		
		// Needs an arguments bundle; the web button is wired only when the channel is not flagged
		// as home shopping.
		if (!getArguments().getBoolean("isHomeShoppingChannel")) {
			mBtnWeb = findImageViewById(R.id.btn_web);
			mBtnWeb.setBackgroundResource(R.drawable.btn_info_ns);
			mBtnWeb.setOnClickListener(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/** Called by AlarmReceive.onReceive for an instance built with the PlayerActivity; nothing in the app builds one. */
	public void onAlarmReceive() {
		reload();
	}

	/**
	 * Skipped while the fragment is not added, so broadcasts or alarms arriving before attach or
	 * after removal start no request.
	 */
	protected void reload() {
		if (isAdded()) {
			requestProgramInfo();
		}
    }

	private void requestProgramInfo() {
		if (mSelectedDMBChannel == null) return;
		if (isTcGoods) {
			return;
		}

		if (findViewById(R.id.clip_list_not_penal) != null) {
			findViewById(R.id.clip_list_not_penal).setVisibility(View.GONE);
		}

		// The network call runs off the main thread; only the result handling is posted back
		// through mHandler.
		new Thread(new Runnable() {
			public void run() {
				DeviceUtil objDev = new DeviceUtil(mPlayerActivity);

				HttpRequestWorker httpRequest = new HttpRequestWorker(getActivity());
				// -!- 데이터 받아옴.
				final CurProgramAllInfoResponse objCurProgramAllInfoResponse = httpRequest.getProgramAllInfo(mSelectedDMBChannel.getSyncId(), getStrMemberSeq(), objDev.getPhoneNumber(), objDev.getDeviceID());

				mHandler.post(new Runnable() {
					public void run() {
						if (objCurProgramAllInfoResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
							// The response is turned back into JSON so onSuccess can read it both
							// as a DefaultObject and through ProgramInfo.parse.
							onSuccess(HTTP_REQUEST_PROGRAM_INFO, new Gson().toJson(objCurProgramAllInfoResponse));
						} else {
							onFailure(HTTP_REQUEST_PROGRAM_INFO, objCurProgramAllInfoResponse.getResult_msg());
						}
					}
				});
			}
		}).start();

	}

	public void onFailure(int responseCode, String errMsg) {
		if (mProgressDlg != null)
			mProgressDlg.dismissProgress();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Becomes true on the first failed program response and never resets, so the data fragment is
	 * told of a failure at most once per instance.
	 */
	private boolean isDataChanged = false;

	public void onSuccess(int responseCode, String data) {
		if (mProgressDlg != null)
			mProgressDlg.dismissProgress();

		boolean isError = false;
		
		LOGD(TAG, data);
		DefaultObject obj  = new Gson().fromJson(data, DefaultObject.class);
		
		switch (responseCode) {
			case HTTP_REQUEST_PROGRAM_INFO:
				// A result code of F, in any case, counts as an error and leaves the program title
				// untouched.
				if (obj.getResult_code().equalsIgnoreCase("F")) {
					isError = true;
				} else {
					setProgramTitle(ProgramInfo.parse(data));
				}

				if (isError && !isDataChanged) {
					try {
						isDataChanged = true;
						getPlayerActivity().mDataFragment.onChannelSelected(false);
					} catch (Exception e) {
						LOGE(TAG, "", e);
					}
				}
				break;
		}
	}

	@Override
	public void onChannelSelected(DMBChannel channel) {
		super.onChannelSelected(channel);
		if (isTcGoods) {
			return;
		}
		mSelectedDMBChannel = channel;
		PlayerActivity activity = getPlayerActivity();
		if (mSelectedDMBChannel != null) {
			mSelectedDMBChannel.toChannel(activity);
		}
		// Order matters: the name view is cleared, then refilled from the new channel, then a
		// fresh request is started.
		reset();
		setChannelLogo();
		reload();
	}

	protected void setChannelLogo() {
		mChannelLogo.setText(mSelectedDMBChannel.toChannel(getPlayerActivity()).getChName());
		mChannelLogoNoEPG.setText(mSelectedDMBChannel.toChannel(getPlayerActivity()).getChName());
	}

	/**
	 * Replays the constructor's values once the activity exists, so the views found by init get
	 * the channel name and a first program request.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mSelectedDMBChannel != null)
			onChannelSelected(mSelectedDMBChannel);

		if (mCurrentZapping != null)
			onZappingChanged(mCurrentZapping);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);

		IntentFilter filtera = new IntentFilter();

		filtera.addAction("com.tordenix.android.dmb.NOTIFY_CHANGE");

		// Not exported, so other apps' broadcasts do not reach the receiver; onDestroyView
		// unregisters it, keeping registration paired with the view's life.
		androidx.core.content.ContextCompat.registerReceiver(getPlayerActivity(), infoDataChanged, filtera, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

		return super.onCreateView(inflater, parent, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		getPlayerActivity().unregisterReceiver(infoDataChanged);
		super.onDestroyView();
	}

	public BroadcastReceiver infoDataChanged = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String ACTION = intent.getAction();
			if (ACTION.equals("com.tordenix.android.dmb.NOTIFY_CHANGE")) {
				reload();
			}
		}
	};

	protected void reset() {
		mChannelLogo.setText(null);
	}

	@Override
	public void onLayerChanged(boolean isFULL) {
		super.onLayerChanged(isFULL);
	}

	public static String getFragmentTag() {
		return "BaseProgramInfoFragment";
	}

	/**
	 * BaseFragment.onCreateView inflates whatever this returns, so concrete panels return their
	 * own layout id.
	 */
	@Override
	protected int getLayout() {
		return 0;
	}

	/** Shows the program answered for the channel; the TC goods panel never asks for one. */
	protected void setProgramTitle(ProgramInfo programInfo) {
	}
}
