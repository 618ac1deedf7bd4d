/*
 * Shows a fixed settings popup with a close icon, a message, an alarm checkbox and two buttons,
 * all wired to one OnLayoutListener. initLayout sets focus, installs back-key handlers on every
 * view present, then binds the title, content and button bar. setOnLayoutListener reruns that
 * binding so a listener given later takes effect.
 */
package com.tordenix.android.dmb.ui.widget;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;
import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.ui.R;

public class PopupHomeScreenSettingLayout extends FrameLayout {

	private static final String TAG = makeLogTag(PopupHomeScreenSettingLayout.class);

	/**
	 * Maps close and negative clicks to onNegativeClicked and the positive button to
	 * onPositiveClicked. onCheckedChanged from the checkbox is left for subclasses to implement.
	 */
	public static abstract class OnLayoutListener implements OnClickListener, CompoundButton.OnCheckedChangeListener {

		public abstract void onPositiveClicked();

		public abstract void onNegativeClicked();

		/**
		 * Receives exceptions thrown while binding views, and the default only logs them.
		 */
		public void onLayoutError(Exception e) {
			LOGE(TAG, "", e);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_negative || id == R.id.iv_popup_home_screen_noti_type_default_close) {
				onNegativeClicked();
			} else if (id == R.id.btn_positive)
				onPositiveClicked();
		}

	}

	public PopupHomeScreenSettingLayout(Context context) {
		super(context);
	}

	public PopupHomeScreenSettingLayout(Context context, AttributeSet attrs) {
		super(context,
				attrs);
	}

	public PopupHomeScreenSettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private OnLayoutListener mLayoutListener;

	public void initLayout(Context context) {
		// A null listener binds clicks to null. A listener set later rebinds the views.
		initLayout(context, null);

	}

	/**
	 * Rebinds every view to the new listener. If views are missing, the error goes to this
	 * listener's onLayoutError.
	 */
	public void setOnLayoutListener(OnLayoutListener layoutListener) {
		this.mLayoutListener = layoutListener;
		initView();
	}

	/**
	 * 초기화 함수 호출 필요
	 */
	public void initLayout(Context context, OnLayoutListener layoutListener) {
		// Must run after the child views are inflated, since binding uses findViewById and the
		// back-key walk covers only children present at this point.
		this.mLayoutListener = layoutListener;

		setFocusable(true);
		setFocusableInTouchMode(true);

		setupSettingBackKeyListenerRecursive(this);

		initView();
	}

	private void initView() {
		// A failure in one step skips the later ones, and without a listener it is dropped
		// silently.
		try {
			// 타이틀
			initDefaultViewTitle();

			// 메인
			initDefaultViewContent();

			// 버튼 바
			initDefaultViewButtonBar();

		} catch (Exception e) {
			if (mLayoutListener != null) {
				mLayoutListener.onLayoutError(e);
			}
		}
	}

	private void initDefaultViewTitle() throws Exception, RuntimeException, NullPointerException {

		// 타이틀 (공통)
		findViewById(R.id.iv_popup_home_screen_noti_dmb_title).setVisibility(View.VISIBLE);

		// 일반 (Default)
		findViewById(R.id.layer_popup_home_screen_noti_top_type_default).setVisibility(View.VISIBLE);

		// Close
		findViewById(R.id.iv_popup_home_screen_noti_type_default_close).setOnClickListener(mLayoutListener);
	}

	private void initDefaultViewContent() throws Exception, RuntimeException, NullPointerException {

		// 일반 (DEFAULT)
		findViewById(R.id.layer_popup_home_screen_noti_mid_type_default).setVisibility(View.VISIBLE);

		// 메시지만 설정
		TextView messageView = ((TextView) findViewById(R.id.tv_popup_home_screen_noti_mid_type_default_message));
		// Only visibility changes here, and the message text comes from the layout itself.
		messageView.setVisibility(View.VISIBLE);
	}

	private void initDefaultViewButtonBar() throws Exception, RuntimeException, NullPointerException {

		// 취소
		findViewById(R.id.btn_negative).setOnClickListener(mLayoutListener);

		// 확인
		((CheckBox) findViewById(R.id.alram_check)).setOnCheckedChangeListener(mLayoutListener);
		findViewById(R.id.btn_positive).setOnClickListener(mLayoutListener);

	}

	/**
	 * 자신과 모든 하위 뷰에 BACK 키 리스너 등록
	 */
	private void setupSettingBackKeyListenerRecursive(View root) {
		if (root == null)
			return;

		// Leaf views throw ClassCastException on the cast, which ends recursion, and they still
		// receive the key listener.
		try {
			ViewGroup group = (ViewGroup) root;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				setupSettingBackKeyListenerRecursive(group.getChildAt(i));
			}
		} catch (Exception ignored) {
		}

		root.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				LOGD(TAG, "keyCode " + keyCode);
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// Back on key-down always counts as a negative click and is consumed, even
					// with no listener. Unlike the notification popup, there is no settings layer
					// to close first.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						if (mLayoutListener != null) {
							mLayoutListener.onNegativeClicked();
						}
						return true;
					}
				}
				return false;
			}
		});
	}
}
