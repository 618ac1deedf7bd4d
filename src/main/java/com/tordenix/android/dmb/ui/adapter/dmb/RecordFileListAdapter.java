/*
 * Binds a list of recorded video entries to list rows showing a thumbnail, HD mark, channel icon,
 * program name, recording date and play time, and switches rows between an arrow and a delete
 * checkbox in edit mode. The adapter renders from its own copy of the entries, filled by the
 * constructors, setFileDataList or appendFileDataList, and each of these reports the empty or
 * non-empty state to the callback listener through checkListItems. Row and checkbox clicks reach
 * onClick, which reads the position that getView stored as the view tag. Deletion runs as
 * setDelChecked, then getDelCheckedVideoList, then removeDeleteCheckedFiles; clearAdapter drops
 * the list and releases the metadata retriever.
 */
package com.tordenix.android.dmb.ui.adapter.dmb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.Channels;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.VideoThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecordFileListAdapter extends ArrayAdapter<RecordVideoFileData> implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = RecordFileListAdapter.class.getSimpleName();

	/**
	 * Callbacks for the screen hosting the list: OnSelectedItemInListView receives the tagged
	 * position, the clicked view (row root or delete checkbox) and the entry at that position,
	 * while OnEmptyListItems and OnRemainListItems are chosen by checkListItems after data
	 * changes.
	 */
	public interface OnSelectedComponentInListView {
		public void OnSelectedItemInListView(int position, View view, Object data);

		public void OnEmptyListItems();

		public void OnRemainListItems();
	}

	/**
	 * Layout inflated for every new row in getView; it is the same resource id passed to the
	 * superclass.
	 */
	private int resLayoutId = 0;

	private Context mContext;

	private LayoutInflater mInflater;

	private List<RecordVideoFileData> mVideoInfoList;

	/**
	 * Read by getView on every bind, so a change only shows after notifyDataSetChanged, which
	 * setEditMode calls.
	 */
	private boolean isEditMode = false;

	/**
	 * Shared across getView calls and overwritten on each one, so it only ever refers to the row
	 * currently being bound.
	 */
	private Holder holder;

	private OnSelectedComponentInListView mCallbackListener;

	private static class Holder {
		ViewGroup root;
		ImageView icHD;
		ImageView imgRecVideoListArrow;
		ImageView checkDeleteVideo;
		ImageView videoThumbnail;
		TextView channelTitle;
		TextView channelRecDate;
		TextView channelRecTime;
		ImageView channelIcon;
	}

	/**
	 * Used by printPlayingTime to read a file's duration when an entry has no stored playing time;
	 * it stays null below API 10 and after clearAdapter.
	 */
	private MediaMetadataRetriever mMediaMetadataRetriever;

	public RecordFileListAdapter(Context context, int resource, List<RecordVideoFileData> objects) {
		// The superclass receives the caller's list, but getCount and getItem are overridden to
		// read mVideoInfoList, so rows come from the private copy and later changes to the
		// caller's list are not seen.
		super(context, resource, objects);

		this.mContext = context;
		this.resLayoutId = resource;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mVideoInfoList = new ArrayList<RecordVideoFileData>();

		// A null list leaves the copy empty, so getCount returns 0 rather than failing.
		if (objects != null)
			this.mVideoInfoList.addAll(objects);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			mMediaMetadataRetriever = new MediaMetadataRetriever();
		}
	}

	public RecordFileListAdapter(Context context, int resource, List<RecordVideoFileData> objects,
			OnSelectedComponentInListView pCallbackListener) {
		this(context, resource, objects);

		this.mCallbackListener = pCallbackListener;
		// Runs here and not in the other constructor because only now is a listener set, so the
		// host learns the initial empty or non-empty state at once.
		checkListItems();
	}

	/**
	 * Setting the listener does not call checkListItems; the host is told the list state only on
	 * the next data change.
	 */
	public void setClickCallbackListener(OnSelectedComponentInListView pCallbackListener) {
		this.mCallbackListener = pCallbackListener;
	}

	public void removeClickCallbackListener() {
		this.mCallbackListener = null;
	}

	/**
	 * 항목 리스트가 비었는지 확인
	 * 
	 * @return
	 */
	public boolean isEmptyRecordData() {
		boolean result = false;

		LogUtils.LOGD(TAG, "isEmptyRecordData()");
		try {
			// After clearAdapter the list is null, which also counts as empty here.
			if (mVideoInfoList == null || mVideoInfoList.isEmpty()) {
				result = true;
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "isEmptyRecordData() occurred Exception!", e);
		}

		return result;
	}

	/**
	 * 어댑터 리소스 해제
	 */
	public void clearAdapter() {
		LogUtils.LOGD(TAG, "clearAdapter()");

		try {
			if (mVideoInfoList != null) {
				mVideoInfoList.clear();
				// With the list null, getCount returns 0 and the getters return null until
				// setFileDataList or appendFileDataList creates a new list.
				mVideoInfoList = null;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				if (mMediaMetadataRetriever != null) {
					// The retriever is not recreated by any setter, so after this call
					// printPlayingTime shows empty text for entries without a stored playing time.
					mMediaMetadataRetriever.release();
					mMediaMetadataRetriever = null;
				}
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "clearAdapter() occurred Exception!", e);
		}
	}

	/**
	 * 데이터 리스트 셋팅
	 * 
	 * @param pVideoInfoList
	 */
	public void setFileDataList(List<RecordVideoFileData> pVideoInfoList) {
		LogUtils.LOGD(TAG, "setFileDataList()");

		try {
			if (mVideoInfoList == null) {
				mVideoInfoList = new ArrayList<RecordVideoFileData>();
			}

			// Clearing comes before addAll, so a null argument throws inside addAll after the
			// clear; the exception is logged, the adapter is left empty and checkListItems is not
			// reached.
			mVideoInfoList.clear();
			mVideoInfoList.addAll(pVideoInfoList);

			// This method does not call notifyDataSetChanged, so the visible rows only change once
			// the caller or another method triggers it.
			checkListItems();
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "setFileDataList() occurred Exception!", e);
		}
	}

	/**
	 * 기존 데이터에 추가
	 * 
	 * @param pVideoInfoList
	 */
	public void appendFileDataList(List<RecordVideoFileData> pVideoInfoList) {
		LogUtils.LOGD(TAG, "appendFileDataList()");

		try {
			if (mVideoInfoList == null) {
				mVideoInfoList = new ArrayList<RecordVideoFileData>();
			}

			// Entries are added as they are, so an entry already in the list appears twice; a null
			// argument throws, is logged, and leaves the list unchanged.
			mVideoInfoList.addAll(pVideoInfoList);

			checkListItems();
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "appendFileDataList() occurred Exception!", e);
		}
	}

	/**
	 * 리스트 데이터 가져오기
	 * 
	 * @return
	 */
	public ArrayList<RecordVideoFileData> getFileDataList() {
		// Returns the adapter's own list, not a copy, so changes made by the caller alter the
		// rows; the cast holds because every list assigned here is an ArrayList, and the result is
		// null after clearAdapter.
		return (ArrayList<RecordVideoFileData>) mVideoInfoList;
	}

	/**
	 * 단일 데이터 가져오기
	 * 
	 * @param pos
	 * @return
	 */
	public RecordVideoFileData getFileData(int pos) {
		LogUtils.LOGD(TAG, "getFileData() :: pos - " + pos);

		RecordVideoFileData resultData = null;

		if (mVideoInfoList == null) {
			LogUtils.LOGE(TAG, "getFeedItem() :: mVideoInfoList is null!");
		} else {
			try {
				// An out-of-range position throws inside get, is logged, and the method returns
				// null.
				resultData = mVideoInfoList.get(pos);
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "getFileData() occurred Exception!", e);
			}
		}

		return resultData;
	}

	/**
	 * 삭제 체크 한 목록 리스트 반환
	 * 
	 * @return
	 */
	public List<RecordVideoFileData> getDelCheckedVideoList() {
		LogUtils.LOGD(TAG, "getDelCheckedVideoList()");
		List<RecordVideoFileData> resultList = null;

		if (mVideoInfoList == null) {
			LogUtils.LOGE(TAG, "getDelCheckedVideo() :: mVideoInfoList is null!");
		} else {
			try {
				// The result is empty when nothing is checked and null only when the list is
				// missing or the loop fails, so callers should check both.
				resultList = new ArrayList<RecordVideoFileData>();

				for (RecordVideoFileData vo : mVideoInfoList) {
					if (vo == null)
						continue;

					boolean isChecked = vo.isDelChecked();
					if (isChecked) {
						resultList.add(vo);
					}
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "getDelCheckedVideoList() occurred Exception!", e);
				resultList = null;
			}
		}

		return resultList;
	}

	/**
	 * 삭제 체크 한 목록 리스트에서 제거
	 */
	public void removeDeleteCheckedFiles() {
		LogUtils.LOGD(TAG, "removeDeleteCheckedFiles()");

		if (mVideoInfoList == null) {
			LogUtils.LOGE(TAG, "removeDeleteCheckedFiles() :: mVideoInfoList is Null!");
		} else {
			try {
				int listSize = 0;
				if (mVideoInfoList != null) {
					// listSize holds the last index here, so an empty list gives -1 and the loop
					// does not run.
					listSize = mVideoInfoList.size() - 1;
				}

				/**
				 * 뒤에서부터 제거하여 남은 항목의 인덱스가 밀리지 않도록 함
				 */
				for (int i = listSize; i >= 0; i--) {
					RecordVideoFileData tempFileData = mVideoInfoList.get(i);
					if (tempFileData == null)
						continue;

					boolean isChecked = tempFileData.isDelChecked();
					if (isChecked) {
						mVideoInfoList.remove(i);
					}
				}

				checkListItems();
				// The checked-entry count changes the rows, so the list is redrawn here, after the
				// listener has been told whether anything is left.
				notifyDataSetChanged();
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "removeDeleteCheckedFiles() occurred Exception!", e);
			}
		}
	}

	/**
	 * 항목 삭제 체크
	 * 
	 * @param pos
	 * @param value
	 */
	public void setDelChecked(int pos, boolean value) {
		LogUtils.LOGD(TAG, "setDelChecked() :: pos - " + pos + ", value - " + value);

		if (mVideoInfoList == null) {
			LogUtils.LOGE(TAG, "setDelChecked() :: mVideoInfoList is Null!");
		} else {
			try {
				// An out-of-range position throws before notifyDataSetChanged, so no redraw
				// happens and the error is only logged.
				RecordVideoFileData tempFileData = mVideoInfoList.get(pos);
				if (tempFileData != null)
					tempFileData.setDelChecked(value);

				notifyDataSetChanged();
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "setDelChecked() occurred Exception!", e);
			}
		}
	}

	/**
	 * 삭제 체크 초기화
	 */
	public void resetDelChecked() {
		LogUtils.LOGD(TAG, "resetDelChecked()");

		if (mVideoInfoList == null) {
			LogUtils.LOGE(TAG, "resetDelChecked() :: mVideoInfoList is Null!");
		} else {
			try {
				int listSize = 0;
				if (mVideoInfoList != null) {
					listSize = mVideoInfoList.size();
				}
				for (int i = 0; i < listSize; i++) {
					RecordVideoFileData tempFileData = mVideoInfoList.get(i);
					if (tempFileData != null)
						tempFileData.setDelChecked(false);
				}

				// Redraws so every checkbox shows the off image again while edit mode is on.
				notifyDataSetChanged();
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "resetDelChecked() occurred Exception!", e);
			}
		}
	}

	/**
	 * 편집모드 확인
	 * 
	 * @return boolean
	 */
	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * 편집모드 셋팅 true - 편집모드, false - 일반모드
	 */
	public void setEditMode(boolean isEditMode) {
		LogUtils.LOGD(TAG, "setEditMode()");

		this.isEditMode = isEditMode;
		// Rebinds all rows so getView can swap the arrow and the checkbox for the new mode.
		notifyDataSetChanged();
	}

	/**
	 * 항목 확인
	 */
	private void checkListItems() {
		LogUtils.LOGD(TAG, "checkListItems()");

		if (mCallbackListener != null) {
			// A null list and a size of zero both report empty, so the host hears OnEmptyListItems
			// after clearAdapter-style states too.
			if (mVideoInfoList == null || mVideoInfoList.size() <= 0) {
				LogUtils.LOGD(TAG, "checkListItems() :: OnEmptyListItems()");
				mCallbackListener.OnEmptyListItems();
			} else {
				LogUtils.LOGD(TAG, "checkListItems() :: OnRemainListItems()");
				mCallbackListener.OnRemainListItems();
			}
		}
	}

	@Override
	public void onClick(View v) {
		LogUtils.LOGD(TAG, "onClicked()");

		// The tag is the Integer position that getView sets on the row root and on the delete
		// checkbox; both use this listener, so the host tells them apart by the view it receives.
		int pos = (Integer) v.getTag();
		LogUtils.LOGD(TAG, "onClicked() :: pos - " + pos);

		if (mCallbackListener != null && mVideoInfoList != null) {
			try {
				// If the position is no longer valid, get throws and the click is only logged,
				// with no callback.
				mCallbackListener.OnSelectedItemInListView(pos, v, mVideoInfoList.get(pos));
			} catch (Exception e) {
				LogUtils.LOGD(TAG, "onClicked() occurred Exception!", e);
			}
		}
	}

	@Override
	public int getCount() {
		// Overridden so the row count follows the private copy instead of the list given to the
		// superclass.
		return (mVideoInfoList != null) ? mVideoInfoList.size() : 0;
	}

	@Override
	public RecordVideoFileData getItem(int position) {

		RecordVideoFileData resultData = null;
		try {
			resultData = (mVideoInfoList != null) ? mVideoInfoList.get(position) : null;
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "getItem() occurred Exception!", e);
		}

		return resultData;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes for every entry after a removed one.
		return position;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A new row is inflated and its views looked up once; a recycled row reuses the Holder
		// stored in its tag.
		if (v == null) {
			/**
			 * Initialize Inflater
			 */
			if (this.mInflater == null && this.mContext != null) {
				this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			// Inflating with a null parent means the root layout parameters of the row layout are
			// not applied from a parent.
			v = mInflater.inflate(resLayoutId, null);

			holder = new Holder();
			holder.root = (ViewGroup) v.findViewById(R.id.root_rec_video_list_itemgroup);
			// The row and the delete checkbox share this adapter as click listener, and both get
			// the current position as tag further down.
			holder.root.setOnClickListener(this);

			/**
			 * HD 마크
			 */
			holder.icHD = (ImageView) v.findViewById(R.id.ic_hd_video);

			/**
			 * 녹화된 비디오 썸네일 이미지
			 */
			holder.videoThumbnail = (ImageView) v.findViewById(R.id.ic_hd_video_thumbnail);

			/**
			 * 채널 아이콘 이미지
			 */
			holder.channelIcon = (ImageView) v.findViewById(R.id.recvideo_channel_image);

			/**
			 * 리스트 화살표
			 */
			holder.imgRecVideoListArrow = (ImageView) v.findViewById(R.id.ic_recvideolist_arrow);

			/**
			 * 삭제 체크 이미지
			 */
			holder.checkDeleteVideo = (ImageView) v.findViewById(R.id.recvideolist_del_check);
			holder.checkDeleteVideo.setOnClickListener(this);

			/**
			 * 프로그램명
			 */
			holder.channelTitle = (TextView) v.findViewById(R.id.recvideo_channel_name);

			/**
			 * 녹화날짜
			 */
			holder.channelRecDate = (TextView) v.findViewById(R.id.recvideo_date);

			/**
			 * 녹화시간
			 */

			holder.channelRecTime = (TextView) v.findViewById(R.id.recvideo_time);

			v.setTag(holder);

		} else {
			holder = (Holder) v.getTag();
		}

		if (mVideoInfoList != null) {
			try {

				RecordVideoFileData tempVo = mVideoInfoList.get(position);

				if (tempVo != null) {
					holder.root.setVisibility(View.VISIBLE);
					// The tag must be reset on every bind because a recycled row may have shown
					// another position before.
					holder.root.setTag(position);

					if (mContext != null) {
						String imgPath = tempVo.getThumbnailImagePath();
						// Without a stored thumbnail path, a frame is decoded from the video file
						// itself, through Glide on API 10 and above or VideoThumbnailLoader below;
						// with a path, the stored image file is loaded instead.
						if (imgPath == null || TextUtils.isEmpty(imgPath)) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
								loadGlideVideoThumbnail(tempVo.getFilePath(), holder.videoThumbnail);
							} else {
								loadVideoThumnail(tempVo.getFilePath(), holder.videoThumbnail);
							}
						} else {
							loadImageLocalStorage(imgPath, holder.videoThumbnail);
						}
					}

					else {
						/**
						 * 방어코드
						 */
						holder.videoThumbnail.setImageResource(R.drawable.ic_view_channel_tv_light);
					}

					if (tempVo.isHD()) {
						holder.icHD.setVisibility(View.VISIBLE);
					} else {
						holder.icHD.setVisibility(View.INVISIBLE);
					}

					holder.icHD.setTag(position);

					{
						holder.channelIcon.setVisibility(View.VISIBLE);
						// The entry's channel name is passed as the sync ID for the channel
						// lookup; an icon id that is not positive hides the icon.
						int resid = getChannelUnSelectedResource(mContext, tempVo.getChannelName());
						if (resid > 0) {
							holder.channelIcon.setImageResource(resid);
							holder.channelIcon.setVisibility(View.VISIBLE);
						} else {
							holder.channelIcon.setVisibility(View.INVISIBLE);
						}
					}
					holder.channelIcon.setTag(position);

					{
						String programName = tempVo.getProgramName();

						if (programName != null && !TextUtils.isEmpty(programName)) {
							holder.channelTitle.setText(programName);
							holder.channelTitle.setVisibility(View.VISIBLE);
						} else {
							holder.channelTitle.setText("");
							holder.channelTitle.setVisibility(View.GONE);
						}
					}
					holder.channelTitle.setTag(position);

					{
						// Converts the stored recording date from the yyyyMMdd pattern to
						// yyyy-MM-dd in the device locale.
						String dateStr = DateUtils.convertDateFormat(tempVo.getRecordedDate(), "yyyyMMdd",
								"yyyy-MM-dd", DateUtils.getCurrentLocale(mContext));
						holder.channelRecDate.setText(dateStr);
					}
					holder.channelRecDate.setTag(position);

					printPlayingTime(tempVo, holder.channelRecTime);
					holder.channelRecTime.setTag(position);

					// In edit mode the arrow is removed and the checkbox background shows the
					// entry's checked state; in normal mode only the arrow shows.
					if (isEditMode) {
						holder.imgRecVideoListArrow.setVisibility(View.GONE);

						if (tempVo.isDelChecked()) {
							holder.checkDeleteVideo.setBackgroundResource(R.drawable.btn_check_on);
						} else {
							holder.checkDeleteVideo.setBackgroundResource(R.drawable.btn_check_off);
						}

						holder.checkDeleteVideo.setVisibility(View.VISIBLE);
					} else {
						holder.imgRecVideoListArrow.setVisibility(View.VISIBLE);
						holder.checkDeleteVideo.setVisibility(View.GONE);
					}

					holder.imgRecVideoListArrow.setTag(position);
					holder.checkDeleteVideo.setTag(position);
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "getView() occurred Exception!", e);

				// Any failure while binding, including an out-of-range position or a failed
				// channel lookup, hides the whole row instead of showing stale content from a
				// recycled view.
				holder.root.setVisibility(View.GONE);
			}
		}

		return v;
	}

	private void loadGlideVideoThumbnail(String pFilePath, ImageView pTargetImgView) {
		try {
			if (pFilePath != null && !TextUtils.isEmpty(pFilePath)) {

				// The decoder pulls a frame from the video through a file descriptor into a bitmap
				// from Glide's shared pool, always in ARGB_8888; the placeholder shows until the
				// frame is ready.
				BitmapPool bitmapPool = Glide.get(mContext).getBitmapPool();

				FileDescriptorBitmapDecoder videoDecoder = new FileDescriptorBitmapDecoder(
						new VideoBitmapDecoder(), bitmapPool, DecodeFormat.ALWAYS_ARGB_8888);

				Glide.with(this.mContext).load(Uri.fromFile(new File(pFilePath)))
				.asBitmap()
				.placeholder(R.drawable.ic_view_channel_tv_light)
				.videoDecoder(videoDecoder).into(pTargetImgView);

			} else {
				LogUtils.LOGD(TAG, "loadVideoThumbnail() :: pFilePath is Empty!!");
				if (pTargetImgView != null) {
					pTargetImgView.setImageResource(R.drawable.ic_view_channel_tv_light);
				}
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "loadVideoThumbnail() occurred Exception", e);
			if (pTargetImgView != null) {
				pTargetImgView.setImageResource(R.drawable.ic_view_channel_tv_light);
			}
		}
	}

	private void loadVideoThumnail(String pFilePath, ImageView pTargetImgView) {
		try {
			// The final argument is false here and true when loadImageLocalStorage uses the same
			// loader for a stored image file.
			VideoThumbnailLoader.load(mContext, pFilePath, pTargetImgView, R.drawable.ic_view_channel_tv_light, false);
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "loadLoadVideoThumnail() occurred Exception", e);
			if (pTargetImgView != null) {
				pTargetImgView.setImageResource(R.drawable.ic_view_channel_tv_light);
			}
		}
	}

	private void loadImageLocalStorage(String imgPath, ImageView imgView) {
		try {
			// Below API 11 stored images go through VideoThumbnailLoader; from API 11 on Glide
			// loads the file with the same placeholder.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				VideoThumbnailLoader.load(mContext, imgPath, imgView, R.drawable.ic_view_channel_tv_light, true);
			} else {
				Glide.with(this.mContext).load(Uri.fromFile(new File(imgPath))).placeholder(R.drawable.ic_view_channel_tv_light).into(imgView);
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "loadVideoThumbnail() occurred Exception", e);
			if (imgView != null) {
				imgView.setImageResource(R.drawable.ic_view_channel_tv_light);
			}
		}
	}

	@SuppressLint({ "InlinedApi", "DefaultLocale" })
	private void printPlayingTime(RecordVideoFileData data, TextView pTextView) {

		if (data != null && pTextView != null) {

			try {
				String playingTime = data.getPlayingTime();
				if (playingTime != null && !TextUtils.isEmpty(playingTime)) {

					// Example: a stored value of 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and
					// 3725 - 3720 = 5 seconds, shown as 01:02:05; text that is not a number throws
					// and the outer catch leaves the view empty.
					long milliseconds = Long.valueOf(playingTime);

					String hms = String.format(
							"%02d:%02d:%02d",
							TimeUnit.MILLISECONDS.toHours(milliseconds),
							TimeUnit.MILLISECONDS.toMinutes(milliseconds)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(milliseconds)),
									TimeUnit.MILLISECONDS.toSeconds(milliseconds)
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(milliseconds)));

					pTextView.setText(hms);
				} else {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {

						if (mMediaMetadataRetriever != null) {
							try {
								// Reads the duration from the video file on every bind of a row
								// without a stored playing time; a missing duration makes
								// parseLong throw, so the view is set to empty text.
								mMediaMetadataRetriever.setDataSource(data.getFilePath());
								String dur = mMediaMetadataRetriever
										.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
								LogUtils.LOGD(TAG, "getView() :: dur - " + dur);

								String strDuration = DateUtils.formatDuration(Long.parseLong(dur));
								LogUtils.LOGD(TAG, "getView() :: strDuration - " + strDuration);

								pTextView.setText(strDuration);

							} catch (Exception e) {
								LogUtils.LOGE(TAG, "printPlayingTime() :: Occurred Exception! [MediaMetadataRetriever] ",
										e);
								pTextView.setText("");
							}
						} else {
							pTextView.setText("");
						}
					} else {
						pTextView.setText("");
					}
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "printPlayingTime() occurred Exception!", e);
				pTextView.setText("");
			}
		} else {
			LogUtils.LOGD(TAG, "printPlayingTime() :: Disable to show Display time!");
		}

	}

	private int getChannelUnSelectedResource(Context context, String syncID) {

		// Returned when the channel index matches no case, including index 0 when the sync ID
		// finds no channel.
		int resourceid = R.drawable.vr14_off;

		SmartDMBApplication smartDMBApplication = SmartDMBApplication.getInstance();
		Channels channels = smartDMBApplication.getChannels();
		// The lookup runs before the SAFE check, so a null Channels object throws even for SAFE,
		// and getView's catch then hides the row.
		Channel channel = channels.findBySyncID(syncID);

		int chIndex = 0;
		// The SAFE sync ID is given index 100 directly and so maps to the safe_off icon without
		// needing a channel entry.
		if (TextUtils.equals(syncID, "SAFE")) {
			chIndex = 100;
		} else if (channel != null) {
			chIndex = channel.getIndex();
		}

		switch (chIndex) {
		case 1:
			resourceid = R.drawable.ch01_off;
			break;
		case 2:

			// Only index 2 depends on the channel itself; a multi-channel entry gets the
			// ch02_off_sw image, any other the plain ch02_off image.
			boolean isMulti = isMultiChannel(context, syncID);
			if (isMulti)
				resourceid = R.drawable.ch02_off_sw;
			else
				resourceid = R.drawable.ch02_off;
			break;
		case 3:
			resourceid = R.drawable.ch03_off;
			break;
		case 4:
			resourceid = R.drawable.ch04_off;
			break;
		case 5:
			resourceid = R.drawable.ch05_off;
			break;
		case 6:
			resourceid = R.drawable.ch06_off;
			break;
		case 7:
			resourceid = R.drawable.ch07_off;
			break;
		case 8:
			resourceid = R.drawable.ch08_off;
			break;
		case 9:
			resourceid = R.drawable.ch09_off;
			break;
		case 10:
			resourceid = R.drawable.ch10_off;
			break;
		case 11:
			resourceid = R.drawable.ch11_off;
			break;
		case 12:
			resourceid = R.drawable.ch12_off;
			break;
		case 13:
			resourceid = R.drawable.ch13_off;
			break;
		case 14:
			resourceid = R.drawable.ch14_off;
			break;
		case 15:
			resourceid = R.drawable.tr01_off;
			break;
		case 16:
			resourceid = R.drawable.tr02_off;
			break;
		case 17:
			resourceid = R.drawable.tr03_off;
			break;
		case 18:
			resourceid = R.drawable.tr04_off;
			break;
		case 19:
			resourceid = R.drawable.tr05_off;
			break;
		case 20:
			resourceid = R.drawable.tr06_off;
			break;
		case 21:
			resourceid = R.drawable.tr07_off;
			break;
		case 22:
			resourceid = R.drawable.tr08_off;
			break;
		case 23:
			resourceid = R.drawable.tr09_off;
			break;
		case 24:
			resourceid = R.drawable.tr10_off;
			break;
		case 25:
			resourceid = R.drawable.tr11_off;
			break;
		case 26:
			resourceid = R.drawable.tr12_off;
			break;
		case 27:
			resourceid = R.drawable.tr13_off;
			break;
		case 28:
			resourceid = R.drawable.tr14_off;
			break;
		case 29:
			resourceid = R.drawable.tr15_off;
			break;
		case 30:
			resourceid = R.drawable.tr16_off;
			break;
		case 31:
			resourceid = R.drawable.tr17_off;
			break;
		case 32:
			resourceid = R.drawable.tr18_off;
			break;
		case 33:
			resourceid = R.drawable.tr19_off;
			break;
		case 34:
			resourceid = R.drawable.vr01_off;
			break;
		case 35:
			resourceid = R.drawable.vr02_off;
			break;
		case 36:
			resourceid = R.drawable.vr03_off;
			break;
		case 37:
			resourceid = R.drawable.vr04_off;
			break;
		case 38:
			resourceid = R.drawable.vr05_off;
			break;
		case 39:
			resourceid = R.drawable.vr06_off;
			break;
		case 40:
			resourceid = R.drawable.vr07_off;
			break;
		case 41:
			resourceid = R.drawable.vr08_off;
			break;
		case 42:
			resourceid = R.drawable.vr09_off;
			break;
		case 43:
			resourceid = R.drawable.vr10_off;
			break;
		case 44:
			resourceid = R.drawable.vr11_off;
			break;
		case 45:
			resourceid = R.drawable.vr12_off;
			break;
		case 46:
			resourceid = R.drawable.vr13_off;
			break;
		case 47:
			resourceid = R.drawable.tr21_off;
			break;
		case 48:
			resourceid = R.drawable.tr22_off;
			break;
		case 99:
			resourceid = R.drawable.smart_toon_on;
			break;
		case 100:
			resourceid = R.drawable.safe_off;
			break;
		}

		return resourceid;
	}

	private boolean isMultiChannel(Context context, String syncId) {
		boolean result = false;

		// Unlike getChannelUnSelectedResource, this gets the application by casting the context's
		// application context, so a null context throws here.
		SmartDMBApplication smartDMBApplication = (SmartDMBApplication) context.getApplicationContext();
		Channels channels = smartDMBApplication.getChannels();
		Channel channel = channels.findBySyncID(syncId);

		// The channel is passed to its own isMultiChannel method; a sync ID with no matching
		// channel returns false.
		if (channel != null && channel.isMultiChannel(channel)) {
			result = true;
		}

		return result;
	}
}
