/*
 * Carries the full record for one content item as flat string fields: group, channel and program
 * ids and names, video URLs, timing, broadcast details, cast, story and dates. Every field is a
 * string, so callers must convert values such as video_time or total_frame themselves. Two members
 * add behavior beyond plain access: isAmount_active reads the amount_active text as a boolean, and
 * getContents turns the record into a CCContents object through Gson.
 */
package com.tordenix.android.dmb.network.model;

import com.google.gson.Gson;
import com.tordenix.android.dmb.core.model.CCContents;

public class CcContentInfoResponse extends AbstractResponse {

	private String cc_group_id;

	private String cc_group_name;

	private String cc_channel_id;

	private String cc_channel_name;

	private String cc_program_id;

	private String cc_program_name;

	private String content_id;

	private String content_name;

	private String tms;

	private String content_type;

	/**
	 * Kept as the raw text received; unlike amount_active, no helper here turns it into a boolean.
	 */
	private String recommand_yn;

	private String video_poster_url;

	private String video_url;

	private String video_time;

	private String total_frame;

	private String video_rate;

	private String broadcast_dt;

	private String broadcast_rate;

	private String actor;

	private String story;

	private String c_dt;

	private String upload_dt;

	private String cc_group_id2;

	/**
	 * Raw text; isAmount_active below gives its boolean reading.
	 */
	private String amount_active;

	public String getCc_group_id() {
		return cc_group_id;
	}

	public void setCc_group_id(String cc_group_id) {
		this.cc_group_id = cc_group_id;
	}

	public String getCc_group_name() {
		return cc_group_name;
	}

	public void setCc_group_name(String cc_group_name) {
		this.cc_group_name = cc_group_name;
	}

	public String getCc_channel_id() {
		return cc_channel_id;
	}

	public void setCc_channel_id(String cc_channel_id) {
		this.cc_channel_id = cc_channel_id;
	}

	public String getCc_channel_name() {
		return cc_channel_name;
	}

	public void setCc_channel_name(String cc_channel_name) {
		this.cc_channel_name = cc_channel_name;
	}

	public String getCc_program_id() {
		return cc_program_id;
	}

	public void setCc_program_id(String cc_program_id) {
		this.cc_program_id = cc_program_id;
	}

	public String getCc_program_name() {
		return cc_program_name;
	}

	public void setCc_program_name(String cc_program_name) {
		this.cc_program_name = cc_program_name;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getContent_name() {
		return content_name;
	}

	public void setContent_name(String content_name) {
		this.content_name = content_name;
	}

	public String getTms() {
		return tms;
	}

	public void setTms(String tms) {
		this.tms = tms;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getRecommand_yn() {
		return recommand_yn;
	}

	public void setRecommand_yn(String recommand_yn) {
		this.recommand_yn = recommand_yn;
	}

	public String getVideo_poster_url() {
		return video_poster_url;
	}

	public void setVideo_poster_url(String video_poster_url) {
		this.video_poster_url = video_poster_url;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public String getTotal_frame() {
		return total_frame;
	}

	public void setTotal_frame(String total_frame) {
		this.total_frame = total_frame;
	}

	public String getVideo_rate() {
		return video_rate;
	}

	public void setVideo_rate(String video_rate) {
		this.video_rate = video_rate;
	}

	public String getBroadcast_dt() {
		return broadcast_dt;
	}

	public void setBroadcast_dt(String broadcast_dt) {
		this.broadcast_dt = broadcast_dt;
	}

	public String getBroadcast_rate() {
		return broadcast_rate;
	}

	public void setBroadcast_rate(String broadcast_rate) {
		this.broadcast_rate = broadcast_rate;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getStory() {
		return story;
	}

	public void setStory(String story) {
		this.story = story;
	}

	public String getC_dt() {
		return c_dt;
	}

	public void setC_dt(String c_dt) {
		this.c_dt = c_dt;
	}

	public String getUpload_dt() {
		return upload_dt;
	}

	public void setUpload_dt(String upload_dt) {
		this.upload_dt = upload_dt;
	}

	public String getCc_group_id2() {
		return cc_group_id2;
	}

	public void setCc_group_id2(String cc_group_id2) {
		this.cc_group_id2 = cc_group_id2;
	}

	public String getAmount_active() {
		return amount_active;
	}

	public void setAmount_active(String amount_active) {
		this.amount_active = amount_active;
	}

	/**
	 * Only the exact lowercase text "true" yields true; null, "TRUE", "Y" or "1" all yield false,
	 * while getAmount_active still returns the raw string.
	 */
	public boolean isAmount_active() {
		return "true".equals(amount_active);
	}

	/**
	 * Gson reads whatever this.toString() returns as JSON and maps it onto CCContents, so the
	 * result depends on that string being JSON whose names match CCContents fields. Names with no
	 * matching field are ignored by Gson. A new Gson is made and nothing is cached, so each call
	 * returns a separate object.
	 */
	public CCContents getContents() {
		Gson gson = new Gson();
		return gson.fromJson(this.toString(), CCContents.class);
	}

}
