/*
 * Models one channel with its contact numbers, a Y/N EPG flag, CDN and live page URLs and an
 * optional list of MultiChannel variants that apply only between an HHmm start and end time.
 * getCurrentChannel looks at the first variant. When the device clock is inside that variant's
 * window, it copies this channel's base fields into the variant and returns it instead of this
 * object. isSupportHD and isHDDMBChannel combine the CDN URL with a tuned DMBChannel's service id
 * to decide whether HD playback applies. isEpgSupport and isEpg read the EPG string by different
 * rules, so check which one a caller uses.
 */
package com.tordenix.android.dmb.core.model;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * V-DMB 채널
 */
public class Channel {

    private static final String NO = "N";
    private static final String YES = "Y";

    /**
     * Starts as "N", so a channel whose flag is never set reports no EPG from both isEpgSupport
     * and isEpg.
     */
    private String epg_supt_yn = NO;
    /**
     * May be null; getCdnUrl hides that as an empty string, while isSupportHD and toString read
     * the raw field.
     */
    private String cdnUrl;
    private int index;
    private String hmshp_ord_tel;
    private String hmshp_help_tel;
    private String service_id;
    private String channel_state;
    private String channel_grp;
    private String icon_img;
    private int order;
    private ArrayList<MultiChannel> multi_channel;
    private String liveUrl;
    private String live_url;
    private int type;
    private String thumnailUrl;
    private String chName;
    private String syncID;

    public Channel() {
        super();
    }

    /**
     * Copies only the name and sync id from the tuned channel; every other field keeps its
     * default, such as "N" for the EPG flag and 0 for type.
     */
    public Channel(DMBChannel dmbChannel) {
        super();
        this.chName = dmbChannel.getChannelName();
        this.syncID = dmbChannel.getSyncId();
    }

    /**
     * The single string goes into syncID when the flag is true and into chName otherwise, so the
     * other field stays null; Channel(true, "CH06") has syncID "CH06" and no name.
     */
    public Channel(boolean mIsSyncId, String mChName) {
        if (mIsSyncId) {
            this.syncID = mChName;
        } else {
            this.chName = mChName;
        }
    }

    public String getHmshp_ord_tel() {
        return hmshp_ord_tel;
    }

    public void setHmshp_ord_tel(String hmshp_ord_tel) {
        this.hmshp_ord_tel = hmshp_ord_tel;
    }

    public String getHmshp_help_tel() {
        return hmshp_help_tel;
    }

    public void setHmshp_help_tel(String hmshp_help_tel) {
        this.hmshp_help_tel = hmshp_help_tel;
    }

    public String getEpg_supt_yn() {
        return epg_supt_yn;
    }

    public void setEpg_supt_yn(String epg_supt_yn) {
        this.epg_supt_yn = epg_supt_yn;
    }

