/*
 * Supplies the pages of the home screen clip pager. reLoad stores a list of CCContents.
 * instantiateItem inflates each page fresh, fills it from that list and gives it the shared click
 * listener, and destroyItem removes it again. With more than one clip, the pager reports three
 * times as many pages and maps each page back to a clip by modulo, so the same clips repeat.
 * Poster images load only when the context is a FragmentActivity.
 */
package com.tordenix.android.dmb.ui.adapter;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.ClipThumbnailManager;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * Class Name: HomeClipListAdapter
 * <p/>
 * 홈 화면에서 탭으로 보여지는 목록
 */
public class HomeClipListAdapter extends PagerAdapter {
    private String TAG = getLOGTAG();

    private LayoutInflater mlLayoutInflater;
    private Context mContext;
    private ClipThumbnailManager mClipThumbnailManager;
    /**
     * Starts empty so getCount returns 0 before the first reLoad.
     */
    private ArrayList<CCContents> mCCContentsList = new ArrayList<CCContents>();
    private View.OnClickListener mOnClickListener;

    public HomeClipListAdapter(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;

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
        return LogUtils.makeLogTag(HomeClipListAdapter.class);
    }

    public void reLoad(ArrayList<CCContents> ccContents) {
        // Keeps the caller's list by reference; pages refresh only after notifyDataSetChanged,
        // which rebuilds every page because getItemPosition returns POSITION_NONE.
        mCCContentsList = ccContents;
    }

    @Override
    public int getCount() {
        // Example: 4 clips give 12 pages, 1 clip gives 1 page, and a null list gives 0.
        return (mCCContentsList != null) ? ((mCCContentsList.size() > 1) ? (mCCContentsList.size() * 3) : mCCContentsList.size()) : 0;
    }

    public CCContents getItem(int position) {
        // Takes a list index, not a pager position; instantiateItem applies the modulo itself.
        return mCCContentsList != null ? mCCContentsList.get(position) : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild pages that already exist.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, which instantiateItem returns as the page
        // object.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CCContents clipItem;
        // Each page is inflated new; no view is reused between pages.
        View view = mlLayoutInflater.inflate(R.layout.home_fillper_clip_item, null);

        if (mCCContentsList != null) {
            int index = position;
            if (mCCContentsList.size() > 1) {
                // Example: with 4 clips, page 9 maps to index 9 % 4 = 1, the second clip.
                index = position % mCCContentsList.size();
            }
            clipItem = (CCContents) mCCContentsList.get(index);

            TextView programNameTextView = (TextView) view.findViewById(R.id.clip_real_time_program_name);
            ImageView clipThumbnailView = (ImageView) view.findViewById(R.id.clip_thumbnail);
            TextView contentsNameTextView = (TextView) view.findViewById(R.id.clip_real_time_contents_name);
            TextView clipPlayTime = (TextView) view.findViewById(R.id.clip_play_time);
            View viewPlay = view.findViewById(R.id.clip_video_thumbnail_play);
            // The play overlay starts hidden and is shown only for type O clips.
            viewPlay.setVisibility(View.GONE);

            if (clipItem != null) {
                programNameTextView.setText(clipItem.getCc_program_name());

                if (mClipThumbnailManager != null) {
                    mClipThumbnailManager.loadImage(clipItem.getVideo_poster_url(), clipThumbnailView, ImageView.ScaleType.CENTER_CROP);
                }

                contentsNameTextView.setText(clipItem.getContent_name());

                // Type C shows the play time, type O shows the play overlay with an empty time,
                // and any other type leaves the time text as inflated.
                if (clipItem.isTypeCompare(CCContents.CONTENT_TYPE.C)) {
                    clipPlayTime.setText(clipItem.getPlayTimeConverter());
                } else if (clipItem.isTypeCompare(CCContents.CONTENT_TYPE.O)) {
                    viewPlay.setVisibility(View.VISIBLE);
                    clipPlayTime.setText("");
                }

                // The tag holds the content id, so the listener given to the constructor can read
                // which clip a clicked page shows.
                view.setTag(clipItem.getContent_id());
            }
        }
        // The view is added to the container even when the list is null, so destroyItem always has
        // a view to remove.
        container.addView(view);

        if (mOnClickListener != null) {
            // Every page shares the one listener passed to the constructor.
            view.setOnClickListener(mOnClickListener);
        }

        return view;
    }

    @Override
    public void destroyItem (ViewGroup container, int position, Object object){
        container.removeView((View) object);
    }
}
