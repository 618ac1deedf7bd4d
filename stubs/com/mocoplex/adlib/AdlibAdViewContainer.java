/*
 * Stand-in for the Adlib (mocoplex) ad SDK, which is not served. Only the members the app calls;
 * every request reports "no ad" to the Handler or listener the app set.
 */
package com.mocoplex.adlib;

import android.content.Context;
import android.widget.FrameLayout;

public class AdlibAdViewContainer extends FrameLayout {
    public AdlibAdViewContainer(Context context) {
        super(context);
    }
}
