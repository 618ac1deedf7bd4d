/*
 * Lists every stored DMB channel with its current and next program from the application's EPG, a
 * live or placeholder thumbnail, and a progress bar for the program now airing. load() rebuilds
 * the rows through EpgFilter, which queries the channel table, finds the program covering the
 * current time in each channel's schedule and fills one ChannelHelper per channel. getView binds a
 * helper to a recycled row and highlights the channel set by onChannelChanged. onItemClick reads
 * the clicked row's ViewHolder and tunes to that channel through DMBHelper. Tab changes and the
 * menu layout becoming visible clear the thumbnail cache and redraw the rows.
 */
package com.tordenix.android.dmb.ui.adapter.dmb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.ChannelLiveThumbnailManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.listener.MenuLayoutVisibilityChangeListener;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.Channels;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Epg;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.core.model.Programs;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.ui.widget.PortraitMenuLayout;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

import android.text.TextUtils;

public class OnairEpgAdapter extends BaseAdapter implements AdapterView.OnItemClickListener ,MenuLayoutVisibilityChangeListener {
    private final static String TAG = LogUtils.makeLogTag(OnairEpgAdapter.class);
    /**
     * One entry per channel, in the order the channel query returned them; EpgFilter.filter
     * replaces the whole list.
     */
    private ArrayList<ChannelHelper> mChannelHelpers = new ArrayList<ChannelHelper>();
    private Context mContext;
    private DMBHelper mDMBHelper;
    private LayoutInflater mLayoutInflater;
    /**
     * Sync ID of the channel highlighted in the list and compared against in setChannel; null
     * until onChannelChanged is called.
     */
    private String selectedChannelSyncID;
    private DMBActivity activity;
    /**
     * Row background colours for normal and selected program panels, read once in the constructor.
     */
    private final int bg;
    private final int bgSelected;
    protected DMBChannel mWatchLiveDMBChannel;

    protected ChannelImageManager2 mChannelImageManager;
    private PortraitMenuLayout mPortraitMenuLayout;
    private ChannelLiveThumbnailManager mChannelLiveThumbnailManager;

    public OnairEpgAdapter(Context context, PortraitMenuLayout portraitMenuLayout) {
       this(context, portraitMenuLayout, null);
    }
    public OnairEpgAdapter(Context context, PortraitMenuLayout portraitMenuLayout, ChannelLiveThumbnailManager channelLiveThumbnailManager) {
        mContext = context;
        mPortraitMenuLayout = portraitMenuLayout;
        // Registering lets the menu layout call onChannelListShow and onChannelListHide on this
        // adapter.
        if (null != mPortraitMenuLayout) mPortraitMenuLayout.addMenuLayoutVisibilityChangeListener(this);
        mChannelLiveThumbnailManager = channelLiveThumbnailManager;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // activity, mDMBHelper and mChannelImageManager are only assigned when the context is a
        // DMBActivity; getView and load use mChannelImageManager and activity directly, so they
        // expect such a context.
        if (mContext instanceof DMBActivity) {
            activity = (DMBActivity) mContext;
            mDMBHelper = ((DMBActivity) mContext).getDMBHelper();
            mChannelImageManager = activity.getChannelImageManager();
        }
        bg = mContext.getResources().getColor(R.color.list_onair_program_bg);
        bgSelected = mContext.getResources().getColor(R.color.list_onair_program_selected_bg);
    }

