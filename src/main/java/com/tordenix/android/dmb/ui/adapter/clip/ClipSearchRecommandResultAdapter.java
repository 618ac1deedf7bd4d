/*
 * Feeds a list view with clip records, one row per entry, built from the clip_recommand_item
 * layout. The caller supplies the list through reLoad, and the list view then calls getCount,
 * getItem and getView. For each row, getView loads the poster through GlideImageLoader and sets
 * the name and play time. onDestroy empties and drops the list, after which getCount and getItem
 * report nothing.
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

public class ClipSearchRecommandResultAdapter extends BaseAdapter {
	
	private String TAG = getLOGTAG();
	
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(ClipSearchRecommandResultAdapter.class);
	}
    
    private Context mContext;
    private ArrayList<CCContents> mClipContentsList = new ArrayList<CCContents>();
    private LayoutInflater mlLayoutInflater;
    /**
     * The thumbnail scale type as the layout defines it, captured once so that rows not of type N
     * can be put back to it.
     */
    private ImageView.ScaleType mDefaultThumbnailScaleType;
   
    public ClipSearchRecommandResultAdapter(Context context) {
        mContext = context;
        mlLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the reference is swapped, so the adapter shares the caller's list, and no change
     * notification is sent from here; a null argument makes getCount return 0.
     */
    public void reLoad(ArrayList<CCContents> clipContents){
    	mClipContentsList  = clipContents;
    }
    
    @Override
    public int getCount() {
    	if (mClipContentsList != null) {
    		return mClipContentsList.size();
		}

        return 0;
    }

    @Override
    public CCContents getItem(int position) {
    	if (mClipContentsList != null) {
    		return mClipContentsList.get(position);
    	}
    	
        return null;
    }

    /**
     * Every row reports id 0, so callers identify a row by its tag (the content id) instead.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Views are recycled, so every field set below must be set on both branches or a stale
        // value from an earlier row would show.
        if (convertView == null) {
            convertView = mlLayoutInflater.inflate(R.layout.clip_recommand_item, null);
            // Read only from a freshly inflated row before any setScaleType call, so it holds the
            // layout's value and not CENTER_CROP left by an N-type row.
            if (mDefaultThumbnailScaleType == null) {
                mDefaultThumbnailScaleType = ((ImageView) convertView.findViewById(R.id.clip_thumbnail)).getScaleType();
            }
        }

        CCContents contents = mClipContentsList.get(position);

        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.clip_thumbnail);
        TextView contentName = (TextView) convertView.findViewById(R.id.clip_contents_name);
        TextView playTime = (TextView) convertView.findViewById(R.id.clip_play_time);

        if(contents != null){
        	if(contents.isContentsType(CCContents.CONTENT_TYPE.N)){
        		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        		GlideImageLoader.loadBaseImage(mContext, contents.getVideo_poster_url(), thumbnail);
            }else{
            	if (mDefaultThumbnailScaleType != null) {
            		thumbnail.setScaleType(mDefaultThumbnailScaleType);
            	}
            	GlideImageLoader.loadImage(mContext, contents.getVideo_poster_url(), thumbnail);
            }
            contentName.setText(contents.getContent_name());
            playTime.setText(contents.getPlayTimeConverter());
        } else {
            thumbnail.setImageDrawable(null);
            contentName.setText(null);
            playTime.setText(null);
        }
        
        convertView.setTag(contents != null ? contents.getContent_id() : null);
        
        return convertView;
    }
    
    /**
     * Since reLoad keeps the caller's list itself, clear empties that same list for the caller
     * too.
     */
    public void onDestroy() {
    	if(mClipContentsList != null) {
    		mClipContentsList.clear();
    		mClipContentsList = null;
    	}
    }
}
