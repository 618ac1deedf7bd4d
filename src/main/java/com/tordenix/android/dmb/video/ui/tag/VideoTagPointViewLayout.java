/*
 * Places tappable tag points over the video and reports taps on them. addPoints reads each JSON
 * entry. Music and place points get fixed positions; other entries supply their own x and y.
 * addPointImg turns the normalized position into pixel margins taken from this layout's own params
 * and can add a description label above the point. Each point is a PointButton that holds its ID
 * and type, so the click listener can pass them on. removePoints hides the layer and detaches
 * every child.
 */
package com.tordenix.android.dmb.video.ui.tag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.VideoLayoutManager;
import com.tordenix.android.dmb.video.ui.core.VideoTagAbstractViewLayout;
import com.tordenix.android.dmb.video.ui.listener.IVideoTagPointEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoTagPointViewLayout extends VideoTagAbstractViewLayout {

	private String TAG = VideoTagPointViewLayout.class.getSimpleName();

	/**
	 * Types with fixed positions. Matching against them is case-sensitive.
	 */
	public static String  TYPE_POINT_MUSIC = "MUSIC"; 
	public static String  TYPE_POINT_PLACE = "PLACE"; 

	private IVideoTagPointEventListener listener = null;
	private FrameLayout mContainer;
	private Button mToggle;

	/**
	 * Fractions of the layout width and height for the two fixed types. For example, 0.06 of a
	 * 1920 px width is 115 px.
	 */
	private float POINT_MUSIC_X = 0.06f, POINT_MUSIC_Y = 0.10f;
	private float POINT_PLACE_X = 0.13f, POINT_PLACE_Y = 0.10f;

	/**
	 * Point size in dp, converted to pixels on each call. Portrait mode uses half of it.
	 */
	private static int POINT_SIZE = 50;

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

	protected void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.product_point_layout, this, true);
		// Hidden until addPoints shows it.
		setVisibility(View.GONE);
		mContainer = (FrameLayout) findViewById(R.id.point_container);
		mToggle = (Button) findViewById(R.id.btnToggle);
		mToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) listener.onClickClose();
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mToggle.setStateListAnimator(null);
		}
	}

	/**
	 * Each entry is handled on its own, so a bad entry is logged and skipped and the rest are
	 * still added. Existing points are not cleared first. A null array removes all points.
	 */
	public void addPoints(Context context, JSONArray array) {
		LogUtils.LOGD(TAG, "addPoints");
		// The layer is shown even when the array is null or empty.
		setVisibility(View.VISIBLE);
		int len = array != null ? array.length() : 0, i;
		JSONObject pointData;
		String ID, type ,description;
		if(array != null) {
			for(i = 0; i < len; i++) {
				try {
					pointData = array.getJSONObject(i);
					type = pointData.getString("type");

					description = null;
					if(!pointData.isNull("description")) {
						description = pointData.getString("description");
					}

					// music / place points use fixed positions, others carry their own x / y
					if(type.equals(TYPE_POINT_MUSIC)) {
						ID = pointData.getString("id");
						addPointImg(context, i, ID,type, POINT_MUSIC_X, POINT_MUSIC_Y, description);
					} else if(type.equals(TYPE_POINT_PLACE)) {
						ID = pointData.getString("id");
						addPointImg(context, i, ID, type, POINT_PLACE_X, POINT_PLACE_Y, description);
					} else {
						ID = pointData.getString("id");
						// x and y are read through getString and parsed as floats. A value that
						// cannot be parsed throws, is caught below, and only that entry is
						// skipped.
						addPointImg(context, i, ID, type, Float.parseFloat(pointData.getString("x")), Float.parseFloat(pointData.getString("y")), description);
					}
				} catch (JSONException e) {
					LogUtils.LOGE(TAG,"",e);
				} catch (Exception e) {
					LogUtils.LOGE(TAG,"",e);
				}
			}
		} else {
			// remove all point
			mContainer.removeAllViews();
		}
	}
	/**
	 * @param context
	 * @param idx view id of the point button
	 * @param ID point id
	 * @param type point type
	 * @param x (정규화, 0.0 ~ 1.0) x position  
	 * @param y (정규화, 0.0 ~ 1.0) y position
	 * @param description optional label shown above the point
	 */
	private void addPointImg(final Context context, int idx, String ID, final String type, float x, float y, String description) {
		LogUtils.LOGD(TAG, "addPointImg -" + idx);
		PointButton btn = new PointButton(context);
		btn.setBackgroundResource(R.drawable.ic_tag);
        btn.setScaleType(ImageView.ScaleType.FIT_XY);

		// Landscape example: at 3 px per dp, 50 dp gives 150 px. A point at x 0.06 on a 1920 px
		// layout gets a left margin of 115 - 75 = 40 px, which centres the button on that spot.
		int btnWidth = (int) VideoLayoutManager.convertDpToPixel(POINT_SIZE, context);
		FrameLayout.LayoutParams params;
		if(!VideoLayoutManager.getInstance().isPotrait()) {
			params = new FrameLayout.LayoutParams(btnWidth, btnWidth);
			// Positions come from this layout's params width and height, so those must hold pixel
			// sizes before points are added.
			params.setMargins((int)(getLayoutParams().width * x) - btnWidth /2, (int)(getLayoutParams().height * y) - btnWidth /2, 0, 0);
		} else {
			// Portrait halves the button size and subtracts half of that smaller size, which keeps
			// the smaller button centred on the spot.
			params = new FrameLayout.LayoutParams(btnWidth/2, btnWidth/2);
			params.setMargins((int)(getLayoutParams().width * x) - ((btnWidth /2) / 2), (int)(getLayoutParams().height * y) - ((btnWidth /2) / 2), 0, 0);
		}

		// The entry's index in the array becomes the button's view ID.
		btn.setId(idx);
		btn.pointID = ID;
		btn.type = type;
		mContainer.addView(btn, params);

		// add description if exists
		if(!TextUtils.isEmpty(description)) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.point_tag_bg, null);
			((TextView)view.findViewById(R.id.point_tag_description)).setText(description);

			// Measuring with unspecified specs gives the label's natural size before it is placed.
			view.measure(0, 0);

			if(!VideoLayoutManager.getInstance().isPotrait()) {
				// Padding rather than margins moves the label, so its centre sits over x and its
				// bottom edge meets the top of the button.
				view.setPadding((int)(getLayoutParams().width * x) - view.getMeasuredWidth() / 2  
						, (int)(getLayoutParams().height * y) - view.getMeasuredHeight() - (btnWidth /2)
						, 0
						, 0);
			} else {
				view.setPadding((int)(getLayoutParams().width * x) - view.getMeasuredWidth() / 2  
						, (int)(getLayoutParams().height * y) - view.getMeasuredHeight() - ((btnWidth /2) / 2)
						, 0
						, 0);
			}

			// The label is added after the button, so it is drawn on top of it.
			mContainer.addView(view);
		}

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ID and type are read from the tapped button itself, so one listener serves
				// every point.
				if(v instanceof PointButton && listener!= null) listener.onClickPoint(((PointButton)v).pointID, ((PointButton)v).type);
			}
		});	


	}

	public void removePoints()
	{
		LogUtils.LOGD(TAG, "[VideoTagPointViewLayout] removePoints");
		setVisibility(View.GONE);
		int len = mContainer.getChildCount(), index;
		// Walks backward so each removal leaves the next index unchanged. Click listeners are
		// cleared on buttons; labels are only removed.
		for (index = len - 1; index >= 0; index--) {
			View child = mContainer.getChildAt(index);
			if(child instanceof PointButton) {
				LogUtils.LOGD(TAG, "removePoint - " + child);
				((PointButton)child).setOnClickListener(null);
			}
			mContainer.removeView(child);
		}
	}

	/**
	 * ImageButton that carries the point's ID and type for the click listener to pass on.
	 */
	@SuppressLint("AppCompatCustomView") public class PointButton extends ImageButton {
		public  String pointID;
		public String type;
		public PointButton(Context context) {
			super(context);
		}
	}



}
