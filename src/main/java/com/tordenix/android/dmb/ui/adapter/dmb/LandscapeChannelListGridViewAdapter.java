package com.tordenix.android.dmb.ui.adapter.dmb;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 플레이어 화면에서 가로 모드에서 보여지는 채널 리스트 어뎁터
 */
public class LandscapeChannelListGridViewAdapter extends ChannelListGridViewAdapter {

	/** 로그 태그 명 */
	private String TAG = getLOGTAG();

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(LandscapeChannelListGridViewAdapter.class);
	}

	/**
	 * 
	 * 플레이어 화면에서 가로 모드에서 보여지는 채널 리스트 어뎁터 생성자
	 * 
	 * @param context
	 */
	public LandscapeChannelListGridViewAdapter(Context context) {
		super(context, true);
	}

	@Override
	protected void load() {
		// The last watched channel is read again on every load.
		mWatchLiveDMBChannel = activity.getLastWatchChannel();
		// TC 상품 채널인 경우
		if (activity instanceof PlayerActivity && ((PlayerActivity)activity).isTcGoodsChannel()) {
			load(TAB_TV);
		} else {

			if (mWatchLiveDMBChannel != null) {
				load(TAB_TV);
			} else {
				super.load();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		super.onItemClick(parent, view, position, id);
	}

}