    /**
     * Drops cached thumbnails and rebinds every row so the images load again; does nothing when no
     * thumbnail manager was given.
     */
    public void onTabChanged(int positionTab) {
        if ( null != mChannelLiveThumbnailManager) {
            mChannelLiveThumbnailManager.clearCache();
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return mChannelHelpers.size();
    }

    public Object getItem(int position) {
        return mChannelHelpers.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a row and caches a ViewHolder on first use, then rebinds every field for this
     * position, since convertView may still hold another channel's data.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = mLayoutInflater.inflate(R.layout.onair_epg_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.logo_layout = (RelativeLayout) v.findViewById(R.id.epg_ch_logo_layout);
            viewHolder.logo = (ImageView) v.findViewById(R.id.epg_ch_logo);
            viewHolder.thumb = (ImageView) v.findViewById(R.id.epg_ch_thumb);
            viewHolder.title = (TextView) v.findViewById(R.id.epg_ch_title);
            viewHolder.time = (TextView) v.findViewById(R.id.epg_ch_time);
            viewHolder.progressBar = (ProgressBar) v.findViewById(R.id.program_progress);

            viewHolder.nextTitle = (TextView) v.findViewById(R.id.epg_ch_next_title);
            viewHolder.nextText = (TextView) v.findViewById(R.id.epg_ch_next);
            viewHolder.programView = v.findViewById(R.id.epg_program_panel);
            v.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) v.getTag();

        ChannelHelper helper = mChannelHelpers.get(position);
        // Stored on the holder so that onItemClick can find which channel a clicked row belongs
        // to.
        viewHolder.dmbChannel = helper.dmbChannel;
        mChannelImageManager.selected(mContext, viewHolder.logo, helper.dmbChannel.getSyncId());

        SmartDMBApplication smartDMBApplication = (SmartDMBApplication) mContext.getApplicationContext();
        Channels channels = smartDMBApplication.getChannels();

        // Cleared before loading so a recycled row never keeps the previous channel's thumbnail
        // while the new one loads.
        viewHolder.thumb.setImageBitmap(null);
        if (helper.dmbChannel.isRadio()) {
            if (null != mChannelLiveThumbnailManager) {
                //해당 채널은 라디오 이므로, 전체페이지에서 로딩이미지를 라디오로 표현 하기 위해서..
                mChannelLiveThumbnailManager.setLoadingImageByRes(R.drawable.ic_view_channel_radio);
                mChannelLiveThumbnailManager.loadImage(R.drawable.ic_view_channel_radio, viewHolder.thumb);
            }
        }
        else{
            if (null != mChannelLiveThumbnailManager) {
                // TV channels look up the live thumbnail URL in the application's channel list by
                // sync ID; without a URL, the TV placeholder image is loaded instead.
                Channel channel = channels.findBySyncID(helper.dmbChannel.getSyncId());
                String thumbnailUrl = channel.getThumnailUrl();
                if(thumbnailUrl != null && !TextUtils.isEmpty(thumbnailUrl)) {
                    // The loading image is set before every load because one manager serves all
                    // rows, and the previous row may have set the radio image.
                    mChannelLiveThumbnailManager.setLoadingImageByRes(R.drawable.ic_view_channel_tv);
                    mChannelLiveThumbnailManager.loadImage(thumbnailUrl, viewHolder.thumb);
                }else{
                    mChannelLiveThumbnailManager.setLoadingImageByRes(R.drawable.ic_view_channel_tv);
                    mChannelLiveThumbnailManager.loadImage(R.drawable.ic_view_channel_tv, viewHolder.thumb);
                }
            }
        }
        // Title and time come back null, and the views show empty text, when the channel has no
        // program covering the current time.
        viewHolder.title.setText(helper.getProgramTitle());
        viewHolder.time.setText(helper.getTime());
        String nextProgramTitle = helper.getNextProgramTitle();
        // A missing or empty next-program title falls back to the program_info_rating string.
        if(nextProgramTitle == null){
            nextProgramTitle = mContext.getString(R.string.program_info_rating);
        }else if(nextProgramTitle != null && TextUtils.isEmpty(nextProgramTitle)){
            nextProgramTitle = mContext.getString(R.string.program_info_rating);
        }
        viewHolder.nextTitle.setText(nextProgramTitle);
                   
        // Only the row whose sync ID matches the selected channel gets the "on" logo background
        // and the selected panel colour; every other row is reset, which recycled views need.
        if (selectedChannelSyncID != null && selectedChannelSyncID.equals(helper.dmbChannel.getSyncId())) {
            viewHolder.logo_layout.setBackgroundResource(R.drawable.view_channel_on);
            viewHolder.programView.setBackgroundColor(bgSelected);
        } else {
            viewHolder.logo_layout.setBackgroundColor(mContext.getResources().getColor(R.color.list_onair_channel_logo_bg));
            viewHolder.programView.setBackgroundColor(bg);
        }

        // With no current program, the bar is set to zero.
        updateProgressBar(viewHolder.progressBar, DateUtils.getCurrentDatetime(), helper.getProgram());
        return v;
    }

    /**
     * Progress is the duration minus findDifference between now and the program's end time, so the
     * bar fills as the program runs. For example, with D of 60 and a difference of 20, max is 60
     * and progress is 40. Integer.valueOf throws NumberFormatException if D is not a number.
     */
    private void updateProgressBar(ProgressBar progressBar, String currDateTime, Program program) {
        if (program != null) {
            int max = Integer.valueOf(program.getD());   //Duration :프로그램의 총 플레이시간
            int progress = DateUtils.findDifference(currDateTime, program.getE());
            //progress 값을 0으로 초기화한 뒤 다시 설정한다.
            progressBar.setProgress(0);
            progressBar.setMax(max);
            progressBar.setProgress(max - progress);
        } else {
            progressBar.setProgress(0);
        }
    }


    /**
     * Records the playing channel's sync ID and redraws, so the highlight moves to it.
     */
    public void onChannelChanged(String channelSyncID) {
        this.selectedChannelSyncID = channelSyncID;
        notifyDataSetChanged();
    }

    class ViewHolder {
        DMBChannel dmbChannel;
        RelativeLayout logo_layout;
        ImageView logo, thumb;
        TextView title, time, nextTitle, nextText;
        View programView;
        ProgressBar progressBar;
    }

    /**
     * Holds a channel and at most two programs: index 0 is the one on air now and index 1 the
     * next, as EpgFilter fills them. The getters other than getNextTime return null when their
     * entry is absent.
     */
    class ChannelHelper {
        public DMBChannel dmbChannel;
        public ArrayList<Program> programs = new ArrayList<Program>(2);

        public void add(Program program) {
            programs.add(program);
        }

        public String getProgramTitle() {
            return programs.size() > 0 ? programs.get(0).getT() : null;
        }

