/*
 * Builds a popup card from a push payload held in NotiData and picks one of two layouts from the
 * numeric service code. Codes 1 to 5 give the default layout and 10 gives the program layout. Any
 * other code is reported to the listener, and nothing is set up. initLayout stores the context,
 * payload and listener, then fills the title, content and button bar in that order, and each step
 * switches on the same mType. Every bound click goes to OnLayoutListener, which maps view IDs to
 * its abstract callbacks, and every view gets a back-key handler.
 */
package com.tordenix.android.dmb.ui.widget;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;
import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordenix.android.dmb.FCMService;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingStartAlarmActivity;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.PrefUtil;

import java.io.InputStream;
import java.net.URL;

public class PopupHomeScreenNotiLayout extends FrameLayout {

	private static final String TAG = makeLogTag(PopupHomeScreenNotiLayout.class);

	/**
	 * Plain holder for the push payload. Every string field starts as an empty string, so getters
	 * return non-null unless a setter was given null.
	 */
	public static class NotiData {
		private String gcm_id = "";

		private String gcm_svcCd = "";

		private String gcm_msg = "";

		private String gcm_url = "";

		private String gcm_cid = "";

		private String gcm_bnurl = "";

		private String gcm_tag = "";

		private String gcm_push_id = "";

		private String gcm_bnimg = "";

		/**
		 * Raw image bytes. When non-null they are decoded with FCMService.byteArrayToBitmap and
		 * win over the gcm_bnimg URL in both content layouts.
		 */
		private byte[] gcm_BitmapByte;

		public String getGcm_id() {
			return gcm_id;
		}

		public void setGcm_id(String gcm_id) {
			this.gcm_id = gcm_id;
		}

		public String getGcm_svcCd() {
			return gcm_svcCd;
		}

		public void setGcm_svcCd(String gcm_svcCd) {
			this.gcm_svcCd = gcm_svcCd;
		}

		public String getGcm_msg() {
			return gcm_msg;
		}

		public void setGcm_msg(String gcm_msg) {
			this.gcm_msg = gcm_msg;
		}

		public String getGcm_url() {
			return gcm_url;
		}

		public void setGcm_url(String gcm_url) {
			this.gcm_url = gcm_url;
		}

		public String getGcm_cid() {
			return gcm_cid;
		}

		public void setGcm_cid(String gcm_cid) {
			this.gcm_cid = gcm_cid;
		}

		public String getGcm_bnurl() {
			return gcm_bnurl;
		}

		public void setGcm_bnurl(String gcm_bnurl) {
			this.gcm_bnurl = gcm_bnurl;
		}

		public String getGcm_bnimg() {
			return gcm_bnimg;
		}

		public void setGcm_bnimg(String gcm_image) {
			this.gcm_bnimg = gcm_image;
		}

		public byte[] getGcm_BitmapByte() {
			return gcm_BitmapByte;
		}

		public void setGcm_BitmapByte(byte[] gcm_BitmapByte) {
			this.gcm_BitmapByte = gcm_BitmapByte;
		}

		public String getGcm_tag() {
			return gcm_tag;
		}

		public void setGcm_tag(String gcm_tag) {
			this.gcm_tag = gcm_tag;
		}

		public String getGcm_push_id() {
			return gcm_push_id;
		}

		public void setGcm_push_id(String gcm_push_id) {
			this.gcm_push_id = gcm_push_id;
		}

	}

	/**
	 * Sends clicks from every view the layout binds to one of four abstract callbacks by view ID.
	 * It handles the settings-icon toggle itself, which is why it keeps a reference to its layout.
	 */
	public static abstract class OnLayoutListener implements OnClickListener {

		private PopupHomeScreenNotiLayout homeScreenNotiLayout;

		public OnLayoutListener(PopupHomeScreenNotiLayout homeScreenNotiLayout) {
			this.homeScreenNotiLayout = homeScreenNotiLayout;
		}

		public abstract void onPositiveClicked();

		public abstract void onNegativeClicked();

		public abstract void onSettingClicked();

		public abstract void onBannerImageClicked();

