/*
 * Search card: it inflates an orientation-specific layout, then setData turns a JSON array of
 * search entries into image buttons that open their link URLs. It also turns a JSON array of tag
 * strings into a single centered row of hashtag views that fits the card's measured width. Images
 * load through DownloadImageRoundedBorderTask. clear removes the button click listeners that
 * setData attached.
 */
package com.tordenix.android.dmb.video.ui.card.cards;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.VideoLayoutManager;
import com.tordenix.android.dmb.video.net.DownloadImageRoundedBorderTask;
import com.tordenix.android.dmb.video.ui.card.cards.core.CardAbstract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardSearch extends CardAbstract
{
	private String TAG = CardSearch.class.getSimpleName();

	/**
	 * Upper bound on tags placed in the row, before the width check can cut the count further.
	 */
	private static final int MAX_TAG_LENGTH = 3;

	public CardSearch(Context context)
	{
		super(context);
		this.init(context);
	}

	public CardSearch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init(context);
	}

	private void init(final Context context)
	{
		LogUtils.LOGD(TAG, "init");
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (VideoLayoutManager.getInstance().isPotrait()) {
			inflater.inflate(R.layout.card_search, this, true);
		} else {
			inflater.inflate(R.layout.card_search_land, this, true);
		}
		mType = TYPE_CARD_SEARCH;
	}

	/**
	 * Returns false if any JSON read or view step throws; slots and tags filled before the failure
	 * stay as they are.
	 */
	public boolean setData(JSONArray searchAry, JSONArray tagsStr)
	{
		LogUtils.LOGD(TAG, searchAry + "," + tagsStr);
		try
		{
			int len = searchAry.length();
			for (int i = 0; i < len; i++)
			{	
				//searches -> links
				JSONObject searchData = searchAry.getJSONObject(i);
				JSONArray array = searchData.getJSONArray("links");
				if(array == null)
					continue;
				for(int j = 0; j < array.length() ; j++){
					JSONObject search = array.getJSONObject(j);
					final String imgURL = search.getString("image");
					final String link = search.getString("url");
					
					ImageView img;
					View view;
					// Links map to slots by their index within each entry: 0 and 1 have their own
					// slots and every later index goes to the third slot. Each entry starts again
					// at the first slot, so a later entry replaces earlier images and listeners.
					if(j == 0){
						img = (ImageView) findViewById(R.id.btnSeach0);
						view = findViewById(R.id.btnSeach0_layout);
					}else if(j == 1){
						img = (ImageView) findViewById(R.id.btnSeach1);
						view = findViewById(R.id.btnSeach1_layout);
					}else{
						img = (ImageView) findViewById(R.id.btnSeach2);
						view = findViewById(R.id.btnSeach2_layout);
					}

					DownloadImageRoundedBorderTask task = new DownloadImageRoundedBorderTask(img);
					task.execute(imgURL);
					// Only a layout that exists is shown and made clickable; a click opens the
					// link through an ACTION_VIEW intent.
					if(view != null){
						view.setVisibility(View.VISIBLE);
						view.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View view)
							{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
								getContext().startActivity(browserIntent);
							}
						});
					}
				}
			}
			
			// Each tag gets a leading '#', e.g. ["sale","new"] becomes "#sale" and "#new".
			if(tagsStr != null){
				List<String> tagList = new ArrayList<String>();
				for(int i = 0; i < tagsStr.length(); i++){
					tagList.add("#" + tagsStr.getString(i));
				}
				
				if(tagList.size() > 0){
					ViewGroup mTagGroup = (ViewGroup)findViewById(R.id.tag_group);
					// Clearing first keeps repeated setData calls from stacking rows.
					mTagGroup.removeAllViews();
					LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					LinearLayout rowGroup = new LinearLayout(getContext());
					rowGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					rowGroup.setOrientation(LinearLayout.HORIZONTAL);
					rowGroup.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
					rowGroup.removeAllViews();
					
					// measure(0,0) passes UNSPECIFIED specs, so the measured widths are natural
					// content widths, not the on-screen size.
					measure(0,0);
					int nTagWidth = 0;
					int nWidth = getMeasuredWidth();
					// Tags are added while their running total width fits. For a card width of 600
					// and tag widths 250, 250 and 150, the first two are kept and the loop stops
					// at the third, since 650 exceeds 600.
					for(int i = 0; i < (tagList.size() > MAX_TAG_LENGTH?MAX_TAG_LENGTH:tagList.size()); i++)
					{
						View view = inflater.inflate(R.layout.tag_item, null);
						((TextView)view.findViewById(R.id.tag_group_title)).setText(tagList.get(i));
						view.measure(0, 0);
						nTagWidth += view.getMeasuredWidth();
						
						if(nWidth < nTagWidth) break;
						rowGroup.addView(view);
					}
					mTagGroup.addView(rowGroup);
				}
			}
		}
		catch (JSONException e)
		{
			LogUtils.LOGD(TAG, "error-" + e.getMessage());
			return false;
		}
		catch (Exception e)
		{
			LogUtils.LOGE(TAG, "", e);
			return false;
		}
		return true;
	}
	
	/**
	 * Detaches the click listeners of the btnSearchSet children. hasOnClickListeners belongs to
	 * API level 15, the level the TargetApi annotation names.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public void clear()
	{
		LinearLayout btnSearchSet = (LinearLayout)findViewById(R.id.btnSearchSet);
		int childcount = btnSearchSet.getChildCount();
		View child;
		for(int i =0; i < childcount; i++){
			child = btnSearchSet.getChildAt(i);
			if(child.hasOnClickListeners()){
				child.setOnClickListener(null);
			}
		}
	}
}
