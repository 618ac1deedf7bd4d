/*
 * Reports a dialog click, with an event type of card (1) or info (2) and a click type, and returns
 * a string for a given type.
 */
package com.tordenix.android.dmb.videotag.ui.listener;

import java.util.Objects;

public interface IVideoTagEventListener {
    // Event Dispatcher ID
    public final static int VIDEO_TAG_EVENT_TYPE_CARD = 1;
    public final static int VIDEO_TAG_EVENT_TYPE_INFO = 2;
    
    public void onDialogClick(int eventType, int clickType, Objects object);

    public String getObject(int stringType);
}
