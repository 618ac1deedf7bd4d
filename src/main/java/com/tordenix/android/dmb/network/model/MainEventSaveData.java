package com.tordenix.android.dmb.network.model;

import java.util.ArrayList;

/**
 * The main-event popups already known to the app, kept in the preferences as JSON: for each event
 * seq the date it was last dismissed for the day ("" when never).
 */
public class MainEventSaveData {

    private ArrayList<MainEventSaveDataItem> items = new ArrayList<MainEventSaveDataItem>();

    public ArrayList<MainEventSaveDataItem> getItems() {
        return items;
    }

    public void addItems(MainEventSaveDataItem item) {
        if (items == null) {
            items = new ArrayList<MainEventSaveDataItem>();
        }
        items.add(item);
    }

    public class MainEventSaveDataItem {
        private String seq;

        private String date;

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
