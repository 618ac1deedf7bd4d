/*
 * Zapping overlay for live play in portrait, tracking whether a timed hide is pending.
 * onActivityCreated binds the image, action button and progress views, and gives the base both the
 * progress logo and the default preparing logo. A successful checkAndInitZapping arms
 * mZappingRunnable after the zapping list's minimum time and sets mZappingHideScheduled. onPlaying
 * reads that flag: with a hide pending, it leaves the base onPlaying and the hide to the runnable;
 * otherwise it does both itself. setVisibility shows views only while the activity is portrait.
 */
package com.tordenix.android.dmb.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

/**
 * 실시간재생 일때 zapping
 */
public class ZappingPortraitMenuLayout extends BaseZappingMenuLayout {
	/**
	 * Built through the overridden getLogTAG, so log lines carry this class's tag.
	 */
	private String TAG = getLogTAG();
	/**
	 * Progress view toggled by setVisibility; it stays null until onActivityCreated runs.
	 */
	public View mZappingProgress;
	private View mZappingActionButton;
	/**
	 * Set when mZappingRunnable is posted with a delay and reset at the start of each init. The
	 * runnable does not clear it, so an onPlaying after the timed hide does not repeat that hide.
	 */
	private boolean mZappingHideScheduled;

	public ZappingPortraitMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ZappingPortraitMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZappingPortraitMenuLayout(Context context) {
		super(context);
	}

	@Override
	protected String getLogTAG() {
		return LogUtils.makeLogTag(ZappingPortraitMenuLayout.class);
	}

	/**
	 * Told onHide by the timed runnable and by every onPlaying.
	 */
	private ShowingZappingCallBack mShowingZappingCallBack;

	/**
	 * @param showingZappingCallBack
	 *            the showingZappingCallBack to set
	 */
	public void setShowingZappingCallBack(ShowingZappingCallBack showingZappingCallBack) {
		LogUtils.LOGD(TAG, "setShowingZappingCallBack " + showingZappingCallBack);
		mShowingZappingCallBack = showingZappingCallBack;
	}

	@Override
	public void onActivityCreated(Activity activity) {
		super.onActivityCreated(activity);
		mZappingImageView = (ImageView) activity.findViewById(R.id.portrait_preparing_view_zapping_image);
		mZappingActionButton = activity.findViewById(R.id.btn_zapping_action);
		mZappingProgress = activity.findViewById(R.id.portrait_preparing_view_zapping);

		// Zapping 시 비디오패널 이미지용 View, DefaultProgress
		ImageView[] progressTargets = { (ImageView) mZappingProgress.findViewById(R.id.channel_logo),
				(ImageView) activity.findViewById(R.id.default_preparing_view_normal).findViewById(R.id.channel_logo) };
		// Order is the zapping progress logo, then the default logo; mZappingProgress must already
		// be found, since its logo is looked up inside it.
		super.initProgressLogoViews(progressTargets);
		initZappingImageView(mZappingImageView);
	}

	@Override
	public void onPreparingForPlay(String serviceId) {
		super.onPreparingForPlay(serviceId);
		Zapping zapping = getZapping();

		LogUtils.LOGD(TAG, "onPreparingForPlay.currentZapping " + zapping);

		// Hides directly instead of posting the runnable, so neither the base onPlaying nor the
		// callback runs on this path.
		if (isZappingExpiry(this.mActivity) || zapping == null) {
			setVisibility(mZappingProgress, false);
		} else {
			checkAndInitZapping(zapping);
			setVisibility(mZappingProgress, true);
		}
	}

	public void onPreparingForPlay(String serviceId, boolean isADMode) {
		super.onPreparingForPlay(serviceId);
		if (!isADMode) {
			Zapping zapping = getZapping();

			LogUtils.LOGD(TAG, "onPreparingForPlay.currentZapping " + zapping);

			if (isZappingExpiry(this.mActivity) || zapping == null) {
				// Posting the runnable also runs the base onPlaying and notifies the callback,
				// unlike the single-argument version.
				this.mHandler.post(mZappingRunnable);

			} else {
				checkAndInitZapping(zapping);
				setVisibility(mZappingProgress, true);
			}
		} else {
			// AD mode arms the timed hide and shows the progress whether or not a zapping exists.
			checkAndInitZappingAD();
			setVisibility(mZappingProgress, true);
		}
	}

	@Override
	protected boolean checkAndInitZapping(final Zapping zapping) {
		LogUtils.LOGD(TAG, "ZappingPortraitMenuLayout.checkAndInitZapping>>>>>>" + zapping);

		this.mHandler.removeCallbacks(mZappingRunnable);
		// Reset together with the cancel, so the flag matches whether a hide is queued.
		mZappingHideScheduled = false;

		// Requires portrait plus the channel-change progress; otherwise it clears the listener and
		// returns false, leaving the image and animation alone.
		if (getPlayActivity().isPortrait() && isShowingChannelChangeProgress()) {
			boolean resultZappingInit = super.checkAndInitZapping(zapping);
			LogUtils.LOGD(TAG, "checkAndInitZapping>>>>>>" + resultZappingInit);
			if (resultZappingInit) {
				this.mZappingActionButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						LogUtils.LOGD(TAG, "mZappingActionButton>>>>>> onclick");
						// Reports type "P"; unlike the clip layout, a click leaves the pending
						// hide in place.
						getPlayActivity().onClickZappingAction("P", getZapping());
					}
				});
				Zappings zappings = getPlayActivity().getZappings();
				if (zappings != null) {
					// For example, 2000 runs the runnable after 2 s and sets the flag; 0 arms
					// nothing, leaving the flag false so onPlaying hides at once.
					long delay = zappings.getMinimumTimeMillis();
					if (delay != 0) {
						this.mHandler.postDelayed(mZappingRunnable, delay);
						mZappingHideScheduled = true;
					}
				}

