/*
 * Drives the zapping overlay shown while a clip prepares to play. onActivityCreated binds the
 * image, action button and progress views from the activity. Each onPreparingForPlay then either
 * posts mZappingRunnable to hide the progress, or runs checkAndInitZapping to fill the zapping
 * image, wire the action button and show the progress. When the zapping list gives a nonzero
 * minimum time, a delayed mZappingRunnable hides the progress after that many milliseconds and
 * notifies the ShowingZappingCallBack. All scheduling shares mHandler, and onActivityCreated must
 * run first because every other method uses the views it looks up.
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
 * VOD 재생 zapping 제어
 */
public class ZappingClipLayout extends BaseZappingMenuLayout {
	/**
	 * Built through the overridden getLogTAG, so log lines carry this class's tag.
	 */
	private String TAG = getLogTAG();
	/**
	 * Progress view toggled between VISIBLE and INVISIBLE by setVisibility; it stays null until
	 * onActivityCreated runs.
	 */
	public View mZappingProgress;
	private View mZappingActionButton;

	public ZappingClipLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ZappingClipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZappingClipLayout(Context context) {
		super(context);
	}

	@Override
	protected String getLogTAG() {
		return LogUtils.makeLogTag(ZappingClipLayout.class);
	}

	/**
	 * Told onHide when the timed runnable hides the progress and whenever onPlaying runs.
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
		// Fills the inherited image view before initZappingImageView, which receives it.
		mZappingImageView = (ImageView) activity.findViewById(R.id.portrait_preparing_view_zapping_image);

		mZappingActionButton = activity.findViewById(R.id.btn_zapping_action);

		mZappingProgress = activity.findViewById(R.id.portrait_preparing_view_zapping);

		initZappingImageView(mZappingImageView);
	}

	@Override
	public void onPreparingForPlay(String serviceId) {
		super.onPreparingForPlay(serviceId);
		Zapping zapping = getZapping();

		LogUtils.LOGD(TAG, "onPreparingForPlay.currentZapping " + zapping);

		// An expired or missing zapping posts the hide runnable instead of showing anything, so
		// the hide runs on the handler's next turn rather than inline.
		if (isZappingExpiry(this.mActivity) || zapping == null) {
			this.mHandler.post(mZappingRunnable);
		} else {
			checkAndInitZapping(zapping);
			setVisibility(mZappingProgress, true);
		}
	}

	/**
	 * Calls the base single-argument version rather than this class's override, so the non-AD
	 * branch repeats that override's logic; AD mode skips the zapping lookup and only arms the
	 * timed hide and the button animation.
	 */
	public void onPreparingForPlay(String serviceId, boolean isADMode) {
		super.onPreparingForPlay(serviceId);
		if (!isADMode) {
			Zapping zapping = getZapping();

			LogUtils.LOGD(TAG, "onPreparingForPlay.currentZapping " + zapping);

			if (isZappingExpiry(this.mActivity) || zapping == null) {
				this.mHandler.post(mZappingRunnable);

			} else {
				checkAndInitZapping(zapping);
				setVisibility(mZappingProgress, true);
			}
		} else {
			checkAndInitZappingAD();
		}
	}

