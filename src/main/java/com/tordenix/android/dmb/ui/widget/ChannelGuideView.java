/*
 * Draws a scrollable programme guide on a canvas: a fixed logo column on the left, a time bar of
 * 30-minute slots on top, one row of programme boxes per channel, and an on-air marker at the
 * current time. setDayEpg swaps in a day of data, scrolls horizontally so the current time sits
 * mid-screen, and schedules a redraw through loopRunRunnable on a main-looper Handler. drawItems
 * picks what to paint from three states: error dialog showing, EPG loaded, or still loading or
 * offline. drawEvents writes each Program's absolute x, y and width, and the tap hit tests read
 * those fields back, so taps only find programmes after at least one draw.
 */
package com.tordenix.android.dmb.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.Build;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.DayEpg;
import com.tordenix.android.dmb.core.model.Favorites;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.core.model.Programs;
import com.tordenix.android.dmb.core.model.WatchLiveChannel;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Supplies the guide's content to CanvasScrollView by overriding drawItems, didTap,
 * getScrollWidth, getScrollHeight and flushCache, and uses the scroll offsets x and y to move
 * between absolute and screen coordinates.
 */
public class ChannelGuideView extends CanvasScrollView {
	private static final String TAG = LogUtils.makeLogTag(ChannelGuideView.class);

	/**
	 * didTap calls the Program overload for taps on programme boxes and the DMBChannel overload
	 * for taps inside the logo column.
	 */
	public interface OnSingleTabpUpListener {
		void onSingleTabUp(DMBChannel dmbChannel);
		void onSingleTabUp(Program program);
	}

	/**
	 * Both paddings are set in initFontSize from dip values cut to whole pixels, then kept as
	 * floats.
	 */
	private float timeTextPaddingTop = 0.0f;
	private float timeTextPaddingLeft = 0.0f;

	public ChannelGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Read inside the runnable posted by drawLoadingEpg: when set, that runnable shows the network
	 * error dialog instead of the loading view.
	 */
	private boolean bExceptionOccured;
	public void setExceptionOccured(boolean bOccured) {
		bExceptionOccured = bOccured;
	}

	/**
	 * Bound to the main looper so that work started from drawing (dialogs, loading-view
	 * visibility) and the delayed loopRun calls all run on the UI thread.
	 */
	private Handler mHandler;

	/**
	 * Order matters: sizes come before paints because initPaint reads the text sizes, and paints
	 * come before measuring the EPG messages. Channels and the watched channel are read from the
	 * content resolver only here, at construction.
	 */
	private void init(Context context) {
		LogUtils.LOGD(TAG, "init()");

		bExceptionOccured = false;

		mHandler = new Handler(context.getMainLooper());

		initFontSize(context);
		initColor(context);
		initPaint(context);

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);

		alarmOnBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_qsht_alarm);
		alarmIconWidth = alarmOnBitmap.getWidth();

		onairNinePatchDrawable = (NinePatchDrawable) context.getResources().getDrawable(
				R.drawable.qsht_onair);
		onairNinePatchWidth = onairNinePatchDrawable.getIntrinsicWidth();

		allChannels = DMBTables.DMBChannelQuery.getChannels(context
				.getContentResolver());

		watchLiveChannel = DMBTables.WatchLiveChannelQuery
				.getWatchLiveChannel(context.getContentResolver());

		msgNoEpg = context.getString(R.string.msg_no_epg);
		msgLoadingEpg = context.getString(R.string.msg_loading_epg);

		msgNoEpgTextSize = programTitleTextPaint.measureText(msgNoEpg);
		msgLoadingEpgTextSize = programTitleTextPaint.measureText(msgLoadingEpg);

		mNetworkErrorDialog = initNetworkErrorPopup(getContext());
	}

	/**
	 * 글씨 사이즈 초기화.
	 * 
	 * @param context
	 */
	private void initFontSize(Context context) {
		// Converts dp and sp to pixels for the current density. At density 2.0: timeBarHeight 35,
		// channelHeight 116, channelWidth 154 and slotWidth 293, since the casts drop the
		// fractions.
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		timeBarHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				17.5f, dm));
		channelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58,
				dm);
		channelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77, dm);
		
		// Doubles the channel column on devices whose model string starts with this prefix.
		// channelLogoWidth is copied afterwards so the two widths stay equal, which the drawing
		// and hit-test code rely on.
		if( Build.MODEL.startsWith( "SHV-E310" ) ) {
			channelWidth *= 2;
		}
		channelLogoWidth = channelWidth;
		slotWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				146.67f, dm));
		timeBarTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11.33f, dm);
		programTimeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				10.67f, dm);
		programTitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				10.67f, dm);
		programTextPaddingTop = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5.33f, dm);
		programTextPaddingLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8.0f, dm);

		timeTextPaddingLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8.0f, dm);

		timeTextPaddingTop = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10.67f, dm);
	}

	/**
	 * Calls loopRun directly rather than through the delayed runnable, so alarm icons reflect the
	 * new favorites on the next pass.
	 */
	public void setFavorites(Favorites favorites) {
		this.favorites = favorites;
		loopRun();
	}

	/**
	 * paint property 초기화.
	 */
	private void initPaint(Context context) {
		// The alarm paint uses the title size, so switching between it and the time paint changes
		// only the colour.
		programAlarmTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		programAlarmTextPaint.setColor(getResources().getColor(
		        R.color.epg_program_alarm_title_text_color));
		programAlarmTextPaint.setTextSize(programTitleTextSize);

		// 컨텐츠 타이틀
		programTitleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		programTitleTextPaint.setColor(getResources().getColor(R.color.epg_program_title));
		programTitleTextPaint.setTextSize(programTitleTextSize);

		// 컨텐츠 시작 시각
		programTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		programTimeTextPaint.setColor(getResources().getColor(R.color.epg_program_time));
		programTimeTextPaint.setTextSize(programTimeTextSize);

		// 상단 시
		timeBarTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeBarTextPaint.setTextSize(timeBarTextSize);
		timeBarTextPaint.setColor(getResources().getColor(R.color.timebar_time));

		// 일반 컨텐츠 좌 우 세로줄
		verticalLineLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		verticalLineLeftPaint.setColor(getResources().getColor(
				R.color.epg_vertical_line_left));

		// 일반 컨텐츠 좌 우 세로줄
		verticalLineRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		verticalLineRightPaint.setColor(getResources().getColor(
				R.color.epg_vertical_line_right));

		// 일반 컨텐츠 상 하 가로줄
		horizontalLineTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		horizontalLineTopPaint.setColor(getResources().getColor(
				R.color.epg_horizontal_line_top));

		horizontalLineBottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		horizontalLineBottomPaint.setColor(getResources().getColor(
		        R.color.epg_horizontal_line_bottom));

		// 채널로고 상 하 가로줄
		channelLogoHorizontalLineTop = new Paint(Paint.ANTI_ALIAS_FLAG);
		channelLogoHorizontalLineTop.setColor(getResources().getColor(
				R.color.channel_logo_horizontal_line_top));

		channelLogoHorizontalLineBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
		channelLogoHorizontalLineBottom.setColor(getResources().getColor(
		        R.color.channel_logo_horizontal_line_bottom));

		// timebar 상 하 가로줄
		timebarHorizontalLineTop = new Paint(Paint.ANTI_ALIAS_FLAG);
		timebarHorizontalLineTop.setColor(getResources().getColor(
				R.color.timebar_horizontal_line_top));

		timebarHorizontalLineBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
		timebarHorizontalLineBottom.setColor(getResources().getColor(
		        R.color.timebar_horizontal_line_bottom));

		timebarVerticalLineLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
		timebarVerticalLineLeft.setColor(getResources().getColor(
		        R.color.timebar_vertical_line_left));

		timebarVerticalLineRight = new Paint(Paint.ANTI_ALIAS_FLAG);
		timebarVerticalLineRight.setColor(getResources().getColor(
		        R.color.timebar_vertical_line_right));
	}

	// ----------------------------- COLOR
	// --------------------------------------------------------
	// 배경색
	private int backgroundColor;
	// 채널로고 배경색 체널로고가 들어있지 않을때 의 색상도 이 색상임
	private int channelLogoBackgroundColor = 0;
	// 채널로고 선택 배경색
	private int channelLogoSelectedBackgroundColor;
	// 현재 방송중인 컨텐츠의 배경색
	private int onairPgBackgroundColor = 0;
	// 현재 시청중인 채널의 방송중인 컨텐츠 배경색
	private int onairPgSelectedBackgroundColor = 0;
	// 시간 표시 배경색
	private int timebarBackgroundColor = 0;

	/**
	 * Resolves every background colour once. drawEvents, drawChannels and drawTimeBar then reuse
	 * these ints on each frame.
	 */
	private void initColor(Context context) {
		backgroundColor = getResources().getColor(R.color.epg_bg);
		channelLogoBackgroundColor = getResources()
				.getColor(R.color.channel_logo_bg);
		channelLogoSelectedBackgroundColor = getResources().getColor(
		        R.color.channel_logo_selected_bg);

		onairPgBackgroundColor = getResources().getColor(
		        R.color.onair_program_bg);
		onairPgSelectedBackgroundColor = getResources().getColor(
		        R.color.onair_program_selected_bg);
		timebarBackgroundColor = getResources()
				.getColor(R.color.timebar_bg);
	}

	// ------------------------------ BOUND
	// ------------------------------------------------------
	private Dialog mEpgDialog;
	private NinePatchDrawable onairNinePatchDrawable;
	private int onairNinePatchWidth;
	private Paint channelLogoHorizontalLineTop;
	private Paint channelLogoHorizontalLineBottom;
	private Paint timebarHorizontalLineTop;
	private Paint timebarHorizontalLineBottom;
	private Paint timebarVerticalLineLeft;
	private Paint timebarVerticalLineRight;

	// ------------------------------ SIZE
	// ------------------------------------------------------
	// 타임바 높이
	private int timeBarHeight;
	// 채널로고 너비
	private int channelLogoWidth;
	// 채널 높이
	private int channelHeight;
	/** 채널 너비 */
	private int channelWidth;
	// 30분 슬롯 넓이
	private int slotWidth;
	// timeBar의 글자 크기
	private float timeBarTextSize;
	// program의 시작시간 크기
	private float programTimeTextSize;
	// program title 크기
	private float programTitleTextSize;
	// program text padding-top
	private float programTextPaddingTop;
	private float programTextPaddingLeft;
	private int alarmIconWidth;
	private float programTimeHeight = 20.0f;
	private float programTitleOffsetY = 20.0f;

	// ------------------------- DATA --------------------------------------

	private ArrayList<String> timeBarData;

	/**
	 * 편성표에 표시되는 전체 채널.
	 */
	private ArrayList<DMBChannel> allChannels;
	/**
	 * 하루치 EPG 데이터; setDayEpg시 교체.
	 */
	private DayEpg dayEpg;
	// 즐겨찾기 정보
	private Favorites favorites;

	private ChannelImageManager2 mChannelImageManager;

	// 현재 시청중인 채널
	private WatchLiveChannel watchLiveChannel;

	/**
	 * 현재 시각. setDayEpg() 에서 갱신한다.
	 */
	private String currDateTime;

	private String msgNoEpg;
	private float msgNoEpgTextSize;
	private String msgLoadingEpg;
	private float msgLoadingEpgTextSize;

	// ---------------------------- PAINT
	// ------------------------------------------------------

	// 알람이 설정된 프로그램 텍스트 페인트
	private Paint programAlarmTextPaint;

	// 프로그램 시작 시각 텍스트 페인트
	private Paint programTimeTextPaint;

	// 프로그램 타이틀 텍스트 페인트
	private Paint programTitleTextPaint;

	// 프로그램 테두리 좌 세로줄 페인트
	private Paint verticalLineLeftPaint;

	// 프로그램 테두리 우 세로줄 페인트
	private Paint verticalLineRightPaint;

	// 프로그램 테두리 상 가로줄 페인트
	private Paint horizontalLineTopPaint;

	// 프로그램 테두리 하 가로줄 페인트
	private Paint horizontalLineBottomPaint;

	// 현재 시각 및 각 시각의 시 텍스트 페인트
	private Paint timeBarTextPaint;

	// ------------------------- UTILITY ------------------------------
	public static final SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");

	public static SimpleDateFormat ampmFormatter = new SimpleDateFormat("a");

	private Calendar cal = Calendar.getInstance();

	/**
	 * Removing its own pending posts before running means a burst of delayLoopRun calls yields one
	 * loopRun when the first of them fires.
	 */
	private Runnable loopRunRunnable = new Runnable() {
		@Override
		public void run() {
			mHandler.removeCallbacks(this);
			loopRun();
		}
	};

	private OnSingleTabpUpListener mOnProgramSingleTabpUpListener;


	private Bitmap alarmOnBitmap;

	public void setOnProgramSingleTabpUpListener(OnSingleTabpUpListener l) {
		mOnProgramSingleTabpUpListener = l;
	}

	/**
	 * Replaces the day's data and sets the horizontal scroll. A null EPG, or an EPG with no
	 * channels, resets the scroll to 0. The redraw is delayed by 300 ms rather than done here.
	 */
	public void setDayEpg(DayEpg dayEpg) {
		stopScroll();

		this.dayEpg = dayEpg;

		if (this.dayEpg != null) {
			timeBarData = this.dayEpg.getTimeBarData();

			Calendar c = DayEpg.CALENDAR;
			c.setTime(this.dayEpg.getStartDate());

			if (this.dayEpg.getChs().size() > 0) {
				// Combines the EPG's own day with the device's current hour, minute and
				// millisecond. The offset is then measured against the EPG start, not the device
				// date.
				Date d = DateUtils.yyyymmddToDate(dayEpg.getToday());
				c = Calendar.getInstance();
				c.setTime(d);
				c.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
				c.set(Calendar.MILLISECOND, Calendar.getInstance().get(Calendar.MILLISECOND));

				// 30분(1,800,000ms) 슬롯 단위의 현재 시각 위치
				float index = ((float) (c.getTimeInMillis() - this.dayEpg.getStartDate()
						.getTime()) / 1.8E06f);

				// Puts the current time at the screen centre. Example: start 00:00 and now 13:15
				// gives 47,700,000 ms, which is 26.5 slots. With slotWidth 293, channelWidth 154
				// and width 1080, x = 7764.5 + 154 − 540 = 7378.5.
				this.x = (slotWidth * index) + channelWidth - getWidth() / 2;

				// Clamped so that early-morning times near the day start do not produce a negative
				// scroll.
				if (this.x < 0) {
					this.x = 0;
				}
			} else {
				this.x = 0;
			}

		} else {
			this.x = 0;
		}

		// currDateTime is refreshed only here and in moveOnAir. drawEvents judges on-air and
		// future programmes against it, not against the time of each frame.
		this.currDateTime = DateUtils.getCurrentDatetime();

		delayLoopRun();
	}

	/** {@inheritDoc} */
	@Override
	protected void didTap(float x, float y) {

		// Both lookups run on every tap with view coordinates; each one adds the scroll offsets
		// itself.
		Program p = findProgramForLocation(x, y);
		if (p != null) {
			// -------------------------------------------------------
			// 해당 프로그램을 클릭했다!!!!
			// -------------------------------------------------------
			if (mOnProgramSingleTabpUpListener != null) {
				mOnProgramSingleTabpUpListener.onSingleTabUp(p);
			}
		}
		DMBChannel channel = findDMBChannelForLocation(x, y);
		if (channel != null) {
			if (mOnProgramSingleTabpUpListener != null) {
				mOnProgramSingleTabpUpListener.onSingleTabUp(channel);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void drawItems(Canvas canvas) {

		// 캔버스에 배경을 그린다.
		canvas.drawColor(backgroundColor);

		// In both branches the channels and the time bar are drawn last, so they cover programme
		// boxes scrolled under the fixed column and header. While the error dialog is up, no
		// programme boxes are drawn.
		if (mNetworkErrorDialog != null && mNetworkErrorDialog.isShowing()) {
			drawChannels(canvas);
			drawTimeBar(canvas);
		} else {

			// 로딩이 다 끝나고 보여줄 수 있는 컨텐츠 존재
			if (dayEpg != null) {
				// 3. 컨텐츠의 박스를 그린다.
				drawEvents(canvas);

				drawLine(canvas);

				// 4. 현재 시각에 대응하는 bar를 그린다.
				drawOnairBar(canvas);
			} else {
				// With no data yet, the network state decides between the loading indicator and
				// the error dialog.
				if (isNetworkAvailable()) {
					drawLoadingEpg(canvas);
				} else {
					// Showing a dialog is posted, not done during the draw. Once it is showing,
					// the first branch above is taken, so frames stop posting it.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mNetworkErrorDialog.show();
						}
					});
				}
			}

			// 1. 각 채널 로고의 배경을 그리고 로고를 그린다.
			drawChannels(canvas);

			// 2. 시간정보를 상단에 그려준다.
			drawTimeBar(canvas);

		}
	}

	private View mLoadingView;

	private Dialog mNetworkErrorDialog;

	public void setLoadingView(View v) {
		mLoadingView = v;
	}

	/**
	 * EPG가 없다는 메시지를 그린다.
	 * 
	 * @param canvas
	 */
	protected void drawNoEpg(Canvas canvas) {

		// The first baseline sits half the canvas width, not height, below the time bar. At width
		// 1080 and timeBarHeight 35 that is y = 575.
		float y = 0;

		int cw = canvas.getWidth();
		y = (cw / 2) + timeBarHeight;

		for (String token : msgNoEpg.split("\n")) {
			// Centres each line in the area right of the logo column: the centre of [logoWidth,
			// cw] is cw/2 + logoWidth/2, minus half the text width.
			float x = (cw / 2) + (channelLogoWidth / 2) - (programTitleTextPaint.measureText(token) / 2);
			canvas.drawText(token, x, y, programTitleTextPaint);
			// Moves down by one text height (−ascent + descent) plus half the time bar height for
			// each line split on "\n".
			y += -(programTitleTextPaint.ascent()) + (programTitleTextPaint.descent())
					+ (timeBarHeight / 2);
		}
	}

	/**
	 * 로딩 뷰를 보여주거나, 로딩 뷰가 없으면 로딩 메시지를 그린다.
	 * 
	 * @param canvas
	 */
	protected void drawLoadingEpg(Canvas canvas) {
		// With a loading view present, nothing is drawn on the canvas; its visibility is changed
		// through a post on every frame that reaches here.
		if (mLoadingView != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (bExceptionOccured) {
						mNetworkErrorDialog.show();
					} else {
						mLoadingView.setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			// Without a loading view, the message is drawn on the same centred baseline as
			// drawNoEpg, using the width measured in init.
			int cw = canvas.getWidth();
			float y = (cw / 2) + timeBarHeight;

			canvas.drawText(msgLoadingEpg,
					(cw / 2) + (channelLogoWidth / 2) - (msgLoadingEpgTextSize / 2), y,
					programTitleTextPaint);
		}
	}

	/**
	 * 현재 시각 위치에 onair bar를 그리고 로딩 뷰를 숨긴다.
	 * 
	 * @param canvas
	 */
	protected void drawOnairBar(Canvas canvas) {
		// Uses the same elapsed-slots formula as setDayEpg. Subtracting the scroll x and adding
		// channelWidth turns the absolute position into a screen position.
		if (onairNinePatchDrawable != null && dayEpg != null) {
			Date d = DateUtils.yyyymmddToDate(dayEpg.getToday());
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			c.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			c.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
			c.set(Calendar.MILLISECOND, Calendar.getInstance().get(Calendar.MILLISECOND));

			float onairMilisecondX = ((float) (c.getTimeInMillis() - dayEpg.getStartDate()
					.getTime()) / 1.8E06f);

			int tX = (int) ((slotWidth * onairMilisecondX) - (int) x + channelWidth);

			// The bar spans from below the time bar to the view bottom and keeps the drawable's
			// intrinsic width.
			onairNinePatchDrawable.setBounds(tX, timeBarHeight, tX + onairNinePatchWidth,
					getHeight());
			onairNinePatchDrawable.draw(canvas);
			canvas.save();
			canvas.restore();
		}

		// Posted on every frame that draws loaded data. This hides the loading view once an EPG is
		// on screen, even if the drawable is missing.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 이전 장면들을 지우고(=clipRect), 시간표시 배경색을 채운 뒤 슬롯별 시각을 그린다.
	 * 
	 * @param canvas
	 */

	protected void drawTimeBar(Canvas canvas) {
		// The clip confines the background fill to the header strip, painting over programme boxes
		// scrolled under it.
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), timeBarHeight);
		canvas.drawColor(timebarBackgroundColor);
		canvas.restore();
		if (timeBarData != null) {

			int tY = timeBarHeight / 2;

			// Index of the first slot touching the screen. Example: x = 7378 and slotWidth 293
			// give startIndex 25 and tX = 7325 − 7378 + 154 = 101, so that slot starts partly
			// behind the logo column.
			int startIndex = (int) x / slotWidth;

			int tX = ((slotWidth * startIndex) - (int) x + channelWidth);

			// timeBarData entries are matched to slots by index. The loop runs to the end of the
			// list, including slots past the right edge.
			for (int i = startIndex; i < timeBarData.size(); i++) {
				canvas.drawLine(tX, 0, tX, timeBarHeight, timebarVerticalLineLeft);
				canvas.drawLine(tX + 1, 0, tX + 1, timeBarHeight, timebarVerticalLineRight);
				canvas.drawText(timeBarData.get(i), tX + programTextPaddingLeft, tY
						+ (timeBarTextPaint.getTextSize() / 2), timeBarTextPaint);

				tX += slotWidth;
			}

			canvas.drawLine(0, timeBarHeight, getWidth(), timeBarHeight, timebarHorizontalLineTop);
			canvas.drawLine(0, timeBarHeight + 1, getWidth(), timeBarHeight + 1,
					timebarHorizontalLineBottom);
		}
	}

	/**
	 * 채널 갯수만큼 가로행을 긋는다.
	 * 
	 * @param canvas
	 */
	protected void drawLine(Canvas canvas) {
		// Draws a two-tone rule at the bottom edge of each channel row, shifted by the vertical
		// scroll only.
		int cw = canvas.getWidth();

		int startY = 0;
		final ArrayList<DMBChannel> allChannels = this.allChannels;
		if (allChannels != null) {
			final int size = allChannels.size();
			for (int i = 0; i < size; i++) {
				startY = (channelHeight * i) - (int) y + timeBarHeight + channelHeight;
				canvas.drawLine(0, startY, cw, startY, horizontalLineBottomPaint);
				canvas.drawLine(0, startY + 1, cw, startY + 1, horizontalLineTopPaint);
			}
		}
	}

	/**
	 * 채널 로고를 그린다. 타임바 아래부터 채널 높이 단위로 그린다.
	 * 
	 * @param canvas
	 */
	protected void drawChannels(Canvas canvas) {

		// Paints the whole column first, so the area below the last channel keeps the logo
		// background colour.
		drawChannelsArea(canvas, channelLogoWidth, channelLogoBackgroundColor);

		final ArrayList<DMBChannel> allChannels = this.allChannels;
		int index = 0;
		int startY = 0;
		if (allChannels != null) {
			for (DMBChannel c : allChannels) {

				// Asks each channel to load its logo on every draw, passing whether it is the
				// watched channel. This needs watchLiveChannel to be non-null.
				c.loadChannelLogo(mChannelImageManager, getContext(),
				        watchLiveChannel.getChannelName().equals(c.getSyncId()));

				// Rows move with the vertical scroll only, so the logo column stays fixed
				// horizontally.
				startY = (channelHeight * index++) - (int) y + timeBarHeight;

				Bitmap b = c.getBitmap();

				canvas.save();

				// The clip limits the highlight fill to this row; restore then lets the separator
				// lines draw outside it.
				canvas.clipRect(0, startY, channelLogoWidth, startY + channelHeight);

				canvas.drawColor(watchLiveChannel.getChannelName().equals(c.getSyncId()) ? channelLogoSelectedBackgroundColor
				                : channelLogoBackgroundColor);

				if (b != null && !b.isRecycled()) {
					// Centres the bitmap in the row both vertically and horizontally; recycled
					// bitmaps are skipped.
					int top = startY + ((channelHeight - b.getHeight()) / 2);
					canvas.drawBitmap(b, (channelLogoWidth / 2) - (b.getWidth() / 2), top, null);
				}
				canvas.restore();

				canvas.drawLine(0, startY + channelHeight, channelLogoWidth, startY
						+ channelHeight, channelLogoHorizontalLineTop);
				canvas.drawLine(0, (startY + channelHeight + 1), channelLogoWidth, (startY
						+ channelHeight + 1), channelLogoHorizontalLineBottom);

			} // for
			// After the loop, startY holds the top of the last row, so these lines are drawn at
			// that row's top edge.
			canvas.drawLine(0, startY, channelLogoWidth, startY, channelLogoHorizontalLineTop);
			canvas.drawLine(0, (startY + 1), channelLogoWidth, (startY + 1),
					channelLogoHorizontalLineBottom);
		}
	}

	/**
	 * Clips to the full view height at channelLogoWidth and fills it with the given colour.
	 */
	public void drawChannelsArea(Canvas canvas, int width, int color) {
		canvas.save();
		canvas.clipRect(0, 0, channelLogoWidth, getHeight());
		canvas.drawColor(color);
		canvas.restore();
	}

	/**
	 * EPG 부분을 그린다. 프로그램이 하나도 없으면 EPG 없음 메시지를 그린다.
	 * 
	 * @param canvas
	 */
	protected void drawEvents(Canvas canvas) {
		// Lays out and draws each programme box, and stores its layout on the Program. noDraw
		// stays true only when no channel has programmes, which triggers the no-EPG message.
		DayEpg dayEpg = this.dayEpg;
		final ArrayList<DMBChannel> allChannels = this.allChannels;
		if (allChannels != null && dayEpg != null) {
			final int size = allChannels.size();

			DMBChannel ch;
			Programs pgs;
			boolean noDraw = true;
			for (int i = 0; i < size; i++) {

				int offsetY = (channelHeight * i) + timeBarHeight;

				ch = allChannels.get(i);
				pgs = dayEpg.getPrograms(ch.getSyncId());
				if (pgs != null) {
					noDraw = false;
					Program p;
					for (int index = 0; index < pgs.size(); index++) {
						p = pgs.findByIndex(index);

						boolean isProgramAlarmOn = isAlarmOn(p);

						final float wPercentage = DayEpg.percentForDate(p.getStartDate());

						// Stores the absolute position: slots from the day start times slotWidth,
						// shifted past the logo column. p.y is the row top without scroll.
						p.x = (int) (slotWidth * wPercentage) + channelWidth;
						p.y = offsetY;

						// 방송 길이(분)를 30분 슬롯 너비로 환산
						p.width = (int) ((float) p.getD() / 30.0f * slotWidth);

						int pX = (int) (p.x - x);
						int pY = (int) (p.y - y);
						canvas.save();

						// The clip stops one pixel short of the box's right edge, so the
						// neighbouring box's left line remains visible.
						canvas.clipRect(pX, pY, pX + p.width - 1, pY + channelHeight);

						// 배경색 결정
						int color = this.backgroundColor;

						// On-air boxes get a highlight colour, and a stronger one when this row's
						// channel is the one being watched.
						if (p.isOnair(currDateTime)) {
							color = onairPgBackgroundColor;
							if (watchLiveChannel.getChannelName().equals(pgs.getCh())) {
								color = onairPgSelectedBackgroundColor;
							}

						}

						canvas.drawColor(color);
						canvas.restore();

						// alarm 아이콘을 그린다.
						// alarm 아이콘 width를 기억하고 있어야한다.
						// alarm on 인 것만 색을 바꿔서 보여주기로 한다.

						float alarmIconGap = 0;
						boolean bKeepTitleColor = false;
						// The icon is drawn only for future programmes with an alarm set. Both
						// texts then shift right by the icon width and use the alarm paint.
						if (p.after(currDateTime) && isProgramAlarmOn && alarmOnBitmap != null
								&& !alarmOnBitmap.isRecycled()) {
							canvas.drawBitmap(alarmOnBitmap, pX + programTextPaddingLeft, pY
									+ (alarmOnBitmap.getHeight() / 2) + programTextPaddingTop, null);
							alarmIconGap = alarmIconWidth;
							bKeepTitleColor = true;
						}

						canvas.drawText(p.getStartTime(), pX + timeTextPaddingLeft, pY
								+ (programTimeTextPaint.getTextSize() / 2.0f) + timeTextPaddingTop,
								bKeepTitleColor ? programAlarmTextPaint : programTimeTextPaint);

						// The title baseline sits one time-text height plus half a title height
						// below the time line.
						canvas.drawText(p.getT(), pX + programTextPaddingLeft + alarmIconGap, pY
								+ programTextPaddingTop + (programTimeTextPaint.getTextSize())
								+ (programTitleTextPaint.getTextSize() / 2.0f) + timeTextPaddingTop,
								bKeepTitleColor ? programAlarmTextPaint : programTimeTextPaint);

						// 세로선: 두줄로 그려준다.
						canvas.drawLine(pX, pY, pX, pY + channelHeight, verticalLineLeftPaint);
						canvas.drawLine(pX + 1, pY, pX + 1, pY + channelHeight,
								verticalLineRightPaint);
					}
				}
			}
			if (noDraw) {
				drawNoEpg(canvas);
			}
		}
	}

	/**
	 * 즐겨찾기에 알람설정이 되어있는 프로그램인지 확인한다.
	 * 
	 * @param p
	 * @return
	 */
	private boolean isAlarmOn(Program p) {
		// Returns false when no favorites have been set.
		return favorites != null ? favorites.isOn(p.getP(), p.getG()) : false;
	}

	/**
	 * 좌표 x, y를 입력받아 해당하는 위치에 프로그램이 있는지를 검색한다. 없으면 null리턴
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private Program findProgramForLocation(float x, float y) {
		// Hit tests in absolute coordinates, using p.x and p.width from the last drawEvents.
		// Example: tap y = 200, scroll 0, timeBarHeight 35, channelHeight 116 gives row (200 − 35)
		// / 116 = 1. Taps left of the channel column or above the time bar return null.
		Program program = null;

		// 좌측과 상단부분 터치를 체크한다.

		if (x < channelWidth || y < timeBarHeight) {
		} else {
			// 절대 위치를 구한다.

			int absX = ((int) x) + (int) this.x;

			// 상단 타임바만큼의 위치에서 스크롤될수있다.
			int index = (((int) y) + (int) this.y - timeBarHeight) / channelHeight;

			if (index < allChannels.size() && dayEpg != null) {

				DMBChannel ch = allChannels.get(index);
				if (ch != null) {

					Programs pgs = dayEpg.getPrograms(ch.getSyncId());

					if (pgs != null) {

						for (Program p : pgs.getP()) {
							// x좌표는 절대위치에서 판단해야한다.
							if (p.x < absX && p.x + p.width > absX) {
								p.setSyncID(ch.getSyncId());
								program = p;
								break;
							}
						}
					}
				}
			}
		}

		return program;
	}

	/**
	 * Maps a tap in the logo column to a channel by row, using the same index formula. Any
	 * exception in the lookup is swallowed and null is returned.
	 */
	private DMBChannel findDMBChannelForLocation(float x, float y) {
		DMBChannel channel = null;

		// 좌측 채널로고 영역 터치를 체크한다.

		if (x > channelLogoWidth || y < timeBarHeight) {

		} else {
			try {
				// 상단 타임바만큼의 위치에서 스크롤될수있다.
				int index = (((int) y) + (int) this.y - timeBarHeight) / channelHeight;

				if ((allChannels != null && index < allChannels.size())) {

					channel = allChannels.get(index);

				}
			} catch (Exception e) {

			}
		}

		return channel;
	}

	/** {@inheritDoc} */
	@Override
	protected int getScrollHeight() {

		// With no channel list, one row is still counted, so the scroll height is never just the
		// time bar.
		int channelsSize = allChannels != null ? allChannels.size() : 1;

		return timeBarHeight + (channelHeight * channelsSize);
	}

	/** {@inheritDoc} */
	@Override
	protected int getScrollWidth() {
		// Forty-eight 30-minute slots make a 24-hour width.
		return 48 * slotWidth;
	}

	/** {@inheritDoc} */
	@Override
	protected void flushCache() {
	}
	/** {@inheritDoc} */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Redraws 300 ms after a configuration change through the same collapsing runnable.
		delayLoopRun();
	}

	/**
	 * 지연시켜 loopRun을 실행한다.
	 */
	private void delayLoopRun() {
		delayLoopRun(300);
	}

	/**
	 * 지연시켜 loopRun을 실행한다.
	 */
	private void delayLoopRun(int delay) {
		mHandler.postDelayed(loopRunRunnable, delay);
	}

	/**
	 * Lets callers schedule a redraw with their own delay through the same runnable.
	 */
	public void refresh(int delay) {
		delayLoopRun(delay);
	}

	/**
	 * Network가, 3G가 연결되어있으면 <code>true</code>를. else false.
	 * 
	 * @see #isWifi
	 * @return
	 */
	protected boolean is3G() {
		// Counts connecting, not just connected, mobile data as available.
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobile != null && mobile.isConnectedOrConnecting();
	}

	/**
	 * WiFi 연결 여부 판단.
	 * 
	 * @see #is3G
	 * @return
	 */
	protected boolean isWifi() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi.isConnectedOrConnecting();
	}

	/**
	 * Wi-Fi is checked first; mobile is queried only when Wi-Fi is not connected or connecting.
	 */
	public boolean isNetworkAvailable() {
		return isWifi() || is3G();
	}

	/**
	 * 네트워크 오류 팝업을 만든다.
	 * 
	 * @return
	 */
	private Dialog initNetworkErrorPopup(final Context context) {
		// The popup cannot be cancelled with back. Its OK button dismisses whatever dialog was
		// given to setEpgDialog, if any.
		CustomAlertDialog.Builder dlg = new CustomAlertDialog.Builder(context);
		dlg.setTitle(R.string.title_network);
		dlg.setMessage(R.string.msg_network_state_msg);
		dlg.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mEpgDialog != null) {
					mEpgDialog.dismiss();
				}
			}
		});
		dlg.setCancelable(false);

		return dlg.create();
	}

	public Dialog getEpgDialog() {
		return mEpgDialog;
	}

	public void setEpgDialog(Dialog epgDialog) {
		this.mEpgDialog = epgDialog;
	}

	/**
	 * Re-runs setDayEpg with the current data to re-centre on the current time and refresh
	 * currDateTime; does nothing before any EPG is set.
	 */
	public void moveOnAir() {
		if (dayEpg != null) {
			setDayEpg(dayEpg);
		}
	}

	/**
	 * The manager is passed to each channel's loadChannelLogo call on every drawChannels pass.
	 */
	public void setChannelImageManager( ChannelImageManager2 channelImageManager ) {
		mChannelImageManager = channelImageManager;
	}

}
