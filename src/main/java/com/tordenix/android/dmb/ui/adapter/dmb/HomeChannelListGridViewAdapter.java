/*
 * Supplies the home screen's live channel grid, binding each DMBChannel from the inherited channel
 * list to a home_channel_item cell. reload(Runnable) runs the inherited load() on a pool thread
 * while image work is paused. Back on the UI thread it resumes image work, redraws the grid and
 * posts the caller's runnable. getView hides the text logo and HD badge on every bind, sets the
 * channel logo from mChannelImageManager, and fills item_toon_img from a PNG in the app's files
 * directory. The PNG name is fixed for the "WEBTOON" sync id and built from the sync id otherwise.
 */
package com.tordenix.android.dmb.ui.adapter.dmb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.ChannelLiveThumbnailManager;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.util.Locale;

/**
 * 로비 라이브 인덱스 그리드 리스트 Adapter
 */
public class HomeChannelListGridViewAdapter extends ChannelListGridViewAdapter {

	/** 로그 태그 명 */
	private String TAG = getLOGTAG();

	/** 썸네일 핸들러 */
	private ChannelLiveThumbnailManager mChannelLiveThumbnailManager;

	/** 리스트 뷰 아이템 높이 */
	private int mItemHeight = 0;

	/** GridView Layout params */
	private AbsListView.LayoutParams mLayoutParams;

	/**
	 * 생성자
	 * 
	 * @param context
	 * @param aChannelLiveThumbnailManager
	 *            라이브 썸네일을 위한 핸들러
	 */
	public HomeChannelListGridViewAdapter(Context context, ChannelLiveThumbnailManager aChannelLiveThumbnailManager) {
		super(context);
		mChannelLiveThumbnailManager = aChannelLiveThumbnailManager;

		// The manager may be null; when one is given, fade-in is turned off for its images.
		if (mChannelLiveThumbnailManager != null) {
			mChannelLiveThumbnailManager.setImageFadeIn(false);
		}

		// 그리드 뷰 레이아웃 파라미터
		mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
	}

