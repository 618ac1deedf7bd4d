package com.tordenix.android.dmb.video.core;

import android.text.TextUtils;

/**
 * One EveryOn channel of the ev channel_list: its number, name, current program (epg) and stream
 * url. A list entry may also stand for an ad slot (content type AD).
 */
public class EveryOn {

    public enum CONTENT_TYPE {
        AD("AD");

        private final String mType;

        CONTENT_TYPE(String type) {
            mType = type;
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
