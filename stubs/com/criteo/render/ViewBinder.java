/*
 * Stand-in for the old Criteo ad SDK (com.criteo), which is not served. Only the members the app
 * calls; requestAd() reports "no ad" (onAdRequestFailed) through the listener the app set.
 */
package com.criteo.render;

public class ViewBinder {
    final int layoutId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
    }

    public static class Builder {
        private final int layoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder descriptionId(int id) {
            return this;
        }

        public Builder priceId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder privacyIconImageId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
