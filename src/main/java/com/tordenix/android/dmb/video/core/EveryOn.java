package com.tordenix.android.dmb.video.core;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One EveryOn channel of the ev server's channel_list answer: its number, name, current programme
 * (epg) and stream URL. A list may also hold an AD placeholder row (content_type "AD").
 */
public class EveryOn implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum CONTENT_TYPE {
		AD("AD"); // 광고

		private final String mType;

		CONTENT_TYPE(String _type) {
			mType = _type;
		}

		public String getType() {
			return mType;
		}
	}

	private String no;
	private String name;
	private String epg;
	private String url;
	private String content_type;

	public String getNo() {
		return no;
	}

	public String getName() {
		return name;
	}

	public String getEpg() {
		return epg;
	}

	public String getUrl() {
		return url;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public boolean isContentsType(CONTENT_TYPE type) {
		return content_type != null && TextUtils.equals(content_type, type.getType());
	}
}
