/*
 * A product card for alliance content that only inflates its layout and leaves the filling to the
 * CardProductAbstract methods. Card type 0 in VideoTagLayoutManager picks card_product_alliance,
 * and any other value picks the _horizontal variant. The layout is attached to this view, so the
 * parent's findViewById calls work once construction finishes.
 */
package com.tordenix.android.dmb.videotag.ui.card.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardProductAbstract;

// 제휴 광고
public class CardProductAlliance extends CardProductAbstract {
    public CardProductAlliance(Context context) {
        super(context);
        init(context);
    }

    public CardProductAlliance(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LogUtils.LOGD("CardProductAlliance", "init CardProductAlliance");
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (VideoTagLayoutManager.getInstance().getCardType() == 0) {
            infalInflater.inflate(R.layout.card_product_alliance, this, true);
        } else {
            infalInflater.inflate(R.layout.card_product_alliance_horizontal, this, true);
        }
    }

}
