/*
 * Groups CC channels under an id, a display order and a name, exposing the same values both as
 * public fields and through getters and setters.
 */
package com.tordenix.android.dmb.core.model;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class CCChannelGroups {

    /**
     * May be null, because neither constructor creates the list.
     */
    public ArrayList<CCChannels> cc_channels;
    public String cc_group_id;
    /**
     * The order value is held as a String, not a number.
     */
    public String cc_group_order;
    public String cc_group_name;

    public CCChannelGroups() {
    }

    /**
     * Sets only the name, leaving the id, the order and the channel list null.
     */
    public CCChannelGroups(String groupName) {
        cc_group_name = groupName;
    }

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

    public String getCc_group_order() {
        return cc_group_order;
    }

    public void setCc_group_order(String cc_group_order) {
        this.cc_group_order = cc_group_order;
    }

    public ArrayList<CCChannels> getCc_channels() {
        return cc_channels;
    }

    public void setCc_channels(ArrayList<CCChannels> cc_channels) {
        this.cc_channels = cc_channels;
    }
}
