/*
 * A product card for brand content that only inflates its layout. The shared VideoTagLayoutManager
 * card type decides which one: 0 gives card_product_brand, any other value gives
 * card_product_brand_horizontal. Buttons, text and thumbnail are then set through the inherited
 * CardProductAbstract methods, which look up ids inside this inflated layout.
 */
package com.tordenix.android.dmb.videotag.ui.card.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardProductAbstract;

// 광고
public class CardProductBrand extends CardProductAbstract {
    public CardProductBrand(Context context) {
        super(context);
        init(context);
    }

    public CardProductBrand(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LogUtils.LOGD("CardProductBrand", "init CardProductBrand");
        LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (VideoTagLayoutManager.getInstance().getCardType() == 0) {
            infalInflater.inflate(R.layout.card_product_brand, this, true);
        } else {
            infalInflater.inflate(R.layout.card_product_brand_horizontal, this, true);
        }
    }
}
