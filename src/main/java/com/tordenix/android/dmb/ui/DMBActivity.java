/*
 * Adds member-service features and last-watched-channel tracking on top of the DMB base activity.
 * Each lifecycle callback runs the parent version first, which drives the DMB session, and then
 * forwards to a MemberBasedActivityHelper that also supplies the handler, progress dialog and
 * channel image manager. The play overloads record the channel in mDMBChannel before tuning, and
 * getLastWatchChannel restores a channel from the saved watch record, the cached goods list or the
 * first stored channel. Service messages go first to onServiceAction and then to a
 * ServiceMsgListener.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.HDChannelData;
import com.tordenix.android.dmb.core.lib.TDMBChannel;
import com.tordenix.android.dmb.core.listener.ClauseDialogListener;
import com.tordenix.android.dmb.core.listener.ServiceMsgListener;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.WatchLiveChannel;
import com.tordenix.android.dmb.network.model.TcGoodsListResponse;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.ProgressDlg;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.ui.helper.IMemberBasedSDMBActivityHelper;
import com.tordenix.android.dmb.ui.helper.MemberBasedActivityHelper;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.core.TcGoods;

import java.util.ArrayList;

public abstract class DMBActivity extends BaseDMBActivity implements
        IMemberBasedSDMBActivityHelper {
    private String TAG = this.getLOGTAG();

	/* MemberService, User Information */
	private MemberBasedActivityHelper mMemberBasedActivityHelper = new MemberBasedActivityHelper();
	protected WebViewDialog mAdultWebDialog;
	protected WebViewDialog mMultiContentsWebDialog;
	protected ChannelImageManager2 mChannelImageManager;
	public ProgressDlg mProgressDlg;
	/**
	 * Copied when the field is initialized, which works only because the helper field is declared
	 * above; a later change of the helper's handler is not seen here.
	 */
	public Handler mHandler = mMemberBasedActivityHelper.mHandler;

	/**
	 * service msg concierge
	 */
	private ServiceMsgListener mServiceMsgListener;
    protected WatchLiveChannel mWatchLiveChannel;
    private DMBChannel mDMBChannel;

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(DMBActivity.class);
	}

	public boolean isNetworkAvailable(boolean shouldShowToast) {
		return mMemberBasedActivityHelper.isNetworkAvailable(this, shouldShowToast);
	}

	private String lastLocation = "UNKNOWN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMemberBasedActivityHelper.onActivityCreated(this, savedInstanceState);
        mChannelImageManager = mMemberBasedActivityHelper.getChannelImageManager();
		// Read after onActivityCreated has run, so it holds the dialog the helper has at that
		// point.
		mProgressDlg = mMemberBasedActivityHelper.mProgressDlg;
        mServiceMsgListener = new ServiceMsgListener(this);

        // While no watch record is loaded, the last-watched channel is read on a background task
        // because it queries the content resolver; the result is discarded and only the fields it
        // sets are kept.
        if (mWatchLiveChannel == null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    getLastWatchChannel();
                    return null;
                }
            }.execute((Void)null);
        }
	}

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        mMemberBasedActivityHelper.onActivityUserLeaveHint(this);
    }

    @Override
	protected void onStart() {
		super.onStart();
		mMemberBasedActivityHelper.onActivityStarted(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMemberBasedActivityHelper.onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMemberBasedActivityHelper.onActivityPaused(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		mMemberBasedActivityHelper.onActivityStopped(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMemberBasedActivityHelper.onActivitySaveInstanceState(this, outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMemberBasedActivityHelper.onActivityDestroyed(this);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mMemberBasedActivityHelper.onActivityResult(this, requestCode, resultCode, data);
    }

	public boolean isMember() {
		return mMemberBasedActivityHelper.isMember(this);
	}

	public boolean isProMember() {
		return mMemberBasedActivityHelper.isProMember(this);
	}

	public void showMemberJoinDialog(boolean showAutoNote) {
		 mMemberBasedActivityHelper.showMemberJoinDialog(this, showAutoNote);
	}

	public String getMemberSeq() {
		return mMemberBasedActivityHelper.getMemberSeq(this);
	}

	public CustomAlertDialog showClauseDialogDepth1(boolean isEntryUser,
			ClauseDialogListener listener) {
		return mMemberBasedActivityHelper.showClauseDialogDepth1(this, isEntryUser, listener);
	}

	@Override
	public ChannelImageManager2 getChannelImageManager() {
		return mMemberBasedActivityHelper.getChannelImageManager();
	}

	@Override
	public String getPhoneNumber() {
		return mMemberBasedActivityHelper.getPhoneNumber();
	}

	@Override
	public String getDeviceID() {
		return mMemberBasedActivityHelper.getDeviceID();
	}

	@Override
	public String getCurrentAppVer() {
		return mMemberBasedActivityHelper.getCurrentAppVer();
	}

	public String getLastLocation() {
		return lastLocation;
	}

	@Override
	protected void onPlaying() {
		super.onPlaying();
	}

    public void play(TDMBChannel channel) {
        // The cast means a TDMBChannel of another type throws ClassCastException before any
        // tuning; super.play(channel) then reaches the two-argument override, which records the
        // channel again.
        mDMBChannel = (DMBChannel) channel;
        super.play(channel);
    }

    /**
     * The players override this form; it tunes through play(TDMBChannel).
     */
    protected void play(DMBChannel channel) {
        // The cast picks the TDMBChannel overload; without it the call would resolve to this same
        // method and recurse.
        play((TDMBChannel) channel);
    }

    public void setLastWatchChannel(TDMBChannel channel) {
        // Records the channel without playing it; the same cast rule applies.
        mDMBChannel = (DMBChannel) channel;
    }


    public void play(TDMBChannel channel, HDChannelData data) {
        mDMBChannel = (DMBChannel) channel;
        super.play(channel, data);
    }

    /**
     * 마지막 시청 채널을 반환한다. DB에 없으면 상품 목록에서 찾고, 그래도 없으면 첫 번째 채널을 사용한다.
     */
    public DMBChannel getLastWatchChannel() {

        // Returns mDMBChannel unchanged when no watch record exists. Otherwise the record's
        // channel name is matched as a sync ID, first in the database, then in the cached goods
        // list, where the first matching entry is copied into a new DMBChannel and returned
        // without being stored; only when neither matches does the first database channel replace
        // mDMBChannel.
        WatchLiveChannel wlc = getWatchLiveChannel();
        if (wlc != null) {
            DMBChannel dmbChannel = DMBTables.DMBChannelQuery.getChannelBySyncID(getContentResolver(), wlc.getChannelName());
            if (dmbChannel == null) {
                try {
                    // A failure reading the goods list is logged and falls through to the
                    // first-channel fallback.
                    TcGoodsListResponse listResponse = TcGoodsListManager.getInstance(this).getTcGoodsListResponse();
                    if (listResponse != null) {
                        ArrayList<TcGoods> goodsList = listResponse.getTcChannels();
                        if (goodsList != null && goodsList.size() > 0) {
                            for (int i = 0; i < goodsList.size(); i++) {
                                if (TextUtils.equals(goodsList.get(i).getSyncID(), wlc.getChannelName())) {
                                    DMBChannel c = new DMBChannel();
                                    c.setSyncId(goodsList.get(i).getSyncID());
                                    c.setOrderIndex(goodsList.get(i).getOrder());
                                    c.setChannelName(goodsList.get(i).getChName());
                                    c.setType(goodsList.get(i).getType());
                                    c.setThumnailUrl(goodsList.get(i).getThumnailUrl());
                                    c.setCdnUrl(goodsList.get(i).getCdnUrl());
                                    return c;
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }

                dmbChannel = DMBTables.DMBChannelQuery.getFirstChannel(getContentResolver());
            }

            mDMBChannel = dmbChannel;
        }

        return mDMBChannel;
    }

    public WatchLiveChannel getWatchLiveChannel() {
        // A loaded record is cached, but a null result is not, so each call queries again until a
        // record exists.
        if (mWatchLiveChannel == null) {
            mWatchLiveChannel = loadWatchLiveChannel();
        }

        return mWatchLiveChannel;
    }

    private WatchLiveChannel loadWatchLiveChannel() {
        return DMBTables.WatchLiveChannelQuery.getWatchLiveChannel(getContentResolver());
    }

	@Override
	public boolean setServiceMsg(int what, int arg1, int arg2, String data) {
		LogUtils.LOGD(TAG, "service_msg what : " + what
				+ ", arg1 : " + arg1
				+ ",arg2 : " + arg2
				+ ", data : " + data);
		// onServiceAction runs for each message even without a listener; the return value comes
		// only from the listener.
		onServiceAction(what, arg1, arg2, data);

		if (mServiceMsgListener != null) {
			// The values are packed into a Message so the listener handles them like handler
			// messages.
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = data;
			return mServiceMsgListener.handleMessage(msg);
		}
		return false;
	}

}
