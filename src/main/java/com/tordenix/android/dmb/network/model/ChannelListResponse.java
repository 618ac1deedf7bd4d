/*
 * Holds a channel list response: a version string, an icon URL and a list of Channel entries,
 * where each Channel may carry a list of MultiChannel entries. Most String setters trim their
 * input and keep null as null; setChannel_state and the list setters store their argument as
 * given. addChannel and addMutliChannel create their list on first use and ignore null, so a
 * response can be built one entry at a time without preparing the lists first.
 */
package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;
import java.util.List;

public class ChannelListResponse extends AbstractResponse {

	/**
	 * @uml.property  name="serialVersionUID"
	 */
	private static final long serialVersionUID = -844534898447084637L;

	/**
	 * One channel entry: identifiers, name, type, live, CDN and thumbnail URLs, ordering and phone
	 * fields, plus an optional multi_channel list that stays null until a list is set or the first
	 * entry is added.
	 */
	public static class Channel {

		/**
		 * @uml.property  name="index"
		 */
        private String index;
		/**
		 * @uml.property  name="syncID"
		 */
        private String syncID;
        /**
		 * @uml.property  name="chName"
		 */
        private String chName;
		/**
		 * @uml.property  name="type"
		 */
        private String type;

		/**
		 * @uml.property  name="liveUrl"
		 */
        private String liveUrl;

		/**
		 * @uml.property  name="cdnUrl"
		 */
        private String cdnUrl;

		/**
		 * @uml.property  name="thumnailUrl"
		 */
        private String thumnailUrl;

		/**
		 * @uml.property  name="epg_supt_yn"
		 */
        private String epg_supt_yn;

		/**
		 * @uml.property  name="order"
		 */
        private String order;

		/**
		 * @uml.property  name="hmshp_ord_tel"
		 */
        private String hmshp_ord_tel;

		/**
		 * @uml.property  name="hmshp_help_tel"
		 */
        private String hmshp_help_tel;

		/**
		 * @uml.property  name="service_id"
		 */
        private String service_id;

		/**
		 * @uml.property  name="channel_grp"
		 */
        private String channel_grp;

		/**
		 * @uml.property  name="channel_state"
		 */
		private String channel_state;

		public String getChannel_state() {
			return channel_state;
		}

		/**
		 * Unlike the other Channel setters, this one does not trim, so " A " is stored with its
		 * spaces.
		 */
		public void setChannel_state(String channel_state) {
			this.channel_state = channel_state;
		}

		public List<MultiChannel> getMulti_channel() {
			return multi_channel;
		}

		/**
		 * Stores the given list object itself, so later addMutliChannel calls append into that
		 * same list, and passing null makes the next add start a fresh list.
		 */
		public void setMulti_channel(List<MultiChannel> multi_channel) {
			this.multi_channel = multi_channel;
		}

		/**
		 * @uml.property  name="multi_channel"
		 */
        private List<MultiChannel> multi_channel;

        public String getIndex() {
            return index;
        }
        public void setIndex(String index) {
            // Trimming keeps null as null but turns a blank string into an empty one: " 3 "
            // becomes "3" and "   " becomes "". The same rule applies to every trimming setter in
            // this file.
            this.index = (index != null) ? index.trim() : null;
        }
        public String getSyncID() {
            return syncID;
        }
        public void setSyncID(String syncID) {
            this.syncID = (syncID != null) ? syncID.trim() : null;
        }
        public String getChName() {
            return chName;
        }
        public void setChName(String chName) {
            this.chName = (chName != null) ? chName.trim() : null;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = (type != null) ? type.trim() : null;
        }
        public String getLiveUrl() {
            return liveUrl;
        }
        public void setLiveUrl(String liveUrl) {
            this.liveUrl = (liveUrl != null) ? liveUrl.trim() : null;
        }
        public String getCdnUrl() {
            return cdnUrl;
        }
        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = (cdnUrl != null) ? cdnUrl.trim() : null;
        }
        public String getThumnailUrl() {
            return thumnailUrl;
        }
        public void setThumnailUrl(String thumnailUrl) {
            this.thumnailUrl = (thumnailUrl != null) ? thumnailUrl.trim() : null;
        }
        public String getEpg_supt_yn() {
            return epg_supt_yn;
        }
        public void setEpg_supt_yn(String epg_supt_yn) {
            this.epg_supt_yn = (epg_supt_yn != null) ? epg_supt_yn.trim() : null;
        }
        public String getOrder() {
            return order;
        }
        public void setOrder(String order) {
            this.order = (order != null) ? order.trim() : null;
        }
        public String getHmshp_ord_tel() {
            return hmshp_ord_tel;
        }
        public void setHmshp_ord_tel(String hmshp_ord_tel) {
            this.hmshp_ord_tel = (hmshp_ord_tel != null) ? hmshp_ord_tel.trim() : null;
        }
        public String getHmshp_help_tel() {
            return hmshp_help_tel;
        }
        public void setHmshp_help_tel(String hmshp_help_tel) {
            this.hmshp_help_tel = (hmshp_help_tel != null) ? hmshp_help_tel.trim() : null;
        }
        public String getService_id() {
            return service_id;
        }
        public void setService_id(String service_id) {
            this.service_id = (service_id != null) ? service_id.trim() : null;
        }
        public String getChannel_grp() {
            return channel_grp;
        }
        public void setChannel_grp(String channel_grp) {
            this.channel_grp = (channel_grp != null) ? channel_grp.trim() : null;
        }

