/*
 * Feeds a list view with EveryOn entries and draws each one as either a native ad slot or a
 * channel row. reLoad swaps in the list, getCount and getItem let the list view read it, and
 * getView reuses a recycled row when it gets one or inflates a new one. Ad rows hand their
 * container to the ad manager. Channel rows show an icon, the program guide text and the name, and
 * highlight the entry the hosting player activity has selected.
 */
package com.tordenix.android.dmb.ui.adapter.everyon;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.ui.EveryOnPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.core.EveryOn;

import java.util.ArrayList;

public class EveryOnPlayerListAdapter extends BaseAdapter {
	private String TAG = getLOGTAG();

	/**
	 * Holds whatever list reLoad last received, not a copy; null makes the adapter report no rows.
	 */
	private ArrayList<EveryOn> mEveryList = new ArrayList<EveryOn>();
    private Context mContext;
	private LayoutInflater mlLayoutInflater;
	private ClipVerticalAdsManager mClipVerticalAdsManager;
	private Handler handler;


	public EveryOnPlayerListAdapter(Context context, ClipVerticalAdsManager clipVerticalAdsManager) {
		super();
		mContext = context;
		mlLayoutInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mClipVerticalAdsManager = clipVerticalAdsManager;
		this.handler = new Handler();
	}

	protected String getLOGTAG() {
		return LogUtils.makeLogTag(EveryOnPlayerListAdapter.class);
	}

	/**
	 * Only swaps the reference; the rows change once the list view asks for them again.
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
		// A position outside the list throws from the list itself.
		return mEveryList != null ? mEveryList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View listRow, ViewGroup parent) {

		final View convertView;

		if (listRow != null) {
			convertView = listRow;
		} else {
			convertView = mlLayoutInflater.inflate(R.layout.inc_everyon_channel_list, null);

		}

		EveryOn data = mEveryList.get(position);

		// Both layouts live in the same inflated row, so the one that is visible shows what a
		// recycled row last displayed.
		if(data.isContentsType(EveryOn.CONTENT_TYPE.AD)) {
			final ViewGroup nativeView = (ViewGroup) convertView.findViewById(R.id.ad_native_layout);
			// the native ad is attached only once, while its layout is still hidden
			if(nativeView.getVisibility() != View.VISIBLE) {
				if(mClipVerticalAdsManager != null ) {
					mClipVerticalAdsManager.addNativeVerticalBanner(nativeView);
				}

				nativeView.setVisibility(View.VISIBLE);
				((View) convertView.findViewById(R.id.every_channel_list_layout)).setVisibility(View.GONE);
			}
		} else {
			((View) convertView.findViewById(R.id.every_channel_list_layout)).setVisibility(View.VISIBLE);
			((View) convertView.findViewById(R.id.ad_native_layout)).setVisibility(View.GONE);

			// Looks up a drawable by a name built from the entry number, so number 11 gives ev_11.
			int ch_icon = mContext.getResources().getIdentifier("ev_" + data.getNo(), "drawable", mContext.getPackageName());
			ImageView getScopeListIcon = (ImageView) convertView.findViewById(R.id.list_icon_image);
			getScopeListIcon.setImageResource(ch_icon);
			if (TextUtils.isEmpty(data.getEpg())) {
				((TextView) convertView.findViewById(R.id.clip_player_content_name)).setText(mContext.getString(R.string.everyon_not_epg));
			} else {
				((TextView) convertView.findViewById(R.id.clip_player_content_name)).setText(data.getEpg());
			}
			((TextView) convertView.findViewById(R.id.clip_player_program_name)).setText(data.getName());

			// The selected-channel highlight applies only when the adapter was built with the
			// player activity as its context; otherwise the text keeps whatever color the row
			// already had.
			if (mContext instanceof EveryOnPlayerActivity) {
				if (TextUtils.equals(((EveryOnPlayerActivity) mContext).getSelectCcContentId(), data.getNo())) {
					((TextView) convertView.findViewById(R.id.clip_player_content_name)).setTextColor(Color.parseColor("#aa3300"));
				} else {
					((TextView) convertView.findViewById(R.id.clip_player_content_name)).setTextColor(Color.parseColor("#000000"));
				}
			}
		}



		return convertView;
	}
}