        public String getNextProgramTitle() {
            return programs.size() > 1 ? programs.get(1).getT() : null;
        }

        public String getStartTime() {
            return programs.size() > 0 ? programs.get(0).getStartTime() : null;
        }

        public Program getProgram() {
            return programs.size() > 0 ? programs.get(0) : null;
        }

        public String getEndTime() {
            return programs.size() > 0 ? programs.get(0).getEndTime() : null;
        }

        public String getTime() {
            // Null unless both times are present; otherwise the start and end joined with " ~ ".
            return getStartTime() != null && getEndTime() != null ? getStartTime() + " ~ " + getEndTime() : null;
        }

        public String getNextStartTime() {
            return programs.size() > 1 ? programs.get(1).getStartTime() : null;
        }

        public String getNextEndTime() {
            return programs.size() > 1 ? programs.get(1).getEndTime() : null;
        }

        public String getNextTime() {
            return getNextStartTime() + " ~ " + getNextEndTime();
        }
    }

    /**
     * Reads the last watched channel from the activity, then rebuilds all helpers and refreshes
     * the list; the list stays empty until this runs.
     */
    public void load() {
        mWatchLiveDMBChannel = activity.getLastWatchChannel();
        new EpgFilter().filter();
        notifyDataSetChanged();
    }

    class EpgFilter {
        public void filter() {
            // Cleared first so repeated loads do not add duplicate channels; if the EPG or its
            // channel list is missing, the adapter ends up empty.
            mChannelHelpers.clear();
            SmartDMBApplication smartDMBApplication = (SmartDMBApplication) mContext.getApplicationContext();
            Epg epg = smartDMBApplication.getEpg();
            if (epg != null) {
                if (null != epg.getChs()) {
                    // One timestamp is taken for the whole pass, so every channel is matched
                    // against the same moment.
                    String datetime = DateUtils.getCurrentDatetime();
                    ArrayList<DMBChannel> dmbChannels = DMBTables.DMBChannelQuery.getChannels(mContext.getContentResolver());
                    if (dmbChannels != null) {
                        for (DMBChannel channel : dmbChannels) {
                            ChannelHelper helper = new ChannelHelper();
                            helper.dmbChannel = channel;
                            filter(helper, datetime, epg.getPrograms(channel.getSyncId()));
                            // Channels with no schedule, or with no program at this time, are
                            // still added, with an empty program list.
                            mChannelHelpers.add(helper);
                        }
                    }
                }
            }
        }

        public void filter(ChannelHelper helper, String datetime, Programs programs) {
            if (null != programs) {
                // index is the position of the program covering datetime, or -1 when none does, in
                // which case the helper stays empty.
                int index = programs.findIndexByDatetime(datetime);

                if (index > -1) {
                    //가져온 프로그램 객체에 syncID를 set한다.
                    Program program1 = programs.getP().get(index);
                    program1.setSyncID(programs.getCh());
                    helper.add(program1);
                    // The next program is added only when one follows in the schedule. For
                    // example, with five programs, index 3 adds programs 3 and 4, while index 4
                    // adds only program 4. Only the current program gets its sync ID set.
                    if (programs.getP().size() > index + 1) {
                        Program program2 = programs.getP().get(index + 1);
                        helper.add(program2);
                    }
                }
            }
        }
    }

    /**
     * Tunes only when the helper exists, a channel is already selected and the clicked channel
     * differs from it. Tapping the playing channel therefore does nothing, and nothing is tuned
     * before onChannelChanged has set a selection.
     */
    private void setChannel(DMBChannel dmbChannel) {
        if (mDMBHelper != null && selectedChannelSyncID != null && dmbChannel != null) {
            if (!selectedChannelSyncID.equals(dmbChannel.getSyncId())) {
                mDMBHelper.setChannel(dmbChannel);
            }
        }
    }

    /**
     * While a PlayerActivity is recording, the channel cannot change and a toast says so;
     * otherwise video ads and the goods player are hidden before tuning to the clicked row's
     * channel.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity instanceof PlayerActivity && ((PlayerActivity)activity).isRecording()){
            activity.showToast(R.string.msg_record_not_channel);
        }else{
            if (activity != null && activity instanceof PlayerActivity) {
                //다른 채널 보여줄 시 광고 숨기기
                ((PlayerActivity)activity).hideVideoAds();
                ((PlayerActivity)activity).setIsShowingVideoAd(false);

                if (activity != null && activity instanceof PlayerActivity) {
                    //다른 채널 보여줄 시 TC커머스도 숨김
                    ((PlayerActivity) activity).hideTcGoodsPlayer();
                }
            }

            // The channel comes from the ViewHolder tag set in getView, not from position.
            if (null != view) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder != null) {
                    setChannel(viewHolder.dmbChannel);
                } else {
                    LogUtils.LOGE(TAG, "onItemClick() :: viewHolder is Null!");
                }
            }else {
                LogUtils.LOGE(TAG, "onItemClick() :: view is Null!");
            }
        }
    }

    @Override
    public void onChannelListShow() {
        if ( null != mChannelLiveThumbnailManager) {
            mChannelLiveThumbnailManager.clearCache();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onChannelListHide() {
    }
}
