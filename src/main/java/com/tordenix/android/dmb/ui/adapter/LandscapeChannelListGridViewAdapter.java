package com.tordenix.android.dmb.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.tordenix.android.dmb.util.LogUtils;

/**
 * Landscape in the appearance of live channel list adapter
 */
public class LandscapeChannelListGridViewAdapter extends ChannelListGridViewAdapter {
    private String TAG = getLOGTAG();

    public LandscapeChannelListGridViewAdapter(Context context) {
        super(context, true);
    }

    /**
     * 로그 출력 Tag<br/>
     *
     * @return String 로그 출력 Tag.
     */
    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(LandscapeChannelListGridViewAdapter.class);
    }

    /**
     * 가로 채널 리스트 placeholder 없음.
     */
    @Override
    protected void addScanButton() {

    }

    /**
     * 마지막 시청 채널의 서비스 타입에 따라 채널 목록을 불러온다.
     */
    @Override
    protected void load() {
        // A last-watched channel of service type 2 loads list 1, and any other type loads list 2.
        // With no last-watched channel the base load runs.
        mWatchLiveDMBChannel = activity.getLastWatchChannel();
        if (mWatchLiveDMBChannel != null) {
            load(mWatchLiveDMBChannel.getChannelServiceType() == 2 ? 1 : 2);
        } else {
            super.load();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }
}
