/*
 * Shared behavior for product cards: methods fill text, thumbnail, ad-type and rating views found
 * by id in the subclass layout. They attach handlers that open mProductURL through an ACTION_VIEW
 * intent or report ban and share events to the APIEventListener. Handlers read the URL, ID, ad
 * type and listener at click time, so those may be set after wiring. addShare is the exception: it
 * attaches only if the listener is already set. addButtonEvent wires the detail, more and share
 * buttons in one call.
 */
package com.tordenix.android.dmb.video.ui.card.cards.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.net.DownloadImageTask;

public class CardProductAbstract extends CardAbstract
{
	private String TAG = CardProductAbstract.class.getSimpleName();
	private TextView mProductUrlTxt;
	
	public CardProductAbstract(Context context)
	{
		super(context);
	}

	public CardProductAbstract(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * A null label falls back to the default detail string; any other value, even empty, is shown
	 * as given.
	 */
	public void addButtonEvent(String sDetailBtn)
	{
		Button btnDetail = (Button)findViewById(R.id.product_detail_btn);
		if(sDetailBtn == null){
			btnDetail.setText(R.string.msg_btn_detail);
		}else{
			btnDetail.setText(sDetailBtn);
		}
		btnDetail.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mProductURL));
				getContext().startActivity(browserIntent);
			}
		});
		addMore();

		addShare();
	}
	
	
	
	/**
	 * Starts with the button row showing. Tapping more swaps in the report row and attaches or
	 * replaces the report handler, which sends the product ID through onClickBan when a listener
	 * exists.
	 */
	public void addMore(){
		visibleReport(false);
		findViewById(R.id.cc_card_btn_more).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				visibleReport(true);
				findViewById(R.id.cc_card_report_btn).setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if (mApiEventListener != null) {
							mApiEventListener.onClickBan(mProductID);
						}
					}
				});
			}
		});
	}
	
	public void addShare(){
		// findViewById returns null for an id the layout lacks, and that exception is only logged
		// here.
		try{
			if(mApiEventListener != null){
				findViewById(R.id.cc_card_btn_url).setOnClickListener(new OnClickListener()
				{	
					@Override
					public void onClick(View view)
					{
						mApiEventListener.onClickShare(mProductID);
					}
				});
			}
		}catch(Exception e){
			LogUtils.LOGE(TAG, "", e);
		}
	}

	/**
	 * The two rows are mutually exclusive: true shows the report row and hides the buttons, false
	 * does the reverse.
	 */
	public void visibleReport(boolean visible){
		findViewById(R.id.cc_card_btn_layout).setVisibility(visible ? View.GONE : View.VISIBLE);
		findViewById(R.id.cc_card_report_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * type is the passed parameter, not mType, and decides the click rules below.
	 */
	public void addThumb(final String type, String thumbURL)
	{
		LogUtils.LOGD(TAG, "addThumb -" + thumbURL);
		ImageView thumbImageView = (ImageView)findViewById(R.id.thumbImg);
		
		DownloadImageTask task = new DownloadImageTask(thumbImageView);
		task.execute(thumbURL);
		thumbImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rules in order: brand always opens the URL. Otherwise an open report row is
				// closed instead of navigating. Otherwise the URL opens unless the type is goods
				// and mAdType is null or empty.
				if(TextUtils.equals(type, TYPE_CARD_BRAND)){
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mProductURL));
					getContext().startActivity(browserIntent);
				}else if(findViewById(R.id.cc_card_report_layout).getVisibility() == View.VISIBLE){
					visibleReport(false);
				}else{
					// goods cards without an ad type don't open the link
					if(!(TextUtils.equals(type, TYPE_CARD_GOODS) && TextUtils.isEmpty(mAdType))){
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mProductURL));
						getContext().startActivity(browserIntent);
					}
				}
			}
		});
	}

	public void addProductGoodsText(String titleName, String descName)
	{
		TextView titleTextView = (TextView)findViewById(R.id.product_detail_title_text);
		TextView descTextView = (TextView)findViewById(R.id.product_desc_text);
		titleTextView.setText(titleName);
		descTextView.setText(descName);
		
	}

	public void addProductInformationText(String titleName, String informationA, String informationB)
	{
		TextView titleTextView = (TextView)findViewById(R.id.product_detail_title_text);
		TextView infoATextView = (TextView)findViewById(R.id.product_information_a_text);
		TextView infoBTextView = (TextView)findViewById(R.id.product_information_b_text);
		titleTextView.setText(titleName);
		infoATextView.setText(informationA);
		infoBTextView.setText(informationB);
	}

	public void addAdType(String adType)
	{
		LogUtils.LOGD(TAG, "addAdType -" + adType);
		// Stored for the thumbnail rule. A null or empty value hides the label, the share button
		// and the detail button instead of showing text.
		mAdType = adType; 
		TextView adTypeTextView = (TextView)findViewById(R.id.product_ad_type_txt);
		if(!TextUtils.isEmpty(adType)){
			adTypeTextView.setText(adType);
		}else{
			adTypeTextView.setVisibility(View.GONE);
			findViewById(R.id.cc_card_btn_url).setVisibility(View.GONE);
			findViewById(R.id.product_detail_btn).setVisibility(View.GONE);
		}
	}

	public void addRating(String raing)
	{
		LogUtils.LOGD(TAG, "addRating -" + raing);
		TextView realTimeTextView = (TextView)findViewById(R.id.product_real_time_txt);
		// A null or empty value hides the label instead of showing blank text.
		if(!TextUtils.isEmpty(raing)){
			realTimeTextView.setText(raing);
		}else{
			realTimeTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets the product URL and ID that the click handlers read; type, ad type and listener keep
	 * their values.
	 */
	@Override
	public void clear()
	{
		if (mProductUrlTxt != null)
		{
			mProductUrlTxt.setText(null);
			mProductUrlTxt = null;
		}
		mProductURL = null;
		mProductID = null;
	}
}
