/*
 * Stand-in for the Cauly tracker SDK (com.fsn.cauly tracker, not served). Tracking is an ad
 * service: nothing is sent; the session calls the code makes are accepted.
 */
package com.fsn.cauly.tracker;

public class CaulyTrackerBuilder {

    private static final CaulyTrackerBuilder INSTANCE = new CaulyTrackerBuilder();

    public static CaulyTrackerBuilder getTrackerInstance() {
        return INSTANCE;
    }

    public void closeSession() {
    }
}
