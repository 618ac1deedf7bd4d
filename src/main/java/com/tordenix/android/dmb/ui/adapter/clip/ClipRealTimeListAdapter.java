/*
 * Binds real-time clip contents to rows with a program label, thumbnail, title, play time and
 * share button, and uses the caller's list from reLoad as is. The adapter is also the share
 * button's listener. Each bind tags the button with the row's content id, and onClick finds the
 * first list entry with that id and passes its program name, title and id to ClipShearManager.
 * onDestroy empties and drops the list, after which the adapter reports no rows and shares
 * nothing.
 */
package com.tordenix.android.dmb.ui.adapter.clip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.ClipShearManager;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class ClipRealTimeListAdapter extends BaseAdapter implements View.OnClickListener{

    private String TAG = getLOGTAG();

    private LayoutInflater mlLayoutInflater;
    private ArrayList<CCContents> mClipContentsList = new ArrayList<>();
    private Context mContext;
    /**
     * The layout's own thumbnail scale type, captured once from the first inflated row and
     * reapplied to non-N items.
     */
    private ImageView.ScaleType mThumbnailScaleType;

    public ClipRealTimeListAdapter(Context context) {
        mContext = context;
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ClipRealTimeListAdapter.class);
    }

    public void reLoad(ArrayList<CCContents> list) {
        mClipContentsList = list;
    }

    @Override
    public int getCount() {
        if (mClipContentsList != null) {
            return mClipContentsList.size();
        } else {
            return 0;
        }
    }

    @Override
    public CCContents getItem(int position) {
        if (mClipContentsList != null) {
            return mClipContentsList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        View view;

        if (rowView == null) {
            view = mlLayoutInflater.inflate(R.layout.clip_real_time_item, null);
            // Read only while unset, so the value comes from a freshly inflated view before any
            // bind has changed it.
            if (mThumbnailScaleType == null) {
                mThumbnailScaleType = ((ImageView) view.findViewById(R.id.clip_thumbnail)).getScaleType();
            }
        } else {
            view = rowView;
        }

        // With a null list, a recycled row keeps its earlier content.
        if (mClipContentsList != null) {

            CCContents item = mClipContentsList.get(position);

            TextView programName = (TextView) view.findViewById(R.id.clip_program_name);
            ImageView thumbnail = (ImageView) view.findViewById(R.id.clip_thumbnail);
            TextView contentsName = (TextView) view.findViewById(R.id.clip_contents_name);
            TextView playTime = (TextView) view.findViewById(R.id.clip_play_time);

            // The tag is set on every bind, recycled rows included, so onClick sees the current
            // item's id; a null item gives a null tag.
            view.findViewById(R.id.btn_clip_video_player_share).setTag(item != null ? item.getContent_id() : null);
            view.findViewById(R.id.btn_clip_video_player_share).setOnClickListener(this);

            if (item != null) {

                programName.setText(item.getProgramNameCdt(mContext));

                // Type N forces CENTER_CROP with loadBaseImage; other types get the saved scale
                // type back, undoing a CENTER_CROP an N item left on a recycled view.
                if (item.isContentsType(CCContents.CONTENT_TYPE.N)) {

                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideImageLoader.loadBaseImage(mContext, item.getVideo_poster_url(), thumbnail);
                } else {
                    thumbnail.setScaleType(mThumbnailScaleType);
                    GlideImageLoader.loadImage(mContext, item.getVideo_poster_url(), thumbnail);
                }

                contentsName.setText(item.getContent_name());
                playTime.setText(item.getPlayTimeConverter());

            } else {
                thumbnail.setImageDrawable(null);
                programName.setText(null);
                contentsName.setText(null);
                playTime.setText(null);
            }

            // The row's own tag also holds the content id, so the row view itself identifies its
            // clip.
            view.setTag(item != null ? item.getContent_id() : null);

        }
        return view;
    }

    public void onDestroy() {

        if (mClipContentsList != null) {
            mClipContentsList.clear();
            mClipContentsList = null;
        }


    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_clip_video_player_share) {

            if (mClipContentsList != null && mClipContentsList.size() > 0) {

                // Matches by content id with TextUtils.equals, which treats two nulls as equal, so
                // a null-tagged button matches the first entry whose id is null.
                for (int i = 0; i < mClipContentsList.size(); i++) {
                    CCContents item = mClipContentsList.get(i);
                    if (item != null && TextUtils.equals(item.getContent_id(), ((String) view.getTag()))) {
                        // The share is skipped when the program name or title is null; either way
                        // the loop ends at the first match.
                        if (item.getCc_program_name() != null && item.getContent_name() != null) {
                            ClipShearManager.sendClipContentsShare(mContext, item.getCc_program_name(), item.getContent_name(),
                                    item.getContent_id());
                        }
                        break;
                    }
                }
            }
        }
    }
}
