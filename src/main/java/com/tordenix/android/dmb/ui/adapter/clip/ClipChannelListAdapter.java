/*
 * Backs a list of channel-group choices shown as checkboxes, and reLoad always puts an extra "all"
 * entry first. getCount caps the rows at 8, or at 20 after setMore(true), and each reLoad resets
 * that flag. Each getView call rebuilds the row's content and, when the context is a
 * FragmentActivity, sizes the item to a quarter of the display width. It checks the box whose
 * group id matches the stored selection, or the first row when no selection is set. Clicks go to
 * the listener passed in, which can read the group id from the checkbox tag.
 */
package com.tordenix.android.dmb.ui.adapter.clip;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.core.model.CCChannelGroups;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

public class ClipChannelListAdapter extends BaseAdapter {

    private String TAG = getLOGTAG();

    private LayoutInflater mlLayoutInflater;
    private ArrayList<CCChannelGroups> mDataList = new ArrayList<>();
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    /**
     * Group id of the checked entry; null means the leading "all" row at position 0 is shown
     * checked.
     */
    private String mSelectCcGroupId;

    /**
     * Row caps used by getCount: MIN_LENGTH while collapsed, MAX_LENGTH once isMore is set, so a
     * list of 30 groups shows 8 rows, then 20.
     */
    private int MIN_LENGTH = 8;
    private int MAX_LENGTH = 20;
    private boolean isMore;

    public ClipChannelListAdapter(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mOnClickListener = onClickListener;
    }

    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ClipChannelListAdapter.class);
    }

    /**
     * Keeps the caller's list itself and inserts the "all" entry at its index 0, so the caller's
     * list grows by one, and each call on the same list inserts another such entry; a null list
     * yields just that entry.
     */
    public void reLoad(ArrayList<CCChannelGroups> list) {

        if (list != null) {
            mDataList = list;
            mDataList.add(0, new CCChannelGroups(mContext.getString(R.string.msg_clip_channel_all)));
        } else {
            mDataList = new ArrayList<>();
            mDataList.add(new CCChannelGroups(mContext.getString(R.string.msg_clip_channel_all)));
        }

        // Every reload returns to the collapsed cap.
        isMore = false;

    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }

    /**
     * Returns the list size clipped to the current cap: 12 entries give 8 collapsed and 12
     * expanded, and rows past the cap are never requested from getView.
     */
    @Override
    public int getCount() {
        if (mDataList != null) {
            if (isMore) {
                if (mDataList.size() > MAX_LENGTH) {
                    return MAX_LENGTH;
                } else {
                    return mDataList.size();
                }
            } else {
                if (mDataList.size() > MIN_LENGTH) {
                    return MIN_LENGTH;
                } else {
                    return mDataList.size();
                }
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mDataList != null) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Ids are not used; every row reports 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Searches all loaded entries by group id, including those past the visible cap, and returns
     * the first match's name, or null when none matches or the list is empty.
     */
    public String getItemGroupName(String groupId) {

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (TextUtils.equals(mDataList.get(i).getCc_group_id(), groupId)) {
                    return mDataList.get(i).getCc_group_name();
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        View view;

        // Only the outer row shell is recycled; its inner item is cleared and inflated again below
        // on every bind.
        if (rowView == null) {
            view = mlLayoutInflater.inflate(R.layout.clip_channel_item_line, null);
        } else {
            view = rowView;
        }

        // Rows are filled only when the context is a FragmentActivity, because the width lookup
        // uses its window manager; otherwise the shell comes back as it was.
        if (mContext instanceof FragmentActivity) {

            ViewGroup layout = (ViewGroup) view.findViewById(R.id.clip_channel_item_line);

            layout.removeAllViews();

            CCChannelGroups groups = mDataList.get(position);
            View itemView = mlLayoutInflater.inflate(R.layout.inc_clip_channel_list_item, null);

            DisplayMetrics dm = new DisplayMetrics();

            ((FragmentActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;

            // Each item takes a quarter of the screen width, e.g. a 1080 px display gives 270 px
            // items.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(width / 4, LinearLayout.LayoutParams.MATCH_PARENT));

            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.clip_channel_checkbox);

            if (checkBox != null) {
                checkBox.setText(groups.getCc_group_name());

                // With no stored selection, the "all" row at position 0 is the one checked.
                if (mSelectCcGroupId != null) {
                    if (TextUtils.equals(mSelectCcGroupId, groups.getCc_group_id())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                } else {
                    if (position == 0) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }

                // The group id is kept on the tag so the shared click listener can tell which
                // group was tapped.
                checkBox.setTag(groups.getCc_group_id());
                checkBox.setOnClickListener(mOnClickListener);
            }
            layout.addView(itemView);
        }
        return view;
    }

    public String getSelectChannelGroup() {
        return mSelectCcGroupId;
    }

    public void setSelectChannelGroup(String selectChannelGroup) {
        this.mSelectCcGroupId = selectChannelGroup;
    }
}
