/*
 * Feeds a list view with real-time clip rows. reLoad hands in a list of CCContents, and getCount
 * and getItem read from it. getView inflates a clip_real_time_item row or reuses a recycled one,
 * then fills in the program name, poster, content name and play time. Posters load through a
 * ClipThumbnailManager, which exists only when the constructor gets a FragmentActivity. onDestroy
 * releases the manager and the list, after which getCount reports zero.
 */
package com.tordenix.android.dmb.ui.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.ClipThumbnailManager;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * Class Name: ClipRealTimeListAdapter
 * 실시간 클립 목록
 *
 */
public class ClipRealTimeListAdapter extends BaseAdapter {
    private String TAG = getLOGTAG();

    private LayoutInflater mlLayoutInflater;
    private Context mContext;
    private ClipThumbnailManager mClipThumbnailManager;
    /**
     * Starts empty rather than null so getCount returns 0 before the first reLoad; onDestroy later
     * sets it to null.
     */
    private ArrayList<CCContents> mThumbnailDataList = new ArrayList<CCContents>();

    public ClipRealTimeListAdapter(Context context) {
        mContext = context;

        // Only a FragmentActivity can back a ClipThumbnailManager; with any other Context the
        // manager stays null and getView skips poster loading.
        if (mContext instanceof FragmentActivity) {
            mClipThumbnailManager = new ClipThumbnailManager((FragmentActivity) context);
        }
        if (mClipThumbnailManager != null) {
            mClipThumbnailManager.setImageFadeIn(false);
        }
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 로그 출력 Tag<br/>
     *
     * @return String 로그 출력 Tag.
     */
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ClipRealTimeListAdapter.class);
    }

    public void reLoad(ArrayList<CCContents> thumbnailDataList) {
        // Stores the caller's list by reference without copying or notifying, so
        // notifyDataSetChanged must follow to redraw, and onDestroy will clear this same list
        // object.
        mThumbnailDataList = thumbnailDataList;
    }

    @Override
    public int getCount() {
        return mThumbnailDataList != null ? mThumbnailDataList.size() : 0;
    }

    @Override
    public CCContents getItem(int position) {
        return mThumbnailDataList != null ? mThumbnailDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CCContents clipRealTimeItem;
        View view = null;

        // A new row is inflated only when the list view offers nothing to recycle.
        if (convertView == null) {
            view = mlLayoutInflater.inflate(R.layout.clip_real_time_item, null);
        } else {
            view = convertView;
        }

        if (mThumbnailDataList != null) {
            clipRealTimeItem = (CCContents) mThumbnailDataList.get(position);

            TextView programNameTextView = (TextView) view.findViewById(R.id.clip_real_time_program_name);
            ImageView clipThumbnailView = (ImageView) view.findViewById(R.id.clip_thumbnail);
            TextView contentsNameTextView = (TextView) view.findViewById(R.id.clip_real_time_contents_name);
            TextView clipPlayTime = (TextView) view.findViewById(R.id.clip_play_time);

            // A null entry leaves the row's texts and poster as they were, but its tag is still
            // set to null below.
            if (clipRealTimeItem != null) {
                programNameTextView.setText(clipRealTimeItem.getCc_program_name());

                if (mClipThumbnailManager != null) {
                    mClipThumbnailManager.loadImage(clipRealTimeItem.getVideo_poster_url(), clipThumbnailView);
                }

                contentsNameTextView.setText(clipRealTimeItem.getContent_name());
                clipPlayTime.setText(clipRealTimeItem.getPlayTimeConverter());
            }

            // The tag carries the content id, so whoever holds the row view can tell which clip it
            // shows.
            view.setTag(clipRealTimeItem != null ? clipRealTimeItem.getContent_id() : null);
        }
        return view;
    }

    public void onDestroy() {
        // Releases the thumbnail manager first, then clears and drops the list; afterwards
        // getCount returns 0 and getItem returns null.
        if (mClipThumbnailManager != null) {
            mClipThumbnailManager.onDestroy();
            mClipThumbnailManager = null;
        }

        if (mThumbnailDataList != null) {
            mThumbnailDataList.clear();
            mThumbnailDataList = null;
        }


    }
};
