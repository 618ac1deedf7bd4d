/*
 * Shows the current program's title and time, a zapping banner area and a vertical list of clips
 * fetched for the selected channel. init wires the views, gives the banner layer and the clip list
 * container to the activity's vertical ads manager, starts the clip fetch and logs a menu visit on
 * a background thread. The fetch runs on a worker thread and reports back through mHandler to
 * onSuccess or onFailure. Those callbacks hide the loading indicator and then either build the
 * list with setDataReload followed by addLiveClipList, or show the empty panel. onZappingChanged
 * picks a banner by the zapping's runtime class, and onClick finds clips by the content id stored
 * as each view's tag.
 */
package com.tordenix.android.dmb.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.gson.Gson;
import com.tordenix.android.dmb.core.ClipShearManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.ZappingImageManager;
import com.tordenix.android.dmb.core.model.AdfitZapping;
import com.tordenix.android.dmb.core.model.AdmobZapping;
import com.tordenix.android.dmb.core.model.AdpopZapping;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.core.model.CaulyZapping;
import com.tordenix.android.dmb.core.model.CriteoZapping;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.InmobiZapping;
import com.tordenix.android.dmb.core.model.ProgramInfo;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.CcDmbChannelContentsResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.ClipHomeActivity;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ProgramInfoFragment extends BaseProgramInfoFragment {

    /**
     * Request code that tags the clip-content result. Both onSuccess and onFailure pass it to the
     * base class first, then handle it in their own switch.
     */
    private static final int HTTP_REQUEST_CC_DMB_CONTENTSS = 102;
    private String TAG = "ProgramInfoFragment";
    private VideoController mVideoController;
    private TextView mTitle;
    private TextView mTime;
    private ViewGroup mZappingLayer;
    private ImageView mZappingBannerImageView;
    /**
     * Created in init and bound to the looper of the thread that runs init. Every result callback
     * is posted through it, so the view changes run on that thread and not on the worker thread.
     */
    private Handler mHandler;
    private LayoutInflater mlLayoutInflater;
    private LinearLayout mListView;
    /**
     * Written by the fetch thread and read later inside posted runnables and setDataReload. It
     * holds the most recent response, or null if that fetch returned nothing.
     */
    private CcDmbChannelContentsResponse mCCDmbChannelContentsResponse;
    /**
     * Rows shown in the clip list: the server contents, a trailing "more" placeholder, and
     * sometimes a leading ad placeholder. onClick searches it by content id.
     */
    private ArrayList<CCContents> mCCDmbContentsList;

    public ProgramInfoFragment() {
        super();
    }

    public ProgramInfoFragment(DMBChannel mSelectedDMBChannel, Zapping mCurrentZapping, boolean isEpgSupport) {
        super(mSelectedDMBChannel, mCurrentZapping, isEpgSupport);
        // Stores the channel after the base constructor has received the same arguments.
        this.mSelectedDMBChannel = mSelectedDMBChannel;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_program_info;
    }

    @Override
    protected void init(ViewGroup baseLayoutGroup) {
        super.init(baseLayoutGroup);
        // Used by addLiveClipList to inflate one row per list entry.
        mlLayoutInflater = (LayoutInflater) mPlayerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitle = findTextViewById(R.id.program_title);
        mTime = findTextViewById(R.id.program_time);
        mZappingLayer = (ViewGroup) findViewById(R.id.layer_zapping_banner);
        mZappingBannerImageView = findImageViewById(R.id.iv_zapping_banner);
        // The fragment itself handles clicks; onClick dispatches on the view id.
        mZappingLayer.setOnClickListener(this);
        mHandler = new Handler();

        mListView = (LinearLayout) findViewById(R.id.live_clip_list);
        // The ads manager receives both the banner layer and the clip list container, so it can
        // later place ad views into either of them.
        getPlayerActivity().getDmbVertivalAdsManager().onCreateGeneralAdHelpers(mZappingLayer, mListView);


        // Removes any web fragments still attached, so they do not stay on top of this one.
        getPlayerActivity().removeFragment("WebFragment");
        getPlayerActivity().removeFragment("HomeShoppingWebFragment");
        // Starts with no banner visible; onZappingChanged decides later what to show.
        hideZapping();



        loadCCDmbChannelContents();

        // The visit log is a network call, so it runs off the calling thread. A null sync id is
        // sent when no channel is selected.
        new Thread() {
            public void run() {

                new HttpRequestWorker(getActivity()).menu_history_log(getPlayerActivity(), "014", mSelectedDMBChannel == null ? null : mSelectedDMBChannel.getSyncId());
            }
        }.start();

    }

    /**
     * Shows the loading indicator and starts a worker thread that requests the first page of the
     * channel's clips. The outcome reaches onSuccess or onFailure only through mHandler. It
     * returns at once when there is no player activity.
     */
    public void loadCCDmbChannelContents() {
        LogUtils.LOGD(TAG, "loadCCDmbChannelContents");

        if (mPlayerActivity == null) {
            return;
        }

        // Shows the indicator through the activity's UI queue, so this part also works when the
        // method is called from a background thread.
        mPlayerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View loading_program_info = findViewById(R.id.pb_loading_program_info);
                if (loading_program_info != null) {
                    loading_program_info.setVisibility(View.VISIBLE);
                }
            }
        });

        // Also sets the indicator directly, so the change is immediate when the caller is already
        // on the UI thread.
        View loading_layout = findViewById(R.id.pb_loading_program_info);
        if (loading_layout != null) {
            loading_layout.setVisibility(View.VISIBLE);
        }
        new Thread() {
            public void run() {
                try {
                    {
                        {
                            // When the activity has no selected channel, no request is made and
                            // neither callback runs.
                            if (mPlayerActivity.mSelectedDMBChannel != null) {
                                // first page, 10 items
                                mCCDmbChannelContentsResponse = new HttpRequestWorker(getActivity()).ccDmbChannelContents(mPlayerActivity.mSelectedDMBChannel.getSyncId(), 1, 10);
                                // A null response is handled as a failure.
                                if (mCCDmbChannelContentsResponse == null) {
                                    postCCDmbContentsFailure();
                                } else {
                                    // The response is checked inside the posted runnable. The
                                    // result code is therefore read on the handler's thread,
                                    // together with the view updates that follow.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The result code is compared with the SUCCESS code
                                            // ignoring case. Any other code goes to onFailure with
                                            // the server's message.
                                            if (mCCDmbChannelContentsResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                                                Gson gson = new Gson();
                                                // The response is turned back into JSON only because
                                                // onSuccess takes a String. This class's own
                                                // handling reads the stored response field, not this
                                                // string.
                                                String json = gson.toJson(mCCDmbChannelContentsResponse);
                                                onSuccess(HTTP_REQUEST_CC_DMB_CONTENTSS, json);

                                            } else {
                                                onFailure(HTTP_REQUEST_CC_DMB_CONTENTSS, mCCDmbChannelContentsResponse.getResult_msg());
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while making the request is logged and reported as a
                    // failure with an empty message.
                    LogUtils.LOGE(TAG, "", e);
                    postCCDmbContentsFailure();
                }

            }
        }.start();
    }

    /**
     * Reports a clip fetch failure with an empty message, posted so it runs on the handler's
     * thread just like the success path.
     */
    private void postCCDmbContentsFailure() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(HTTP_REQUEST_CC_DMB_CONTENTSS, "");
            }
        });
    }

    /**
     * For the clip request, hides the loading indicator and then posts the list rebuild. Other
     * request codes are handled only by the base class.
     */
    @Override
    public void onSuccess(int requestCode, String result) {
        LogUtils.LOGD(TAG, "onSuccess " + requestCode);
        super.onSuccess(requestCode, result);
        switch (requestCode) {

            case HTTP_REQUEST_CC_DMB_CONTENTSS:


                View loading_program_info = findViewById(R.id.pb_loading_program_info);
                if (loading_program_info != null) {
                    loading_program_info.setVisibility(View.GONE);
                }


                // Posting defers the rebuild to a later message on the same handler, after the
                // indicator change.
                mHandler.post(new Runnable() {
                    public void run() {

                        findViewById(R.id.fragmnent_program_info_layout).setBackgroundColor(Color.parseColor("#FFFFFF"));
                        findViewById(R.id.live_clip_list_top_line).setVisibility(View.VISIBLE);

                        // The order matters: setDataReload builds mCCDmbContentsList, and
                        // addLiveClipList reads it to create the rows.
                        setDataReload();
                        addLiveClipList();

                    }
                });
                break;
        }

    }

    /**
     * For the clip request, hides the indicator and replaces the list with the empty panel on a
     * different background color.
     */
    @Override
    public void onFailure(int requestCode, String errorMsg) {
        LogUtils.LOGD(TAG, "onFailure " + requestCode);
        super.onFailure(requestCode, errorMsg);
        switch (requestCode) {
            case HTTP_REQUEST_CC_DMB_CONTENTSS:


                View loading_program_info = findViewById(R.id.pb_loading_program_info);
                if (loading_program_info != null) {
                    loading_program_info.setVisibility(View.GONE);
                }


                mHandler.post(new Runnable() {
                    public void run() {

                        findViewById(R.id.clip_list_not_penal).setVisibility(View.VISIBLE);
                        findViewById(R.id.live_clip_list).setVisibility(View.GONE);
                        findViewById(R.id.fragmnent_program_info_layout).setBackgroundColor(Color.parseColor("#E6EBF7"));
                        findViewById(R.id.live_clip_list_top_line).setVisibility(View.GONE);


                    }
                });


                break;
        }


    }


    /**
     * Rebuilds mCCDmbContentsList from the stored response. If the response or its contents are
     * null, the previous list is kept unchanged. Example: with 10 contents and the native vertical
     * banner check true, the list has 12 entries. The ad placeholder is at index 0, the clips are
     * at 1 to 10, and the more placeholder is at 11.
     */
    protected void setDataReload() {
        LogUtils.LOGD(TAG, "setDataReload");
        if (this.mCCDmbChannelContentsResponse != null && this.mCCDmbChannelContentsResponse.getContents() != null) {

            // The old list is emptied and dropped, so entries from an earlier fetch never mix with
            // the new ones.
            if (this.mCCDmbContentsList != null) {
                this.mCCDmbContentsList.clear();
                this.mCCDmbContentsList = null;
            }

            this.mCCDmbContentsList = new ArrayList<CCContents>();
            this.mCCDmbContentsList.addAll(this.mCCDmbChannelContentsResponse.getContents());

            // The placeholder carries only the moreView flag. addLiveClipList turns it into the
            // "more" row.
            CCContents moreContents = new CCContents();
            moreContents.setMoreView(true);
            this.mCCDmbContentsList.add(moreContents);
            // The ad entry goes to index 0, so it sits above every clip and above the more
            // placeholder.
            if (mPlayerActivity.getDmbVertivalAdsManager().isCheckNativeVerticalBanner()) {
                CCContents adConten = new CCContents();
                adConten.setContent_type(CCContents.CONTENT_TYPE.AD.getType());
                this.mCCDmbContentsList.add(0, adConten);
            }
        }


    }

    /**
     * Clears the list container and adds one view per entry in order. Ad entries are handed to the
     * ads manager instead of being inflated here. It does nothing after onDestroy has set
     * mListView to null.
     */
    private void addLiveClipList() {
        LogUtils.LOGD(TAG, "addLiveClipList");
        if (mListView != null) {
            mListView.removeAllViews();


            if (mCCDmbContentsList != null) {
                for (int i = 0; i < mCCDmbContentsList.size(); i++) {
                    CCContents contents = mCCDmbContentsList.get(i);
                    if (contents.isContentsType(CCContents.CONTENT_TYPE.AD)) {
                        // The ads manager was given this container in init, so it inserts the
                        // banner itself; this assumes the banner lands at the current position.
                        mPlayerActivity.getDmbVertivalAdsManager().addNativeVerticalBanner();
                    } else {
                        // Each row layout holds both a clip row and a more row; only one of the
                        // two is made visible below.
                        View contentsView = mlLayoutInflater.inflate(R.layout.live_clip_list_item, null);


                        if (contents.isMoreView()) {
                            contentsView.findViewById(R.id.live_clip_list_item_layout).setVisibility(View.GONE);
                            contentsView.findViewById(R.id.more_view_layout).setVisibility(View.VISIBLE);
                            contentsView.findViewById(R.id.more_view_layout).setOnClickListener(this);
                            // The more row is tagged with the placeholder's content id. onClick
                            // does not read that tag for this id.
                            contentsView.findViewById(R.id.more_view_layout).setTag(contents.getContent_id());
                        } else {
                            contentsView.findViewById(R.id.live_clip_list_item_layout).setVisibility(View.VISIBLE);
                            contentsView.findViewById(R.id.live_clip_list_item_layout).setOnClickListener(this);
                            // The tag is the only link from a tapped row back to its entry in
                            // mCCDmbContentsList.
                            contentsView.findViewById(R.id.live_clip_list_item_layout).setTag(contents.getContent_id());
                            contentsView.findViewById(R.id.more_view_layout).setVisibility(View.GONE);
                            TextView programName = (TextView) contentsView.findViewById(R.id.clip_program_name);
                            ImageView thumblin = (ImageView) contentsView.findViewById(R.id.clip_thumbnail);
                            TextView contentName = (TextView) contentsView.findViewById(R.id.clip_contents_name);
                            TextView playTime = (TextView) contentsView.findViewById(R.id.clip_play_time);
                            // The share button carries the same content id, so onClick can find
                            // the clip's names for sharing.
                            contentsView.findViewById(R.id.btn_clip_video_player_share).setTag(contents.getContent_id());
                            contentsView.findViewById(R.id.btn_clip_video_player_share).setOnClickListener(this);

                            if (contents != null) {
                                // Thumbnails of type N are center-cropped; other types keep the
                                // scale type set in the layout.
                                if (contents.isContentsType(CCContents.CONTENT_TYPE.N)) {
                                    thumblin.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                programName.setText(contents.getProgramNameCdt(getContext()));
                                GlideImageLoader.loadImage(getContext(), contents.getVideo_poster_url(), thumblin);
                                contentName.setText(contents.getContent_name());
                                playTime.setText(contents.getPlayTimeConverter());

                            }
                        }


                        mListView.addView(contentsView);
                    }
                }
            }


        }


    }

    /**
     * Hides any banner and removes all child views from the banner layer. Exceptions are logged so
     * that stopping always completes.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            hideZapping();
            {
                if (mZappingLayer != null) {
                    mZappingLayer.removeAllViews();
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }


    }

    /**
     * Empties the list container and clears the field, so a later addLiveClipList call does
     * nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListView != null) {
            mListView.removeAllViews();
            mListView = null;
        }
    }

    /**
     * Tag under which this fragment is identified.
     */
    static public String getFragmentTag() {
        return "ProgramInfoFragment";
    }


    /**
     * Shows the banner for a new zapping. It ignores the call when no channel is selected and
     * hides the banner when the zapping is null. Network subclasses are shown by the ads manager,
     * and only in portrait. Any other zapping is drawn as an image in mZappingBannerImageView.
     */
    @Override
    public void onZappingChanged(Zapping params) {
        super.onZappingChanged(params);
        if (mSelectedDMBChannel == null) {
            return;
        }
        if (params == null) {
            hideZapping();
            return;
        }
        this.mCurrentZapping = params;


        // Falls back to the activity's zapping for target location "40" when there is no current
        // zapping.
        if (mCurrentZapping == null) {
            PlayerActivity pa = getPlayerActivity();
            if (pa != null) {
                Zappings zapping_ps = pa.getZappings();
                if (zapping_ps != null) {
                    mCurrentZapping = zapping_ps.getTargetLocZapping("40");
                }
            }
        }

        if (mZappingLayer == null || mZappingBannerImageView == null) {
            return;
        }
        if (mCurrentZapping == null) {

            hideZapping();
            return;
        }
        // Hiding first clears the image banner and any network ad, so only the banner chosen below
        // remains.
        hideZapping();
        LogUtils.LOGD(TAG, "mCurrentZapping " + mCurrentZapping);

        // In landscape these network branches show nothing, and they skip the view log that the
        // image branch sends.
        if (mCurrentZapping instanceof CriteoZapping) {
            if (isPortrait()) {
                if (getPlayerActivity().getDmbVertivalAdsManager() != null) {
                    getPlayerActivity().getDmbVertivalAdsManager().showCriteoBanner();
                }
            }

        } else if (mCurrentZapping instanceof AdmobZapping) {
            if (isPortrait()) {
                if (getPlayerActivity().getDmbVertivalAdsManager() != null) {
                    getPlayerActivity().getDmbVertivalAdsManager().showAdmobBanner();
                }
            }
        } else if (mCurrentZapping instanceof InmobiZapping) {
            if (isPortrait()) {
                if (getPlayerActivity().getDmbVertivalAdsManager() != null) {
                    getPlayerActivity().getDmbVertivalAdsManager().showInmobiBanner();
                }
            }
        } else if (mCurrentZapping instanceof AdpopZapping) {
            if (isPortrait()) {
                if (getPlayerActivity().getDmbVertivalAdsManager() != null) {
                    getPlayerActivity().getDmbVertivalAdsManager().showAdpopBanner();
                }
            }
        } else if (mCurrentZapping instanceof AdfitZapping) {
            if (isPortrait()) {
                if (getPlayerActivity().getDmbVertivalAdsManager() != null) {
                    getPlayerActivity().getDmbVertivalAdsManager().showAdfitBanner();
                }
            }
        } else if (mCurrentZapping instanceof CaulyZapping) {
            if (isPortrait()) {
                if (getPlayerActivity().getDmbVertivalAdsManager() != null) {
                    getPlayerActivity().getDmbVertivalAdsManager().showCaulyBanner();
                }
            }

        } else {
            // Image banners are loaded through the zapping image manager by sequence number. If
            // that throws FileNotFoundException, the image is downloaded from the zapping's image
            // URL instead.
            mZappingBannerImageView.setVisibility(View.VISIBLE);

            try {
                ZappingImageManager.loadZappingImage(mZappingBannerImageView, mCurrentZapping.getSeq(), true, false);
            } catch (FileNotFoundException e) {
                LogUtils.LOGE(TAG, "", e);
                GlideImageLoader.loadImage(mPlayerActivity, HttpRequestWorker.getImageUrl(mCurrentZapping.getImg_url()), mZappingBannerImageView);
            }

            if (mZappingLayer != null) {
                mZappingLayer.setVisibility(View.VISIBLE);
            }
            // The view log is sent at most once per zapping: isReq is set before the thread
            // starts. While the channel list is showing, the log waits for onChannelListHide.
            if (!mPlayerActivity.isChannelListShowing()) {
                if (!mCurrentZapping.isReq()) {
                    mCurrentZapping.setReq(true);
                    Thread thread = new Thread(new PlayerActivity.ZappingLogRunnable(getActivity(), null, mCurrentZapping, "B", "V"));
                    thread.setDaemon(true);
                    thread.start();
                }
            }
        }
    }

    /**
     * Hides the image banner and clears its background, and in portrait also asks the ads manager
     * to hide its ad. Any exception is logged, so callers such as onStop and onZappingChanged
     * always continue.
     */
    private void hideZapping() {
        LogUtils.LOGD(TAG, "hideZapping() ");
        try {

            View zappingImageView = findImageViewById(R.id.iv_zapping_banner);
            if (zappingImageView != null) {
                zappingImageView.setVisibility(View.GONE);
                zappingImageView.setBackground(null);
            }
            if (isPortrait()) {
                if (getPlayerActivity().getDmbVertivalAdsManager() != null) {
                    getPlayerActivity().getDmbVertivalAdsManager().hideAd();
                }
            }


        } catch (Exception e) {
            LogUtils.LOGE(TAG, "hideZapping Exception", e);
        }
    }


    /**
     * Title and time are set only when EPG is supported and a current program entry exists. The
     * landscape menu receives the program info in every case.
     */
    @Override
    protected void setProgramTitle(ProgramInfo pi) {
        if (isEpgSupport) {
            ProgramInfo.Prg p = pi.getNow();
            if (p != null) {
                mTitle.setText(p.getProg_nm());
                mTime.setText(p.getTime());
            }
        }

        ProgramInfo programInfo = pi;
        PlayerActivity playerActivity = getPlayerActivity();
        playerActivity.mLandscapeMenu.setDataChanged(programInfo);
    }


    /**
     * Dispatches on the clicked view's id; ids not handled here go to the base class.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layer_zapping_banner) {
            getPlayerActivity().onClickZappingAction("B", mCurrentZapping);
        } else if (id == R.id.live_clip_list_item_layout) {

            // Both clip navigations check the network first and show the activity's network
            // message instead of leaving the screen.
            if (!isNetworkAvailable()) {
                mPlayerActivity.showNetworkMsg();
                return;
            }
            if (this.mCCDmbContentsList != null) {
                for (int i = 0; i < this.mCCDmbContentsList.size(); i++) {


                    // Matches the entry whose content id equals the row's tag. TextUtils.equals
                    // treats two nulls as equal.
                    if (TextUtils.equals(this.mCCDmbContentsList.get(i).getContent_id(), (String) v.getTag())) {
                        Intent intent = SDMBIntent.getTargetActivityIntent(getActivity(), ClipPlayerActivity.class);


                        intent.putExtra("SELECT_CC_CONTENT_ID", this.mCCDmbContentsList.get(i).getContent_id());
                        // Opens the clip player for the matched id. The player activity is then
                        // finished without a transition animation.
                        startActivityForResult(intent, 1000);

                        getActivity().overridePendingTransition(0, 0);
                        mPlayerActivity.finish();
                    }
                }
            }
        } else if (id == R.id.more_view_layout) {

            if (!isNetworkAvailable()) {
                mPlayerActivity.showNetworkMsg();
                return;
            }
            // The more row opens the clip home screen and leaves the player activity running.
            Intent intent = SDMBIntent.getTargetActivityIntent(getActivity(), ClipHomeActivity.class);
            startActivityForResult(intent, 1000);
            getActivity().overridePendingTransition(0, 0);


        } else if (id == R.id.btn_clip_video_player_share) {

            if (this.mCCDmbContentsList != null && this.mCCDmbContentsList.size() > 0) {
                for (int i = 0; i < this.mCCDmbContentsList.size(); i++) {
                    CCContents tempCCDMBContents = this.mCCDmbContentsList.get(i);

                    // Only the first entry with a matching id is used, and the method returns
                    // after it. Sharing happens only when both the program name and the content
                    // name are non-null.
                    if (TextUtils.equals(tempCCDMBContents.getContent_id(), (String) v.getTag())) {

                        if (tempCCDMBContents.getCc_program_name() != null && tempCCDMBContents.getContent_name() != null) {
                            ClipShearManager.sendClipContentsShare(getContext(), tempCCDMBContents.getCc_program_name(), tempCCDMBContents.getContent_name(), tempCCDMBContents.getContent_id());
                        }
                        return;
                    }
                }

            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Sends the deferred view log when the list closes, but only in portrait, only when the image
     * banner is visible, and only if this zapping has not been logged yet.
     */
    @Override
    public void onChannelListHide(Context context) {
        super.onChannelListHide(context);
        if (mCurrentZapping != null && isPortrait() && mZappingBannerImageView != null
                && mZappingBannerImageView.getVisibility() == View.VISIBLE) {
            if (!mCurrentZapping.isReq()) {
                mCurrentZapping.setReq(true);
                Thread thread = new Thread(new PlayerActivity.ZappingLogRunnable(context, null, mCurrentZapping, "B", "V"));
                thread.setDaemon(true);
                thread.start();
            }
        }
    }


}
