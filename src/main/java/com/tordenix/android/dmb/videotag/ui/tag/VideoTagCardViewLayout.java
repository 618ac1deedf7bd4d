/*
 * Shows video tag cards in one of two strips, the product card scroll view or the ending card
 * scroll view, each inside its own container, with only one strip visible at a time. Construction
 * inflates the layout, hides the whole view, loads four slide animations that share one listener,
 * and sends taps on the toggle button or the ending container to the event listener. addCards and
 * addEndingCards make the view visible, start a slide animation and fill a strip from JSON.
 * removeCards hides the strips and can also clear them. onResize pads the containers using sizes
 * from VideoTagLayoutManager. The isPageOpen flag links the add and remove calls to the animation
 * listener.
 */
package com.tordenix.android.dmb.videotag.ui.tag;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.ui.card.scrollview.CardScrollEndView;
import com.tordenix.android.dmb.videotag.ui.card.scrollview.CardScrollView;
import com.tordenix.android.dmb.videotag.ui.core.VideoTagAbstractViewLayout;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTagCardEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video tag 카드 레이아웃
 *
 */
public class VideoTagCardViewLayout extends VideoTagAbstractViewLayout {

    /**
     * Log tag used by every LogUtils call in this class, including those from the inner animation
     * listener.
     */
    private String TAG = VideoTagCardViewLayout.class.getSimpleName();

    // 리스너 연결 고리
    private IVideoTagCardEventListener listener = null;

    private Button btnToggle;
    private LinearLayout mCardScrollViewContainer;
    private CardScrollView mCardScrollView;
    private LinearLayout mCardScrollEndViewContainer;
    private CardScrollEndView mCardEndingScrollView;

    /**
     * Set to true by addCards and addEndingCards and to false only by removeCards(true). The
     * animation listener reads it when an animation ends.
     */
    private boolean isPageOpen = false;
    /**
     * All four animations are loaded in init and share one SlidingPageAnimationListener.
     */
    private Animation aniLeft;
    private Animation aniRight;
    private Animation aniTop;
    private Animation aniBottom;

