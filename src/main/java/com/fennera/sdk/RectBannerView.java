/*
 * Shows one unit's rectangular banner. loadAd sends the default parameters plus the unit id ("s")
 * and the banner type through CommonUtils.getFenneraAdData, then uses the first item of
 * client[0].data on the main thread. That item's "img" is passed to p together with this view. A
 * tap reports onAdClicked and opens the landing URL. setBannerUnitId and setAdListener should come
 * before loadAd: without a listener the result is ignored and no image or click handler is set.
 */
package com.fennera.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.a.p;
import com.fennera.sdk.callback.iFenneraBannerCallback;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;
import com.fennera.util.AppUtils;
import com.fennera.util.PrefStore;

import java.util.Map;

import org.json.JSONObject;

/**
 * A rectangular banner of one unit: loads the unit's ad from the ad server, shows its image
 * ("img") and opens its landing page (drcUrl, else purl) on a tap. The listener hears whether an
 * ad was loaded.
 */
public class RectBannerView extends ImageView {
    private final String mBannerType;
    private String mUnitId;
    private iFenneraBannerCallback mListener;

    public RectBannerView(Context context, String bannerType) {
        super(context);
        mBannerType = bannerType;
        setAdjustViewBounds(true);
    }

    public RectBannerView setBannerUnitId(String unitId) {
        mUnitId = unitId;
        return this;
    }

    /** "FIT" fits the image inside, anything else crops it to fill. */
    public void setScaleType(String scaleType) {
        setScaleType("FIT".equalsIgnoreCase(scaleType) ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
    }

    public void setAdListener(iFenneraBannerCallback listener) {
        mListener = listener;
    }

    public void loadAd() {
        Map<String, String> params = CommonUtils.getDefaultParams(getContext());
        // A null unit id is sent as "", and getFenneraAdData then reports "Empty UnitId" without
        // requesting.
        params.put("s", mUnitId == null ? "" : mUnitId);
        params.put("type", mBannerType);
        CommonUtils.getFenneraAdData(getContext(), mUnitId, params, false, new iFenneraCommonAdCallback() {
            @Override
            public void onLoadedFenneraAdData(boolean success, JSONObject jsonData, String errorMessage) {
                if (mListener == null) {
                    return;
                }
                // A success guarantees client[0].data has an entry, so this chain reaches its
                // first item. optJSONObject(0) gives null when that entry is not an object.
                JSONObject data = success ? jsonData.optJSONArray("client").optJSONObject(0).optJSONArray("data").optJSONObject(0) : null;
                if (data == null || TextUtils.isEmpty(data.optString("img"))) {
                    // A loaded ad without an image reports "No Ad image", while a failed request
                    // passes its own reason on.
                    mListener.onLoadedAdInfo(false, success ? "No Ad image" : errorMessage);
                    return;
                }
                // drcUrl is preferred, else purl, and the stored ad user id is appended. For
                // example, "…?id=7" becomes "…?id=7&au_id=" followed by the id.
                final String landing = (TextUtils.isEmpty(data.optString("drcUrl")) ? data.optString("purl") : data.optString("drcUrl"))
                        + "&au_id=" + PrefStore.getString(getContext(), "Key.AUID");
                p.a(getContext()).a(data.optString("img")).a(RectBannerView.this);
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onAdClicked();
                        AppUtils.openUrl(getContext(), landing);
                    }
                });
                mListener.onLoadedAdInfo(true, "");
            }
        });
    }

    /**
     * Clearing the listener makes any load still in flight return early at its listener check.
     * Removing the click handler and image leaves an empty, inert view.
     */
    public void destroyAd() {
        mListener = null;
        setOnClickListener(null);
        setImageDrawable(null);
    }
}
