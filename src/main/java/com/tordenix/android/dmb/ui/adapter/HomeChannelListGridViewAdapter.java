/*
 * Drives the home screen channel grid, where each cell shows one of three things: a scan button, a
 * channel logo with a live thumbnail plus the current EPG title and progress, or a logo-only tile
 * for channels without a usable thumbnail. The channel list, handler and image manager come from
 * ChannelListGridViewAdapter. reload(Runnable) fills the list on a background thread, then
 * refreshes the grid and posts the caller's task. setItemHeight stores a cell height that getView
 * reapplies to recycled cells. Each thumbnail cell registers an EpgSetClass with the application
 * so the program title and progress bar are filled when EPG data arrives.
 */
package com.tordenix.android.dmb.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordenix.android.dmb.core.ChannelLiveThumbnailManager;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Epg;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.core.model.Programs;
import com.tordenix.android.dmb.core.model.ScanButton;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

/**
 * The Class HomeChannelListGridViewAdapter.
 */
public class HomeChannelListGridViewAdapter extends ChannelListGridViewAdapter {

    /** The tag. */
    private String TAG = getLOGTAG();

    /** The channel live thumbnail manager. */
    private ChannelLiveThumbnailManager mChannelLiveThumbnailManager;

    /** The item height. */
    private int mItemHeight = 0;

    /** The layout params. */
    private AbsListView.LayoutParams mLayoutParams;

    /**
     * Instantiates a new home channel list gridview adapter.
     *
     * @param context
     *            the context
     * @param channelLiveThumbnailManager
     *            the channel live thumbnail manager
     */
    public HomeChannelListGridViewAdapter(Context context, ChannelLiveThumbnailManager channelLiveThumbnailManager) {
        super(context);
        mChannelLiveThumbnailManager = channelLiveThumbnailManager;
        if (mChannelLiveThumbnailManager != null) {
            mChannelLiveThumbnailManager.setImageFadeIn(false);
        }
        // Cells start at MATCH_PARENT height until setItemHeight supplies a fixed one.
        mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    /*
     * (non-Javadoc)
     * @see com.tordenix.android.dmb.ui.adapter.ChannelListGridViewAdapter#getLOGTAG()
     */
    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(HomeChannelListGridViewAdapter.class);
    }

