/*
 * Shows one row per program, each holding a horizontal strip of that program's clips built fresh
 * on every bind. The first row uses its own title and "more" view pair instead of the regular
 * pair, and getView sets the visibility of both pairs each time because recycled rows can move
 * between positions. All clicks go to the one listener given to the constructor. That listener
 * gets program ids from the "more" buttons and content ids from the clip items, read from their
 * tags. onDestroy clears and drops the caller's list.
 */
package com.tordenix.android.dmb.ui.adapter.clip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.core.model.CCPrograms;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class ClipCustomProgramListAdapter extends BaseAdapter {

    private String TAG = getLOGTAG();

    private LayoutInflater mlLayoutInflater;
    /**
     * The same list object the caller passed to reLoad; null after onDestroy.
     */
    private ArrayList<CCPrograms> mCcProgramList = new ArrayList<>();
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public ClipCustomProgramListAdapter(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ClipCustomProgramListAdapter.class);
    }

    public void reLoad(ArrayList<CCPrograms> list) {
        mCcProgramList = list;
    }

    @Override
    public int getCount() {
        if (mCcProgramList != null) {
            return mCcProgramList.size();
        } else {
            return 0;
        }
    }

    @Override
    public CCPrograms getItem(int position) {
        if (mCcProgramList != null) {
            return mCcProgramList.get(position);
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

        // Recycled rows are scrolled back to the start so a strip does not open at the offset
        // another program left.
        if (rowView == null) {
            view = mlLayoutInflater.inflate(R.layout.clip_custom_program_scroll_item, null);
        } else {
            view = rowView;
            HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.clip_custom_program_scroll);
            horizontalScrollView.scrollTo(0, 0);
        }


        ViewGroup list = (ViewGroup) view.findViewById(R.id.clip_custom_program_scroll_list);

        // The strip is emptied on each bind and rebuilt below, so every call inflates one view per
        // clip.
        list.removeAllViews();

        if (mCcProgramList != null) {

            CCPrograms programs = mCcProgramList.get(position);

            if (programs != null) {

                TextView programName;

                // Position 0 shows the _first title and "more" views and hides the regular pair,
                // and other positions do the reverse, so a recycled row moving between the two
                // cases keeps only one pair visible.
                if(position == 0){
                    //Title 첫번째줄에 따로 고정 화면 위해서 추가
                    programName = (TextView) view.findViewById(R.id.clip_custom_program_name_first);
                    view.findViewById(R.id.clip_custom_program_name).setVisibility(LinearLayout.GONE);
                    view.findViewById(R.id.clip_custom_program_more).setVisibility(LinearLayout.GONE);

                    view.findViewById(R.id.clip_custom_program_name_first).setVisibility(LinearLayout.VISIBLE);
                    view.findViewById(R.id.clip_custom_program_more_first).setVisibility(LinearLayout.VISIBLE);
                    view.findViewById(R.id.clip_custom_program_more_first).setTag(programs.getCc_program_id());
                    view.findViewById(R.id.clip_custom_program_more_first).setOnClickListener(mOnClickListener);

                }else{
                    programName = (TextView) view.findViewById(R.id.clip_custom_program_name);
                    view.findViewById(R.id.clip_custom_program_name).setVisibility(LinearLayout.VISIBLE);
                    view.findViewById(R.id.clip_custom_program_more).setVisibility(LinearLayout.VISIBLE);
                    view.findViewById(R.id.clip_custom_program_more).setTag(programs.getCc_program_id());
                    view.findViewById(R.id.clip_custom_program_more).setOnClickListener(mOnClickListener);

                    view.findViewById(R.id.clip_custom_program_name_first).setVisibility(LinearLayout.GONE);
                    view.findViewById(R.id.clip_custom_program_more_first).setVisibility(LinearLayout.GONE);

                }
                // Falls back to a fixed string resource when the program name is null.
                programName.setText(mCcProgramList.get(position).getCc_program_name() != null ?
                        mCcProgramList.get(position).getCc_program_name() : mContext.getString(R.string.msg_clip_end_next_none));

                // A null contents list leaves the strip empty after the clear above.
                if (mCcProgramList.get(position).getContents() != null) {
                    for (int i = 0; i < mCcProgramList.get(position).getContents().size(); i++) {

                        View itemView = mlLayoutInflater.inflate(R.layout.clip_custom_program_item, null);

                        // Each element is cast to CCContents; an element of another type throws
                        // ClassCastException here.
                        CCContents contents = (CCContents) mCcProgramList.get(position).getContents().get(i);

                        ImageView thumbnail = (ImageView) itemView.findViewById(R.id.clip_thumbnail);
                        TextView contentsName = (TextView) itemView.findViewById(R.id.clip_contents_name);
                        TextView playTime = (TextView) itemView.findViewById(R.id.clip_play_time);

                        if (contents != null) {

                            // Type N posters are center-cropped and loaded with loadBaseImage;
                            // other types use loadImage and keep the layout's scale type, since
                            // each item view is freshly inflated.
                            if (contents.isContentsType(CCContents.CONTENT_TYPE.N)) {
                                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                GlideImageLoader.loadBaseImage(mContext, contents.getVideo_poster_url(), thumbnail);
                            } else {
                                GlideImageLoader.loadImage(mContext, contents.getVideo_poster_url(), thumbnail);
                            }
                            contentsName.setText(contents.getContent_name());
                            playTime.setText(contents.getPlayTimeConverter());

                        }

                        // Null clips still get an item view and the listener, with blank fields
                        // and a null tag.
                        itemView.setTag(contents != null ? contents.getContent_id() : null);
                        itemView.setOnClickListener(mOnClickListener);

                        list.addView(itemView);

                    }
                }
            }
        }
        return view;
    }

    /**
     * Empties the caller's list as well, then drops the reference so getCount returns 0.
     */
    public void onDestroy() {
        if (mCcProgramList != null) {
            mCcProgramList.clear();
            mCcProgramList = null;
        }
    }
}
