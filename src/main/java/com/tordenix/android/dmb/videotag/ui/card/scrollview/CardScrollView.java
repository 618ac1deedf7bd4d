/*
 * Shows product cards as a horizontal pager that moves at most one page per touch release.
 * dispatchTouchEvent records the scroll at touch-down and, on release, steps a page index when the
 * drag was long enough, clamps the index to the pages present and smooth-scrolls to it.
 * addProductCard picks a card class by the JSON "type" and adds a thumb, text and report according
 * to that type. addEndCard and addLastEmptySpace append more pages. removeAllCards clears them and
 * resets both the index and the scroll.
 */
package com.tordenix.android.dmb.videotag.ui.card.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.ui.card.cards.CardEnd;
import com.tordenix.android.dmb.videotag.ui.card.cards.CardProductAlliance;
import com.tordenix.android.dmb.videotag.ui.card.cards.CardProductBrand;
import com.tordenix.android.dmb.videotag.ui.card.cards.CardProductCommon;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardAbstract;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardProductAbstract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardScrollView  extends HorizontalScrollView {
    private String TAG = CardScrollView.class.getSimpleName();
    
    private LinearLayout mContents;
    /**
     * Scroll offset at the last ACTION_DOWN, compared against the offset at ACTION_UP.
     */
    private int mScrollXActionDown = 0;
    /**
     * Page currently snapped to; it changes by at most one per release and is reset by
     * removeAllCards.
     */
    private int mScrolIndex = 0;
    
    public CardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContents = new LinearLayout(context);
        mContents.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mContents);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }
    
    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // Each page is sized to the card width and height, and every page but the last gets a
        // right margin of the card padding.
        int len = mContents.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = mContents.getChildAt(i);
            child.setLayoutParams(new LinearLayout.LayoutParams(
                    VideoTagLayoutManager.getInstance().getCardWidth(),
                    VideoTagLayoutManager.getInstance().getCardHeight()));
            if (i != len-1) {
                LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) child.getLayoutParams();
                plControl.rightMargin = VideoTagLayoutManager.getInstance().getCardPadding();
                child.setLayoutParams(plControl);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected float getLeftFadingEdgeStrength() {
        return 0.0f;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 0.0f;
    }
    /**
     * 페이지 추가 
     * @param child
     */
    public void addPage(View child) {
        mContents.addView(child);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overriding dispatch rather than onTouchEvent lets the pager see the release even when a
        // card inside consumes the touch.
        boolean result = super.dispatchTouchEvent(ev);
        // Page stride, matching the spacing set in onMeasure.
        int width = VideoTagLayoutManager.getInstance().getCardWidth() + VideoTagLayoutManager.getInstance().getCardPadding();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mScrollXActionDown = getScrollX();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // With a stride of 600, the threshold is 100. A drag from 0 to 150 changes the page,
            // while a drag to 90 snaps back to the current page.
            if(Math.abs(mScrollXActionDown-getScrollX()) > width/6) { //카드 폭의 1/6보다 많이 이동 했을 경우에만 페이지가 이동 한다 
                // A negative difference means scrollX grew, so the next page is shown.
                if((mScrollXActionDown-getScrollX() < 0)) { //왼쪽
                    mScrolIndex += 1;
                } else {  //오른쪽
                    mScrolIndex -= 1;
                }
            }
            // Keeps the index within 0..childCount-1. With no children, min gives -1 and max lifts
            // it to 0.
            mScrolIndex = Math.max(0, Math.min(mScrolIndex, mContents.getChildCount() - 1));
            // Each release moves one page at most, so even a long fling lands only one page away.
            smoothScrollTo(mScrolIndex * width, 0);

        }
        return result;
    }

    /**
     * 상품 카드를 view에 붙인다 
     * @param data JSONObject
     */
    public void addProductCard(Context ctx, JSONObject data) {
        try {
        	// "A" builds an alliance card and "B" a brand card; any other type gets the common
        	// card. A missing key throws before addPage, so nothing is attached.
        	String productType = data.getString("type");	// A:제휴사 카드
        	CardProductAbstract card;
        	if(productType.equals("A")){
        		card = new CardProductAlliance(ctx);
        	}
        	else if(productType.equals("B")){
        		card = new CardProductBrand(ctx);
        	}
        	else {
        		card = new CardProductCommon(ctx);
        	}
        	
            card.productURL = data.getString("url");
            card.productName = data.getString("product_name");
            card.productID = data.getString("id");

            // For card type 0 the thumb is always product_img_920x. Otherwise types O, C, S and A
            // use product_img_460x, and all other types use product_img_w_900x.
            card.addThumb(productType.equals("O") ||
            				productType.equals("C") ||
            				productType.equals("S") ||
            				productType.equals("A") ?
                    VideoTagLayoutManager.getInstance().getCardType() == 0 ? data.getString("product_img_920x")
                    : data.getString("product_img_460x")
                	:
                	VideoTagLayoutManager.getInstance().getCardType() == 0 ? data.getString("product_img_920x")
                    		: data.getString("product_img_w_900x"),
                    data.getString("url")
                    );
            // Only types O, C, S and A get description and brand text; the brand label comes from
            // getProductTypeName.
            if(productType.equals("O") ||
    				productType.equals("C") ||
    				productType.equals("S") ||
    				productType.equals("A")){

                
	            card.addProductText(
	            		data.getString("desc"),
	            		getProductTypeName(productType, data.getString("brand_name")),
	            		data.getString("product_name"));
            }
            // The report element is added for O, C and S only, not for A.
            if(productType.equals("O") ||
    				productType.equals("C") ||
    				productType.equals("S"))
            {
            	card.addReport();
            }
            card.addButtonEvent(false, data.getString("conn_type"));
            addPage(card);
        } catch (JSONException e) {
            // Errors are only logged; the caller is not told and no page is added.
            LogUtils.LOGE(TAG, "error-" +e.getMessage());
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "" +e.getMessage());
        }
    }
    
    public void addEndCard(Context ctx, JSONArray mRecommendAry, String tcTitle) {
        LogUtils.LOGD(TAG, "CardScrollView - addEndCard");
        // The card gets the recommendation array and title as given; no JSON is read here, so no
        // exception is caught.
        CardEnd card = new CardEnd(ctx);
        card.setData(mRecommendAry, tcTitle);
        addPage(card);
    }
    
    public void addLastEmptySpace() {
        // Invisible filler, since alpha is zero; it still takes a full page slot in onMeasure.
        View lastPageSpace = new View(getContext());
        lastPageSpace.setBackgroundColor(0x00FF0000);
        addPage(lastPageSpace); //마지막 페이지 스페이스 
    }
    
    public void removeAllCards() {
        int len = mContents.getChildCount();
        // Removes from the last child down, so the indexes still to be visited stay valid.
        for(int cIndex=len -1; cIndex>=0; cIndex--){ 
            View v = mContents.getChildAt(cIndex);
            LogUtils.LOGD(TAG, "removePoint"+v);
            if (v instanceof CardAbstract) {
                ((CardAbstract)v).clear();
            }
            mContents.removeView(v);
        }
        // Resetting the index together with the scroll keeps the next release stepping from page
        // 0.
        mScrolIndex = 0;
        scrollTo(0, 0);
    }
    
    /**
     * Prefixes the brand name with a localized label and a space for types O, S and C. Any other
     * type, such as A, returns the brand name unchanged.
     */
    protected String getProductTypeName(String type, String brandName){
    	if(type.equals("O")){
    		brandName = getResources().getString(R.string.msg_card_type_o) + " " + brandName;
    	}
    	else if(type.equals("S")){
    		brandName = getResources().getString(R.string.msg_card_type_s) + " " + brandName;
    	}
    	else if(type.equals("C")){
    		brandName = getResources().getString(R.string.msg_card_type_c) + " " + brandName;
    	}
    	
    	return brandName;
    }
}
