/*
 * Base LinearLayout for every card. clear() does nothing here, and subclasses override it to
 * detach their click listeners.
 */
package com.tordenix.android.dmb.videotag.ui.card.cards.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardAbstract extends LinearLayout {
    public CardAbstract(Context context) {
        super(context);
    }

    public CardAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
    }
}
