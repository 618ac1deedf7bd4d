/*
 * Holds the values for one playback log entry, namely channel id, content id, uuid, play point,
 * play time and request date, all as strings, and exposes them as a parameter map.
 */
package com.tordenix.android.dmb.network.model;

import java.util.HashMap;

public class CcContentLogRequest extends AbstractRequest {

	private static final long serialVersionUID = -6079719656304946655L;

	private String cc_channel_id;

	private String content_id;

	private String uuid;

	private String play_point;

	private String play_time;

	private String request_date;

	public String getCc_channel_id() {
		return cc_channel_id;
	}

	public void setCc_channel_id(String cc_channel_id) {
		this.cc_channel_id = cc_channel_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPlay_point() {
		return play_point;
	}

	public void setPlay_point(String play_point) {
		this.play_point = play_point;
	}

	public String getPlay_time() {
		return play_time;
	}

	public void setPlay_time(String play_time) {
		this.play_time = play_time;
	}

	public String getRequest_date() {
		return request_date;
	}

	public void setRequest_date(String request_date) {
		this.request_date = request_date;
	}

	@Override
	public HashMap<String, Object> getRequestParameterMap() {
		// Each of the six fields is added only when non-null, so the map holds zero to six
		// entries. With only content_id and uuid set, it has exactly those two keys; there are no
		// int fields here, so nothing is added with a default value.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (cc_channel_id != null) {
			map.put("cc_channel_id", cc_channel_id);
		}

		if (content_id != null) {
			map.put("content_id", content_id);
		}

		if (uuid != null) {
			map.put("uuid", uuid);
		}

		if (play_point != null) {
			map.put("play_point", play_point);
		}

		if (play_time != null) {
			map.put("play_time", play_time);
		}

		if (request_date != null) {
			map.put("request_date", request_date);
		}

		return map;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	@Override
	public String invalidRequestParameterNames() {
		return null;
	}

	@Override
	public boolean checkValidate() {
		return true;
	}
}
