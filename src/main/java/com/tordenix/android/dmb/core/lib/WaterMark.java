/*
 * Holds a Resources object and an int array of resource IDs, and lets callers replace either one
 * through setters. The constructor and setResId keep the array reference as given.
 */
package com.tordenix.android.dmb.core.lib;

import android.content.res.Resources;

public class WaterMark {

    /**
     * These constants are the indexes 0, 1 and 2; nothing in this class reads them or checks the
     * length of resId.
     */
    public static final int RES_DRAWABLE_ID_320X240 = 0;
    public static final int RES_DRAWABLE_ID_640X480 = 1;
    public static final int RES_STRING_ID = 2;

    private Resources resources;
    private int[] resId;

    public WaterMark(Resources resources, int[] resId) {
        this.resources = resources;
        this.resId = resId;
    }

    public int[] getResId() {
        return resId;
    }

    public void setResId(int[] resId) {
        this.resId = resId;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

}
