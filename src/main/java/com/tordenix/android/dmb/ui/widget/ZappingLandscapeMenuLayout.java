/*
 * Landscape zapping menu. onActivityCreated binds a clickable image layer, the zapping image view
 * and the default preparing view's channel logo. On each show, the zapping is filled through
 * checkAndInitZapping, or through checkAndInitZappingAD when showDmbPlayerNativeBanner(false)
 * returns true. A successful init makes the layer visible, gives it the list background and a
 * click that reports type "L"; a failed one hides the layer and makes it unclickable. show and
 * hide also toggle the zapping image view, and no timed hide is scheduled here.
 */
package com.tordenix.android.dmb.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

public class ZappingLandscapeMenuLayout extends BaseZappingMenuLayout {
	/**
	 * Built through the overridden getLogTAG, so log lines carry this class's tag.
	 */
	private String TAG = getLogTAG();
	/**
	 * Click target and background holder for the zapping image; it is visible only after a
	 * successful init.
	 */
	private ViewGroup mZappingImageLayer;

	public ZappingLandscapeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ZappingLandscapeMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZappingLandscapeMenuLayout(Context context) {
		super(context);
	}

	@Override
	protected String getLogTAG() {
		return LogUtils.makeLogTag(ZappingLandscapeMenuLayout.class);
	}

	private ShowingZappingCallBack mShowingZappingCallBack;

	/**
	 * @param showingZappingCallBack
	 *            the showingZappingCallBack to set
	 */
	public void setShowingZappingCallBack(ShowingZappingCallBack showingZappingCallBack) {
		mShowingZappingCallBack = showingZappingCallBack;
	}

	@Override
	public void onActivityCreated(Activity activity) {
		super.onActivityCreated(activity);
		this.mZappingImageLayer = (ViewGroup) activity.findViewById(R.id.landscape_preparing_view_zapping_image_layer);
		this.mZappingImageView = (ImageView) activity.findViewById(R.id.landscape_preparing_view_zapping_image);
		this.initZappingImageView(this.mZappingImageView);
		// Starts invisible; show reveals it and hide hides it again.
		this.mZappingImageView.setVisibility(View.INVISIBLE);

		View normal = activity.findViewById(R.id.default_preparing_view_normal);
		// Only the default preparing view's logo is handed to the base as a progress target.
		ImageView[] progressTargets = { (ImageView) normal.findViewById(R.id.channel_logo) };
		super.initProgressLogoViews(progressTargets);
	}

	@Override
	public void onPreparingForPlay(String serviceId) {
		super.onPreparingForPlay(serviceId);
	}

	/**
	 * Outside AD mode this does nothing beyond base preparation, leaving zapping setup to show.
	 */
	public void onPreparingForPlay(String serviceId, boolean isADMode) {
		super.onPreparingForPlay(serviceId);
		if (isADMode) {
			checkAndInitZappingAD();

		}
	}

	@Override
	protected boolean checkAndInitZapping(Zapping zapping) {
		// The base result alone decides the layer's state below.
		boolean resultZappingInit = super.checkAndInitZapping(zapping);

		if (resultZappingInit) {
			this.mZappingImageLayer.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getPlayActivity().onClickZappingAction("L",
							ZappingLandscapeMenuLayout.this.getZapping());
				}
			});
			this.mZappingImageLayer.setVisibility(View.VISIBLE);
			this.mZappingImageLayer.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ch_list_bg));
		} else {
			// Disables clicks without removing the listener; a later successful init makes the
			// layer clickable again because setting a listener does so.
			this.mZappingImageLayer.setClickable(false);
			this.mZappingImageLayer.setVisibility(View.INVISIBLE);
			this.mZappingImageLayer.setBackgroundDrawable(null);
		}
		return resultZappingInit;
	}

	/**
	 * In AD mode it shows the action button only while the channel-change progress is showing; it
	 * sets no image, no listener and no timer.
	 */
	protected boolean checkAndInitZappingAD() {
		LogUtils.LOGD(TAG, "ZappingClipLayout.checkAndInitZappingAD");
		if (isShowingChannelChangeProgress() && isShowingChannelChangeProgress()) {
			ImageButton zappingButton = (ImageButton) this.mActivity.findViewById(R.id.btn_zapping_action);
			if (zappingButton != null) {
				zappingButton.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Only notifies the callback; the base onPlaying is not called from this layout.
	 */
	@Override
	public void onPlaying() {
		if (this.mShowingZappingCallBack != null) {
			this.mShowingZappingCallBack.onHide();
		}
	}

	@Override
	public void show() {
		super.show();

		// Without a play activity or ads manager, it falls back to the normal zapping init.
		if (getPlayActivity() != null && getPlayActivity().getPlayerNativeAdsManager() != null) {
			if (!getPlayActivity().getPlayerNativeAdsManager().showDmbPlayerNativeBanner(false)) {
				checkAndInitZapping(getZapping());
			} else {
				checkAndInitZappingAD();
			}

		} else {
			checkAndInitZapping(getZapping());
		}
		// Made visible after the init, whichever path ran.
		if (this.mZappingImageView != null) {
			this.mZappingImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hide() {
		super.hide();
		// While the channel-change progress is showing, the center time view is set invisible
		// through setVisibility.
		if (isShowingChannelChangeProgress()) {
			if (isZappingExpiry(this.mActivity)) {
				setVisibility(findViewById(R.id.landscape_menu_center_time), false);
			} else {
				setVisibility(findViewById(R.id.landscape_menu_center_time), false);
			}
		}
		if (this.mZappingImageView != null) {
			this.mZappingImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void insertZappingLog() {
		// Logs only in landscape and only while the center menu is visible.
		if (!isPortrait() && findViewById(R.id.landscape_menu_center).getVisibility() == View.VISIBLE) {
			super.insertZappingLog();
		}

	}

	private void setVisibility(View v, boolean visibile) {
		// A visible request is honoured only in landscape; every other case sets INVISIBLE.
		if (visibile && !this.getPlayActivity().isPortrait()) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected String getZappingType() {
		// Same type string that the image layer's click reports.
		return "L";
	}
}
