/*
 * Binds a list of channel programs to rows showing the program name, poster, group name and an
 * update marker, and holds the caller's list as given to reLoad. setIsHomeProgram hides the
 * group-name label on every row. Each row's tag holds its program id so callers can read it from
 * the row view. onDestroy empties and drops the list, after which getCount reports 0.
 */
package com.tordenix.android.dmb.ui.adapter.clip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.model.CCChannelProgram;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class ClipChannelProgramListAdapter extends BaseAdapter {

    private String TAG = getLOGTAG();

    private LayoutInflater mlLayoutInflater;
    /**
     * Replaced outright by reLoad and set to null by onDestroy, so every accessor checks for null.
     */
    private ArrayList<CCChannelProgram> mChannelProgramsList = new ArrayList<>();
    private Context mContext;
    private boolean mIsHomeProgram;

    public ClipChannelProgramListAdapter(Context context) {
        mContext = context;
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsHomeProgram = false;
    }

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ClipChannelProgramListAdapter.class);
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list are seen by this
     * adapter.
     */
    public void reLoad(ArrayList<CCChannelProgram> list) {
        mChannelProgramsList = list;
    }

    public void setIsHomeProgram(boolean homeProgram) {
        mIsHomeProgram = homeProgram;
    }

    @Override
    public int getCount() {
        if (mChannelProgramsList != null) {
            return mChannelProgramsList.size();
        } else {
            return 0;
        }
    }

    @Override
    public CCChannelProgram getItem(int position) {
        if (mChannelProgramsList != null) {
            return mChannelProgramsList.get(position);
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
            view = mlLayoutInflater.inflate(R.layout.clip_channel_program_list_item, null);
        } else {
            view = rowView;
        }

        // With a null list, a recycled row keeps its previous content.
        if (mChannelProgramsList != null) {

            CCChannelProgram item = mChannelProgramsList.get(position);

            TextView programName = (TextView) view.findViewById(R.id.clip_program_name);
            ImageView thumbnail = (ImageView) view.findViewById(R.id.clip_thumbnail);
            TextView channelName = (TextView) view.findViewById(R.id.clip_channel_name);
            View update = view.findViewById(R.id.clip_channel_uptate);

            // Null entries blank every field so a recycled row does not keep another program's
            // data.
            if (item != null) {
                programName.setText(item.getCc_program_name());
                GlideImageLoader.loadImage(mContext, item.getProgram_poster_url(), thumbnail);

                channelName.setText(item.getCc_group_name());

                // The marker follows isUpdate on each bind and is hidden otherwise.
                update.setVisibility(item.isUpdate() ? View.VISIBLE : View.GONE);

            } else {
                programName.setText(null);
                thumbnail.setImageDrawable(null);
                channelName.setText(null);
                update.setVisibility(View.GONE);
            }

            // Applied after binding, so home mode hides the label even though its text was just
            // set.
            if (mIsHomeProgram) {
                channelName.setVisibility(View.GONE);
            } else {
                channelName.setVisibility(View.VISIBLE);
            }

            // A null item gives a null tag.
            view.setTag(item != null ? item.getCc_program_id() : null);

        }
        return view;
    }

    /**
     * Clears the caller's list as well, since the adapter holds that same list, then drops the
     * reference so getCount returns 0.
     */
    public void onDestroy() {
        if (mChannelProgramsList != null) {
            mChannelProgramsList.clear();
            mChannelProgramsList = null;
        }
    }
}
