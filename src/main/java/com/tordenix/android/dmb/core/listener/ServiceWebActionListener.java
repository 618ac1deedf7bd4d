/*
 * Single callback whose type takes one of three action codes, 0 to 2, with current, more and obj
 * as data.
 */
package com.tordenix.android.dmb.core.listener;

public interface ServiceWebActionListener {

    // onServiceAction 의 type 값
    public static final int SERVICE_WEB_ACTION_PAGE_SELECTED = 0x00;
    public static final int SERVICE_WEB_ACTION_PAGE_HOME           = 0x01;
    public static final int SERVICE_WEB_ACTION_FULLSCREEN      = 0x02;

    void onServiceAction( int type, int current, int more, Object obj );

}