				ImageButton zappingButton = (ImageButton) this.getPlayActivity().findViewById(R.id.btn_zapping_action);
				if (zappingButton != null) {
					zappingButton.setVisibility(View.VISIBLE);
				}
			} else {
				this.mZappingActionButton.setOnClickListener(null);
				ImageButton zappingButton = (ImageButton) this.getPlayActivity().findViewById(R.id.btn_zapping_action);
				if (zappingButton != null) {
					zappingButton.setVisibility(View.GONE);
				}
				// Clears the picture so an earlier zapping's image is not left showing.
				this.mZappingImageView.setImageBitmap(null);
			}

			animateZappingImageButton(resultZappingInit);

			return resultZappingInit;
		} else {
			this.mZappingActionButton.setOnClickListener(null);
			return false;
		}
	}

	/**
	 * Sets no image and no listener: it only resets and re-arms the timed hide and always starts
	 * the button animation.
	 */
	protected void checkAndInitZappingAD() {
		LogUtils.LOGD(TAG, "ZappingClipLayout.checkAndInitZappingAD");
		this.mHandler.removeCallbacks(mZappingRunnable);
		mZappingHideScheduled = false;
		Zappings zappings = getPlayActivity().getZappings();
		if (zappings != null) {
			long delay = zappings.getMinimumTimeMillis();
			if (delay != 0) {
				this.mHandler.postDelayed(mZappingRunnable, delay);
				mZappingHideScheduled = true;
			}
		}
		animateZappingImageButton(true);
	}

	private void animateZappingImageButton(boolean resultZappingInit) {
		if (getPlayActivity() != null) {
			ImageButton zappingButton = (ImageButton) this.getPlayActivity().findViewById(R.id.btn_zapping_action);
			if (zappingButton == null) {
				return;
			}

			// True loads btn_zapping_more as an AnimationDrawable and starts it from a post on the
			// button's queue; false stops whatever drawable the button holds.
			if (resultZappingInit) {
				// 애니메이션 시작
				final AnimationDrawable animationDrawable = (AnimationDrawable) this.getPlayActivity().getResources()
						.getDrawable(R.drawable.btn_zapping_more);
				zappingButton.setImageDrawable(animationDrawable);
				zappingButton.post(new Runnable() {
					@Override
					public void run() {
						animationDrawable.start();
					}

				});
			} else {
				// 애니메이션 멈춤
				final AnimationDrawable animationDrawable = (AnimationDrawable) zappingButton.getDrawable();
				animationDrawable.stop();
			}
		}

	}

	private Runnable mZappingRunnable = new Runnable() {
		public void run() {
			// The qualified super call skips this class's onPlaying, which would check the flag
			// again and notify the callback a second time.
			ZappingPortraitMenuLayout.super.onPlaying();
			setVisibility(mZappingProgress, false);
			if (mShowingZappingCallBack != null) {
				mShowingZappingCallBack.onHide();
			}
		}
	};

	@Override
	public void onPlaying() {

		// When zappings is null, neither the base onPlaying nor the hide runs here; only the
		// callback fires.
		Zappings zappings = getPlayActivity().getZappings();
		if (zappings != null) {
			long delay = zappings.getMinimumTimeMillis();
			LogUtils.LOGD(TAG, "onPlaying()");
			// The progress is hidden here when there is no minimum time or no delayed hide was
			// scheduled; otherwise the delayed runnable hides it. The callback is notified in every case.
			if (delay == 0 || !mZappingHideScheduled) {
				super.onPlaying();
				setVisibility(mZappingProgress, false);
			}
		}
		if (mShowingZappingCallBack != null) {
			mShowingZappingCallBack.onHide();
		}

	}

	@Override
	public void show() {
		super.show();
		// Can only hide the progress: after the base show, an expired or missing zapping makes it
		// invisible.
		if (isShowingChannelChangeProgress()) {
			Zapping zapping = getZapping();

			LogUtils.LOGD(TAG, "onPreparingForPlay.currentZapping " + zapping);

			if (isZappingExpiry(this.mActivity) || zapping == null) {
				setVisibility(mZappingProgress, false);
			}
		}
	}

	@Override
	public void hide() {
		super.hide();
		// Same rule as show, applied after the base hide.
		if (isShowingChannelChangeProgress()) {
			Zapping zapping = getZapping();

			LogUtils.LOGD(TAG, "onPreparingForPlay.currentZapping " + zapping);

			if (isZappingExpiry(this.mActivity) || zapping == null) {
				setVisibility(mZappingProgress, false);
			}
		}
	}

	@Override
	protected void insertZappingLog() {
		// Logs a zapping only while the screen is portrait.
		if (isPortrait()) {
			super.insertZappingLog();
		}
	}

	private void setVisibility(View v, boolean visibile) {
		// Tolerates a null view; a visible request in landscape turns into INVISIBLE.
		if (visibile && getPlayActivity().isPortrait()) {
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
		} else {
			if (v != null) {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected String getZappingType() {
		// Same type string that the action button's click reports.
		return "P";
	}
}
