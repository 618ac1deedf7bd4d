package com.tordenix.android.dmb.core;

import android.content.ContentResolver;
import android.content.Context;

import android.text.TextUtils;

import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.Channels;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.WatchLiveChannel;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 스캔된 채널 목록과 마지막 시청 채널을 provider 에 저장한다.
 */
public class ChannelManager {
	private static final String TAG = LogUtils.makeLogTag(ChannelManager.class);

	private final Context mContext;

	public ChannelManager(Context context) {
		mContext = context;
	}

	private ContentResolver getContentResolver() {
		return mContext.getContentResolver();
	}

	/**
	 * 마지막 시청 채널을 저장한다.
	 */
	public WatchLiveChannel updateWatchLiveChannel(DMBChannel channel) {
		return DMBTables.WatchLiveChannelQuery.update(getContentResolver(), channel);
	}

	public WatchLiveChannel updateWatchLiveChannel(String syncId) {
		return DMBTables.WatchLiveChannelQuery.update(getContentResolver(), syncId);
	}

	/**
	 * 채널 스캔 전에 저장된 채널을 모두 지운다.
	 */
	public void deleteChannels() {
		int count = getContentResolver().delete(DMBTables.DMBChannelQuery.CONTENT_URI, null, null);
		LogUtils.LOGD(TAG, "deleteChannels() :: " + count);
	}

	/**
	 * 스캔된 채널 하나를 저장한다. 서버 채널 목록(channels)에서 같은 서비스 ID(없으면 같은 이름)의 채널을 찾아
	 * sync id, 순서, CDN 주소, EPG 여부를 채운다. 서버 목록에 없는 채널은 저장하지 않는다.
	 */
	public void insertChannel(DMBChannel channel) {
		try {
			Channels channels = ((SmartDMBApplication) mContext.getApplicationContext()).getChannels();
			if (channel.getSyncId() == null && channels != null && channels.getChannels() != null) {
				for (Channel c : channels.getChannels()) {
					boolean byId = !TextUtils.isEmpty(c.getService_id());
					if (byId ? TextUtils.equals(c.getService_id(), channel.getServiceId())
							: TextUtils.equals(c.getChName(), channel.getChannelName())) {
						channel.setSyncId(c.getSyncID());
						channel.setOrderIndex(c.getOrder());
						channel.setCdnUrl(c.getCdnUrl());
						channel.setEpg(c.getEpg_supt_yn());
						break;
					}
				}
			}
			// Channel lists group rows by sync id, so a channel the server does not know is not stored.
			if (channel.getSyncId() == null) {
				LogUtils.LOGD(TAG, "insertChannel() :: no server channel for " + channel.getChannelName());
				return;
			}
			getContentResolver().insert(DMBTables.DMBChannelQuery.CONTENT_URI, channel.toContentValues());
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "insertChannel()", e);
		}
	}

	public boolean isExistsChannels() {
		return DMBTables.DMBChannelQuery.isExistsChannels(getContentResolver());
	}
}
