/*
 * Loads channel logo images into ImageViews through the cache methods inherited from ImageManager,
 * and maps channels to bundled logo drawables. selected and unSelected go to loadScaledImage,
 * which looks up a cached drawable keyed by the logo file's absolute path plus the scale. On a
 * miss it decodes the PNG from the files directory, scales it, and falls back to the bundled
 * drawable when the file yields nothing. It then caches the result and sets it on the view.
 * getChannelImageBitmap does the same lookup and decode synchronously and returns a Bitmap without
 * caching it. getChannelImageFileName derives the file name, and so the cache key, from the
 * channel's type, sync ID and index.
 */
package com.tordenix.android.dmb.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.File;
import java.util.Locale;

public class ChannelImageManager2 extends ImageManager {

    private String TAG = getLOGTAG();
    private Activity activity;

    public ChannelImageManager2(FragmentActivity fragmentActivity, int imageThumbSize, boolean readExternalCache) {
        // The superclass receives true whatever readExternalCache holds, and fade-in is switched
        // off.
        super(fragmentActivity, imageThumbSize, true);
        setImageFadeIn(false);
    }

    @Override
    public String getImageCacheDir() {
        // Cache directory name reported to the base class for this manager.
        return "channel_thumbs";
    }

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(ChannelImageManager2.class);
    }

    public void setActivity(Activity activityDialog) {
        activity = activityDialog;
    }

    public void unSelected(Context context, ImageView view, String syncID) {
        // -1f means no scaling; it also becomes part of the cache key, as -1.0.
        unSelected(context, view, syncID, -1f);
    }

    public void unSelected(Context context, ImageView view, String syncID, final float scale) {
        setChannelImage(context, view, syncID, scale, false);
    }

    public void selected(Context context, ImageView view, String syncID) {
        selected(context, view, syncID, -1f);
    }

    public void selected(Context context, ImageView view, String syncID, final float scale) {
        setChannelImage(context, view, syncID, scale, true);
    }

    /**
     * Runs entirely on the calling thread, including any file decode on a cache miss.
     */
    private void setChannelImage(final Context context, final ImageView imageView, String syncID, final float scale, boolean selected) {

        loadScaledImage(context, imageView, syncID, selected, scale);

    }

    /**
     * SAFE and WEBTOON get the fixed indexes 56 and 58 before the channel is consulted, so they
     * resolve even without a channel entry. Any other syncID must resolve to a channel, since its
     * index is read without a null check. Indexes with no case, such as 99, fall back to vr14_off.
     */
    public int getChannelUnSelectedResource(Context context, String syncID) {
        int drawableID = 0;
        Channel c = SmartDMBApplication.getInstance().getChannels().findBySyncID(syncID);

        int nChanIndex = 0;
        if (TextUtils.equals(syncID, "SAFE")) {
            nChanIndex = 56;
        } else if (TextUtils.equals(syncID, "WEBTOON")) {
            nChanIndex = 58;
        } else {
            nChanIndex = c.getIndex();
        }
        switch (nChanIndex) {
            case 4:
                drawableID = R.drawable.ch04_off;
                break;
            case 18:
                drawableID = R.drawable.tr04_off;
                break;
            case 34:
                drawableID = R.drawable.vr01_off;
                break;
            case 201:
                drawableID = R.drawable.tc01_off;
                break;
            case 202:
                drawableID = R.drawable.tc02_off;
                break;
            case 203:
                drawableID = R.drawable.tc03_off;
                break;
            case 204:
                drawableID = R.drawable.tc04_off;
                break;
            case 205:
                drawableID = R.drawable.tc05_off;
                break;
            case 206:
                drawableID = R.drawable.tc06_off;
                break;
            case 58:
                // 스마트툰
                drawableID = R.drawable.smart_toon_on;
                break;
            case 56:
                drawableID = R.drawable.safe_off;
                break;
            case 51:
                drawableID = R.drawable.wc01_on;

                break;
            case 52:
                drawableID = R.drawable.wc02_on;

                break;
            case 53:
                drawableID = R.drawable.wc03_on;

                break;
            case 54:
                drawableID = R.drawable.wc04_on;
                break;
            default:
                drawableID = R.drawable.vr14_off;
                break;
        }
        return drawableID;
    }

    /**
     * On-state counterpart of getChannelUnSelectedResource, with the same SAFE and WEBTOON
     * overrides and vr14_on as the fallback.
     */
    public int getChannelSelectedResource(Context context, String syncID) {
        int drawableID = 0;
        Channel c = SmartDMBApplication.getInstance().getChannels().findBySyncID(syncID);

        int nChanIndex = 0;
        if (TextUtils.equals(syncID, "SAFE")) {
            nChanIndex = 56;
        } else if (TextUtils.equals(syncID, "WEBTOON")) {
            nChanIndex = 58;
        } else {
            nChanIndex = c.getIndex();
        }

        switch (nChanIndex) {
            case 4:
                drawableID = R.drawable.ch04_on;
                break;
            case 18:
                drawableID = R.drawable.tr04_on;
                break;
            case 34:
                drawableID = R.drawable.vr01_on;
                break;
            case 201:
                drawableID = R.drawable.tc01_on;
                break;
            case 202:
                drawableID = R.drawable.tc02_on;
                break;
            case 203:
                drawableID = R.drawable.tc03_on;
                break;
            case 204:
                drawableID = R.drawable.tc04_on;
                break;
            case 205:
                drawableID = R.drawable.tc05_on;
                break;
            case 206:
                drawableID = R.drawable.tc06_on;
                break;
            case 58:
                // 스마트툰
                drawableID = R.drawable.smart_toon_on;
                break;
            case 56:
                drawableID = R.drawable.safe_on;
                break;
            case 51:
                drawableID = R.drawable.wc01_on;
                break;
            case 52:
                drawableID = R.drawable.wc02_on;

                break;
            case 53:
                drawableID = R.drawable.wc03_on;

                break;
            case 54:
                drawableID = R.drawable.wc04_on;

                break;

            default:
                drawableID = R.drawable.vr14_on;
                break;
        }
        return drawableID;
    }

    public Bitmap getChannelImageBitmap(Context context, String syncID, boolean selected) {
        return getChannelImageBitmap(context, syncID, selected, -1);
    }

    /**
     * Returns the cached bitmap for this file and scale if there is one. Otherwise it decodes the
     * file, falls back to the bundled drawable when decoding throws or returns null, and scales
     * the result, so 120x80 at scale 0.5 gives 60x40. Nothing is cached here.
     */
    public Bitmap getChannelImageBitmap(Context context, String syncID, boolean selected, float scale) {
        String filename = getChannelImageFileName(context, syncID, selected);
        File f = new File(context.getFilesDir(), filename);

        Bitmap bitmap = null;
        // Look for it in the cache
        BitmapDrawable bd = getChannelImageBitmapDrawable(context, syncID, selected, scale);
        if (bd != null) {
            bitmap = bd.getBitmap();
        }

        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            } catch (Exception e) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        selected ? getChannelSelectedResource(context, syncID) : getChannelUnSelectedResource(context, syncID));
            }
            // decodeFile returns null when the file is missing or unreadable
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(),
                        selected ? getChannelSelectedResource(context, syncID) : getChannelUnSelectedResource(context, syncID));
            }
            // Scaling runs only on a cache miss, because a cached entry already holds the bitmap
            // at its key's scale.
            bitmap = scale > 0f ? Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), false)
                    : bitmap;
        }

        return bitmap;
    }

    /**
     * The cache key is the absolute path with the float scale appended, so each scale is cached
     * apart. For .../KBS_ON.png, scale 0.5 gives .../KBS_ON.png0.5 and -1f gives
     * .../KBS_ON.png-1.0. Returns whatever getCachedBitmap holds for that key, which may be null.
     */
    public BitmapDrawable getChannelImageBitmapDrawable(Context context, String syncID, boolean selected, float scale) {
        String filename = getChannelImageFileName(context, syncID, selected);
        File f = new File(context.getFilesDir(), filename);

        // Look for it in the cache
        return getCachedBitmap(f.getAbsolutePath() + scale);

    }

    /**
     * A cache hit sets the drawable directly. A miss builds the drawable, caches it under the same
     * path-plus-scale key, and sets it on the view.
     */
    private void loadScaledImage(final Context context, final ImageView imageView, String syncID, boolean selected, final float scale) {
        BitmapDrawable bd = null;

        bd = getChannelImageBitmapDrawable(context, syncID, selected, scale);

        if (bd != null) {
            // Bitmap found in memory cache
            try {
                imageView.setImageDrawable(bd);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
            }
        } else {
            // load image
            String filename = getChannelImageFileName(context, syncID, selected);
            File f = new File(context.getFilesDir(), filename);

            // load from file
            Bitmap bitmap = null;
            try {
                // A missing or unreadable file makes decodeFile return null. With a scale,
                // createScaledBitmap then throws and bd stays null; without one, bd wraps a null
                // bitmap. Both cases reach the fallback below.
                bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                if (scale > 0f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), false);
                }
                bd = new BitmapDrawable(context.getResources(), bitmap);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
            }

            if (bd == null || bd != null && bd.getBitmap() == null) {
                // The fallback uses the application's resources and theme, not the passed context.
                // The cast requires each mapped resource to be a bitmap drawable.
                Context applicationContext = SmartDMBApplication.getInstance().getApplicationContext();
                bd = (BitmapDrawable)ResourcesCompat.getDrawable(applicationContext.getResources(),
                        selected ? getChannelSelectedResource(applicationContext, syncID) : getChannelUnSelectedResource(applicationContext, syncID),
                        applicationContext.getTheme());
                // Scaling the fallback keeps it at the scale named in its cache key.
                if (scale > 0f && bd != null && bd.getBitmap() != null) {
                    Bitmap fallback = bd.getBitmap();
                    bd = new BitmapDrawable(applicationContext.getResources(), Bitmap.createScaledBitmap(fallback, (int)(fallback.getWidth() * scale), (int)(fallback.getHeight() * scale), false));
                }
            }

            if (bd != null && bd.getBitmap() != null) {
                // The fallback is cached under the file's key too, so after one miss the file is
                // not read again for this key while that entry stays cached.
                addBitmapToCache(f.getAbsolutePath() + scale, bd);
            }

            try {
                imageView.setImageDrawable(bd);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
            }

        }
    }

    /**
     * Picks the logo file name, which also becomes the cache key. Multi-channel entries add their
     * icon name, and SAFE uses ic_safe.png only when the context is a HomeActivity. WEBTOON always
     * uses smart_toon_on.png, and indexes 51 to 99 use the lowercase syncID with _on.png in both
     * states, so WC01 gives wc01_on.png. All others give syncID_ON.png or syncID_OFF.png.
     */
    private String getChannelImageFileName(Context context, String syncID, boolean selected) {
        String filename;
        Channel c = ((SmartDMBApplication)context.getApplicationContext()).getChannels().findBySyncID(syncID);
        if (c != null && c.isMultiChannel(c)) {
            Channel.MultiChannel mc = (Channel.MultiChannel)c;
            filename = (selected ? syncID + "_ON_" + mc.getIcon_img() + ".png" : syncID + "_OFF_" + mc.getIcon_img() + ".png");
        } else {
            if (c != null && c.getSyncID().equals("SAFE") && context instanceof HomeActivity) {
                filename = "ic_safe.png";
            } else if (c != null && c.getSyncID().equals("WEBTOON")) {
                filename = "smart_toon_on.png";
            } else if (c != null && (c.getIndex() >= 51 && c.getIndex() <= 99)) {
                // Locale.US keeps the lowercase mapping independent of the device language.
                String tempIconImg = syncID.toLowerCase(Locale.US) + "_on.png";
                filename = tempIconImg;

            } else {
                filename = (selected ? syncID + "_ON.png" : syncID + "_OFF.png");
            }
        }
        return filename;
    }

    /**
     * True only when the syncID resolves to a channel that reports itself as multi-channel.
     */
    private boolean isMultiChannel(Context context, String syncID) {
        Channel c = ((SmartDMBApplication)context.getApplicationContext()).getChannels().findBySyncID(syncID);

        return (c != null && c.isMultiChannel(c));
    }
}