	@Override
	protected boolean checkAndInitZapping(final Zapping zapping) {
		LogUtils.LOGD(TAG, "ZappingClipLayout.checkAndInitZapping>>>>>>" + zapping);

		// Cancels a hide still pending from an earlier zapping so it cannot hide the overlay being
		// set up now.
		this.mHandler.removeCallbacks(mZappingRunnable);

		// Without the channel-change progress, only the button listener is cleared and false is
		// returned; the image and the animation are left as they are.
		if (isShowingChannelChangeProgress()) {
			boolean resultZappingInit = super.checkAndInitZapping(zapping);
			LogUtils.LOGD(TAG, "checkAndInitZapping>>>>>>" + resultZappingInit);
			if (resultZappingInit) {
				this.mZappingActionButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						LogUtils.LOGD(TAG, "mZappingActionButton>>>>>> onclick");
						// Reports zapping type "P" with the current zapping and cancels the
						// pending hide, so the overlay stays after a click.
						getClipPlayActivity().onClickZappingAction("P", getZapping());
						ZappingClipLayout.this.mHandler.removeCallbacks(mZappingRunnable);
					}
				});
				Zappings zappings = (Zappings) getClipPlayActivity().getZappings();
				if (zappings != null) {
					// For example, 3000 hides the progress 3 s later; 0 arms no timer, so the
					// progress stays until onPlaying hides it.
					long delay = zappings.getMinimumTimeMillis();
					if (delay != 0) {
						this.mHandler.postDelayed(mZappingRunnable, delay);
					}
				}
				ImageButton zappingButton = (ImageButton) this.mActivity.findViewById(R.id.btn_zapping_action);
				if (zappingButton != null) {
					zappingButton.setVisibility(View.VISIBLE);
				}
			} else {
				this.mZappingActionButton.setOnClickListener(null);
				ImageButton zappingButton = (ImageButton) this.mActivity.findViewById(R.id.btn_zapping_action);
				if (zappingButton != null) {
					zappingButton.setVisibility(View.GONE);
				}
				// Clears the picture so an image from a previous zapping is not left on screen.
				this.mZappingImageView.setImageBitmap(null);
			}
			animateZappingImageButton(resultZappingInit);
			return resultZappingInit;
		} else {
			if (this.mZappingActionButton != null) {
				this.mZappingActionButton.setOnClickListener(null);
			}

			return false;
		}
	}

	/**
	 * Sets no image and no listener: it only re-arms the timed hide and always starts the button
	 * animation.
	 */
	protected void checkAndInitZappingAD() {
		LogUtils.LOGD(TAG, "ZappingClipLayout.checkAndInitZappingAD");
		this.mHandler.removeCallbacks(mZappingRunnable);
		Zappings zappings = (Zappings) getClipPlayActivity().getZappings();
		if (zappings != null) {
			long delay = zappings.getMinimumTimeMillis();
			if (delay != 0) {
				this.mHandler.postDelayed(mZappingRunnable, delay);
			}
		}

		animateZappingImageButton(true);
	}

	private void animateZappingImageButton(boolean resultZappingInit) {
		LogUtils.LOGD(TAG, "animateZappingImageButton " + resultZappingInit);
		if (mActivity != null) {
			ImageButton zappingButton = (ImageButton) this.mActivity.findViewById(R.id.btn_zapping_action);
			if (zappingButton == null) {
				return;
			}

			// True loads btn_zapping_more as an AnimationDrawable and starts it from a post on the
			// button's queue, after the drawable is set; false stops whatever drawable the button
			// holds.
			if (resultZappingInit) {
				// 애니메이션 시작
				final AnimationDrawable animationDrawable = (AnimationDrawable) this.mActivity.getResources()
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

	/**
	 * Hides the progress and notifies the callback, but, unlike the live-play layout, does not
	 * call the base onPlaying.
	 */
	private Runnable mZappingRunnable = new Runnable() {
		public void run() {
			setVisibility(mZappingProgress, false);
			if (mShowingZappingCallBack != null) {
				mShowingZappingCallBack.onHide();
			}
		}
	};

	@Override
	public void onPlaying() {

		// With a zero minimum time, the base onPlaying and the hide happen at once; otherwise the
		// runnable hides later. When zappings is null, only the callback fires.
		Zappings zappings = (Zappings) getClipPlayActivity().getZappings();
		if (zappings != null) {
			long delay = zappings.getMinimumTimeMillis();
			LogUtils.LOGD(TAG, "onPlaying()");
			if (delay == 0) {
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
		// Can only hide the progress, never show it: after the base show, an expired or missing
		// zapping makes it invisible.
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

	/**
	 * Tolerates a null view; hiding uses INVISIBLE, so the view keeps its layout space.
	 */
	private void setVisibility(View v, boolean visibile) {
		if (visibile) {
			if (v != null) {
				v.setVisibility(View.VISIBLE);
			}
		} else {
			if (v != null) {
				v.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Lets the owner cancel a pending timed hide; skips the call when there is no handler.
	 */
	public void removeZappingRunnable() {
		if (this.mHandler != null) {
			this.mHandler.removeCallbacks(mZappingRunnable);
		}

	}

	@Override
	protected String getZappingType() {
		// Same type string that the action button's click reports.
		return "P";
	}

}
