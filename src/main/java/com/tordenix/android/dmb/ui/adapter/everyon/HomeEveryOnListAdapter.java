/*
 * Supplies a home-screen list of EveryOn channels in which each row shows only the channel's icon.
 * reLoad swaps in the list and getCount and getItem read it. getView reuses a recycled row or
 * inflates a new one, then sets the icon.
 */
package com.tordenix.android.dmb.ui.adapter.everyon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.core.EveryOn;

import java.util.ArrayList;

public class HomeEveryOnListAdapter extends BaseAdapter {
	private String TAG = getLOGTAG();

	private ArrayList<EveryOn> mEveryList = new ArrayList<EveryOn>();
    private Context mContext;
	private LayoutInflater mlLayoutInflater;
	private ChannelImageManager2 channelImageManager2;

	public HomeEveryOnListAdapter(Context context) {
		super();
		mContext = context;
		mlLayoutInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	protected String getLOGTAG() {
		return LogUtils.makeLogTag(HomeEveryOnListAdapter.class);
	}

	/**
	 * Keeps the caller's list itself rather than a copy; null makes getCount return 0.
	 */
	public void reLoad(ArrayList<EveryOn> thumbnailDataList){
		mEveryList = thumbnailDataList;
	}

	@Override
	public int getCount() {
		return mEveryList != null ? mEveryList.size() : 0;
	}

	@Override
	public EveryOn getItem(int position) {
		return mEveryList != null ? mEveryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View listRow, ViewGroup parent) {

		View convertView;

		if (listRow != null) {
			convertView = listRow;
		} else {
			convertView = mlLayoutInflater.inflate(R.layout.inc_everyon_channel_home, null);

		}
		// The icon is the drawable named ev_ plus the entry number, so number 5 gives ev_5,
		// resolved against the app package each time a row is drawn.
		int ch_icon = mContext.getResources().getIdentifier("ev_" + mEveryList.get(position).getNo(), "drawable", mContext.getPackageName());
		ImageView getScopeListIcon = (ImageView) convertView.findViewById(R.id.list_icon_image);
		getScopeListIcon.setImageResource(ch_icon);

		return convertView;
	}
}
