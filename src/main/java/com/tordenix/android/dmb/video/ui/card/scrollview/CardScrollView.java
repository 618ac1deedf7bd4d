/*
 * Hosts a horizontal, paged row of cards inside one LinearLayout that it creates itself. Product
 * cards are built from JSON by addProductCard, and a search card by addSearchCard; both are added
 * through addPage. On each measure pass every card is resized to the size from VideoLayoutManager
 * and given margins that centre the first card. When a touch is released, the view snaps to a card
 * index kept in mScrolIndex. addPageNavi then redraws the dots in the group given to setNaviGroup
 * and reports the current card once through its listener. Reported cards are tracked by product ID
 * until removeAllCards resets everything.
 */
package com.tordenix.android.dmb.video.ui.card.scrollview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.APIEventListener;
import com.tordenix.android.dmb.video.core.VideoLayoutManager;
import com.tordenix.android.dmb.video.ui.card.cards.CardProductBrand;
import com.tordenix.android.dmb.video.ui.card.cards.CardProductGoods;
import com.tordenix.android.dmb.video.ui.card.cards.CardProductInformation;
import com.tordenix.android.dmb.video.ui.card.cards.CardSearch;
import com.tordenix.android.dmb.video.ui.card.cards.core.CardAbstract;
import com.tordenix.android.dmb.video.ui.card.cards.core.CardProductAbstract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardScrollView extends HorizontalScrollView {

	private String TAG = CardScrollView.class.getSimpleName();
	/**
	 * This is the only direct child and every card is added to it, so a child index is also the
	 * page index used by mScrolIndex and the dots.
	 */
	private LinearLayout mContents;
	private static String TYPE = "type";

	/**
	 * Scroll offset at the last ACTION_DOWN, compared with the offset at ACTION_UP to decide
	 * whether the drag moved to another card.
	 */
	private int mScrollXActionDown = 0;
	
	/**
	 * Product IDs already reported as impressed. The list is created lazily and dropped by
	 * removeAllCards, so a fresh set of cards is reported again.
	 */
	private ArrayList<String> mImpressedCalled;
	/**
	 * Index of the card the view snaps to. It is clamped to the child range on each release and
	 * reset to 0 by removeAllCards.
	 */
	private int mScrolIndex = 0;
	/**
	 * Container for the page dots. While it is null, addPageNavi skips the dots but still runs the
	 * impression check.
	 */
	private ViewGroup mNaviGroup;

	public CardScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContents = new LinearLayout(context);
		// Wrap-content width lets the row grow past the screen, which gives the scroll view
		// something to scroll.
		mContents.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(mContents); 
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	public void setNaviGroup(ViewGroup viewGroup) {
		mNaviGroup = viewGroup;
	}

	@Override  
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// Margins are set before measuring so the new sizes take effect in this same pass.
		setCardMargin();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	}    

	private void setCardMargin() {
		LogUtils.LOGD(TAG, "setCardMargin");
		try {
			LinearLayout.LayoutParams plControl;
			View tmp;
			int len = mContents.getChildCount();
			for (int i = 0; i < len; i++) {
				tmp = mContents.getChildAt(i);
				if(tmp instanceof CardAbstract) { 
					// New params are created on each pass, so margins from an earlier pass are
					// dropped before they are set again below.
					tmp.setLayoutParams(new LinearLayout.LayoutParams(VideoLayoutManager.getInstance().getCardWidth(), 
							VideoLayoutManager.getInstance().getCardHeight()));

					plControl = ((LinearLayout.LayoutParams)tmp.getLayoutParams());
					Resources resources = getResources();
					DisplayMetrics metrics = resources.getDisplayMetrics();
					float px = VideoLayoutManager.getInstance().getCardWidth();

					if(((CardAbstract)tmp).getType().equals(CardAbstract.TYPE_CARD_SEARCH)) {
						// The search card gets only a right margin of half the spare screen width.
						// For example, a 1080 px screen with 900 px cards gives (1080 - 900) / 2 =
						// 90 px.
						plControl.rightMargin = (((int) (metrics.widthPixels - px))  / 2);
					} else {
						// The first card gets the same half-gap on its left so it starts centred.
						// Every non-search card keeps getCardPadding on its right, the same gap
						// that dispatchTouchEvent adds to the card width for its page stride.
						if(i == 0) {
							plControl.leftMargin = (((int) (metrics.widthPixels - px))  / 2); // 좌측 여백, 
							plControl.rightMargin = VideoLayoutManager.getInstance().getCardPadding();
						} else {
							plControl.rightMargin = VideoLayoutManager.getInstance().getCardPadding();
						}
						tmp.setLayoutParams(plControl);
					}
				}
			}
		} catch(Exception e) {
			// Any failure is logged, and the measure pass goes on with whatever params were
			// already set.
			LogUtils.LOGE(TAG,"",e);
		}
	}  

	@Override
	protected float getLeftFadingEdgeStrength() {
		// Reports zero strength so no fading edge is drawn on the left; the right side below does
		// the same.
		return 0;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		return 0;
	}

	public void addPage(View view) {   
		mContents.addView(view);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		boolean result;
		// The scroll view handles the event first, so getScrollX below already includes this move.
		result = super.dispatchTouchEvent(ev);

		// Page stride in pixels: one card plus the gap after it, so card n starts at n * width.
		int width = VideoLayoutManager.getInstance().getCardWidth() + VideoLayoutManager.getInstance().getCardPadding();

		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			mScrollXActionDown = getScrollX();
		}
		if(ev.getAction() == MotionEvent.ACTION_UP) {
			// snap to the next / previous card once the drag exceeds a sixth of a card
			if(Math.abs(mScrollXActionDown - getScrollX()) > width/6) {
				// A negative difference means the view scrolled toward later cards. Example: with
				// width 960, a drag from 0 to 200 gives |0 - 200| = 200 > 160, so the index goes
				// up by one; a 100 px drag stays on the same card.
				if(mScrollXActionDown - getScrollX() < 0) {
					mScrolIndex++;
				} else {
					mScrolIndex--;
				}
			}
			// Clamps the index to 0..childCount-1. With no children, min yields -1 and max brings
			// it back to 0.
			mScrolIndex = Math.max(0, Math.min(mScrolIndex, mContents.getChildCount() - 1));
			// Snaps to the card's start even when the drag was too short to change page, so a
			// small drag springs back.
			smoothScrollTo(mScrolIndex * width, 0);
			if(checkImpressedCall()) {

			}

		}
		
		// This runs on every touch event, not only on release, so the dots are rebuilt during each
		// move.
		addPageNavi();
		return result;
	}

	/**
	 * Reports the card at mScrolIndex if it is not yet reported, then returns true.
	 * Otherwise it returns false.
	 */
	private boolean checkImpressedCall() {
		if(mContents != null) {
			int len = mContents.getChildCount();
			View tmp;
			int i = mScrolIndex;
			if (i >= 0 && i < len) {
				tmp = mContents.getChildAt(i);
				if(tmp instanceof CardAbstract) {
					CardAbstract card = (CardAbstract) tmp;
					String id = card.getProductID();
					if(!isImpressedCalled(id)) {
						// The ID is recorded before the listener runs, so a card whose listener is
						// null still counts as reported and is not tried again.
						addImpressedCalled(id);
						if(card.getApiEventListener() != null) {
							card.getApiEventListener().onCallImpressed(id);
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	private void addImpressedCalled(String impressed) {
		// Duplicates are skipped, so each ID appears at most once.
		if(mImpressedCalled == null) mImpressedCalled = new ArrayList<String>();
		if(!mImpressedCalled.contains(impressed)) {
			mImpressedCalled.add(impressed);
		}
	}

	private boolean isImpressedCalled(String impressed) {
		if(mImpressedCalled != null) {
			String im;
			for (int i = 0; i < mImpressedCalled.size(); i++) {
				im = mImpressedCalled.get(i);
				// A stored empty or null ID never matches here, so a card without an ID is
				// reported on every check.
				if(!TextUtils.isEmpty(im) && TextUtils.equals(im, impressed)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds one dot per card, and only when there are at least two cards. The dot at mScrolIndex
	 * is highlighted. It ends with an impression check, so each rebuild may report the current card.
	 */
	public void addPageNavi() {
		LogUtils.LOGD(TAG, "addPageNavi()");
		if(mNaviGroup != null) {
			mNaviGroup.removeAllViews();
			if(mContents != null && mContents.getChildCount() > 1) {
				for (int i = 0; i < mContents.getChildCount(); i++) {
					LayoutInflater lLayoutInflater =  (LayoutInflater) getContext()  
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
					View view = lLayoutInflater.inflate( R.layout.home_page_navi_item, null);
					// The dot at mScrolIndex gets the highlighted drawable and all others get the
					// plain one.
					view.findViewById(R.id.page_navi_navi_image).setBackgroundResource( mScrolIndex == i ? R.drawable.page_navi_f :  R.drawable.page_navi_n);
					mNaviGroup.addView(view);
				}
			}
		}
		checkImpressedCall();
	}
	
	public void onProductCardEvent(int event_id) {
		switch (event_id) {
		// Only event -111 is handled. It calls visibleReport(false) on the card at mScrolIndex;
		// other IDs do nothing.
		case -111:
			if(mContents != null) {
				((CardProductAbstract)mContents.getChildAt(mScrolIndex)).visibleReport(false);
			}
			break;
		}
	}


	public void addProductCard(Context context, JSONObject productData, APIEventListener apiEventListener) {
		LogUtils.LOGD(TAG, "addProductCard");
		try {

			// The type field picks the card class. An unknown type leaves card null, so nothing is
			// added.
			String type = productData.getString(TYPE);
			LogUtils.LOGD(TAG, "addProductCard type - " + type);
			CardProductAbstract card = null;
			if(type.equals(CardAbstract.TYPE_CARD_GOODS)) {
				// Goods cards need url, id, title, description, image.x2 and linkWord, and a
				// missing one throws before addPage, so a half-built card is never added.
				// adTypeWord and rating may be absent or null; in that case null is passed.
				card = new CardProductGoods(context);
				card.setApiEventListener(apiEventListener);
				card.setProductURL(productData.getString("url"));
				card.setProductID(productData.getString("id"));
				// title 
				card.addProductGoodsText(productData.getString("title"), productData.getString("description"));
				// ad type
				if(!productData.isNull("adTypeWord")) {
					card.addAdType(productData.getString("adTypeWord"));
				} else {
					card.addAdType(null);
				}
				// rating
				if(!productData.isNull("rating")) {
					card.addRating(productData.getString("rating"));
				} else {
					card.addRating(null);
				}

				String thumbURL = productData.getJSONObject("image").getString("x2");
				card.addThumb(type, thumbURL);
				// button 
				card.addButtonEvent(productData.getString("linkWord"));



			} else if(type.equals(CardAbstract.TYPE_CARD_INFORMATION)) {
				// Information cards read two extra text fields and have no ad type or rating.
				card = new CardProductInformation(context);
				card.setApiEventListener(apiEventListener);
				card.setProductURL(productData.getString("url"));
				card.setProductID(productData.getString("id"));

				// title 
				card.addProductInformationText(productData.getString("title"), productData.getString("informationA"), productData.getString("informationB"));
				// thumb 
				String thumbURL = productData.getJSONObject("image").getString("x2");
				card.addThumb(type, thumbURL);
				// button 
				card.addButtonEvent(productData.getString("linkWord"));
			} else if(type.equals(CardAbstract.TYPE_CARD_BRAND)) {
				// Brand cards carry only url, id and an image nested one level deeper under
				// ratio2, with no text or button.
				card = new CardProductBrand(context);
				card.setApiEventListener(apiEventListener);
				card.setProductURL(productData.getString("url"));
				card.setProductID(productData.getString("id"));
				// thumb 
				String thumbURL = productData.getJSONObject("image").getJSONObject("ratio2").getString("x2");
				card.addThumb(type, thumbURL);
			}


			if(card!= null) {
				addPage(card);
			}

		} catch(JSONException e){
			LogUtils.LOGE(TAG,"",e);
		} catch (Exception e) {
			LogUtils.LOGE(TAG,"",e);
		}
	}
	
	public void addSearchCard(Context context,JSONArray searchAry, JSONArray tagsStr) {
		LogUtils.LOGD(TAG, "addSearchCard");
		// No listener or product ID is set here, unlike the product cards.
		CardSearch card = new CardSearch(context);
		card.setData(searchAry, tagsStr);

		addPage(card);
	}

	

	public void removeAllCards() {
		int len = mContents.getChildCount(), index;
		// Walks backward so each removal leaves the indexes still to visit unchanged. Each card's
		// clear runs before the card is detached.
		for (index = len - 1; index >= 0; index--) {
			View child = mContents.getChildAt(index);
			LogUtils.LOGD(TAG, "removePoint" + child);
			((CardAbstract)child).clear();
			mContents.removeView(child);
		}
		mScrolIndex = 0;
		// Jumps back to the first page with no animation, matching the reset index.
		scrollTo(0, 0);
		
		// impressed called init
		if(mImpressedCalled != null) {
			// Forgetting the reported IDs lets the same products be reported again when cards are
			// added next time.
			mImpressedCalled.clear();
			mImpressedCalled = null;
		}
	}

}
