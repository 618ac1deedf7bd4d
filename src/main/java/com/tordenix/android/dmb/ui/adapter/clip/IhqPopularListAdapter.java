/*
 * Feeds a list view with popular clip records, one row per entry, built from the
 * ihq_popular_list_contents_item layout. Entries are appended one at a time through addContentList
 * and are drawn by getView. Each row gets a center-cropped poster loaded through GlideImageLoader,
 * the content name and the play time, while the program and channel name views are hidden.
 * onDestroy empties and drops the list, and later appends are ignored.
 */
package com.tordenix.android.dmb.ui.adapter.clip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * 인기 화제 리스트
 */
public class IhqPopularListAdapter extends BaseAdapter {
	
	private String TAG = getLOGTAG();
    
    private Context mContext;
    private ArrayList<CCContents> mCCContentsList;
    private LayoutInflater mlLayoutInflater;

    public IhqPopularListAdapter(Context context) {
        mContext = context;
        mlLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCCContentsList = new ArrayList<CCContents>();
    }
    
    protected String getLOGTAG() {
		return LogUtils.makeLogTag(IhqPopularListAdapter.class);
	}

    /**
     * Null items are accepted and later render as a row with its name and time hidden; appends
     * after onDestroy are silently dropped because the list is then null.
     */
    public void addContentList(CCContents item) {
    	if(mCCContentsList != null) {
    		mCCContentsList.add(item);
    	}
    }

    @Override
    public int getCount() {
    	if (mCCContentsList != null) {
    		return mCCContentsList.size();
    	}

        return 0;
    }

    @Override
    public CCContents getItem(int position) {
    	if (mCCContentsList != null) {
    		return mCCContentsList.get(position);
    	}
        return null;
    }

    /**
     * Every row reports id 0; the content id is kept in the row's tag instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mlLayoutInflater.inflate(R.layout.ihq_popular_list_contents_item, null);
        }
        
        // Once onDestroy has nulled the list, the view is returned exactly as inflated or
        // recycled, without binding.
        if(mCCContentsList != null) {
        	CCContents contents = mCCContentsList.get(position);
        	ImageView thumbnail;
        	TextView play_time;
        	
        	// Hidden on every call so these views stay gone in this list whatever the shared
        	// layout declares.
        	convertView.findViewById(R.id.clip_program_name).setVisibility(View.GONE);
        	convertView.findViewById(R.id.clip_channel_name).setVisibility(View.GONE);
        	
        	thumbnail = (ImageView) convertView.findViewById(R.id.clip_thumbnail);
        	play_time = (TextView) convertView.findViewById(R.id.clip_play_time);
          
        	if(contents != null){
        		// CENTER_CROP is set on every row, so recycled views need no restoring of a
        		// default scale type.
        		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		GlideImageLoader.loadBaseImage(mContext, contents.getVideo_poster_url(), thumbnail);
        		((TextView) convertView.findViewById(R.id.ihq_program_name)).setText(contents.getContent_name());
        		// Re-shown here because a recycled view may have had it hidden by a null entry.
        		convertView.findViewById(R.id.ihq_program_name).setVisibility(View.VISIBLE);
        		play_time.setText(contents.getPlayTimeConverter());
        		play_time.setVisibility(View.VISIBLE);
        	} else {
        		// Clearing the image and hiding the name and time keeps a recycled row from
        		// showing its previous item.
        		thumbnail.setImageDrawable(null);
        		convertView.findViewById(R.id.ihq_program_name).setVisibility(View.GONE);
        		play_time.setVisibility(View.GONE);
        	}
        	
        	convertView.setTag(contents != null ? contents.getContent_id() : null);
        }
        
        return convertView;
    }
    
    public void onDestroy() {
    	if(mCCContentsList != null) {
    		mCCContentsList.clear();
    		mCCContentsList = null;
    	}
    }
}
