/*
 * Shows a panel of product cards over the video and hides it again. addCards opens the panel once.
 * It fills the CardScrollView from product JSON and an optional search list, then draws the page
 * dots. While the panel is open, further calls are ignored until removeCards hides everything and
 * clears the cards. Both the toggle button and the close button forward taps to the listener as
 * onTouchBackground.
 */
package com.tordenix.android.dmb.video.ui.tag;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.APIEventListener;
import com.tordenix.android.dmb.video.ui.card.scrollview.CardScrollView;
import com.tordenix.android.dmb.video.ui.core.VideoTagAbstractViewLayout;
import com.tordenix.android.dmb.video.ui.listener.IVideoTagCardEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  VideoTagCardViewLayout extends VideoTagAbstractViewLayout {

	private String TAG = VideoTagCardViewLayout.class.getSimpleName();
	private CardScrollView mCardScrollView;
	private LinearLayout mCardScrollViewContainer;
	private Button btnToggle;

	/**
	 * Receives taps from both buttons. It stays null until setListener is called, and taps do
	 * nothing while it is null.
	 */
	private IVideoTagCardEventListener listener = null;

	/**
	 * card open / close 
	 */
	private boolean isPageOpen = false;

	public VideoTagCardViewLayout(Context context) {
		super(context);
		init(context);
	}
	public VideoTagCardViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public void setListener(IVideoTagCardEventListener listener) {
		this.listener = listener;
	}
	protected void init(Context context) {
		LogUtils.LOGD(TAG, "init");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.product_card_layout, this, true);
		// Hidden until addCards opens it.
		setVisibility(View.GONE);
		mCardScrollViewContainer = (LinearLayout) findViewById(R.id.scrollViewContainer);
		mCardScrollView = (CardScrollView) findViewById(R.id.scrollView);
		// The scroll view draws its page dots into this group, which comes from the same inflated
		// layout.
		mCardScrollView.setNaviGroup((ViewGroup) findViewById(R.id.page_navi_group));

		btnToggle = (Button) findViewById(R.id.btnToggle);
		btnToggle.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if(listener != null) {
					listener.onTouchBackground();
				}
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Clears the state list animator so the button has no press elevation animation on API
			// 21 and up.
			btnToggle.setStateListAnimator(null);
		}

	}

	/**
	 * Opens the card page and fills it with product cards and an optional search card.
	 * 
	 * @param context
	 * @param productAry
	 * @param searchAry
	 * @param searchJsonAry
	 * @param listener
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1) public void addCards(Context context,JSONArray productAry, JSONArray searchAry, JSONArray searchJsonAry , APIEventListener listener) {
		LogUtils.LOGD(TAG, "addCards");
		// This guard stops a second fill while the panel is open, which would append the cards
		// again.
		if(!isPageOpen) {
			isPageOpen = true;
			setGravity(Gravity.LEFT);
			
			setVisibility(View.VISIBLE);
			findViewById(R.id.product_card_x).setVisibility(View.VISIBLE);
			// The close listener reads the listener field when tapped, so a listener set later
			// still receives the taps.
			findViewById(R.id.product_card_x).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(VideoTagCardViewLayout.this.listener != null) {
						VideoTagCardViewLayout.this.listener.onTouchBackground();
					}
				}
			});
			
			mCardScrollView.setVisibility(View.VISIBLE);
			mCardScrollViewContainer.setVisibility(View.VISIBLE);

			if(productAry != null) {
				try {
					int len = productAry.length(), i;
					JSONObject productData;
					// A JSONException from one entry ends the loop and skips the entries after it.
					// Errors inside addProductCard are handled there and do not stop the loop.
					for (i = 0; i < len; i++) {
						productData = productAry.getJSONObject(i);
						mCardScrollView.addProductCard(context, productData, listener);
					}
				} catch (JSONException e) {
					LogUtils.LOGE(TAG,"",e);
				}
			}

			// The search card is added after all products, so it is the last page.
			if(searchAry != null && searchAry.length() > 0) {
				mCardScrollView.addSearchCard(context, searchAry,searchJsonAry);
			}
			// Dots are built only after the cards exist. This call also reports the first card as
			// impressed.
			mCardScrollView.addPageNavi();
		}
	}
	
	public CardScrollView getCardScrollView()
	{
		return mCardScrollView;
	}

	public void removeCards() {
		LogUtils.LOGD(TAG, "removeCards");
		// Clearing the flag lets the next addCards fill the panel again.
		isPageOpen = false;
		mCardScrollView.setVisibility(View.GONE);
		mCardScrollViewContainer.setVisibility(View.GONE);
		findViewById(R.id.product_card_x).setVisibility(View.GONE);
		setVisibility(View.GONE);

		mCardScrollView.removeAllCards();
	}

	@Override
	public void onResize() {
		super.onResize();
	}

}
