/*
 * Describes one CC channel by its name, id and group id.
 */
package com.tordenix.android.dmb.core.model;

@SuppressWarnings("unused")
public class CCChannels {

    private String cc_channel_name;
    private String cc_channel_id;
    private String cc_group_id;

    /**
     * A null name reads as the literal "TEST", while an empty string is returned unchanged. The id
     * and group id have no such fallback.
     */
    public String getCc_channel_name() {
        return cc_channel_name == null ? "TEST" : cc_channel_name;
    }

    public void setCc_channel_name(String cc_channel_name) {
        this.cc_channel_name = cc_channel_name;
    }

    public String getCc_channel_id() {
        return cc_channel_id;
    }

    public void setCc_channel_id(String cc_channel_id) {
        this.cc_channel_id = cc_channel_id;
    }

    public String getCc_group_id() {
        return cc_group_id;
    }

    public void setCc_group_id(String cc_group_id) {
        this.cc_group_id = cc_group_id;
    }
}
