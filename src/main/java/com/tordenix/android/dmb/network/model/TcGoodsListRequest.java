/*
 * Request for the T-Commerce goods list. It has no required fields, so checkValidate always passes
 * and invalidRequestParameterNames always returns null. The optional channel list goes into the
 * parameter map as the list object itself, and only when it is non-null, so an empty list is still
 * sent.
 */
package com.tordenix.android.dmb.network.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * T-Commerce 상품리스트 API 요청 파라미터 클래스
 *
 */
public class TcGoodsListRequest extends AbstractRequest {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = -821546012011225975L;
	

	public TcGoodsListRequest() {
	};
	
	/**
	 * The Context argument is not read; channel starts as null, just as with the no-argument
	 * constructor.
	 */
	public TcGoodsListRequest(Context context) {
		this.channel = null;
	};	
	
	private ArrayList<String> channel;	
	

	@Override
	public boolean checkValidate() {
		return true;
	}

	@Override
	public String invalidRequestParameterNames() {
		return null;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		HashMap<String, Object> parameterMap = new HashMap<String, Object>();
		
		if (channel != null) {
			parameterMap.put("channel", channel);
		}
				

		return parameterMap;
	}

	public ArrayList<String> getChannel() {
		return channel;
	}

	public void setChannel(ArrayList<String> channel) {
		this.channel = channel;
	}
	

}
