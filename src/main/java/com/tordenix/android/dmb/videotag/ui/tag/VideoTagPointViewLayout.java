/*
 * Shows tappable product markers over a video area, placed by fractional x/y coordinates from a
 * JSON array. init inflates the layout hidden and wires the toggle button to the listener's
 * onClickClose. addPoints makes the layout visible and appends one PointButton per valid entry,
 * and a click on one reports its product id and type through onClickPoint. removePoints hides the
 * layout and removes those buttons; addPoints never clears existing buttons, so repeated calls
 * pile up markers unless removePoints runs first.
 */
package com.tordenix.android.dmb.videotag.ui.tag;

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

public class VideoTagPointViewLayout extends VideoTagAbstractViewLayout {

	private String TAG = VideoTagPointViewLayout.class.getSimpleName();
	private Button mToggle;
	private FrameLayout mContainer;
	private IVideoTagPointEventListener listener = null;

	public VideoTagPointViewLayout(Context context) {
		super(context);

		init(context);
	}

	public VideoTagPointViewLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public void setListener(IVideoTagPointEventListener listener){
		this.listener = listener;
	}

	/**
	 * 레이아웃 초기화
	 */
	protected void init(Context context) {
		LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.product_point_layout, this, true);
		this.setVisibility(View.GONE);

		mContainer = (FrameLayout)findViewById(R.id.point_container);

		mToggle = (Button)findViewById(R.id.btnToggle);
		mToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClickClose();
				}
			}
		});

		// Clears the default press and elevation animation, which exists only from API 21 on.
		if (Build.VERSION.SDK_INT >= 21) {
			mToggle.setStateListAnimator(null);
		}
	}

	/**
	 * Carries the product id and type so the shared click handler can read them back from the
	 * clicked view.
	 */
	public class PointButton extends ImageButton {
		public String pointID;
		public String type;

		public PointButton(Context context) {
			super(context);
		}

	}

	/**
	 * Each entry needs product_id, x and y; a JSONException skips only that entry, and a missing
	 * type becomes "NONE". A null array removes every point button and leaves this layout shown.
	 */
	public void addPoints(Context context, JSONArray array) {
		LogUtils.LOGD(TAG, "addPoints");

		// The layout is shown even when no entry turns out to be valid.
		this.setVisibility(View.VISIBLE);

		if(array != null){
			final int len = array.length();

			JSONObject obj;
			String type;

			for (int k = 0; k < len; k++) {
				try {
					obj = array.getJSONObject(k);

					try{
						type = obj.getString("type");
					}catch(Exception e){
						type = "NONE";
						LogUtils.LOGE(TAG, "", e);
					}

					// The loop index k becomes the view id, so a skipped entry leaves a gap: with
					// entry 1 failing, the buttons get ids 0 and 2.
					addPointImg(context, k, obj.getString("product_id"), type, Float.parseFloat(obj.getString("x")), Float.parseFloat(obj.getString("y")));

				} catch(JSONException e){
					LogUtils.LOGE(TAG, "error-" + e.getMessage());
				}
			}
		}else{
			removePoints();
			// removePoints hides the layout, so it is made visible again here.
			this.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 포인트 버튼 추가
	 */
	private void addPointImg(Context context, int idx, String pointID, String type, float xper, float yper){

		LogUtils.LOGD(TAG, "add button-" + this.getLayoutParams().width);

		PointButton btn = new PointButton(context);

		int dpButtonSize;

		btn.setBackgroundResource(R.drawable.icon_point);
		btn.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// 기준 사이즈
		dpButtonSize = (int)VideoTagLayoutManager.convertDpToPixel(50, context);

		FrameLayout.LayoutParams params;

		// cardType 에 따른 버튼 사이즈 조정
		if(VideoTagLayoutManager.getInstance().getCardType() == 0){
			params = new FrameLayout.LayoutParams(dpButtonSize,
					dpButtonSize);
			params.setMargins((int)(this.getLayoutParams().width * xper) - (int)(dpButtonSize * 0.5),
					(int)(this.getLayoutParams().height * yper) - (int)(dpButtonSize * 0.5),
					0, 0);
		}else {
			params = new FrameLayout.LayoutParams(dpButtonSize / 2,
					dpButtonSize / 2);
			params.setMargins((int)(this.getLayoutParams().width * xper) - (int)(dpButtonSize / 2 * 0.5),
					(int)(this.getLayoutParams().height * yper) - (int)(dpButtonSize / 2 * 0.5),
					0, 0);
		}

		btn.setId(idx);
		btn.pointID = pointID;
		btn.type = type;

		mContainer.addView(btn, params);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onClickPoint(((PointButton)v).pointID, ((PointButton)v).type);
				}
			}
		});
	}

	/**
	 * 상품 포인트 모두 삭제
	 */
	public void removePoints(){
		LogUtils.LOGD(TAG, "[VideoTagPointViewLayout] removePoints");

		this.setVisibility(View.GONE);

		// Walks backwards so removing a child does not shift indices still to be visited; children
		// that are not PointButtons stay in the container.
		for(int k = this.mContainer.getChildCount() - 1; k >= 0; k--){
			View v = this.mContainer.getChildAt(k);
			if(v instanceof PointButton){
				LogUtils.LOGD(TAG, "removePoint - " + v);
				((PointButton)v).setOnClickListener(null);
				this.mContainer.removeView(v);
			}
		}
	}
}
