/*
 * Overlay view that inflates its layout hidden, then on addPoints places one tappable PointButton
 * per JSON entry at fractional x/y positions of its own layout size. A tap on a point passes that
 * point's product id to IVideoTagPointEventListener, and the toggle button reports a close.
 * removePoints hides the view and removes only the point buttons.
 */
package com.tordenix.android.dmb.videotag.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.data.VideoTagLayoutManager;
import com.tordenix.android.dmb.videotag.ui.core.VideoTagAbstractViewLayout;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTagPointEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoTagPointViewLayout extends
		VideoTagAbstractViewLayout {

	private String TAG = VideoTagPointViewLayout.class.getSimpleName();
	private IVideoTagPointEventListener listener = null;

	private Button mToggle;
	private FrameLayout mContainer;

	public VideoTagPointViewLayout(Context context) {
		super(context);
		init(context);
	}

	public VideoTagPointViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setListener(IVideoTagPointEventListener listener) {
		this.listener = listener;
	}

	protected void init(final Context context) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view, which starts GONE until points are added.
		inflater.inflate(R.layout.product_point_layout, this, true);

		setVisibility(GONE);
		mContainer = (FrameLayout) findViewById(R.id.point_container);
		mToggle = (Button) findViewById(R.id.btnToggle);
		mToggle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickClose();
				}
			}
		});

		if (Build.VERSION.SDK_INT >= 21) {
			// Clears the button's default state-list animator, which exists only from API 21.
			mToggle.setStateListAnimator(null);
		}

	}
	
	/**
	 * Each entry needs product_id, x and y, with x and y as strings that parse as floats; a
	 * JSONException skips only that entry. Points are appended to any already present.
	 */
	public void addPoints(Context context, JSONArray pointArray) {

		setVisibility(View.VISIBLE);
		if(pointArray != null) {
			int count = pointArray.length();
			for ( int i = 0; i < count; i++) {
		
				try {
					JSONObject pointObject = pointArray.getJSONObject(i);
                    addPointImg(context, i, pointObject.getString("product_id"), Float.parseFloat(pointObject.getString("x")), Float.parseFloat(pointObject.getString("y")) );
				} catch (JSONException e) {
					LogUtils.LOGE(TAG, "error-" + e.getMessage());
				}
				
			}
		} else {
			// A null array clears existing points; removePoints hides the view, so it is shown
			// again, empty.
			removePoints();
			setVisibility(View.VISIBLE);
		}
		
		
	}

    /**
     * Margins center the button on the point. With width 1000, xper 0.3 and a 150 px button, the
     * left margin is 225; with a nonzero card type the button is 75 px and the margin is 263.
     * Needs concrete pixel sizes in getLayoutParams().
     */
    private void addPointImg(Context context, int id, String productID, float xper, float yper) {

		LogUtils.LOGD(TAG, "add button-"+getLayoutParams().width);
		PointButton button = new PointButton(context);
		button.setBackgroundResource(R.drawable.icon_point);
		button.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int buttonSize = (int) VideoTagLayoutManager.convertDpToPixel(50,
				context);
		FrameLayout.LayoutParams parame;
        // card type 0 uses the full button size, other card types half of it
        if (VideoTagLayoutManager.getInstance().getCardType() != 0) {
            parame = new FrameLayout.LayoutParams(buttonSize / 2, buttonSize / 2);
            parame.setMargins(
                    (int) (getLayoutParams().width * xper)
                            - (int) (buttonSize / 2 * 0.5),
                    (int) (getLayoutParams().height * yper)
                            - (int) (buttonSize / 2 * 0.5), 0, 0);
        } else {
            parame = new FrameLayout.LayoutParams(buttonSize, buttonSize);
            parame.setMargins(
                    (int) (getLayoutParams().width * xper)
                            - (int) (buttonSize * 0.5),
                    (int) (getLayoutParams().height * yper)
                            - (int) (buttonSize * 0.5), 0, 0);
        }
		// The view id is the entry's index in the array.
		button.setId(id);
		button.pointID = productID;
		mContainer.addView(button, parame);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (listener != null) {
					listener.onClickPoint(((PointButton) v).pointID);
				}
			}
		});

	}

	public void removePoints() {

		LogUtils.LOGD(TAG, "[VideoTagPointViewLayout] removePoints");
		
		setVisibility(GONE);
		int pointCount = mContainer.getChildCount();
		// Iterates backwards so removals don't shift the children still to be visited.
		for (int i = pointCount - 1; i >= 0; i--) {
			View view = mContainer.getChildAt(i);
			if (view instanceof PointButton) {
				LogUtils.LOGD(TAG, "removePoint - " + view);
				view.setOnClickListener(null);
				mContainer.removeView(view);
			}
		}

	}

	/**
	 * Carries the product id that the click listener reports.
	 */
	public class PointButton extends ImageButton {
		
		public String pointID;

		public PointButton(Context context) {
			super(context);

		}

	}
}
