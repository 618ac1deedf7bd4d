/*
 * A general product card that only inflates its layout. Card type 0 from VideoTagLayoutManager
 * selects card_product_common, and any other value selects card_product_common_horizontal. Content
 * and buttons are set afterwards through the inherited CardProductAbstract methods, which find
 * their views inside this layout.
 */
package com.tordenix.android.dmb.videotag.ui.card.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardProductAbstract;

public class CardProductCommon extends CardProductAbstract {
    private String productType = "";

    public CardProductCommon(Context context) {
        super(context);
        init(context);
    }

    public CardProductCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (VideoTagLayoutManager.getInstance().getCardType() == 0) {
            infalInflater.inflate(R.layout.card_product_common, this, true);
        } else {
            infalInflater.inflate(R.layout.card_product_common_horizontal, this, true);
        }
    }

}
