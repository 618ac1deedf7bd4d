/*
 * Loads one Dable recommendation as a MoPub custom native ad. loadNativeAd records the listener,
 * context and channel, and an inner DableNativeAd sends the request on a thread pool and gets the
 * reply in handleMessage. A reply with what equal to 200 is parsed with Gson into a DableBanner,
 * whose data fills an item view. That view goes to MoPub through onNativeAdLoaded, and an
 * exposure-log URL is then requested. The inner ad reads and writes the outer fields (listener,
 * channel, layout type, banner), so every ad made by one DableNative shares them.
 */
package com.tordenix.android.dmb.ads.mopub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.tordenix.android.dmb.ads.dable.DableBanner;
import com.tordenix.android.dmb.ads.dable.DableHttpRequest;
import com.tordenix.android.dmb.ads.dable.DableSettings;
import com.tordenix.android.dmb.core.GoogleADIDRequest;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.Map;

/**
 * 다블 광고
 *
 */
public class DableNative extends CustomEventNative {
    private static final String TAG = DableNative.class.getSimpleName();

    /** DABLE 광고 */
    private DableBanner mDableBanner;

    private CustomEventNativeListener mCustomEventNativeListener;
    private Context mContext;

    private View mLoadingProgressBar;
    private LayoutInflater mlLayoutInflater;

    /**
     * 광고 Layout Type
     *
     */
    public enum LAYOUT_TYPE {
        LONG_TYPE(R.layout.item_long_list_ad_layout),
        SHORT_TYPE(R.layout.item_short_list_ad_layout);

        private int mLayoutResId;

        LAYOUT_TYPE(int pLayoutId) {
            mLayoutResId = pLayoutId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.mopub.nativeads.CustomEventNative#loadNativeAd(android.content.Context, com.mopub.nativeads.CustomEventNative.CustomEventNativeListener, java.util.Map, java.util.Map)
     */
    @Override
    protected void loadNativeAd(@NonNull final Context context, @NonNull final CustomEventNativeListener customEventNativeListener, @NonNull final Map<String, Object> localExtras, @NonNull final Map<String, String> serverExtras) {
        LogUtils.LOGD(TAG, "loadNativeAd()");
        // Kept on the outer instance because the inner ad reports through it; clear() sets it back
        // to null.
        mCustomEventNativeListener = customEventNativeListener;
        mContext = context;
        mlLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A missing "id" extra leaves mChannel null, and sendDableDataRequest then falls back to
        // the live channel constant.
        mChannel = serverExtras.get("id");
        mAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);

        DableNativeAd mDableNativeAd = new DableNativeAd();
        // loadNativeAd returns before the request completes, and the outcome is reported later
        // from handleMessage.
        mDableNativeAd.sendDableDataRequest();
    }

    /**
     * One Dable item: it is the callback for its own data request and the click handler for the
     * view it builds.
     */
    public class DableNativeAd extends BaseNativeAd implements Handler.Callback, View.OnClickListener {
        private View mAdView;

        public View getAdView() {
            return mAdView;
        }

        @Override
        public void prepare(@NonNull View view) {

        }

        @Override
        public void clear(@NonNull View view) {
            mCustomEventNativeListener = null;
        }

        @Override
        public void destroy() {
            // Releases the parsed response; onClick's link branch and callDableExposeLog both
            // check for a null banner and then do nothing.
            mDableBanner = null;
        }

        private void sendDableDataRequest() {
            LogUtils.LOGD(TAG, "sendDableDataRequest()");

            if(mChannel == null) {
                mChannel = DableSettings.DABLE_CHANNEL_LIVE;
            }

            DableHttpRequest mDableHttpRequest = new DableHttpRequest();
            mDableHttpRequest.setCallback(this);

            // The format string gets four arguments in this order: service name, advertising ID,
            // public key, channel.
            String mRequestUrl = String.format(DableSettings.DABLE_AD_URL, DableSettings.DABLE_SERVICE_NAME, GoogleADIDRequest.ADID, DableSettings.DABLE_PUBLIC_KEY, mChannel);
            mDableHttpRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mRequestUrl);
        }