		/**
		 * Called both for unsupported service codes and for any exception thrown while filling
		 * views. The default only logs, so a subclass must override it to close or hide the popup.
		 */
		public void onLayoutError(Exception e) {
			LOGE(TAG, "", e);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_negative || id == R.id.iv_popup_home_screen_noti_type_default_close) {
				onNegativeClicked();
			} else if (id == R.id.btn_positive) {
				onPositiveClicked();
			} else if (id == R.id.btn_setting) {
				onSettingClicked();
			} else if (id == R.id.iv_popup_home_screen_noti_type_chat_setting || id == R.id.iv_popup_home_screen_noti_type_program_setting) { // 알림
				View view = homeScreenNotiLayout.findViewById(R.id.layer_popup_home_screen_noti_setting);
				if (view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.INVISIBLE);
				}
			} else if (id == R.id.iv_popup_home_screen_noti_mid_type_default_image || id == R.id.iv_popup_home_screen_noti_mid_type_program_image) { // 배너 이미지
				onBannerImageClicked();
			}
		}
	}

	public PopupHomeScreenNotiLayout(Context context) {
		super(context);
	}

	public PopupHomeScreenNotiLayout(Context context, AttributeSet attrs) {
		super(context,
				attrs);
	}

	public PopupHomeScreenNotiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Holds TYPE_VIEW_NOT_SUPPORT until initLayout runs getViewType. The title, content and
	 * button-bar steps all switch on it.
	 */
	private int mType = TYPE_VIEW_NOT_SUPPORT;

	private static final int TYPE_VIEW_PROGRAM = 11;

	private static final int TYPE_VIEW_DEFAULT = 12;

	/** gcm_svcCd Not Support */
	private static final int TYPE_VIEW_NOT_SUPPORT = 255;

	/**
	 * Set only by initLayout. The program title needs it to load the setting strings, so views
	 * must not be filled before initLayout runs.
	 */
	private Context mContext;

	private NotiData mNotiData;

	private OnLayoutListener mLayoutListener;

	public void initLayout(Context context, NotiData notiData) {
		initLayout(context, notiData,
				null);
	}

	/**
	 * Only stores the listener. Click bindings made by initLayout keep the earlier listener, while
	 * the back-key handler reads this field at key time and so picks up the new one.
	 */
	public void setOnLayoutListener(OnLayoutListener layoutListener) {
		this.mLayoutListener = layoutListener;
	}

	/**
	 * 초기화 함수 호출 필요
	 */
	public void initLayout(Context context, NotiData notiData, OnLayoutListener layoutListener) {
		// Must run after the child views exist. Every later step looks them up with findViewById,
		// and the back-key walk covers only children present at this point.
		this.mContext = context;
		this.mNotiData = notiData;
		this.mLayoutListener = layoutListener;

		mType = getViewType(mNotiData);

		// Unsupported payloads, including a null one, stop here before focus or any view is
		// touched, so the popup's views keep their inflated state.
		if (mType == TYPE_VIEW_NOT_SUPPORT) {
			if (mLayoutListener != null) {
				mLayoutListener.onLayoutError(new Exception("gcm_svcCd Not Support " + (mNotiData != null ? mNotiData.getGcm_svcCd() : null)));
			}
			return;
		}

		// Focus in touch mode lets this layout receive key events, which the back-key handlers
		// rely on.
		setFocusable(true);
		setFocusableInTouchMode(true);

		setupSettingBackKeyListenerRecursive(this);

		initView();

	}

	/**
	 * TYPE_VIEW_NOT_SUPPORT 일 때만 예외처리 함. 이후에도 사용되기 때문에
	 */
	private int getViewType(NotiData notiData) {
		// Maps the service code string to a layout. "3" gives TYPE_VIEW_DEFAULT and "10" gives
		// TYPE_VIEW_PROGRAM. "", "abc", "-1" or null data fail the checks and stay
		// TYPE_VIEW_NOT_SUPPORT.
		int type = TYPE_VIEW_NOT_SUPPORT;

		if (notiData != null) {
			int svcCd = TYPE_VIEW_NOT_SUPPORT;
			// isDigitsOnly rejects signs and spaces, so parseInt only sees strings made of digits.
			if (!TextUtils.isEmpty(notiData.getGcm_svcCd()) && TextUtils.isDigitsOnly(notiData.getGcm_svcCd())) {
				svcCd = Integer.parseInt(notiData.getGcm_svcCd());
			}
			if (svcCd == 1 || svcCd == 2 || svcCd == 3 || svcCd == 4 || svcCd == 5) {
				type = TYPE_VIEW_DEFAULT;
			} else if (svcCd == 10) { // 편성표
				type = TYPE_VIEW_PROGRAM;
			}
		}

		return type;
	}

	private void initView() {
		// An exception from any step, such as a missing or mistyped view, stops the remaining
		// steps and goes to onLayoutError. With no listener it is dropped and the popup stays
		// partly filled.
		try {
			// 타이틀
			initTitle();

			// 메인
			initContent();

			// 버튼 바
			initButtonBar();

		} catch (Exception e) {
			if (mLayoutListener != null) {
				mLayoutListener.onLayoutError(e);
			}
		}
	}

	private void initTitle() throws Exception, RuntimeException, NullPointerException {
		switch (mType) {
			case TYPE_VIEW_PROGRAM: {
				initProgramViewTitle();
				break;
			}
			case TYPE_VIEW_DEFAULT: {
				initDefaultViewTitle();
				break;
			}
			// Acts only as a guard, since initLayout returns before reaching here for unsupported
			// types.
			default:
				throw new Exception("gcm_svcCd Not Support " + mNotiData.getGcm_svcCd());
		}
	}

	/**
	 * 자신과 모든 하위 뷰에 BACK 키 리스너 등록
	 */
	private void setupSettingBackKeyListenerRecursive(View root) {
		if (root == null)
			return;

		// Casting a leaf view to ViewGroup throws ClassCastException, which is caught so recursion
		// ends there and the leaf still gets its listener below.
		try {
			ViewGroup group = (ViewGroup) root;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				setupSettingBackKeyListenerRecursive(group.getChildAt(i));
			}
		} catch (Exception ignored) {
		}

		// Every view gets the same handler because key events go to the focused view, which may be
		// any child.
		root.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				LOGD(TAG, "keyCode " + keyCode);
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back on key-down first closes an open settings layer and only otherwise
					// counts as a negative click. The key is consumed either way, while key-up and
					// other keys pass through.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						if (findViewById(R.id.layer_popup_home_screen_noti_setting).getVisibility() == View.VISIBLE) {
							findViewById(R.id.layer_popup_home_screen_noti_setting).setVisibility(View.INVISIBLE);
						} else if (mLayoutListener != null) {
							mLayoutListener.onNegativeClicked();
						}
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * 편성표 fcm
	 */
	private void initProgramViewTitle() throws Exception, RuntimeException, NullPointerException {
		// 공통 타이틀
		findViewById(R.id.iv_popup_home_screen_noti_dmb_title).setVisibility(View.VISIBLE);

		// 일반 (Default)
		findViewById(R.id.layer_popup_home_screen_noti_top_type_default).setVisibility(View.GONE);

		// 편성 (Program)
		findViewById(R.id.layer_popup_home_screen_noti_top_type_program).setVisibility(View.VISIBLE);

		// 설정
		findViewById(R.id.iv_popup_home_screen_noti_type_program_setting).setOnClickListener(mLayoutListener);

		// 설정 레이어
		ListView lvPopupHomeSettingList = (ListView) findViewById(R.id.lv_popup_home_screen_noti_setting);
		// Order matters here: position 0 is the alarm-on string and position 1 the alarm-off
		// string, matching the branch in onItemClick.
		CharSequence[] items = {
				mContext.getString(R.string.title_chat_alarm_on),
				mContext.getString(R.string.title_chat_alarm_off)
		};
		ListAdapter adapter = new ArrayAdapter<CharSequence>(mContext, R.layout.select_dialog_singlechoice,
				android.R.id.text1, items);
		lvPopupHomeSettingList.setAdapter(adapter);
		lvPopupHomeSettingList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvPopupHomeSettingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Position 1 turns start alarms off in both the preference and
				// SettingStartAlarmActivity stores. Any other position turns them on.
				if (position == 1) {
					PrefUtil.setSettingStartAlarm(mContext, false);
					SettingStartAlarmActivity.save(mContext, "START_ALARM_ALL_CHECK", false);
				} else {
					PrefUtil.setSettingStartAlarm(mContext, true);
					SettingStartAlarmActivity.save(mContext, "START_ALARM_ALL_CHECK", true);
				}

				// Toggles the settings layer after a choice, so picking an item while the layer is
				// shown hides it.
				View settingLayer = findViewById(R.id.layer_popup_home_screen_noti_setting);
				if (settingLayer.getVisibility() != View.VISIBLE) {
					settingLayer.setVisibility(View.VISIBLE);
				} else {
					settingLayer.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	/**
	 * default fcm
	 */
	private void initDefaultViewTitle() throws Exception, RuntimeException, NullPointerException {

		// 공통 타이틀
		findViewById(R.id.iv_popup_home_screen_noti_dmb_title).setVisibility(View.VISIBLE);

		// 편성 (Program)
		findViewById(R.id.layer_popup_home_screen_noti_top_type_program).setVisibility(View.GONE);

		// 일반 (Default)
		findViewById(R.id.layer_popup_home_screen_noti_top_type_default).setVisibility(View.VISIBLE);

		// Close
		findViewById(R.id.iv_popup_home_screen_noti_type_default_close).setOnClickListener(mLayoutListener);

		// 제목
		TextView titleView = (TextView) findViewById(R.id.tv_popup_home_screen_noti_type_default_title);
		// The default title always shows the app name, never text from the payload.
		titleView.setText(R.string.app_name);
	}

	private void initContent() throws Exception, RuntimeException, NullPointerException {
		switch (mType) {
			case TYPE_VIEW_PROGRAM: {
				initProgramViewContent();
				break;
			}
			case TYPE_VIEW_DEFAULT: {
				initDefaultViewContent();
				break;
			}
			default:
				throw new Exception("gcm_svcCd Not Support " + mNotiData.getGcm_svcCd());
		}
	}

	private void initProgramViewContent() throws Exception, RuntimeException, NullPointerException {
		// 편성 (PROGRAM)
		findViewById(R.id.layer_popup_home_screen_noti_mid_type_default).setVisibility(View.GONE);
		findViewById(R.id.layer_popup_home_screen_noti_mid_type_program).setVisibility(View.VISIBLE);

		// 메시지
		if (!TextUtils.isEmpty(mNotiData.gcm_msg)) {
			TextView messageView = (TextView) findViewById(R.id.tv_popup_home_screen_noti_mid_type_program_message);
			messageView.setText(mNotiData.gcm_msg);
			messageView.setVisibility(View.VISIBLE);
		}

		// 채널명
		if (!TextUtils.isEmpty(mNotiData.gcm_cid)) {
			// Looks up the channel name first in the application's channel list by sync ID, then
			// falls back to a content provider query. If both miss, the title view is still shown
			// with its existing text.
			Channel channel = ((SmartDMBApplication) getContext().getApplicationContext()).getChannels()
					.findBySyncID(mNotiData.gcm_cid);
			TextView searchTitleView = (TextView) findViewById(R.id.tv_popup_home_screen_noti_mid_type_program_title);
			if (channel != null) {
				searchTitleView.setText(channel.getChName());

			} else {
				DMBChannel dmbChannel = DMBTables.DMBChannelQuery.getChannelBySyncID(getContext()
						.getContentResolver(), mNotiData.gcm_cid);
				if (dmbChannel != null) {
					searchTitleView.setText(dmbChannel.getChannelName());
				}
			}
			searchTitleView.setVisibility(View.VISIBLE);
		}

		// 배너 이미지
		if (mNotiData.gcm_BitmapByte != null) { // byteArray 로 Bitmap 이미지 전달받음
			ImageView view = (ImageView) findViewById(R.id.iv_popup_home_screen_noti_mid_type_program_image);
			view.setOnClickListener(mLayoutListener);
			view.setVisibility(View.VISIBLE);
			view.setImageBitmap(FCMService.byteArrayToBitmap(mNotiData.gcm_BitmapByte));
		} else if (mNotiData.gcm_bnimg != null
				&& mNotiData.gcm_bnimg.trim().length() > 0
				&& !mNotiData.gcm_bnimg.equals("null")) { // 이미지 링크 주소로 전달받음
			// The URL branch skips null, blank and the literal text "null". Here the view is shown
			// before the download finishes.
			ImageView bnimgView = (ImageView) findViewById(R.id.iv_popup_home_screen_noti_mid_type_program_image);
			bnimgView.setVisibility(View.VISIBLE);
			bnimgView.setOnClickListener(mLayoutListener);
			doProcessImage(bnimgView, mNotiData.gcm_bnimg);
		}
	}

	private void initDefaultViewContent() throws Exception, RuntimeException, NullPointerException {

		// 일반 (DEFAULT)
		findViewById(R.id.layer_popup_home_screen_noti_mid_type_program).setVisibility(View.GONE);
		findViewById(R.id.layer_popup_home_screen_noti_mid_type_default).setVisibility(View.VISIBLE);

		// 메시지
		if (!TextUtils.isEmpty(mNotiData.gcm_msg)) {
			TextView messageView = (TextView) findViewById(R.id.tv_popup_home_screen_noti_mid_type_default_message);
			messageView.setText(mNotiData.gcm_msg);
			messageView.setVisibility(View.VISIBLE);
		}

		// 배너 이미지
		if (mNotiData.gcm_BitmapByte != null) { // byteArray 로 Bitmap 이미지 전달받음
			ImageView view = (ImageView) findViewById(R.id.iv_popup_home_screen_noti_mid_type_default_image);
			view.setOnClickListener(mLayoutListener);
			view.setVisibility(View.VISIBLE);
			view.setImageBitmap(FCMService.byteArrayToBitmap(mNotiData.gcm_BitmapByte));
		} else if (mNotiData.gcm_bnimg != null
				&& mNotiData.gcm_bnimg.trim().length() > 0
				&& !mNotiData.gcm_bnimg.equals("null")) { // 이미지 링크 주소로 전달받음
			// Unlike the program layout, visibility is left to onPostExecute, which shows the view
			// whether or not the download succeeded.
			ImageView bnimgView = (ImageView) findViewById(R.id.iv_popup_home_screen_noti_mid_type_default_image);
			bnimgView.setOnClickListener(mLayoutListener);
			doProcessImage(bnimgView, mNotiData.gcm_bnimg);
		}

	}

	private void initButtonBar() throws Exception, RuntimeException, NullPointerException {
		switch (mType) {
			case TYPE_VIEW_PROGRAM: { // 편성표
				initProgramViewButtonBar();
				break;
			}
			case TYPE_VIEW_DEFAULT: { // 기본
				initDefaultViewButtonBar();
				break;
			}
			default:
				throw new Exception("gcm_svcCd Not Support " + mNotiData.getGcm_svcCd());
		}

	}

	/**
	 * 편성표
	 */
	private void initProgramViewButtonBar() throws Exception, RuntimeException, NullPointerException {
		// 취소
		findViewById(R.id.btn_negative).setOnClickListener(mLayoutListener);

		// 설정
		findViewById(R.id.btn_setting).setOnClickListener(mLayoutListener);

		// 확인
		Button positiveButton = (Button) findViewById(R.id.btn_positive);
		positiveButton.setOnClickListener(mLayoutListener);
		positiveButton.setText(R.string.btn_watch);
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
		// size first. Without this the icon would have empty bounds and would not draw.
		Drawable left = getResources().getDrawable(R.drawable.btn_ic_dmb);
		left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		positiveButton.setCompoundDrawables(left, null, null, null);
	}

	/**
	 * 기본
	 */
	private void initDefaultViewButtonBar() throws Exception, RuntimeException, NullPointerException {
		// 취소
		findViewById(R.id.btn_negative).setOnClickListener(mLayoutListener);

		// 설정
		findViewById(R.id.btn_setting).setOnClickListener(mLayoutListener);

		// 확인
		Button positiveButton = (Button) findViewById(R.id.btn_positive);
		positiveButton.setOnClickListener(mLayoutListener);
		positiveButton.setText(R.string.btn_ok);
	}

	/**
	 * Loads a plain, unrounded banner by passing isProfile as false.
	 */
	private void doProcessImage(ImageView imageView, String imageUrl) {
		doProcessImage(imageView, imageUrl,
				false);
	}

	private void doProcessImage(final ImageView imageView, final String imageUrl, final boolean isProfile) {
		LOGD(TAG, "doProcessImage " + imageUrl + ", isProfile??? " + isProfile);

		// Download and decoding happen in doInBackground, and the result is handed to
		// onPostExecute, which updates the view.
		AsyncTask<Void, Void, Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmapResult = null;
				try {
					// Try-with-resources closes the stream even when decoding fails. decodeStream
					// returns null for data it cannot decode.
					try (InputStream is = new URL(imageUrl).openStream()) {
						bitmapResult = BitmapFactory.decodeStream(is);
					}

					if (isProfile)
						bitmapResult = getRoundedCornerBitmap(bitmapResult, 360);

				} catch (Exception e) {
					// Any failure, such as a bad URL or a network error, is logged and yields null
					// instead of throwing.
					LOGE(TAG, "", e);
				}

				return bitmapResult;
			}

			@Override
			protected void onPostExecute(Bitmap result) {

				// A null result leaves the image unchanged. With isProfile set, a placeholder
				// frame background is applied instead.
				if (result != null) {
					LOGD(TAG, "onPostExecute result:" + result);
					LOGD(TAG, "onPostExecute imageView:" + imageView);
					imageView.setImageBitmap(result);

					if (isProfile)
						imageView.setBackgroundResource(R.drawable.frame_push_profile_normal);

				} else {
					if (isProfile)
						imageView.setBackgroundResource(R.drawable.frame_push_profile_null);
				}
				// The view is made visible on both success and failure.
				imageView.setVisibility(View.VISIBLE);
			}

			// Draws a rounded rectangle of radius pixels on a transparent canvas the size of
			// bitmap. It then draws bitmap with SRC_IN so only its pixels inside that shape
			// survive. The input bitmap is not modified.
			public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
				Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);

				Paint paint = new Paint();
				Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				RectF rectF = new RectF(rect);
				float roundPx = pixels;

				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);

				return output;
			}
		};
		// Starts a new task for each call.
		asyncTask.execute((Void) null);
	}

}
