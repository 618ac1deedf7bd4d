/*
 * Holds the video, stage, content and card sizes in one shared instance. setVideoSize must run
 * before setLayout, because setLayout divides the stage size by the video size to fit the video
 * inside the stage while keeping its aspect ratio. setLayout also converts the dp card constants
 * to pixels for the current orientation. The getters return the values from the last setLayout
 * call.
 */
package com.tordenix.android.dmb.video.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.tordenix.android.dmb.util.LogUtils;

public class VideoLayoutManager {
	private String TAG = VideoLayoutManager.class.getSimpleName();
	private static VideoLayoutManager uniqueInstance;
	private int videoWidth;
	private int videoHeight;
	private int stageWidth;
	private int stageHeight;
	private int contentWidth;
	private int contentHeight;
	private int curCardWidth;
	private int curCardHeight;
	/**
	 * Holds the raw dp value 20 until setLayout replaces it with a pixel value.
	 */
	private int curCardPadding = CARD_PADDING;
	public static final int CARD_PADDING = 20;
	/**
	 * The card constants are in dp and are turned into pixels only through convertDpToPixel.
	 */
	public static final int CARD_WIDTH_LAND = 450;
	public static final int CARD_WIDTH_PORT = 300;
	public static final int CARD_HEIGHT_LAND = 225;
	public static final int CARD_HEIGHT_PORT = 150;
	private boolean isPotrait;
	
	/**
	 * 생성자
	 */
	private VideoLayoutManager() {
		
	}
	
	/**
	 * 싱글톤 패턴
	 */
	public synchronized static VideoLayoutManager getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new VideoLayoutManager();
		}
		return uniqueInstance;
	}
	
	public void setVideoSize(int videoWidth, int videoHeight) {
		LogUtils.LOGD(TAG, "setVideoSize:" + videoWidth + ",stageHeight:" + videoHeight);
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}
	
	public void setLayout(Context context, int stageWidth, int stageHeight, boolean isPotrait) {
		LogUtils.LOGD(TAG, "stageWidth:" + stageWidth + ",stageHeight:" + stageHeight);
		this.stageWidth = stageWidth;
		this.stageHeight = stageHeight;
		this.isPotrait = isPotrait;
		
		// If setVideoSize has not run, the video sizes are 0, both rates become Infinity, and the
		// content size casts down to 0.
		float widthRate = (float)stageWidth / (float)this.videoWidth;
		float heightRate = (float)stageHeight / (float)this.videoHeight;
		// For example, a 1080x1920 stage with 1280x720 video gives rates 0.84375 and 2.667; the
		// minimum fits the width, so the content is 1080x607, since 607.5 is truncated.
		float minRate = Math.min(widthRate, heightRate);
		LogUtils.LOGD(TAG, "minRate:" + minRate);
		contentWidth = (int) (this.videoWidth * minRate);
		contentHeight = (int) (this.videoHeight * minRate);
		
		// Portrait uses 300x150 dp cards and landscape uses 450x225 dp cards; the int cast drops
		// any fractional pixels.
		curCardWidth = (int) convertDpToPixel(isPotrait ? CARD_WIDTH_PORT : CARD_WIDTH_LAND, context);
		curCardHeight = (int) convertDpToPixel(isPotrait ? CARD_HEIGHT_PORT : CARD_HEIGHT_LAND, context);
		curCardPadding = (int) convertDpToPixel(CARD_PADDING, context);
	}
	
	public boolean isPotrait() {
		return isPotrait;
	}

	public int getContentWidth() {
		return contentWidth;
	}
	
	public int getContentHeight() {
		return contentHeight;
	}
	
	/**
	 * 카드의 너비
	 */
	public int getCardWidth() {
		return curCardWidth;
	}
	
	/**
	 * 카드의 높이
	 */
	public int getCardHeight() {
		return curCardHeight;
	}
	
	/**
	 * 카드의 패딩
	 */
	public int getCardPadding() {
		return curCardPadding;
	}
	
	public int getStageWidth() {
		return stageWidth;
	}
	
	public int getStageHeight() {
		return stageHeight;
	}
	
	public static float convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Scales by density relative to 160 dpi, so at 480 dpi 20 dp becomes 60 px.
	    float px = dp * (metrics.densityDpi / 160f);
	    return px;
	}

}
