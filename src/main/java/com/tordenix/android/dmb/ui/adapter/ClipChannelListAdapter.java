/*
 * Lists clip channel groups as rows of checkboxes, with an extra first row that stands for all
 * groups. It shows at most 8 rows, or 20 after setMore(true). reLoad takes the group list, and
 * getView labels and checks each row from the selected group id. Every checkbox carries its group
 * id as its tag and calls the one listener given to the constructor.
 */
package com.tordenix.android.dmb.ui.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.core.model.CCChannelGroups;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * 전체/장르 채널 아답터
 */
public class ClipChannelListAdapter extends BaseAdapter {
	private String TAG = getLOGTAG();

	private Context	mContext;
	private LayoutInflater mlLayoutInflater;
	private ArrayList<CCChannelGroups> mDataList = new ArrayList<>();
	private String mSelectCcGroupId;
	private boolean isMore;
	/**
	 * Row caps used by getCount: MIN_LENGTH while collapsed and MAX_LENGTH after setMore(true).
	 */
	private int MIN_LENGTH = 8;
	private int MAX_LENGTH = 20;
	private View.OnClickListener mOnClickListener ;

	public ClipChannelListAdapter(Context context, View.OnClickListener onClickListener) {
		this.mContext = context;
		mlLayoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mOnClickListener = onClickListener;
	}

	protected String getLOGTAG() {
		return LogUtils.makeLogTag(ClipChannelListAdapter.class);
	}

	/**
	 * reload (첫 항목은 '전체')
	 */
	public void reLoad(ArrayList<CCChannelGroups> channelGroups){
		// The blank entry is inserted at index 0 of the given list object itself, so the caller's
		// list grows by one. A null list still yields the single all row. Each reload collapses
		// the list again.
		if(channelGroups != null){
			mDataList = channelGroups;
			mDataList.add(0, new CCChannelGroups());
		}else{
			mDataList = new ArrayList<>();
			mDataList.add(new CCChannelGroups());
		}

		isMore = false;
	}

	/**
	 * 모두 보기
	 * 전체/장르 채널을 최대 20개까지 노출
	 */
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	@Override
	public int getCount() {
		if (mDataList != null) {
            if (isMore) {
                // For example, 12 groups plus the added row make 13 entries, so collapsed shows 8
                // and expanded shows 13. With 25 entries, expanded shows 20.
                if (mDataList.size() > MAX_LENGTH) {
                    return MAX_LENGTH;
                } else {
                    return mDataList.size();
                }
            } else {
                if (mDataList.size() > MIN_LENGTH) {
                    return MIN_LENGTH;
                } else {
                    return mDataList.size();
                }
            }
        }
		else return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mDataList != null) {
            return mDataList.get(position);
        } else return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			view = mlLayoutInflater.inflate(R.layout.clip_channel_item_line, null);
		}

		// Rows are only filled when the context is a FragmentActivity, because the item width
		// comes from its window; otherwise the row is returned empty.
		if(mContext instanceof FragmentActivity){
			ViewGroup lineViewGroup = (ViewGroup) view.findViewById(R.id.clip_channel_item_line);
			// A recycled row is cleared first, so it holds exactly one item.
			lineViewGroup.removeAllViews();
			CCChannelGroups item = mDataList.get(position);

			View oneViewGroup = mlLayoutInflater.inflate(R.layout.inc_clip_channel_list_item, null);
			DisplayMetrics dm = new DisplayMetrics();
			((FragmentActivity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Each item is a quarter of the screen width, for example 270 px on a 1080 px display.
			int deviceWidth = dm.widthPixels;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth/4, LinearLayout.LayoutParams.MATCH_PARENT);
			oneViewGroup.setLayoutParams(params);
			CheckBox checkbox = (CheckBox) oneViewGroup.findViewById(R.id.clip_channel_checkbox);
			if(checkbox != null){
				if(position == 0){
					checkbox.setText(R.string.msg_clip_channel_all);
				}else{
					checkbox.setText(item.getCc_group_name());
				}

				// With a selection, the row whose group id equals it is checked; with no
				// selection, the first row is checked.
				if(mSelectCcGroupId != null){
					if(TextUtils.equals(mSelectCcGroupId, item.getCc_group_id()))
						checkbox.setChecked(true);
					else checkbox.setChecked(false);
				}else{
					if(position == 0) checkbox.setChecked(true);
					else checkbox.setChecked(false);
				}
				// The listener reads the group id from this tag.
				checkbox.setTag(item.getCc_group_id());
				checkbox.setOnClickListener(mOnClickListener);
			}
			lineViewGroup.addView(oneViewGroup);
		}
		return view;
	}

	public String getSelectChannelGroup() {
		return mSelectCcGroupId;
	}

	public void setSelectChannelGroup(String mSelectChannelGroup) {
		this.mSelectCcGroupId = mSelectChannelGroup;
	}
	
}