	/**
	 * The inherited no-argument reload is overridden to do nothing, so reloading here goes through
	 * reload(Runnable).
	 */
	@Override
	public void reload() {
	}

	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(HomeChannelListGridViewAdapter.class);
	}

	/**
	 * 그리드리스트 재 로드
	 * 
	 * @param aRunnable
	 *            리스트 다시 그리기를 완료했을 때 호출할 Script
	 */
	public void reload(final Runnable aRunnable) {

		// Drops any post of this runnable left from an earlier reload, so it cannot run before the
		// new data is loaded.
		if (aRunnable != null) {
			mHandler.removeCallbacks(aRunnable);
		}
		// Image work stays paused while the list is rebuilt and is resumed in onPostExecute.
		mChannelImageManager.setPauseWork(true);
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// load() runs on a thread-pool thread, off the UI thread.
				load();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// This runs on the UI thread once load() returns: image work resumes first, then
				// the grid is told to redraw.
				mChannelImageManager.setPauseWork(false);
				notifyDataSetChanged();

				if (aRunnable != null) {
					// Removing before posting keeps at most one copy of the runnable queued, and
					// it is queued after the redraw request.
					mHandler.removeCallbacks(aRunnable);
					mHandler.post(aRunnable);
				}

			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing; getView then returns the view
		// without binding any channel.
		if (mChannels != null) {
			try {
				return mChannels.get(position);
			} catch (IndexOutOfBoundsException e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A layout is inflated only when there is no recycled view; the shared params make the
			// cell fill its grid slot.
			convertView = mlLayoutInflater.inflate(R.layout.home_channel_item, null);
			convertView.setLayoutParams(mLayoutParams);
		}

		View layoutBtnChannel = com.tordenix.android.dmb.util.ViewHolder.get(convertView, R.id.btn_channel);

		View layoutNonThumbnail = com.tordenix.android.dmb.util.ViewHolder.get(convertView, R.id.btn_channel_non_thumbnail);

		ImageView imgThumbnail = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(convertView, R.id.item_img);
		ImageView imgChannelLogo = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(convertView, R.id.item_base_img);
		ImageView imgNonthumbnail = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(convertView, R.id.item_img_non_thumbnail);
		View tvChannel = com.tordenix.android.dmb.util.ViewHolder.get(convertView, R.id.item_logo);
		// The text logo and HD badge are hidden on every bind so a recycled cell keeps neither
		// from an earlier row; a WEBTOON row shows the badge again below.
		tvChannel.setVisibility(View.GONE);

		ImageView hdNonthumbnailImg = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(convertView, R.id.item_hd_non_thumbnail);
		hdNonthumbnailImg.setVisibility(View.GONE);

		// mItemHeight stays 0 in this class and the shared params have height FILL_PARENT (-1), so
		// the test passes and the same params are set again on each bind.
		if (convertView.getLayoutParams().height != mItemHeight) {
			convertView.setLayoutParams(mLayoutParams);
		}

		DMBChannel data = (DMBChannel) getItem(position);

		if (data != null) {

			// 일단 이미지들 안보이게
			
			layoutBtnChannel.setVisibility(View.INVISIBLE);
			// Both layouts start hidden; btn_channel is shown again right away, and the
			// non-thumbnail layout stays invisible.
			layoutNonThumbnail.setVisibility(View.INVISIBLE);

			String imgUrl = data.getThumnailUrl(); // thum_img
			layoutBtnChannel.setVisibility(View.VISIBLE);
			
			// The constant is on the left, so a null sync id does not throw here.
			if("WEBTOON".equals(data.getSyncId()))
			{
				hdNonthumbnailImg.setImageResource(R.drawable.ic_internet);
				hdNonthumbnailImg.setVisibility(View.VISIBLE);
			}

			// 채널 아이디가 있는 경우
			if (data.getSyncId() != null) {
				// Both branches below set the thumbnail GONE again, so it ends hidden whenever a
				// sync id exists.
				imgThumbnail.setVisibility(View.VISIBLE);

				// 채널 이미지
				LogUtils.LOGD(data.getChannelName() + "//" + data.getSyncId(), "home live thumbnail url " + imgUrl);
				// The logo bitmap is looked up by sync id in the shared channel image manager.
				imgChannelLogo.setImageBitmap(mChannelImageManager.getChannelImageBitmap(mContext, data.getSyncId(), true));

				// 웹툰 채널인경우
				if (data.getSyncId().equals("WEBTOON")) {
					imgThumbnail.setVisibility(View.GONE);
					// The image is read from the app's private files directory under a fixed name.
					File file = new File(mContext.getFilesDir(), "ic2_smt_toon.png");
					
			         try {
			             // decodeFile returns null rather than throwing when the file is missing
			             // or cannot be decoded, which leaves a drawable that draws nothing.
			             Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			 	            BitmapDrawable d = new BitmapDrawable(mContext.getResources(), bitmap);
			 	            ((ImageView) (convertView.findViewById(R.id.item_toon_img))).setImageDrawable(d);
			         } catch (Exception e) {
			        	 LogUtils.LOGE(TAG, "", e);
			         }
					// The view is shown even when decoding gave no bitmap.
					convertView.findViewById(R.id.item_toon_img).setVisibility(View.VISIBLE);
				}

				// 일반 채널인경우
				else {
					// Same steps as the WEBTOON branch, with a per-channel file name.
					imgThumbnail.setVisibility(View.GONE);
					// The file name comes from the sync id, e.g. "ABC" gives "ic2_abc.png".
					// toLowerCase uses a fixed locale, so the name is the same on every device.
					File file = new File(mContext.getFilesDir(), "ic2_"+data.getSyncId().toLowerCase(Locale.US)+".png");
					
			         try {
			             Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			 	            BitmapDrawable d = new BitmapDrawable(mContext.getResources(), bitmap);
			 	            ((ImageView) (convertView.findViewById(R.id.item_toon_img))).setImageDrawable(d);
			         } catch (Exception e) {
			        	 LogUtils.LOGE(TAG, "", e);
			         }
					convertView.findViewById(R.id.item_toon_img).setVisibility(View.VISIBLE);
				}
			} else {
				// With no sync id, both images are cleared so a recycled cell does not show the
				// previous channel's logo.
				imgChannelLogo.setImageBitmap(null);
				((ImageView) (convertView.findViewById(R.id.item_toon_img))).setImageDrawable(null);
			}
		}

		return convertView;
	}
}