    /**
     * 레이아웃 뷰를 인자로부터 생성한다.
     * @param context
     */
    public VideoTagCardViewLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * 레이아웃 뷰를 인자로부터 생성한다.
     * @param context
     * @param attrs
     */
    public VideoTagCardViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs) ;
        init(context);
    }


    /**
     * The listener may stay null, since every call on it is guarded. Set it before addEndingCards,
     * because that method passes the current value to the ending view.
     */
    public void setListener(IVideoTagCardEventListener listener) {
        this.listener = listener;
    }

    /**
     * Called from both constructors. Inflation must come before the findViewById calls, because
     * those views only exist once the layout is attached to this view.
     */
    protected void init(Context context) {
        LogUtils.LOGD(TAG, "init") ;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        inflater.inflate(R.layout.product_card_layout, this, true) ;

        // The view stays hidden until addCards or addEndingCards shows it.
        setVisibility(View.GONE) ;

        aniLeft = AnimationUtils.loadAnimation(context, R.anim.translate_left);
        aniRight = AnimationUtils.loadAnimation(context, R.anim.translate_right);
        aniTop = AnimationUtils.loadAnimation(context, R.anim.translate_top);
        aniBottom = AnimationUtils.loadAnimation(context, R.anim.translate_bottom);

        // A single listener instance serves all four animations, so the end of any of them runs
        // the same isPageOpen check.
        SlidingPageAnimationListener animListener = new SlidingPageAnimationListener();
        aniLeft.setAnimationListener(animListener);
        aniRight.setAnimationListener(animListener);
        aniTop.setAnimationListener(animListener);
        aniBottom.setAnimationListener(animListener);

        mCardScrollViewContainer = (LinearLayout) findViewById(R.id.scrollViewContainer) ;
        mCardScrollEndViewContainer = (LinearLayout) findViewById(R.id.scrollViewEndContainer) ;
        mCardScrollView = (CardScrollView) findViewById(R.id.scrollView);
        mCardEndingScrollView = (CardScrollEndView) findViewById(R.id.scrollEndView);
        mCardEndingScrollView.setVisibility(View.GONE);
        btnToggle = (Button) findViewById(R.id.btnToggle) ;

        btnToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTouchBackground();
            }
        });
        
        // setStateListAnimator exists only from API 21. Setting it to null removes the button's
        // default state-driven animation.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
    		btnToggle.setStateListAnimator(null);
    	}
        // A tap on the ending container is reported as a background touch, the same as the toggle
        // button.
        mCardScrollEndViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTouchBackground();
            }
        });
    }


    /**
     * 카드들을 추가한다.
     * @param context
     * @param data
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void addCards(Context context, final String scrollType, final JSONArray data, final JSONArray endingData,final String linkUrl) {
        // Cards are appended to whatever the product strip already holds. Only removeCards(true)
        // empties it.
        LogUtils.LOGD(TAG, "addCards") ;
        isPageOpen = true;

        mCardScrollViewContainer.setGravity(Gravity.RIGHT);
        setGravity(Gravity.LEFT);
        setVisibility(VISIBLE);
        mCardScrollView.setVisibility(VISIBLE);
        mCardEndingScrollView.setVisibility(GONE);
        mCardScrollViewContainer.setVisibility(VISIBLE) ;
        mCardScrollEndViewContainer.setVisibility(GONE) ;
        // Card type 0 is the horizontal layout, which slides in with aniLeft. Any other type
        // slides in with aniTop.
        if(VideoTagLayoutManager.getInstance().getCardType() == 0){
            //hscroll

            mCardScrollView.startAnimation(aniLeft);
        }else{
            //vertical scoll
            mCardScrollView.startAnimation(aniTop);
        }

        // add 제품 광고 카드
        if (data != null) {
            // A null data array adds no product cards. An entry that is not a JSON object is
            // logged and skipped, and the remaining entries are still added.
            int len = data.length() ;
            for (int i=0 ; i<len ; i++) {
                try {
                    // json 에서 각 카드에 필요한 설정야 데이터를 읽는다.
                    JSONObject obj = data.getJSONObject(i) ;
                    mCardScrollView.addProductCard(context, obj) ;
                } catch (JSONException je) {
                    LogUtils.LOGE(TAG, "error-" + je.getMessage()) ;
                }
            }
        }

        // The end card is added only when scrollType is non-empty and not "I". For example "H"
        // adds it, while "I", "" or null do not.
        if (!TextUtils.isEmpty(scrollType) && !TextUtils.equals(scrollType, "I")) {
            // add 추천어 광고 카드
            mCardScrollView.addEndCard(context, endingData, linkUrl) ;
        }

    }

    /**
     * Returns true whenever data is non-null and has at least one entry, even if every entry
     * failed to parse. It returns false for null or empty data, and in that case the ending view
     * is hidden but this layout and the ending container stay visible.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public boolean addEndingCards(Context context, final JSONArray data) {
        LogUtils.LOGD(TAG, "addEndingCards") ;
        isPageOpen = true;
        mCardScrollEndViewContainer.setGravity(Gravity.RIGHT);
        setGravity(Gravity.LEFT);
        setVisibility(VISIBLE);
        mCardScrollView.setVisibility(GONE);
        mCardEndingScrollView.setVisibility(VISIBLE);
        mCardScrollViewContainer.setVisibility(GONE) ;
        mCardScrollEndViewContainer.setVisibility(VISIBLE) ;
        mCardEndingScrollView.startAnimation(aniTop);

        // add 제품 광고 카드
        boolean bSuccess = false;
        if (data != null) {
            int len = data.length() ;
            LogUtils.LOGD(TAG, "addEndingCards len :" +len) ;
            if( len > 0 ){
                for (int i=0 ; i<len ; i++) {
                    try {
                        // json 에서 각 카드에 필요한 설정야 데이터를 읽는다.
                        JSONObject obj = data.getJSONObject(i) ;
                        // The current listener is passed to the ending view before each card is
                        // added.
                        mCardEndingScrollView.setListener(listener);
                        mCardEndingScrollView.addEndingCard(context, obj) ;
                    } catch (JSONException je) {
                        LogUtils.LOGE(TAG, "error-" + je.getMessage()) ;
                    }
                }
                bSuccess = true;
            }else{
                mCardEndingScrollView.setVisibility(GONE) ;
            }
        }else{
            mCardEndingScrollView.setVisibility(GONE) ;
        }
        return bSuccess;
    }

    /**
     * 카드들을 숨기거나 지운다
     */
    public void removeCards(boolean isAll) {
        LogUtils.LOGD(TAG, "removeCards") ;
        if (isAll) {
            setVisibility(GONE) ;
        }

        mCardScrollView.setVisibility(GONE);
        mCardEndingScrollView.setVisibility(GONE);
        mCardScrollViewContainer.setVisibility(GONE);
        mCardScrollEndViewContainer.setVisibility(GONE);
        if (isAll) {
            isPageOpen = false;
            completeHideCard();
        }
    }

    /**
     * Hides this view and removes all cards from both strips. It is called directly by
     * removeCards(true), and also when an animation ends while isPageOpen is false.
     */
    private void completeHideCard() {
        LogUtils.LOGD(TAG, "completeHideCard") ;
        setVisibility(GONE);
        mCardScrollView.removeAllCards();
        mCardEndingScrollView.removeAllCards();
    }

    @Override
    public void onResize() {
        super.onResize();
        if (VideoTagLayoutManager.getInstance().getCardType() == 0) {
            mCardScrollViewContainer.setPadding( VideoTagLayoutManager.getInstance().getStageWidth()- VideoTagLayoutManager.getInstance().getCardWidth() -
                    VideoTagLayoutManager.getInstance().getCardPadding()- VideoTagLayoutManager.getInstance().getCardHintWidth(), 0,0,0);
            mCardScrollEndViewContainer.setPadding( 0, VideoTagLayoutManager.getInstance().getStageHeight() - VideoTagLayoutManager.getInstance().getCardEndingHeight(), 0,0);
        } else {
            mCardScrollViewContainer.setPadding(0, VideoTagLayoutManager.getInstance().getStageHeight() -VideoTagLayoutManager.getInstance().getCardHeight(), 0,0);
            mCardScrollEndViewContainer.setPadding( 0, VideoTagLayoutManager.getInstance().getStageHeight() - VideoTagLayoutManager.getInstance().getCardEndingHeight(), 0,0);
        }

    }

    private class SlidingPageAnimationListener implements Animation.AnimationListener {

        public void onAnimationEnd(Animation animation) {
            LogUtils.LOGD(TAG, "onAnimationEnd") ;
            // An animation that finishes after removeCards(true) clears the cards again. If it
            // finishes while a page is open, nothing happens.
            if(!isPageOpen) {
                completeHideCard();
            }
        }

        public void onAnimationRepeat(Animation animation) {
            LogUtils.LOGD(TAG, "onAnimationRepeat") ;
        }

        public void onAnimationStart(Animation animation) {
            LogUtils.LOGD(TAG, "onAnimationStart") ;
        }
    }
}
