/*
 * Holds a Dable ad response as plain fields filled by Gson; the outer object wraps one DableData
 * record, which is read back only through getters.
 */
package com.tordenix.android.dmb.ads.dable;

/**
 * 다블 광고 응답 (Gson)
 */
public class DableBanner {

    /**
     * Field names match the JSON keys, so a renamed field stays null after parsing.
     */
    private DableData dabledata;

    public DableData getDabledata() {
        return dabledata;
    }

    /**
     * 광고 한 건
     */
    public static class DableData {
        private String content_id;
        private String title;
        private String publisher;
        private String thumbnail;
        private String link;
        private String exposelog_link;

        public String getContent_id() {
            return content_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getLink() {
            return link;
        }

        public String getExposelog_link() {
            return exposelog_link;
        }

        @Override
        public String toString() {
            // Only the id and title appear in log output.
            return "DableData content_id : " + content_id + ", title : " + title;
        }
    }
}