    /**
     * True only for exactly "Y".
     */
    public boolean isEpgSupport() {
        return epg_supt_yn != null && epg_supt_yn.equals(YES);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCdnUrl() {
        return cdnUrl == null ? "" : cdnUrl;
    }

    public void setCdnUrl(String mCdnUrl) {
        this.cdnUrl = mCdnUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String mLiveUrl) {
        this.liveUrl = mLiveUrl;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int mType) {
        this.type = mType;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String mChName) {
        this.chName = mChName;
    }

    public String getThumnailUrl() {
        return thumnailUrl;
    }

    public void setThumnailUrl(String mThumnailUrl) {
        this.thumnailUrl = mThumnailUrl;
    }

    public String getSyncID() {
        return syncID;
    }

    public void setSyncID(String mSyncID) {
        this.syncID = mSyncID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIcon_img() {
        return icon_img;
    }

    public void setIcon_img(String icon_img) {
        this.icon_img = icon_img;
    }

    //멀티 채널일경우 채널 정보
    public ArrayList<MultiChannel> getMulti_channel() {
        return multi_channel;
    }

    public void setMulti_channel(ArrayList<MultiChannel> multi_channel) {
        this.multi_channel = multi_channel;
    }

    //홈쇼핑 채널 입니다.
    public boolean isHomeShoppingChannel() {
        // Type 4 is excluded outright; for any other type both the order and help numbers must be
        // non-null, though either may be empty.
        if (this.type == 4) {
            return false;
        } else {
            return !(this.getHmshp_help_tel() == null || this.getHmshp_ord_tel() == null);
        }
    }

    // 멀티채널 정보를 가지고 있습니다.
    public boolean isMultiChannelSupport() {
        return this.multi_channel != null && this.multi_channel.size() >= 0;
    }

    // 정해진 시간에 따라 멀티채널의 정보를 보여줍니다. (첫 번째 멀티채널만 확인)
    public Channel getCurrentChannel() {
        if (isMultiChannelSupport()) {
            Iterator<MultiChannel> iterator = multi_channel.iterator();
            // Only the first entry is examined; an empty list, or a first entry outside its
            // window, yields this channel itself.
            if (iterator.hasNext()) {
                MultiChannel multiChannel = iterator.next();
                if (multiChannel.isInSwitchIconTime()) {
                    // The base fields are filled from this channel before the variant is returned,
                    // and the same variant object is overwritten on every call.
                    multiChannel.setBaseChannel(this);
                    return multiChannel;
                }
            }
        }
        return this;
    }

    public boolean isMultiChannel(Channel channel) {
        // Checks the argument, not this object, so any Channel can classify another one.
        return channel instanceof Channel.MultiChannel;
    }

    //EPG 기능을 제공합니다.
    public boolean isEpg() {
        // True for any non-null value other than "N", so "Y", "" or an unexpected code all count
        // as EPG-capable.
        return this.epg_supt_yn != null && !epg_supt_yn.equals(NO);
    }

    public String getChannel_grp() {
        return channel_grp;
    }

    public void setChannel_grp(String channel_grp) {
        this.channel_grp = channel_grp;
    }

    public String getHompageUrl() {
        // Prefers liveUrl, then live_url, and falls back to the bundled asset page when both are
        // null or empty.
        if (!TextUtils.isEmpty(liveUrl)) {
            return liveUrl;
        } else {
            if (!TextUtils.isEmpty(live_url)) {
                return live_url;
            } else {
                return "file:///android_asset/index.html";
            }
        }
    }


    /**
     * Non-static inner class, so each instance is tied to an enclosing Channel; it inherits every
     * Channel field and adds the HHmm window.
     */
    public class MultiChannel extends Channel {

        private String start_hm;
        private String end_hm;

        /**
         * Copies CDN URL, group, EPG flag, index, order, sync id, thumbnail and type; name, phone
         * numbers, live URLs, icon, service id and state keep the variant's own values.
         */
        public void setBaseChannel(Channel baseChannel) {
            setCdnUrl(baseChannel.getCdnUrl());
            setChannel_grp(baseChannel.getChannel_grp());
            setEpg_supt_yn(baseChannel.getEpg_supt_yn());
            setIndex(baseChannel.getIndex());
            // With the list cleared, the variant reports no multichannel support, so
            // getCurrentChannel on it returns the variant itself.
            setMulti_channel(null);
            setOrder(baseChannel.getOrder());
            setSyncID(baseChannel.getSyncID());
            setThumnailUrl(baseChannel.getThumnailUrl());
            setType(baseChannel.getType());
        }

        public String getEnd_hm() {
            return end_hm;
        }

        public void setEnd_hm(String end_hm) {
            this.end_hm = end_hm;
        }

        public String getStart_hm() {
            return start_hm;
        }

        public void setStart_hm(String start_hm) {
            this.start_hm = start_hm;
        }

        public boolean isInSwitchIconTime() {
            // A missing or empty start or end means no window, so the base channel is shown.
            if (this.start_hm == null || this.end_hm == null) {
                return false;
            } else if (this.start_hm.equals("") || this.end_hm.equals("")) {
                return false;
            }

            Calendar nowTime = Calendar.getInstance();
            Calendar startEpg = getCalendar(this.start_hm);
            Calendar endEpg = getCalendar(this.end_hm);

            // When start is earlier than end, the window lies within one day; for example 0900 to
            // 1800 matches 12:00 but not 20:00.
            if (startEpg.before(endEpg)) {
                return nowTime.after(startEpg) && nowTime.before(endEpg);
            } else {
                // 자정을 넘기는 구간
                endEpg = getCalendar(this.end_hm);
                startEpg = getCalendar(this.start_hm);
                // Otherwise the window wraps past midnight. With start 2200 and end 0200, 23:00 is
                // after both times and 01:00 is before both, so both match, while 12:00 is after
                // the end but before the start and does not.
                return ((nowTime.after(endEpg) && nowTime.after(startEpg))
                        || (nowTime.before(endEpg) && nowTime.before(startEpg)));
            }
        }

        // "HHmm" 형식의 문자열을 오늘 날짜의 시각으로 변환
        private Calendar getCalendar(String tiemstr) {
            // Builds today's date with the given hour and minute and zero seconds. The string
            // needs four leading digits, so "0930" gives 09:30, and anything shorter or
            // non-numeric makes substring or parseInt throw.
            Calendar calendar = Calendar.getInstance();
            String hour = tiemstr.substring(0, 2);
            String minute = tiemstr.substring(2, 4);
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
            calendar.set(Calendar.SECOND, 0);
            return calendar;
        }

        @Override
        public String toString() {
            // Unlike the outer toString, the fields run together with no separators, and the CDN
            // URL goes through getCdnUrl, so a null URL shows as empty.
            return "{index:" + getIndex()
                    + "cdnUrl:" + getCdnUrl()
                    + "epg_supt_yn:" + getEpg_supt_yn()
                    + "hmshp_ord_tel:" + getHmshp_ord_tel()
                    + "hmshp_help_tel:" + getHmshp_help_tel()
                    + "type:" + getType()
                    + "thumnailUrl:" + getThumnailUrl()
                    + "syncID:" + getSyncID()
                    + "order:" + getOrder()
                    + "channel_grp:" + getChannel_grp()
                    + "liveUrl:" + getLiveUrl()
                    + "chName:" + getChName()
                    + "end_hm:" + getEnd_hm()
                    + "start_hm:" + getStart_hm()
                    + "icon_img:" + getIcon_img()
                    + "}";

        }
    }

    @Override
    public String toString() {
        // Each field is followed by a newline; null fields print as "null" because the raw fields
        // are appended.
        StringBuilder string = new StringBuilder();
        string.append("{");
        string.append("index:").append(this.index).append("\n");
        string.append("cdnUrl:").append(this.cdnUrl).append("\n");
        string.append("epg_supt_yn:").append(this.epg_supt_yn).append("\n");
        string.append("hmshp_ord_tel:").append(this.hmshp_ord_tel).append("\n");
        string.append("hmshp_help_tel:").append(this.hmshp_help_tel).append("\n");
        string.append("type:").append(this.type).append("\n");
        string.append("thumnailUrl:").append(this.thumnailUrl).append("\n");
        string.append("syncID:").append(this.syncID).append("\n");
        string.append("order:").append(this.order).append("\n");
        string.append("channel_grp:").append(this.channel_grp).append("\n");
        string.append("liveUrl:").append(this.liveUrl).append("\n");
        string.append("chName:").append(this.chName).append("\n");
        string.append("syncID:").append(this.syncID).append("\n");
        // Variants are listed only when the list is non-empty, each printed through
        // MultiChannel.toString and wrapped in braces.
        if (this.multi_channel != null && this.multi_channel.size() > 0) {
            string.append("multi_channel:[").append("\n");
            for (MultiChannel channel : this.multi_channel) {
                string.append("{")
                        .append(channel)
                        .append("},").append("\n").append(" ");
            }
            string.append("]");
        }
        string.append("}");
        return string.toString();
    }

    public String getService_id() {
        // Null is returned as "", the same way getCdnUrl does.
        return service_id == null ? "" : service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }


    public boolean isHDDMBChannel(DMBChannel dmbChannel) {
        boolean mIsHdDmbChannel = false;
        // Without a CDN URL or a tuned channel, the result is false whatever the sync id.
        if (this.isSupportHD() && dmbChannel != null) {
            // For sync ids CH06 and CH07, the tuned service id must equal one specific value each;
            // any other sync id with a CDN URL counts as HD.
            if ("CH06".equals(this.syncID)) {
                mIsHdDmbChannel = "4057990210".equals(dmbChannel.getServiceId());
            } else if ("CH07".equals(this.syncID)) {
                mIsHdDmbChannel = "4057990209".equals(dmbChannel.getServiceId());
            } else {
                mIsHdDmbChannel = true;
            }
        }
        return mIsHdDmbChannel;
    }

    public boolean isSupportHD() {
        return isSupportHD(false);
    }

    public boolean isSupportHD(boolean isCheckUrl) {
        boolean bResult = false;
        try {
            // A null, empty or whitespace-only CDN URL never supports HD; for example "  " trims
            // to "".
            if (this.cdnUrl != null && !this.cdnUrl.trim().equals("")) {
                if (isCheckUrl) {
                    // The URL is built only to validate it and is then discarded; a
                    // MalformedURLException leaves the result false.
                    new URL(this.cdnUrl);
                }
                bResult = true;
            }
        } catch (MalformedURLException e) {
            // 잘못된 URL이면 HD 미지원
        }
        return bResult;
    }

    public String getChannel_state() {
        return channel_state;
    }

    public void setChannel_state(String channel_state) {
        this.channel_state = channel_state;
    }
}