        private void createDableBanner(DableBanner.DableData pDableData) {
            LogUtils.LOGD(TAG, "createDableBanner()" + pDableData);
            // A response without data returns here, and the listener is told the load failed.
            if(pDableData == null) {
                mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                return;
            }

            // Playback screens get the short layout and all other contexts the long one; here the
            // type only picks between the two Dable item layouts, not the enum's own resource ids.
            if(mContext instanceof ClipPlayerActivity) {
                mLayoutType = LAYOUT_TYPE.SHORT_TYPE;
            } else {
                mLayoutType = LAYOUT_TYPE.LONG_TYPE;
            }

            // Inflated without a parent; the renderer attaches it later and first removes it from
            // any earlier parent.
            mAdView = mlLayoutInflater.inflate( (mLayoutType == LAYOUT_TYPE.SHORT_TYPE) ?  R.layout.ad_dable_short_list_item : R.layout.ad_dable_long_list_item, null);
            TextView mClipProgramName = (TextView) mAdView.findViewById(R.id.clip_program_name);
            ImageView mClipThumbnail = (ImageView) mAdView.findViewById(R.id.clip_thumbnail);
            TextView mClipContentsName = (TextView) mAdView.findViewById(R.id.clip_contents_name);

            mClipProgramName.setText(pDableData.getPublisher());
            GlideImageLoader.loadImage(mContext, pDableData.getThumbnail(), mClipThumbnail);
            mClipContentsName.setText(pDableData.getTitle());

            // The content id stored as the tag is what onClick compares with the current banner
            // before it opens the link.
            mAdView.setTag(pDableData.getContent_id());
            mAdView.setOnClickListener(this);
            mAdView.findViewById(R.id.ad_dable_ic_btn).setOnClickListener(this);

            // Reported before the exposure log is requested, because handleMessage calls
            // callDableExposeLog only after this method returns.
            mCustomEventNativeListener.onNativeAdLoaded(this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.LOGD(TAG, "handleMessage() " + msg.what);
            switch(msg.what) {
                // Only a message with what equal to 200 and a JSON string in obj counts as a
                // reply; any other value fails the load.
                case 200:
                    try {
                        // A parse error, a null body or a ClassCastException on obj lands in the
                        // catch below and fails the load, while null data is handled inside
                        // createDableBanner.
                        mDableBanner = new Gson().fromJson((String)msg.obj, DableBanner.class);
                        DableBanner.DableData mDableData = mDableBanner.getDabledata();
                        createDableBanner(mDableData);
                        callDableExposeLog();
                        return true;
                    } catch(Exception e) {
                        LogUtils.LOGE(TAG, "", e);
                        mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                        break;
                    }
                default:
                    mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                    break;
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            // The info button is checked first because its click also reaches this listener; any
            // other view must carry the current item's content id, and a link must exist before an
            // ACTION_VIEW is started.
            if(view.getId() == R.id.ad_dable_ic_btn) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DableSettings.DABLE_INFO_URL)));
            } else if(mDableBanner != null && mDableBanner.getDabledata() != null && TextUtils.equals((String)view.getTag(),  mDableBanner.getDabledata().getContent_id()) && mDableBanner.getDabledata().getLink() != null) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDableBanner.getDabledata().getLink())));
            }
        }


        /**
         * 다블 개인화 광고 노출 인터페이스를 호출한다.
         */
        private void callDableExposeLog() {
            LogUtils.LOGD(TAG, "callDableExposeLog() ");
            // Sent only when the response has an exposure-log link; no callback is set, so nothing
            // here reads its result.
            if(mDableBanner != null && mDableBanner.getDabledata() != null && mDableBanner.getDabledata().getExposelog_link() != null) {
                DableHttpRequest mDableHttpRequest = new DableHttpRequest();
                mDableHttpRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mDableBanner.getDabledata().getExposelog_link());
            }
        }
    }

    private LAYOUT_TYPE mLayoutType;
    private String mChannel = null;
    /**
     * Gets the server extras on each load; this class uses it for nothing else.
     */
    @NonNull
    private DableAdapterConfiguration mAdapterConfiguration = new DableAdapterConfiguration();
}
