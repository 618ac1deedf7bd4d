/*
 * Wrappers around Glide that load an image URL into an ImageView and log and swallow any
 * exception. loadImage and loadZumChannelImage skip the request when the context is an Activity
 * that is finishing and ask Glide to resize to 480x270 and 200x150 respectively; loadBaseImage
 * loads at Glide's default size and has no finishing check.
 */
package com.tordenix.android.dmb.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {

    private static String TAG = "GlideImageLoader";

    /**
     * These sizes are public and non-final, so changing one affects every later loadImage or
     * loadZumChannelImage call.
     */
    public static int DEFAULT_WIDTH_480 = 480;
    public static int DEFAULT_HEIGHT_270 = 270;

    public static int ZUM_WIDTH = 200;
    public static int ZUM_HEIGHT = 150;

    public static void loadImage(Context pContext, String pUrl, ImageView pImageView) {

        try {
            // Returning here keeps a load from being started for an Activity that is already going
            // away; other Context types are never checked.
            if (pContext instanceof Activity) {
                if (((Activity)pContext).isFinishing()) {
                    LogUtils.LOGD(TAG, "loadImage Activity finishing!!!");
                    return;
                }
            }

            Glide.with(pContext)
                    .load(pUrl)
                    .override(DEFAULT_WIDTH_480, DEFAULT_HEIGHT_270)
                    .into(pImageView);

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    public static void loadBaseImage(Context pContext, String pUrl, ImageView pImageView) {

        try {


            Glide.with(pContext)
                    .load(pUrl)
                    .into(pImageView);

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }

    public static void loadZumChannelImage(Context pContext, String pUrl, ImageView pImageView) {

        try {
            if (pContext instanceof Activity) {
                if (((Activity)pContext).isFinishing()) {
                    LogUtils.LOGD(TAG, "loadImage Activity finishing!!!");
                    return;
                }
            }

            Glide.with(pContext)
                    .load(pUrl)
                    .override(ZUM_WIDTH, ZUM_HEIGHT)
                    .into(pImageView);

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "", e);
        }
    }
}
