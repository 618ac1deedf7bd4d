/*
 * Holds the T-Commerce goods list and splits it by the prefix of each item's sync ID.
 * getTcChannels keeps items whose ID starts with "TC", and getDcChannels keeps those starting with
 * "DC". Items that are null, have a null or empty ID, or have any other prefix fall into neither
 * list.
 */
package com.tordenix.android.dmb.network.model;

import android.text.TextUtils;

import com.tordenix.android.dmb.video.core.TcGoods;

import java.util.ArrayList;

/**
 * T-Commerce 상품리스트 API 응답 파라미터 클래스
 *
 */
public class TcGoodsListResponse extends AbstractResponse {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 8995574285290646436L;

	/** 동기화 아이디 발급 단계에서 TC구분자를 TC로 시작하는지에 따라 TC와 DC분리 
	 * TC_SYNC = TC로 시작하면 TC 
	 * DC_SYNC = DC로 시작하면 DC*/
	 private String TC_SYNC = "TC";
	 private String DC_SYNC = "DC";
	
	/** 채널 목록 */
	private ArrayList<TcGoods> channels = null;

	public ArrayList<TcGoods> getChannels() {
		return channels;
	}

	public ArrayList<TcGoods> getTcChannels() {
		ArrayList<TcGoods> result = null;
		// A null or empty channel list gives null rather than an empty list. A non-empty list with
		// no matching items gives an empty list.
		if(channels != null && channels.size() > 0){
			result = new ArrayList<TcGoods>();
			for (TcGoods grp : channels) {
				if (grp != null) {
					if(!TextUtils.isEmpty(grp.getSyncID())){
						// startsWith is case-sensitive, so an ID such as "tc01" is not matched.
						if(grp.getSyncID().startsWith(TC_SYNC) ){
							result.add(grp);
						} 
					}							
				}
			}
		} 
		return result;
	}	

	public ArrayList<TcGoods> getDcChannels() {
		ArrayList<TcGoods> result = null;
		if(channels != null && channels.size() > 0){
			result = new ArrayList<TcGoods>();
			if (channels != null) {
				for (TcGoods grp : channels) {
					if (grp != null) {
						if(!TextUtils.isEmpty(grp.getSyncID())){
							if(grp.getSyncID().startsWith(DC_SYNC)){
								result.add(grp);
							}
						}						
					}
				}
			}
		} 
		
		return result;		
	}
	
	public void setChannels(ArrayList<TcGoods> channels) {
		this.channels = channels;
	}

}
