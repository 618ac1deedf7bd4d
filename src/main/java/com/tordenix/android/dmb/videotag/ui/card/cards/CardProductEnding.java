/*
 * An ending product card that always inflates card_product_ending_horizontal. Unlike the other
 * product cards, it does not consult the card type in VideoTagLayoutManager. Its text and buttons
 * are filled through the inherited CardProductAbstract methods.
 */
package com.tordenix.android.dmb.videotag.ui.card.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardProductAbstract;

public class CardProductEnding extends CardProductAbstract {
    public CardProductEnding(Context context) {
        super(context);
        init(context);
    }

    public CardProductEnding(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LogUtils.LOGD("CardProductAlliance", "init CardProductAlliance");
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        infalInflater.inflate(R.layout.card_product_ending_horizontal, this, true);

    }

}
