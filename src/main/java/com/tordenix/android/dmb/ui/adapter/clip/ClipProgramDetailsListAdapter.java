/*
 * Binds a list of clip contents to rows that are either a native ad slot or a clip entry with a
 * thumbnail, program label, title, play time and share button. An ad entry hands its layout to the
 * ads manager once and is returned as is on later binds. Other entries hide the ad layout and fill
 * the clip fields. The adapter is itself the share button's listener: onClick matches the button's
 * tag against the list's content ids and passes the first match's program name, title and id to
 * ClipShearManager. When built with isAdult set, the share button is hidden on clip rows.
 */
package com.tordenix.android.dmb.ui.adapter.clip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.core.ClipShearManager;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class ClipProgramDetailsListAdapter extends BaseAdapter implements View.OnClickListener {

    private String TAG = getLOGTAG();

    private LayoutInflater mlLayoutInflater;
    private ArrayList<CCContents> mClipContentsList = new ArrayList<>();
    private Context mContext;


    /**
     * Fills ad rows through addNativeVerticalBanner.
     */
    private ClipVerticalAdsManager mClipVerticalAdsManager;

    /**
     * Fixed at construction; when true, getView hides the share button on every clip row.
     */
    private boolean isAdult;

    /**
     * Scale type read from the thumbnail on the latest fresh inflation, restored for non-N items
     * after an N item forced CENTER_CROP on a recycled view.
     */
    private ImageView.ScaleType mThumbnailScaleType;

     public ClipProgramDetailsListAdapter(Context context, ClipVerticalAdsManager manager, boolean isAdult) {
        mContext = context;
        this.isAdult = isAdult;
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mClipVerticalAdsManager = manager;
    }

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ClipProgramDetailsListAdapter.class);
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
            view = mlLayoutInflater.inflate(R.layout.clip_home_list_item, null);
            // Read before any binding changes it, so it holds the layout's own scale type.
            mThumbnailScaleType = ((ImageView) view.findViewById(R.id.clip_thumbnail)).getScaleType();
        } else {
            view = rowView;
        }

        if (mClipContentsList != null) {

            CCContents item = mClipContentsList.get(position);


            if(item != null && item.isContentsType(CCContents.CONTENT_TYPE.AD)){

                ViewGroup adViewLayout = (ViewGroup) view.findViewById(R.id.ad_native_layout);


                // A row whose ad layout is already visible is returned untouched, so each row view
                // gets its ad added only once.
                if(adViewLayout.getVisibility() == View.VISIBLE){
                    return view;
                }


                if (adViewLayout != null) {
                    // The manager fills the ad layout, and the clip layout is then hidden so only
                    // the ad shows.
                    mClipVerticalAdsManager.addNativeVerticalBanner(adViewLayout);
                }
                adViewLayout.setVisibility(View.VISIBLE);
                view.findViewById(R.id.live_clip_list_item_layout).setVisibility(LinearLayout.GONE);

            } else {

                // A row recycled from an ad entry gets its ad layout hidden and its clip layout
                // shown again here.
                view.findViewById(R.id.ad_native_layout).setVisibility(View.GONE);

                view.findViewById(R.id.live_clip_list_item_layout).setVisibility(LinearLayout.VISIBLE);

                TextView programName = (TextView) view.findViewById(R.id.clip_program_name);
                ImageView thumbnail = (ImageView) view.findViewById(R.id.clip_thumbnail);
                TextView contentsName = (TextView) view.findViewById(R.id.clip_contents_name);
                TextView playTime = (TextView) view.findViewById(R.id.clip_play_time);

                // The share button carries the content id that onClick matches; a null item gives
                // a null tag.
                view.findViewById(R.id.btn_clip_video_player_share).setTag(item != null ? item.getContent_id() : null);
                view.findViewById(R.id.btn_clip_video_player_share).setOnClickListener(this);

                if (item != null) {

                    // Type N uses CENTER_CROP with loadBaseImage; other types get the saved scale
                    // type back, since a recycled view may still hold CENTER_CROP from an N item.
                    if (item.isContentsType(CCContents.CONTENT_TYPE.N)) {

                        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        GlideImageLoader.loadBaseImage(mContext, item.getVideo_poster_url(), thumbnail);
                    } else {
                        if (mThumbnailScaleType != null) {
                            thumbnail.setScaleType(mThumbnailScaleType);
                        }
                        GlideImageLoader.loadImage(mContext, item.getVideo_poster_url(), thumbnail);
                    }

                    programName.setText(item.getTmsCdt(mContext));
                    contentsName.setText(item.getContent_name());

                    // Type T shows the fixed text "WebToon" in place of a play time.
                    if(item.isContentsType(CCContents.CONTENT_TYPE.T)){
                        playTime.setText("WebToon");
                    }else{
                        playTime.setText(item.getPlayTimeConverter());
                    }

                } else {
                    thumbnail.setImageDrawable(null);
                    programName.setText(null);
                    contentsName.setText(null);
                    playTime.setText(null);
                }

                view.setTag(item != null ? item.getContent_id() : null);

                if (isAdult) {
                    view.findViewById(R.id.btn_clip_video_player_share).setVisibility(View.GONE);
                }
            }

        }

        return view;
    }

    /**
     * Clears the caller's list too, then drops it, so later onClick calls find nothing to share.
     */
    public void onDestroy() {

        if (mClipContentsList != null) {
            mClipContentsList.clear();
            mClipContentsList = null;
        }

    }

    @Override
    public void onClick(View view) {

        // Only share-button clicks are handled; any other view passed here is ignored.
        if (view.getId() == R.id.btn_clip_video_player_share) {

            if (mClipContentsList != null && mClipContentsList.size() > 0) {

                for (int i = 0; i < mClipContentsList.size(); i++) {
                    CCContents item = mClipContentsList.get(i);
                    // Scans for the first entry whose content id equals the tag; TextUtils.equals
                    // also treats two nulls as equal.
                    if (item != null && TextUtils.equals(item.getContent_id(), ((String) view.getTag()))) {
                        // The share is skipped when the program name or title is null, but the
                        // loop still stops at the match.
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
