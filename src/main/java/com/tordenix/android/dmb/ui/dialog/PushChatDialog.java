/*
 * Shows a dimmed, untitled popup for a chat push message, with the sender name, the message text
 * and three tappable views. Callers set the values through the setters and set the click listener
 * before the dialog is first shown, because onCreate reads gcm_msg, gcm_frnm and mOnClickListener
 * only once. The profile frame starts in its empty style. ImageThread can later load an image from
 * a URL, crop it to a rounded shape and switch the frame to its normal style, or back to empty if
 * loading throws.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.ui.R;

import java.io.InputStream;
import java.net.URL;

public class PushChatDialog extends Dialog {
	private Context mContext;
	/**
	 * Of these fields, only gcm_msg and gcm_frnm are read outside their accessors, both in
	 * onCreate; the rest are only stored and returned.
	 */
	private String gcm_cid;
	private String gcm_rid;
	private String gcm_frnm;
	private String gcm_frpn;
	private String gcm_frimg;
	private String gcm_bnurl;
	private String gcm_bnimg;
	private String gcm_frseq;
	private String gcm_svcCd;
	private String gcm_id;
	private String gcm_msg;
	private String gcm_url;

	public String getGcm_frseq() {
		return gcm_frseq;
	}

	public void setGcm_frseq(String gcm_frseq) {
		this.gcm_frseq = gcm_frseq;
	}

	public String getGcm_svcCd() {
		return gcm_svcCd;
	}

	public void setGcm_svcCd(String gcm_svcCd) {
		this.gcm_svcCd = gcm_svcCd;
	}

	public String getGcm_id() {
		return gcm_id;
	}

	public void setGcm_id(String gcm_id) {
		this.gcm_id = gcm_id;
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

	public String getGcm_rid() {
		return gcm_rid;
	}

	public void setGcm_rid(String gcm_rid) {
		this.gcm_rid = gcm_rid;
	}

	public String getGcm_frnm() {
		return gcm_frnm;
	}

	public void setGcm_frnm(String gcm_frnm) {
		this.gcm_frnm = gcm_frnm;
	}

	public String getGcm_frpn() {
		return gcm_frpn;
	}

	public void setGcm_frpn(String gcm_frpn) {
		this.gcm_frpn = gcm_frpn;
	}

	public String getGcm_frimg() {
		return gcm_frimg;
	}

	public void setGcm_frimg(String gcm_frimg) {
		this.gcm_frimg = gcm_frimg;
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

	public void setGcm_bnimg(String gcm_bnimg) {
		this.gcm_bnimg = gcm_bnimg;
	}

	/**
	 * The same listener receives clicks from all three popup views and gets the clicked view as
	 * its argument. Setting it after onCreate does not rebind the views.
	 */
	private View.OnClickListener mOnClickListener;

	public View.OnClickListener getmOnClickListener() {
		return mOnClickListener;
	}

	public void setmOnClickListener(View.OnClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	public PushChatDialog(Context context) {
		// A theme id of 0 makes Dialog fall back to the default dialog theme.
		super(context, 0);

		mContext = context;
	}

	public PushChatDialog(Context context, int theme) {
		super(context, theme);

		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams replaces the window attributes and dims the content behind the
		// popup to 90 percent.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.9f;
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestWindowFeature has to run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.popup_gcm_chat_view);
		((TextView) findViewById(R.id.popup_chat_msg)).setText(gcm_msg);
		((ImageView) findViewById(R.id.item_type_img)).setImageBitmap(null);
		((RelativeLayout) findViewById(R.id.item_type_img_layout)).setBackgroundResource(R.drawable.frame_push_profile_null);
		((TextView) findViewById(R.id.popup_chat_name)).setText(gcm_frnm);

		findViewById(R.id.popup_chat_view).setOnClickListener(mOnClickListener);
		findViewById(R.id.popup_chat_close).setOnClickListener(mOnClickListener);
		findViewById(R.id.popup_chat_setting).setOnClickListener(mOnClickListener);

		// Makes the back key cancel the popup.
		setCancelable(true);
	}

	/**
	 * Holds the URL and target view. In run, the network read happens in the calling thread, while
	 * every view update is posted through the target view, so run can execute off the main thread.
	 */
	public class ImageThread implements Runnable {
		private String mImageURL;
		private ImageView mImageView;

		public ImageThread(String imgUrl, ImageView imgView) {
			this.mImageURL = imgUrl;
			this.mImageView = imgView;
		}

		@Override
		public void run() {
			try {
				// required : android manifest internet permission
				URL url = new URL(mImageURL);
				// The stream is closed in finally even when decoding throws; that exception is
				// then caught below.
				InputStream in = url.openStream();
				final Bitmap bmp;
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				// If decoding yields no bitmap, run returns without touching the views, so the
				// empty frame stays.
				if (bmp == null) {
					return;
				}
				mImageView.post(new Runnable() {
					@Override
					public void run() {

						// Passes a corner radius of 360 pixels for both axes, and findViewById
						// here resolves to the enclosing dialog.
						mImageView.setImageBitmap(getRoundedCornerBitmap(bmp, 360));
						findViewById(R.id.item_type_img_layout).setBackgroundResource(R.drawable.frame_push_profile_normal);
					}
				});
			} catch (Exception e) {
				// Any failure, including a malformed URL or a network error, posts a reset to the
				// empty-profile frame.
				mImageView.post(new Runnable() {
					@Override
					public void run() {
						findViewById(R.id.item_type_img_layout).setBackgroundResource(R.drawable.frame_push_profile_null);
					}
				});
			}
		}

		public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
			// ARGB_8888 keeps an alpha channel, which the transparent corners need.
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = pixels;

			paint.setAntiAlias(true);
			// Clears the new bitmap to fully transparent before the mask shape is drawn.
			canvas.drawARGB(0, 0, 0, 0);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			// SRC_IN keeps source pixels only where the rounded rectangle already has alpha, so
			// everything outside the shape stays transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);

			return output;
		}
	}
}
