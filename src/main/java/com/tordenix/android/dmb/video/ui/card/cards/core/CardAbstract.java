/*
 * Base view for every card: a LinearLayout holding the card's type string, product URL, product
 * ID, ad type and event listener. Subclasses set these in init or through the setters and read
 * them from their click handlers. clear is an empty hook for subclasses to override.
 */
package com.tordenix.android.dmb.video.ui.card.cards.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.video.core.APIEventListener;

public class CardAbstract extends LinearLayout
{
	/**
	 * Type strings compared with TextUtils.equals in the click logic.
	 */
	public static String TYPE_CARD_BRAND = "brand";
	public static String TYPE_CARD_PEOPLE = "people";
	public static String TYPE_CARD_GOODS = "goods";
	public static String TYPE_CARD_INFORMATION = "information";
	public static String TYPE_CARD_SEARCH = "search";
	
	/**
	 * Set by each subclass's init; stays null for a plain CardAbstract.
	 */
	protected String mType;
	protected String mProductURL;
	protected String mProductID;
	protected String mAdType;
	protected APIEventListener mApiEventListener;

	public void setApiEventListener(APIEventListener apiEventListener) {
		this.mApiEventListener = apiEventListener;
	}
	
	public APIEventListener getApiEventListener() {
		return mApiEventListener;
	}
	
	public CardAbstract(Context context)
	{
		super(context);
	}

	public CardAbstract(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public String getType()
	{
		return mType;
	}

	public void setProductURL(String productURL)
	{
		this.mProductURL = productURL;
	}
	
	public void setProductID(String productID){
		this.mProductID = productID;
	}
	
	public String getProductID(){
		return mProductID;
	}

	public void clear()
	{

	}
}
