/*
 * Offers one action for a content item, either a phone call or opening a web link, chosen by
 * ORDER_MODE with data from a JSONObject. setOrderMode must run before the dialog is first shown,
 * because onCreate reads mOrderMode and mContentJsonData to pick the button label, icon, colors
 * and description. onClick then reads JSON keys for the action: "item_link_call" or "tel" for
 * calls, and "item_link_url" or "url" for links. JSON and other failures are logged and leave the
 * dialog with its default text, or without launching anything.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrerSelectDialog extends BaseDialog implements View.OnClickListener {

	static final String LOG_TAG = "GsOrerSelectDialog";
	private Context mContext;
	/**
	 * Null until setOrderMode runs. A null mode falls to the last branch in both onCreate and
	 * onClick and is handled like YOUTUBE_MOBILE.
	 */
	public ORDER_MODE mOrderMode;
	/**
	 * Stays null if the String overload fails to parse and nothing was set before. Every read then
	 * throws, and the catch-all blocks log it.
	 */
	private JSONObject mContentJsonData;

	public ServiceOrerSelectDialog(Context context) {
		super(context, 0);
		mContext = context;
	}

	public ServiceOrerSelectDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.LOGD(LOG_TAG, "onCreate");
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_service_order_select_view);

		// Only the whole OK button layout and the cancel button listen; onClick tells them apart
		// by view id.
		findViewById(R.id.popup_service_btn_layout).setOnClickListener(this);
		findViewById(R.id.popup_btn_cancel).setOnClickListener(this);

		// setting
		if (mOrderMode == ORDER_MODE.GS_CALL) {
			((TextView) findViewById(R.id.popup_btn_ok_txt)).setText(R.string.gs_btn_call);
			((ImageView) findViewById(R.id.popup_btn_ok_image)).setBackgroundResource(R.drawable.ic_call_nor);

			try {
				// Builds title1 + item_id + title2 and appends it after whatever text the layout
				// already holds in popup_desc.
				Spannable sp = new SpannableString(mContext.getString(R.string.gs_call_title1) + mContentJsonData.getString("item_id")
						+ mContext.getString(R.string.gs_call_title2));
				// Only the item_id run is styled: it starts at title1's length and ends
				// item_id.length() later. With a 6-character title1 and item_id "A123", characters
				// 6 to 10 get the size and color. The 26 is converted from sp to pixels through
				// the display metrics, so it follows the user's font scale.
				sp.setSpan(
						new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, mContext.getResources().getDisplayMetrics())),
						mContext.getString(R.string.gs_call_title1).length(),
						mContext.getString(R.string.gs_call_title1).length() + mContentJsonData.getString("item_id").length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(Color.parseColor("#b4c819")), mContext.getString(R.string.gs_call_title1).length(),
						mContext.getString(R.string.gs_call_title1).length() + mContentJsonData.getString("item_id").length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				((TextView) findViewById(R.id.popup_desc)).append(sp);
			} catch (JSONException e) {
				LogUtils.LOGE(LOG_TAG, "JSONException", e);
			} catch (Exception e) {
				LogUtils.LOGE(LOG_TAG, "Exception", e);
			}
		} else if (mOrderMode == ORDER_MODE.YOUTUBE_CALL) {
			((TextView) findViewById(R.id.popup_btn_ok_txt)).setText(R.string.gs_btn_call);
			findViewById(R.id.popup_btn_ok_image).setBackgroundResource(R.drawable.ic_call_nor);

			try {
				((TextView) findViewById(R.id.popup_desc)).setText(mContentJsonData.getString("content"));
			} catch (JSONException e) {
				LogUtils.LOGE(LOG_TAG, "Exception", e);
			} catch (Exception e) {
				LogUtils.LOGE(LOG_TAG, "Exception", e);
			}

			// The YOUTUBE modes share these restyles of both buttons and the top bar; the GS modes
			// keep the layout's defaults.
			findViewById(R.id.popup_service_btn_layout).setBackgroundResource(R.drawable.btn_youtube_normals);
			findViewById(R.id.popup_btn_cancel).setBackgroundResource(R.drawable.btn_service_dialog_cancel);
			findViewById(R.id.popup_service_top_color_layout).setBackgroundColor(Color.parseColor("#0780da"));

		} else {
			((TextView) findViewById(R.id.popup_btn_ok_txt)).setText(R.string.gs_btn_mob);
			// GS_MOBILE, YOUTUBE_MOBILE and a null mode all get the mobile label and icon.
			findViewById(R.id.popup_btn_ok_image).setBackgroundResource(R.drawable.ic_mob_nor);

			// GS_MOBILE shows a fixed string resource; it is the only mode whose description does
			// not come from the JSON.
			if (mOrderMode == ORDER_MODE.GS_MOBILE) {
				((TextView) findViewById(R.id.popup_desc)).setText(R.string.gs_mob_title);

			} else {
				findViewById(R.id.popup_service_btn_layout).setBackgroundResource(R.drawable.btn_youtube_normals);
				findViewById(R.id.popup_btn_cancel).setBackgroundResource(R.drawable.btn_service_dialog_cancel);
				findViewById(R.id.popup_service_top_color_layout).setBackgroundColor(Color.parseColor("#0780da"));

				try {
					((TextView) findViewById(R.id.popup_desc)).setText(mContentJsonData.getString("content"));
				} catch (JSONException e) {
					LogUtils.LOGE(LOG_TAG, "Exception", e);
				} catch (Exception e) {
					LogUtils.LOGE(LOG_TAG, "Exception", e);
				}

			}

		}

	}

	/**
	 * Replaces the description set in onCreate. It needs the dialog to have been created, since
	 * popup_desc exists only after setContentView.
	 */
	public void setText(String text) {
		LogUtils.LOGD(LOG_TAG, "setText");
		((TextView) findViewById(R.id.popup_desc)).setText(text);
	}

	public void setOrderMode(ORDER_MODE mode, JSONObject contentJsonData) {
		LogUtils.LOGD(LOG_TAG, "setOrderMode");
		mOrderMode = mode;
		mContentJsonData = contentJsonData;
	}

	/**
	 * Parses the string into JSON. On malformed input the error is logged and mContentJsonData
	 * keeps its earlier value, which is null if nothing was set before.
	 */
	public void setOrderMode(ORDER_MODE mode, String data) {
		LogUtils.LOGD(LOG_TAG, "setOrderMode");
		mOrderMode = mode;

		try {
			mContentJsonData = new JSONObject(data);
		} catch (JSONException e) {
			LogUtils.LOGE(LOG_TAG, "", e);
		}
	}

	/**
	 * Two call modes and two link modes. onCreate and onClick test GS_CALL, YOUTUBE_CALL and
	 * GS_MOBILE by name and treat anything else as YOUTUBE_MOBILE.
	 */
	public static enum ORDER_MODE {
		/** 전화 걸기 */
		GS_CALL,

		/** 모바일구매 */
		GS_MOBILE,

		/** 전화 걸기 */
		YOUTUBE_CALL,

		/** 모바일구매 */
		YOUTUBE_MOBILE,
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.popup_service_btn_layout) {
			if (mOrderMode == ORDER_MODE.GS_CALL) {
				// Here dismiss sits inside the try, so in GS_CALL the dialog stays open if the
				// number is missing or the call cannot start. The other modes dismiss regardless
				// of failure.
				try {
					// ACTION_CALL places the call directly and needs the CALL_PHONE permission; a
					// SecurityException is logged by the generic catch.
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + mContentJsonData.getString("item_link_call")));
					mContext.startActivity(intent);
					dismiss();
				} catch (JSONException e) {
					LogUtils.LOGE(LOG_TAG, "JSONException", e);
				} catch (Exception e) {
					LogUtils.LOGE(LOG_TAG, "Exception", e);
				}

			} else if (mOrderMode == ORDER_MODE.YOUTUBE_CALL) {
				try {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + mContentJsonData.getString("tel")));
					mContext.startActivity(intent);
				} catch (JSONException e) {
					LogUtils.LOGE(LOG_TAG, "JSONException", e);
				} catch (Exception e) {
					LogUtils.LOGE(LOG_TAG, "Exception", e);
				}

				dismiss();
			} else {

				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					// GS_MOBILE opens "item_link_url"; YOUTUBE_MOBILE and a null mode open "url".
					i.setData((mOrderMode == ORDER_MODE.GS_MOBILE) ? Uri.parse(mContentJsonData.getString("item_link_url")) : Uri
							.parse(mContentJsonData.getString("url")));
					mContext.startActivity(i);
				} catch (JSONException e) {
					LogUtils.LOGE(LOG_TAG, "JSONException", e);
				} catch (Exception e) {
					LogUtils.LOGE(LOG_TAG, "Exception", e);
				}

				dismiss();
			}
		} else if (v.getId() == R.id.popup_btn_cancel) {
			dismiss();
		}
	}
}
