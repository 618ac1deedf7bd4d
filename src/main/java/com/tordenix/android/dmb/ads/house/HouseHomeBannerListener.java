/*
 * Turns a clicked home banner into navigation. The banner arrives as an Ad or is built from a
 * Zapping, and its numeric type picks one of several paths: resolve a channel and open the player,
 * show the link in an in-app web dialog, open it in an outside viewer, dial a tel link, launch
 * another app, open a service or settings web page, or open the clip player. The channel path runs
 * in two steps. The goods-list request callback resolves a DMBChannel, then syncChannelPlayer
 * records the watched channel on a pool thread before starting the player. Each launch uses the
 * Context given at construction and happens only when that Context is an Activity.
 */
package com.tordenix.android.dmb.ads.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tordenix.android.dmb.core.ChannelManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.lib.util.DMBUtil;
import com.tordenix.android.dmb.core.listener.HttpRequestResultListener;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.MainEventListResponse.Ad;
import com.tordenix.android.dmb.network.model.TcGoodsListResponse;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SettingWebViewActivity;
import com.tordenix.android.dmb.ui.WebServiceActivity;
import com.tordenix.android.dmb.ui.dialog.WebViewDialog;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.LogUtils;

public class HouseHomeBannerListener {
    /**
     * Used as a plain Context for resources, the channel manager and dialogs, and cast to Activity
     * for launches. With a non-Activity Context every launch step is skipped, while resources and
     * the channel update still work.
     */
    public Context mContext;
    private String TAG = HouseHomeBannerListener.class.getSimpleName();
    private ChannelManager mChannelManager;
    /**
     * Holds the banner from the most recent onClickEventBannerAction call. It is reset to null at
     * the start of each call, so it never carries over an earlier click.
     */
    private Ad ad;

    public HouseHomeBannerListener(Context mContext) {
        this.mContext = mContext;
        mChannelManager = new ChannelManager(mContext);
    }

