/*
 * Shows ending cards as a horizontal row of pages that snaps to the nearest page when a touch is
 * released. Pages go into one inner LinearLayout, and onMeasure resizes every page to the ending
 * card size from VideoTagLayoutManager before each measure. addEndingCard builds a card from JSON,
 * addLastEmptySpace adds a transparent filler page, and removeAllCards clears every page and
 * scrolls back to the start. Every touch event is also reported to the optional listener.
 */
package com.tordenix.android.dmb.videotag.ui.card.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.ui.card.cards.CardProductEnding;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardAbstract;
import com.tordenix.android.dmb.videotag.ui.card.cards.core.CardProductAbstract;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTagCardEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class CardScrollEndView  extends HorizontalScrollView {
    /**
     * Log tag passed to LogUtils.
     */
    private String TAG = CardScrollEndView.class.getSimpleName();
    
    /**
     * Single direct child of the scroll view; every page is added here so the pages line up side
     * by side.
     */
    private LinearLayout mContents;
    /**
     * Optional; while null, touches are not reported.
     */
    private IVideoTagCardEventListener listener;
    
    public CardScrollEndView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Width wraps the content so the row can grow wider than the viewport and be scrolled.
        mContents = new LinearLayout(context);
        mContents.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mContents);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }
    
    public void setListener(IVideoTagCardEventListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // Layout params are replaced on every measure pass, so page sizes follow the current
        // layout manager values.
        int len = mContents.getChildCount();
        for (int i = 0; i < len; i++) {
            View child = mContents.getChildAt(i);
            child.setLayoutParams(new LinearLayout.LayoutParams(
                    VideoTagLayoutManager.getInstance().getCardEndingWidth(),
                    VideoTagLayoutManager.getInstance().getCardEndingHeight()));
            // Only the last page gets no right margin, so padding sits between pages. For example,
            // with 3 pages, pages 0 and 1 get the margin.
            if (i != len-1) {
                LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) child.getLayoutParams();
                plControl.rightMargin = VideoTagLayoutManager.getInstance().getCardEndingPadding();
                child.setLayoutParams(plControl);
            }
        }
        // Measured after the params are set, so the new sizes are used in this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected float getLeftFadingEdgeStrength() {
        // Zero strength turns off the left fading edge, and the override below does the same for
        // the right.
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
        // Appended at the end; it is sized on the next measure pass.
        mContents.addView(child);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base class handles the drag first, so the snap below uses the scroll position it
        // leaves.
        boolean result = super.onTouchEvent(ev);
        // One page stride: page width plus the gap, as onMeasure lays the pages out.
        int width = VideoTagLayoutManager.getInstance().getCardEndingWidth() + VideoTagLayoutManager.getInstance().getCardEndingPadding();

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Adding half a stride before integer division rounds to the nearest page. With stride
            // 300, scrollX 460 gives (460+150)/300 = 2, so it scrolls to 600; scrollX 440 gives 1,
            // so it scrolls to 300.
            int pg = (getScrollX() + width / 2) / width;
            smoothScrollTo(pg * width, 0);
        }
        // Called for every action, including down and move, not only on release.
        if (listener != null) listener.onTouchBackground();
        return result;
    }

    /**
     * 페이지 삭제 
     * @param child
     */
    public void removePage(View child) {
        mContents.removeView(child);
    }
    
    /**
     * ending card 각 탭 마지막 페이지 카드를 view에 붙인다 
     * @param data JSONObject
     */
    public void addEndingCard(Context ctx, JSONObject data) {
        try {
            LogUtils.LOGD(TAG, "addEndingCard()");
            // addPage runs last, so if any JSON key is missing, the throw skips it and no
            // half-filled card is attached.
            CardProductAbstract card = new CardProductEnding(ctx);
            card.productURL = data.getString("product_url");
            card.productName = data.getString("product_name");
            card.productID = data.getString("product_id");
            
            card.addThumb(
                    VideoTagLayoutManager.getInstance().getCardType() == 0 ? data.getString("product_img")
                    : data.getString("product_img"),
                    data.getString("product_url")
                    );
            card.addProductEndingText(data.getString("product_desc"));
            // Called with true and a null connection type for ending cards, where product cards
            // pass false and the conn_type value.
            card.addButtonEvent(true, null);
            addPage(card);
            
        } catch (JSONException e) {
            // Failures are only logged; the caller is not told and no page is added.
            LogUtils.LOGE(TAG, "error-" +e.getMessage());
        } catch(Exception e) {
            LogUtils.LOGE(TAG, "" +e.getMessage());
        }
    }
    
    public void addLastEmptySpace() {
        // Alpha is zero, so the view is invisible, yet onMeasure gives it a full page slot like
        // any card.
        View lastPageSpace = new View(getContext());
        lastPageSpace.setBackgroundColor(0x00FF0000);
        addPage(lastPageSpace); //마지막 페이지 스페이스 
    }
    
    public void removeAllCards() {
        int len = mContents.getChildCount();
        // Goes from the last child down, so removing a view never shifts an index still to be
        // visited.
        for(int cIndex=len -1; cIndex>=0; cIndex--){ 
            View v = mContents.getChildAt(cIndex);
            LogUtils.LOGD(TAG, "removePoint"+v);
            // Cards get clear() before they are detached; other views, such as the filler, are
            // just removed.
            if (v instanceof CardAbstract) ((CardAbstract)v).clear();
            mContents.removeView(v);
        }
        scrollTo(0, 0);
    }
    
}