        /**
         * Null entries are ignored. The list is created lazily on the first non-null add, and
         * entries keep the order in which they were added; duplicates are not checked, so adding
         * the same MultiChannel twice stores it twice.
         */
        public void addMutliChannel(MultiChannel mCh) {
        	if (mCh == null) {
        		return;
        	}
        	if (multi_channel == null) {
        		multi_channel = new ArrayList<MultiChannel>();
        	}
        	this.multi_channel.add(mCh);
        }
	}

	/**
	 * One entry of a channel's multi_channel list, with start_hm and end_hm strings, a name, an
	 * icon image, a live URL and two phone fields, each trimmed by its setter.
	 */
	public static class MultiChannel {

		/**
		 * @uml.property  name="start_hm"
		 */
        private String start_hm;

		/**
		 * @uml.property  name="end_hm"
		 */
        private String end_hm;

		/**
		 * @uml.property  name="chName"
		 */
        private String chName;

		/**
		 * @uml.property  name="icon_img"
		 */
        private String icon_img;

		/**
		 * @uml.property  name="live_url"
		 */
        private String live_url;

		/**
		 * @uml.property  name="hmshp_ord_tel"
		 */
        private String hmshp_ord_tel;

		/**
		 * @uml.property  name="hmshp_help_tel"
		 */
        private String hmshp_help_tel;
        public String getStart_hm() {
            return start_hm;
        }
        public void setStart_hm(String start_hm) {
            // start_hm and end_hm are kept as trimmed strings; nothing here parses them or checks
            // that start comes before end.
            this.start_hm = (start_hm != null) ? start_hm.trim() : null;
        }
        public String getEnd_hm() {
            return end_hm;
        }
        public void setEnd_hm(String end_hm) {
            this.end_hm = (end_hm != null) ? end_hm.trim() : null;
        }
        public String getChName() {
            return chName;
        }
        public void setChName(String chName) {
            this.chName = (chName != null) ? chName.trim() : null;
        }
        public String getIcon_img() {
            return icon_img;
        }
        public void setIcon_img(String icon_img) {
            this.icon_img = (icon_img != null) ? icon_img.trim() : null;
        }
        public String getLive_url() {
            return live_url;
        }
        public void setLive_url(String live_url) {
            this.live_url = (live_url != null) ? live_url.trim() : null;
        }
        public String getHmshp_ord_tel() {
            return hmshp_ord_tel;
        }
        public void setHmshp_ord_tel(String hmshp_ord_tel) {
            this.hmshp_ord_tel = (hmshp_ord_tel != null) ? hmshp_ord_tel.trim() : null;
        }
        public String getHmshp_help_tel() {
            return hmshp_help_tel;
        }
        public void setHmshp_help_tel(String hmshp_help_tel) {
            this.hmshp_help_tel = (hmshp_help_tel != null) ? hmshp_help_tel.trim() : null;
        }
		
	}

	/**
	 * @uml.property  name="ver"
	 */
	private String ver;

	/**
	 * @uml.property  name="icon_url"
	 */
	private String icon_url;

	/**
	 * Getter of the property <tt>icon_url</tt>
	 * 
	 * @return Returns the icon_url.
	 * @uml.property name="icon_url"
	 */
	public String getIcon_url() {
		return icon_url;
	}

	/**
	 * Setter of the property <tt>icon_url</tt>
	 * 
	 * @param icon_url
	 *            The icon_url to set.
	 * @uml.property name="icon_url"
	 */
	public void setIcon_url(String icon_url) {
		this.icon_url = (icon_url != null) ? icon_url.trim() : null;
	}

	/**
	 * Getter of the property <tt>ver</tt>
	 * 
	 * @return Returns the ver.
	 * @uml.property name="ver"
	 */
	public String getVer() {
		return ver;
	}

	/**
	 * Setter of the property <tt>ver</tt>
	 * 
	 * @param ver
	 *            The ver to set.
	 * @uml.property name="ver"
	 */
	public void setVer(String ver) {
		// ver is trimmed on set and stays null until set; no default is given, unlike the "0"
		// version defaults of the Cc responses.
		this.ver = (ver != null) ? ver.trim() : null;
	}

	/**
	 * @uml.property  name="channels"
	 */
	private List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        // Replaces the whole channel list with the given object without copying or trimming its
        // entries; addChannel then appends into this list, and a null here lets the next
        // addChannel create a new one.
        this.channels = channels;
    }

	/**
	 * Null channels are skipped, so adding null neither creates the list nor changes it; for
	 * example addChannel(null) on a fresh response leaves getChannels returning null.
	 */
	public void addChannel(Channel ch) {
		if (ch == null) {
    		return;
    	}
		// Created on first use so a response built from nothing needs no setChannels call before
		// adding; the order of adds is kept and duplicates are not filtered.
		if (channels == null) {
			channels = new ArrayList<Channel>();
        }
		this.channels.add(ch);
	}
}
