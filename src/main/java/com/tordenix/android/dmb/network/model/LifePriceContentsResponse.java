/*
 * Holds a program's content-list reply: program, group, day and start-time text, the CCContents
 * list, row and page totals kept as strings, and a poster URL. getPorgramContentDesc joins the
 * group name, broadcast day and start time into one schedule line. It uses a string resource as
 * the separator, which is why the caller must pass a Context.
 */
package com.tordenix.android.dmb.network.model;

import android.content.Context;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;

import java.util.ArrayList;

public class LifePriceContentsResponse extends AbstractResponse {
	private static final String TAG = "CcProgramContentsResponse";

	/** 프로그램 이름 */
	private String cc_program_name = null;

	/** 그룹 이름 */
	private String cc_group_name = null;	

	/** 방송 요일 */
	private String broadcast_day = null;	

	/** 시작 시각 */
	private String start_hm = null;	

	/** 콘텐츠 목록 */
	private ArrayList<CCContents> contents = new ArrayList<CCContents>();

	/** 전체 조회 개수(row 기준) */
	private String row_count = null;

	/** 전체 페이지 개수(row 기준) */
	private String page_count = null;
	
	/** 콘텐츠 대표 이미지 URL */
	private String program_poster_url = null;
	
	public LifePriceContentsResponse() {
	}

	public String getCc_program_name() {
		return cc_program_name;
	}

	public void setCc_program_name(String cc_program_name) {
		this.cc_program_name = cc_program_name;
	}

	public String getBroadcast_day() {
		return broadcast_day;
	}

	public void setBroadcast_day(String broadcast_day) {
		this.broadcast_day = broadcast_day;
	}

	/**
	 * Returns the live list, not a copy. The field starts as an empty list, so this is non-null
	 * unless setContents was given null.
	 */
	public ArrayList<CCContents> getContents() {
		return contents;
	}

	public void setContents(ArrayList<CCContents> contents) {
		this.contents = contents;
	}

	public String getRow_count() {
		return row_count;
	}

	public void setRow_count(String row_count) {
		this.row_count = row_count;
	}
	
	public String getPage_count() {
		return page_count;
	}
	
	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}
	
	public String getProgram_poster_url() {
		return program_poster_url;
	}
	
	public void setProgram_poster_url(String program_poster_url) {
		this.program_poster_url = program_poster_url;
	}

	/**
	 * Appends each part only when it is non-empty: first the group name, then the separator
	 * resource, the day and a trailing space, then start_hm. With group "G", day "MON" and start
	 * "0930" the result is "G" + separator + "MON 0930"; if all three are empty it returns "".
	 */
	public String getPorgramContentDesc(Context context) {
		String schdule = "";
		
		schdule += (!TextUtils.isEmpty(cc_group_name) ? cc_group_name 					: ""); 
		schdule += (!TextUtils.isEmpty(broadcast_day) ? (context.getString(R.string.msg_clip_contents_space) + broadcast_day + " ") : ""); 
		schdule += (!TextUtils.isEmpty(start_hm) 	  ? start_hm 							: ""); 
		
		return schdule;
	}	

	public static String getTAG() {
		return TAG;
	}
	
}
