/*
 * Builds new LayoutParams on every call, converting dp sizes to pixels with the density given at
 * construction. The video and the spinner are centred. The action row sits at the bottom left and
 * the skip row at the bottom right, each 10 dp from its corner, and the buttons inside them have
 * fixed sizes.
 */
package com.bratanor.objects;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** Layout params of the ad view's parts, sized for the screen density (dp × dpi / 160). */
public class LayoutParamFactory {
	private final int densityDpi;

	public LayoutParamFactory(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	private int px(int dp) {
		// Float division, then rounding: for example, 120 dp at 240 dpi gives 180 px, and 10 dp at
		// 213 dpi gives 13 px.
		return Math.round(dp * densityDpi / 160f);
	}

	/** the video, centred in its container */
	public RelativeLayout.LayoutParams getVideoParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}

	/** an action button's row, bottom left over the video */
	public RelativeLayout.LayoutParams getActionLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The margins are left, top, right, bottom, so only the outer left and bottom edges are
		// inset.
		params.setMargins(px(10), 0, 0, px(10));
		return params;
	}

	public LinearLayout.LayoutParams getActionButtonParams() {
		return new LinearLayout.LayoutParams(px(120), px(40));
	}

	/** the skip row, bottom right over the video */
	public RelativeLayout.LayoutParams getSkipLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Mirrors the action row, with the inset on the right and bottom edges.
		params.setMargins(0, 0, px(10), px(10));
		return params;
	}

	public LinearLayout.LayoutParams getSkipButtonParams() {
		return new LinearLayout.LayoutParams(px(100), px(36));
	}

	public LinearLayout.LayoutParams getSkipDisabledButtonParams() {
		// Same 100 by 36 dp as the enabled skip button, so both states take up the same space in
		// the row.
		return new LinearLayout.LayoutParams(px(100), px(36));
	}

	/** the spinner, centred */
	public RelativeLayout.LayoutParams getLoadingParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		return params;
	}
}
