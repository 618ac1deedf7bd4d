/*
 * Information product card: each constructor inflates the portrait or landscape information layout
 * into this view and records the information type. addProductInformationText then fills it.
 */
package com.tordenix.android.dmb.video.ui.card.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.VideoLayoutManager;
import com.tordenix.android.dmb.video.ui.card.cards.core.CardProductAbstract;

public class CardProductInformation extends CardProductAbstract
{
	public CardProductInformation(Context context)
	{
		super(context);
		this.init(context);
	}

	public CardProductInformation(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init(context);
	}

	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The chosen layout must contain the title and both information text ids that the
		// inherited setters look up.
		if (VideoLayoutManager.getInstance().isPotrait()) {
			inflater.inflate(R.layout.card_product_information, this, true);
		} else {
			inflater.inflate(R.layout.card_product_information_land, this, true);
		}
		mType = TYPE_CARD_INFORMATION;
	}
}
