/*
 * Supplies the channel grid: it builds the DMBChannel rows from the TV channel table, marks the
 * last watched channel, appends TC goods channels, and drops or moves the smart toon and
 * disaster-safety channels according to saved URLs. It then renders each row and handles taps. The
 * constructor, tab changes and both content observers all go through reload(), which pauses image
 * work and posts one load to the handler. That runnable rebuilds mChannels, resumes image work and
 * notifies the grid. A tap either opens the safety web screen (after an optional confirmation
 * dialog), opens the toon URL, opens the clip home, shows the TC goods player, or tunes the
 * channel through the activity's DMB helper. Lifecycle callbacks unregister the observers when the
 * owning activity is destroyed.
 */
package com.tordenix.android.dmb.ui.adapter.dmb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.TcGoodsListResponse;
import com.tordenix.android.dmb.ui.ClipHomeActivity;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SafeWebActivity;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.DeviceUtil;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.video.core.TcGoods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter is both the grid's data source and its item click listener, so the same instance
 * must be set with setAdapter and setOnItemClickListener for onItemClick positions to match
 * getItem.
 */
public class ChannelListGridViewAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    /**
     * Set during field initialization, before any subclass constructor runs, so an override of
     * getLOGTAG must not read subclass fields.
     */
    private String TAG = getLOGTAG();

    /**
     * Default tab id; load adds TC goods channels only when the current tab equals this value.
     */
    public static final int TAB_TV = 1;

    protected Context mContext;

    /**
     * Non-null only when the context is a DMBActivity; load, reload and the play branch of
     * onItemClick depend on it and on mChannelImageManager.
     */
    protected DMBActivity activity;

    protected LayoutInflater mlLayoutInflater = null;

    protected ChannelImageManager2 mChannelImageManager;

    /**
     * Created on the thread that builds the adapter, so the load runnable and both observer
     * callbacks run on that thread's looper.
     */
    protected Handler mHandler = new Handler();

    /**
     * Replaced as a whole at the end of each load; getCount and getItem read whatever list was
     * assigned last.
     */
    protected List<DMBChannel> mChannels;

    /**
     * Snapshot of the activity's last watched channel taken at the start of each load; rows are
     * checked by comparing syncIds with it.
     */
    protected DMBChannel mWatchLiveDMBChannel;

    /**
     * Chooses the land or portrait item layout in getView; the one-argument constructor passes
     * true.
     */
    private boolean mIsLandMode;

    private int mCurrentTab = TAB_TV;

    public ChannelListGridViewAdapter(Context context) {
        this(context, true);
    }

    /**
     * The observers and lifecycle callbacks are field initializers, so they already exist here;
     * Java runs all field initializers before this body.
     */
    public ChannelListGridViewAdapter(Context context, boolean isLandMode) {
        super();
        this.mContext = context;
        this.mIsLandMode = isLandMode;
        // Without a DMBActivity, mChannelImageManager stays null, and the reload call at the end
        // of this constructor dereferences it.
        if (context instanceof DMBActivity) {
            activity = (DMBActivity) context;
            this.mChannelImageManager = activity.getChannelImageManager();
        }
        // Both observers use notifyForDescendants false, so only changes notified on exactly these
        // two URIs trigger a reload.
        this.mlLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 채널리스트 데이터셋이 변경될때 Observer등록
        this.mContext.getContentResolver().registerContentObserver(
                DMBTables.DMBChannelQuery.CONTENT_URI, false, channelListUpdatedObserver);

        // 최종시청채널이 변경될때 Observer등록
        this.mContext.getContentResolver().registerContentObserver(
                DMBTables.WatchLiveChannelQuery.CONTENT_URI, false,
                watchLiveChannelUpdateObserver);
        // Registering on the Application lets the adapter unregister itself when its activity is
        // destroyed, without the activity calling into it.
        if (context instanceof Activity) {
            ((Activity) context).getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }

        // 최초로드
        this.reload();
    }

    /**
     * Overridable so subclasses can log under their own tag; it is called from a field
     * initializer.
     */
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ChannelListGridViewAdapter.class);
    }

    // ===========================================================
    // Tabhost Event
    // ===========================================================
    public void onTabChanged(int curTab) {
        LogUtils.LOGD(this.TAG, "onTabChanged :" + curTab);
        // The new tab only takes effect on the next load, which reload schedules.
        this.mCurrentTab = curTab;

        // 탭에따라 채널리스트 로드하여 UI 업데이트
        this.reload();
    }

    // ===========================================================
    // ChannelList Event
    // ===========================================================
    /**
     * 최종시청채널 변경시에 채널리스트 새로고침
     */
    private void onChannelChanged() {
        LogUtils.LOGD(this.TAG, "onChannelChanged");
        this.reload();
    }

    // ===========================================================
    // load
    // ===========================================================
    public void reload() {
        LogUtils.LOGD(this.TAG, "reload");
        // Image work stays paused until the posted runnable finishes load, so thumbnails are not
        // fetched for a list that is about to be replaced.
        mChannelImageManager.setPauseWork(true);

        // Removing before posting merges bursts into one load. For example, a channel-table change
        // and a watch-channel change delivered back to back produce a single load.
        mHandler.removeCallbacks(mRunChannelLoad);
        mHandler.post(mRunChannelLoad);
    }

    /**
     * Runs on mHandler's looper. Only this runnable resumes image work, so a load that never runs
     * leaves the image manager paused.
     */
    public Runnable mRunChannelLoad = new Runnable() {
        public void run() {
            // 채널리스트 로드 후 이미지 작업 재개 및 UI 갱신
            ChannelListGridViewAdapter.this.load();

            // Resumed after load returns, including when load caught an exception, so an error
            // does not leave image work paused.
            mChannelImageManager.setPauseWork(false);
            ChannelListGridViewAdapter.this.notifyDataSetChanged();
        }
    };

    protected void load() {
        this.load(this.mCurrentTab);
    }

    /**
     * tabId is accepted but the body reads mCurrentTab. The steps run in order: mark the watched
     * row, append TC channels, apply the toon and safety channel rules, then publish the list.
     */
    protected void load(int tabId) {

        // 최종시청채널 업데이트
        this.mWatchLiveDMBChannel = activity.getLastWatchChannel();
        LogUtils.LOGD(this.TAG, "mWatchLiveDMBChannel:"
                + this.mWatchLiveDMBChannel);

        // A new list is built on every load and replaces mChannels only when complete (load may run
        // on a pool thread while the grid reads), so checked flags from the previous load do not carry
        // over. Only the first channel whose syncId matches the last watched channel is checked.
        List<DMBChannel> channels = DMBTables.DMBChannelQuery.getTVChannels(mContext);
        // A null query result becomes an empty list so that the later add and remove steps still
        // work and getCount returns 0.
        if (channels == null) {
            channels = Collections.synchronizedList(new ArrayList<DMBChannel>());
        }

        // When no channel has been watched yet, no table row is checked.
        if (mWatchLiveDMBChannel != null) {
            int cnt = channels != null ? channels.size() : 0;
            for (int i = 0; i < cnt; i++) {
                DMBChannel ch = channels.get(i);
                if (ch != null) {
                    if (TextUtils.equals(ch.getSyncId(), mWatchLiveDMBChannel.getSyncId())) {
                        ch.setChecked(true);

                        break;
                    }
                }
            }
        }

        /**************************************************************/
        /* 티커플레이어에서 채널추가
         ***************************************************************/
        try {
            if (channels != null) {
                // TC goods channels are added only inside the player screen on the TV tab; other
                // screens show only table channels.
                if(mContext instanceof PlayerActivity){
                    if (mCurrentTab == ChannelListGridViewAdapter.TAB_TV) {

                        // TC 패키지의 채널 리스트를 가져온다.
                        TcGoodsListResponse resList = TcGoodsListManager
                                .getInstance(this.mContext).getTcGoodsListResponse();
                        if (resList != null) {
                            ArrayList<TcGoods> goodsChannels = resList.getTcChannels();
                            if (goodsChannels != null && goodsChannels.size() > 0) {
                                for (int i = 0; i < goodsChannels.size(); i++) {
                                    // Each TC goods entry is copied into a fresh DMBChannel, so
                                    // the grid and onItemClick treat it like any other row; its
                                    // type value decides the branch taken on a tap.
                                    DMBChannel tcChannel = new DMBChannel();
                                    tcChannel.setSyncId(goodsChannels.get(i)
                                            .getSyncID());
                                    tcChannel.setOrderIndex(goodsChannels.get(i)
                                            .getOrder());
                                    tcChannel.setChannelName(goodsChannels.get(i)
                                            .getChName());
                                    tcChannel.setType(goodsChannels.get(i).getType());
                                    tcChannel.setThumnailUrl(goodsChannels.get(i)
                                            .getThumnailUrl());
                                    tcChannel.setCdnUrl(goodsChannels.get(i).getCdnUrl());
                                    tcChannel.setNew_ic(goodsChannels.get(i).getNew_ic());

                                    // Unlike the table loop above, every TC channel whose syncId
                                    // matches is checked, not just the first.
                                    if (mWatchLiveDMBChannel != null) {
                                        if (TextUtils.equals(tcChannel.getSyncId(),
                                                mWatchLiveDMBChannel.getSyncId())) {
                                            tcChannel.setChecked(true);
                                        }
                                    }

                                    // TC channels are appended after the table channels, keeping
                                    // the order the goods response gives.
                                    channels.add(tcChannel);
                                }
                            }

                        }
                    }
                }


                // 네트워크 미연결 시 재난, 스마트툰 URL을 SharedPref 에서 지워줌
                DMBActivity dmbActivity = (DMBActivity) mContext;

                // The cast assumes a DMBActivity context. With no network, both URLs are cleared,
                // so the checks below remove those channels for this load.
                if (!dmbActivity.isNetworkAvailable()) {
                    SharedPref.save(mContext, "disasterUrl", null);
                    SharedPref.save(mContext, "toonUrl", null);
                }

                // 재난안전채널 / 스마트툰 채널 생성 (삭제 / 추가)

                if(SharedPref.getString(mContext, "toonUrl") == null || SharedPref.getString(mContext, "toonUrl").equals("null")){
                    // A missing toon URL, or one saved as the text "null", counts as absent; only
                    // the first row carrying the smart toon channel name is then removed.
                    for (int i = 0; i < channels.size(); i++) {
                        if (TextUtils.equals(channels.get(i).getChannelName(), mContext.getString(R.string.smart_toon_channel_name))) {
                            channels.remove(i);
                            break;
                        }
                    }
                } else {
                    // In the player screen the toon row is moved to the end. Elsewhere it keeps
                    // its table position.
                    if(mContext instanceof PlayerActivity){
                        for (int i = 0; i < channels.size(); i++) {
                            if (TextUtils.equals(channels.get(i).getChannelName(), mContext.getString(R.string.smart_toon_channel_name))) {
                                DMBChannel parentChannel = channels.get(i);
                                channels.remove(i);
                                // Removing and then re-adding puts the row last. The safety row is
                                // moved afterwards, so it ends up after the toon row. For example,
                                // [A, Toon, B, Safe] becomes [A, B, Safe, Toon] and then [A, B,
                                // Toon, Safe].
                                channels.add(parentChannel);
                                break;
                            }
                        }
                    }
                }

                // Same absent-or-"null" rule as for the toon URL, applied to the disaster-safety
                // channel by its display name.
                if(SharedPref.getString(mContext, "disasterUrl") == null || SharedPref.getString(mContext, "disasterUrl").equals("null")){
                    for (int i = 0; i < channels.size(); i++) {
                        if (TextUtils.equals(channels.get(i).getChannelName(), mContext.getString(R.string.safe_channel_name))) {
                            channels.remove(i);
                            break;
                        }
                    }
                } else {
                    // As with the toon row, the move to the end happens only in the player screen.
                    if(mContext instanceof PlayerActivity){
                        for (int i = 0; i < channels.size(); i++) {
                            if (TextUtils.equals(channels.get(i).getChannelName(), mContext.getString(R.string.safe_channel_name))) {
                                DMBChannel parentChannel = channels.get(i);
                                channels.remove(i);
                                channels.add(parentChannel);
                                break;
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            LogUtils.LOGE(this.TAG, "load Exception", e);
        }
        // Assigned even after a caught exception, so the grid shows whatever the list held when
        // the exception was thrown.
        mChannels = channels;
    }

    @Override
    public int getCount() {
        // No list yet means an empty grid rather than an error.
        return this.mChannels != null ? this.mChannels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing; getView and onItemClick
        // receive that null.
        if (this.mChannels != null) {
            try {
                return this.mChannels.get(position);
            } catch (IndexOutOfBoundsException ignore) {
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already holds a ViewHolder from an earlier inflate, so
        // findViewById runs only for new views.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters from the item XML are
            // not applied against the grid.
            if (mIsLandMode) {
                convertView = mlLayoutInflater.inflate(R.layout.channel_list_item_land, null);
            } else {
                convertView = mlLayoutInflater.inflate(R.layout.channel_list_item, null);
            }

            holder.image = (ImageView) convertView.findViewById(R.id.channel_image);
            holder.bg = (RelativeLayout) convertView.findViewById(R.id.channel_bg);

            // The holder caches only the image and background; the new-icon view is still looked
            // up on every bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the item is null, a recycled view keeps its previous channel's image and
        // background.
        DMBChannel ch = (DMBChannel) this.getItem(position);
        if (ch != null) {
            if (ch.isChecked()) {
                mChannelImageManager.selected(mContext, holder.image, ch.getSyncId());
                holder.bg.setBackgroundResource(R.drawable.btn_ch_selected);
            } else {
                mChannelImageManager.unSelected(mContext, holder.image, ch.getSyncId());
                holder.bg.setBackgroundResource(R.drawable.btn_ch_bg);
            }

            // Visibility is set in both branches because recycled views may carry the other state.
            if(ch.isNew_ic()) convertView.findViewById(R.id.channel_new_ic).setVisibility(View.VISIBLE);
            else convertView.findViewById(R.id.channel_new_ic).setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        RelativeLayout bg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The channel can be null for an out-of-range position. The name checks below then throw
        // inside their try blocks, which log the exception, and the final null check skips
        // playback.
        final DMBChannel channel = (DMBChannel) this.getItem(position);

        // Taps are handled in this order, and the first that matches returns: the safety channel,
        // the toon channel, the clip range, then playback.
        try {
            // 국민안전처 다이얼로그
            if(SharedPref.getString(mContext, "disasterUrl") != null){
                if(TextUtils.equals(channel.getChannelName(), mContext.getString(R.string.safe_channel_name))){

                    // Stored through the application context and written by the dialog's OK
                    // button. Once true, taps go straight to the safety web screen.
                    boolean noShow = SharedPref.getBoolean(mContext.getApplicationContext(), "NOT_SHOW_SAFE_POPUP", false);

                    // The result for request code 0 is handled by the DMBActivity, not by this
                    // adapter.
                    if (noShow) {
                        Intent mIntent = SDMBIntent.getTargetActivityIntent(mContext, SafeWebActivity.class);
                        ((DMBActivity) mContext).startActivityForResult(mIntent, 0);
                        // The click log goes through HttpRequestWorker on a new thread so the
                        // click handler does not run it on the UI thread; the device id and member
                        // sequence are read inside that thread.
                        new Thread(new Runnable() {
                            public void run() {
                                LogUtils.LOGD(TAG, "SAFE clickChannelLog() syncId : " + channel.getSyncId());
                                String key = new DeviceUtil(ChannelListGridViewAdapter.this.mContext).getDeviceID();
                                String auth = PrefUtil.getParamMemberSeq(ChannelListGridViewAdapter.this.mContext);
                                new HttpRequestWorker(ChannelListGridViewAdapter.this.mContext).clickChannelLog(channel.getSyncId(), auth, key);
                            }
                        }).start();
                    }
                    else {
                        // The safety screen opens only from the dialog's OK button; cancel just
                        // closes the dialog.
                        try {
                            if (this.mContext != null && this.mContext instanceof DMBActivity) {
                                DMBActivity dmbActivity = (DMBActivity) this.mContext;

                                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(dmbActivity);
                                LayoutInflater inflater = LayoutInflater.from(mContext);

                                final View layout = inflater.inflate(R.layout.popup_safe_alert_view, null);
                                final CheckBox dontShowAgain = (CheckBox) layout.findViewById(R.id.popup_check);

                                builder.setView(layout);
                                builder.setTitle(R.string.title_alert);

                                builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Saves the checkbox state as it is when OK is
                                            // pressed, so checking it and pressing cancel does not
                                            // suppress future dialogs.
                                            if (ChannelListGridViewAdapter.this.mContext != null && dontShowAgain != null) {
                                                SharedPref.save(ChannelListGridViewAdapter.this.mContext.getApplicationContext(), "NOT_SHOW_SAFE_POPUP", dontShowAgain.isChecked());
                                            }
                                            Intent mIntent = SDMBIntent.getTargetActivityIntent(mContext, SafeWebActivity.class);
                                            ((DMBActivity) mContext).startActivityForResult(mIntent, 0);
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    LogUtils.LOGD(TAG, "SAFE clickChannelLog() syncId : " + channel.getSyncId());
                                                    String key = new DeviceUtil(ChannelListGridViewAdapter.this.mContext).getDeviceID();
                                                    String auth = PrefUtil.getParamMemberSeq(ChannelListGridViewAdapter.this.mContext);
                                                    new HttpRequestWorker(ChannelListGridViewAdapter.this.mContext).clickChannelLog(channel.getSyncId(), auth, key);
                                                }
                                            }).start();

                                        } catch (Exception e) {
                                            LogUtils.LOGE(TAG, "onClick() :: \uad6d\ubbfc\uc548\uc804\ucc98 \ub2e4\uc774\uc5bc\ub85c\uadf8 \uc5d0\ub7ec!", e);
                                        }
                                    }
                                });
                                // A null listener for cancel only dismisses the dialog; no log is
                                // sent and no screen opens.
                                builder.setNegativeButton(R.string.btn_cancel, null);

                                final CustomAlertDialog alertDialog = builder.create();

                                // Showing a dialog on a finishing activity can throw, so the
                                // dialog is built but not shown in that case.
                                if (dmbActivity != null && !dmbActivity.isFinishing()) {
                                    alertDialog.show();
                                }

                            }
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "onItemClick() :: \uad6d\ubbfc\uc548\uc804\ucc98 \ub2e4\uc774\uc5bc\ub85c\uadf8 \uc5d0\ub7ec!", e);
                        }
                    }


                    // Returning here stops a safety-channel tap from also reaching the toon or
                    // playback branches, whether or not the dialog was shown.
                    return;
                }
            }

        } catch (Exception e) {
            LogUtils.LOGE(this.TAG, "setOnItemClickListener Exception", e);
        }

        // 웹툰 인터넷 채널을 선택한 경우 웹 브라우져를 오픈한다.
        try {
            // Unlike load, this check does not treat the text "null" as absent, so the intent gets
            // whatever URL string is stored.
            if(SharedPref.getString(mContext, "toonUrl") != null) {
                if (TextUtils.equals(channel.getChannelName(), mContext.getString(R.string.smart_toon_channel_name))) {
                    // Opens the saved URL with ACTION_VIEW, so any app that handles the URL's
                    // scheme can receive it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SharedPref.getString(mContext, "toonUrl")));
                    mContext.startActivity(intent);

                    // Same background click log as the safety channel, sent after the browser
                    // intent is started.
                    new Thread(new Runnable() {
                        public void run() {
                            LogUtils.LOGD(TAG, "WEBTOON clickChannelLog() syncId : " + channel.getSyncId());
                            String key = new DeviceUtil(ChannelListGridViewAdapter.this.mContext).getDeviceID();
                            String auth = PrefUtil.getParamMemberSeq(ChannelListGridViewAdapter.this.mContext);
                            new HttpRequestWorker(ChannelListGridViewAdapter.this.mContext).clickChannelLog(channel.getSyncId(), auth, key);
                        }
                    }).start();
                    return;
                }

            }
        } catch (Exception e) {
            LogUtils.LOGE(this.TAG, "setOnItemClickListener Exception", e);
        }



        // ==============================================================================
        // Action,Play - Click ViewHolder, movePlayer, notifyDataSetChanged
        // ==============================================================================
        try {
            // Type 4 channels skip the daily reset, the video-ads check and the clip range, and go
            // straight to the TC goods player below.
            if (channel.getType() != 4 /* 기업 TC 아닐경우 */) {
                // 날짜가 바뀌면 오늘 하루 보지 않기 채널 목록을 초기화
                if (!SharedPref.getString(mContext.getApplicationContext(), "NOT_SHOW_TODAY_DMB_END_POPUP", "").equals(DateUtils.getSimpleToday())) {
                    // When the saved date differs from today, the date is replaced and the
                    // per-channel list is cleared. For example, yesterday's stored date leads to
                    // today's date being saved and an empty channel list.
                    SharedPref.save(mContext.getApplicationContext(), "NOT_SHOW_TODAY_DMB_END_POPUP", DateUtils.getSimpleToday());
                    SharedPref.save(mContext.getApplicationContext(), "NOT_SHOW_TODAY_DMB_END_CHANNEL", "");
                }
                // The list is comma separated and is cleared once a day by the step above.
                String noShowChannel = SharedPref.getString(mContext.getApplicationContext(), "NOT_SHOW_TODAY_DMB_END_CHANNEL", "");
                String[] aNoShowChannel = noShowChannel.split(",");
                if (aNoShowChannel.length > 0) {
                    for (int i = 0; i < aNoShowChannel.length; i++) {
                        if (aNoShowChannel[i].equals(channel.getSyncId())) {
                            break;
                        }
                    }
                }

                // Video Ads View 상태일 때 일단 하이드해준다.
                if (mContext instanceof PlayerActivity && ((PlayerActivity) mContext).isWebViewContents(channel)) {
                    ((PlayerActivity) mContext).hideVideoAds();
                    // When the tapped channel is web-view content in the player, the tap only
                    // hides the video ads and does not change channels.
                    return;
                }

                // Clip 채널일 떄 별도처리
                // DMB TV 채널 중 51~99 까지 채널오더는 클립채널임
                if (channel.getOrderIndex() >= 51 && channel.getOrderIndex() <= 99) {
                    // Order indexes 51 through 99 inclusive open the clip home. For example, index
                    // 51 goes to clip home, while 50 or 100 fall through to normal playback.
                    if (mContext != null && mContext instanceof DMBActivity) {
                        DMBActivity dmbActivity = (DMBActivity) mContext;
                        Intent mIntent = SDMBIntent.getTargetActivityIntent(mContext, ClipHomeActivity.class);
                        mIntent.putExtra("MOVE_GROUP_NAME", channel.getSyncId());
                        // The syncId is passed as MOVE_GROUP_NAME, so the clip screen receives the
                        // tapped channel's syncId.
                        dmbActivity.startActivityForResult(mIntent, 1000);
                        dmbActivity.overridePendingTransition(0, 0);
                        // The current activity is finished right after the clip screen starts,
                        // with the transition animation disabled.
                        dmbActivity.finish();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.LOGE(this.TAG, "onItemClick() ::", e);
        }
        // Reached when none of the earlier branches returned, including after any of their try
        // blocks caught an exception.
        if (channel != null) {
            // Type 4 channels open the TC goods player in a PlayerActivity; DMB channels are tuned
            // through the activity's DMBHelper, which reports CHANNEL_SELECTED to the activity.
            if (channel.getType() == 4) {
                // TC 패키지의 기업광고 팝업을 보여준다.
                if (this.activity != null && this.activity instanceof PlayerActivity) {
                    ((PlayerActivity) this.activity).showTcGoodsPlayer(channel);
                }
            } else if (this.activity != null && this.activity.getDMBHelper() != null) {
                // 녹화 중에는 채널을 바꾸지 않는다.
                if (this.activity instanceof PlayerActivity && ((PlayerActivity) this.activity).isRecording()) {
                    // While the player is recording, the channel is not changed and only a toast
                    // is shown.
                    this.activity.showToast(R.string.msg_record_not_channel);
                    return;
                }
                // The player's video ads are hidden and its showing flag is cleared before tuning,
                // so the new channel does not start with ads still marked as showing.
                if (this.activity instanceof PlayerActivity) {
                    ((PlayerActivity) this.activity).hideVideoAds();
                    ((PlayerActivity) this.activity).setIsShowingVideoAd(false);
                }
                // The grid is not refreshed here; the checked row changes only when the watch-live
                // URI change triggers a reload.
                this.activity.getDMBHelper().setChannel(channel);
            }
        }

    }

    /**
     * Runs on mHandler and fires for changes on the channel table URI; reload's coalescing merges
     * rapid repeats.
     */
    private ContentObserver channelListUpdatedObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            reload();
        }
    };

    /**
     * Fires when the watch-live URI changes, which moves the checked row on the next load.
     */
    private ContentObserver watchLiveChannelUpdateObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            onChannelChanged();
        }
    };

    /**
     * Unregisters both observers when the activity that owns this adapter is destroyed.
     */
    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Only destruction matters; the other callbacks are empty.
        public void onActivityCreated(Activity a, Bundle b) {}
        public void onActivityStarted(Activity a) {}
        public void onActivityResumed(Activity a) {}
        public void onActivityPaused(Activity a) {}
        public void onActivityStopped(Activity a) {}
        public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        // The Application calls this for every activity, so the identity check below limits the
        // cleanup to the adapter's own context.
        public void onActivityDestroyed(Activity a) {
            // Compared by reference; a new instance of the same activity class does not match.
            if (a == mContext) {
                a.getContentResolver().unregisterContentObserver(channelListUpdatedObserver);
                a.getContentResolver().unregisterContentObserver(watchLiveChannelUpdateObserver);
                mHandler.removeCallbacks(mRunChannelLoad);
                // The callback removes itself, so cleanup runs once and the Application stops
                // calling into this adapter.
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

}
