/*
 * Feeds a ViewPager with clip cards built from a list of CCContents. When there are two or more
 * clips, the page count is tripled. instantiateItem maps each page back to a clip with a modulo,
 * inflates a fresh page and fills in the name, poster and play time. It tags the page with the
 * content id and attaches one shared click listener. reLoad only swaps the list; because
 * getItemPosition returns POSITION_NONE, existing pages are rebuilt on the next
 * notifyDataSetChanged.
 */
package com.tordenix.android.dmb.ui.adapter.dmb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * 자동 재생 어뎁터
 */
public class HomeClipListAdapter extends PagerAdapter {

	/** 로그 태그 명 */
	private String TAG = getLOGTAG();

	private Context mContext;
	private LayoutInflater mlLayoutInflater;
	/**
	 * Starts empty so getCount is 0 before any reLoad; reLoad may set it to null, which the null
	 * checks below handle.
	 */
	private ArrayList<CCContents> mCCContentsList = new ArrayList<CCContents>();

	private View.OnClickListener mOnClickListener;

	/**
	 * 자동 재생 어뎁터 생성자
	 * 
	 * @param context
	 */
	public HomeClipListAdapter(Context context, View.OnClickListener aOnClickListener) {
		mContext = context;
		mOnClickListener = aOnClickListener;
		// The inflater is fetched once and used for every page.
		mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * 로그 태그 명 설정
	 * 
	 * @return
	 */
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(HomeClipListAdapter.class);
	}

	/**
	 * 재갱신
	 * 
	 * @param aCCContentsList
	 *            추가된 목록
	 */
	public void reLoad(ArrayList<CCContents> aCCContentsList) {
		// The caller's list object is kept as is, not copied, so later changes the caller makes to
		// it show up here.
		mCCContentsList = aCCContentsList;

	}

	/**
	 * Empty: no resources are held that need releasing.
	 */
	public void onDestroy() {

	}

	@Override
	public int getCount() {
		// 항목이 2개 이상이면 3배 개수로 반환
		if (mCCContentsList != null) {
			if (mCCContentsList.size() > 1) {
				// Example: 4 clips give 12 pages, 2 give 6, and a single clip gives 1 page with no
				// wrapping.
				return mCCContentsList.size() * 3;
			} else {
				return mCCContentsList.size();
			}
		}
		return 0;
	}

	/**
	 * The position is used as a direct list index, not reduced by modulo, so callers must pass 0
	 * to size-1.
	 */
	public CCContents getItem(int position) {
		if (mCCContentsList != null) {
			return mCCContentsList.get(position);
		}
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild pages that already exist.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page is inflated on every call; pages are not reused.
		View view = mlLayoutInflater.inflate(R.layout.home_fillper_clip_item, null);

		if (mCCContentsList != null) {
			int realPosition = position;

			// 3배 부풀렸으니 다시 리스트 사이즈로 동기화
			if (mCCContentsList.size() > 1) {
				// Example: with 4 clips, page 9 shows clip 9 % 4 = 1.
				realPosition = position % mCCContentsList.size();
			}
			CCContents clipData = mCCContentsList.get(realPosition);

			TextView mTvProgramName = (TextView) view.findViewById(R.id.clip_program_name);

			ImageView mIvThumbnail = (ImageView) view.findViewById(R.id.clip_thumbnail);
			TextView mTvContentsName = (TextView) view.findViewById(R.id.clip_contents_name);
			View mLlPlayTimeLayout = view.findViewById(R.id.clip_play_time_layout);
			TextView mTvPlayTime = (TextView) view.findViewById(R.id.clip_play_time);
			View mIvVideoThumbnailPlay = view.findViewById(R.id.clip_video_thumbnail_play);
			// The play icon starts hidden and is shown only for OI clips that have a video URL.
			mIvVideoThumbnailPlay.setVisibility(View.GONE);

			if (clipData != null) {
				mTvProgramName.setText(clipData.getCc_program_name());

				// Foldable devices always get FIT_XY. N-type clips get CENTER_CROP. Any other clip
				// uses loadImage with the layout's own scale type.
				if (DeviceUtil.isFoldable(mContext)) {
					mIvThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
					GlideImageLoader.loadBaseImage(mContext, clipData.getVideo_poster_url(), mIvThumbnail);
				} else if (clipData.isContentsType(CCContents.CONTENT_TYPE.N)) { // 클립 유형이 N
					mIvThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
					GlideImageLoader.loadBaseImage(mContext, clipData.getVideo_poster_url(), mIvThumbnail);
				} else {
					GlideImageLoader.loadImage(mContext, clipData.getVideo_poster_url(), mIvThumbnail);
				}

				mTvContentsName.setText(clipData.getContent_name());

				// OI clips hide the play-time row and clear its text.
				if (clipData.isTypeCompare(CCContents.CONTENT_TYPE.OI)) {
					mLlPlayTimeLayout.setVisibility(View.GONE);
					mTvPlayTime.setText("");

					mIvVideoThumbnailPlay.setVisibility((clipData.getVideo_url() != null) ? View.VISIBLE : View.GONE);
					// Inside this branch the OI test holds, so the sponsored layout is set GONE.
					view.findViewById(R.id.clip_sponsered_layout).setVisibility(
							clipData.isTypeCompare(CCContents.CONTENT_TYPE.OI) ? View.GONE : View.VISIBLE);

				} else {
					mLlPlayTimeLayout.setVisibility(View.VISIBLE);
					// Non-OI clips show the play time as formatted by the clip.
					mTvPlayTime.setText(clipData.getPlayTimeConverter());
					view.findViewById(R.id.clip_sponsered_layout).setVisibility(View.GONE);
				}
			}

			// The content id on the tag lets a click handler tell which clip a page shows.
			view.setTag(clipData != null ? clipData.getContent_id() : null);
		}
		// The page is added even when the list is null, leaving an unfilled layout.
		container.addView(view);

		if (mOnClickListener != null) {
			// The same listener is shared by every page.
			view.setOnClickListener(mOnClickListener);
		}

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem, so it can be removed directly;
		// isViewFromObject compares identity for the same reason.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
}
