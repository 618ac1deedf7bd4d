package com.tordenix.android.dmb.core.listener;

/**
 * 시청중 채널데이터 저장한 파일이 삭제될 때 콜백
 *
 */
public interface OnChannelListFileChanged {

	/**
	 * Takes no argument saying which file changed or how.
	 */
	void onChannelListFileChanged();

}