    /*
     * (non-Javadoc)
     * @see com.tordenix.android.dmb.ui.adapter.ChannelListGridViewAdapter#addScanButton()
     */
    @Override
    protected void addScanButton() {
        try {
            // Drops entries whose sync id is SCAN, then appends a fresh ScanButton so the scan
            // tile sits last in the grid.
            if (mChannels != null) {
                for (int i = 0; i < mChannels.size(); i++) {
                    if ("SCAN".equals(mChannels.get(i).getSyncId())) {
                        mChannels.remove(i);
                    }
                }
                mChannels.add(new ScanButton());
            }
        } catch (Exception e) {
            // Any exception while editing the list is logged, and the list stays as it was at that
            // point.
            LogUtils.LOGE(TAG, "addScanButton Exception :", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.tordenix.android.dmb.ui.adapter.ChannelListGridViewAdapter#reload()
     */
    @Override
    public void reload() {
    }

    /**
     * Reload.
     *
     * @param endTask
     *            the end task
     */
    public void reload(final Runnable endTask) {
        // Cancels a still-pending run of the same endTask so it does not fire before this reload
        // has finished.
        if (endTask != null) {
            mHandler.removeCallbacks(endTask);
        }

        // Pauses work in the superclass's image manager while the channel list is rebuilt;
        // onPostExecute resumes it.
        mChannelImageManager.setPauseWork(true);
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                // load() runs on the thread pool so filling the list does not block the UI thread.
                HomeChannelListGridViewAdapter.this.load();
                return null;
            }

            protected void onPostExecute(Void result) {
                // Runs on the UI thread: image work resumes, the grid redraws from the new list,
                // and endTask is posted once after any queued copy is removed.
                mChannelImageManager.setPauseWork(false);
                HomeChannelListGridViewAdapter.this.notifyDataSetChanged();

                if (endTask != null) {
                    mHandler.removeCallbacks(endTask);
                    mHandler.post(endTask);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /*
     * (non-Javadoc)
     * @see com.tordenix.android.dmb.ui.adapter.ChannelListGridViewAdapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing; getView then returns the cell
        // without changing its contents.
        if (mChannels != null) {
            try {
                return mChannels.get(position);
            } catch (ArrayIndexOutOfBoundsException e) {
            } catch (IndexOutOfBoundsException e) {
            }
        }

        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.tordenix.android.dmb.ui.adapter.ChannelListGridViewAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            // Inflating with a null parent gives the view no layout params, so they are set here
            // because the height check below reads them.
            view = (View) mlLayoutInflater.inflate(R.layout.home_channel_item, null);
            view.setLayoutParams(mLayoutParams);
        }

        View btnChannelLayout = com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.btn_channel);
        View btnScanLayout = com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.btn_scan);
        View btnNonThumbnailChannelLayout = com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.btn_channel_non_thumbnail);

        ImageView imgView = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.item_img);
        ImageView imgNonThumbnailView = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.item_img_non_thumbnail);

        ImageView itemLogoView = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.item_logo);
        ImageView itemHdView = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.item_hd);
        ImageView itemNonThumbnailHdView = (ImageView) com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.item_hd_non_thumbnail);
        ProgressBar progressView = (ProgressBar) com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.item_progress);

        // The logo-only HD badge is hidden first and shown again only by the SAFE or HD branches,
        // so a recycled cell does not keep a stale badge.
        itemNonThumbnailHdView.setVisibility(View.GONE);

        // After setItemHeight changes mItemHeight, recycled cells still carry the old height, so
        // the current params are reapplied; at first mItemHeight is 0 while the params hold
        // MATCH_PARENT, so they are reapplied then too.
        if (view.getLayoutParams().height != mItemHeight) {
            view.setLayoutParams(mLayoutParams);
        }

        final DMBChannel channel = (DMBChannel) getItem(position);
        SmartDMBApplication smartDMBApplication = (SmartDMBApplication) mContext.getApplicationContext();

        if (channel != null) {
            // The JSON Channel model is used only for isHDDMBChannel; when it is null, the HD
            // badge stays hidden.
            Channel jsonChannel = channel.toChannel(mContext);

            // set default
            btnChannelLayout.setVisibility(View.INVISIBLE);
            // All three layouts start INVISIBLE so they keep their space, and exactly one is made
            // visible per non-null channel.
            btnScanLayout.setVisibility(View.INVISIBLE);
            btnNonThumbnailChannelLayout.setVisibility(View.INVISIBLE);

            if (channel instanceof ScanButton) {
                btnScanLayout.setVisibility(View.VISIBLE);

            } else {
                final String imgURL = channel.getThumnailUrl();
                boolean isNonThumbnailChannel = false;

                // DMB 채널 중 썸네일을 표출하지 않는 채널
                if (!TextUtils.isEmpty(imgURL) && !TextUtils.isEmpty(channel.getServiceId())) {
                    // Applies only when both the URL and the service id are present: a CH06 or
                    // CH07 channel whose service id differs from the one listed for that sync id
                    // is shown without a thumbnail even though it has a URL, while other sync ids
                    // keep theirs.
                    if ("CH06".equals(channel.getSyncId())) {
                        if (!"4057990210".equals(channel.getServiceId())) {
                            isNonThumbnailChannel = true;
                        }
                    } else if ("CH07".equals(channel.getSyncId())) {
                        if (!"4057990209".equals(channel.getServiceId())) {
                            isNonThumbnailChannel = true;
                        }
                    }
                }

                // Thumbnail이 없거나 표출하지 않는 채널
                if (TextUtils.isEmpty(imgURL) || isNonThumbnailChannel) {
                    // Example: an empty thumbnail URL, or a CH07 channel with a different service
                    // id, lands here and shows only the logo from the image manager.
                    btnNonThumbnailChannelLayout.setVisibility(View.VISIBLE);

                    if (channel.getSyncId() != null) {
                        mChannelImageManager.unSelected(mContext, imgNonThumbnailView, channel.getSyncId());
                    } else {
                        imgNonThumbnailView.setImageBitmap(null);
                    }

                    // A SAFE channel gets the internet badge in place of the HD check.
                    if ("SAFE".equals(channel.getSyncId())) {
                        itemNonThumbnailHdView.setImageResource(R.drawable.ic_internet);
                        itemNonThumbnailHdView.setVisibility(View.VISIBLE);
                    } else {
                        // The HD badge needs both HQ DMB library support and a JSON channel that
                        // reports this channel as HD; otherwise it stays hidden.
                        if (DMBUtil.isHQDMBLibrarySupport() && jsonChannel != null) {
                            if (jsonChannel.isHDDMBChannel(channel)) {
                                itemNonThumbnailHdView.setImageResource(R.drawable.ic_hd);
                                itemNonThumbnailHdView.setVisibility(View.VISIBLE);
                            } else {
                                itemNonThumbnailHdView.setVisibility(View.GONE);
                            }
                        } else {
                            itemNonThumbnailHdView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    btnChannelLayout.setVisibility(View.VISIBLE);
                    if (channel.getSyncId() != null) {
                        mChannelImageManager.unSelected(mContext, itemLogoView, channel.getSyncId(), 0.8f);

                        imgView.setVisibility(View.VISIBLE);
                        imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imgView.setBackgroundColor(Color.rgb(188, 195, 213));

                        LogUtils.LOGD(channel.getChannelName() + "//" + channel.getSyncId(), "home live thumbnail url " + imgURL);
                        // The channel's own bitmap becomes the placeholder shown while the live
                        // thumbnail downloads into imgView with FIT_XY.
                        mChannelLiveThumbnailManager.setLoadingImageByBitmap(mChannelImageManager.getChannelImageBitmap(mContext, channel.getSyncId(), true));
                        mChannelLiveThumbnailManager.loadImage(channel.getThumnailUrl(), imgView, ImageView.ScaleType.FIT_XY);

                        // Reset so a recycled cell does not show the previous channel's progress
                        // before the EPG arrives.
                        progressView.setProgress(0);

                        // EPG Display!!
                        smartDMBApplication.getEpgWithListener(new EpgSetClass(view, channel));

                        if (smartDMBApplication != null) {
                            if (DMBUtil.isHQDMBLibrarySupport() && jsonChannel != null) {
                                if (jsonChannel.isHDDMBChannel(channel)) {
                                    itemHdView.setImageResource(R.drawable.ic_hd);
                                    itemHdView.setVisibility(View.VISIBLE);
                                } else {
                                    itemHdView.setVisibility(View.GONE);
                                }
                            } else {
                                itemHdView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Without a sync id no logo can be looked up, so both images are cleared.
                        itemLogoView.setImageBitmap(null);
                        imgView.setImageBitmap(null);
                    }
                }
            }
        }
        return view;
    }

    /**
     * The Class EpgSetClass.
     */
    private class EpgSetClass implements SmartDMBApplication.EpgLoadListener {

        /** The title view. */
        private TextView titleView;

        /** The progress view. */
        final ProgressBar progressView;

        /** The channel. */
        private DMBChannel channel;

        /**
         * Instantiates a new epg set class.
         *
         * @param view
         *            the view
         * @param channel
         *            the channel
         */
        public EpgSetClass(View view, DMBChannel channel) {
            // Looks up this cell's title and progress views once, and blanks the title right away
            // so a recycled cell shows no old title while the EPG loads.
            titleView = (TextView) com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.channel_program_title);
            titleView.setText("");
            progressView = (ProgressBar) com.tordenix.android.dmb.util.ViewHolder.get(view, R.id.item_progress);
            this.channel = channel;
        }

        /*
         * (non-Javadoc)
         * @see com.tordenix.android.dmb.ui.SmartDMBApplication.EpgLoadListener#onEpgLoad(com.tordenix.android.dmb.core.model.Epg)
         */
        @Override
        public void onEpgLoad(Epg epg) {
            // A null EPG blanks the title, while an EPG with no programs for this sync id shows
            // the rating string built with the sync id.
            if (epg != null) {
                Programs programs = epg.getPrograms(channel.getSyncId());
                if (programs != null) {
                    String currDateTime = DateUtils.getCurrentDatetime();
                    // Finds the program running now; at -1 nothing matches, and the title and
                    // progress are left as they were set before.
                    int index = programs.findIndexByDatetime(currDateTime);
                    if (index > -1) {
                        Program program = programs.findByIndex(index);
                        titleView.setText(program.getT());
                        // The bar counts elapsed time: max is the program's D value, and progress
                        // is max minus the difference from now to its end E. Example: D = 60 with
                        // 20 left gives a bar at 40 of 60.
                        int max = Integer.valueOf(program.getD());
                        int progress = DateUtils.findDifference(currDateTime, program.getE());
                        progressView.setMax(max);
                        progressView.setProgress(max - progress);

                        // The program's G value is stored on the channel as its EPG sequence
                        // string, so the channel object carries it after this call.
                        channel.setEpg_seq("" + program.getG());
                    }
                } else {
                    titleView.setText(mContext.getString(R.string.program_info_rating, channel.getSyncId()));
                }
            } else {
                titleView.setText("");
            }
        }
    }

    public void setItemHeight(int height) {
        // Ignored when the height is unchanged; otherwise it resizes thumbnails, builds new params
        // and redraws, and getView reapplies the new height to each recycled cell.
        if (height != mItemHeight) {
            mItemHeight = height;
            mChannelLiveThumbnailManager.setImageSize(mItemHeight);
            mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight);
            notifyDataSetChanged();
        }
    }

    // ThumbnailUrl 지원 여부
    private boolean isSupportThumbnailUrl(ArrayList<DMBChannel> mThumbnailDataList) {
        // Returns true only for a non-empty list where every channel has a non-null thumbnail URL;
        // a null or empty list gives false.
        boolean isSupport = true;
        if (mThumbnailDataList != null && mThumbnailDataList.size() > 0 ) {
            for(DMBChannel dmbChannel : mThumbnailDataList) {
                if (dmbChannel.getThumnailUrl() == null){
                    isSupport = false;
                }
            }
        } else {
            isSupport = false;
        }
        return isSupport;
    }
}
