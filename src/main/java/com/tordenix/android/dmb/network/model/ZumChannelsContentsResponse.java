package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;

/**
 * Zum channel list (zum_channels): the channels shown on the home screen, each by its number.
 */
public class ZumChannelsContentsResponse extends AbstractResponse {

    private static final long serialVersionUID = -2931712606353420871L;

    private ArrayList<ZumContents> contents;

    public ArrayList<ZumContents> getContents() {
        return contents;
    }

    public static class ZumContents {
        private String no;

        public String getNo() {
            return no;
        }
    }
}
