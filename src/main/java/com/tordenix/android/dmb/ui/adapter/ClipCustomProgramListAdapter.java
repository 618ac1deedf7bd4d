/*
 * Builds one row per program, each with the program name and a horizontal strip of content
 * thumbnails. reLoad swaps in the program list. getView fills a row's strip by inflating one item
 * per content, loading its poster through the thumbnail manager, and tagging the item with the
 * content id for the shared click listener. onDestroy releases the manager and the list.
 */
package com.tordenix.android.dmb.ui.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.ClipThumbnailManager;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.core.model.CCPrograms;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * 장르별 컨텐츠 아답터
 */
public class ClipCustomProgramListAdapter extends BaseAdapter {

	private Context mContext;
	private String TAG = getLOGTAG();

	private ArrayList<CCPrograms> mThumbnailDataList = new ArrayList<>();
	private LayoutInflater mlLayoutInflater;
	private ClipThumbnailManager mClipThumbnailManager;
	private View.OnClickListener mOnClickListener;

	public ClipCustomProgramListAdapter(Context context, View.OnClickListener onClickListener) {
		this.mContext = context;
		mOnClickListener = onClickListener;
		// The thumbnail manager exists only for a FragmentActivity context; otherwise rows show
		// names and texts without posters.
		if(mContext instanceof FragmentActivity){
			mClipThumbnailManager = new ClipThumbnailManager((FragmentActivity) mContext);
		}
		if(mClipThumbnailManager != null){
			mClipThumbnailManager.setImageFadeIn(false);
		}
		mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected String getLOGTAG() {
		return LogUtils.makeLogTag(ClipCustomProgramListAdapter.class);
	}

	/**
	 * Stores the given list as it is and does not notify, so the caller calls
	 * notifyDataSetChanged. onDestroy later clears this same list object.
	 */
	public void reLoad(ArrayList<CCPrograms> thumbnailList){
		this.mThumbnailDataList = thumbnailList;
	}

	@Override
	public int getCount() {
		return mThumbnailDataList != null ? mThumbnailDataList.size() : 0;
	}

	@Override
	public CCPrograms getItem(int position) {
		return mThumbnailDataList != null ? mThumbnailDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A recycled row is scrolled back to the left, so a new program's strip starts at its
		// first item.
		if(view == null) {

			view = mlLayoutInflater.inflate(R.layout.clip_custom_program_scroll_item, null);
		}else{
			((HorizontalScrollView)view.findViewById(R.id.clip_custom_program_scroll)).scrollTo(0, 0);
		}

		TextView programName = null;

		// The first row shows its name in one text view and later rows in another. Both
		// visibilities are set on every bind because rows are recycled across positions.
		if(position == 0){
			programName = (TextView) view.findViewById(R.id.clip_custom_program_program_name);
			view.findViewById(R.id.clip_custom_program_program_name2).setVisibility(View.GONE);
			view.findViewById(R.id.clip_custom_program_program_name).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.clip_custom_program_program_name2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.clip_custom_program_program_name).setVisibility(View.GONE);
			programName = (TextView) view.findViewById(R.id.clip_custom_program_program_name2);
		}

		ViewGroup scrollList = (ViewGroup) view.findViewById(R.id.clip_custom_program_scroll_list);
		// The strip is emptied before refilling, so a recycled row never keeps the previous
		// program's items.
		scrollList.removeAllViews();

		if(mThumbnailDataList != null && mThumbnailDataList.get(position) != null){
			// A program without a name shows a fallback string.
			programName.setText(mThumbnailDataList.get(position).getCc_program_name() != null ? mThumbnailDataList.get(position).getCc_program_name() : mContext.getString(R.string.msg_clip_end_next_none));
			CCContents contents = null;
			if(mThumbnailDataList.get(position).getContents() != null){

				for (int i = 0; i < mThumbnailDataList.get(position).getContents().size(); i++) {
					View oneViewGroup = mlLayoutInflater.inflate(R.layout.clip_custom_program_item, null);
					contents = (CCContents) mThumbnailDataList.get(position).getContents().get(i);

					ImageView realTimeImage = (ImageView) oneViewGroup.findViewById(R.id.clip_thumbnail);
					TextView realTimeName = (TextView) oneViewGroup.findViewById(R.id.clip_real_time_contents_name);
					TextView clipPlayTime =(TextView) oneViewGroup.findViewById(R.id.clip_play_time);

					if(contents != null){
						if(mClipThumbnailManager != null){
							mClipThumbnailManager.loadImage(contents.getVideo_poster_url(), realTimeImage);
						}
						realTimeName.setText(contents.getContent_name());
						clipPlayTime.setText(contents.getPlayTimeConverter());
					}
                    // A null content still adds an item, tagged null, with no poster or text.
                    oneViewGroup.setTag(contents != null ? contents.getContent_id() : null);
					oneViewGroup.setOnClickListener(mOnClickListener);
					scrollList.addView(oneViewGroup);
				}
			}
		}
		return view;
	}

	/**
	 * Afterwards getCount returns 0 and no further posters are loaded through the manager.
	 */
	public void onDestroy() {
		if(mClipThumbnailManager != null){
			mClipThumbnailManager.onDestroy();
			mClipThumbnailManager = null;
		}
		if(mThumbnailDataList != null){
			mThumbnailDataList.clear();
			mThumbnailDataList = null;
		}
	}
}
