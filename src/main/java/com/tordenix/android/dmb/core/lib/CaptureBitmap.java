/*
 * Holds a captured video frame together with the file path it should be written to. The
 * three-argument constructor can stamp a watermark image into the bottom-right corner of the
 * frame, drawing directly on the frame. It then picks either a timestamped file in the Capture
 * folder or one fixed cache file, and creates that file empty if it is absent. The other
 * constructors and the setters store values as given, so a caller can supply its own path. Nothing
 * here writes pixel data to disk; the object only carries the bitmap and the path.
 */
package com.tordenix.android.dmb.core.lib;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;
import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.tordenix.android.dmb.StorageManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureBitmap {

    private static final String CACHE_FILENAME = "screen.jpg";

    /**
     * SmartDMB 기본 저장 폴더 <br>
     * "&lt;external storage&gt;/SmartDMB/"<br>
     */
    public static final String DIR_PATH = Environment.getExternalStorageDirectory().toString() + "/SmartDMB/";

    private static final String GALLERY_DIR_PATH = DIR_PATH + "Capture/";
    public static final String GIFT_GALLERY_DIR_PATH = DIR_PATH + "GIFT/";
    
    static {
        // Runs at class load and creates only the Capture folder and its parents; the GIFT folder
        // is not created here.
        final File lDir = new File(GALLERY_DIR_PATH);
        if (!lDir.exists()) {
            lDir.mkdirs();
        }
    }

    /**
     * Quoted parts are literal, and the underscore and dot need no quotes, so a name reads
     * Capture_ plus year-month-day-hour-minute-second and .jpg; two captures in the same second
     * map to the same file.
     */
    private static final SimpleDateFormat CAPTURE_FILE_NAME_FORMAT = new SimpleDateFormat("'Capture'_yyyy-MM-dd-HH-mm-ss.'jpg'");
    
    public static final SimpleDateFormat GIFT_CAPTURE_FILE_NAME_FORMAT = new SimpleDateFormat("'Gift'_yyyy-MM-dd-HH-mm-ss.'jpg'");

    private static final String TAG = makeLogTag(CaptureBitmap.class);
    private Bitmap mBitmap;
    private String mPath;
    private boolean mSaveGallery;

    public CaptureBitmap() {

    }

    public CaptureBitmap(Bitmap aBitmap, String aPath) {
        mBitmap = aBitmap;
        mPath = aPath;
    }

    public CaptureBitmap(Bitmap aBitmap, boolean aSaveGallery) {
        this(aBitmap, aSaveGallery, null);
    }

    public CaptureBitmap(Bitmap aBitmap, boolean aSaveGallery, WaterMark aWaterMark) {
        LOGD(TAG, "CaptureBitmap "+aWaterMark);
        mBitmap = createWaterMarkedBitmap(aBitmap, aWaterMark);
        mSaveGallery = aSaveGallery;

        File lFile;
        if (mSaveGallery) {
            lFile = new File(GALLERY_DIR_PATH, CAPTURE_FILE_NAME_FORMAT.format(new Date()));
        } else {
            // Non-gallery captures always reuse the one cache file name, so every such capture
            // points at the same path.
            lFile = new File(StorageManager.getCaptureStorageDirectory(), CACHE_FILENAME);
        }

        // An existing file is kept as it is; if creation fails the error is only logged and the
        // path is still recorded.
        if (!lFile.isFile()) {
            try {
                lFile.createNewFile();
            } catch (IOException e) {
                LOGE(TAG, "", e);
            }
        }
        mPath = lFile.getAbsolutePath();
    }

    private Bitmap createWaterMarkedBitmap(Bitmap aBitmap, WaterMark aWaterMark) {
        LOGD(TAG, "createWaterMarkedBitmap "+aWaterMark);
        if (aWaterMark != null) {
            try {
                // Resource index 0 is used for frames exactly 320 pixels wide and index 1 for any
                // other width; any exception from decoding or drawing is caught below, and the
                // frame is returned as it stands.
                final Bitmap lWaterMark = BitmapFactory.decodeResource(aWaterMark.getResources(), aWaterMark.getResId()[(aBitmap.getWidth() == 320) ? 0 : 1]);
                doWatermark(aBitmap, lWaterMark);
            } catch (Exception e) {
                LOGE(TAG,"",e);
            }
        }
        return aBitmap;
    }

    private void doWatermark(Bitmap aBitmap , Bitmap aWaterMark){
        Canvas canvas = new Canvas(aBitmap);
        canvas.drawBitmap(aBitmap, 0, 0, null);
        Paint lPaint = new Paint();
        float lLeft, lTop;
        // Margins scale with frame width: for a 320x240 frame and a 60x20 mark, left = 320-60-5 =
        // 255 and top = 240-20-3 = 217; other widths use margins of 10 and 6.
        if (aBitmap.getWidth() == 320) {
            lLeft = aBitmap.getWidth() - aWaterMark.getWidth() - 5;
            lTop = aBitmap.getHeight() - aWaterMark.getHeight() - 3;
        } else {
            lLeft = aBitmap.getWidth() - aWaterMark.getWidth() - 10;
            lTop = aBitmap.getHeight() - aWaterMark.getHeight() - 6;
        }
        canvas.drawBitmap(aWaterMark, lLeft, lTop, lPaint);
    }
    
    private  void doWatermark(Bitmap aBitmap , String aString){
        Canvas canvas = new Canvas(aBitmap);
        Paint lPaint = new Paint();
        lPaint.setTextSize(50);
        lPaint.setFakeBoldText(true);
        lPaint.setColor(Color.RED);
        canvas.drawText(aString, 50, 50, lPaint);
    }
    
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getPath() {
        return mPath;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setPath(String aPath) {
        mPath = aPath;
    }

    public boolean isSaveGallery() {
        return mSaveGallery;
    }

    public void setSaveGallery(boolean saveGallery) {
        mSaveGallery = saveGallery;
    }

}