    /**
     * A null channel does nothing. Otherwise the channel's sync id is stored as the watched live
     * channel off the main thread, and then the target player is started for result with request
     * code 1000. A null player intent stops after the update, so the channel is still recorded
     * without any navigation.
     */
    private void syncChannelPlayer(final DMBChannel channel) {
        if (channel != null) {
            new AsyncTask<Void, Void, Void>() {

                // 방송을 채널매니저에 업데이트 한다
                @Override
                protected Void doInBackground(Void... params) {
                    mChannelManager.updateWatchLiveChannel(channel.getSyncId());
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    Intent intent = SDMBIntent.getTargetPlayer();
                    if (intent == null) {
                        return;
                    }

                    if (mContext instanceof Activity) {
                        ((Activity) mContext).startActivityForResult(intent, 1000);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
    }

    /**
     * The return value follows the branch taken, not whether anything opened. The channel, inner
     * web view, event and direct branches return true even when they launch nothing, for example a
     * null channel id or an empty clip link. The outer link and app-launch branches return false
     * even after starting an activity.
     */
    public boolean onClickEventBannerAction(Zapping zapping, Object obj) {
        LogUtils.LOGD(TAG, "onClickEventBannerAction");
        ad = null;

        // An Ad argument takes priority over the Zapping. Otherwise only the zapping's type,
        // channel id, link and tag are copied into a fresh Ad, and the other Ad fields stay unset.
        if (obj instanceof Ad) {
            ad = (Ad) obj;
        } else if (zapping != null) {
            ad = new Ad();
            ad.setBnr_type(zapping.getBnr_type());
            ad.setChannel_id(zapping.getChannel_id());
            ad.setLink_url(zapping.getLink_url());
            ad.setBnr_tag(zapping.getBnr_tag());
        }

        if (ad == null) {
            return false;
        }
        if (ad.getBnr_type() == null) {
            return false;
        }

        // A non-numeric bnr_type makes parseInt throw NumberFormatException, and nothing here
        // catches it, so it propagates to the caller.
        int type = Integer.parseInt(ad.getBnr_type());
        LogUtils.LOGD(TAG, "type : " + type);
        switch (type) {
            case Zapping.BANNER_TYPE_CHANNEL:
                // bnr_type 1 - 해당 채널로 입장한다.
                if (ad.getChannel_id() != null) {
                    // The callback uses the Ad captured at this click, not the field ad, which a
                    // later click may replace or clear.
                    final Ad clickedAd = ad;
                    // The channel is resolved only after the goods-list request answers. On
                    // success the channel id is looked up in the response's channel list; on
                    // failure the lookup gets a null list. syncChannelPlayer ignores a null
                    // channel either way.
                    TcGoodsListManager.getInstance(mContext).sendTcGoodsListResponse(new HttpRequestResultListener() {

                        @Override
                        public void onResult(Object result) {
                            if (result instanceof TcGoodsListResponse) {
                                TcGoodsListResponse r = (TcGoodsListResponse) result;
                                DMBChannel channel = TcGoodsListManager.getInstance(mContext).getSyncDMBChannel(mContext, clickedAd.getChannel_id(), r.getTcChannels());
                                syncChannelPlayer(channel);
                            }

                        }

                        @Override
                        public void onFailure() {
                            DMBChannel channel = TcGoodsListManager.getInstance(mContext).getSyncDMBChannel(mContext, clickedAd.getChannel_id(), null);
                            syncChannelPlayer(channel);
                        }

                    });
                }
                break;

            case Zapping.BANNER_TYPE_INNER_WEBVIEW:
                // bnr_type 3 - link_url 을 웹뷰 다이얼로그로 보여준다.

                if (isTellLink(ad.getLink_url())) {
                    callPhone(ad.getLink_url());
                    return false;
                }

                if (ad.getLink_url() == null)
                    return false;

                WebViewDialog dialog = new WebViewDialog(mContext);
                dialog.setLoadUrl(ad.getLink_url());
                dialog.setTitleText(mContext.getString(R.string.app_name));
                // On a BaseFragmentActivity the dialog shows only while isActivityOn is true. Any
                // other Context type always shows it.
                if (mContext instanceof BaseFragmentActivity) {
                    if (((BaseFragmentActivity) mContext).isActivityOn())
                        dialog.show();
                } else {
                    dialog.show();
                }

                break;

            case Zapping.BANNER_TYPE_OUTER_WEBVIEW:
                // bnr_type 4 - 지정된 link_url 주소로 접속한다.
                if (isTellLink(ad.getLink_url())) {
                    callPhone(ad.getLink_url());
                    return false;
                }

                if (ad.getLink_url() == null)
                    return false;

                // Exceptions from parsing the link or starting the view intent are logged and
                // dropped, and this branch returns false in every outcome.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink_url()));
                    if (mContext instanceof Activity)
                        ((Activity) mContext).startActivity(intent);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }
                return false;

            case Zapping.BANNER_TYPE_LAUNCH_PACKAGE:
                // bnr_type 6 - 외부앱 실행
                try {
                    if (ad.getLink_url() == null)
                        return false;
                    // The result of isLaunchPackage is not used, and the branch returns false
                    // whether or not an app was started.
                    DMBUtil.isLaunchPackage(mContext, ad.getLink_url());
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }

                return false;

            case Zapping.BANNER_TYPE_EVENT:
                // bnr_type 7 설정 메뉴 : notice - 이벤트 그 중에 link_url 을 가지고 접근한다.
                // bnr_type 7 설정 메뉴 : help  - 도움말 표시.
                if (goServiceWeb(ad.getBnr_tag(), ad.getLink_url())) {
                    return true;
                }

                if (TextUtils.equals(ad.getBnr_tag(), "notice")) {
                    Intent intent_notice = new Intent(mContext, SettingWebViewActivity.class);

                    intent_notice.putExtra("com.tordenix.android.dmb.extra.TITLE",
                            mContext.getString(R.string.menu_noti));
                    // For notice banners, link_url is used as a sequence value. For example, link
                    // "42" opens the event URL with "_view?seq=42" appended. Without a link, the
                    // plain event list URL is opened.
                    if (ad.getLink_url() != null)
                        intent_notice.putExtra("com.tordenix.android.dmb.extra.URL", HttpRequestWorker
                                .getHttpUrl(mContext.getString(R.string.url_setting_event)
                                        + "_view?seq=" + ad.getLink_url()));
                    else
                        intent_notice.putExtra("com.tordenix.android.dmb.extra.URL",
                                HttpRequestWorker.getHttpUrl(mContext.getString(R.string.url_setting_event)));
                    if (mContext instanceof Activity)
                        mContext.startActivity(intent_notice);

                } else if (TextUtils.equals(ad.getBnr_tag(), "help")) {

                    Intent intent_help = new Intent(mContext, SettingWebViewActivity.class);
                    intent_help.putExtra("com.tordenix.android.dmb.extra.TITLE",
                            mContext.getString(R.string.btn_help));
                    intent_help.putExtra("com.tordenix.android.dmb.extra.URL",
                            HttpRequestWorker.getHttpUrl(mContext.getString(R.string.url_setting_help)));
                    if (mContext instanceof Activity)
                        ((Activity) mContext).startActivityForResult(intent_help, 1000);
                }
                break;

            case Zapping.BANNER_TYPE_DIRECT:
                // link_url carries the content id handed to the clip player under
                // SELECT_CC_CONTENT_ID. A null or empty link skips the launch but still returns
                // true.
                if (ad.getLink_url() != null && !TextUtils.isEmpty(ad.getLink_url())) {
                    Intent clip_intent = SDMBIntent.getTargetActivityIntent(mContext, ClipPlayerActivity.class);
                    clip_intent.putExtra("SELECT_CC_CONTENT_ID", ad.getLink_url());
                    if (mContext instanceof Activity) {
                        // overridePendingTransition(0, 0) removes the open animation for the clip
                        // player.
                        mContext.startActivity(clip_intent);
                        ((Activity) mContext).overridePendingTransition(0, 0);
                    }
                }
                break;
            default:

                return false;
        }

        return true;
    }

    /**
     * Returns true whenever the tag is supported, even if nothing starts because mContext is not
     * an Activity. The URL extra is added only for a non-empty url.
     */
    public boolean goServiceWeb(String tag, String url) {
        if (WebServiceActivity.isSupportedTag(mContext, tag)) {
            Intent intent = SDMBIntent.getTargetActivityIntent(mContext, WebServiceActivity.class);
            intent.putExtra("SELECT_TAG", tag);
            if (url != null && !TextUtils.isEmpty(url))
                intent.putExtra("SELECT_TAG_URL", url);
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(intent, 1000);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean isTellLink(String link_url) {
        return !TextUtils.isEmpty(link_url) && link_url.startsWith("tel://");
    }

    /**
     * Starts ACTION_CALL with the whole link as the intent data. Any exception while building or
     * starting the intent is ignored, and nothing reports whether the call started.
     */
    public void callPhone(String tel) {
        try {
            Intent intent = SDMBIntent.newIntent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(tel));
            if (mContext instanceof Activity)
                mContext.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
