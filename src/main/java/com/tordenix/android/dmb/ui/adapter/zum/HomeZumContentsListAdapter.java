/*
 * Turns a list of Zum content entries into list rows that show only an icon, loaded from a remote
 * path built from each entry's number. The list arrives through reLoad, and getCount, getItem and
 * getView all read it. A null list gives zero rows.
 */
package com.tordenix.android.dmb.ui.adapter.zum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.network.model.ZumChannelsContentsResponse.ZumContents;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class HomeZumContentsListAdapter extends BaseAdapter {
    private String TAG = getLOGTAG();
    private Context mContext = null;
    private ArrayList<ZumContents> mZumContentsList = new ArrayList<>();
    private LayoutInflater mlLayoutInflater;
    /**
     * Declared here but never assigned by this class.
     */
    private ChannelImageManager2 channelImageManager2;

    public HomeZumContentsListAdapter (Context mContext) {
        this.mContext = mContext;
        this.mlLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(HomeZumContentsListAdapter.class);
    }

    public void reLoad(ArrayList<ZumContents> zumList) {
        // Stores the given list reference rather than a copy, so later changes by the caller show
        // through.
        mZumContentsList = zumList;
    }

    @Override
    public int getCount() {
        if (mZumContentsList != null) return mZumContentsList.size();
        return 0;
    }

    @Override
    public ZumContents getItem(int position) {
        if (mZumContentsList != null) return mZumContentsList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row keeps its view, and only the icon below is replaced.
        if (view==null) {
            view = mlLayoutInflater.inflate(R.layout.inc_everyon_channel_home, null);
        }

        ImageView icon = view.findViewById(R.id.list_icon_image);
        // The path ends with the entry's number and a .png extension; for example, number 12 gives
        // a file named 12.png.
        String imgUrl = "http://file.mobiletv.example/upload/zum_icon/" + mZumContentsList.get(position).getNo() + ".png";
        GlideImageLoader.loadZumChannelImage(mContext, imgUrl, icon);

        return view;
    }
}
