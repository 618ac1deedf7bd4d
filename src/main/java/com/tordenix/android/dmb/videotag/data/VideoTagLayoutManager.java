/*
 * Computes pixel sizes for the video content area and the overlay cards from the stage size, the
 * video size and the orientation, and keeps them in one shared instance. setVideoSize should run
 * before setLayout, since setLayout scales from the stored video size. Otherwise the 640x360
 * default is used. The getters return whatever the last setLayout computed, or the constant-based
 * defaults before the first call.
 */
package com.tordenix.android.dmb.videotag.data;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.tordenix.android.dmb.util.LogUtils;

public class VideoTagLayoutManager {

    /**
     * Card sizes without the _H suffix are scaled against CARD_HEIGHT as a baseline in vertical
     * layout. The _H sizes, and the ending width and height, are converted from dp to pixels.
     */
    public static final int POINT_DIAMETER = 50;

    public static final int CARD_HEIGHT = 640;
    public static final int CARD_WIDTH = 460;
    public static final int CARD_PADDING = 20;
    public static final int CARD_HINT_WIDTH = 40;
    public static final int CARD_ENDING_WIDTH = 127;
    public static final int CARD_ENDING_HEIGHT = 146;
    public static final int CARD_ENDING_PADDING = 20;
    public static final int CARD_ENDING_HINT_WIDTH = 40;

    public static final int CARD_HEIGHT_H = 95;
    public static final int CARD_WIDTH_H = 300;
    public static final int CARD_PADDING_H = 6;
    public static final int CARD_HINT_WIDTH_H = 14;

    public static final int CARD_ENDING_WIDTH_H = 127;
    public static final int CARD_ENDING_HEIGHT_H = 146;
    public static final int CARD_ENDING_PADDING_H = 6;
    public static final int CARD_ENDING_HINT_WIDTH_H = 14;


    public static final int TYPE_VERTICAL = 0;
    public static final int TYPE_HORIZONTAL = 1;
    /**
     * cardType stays TYPE_NOTHING until setLayout runs.
     */
    public static final int TYPE_NOTHING = 2;

    private String TAG = VideoTagLayoutManager.class.getSimpleName();

    // singleton object
    private static VideoTagLayoutManager uniqueInstance = null;

    private int stageWidth;
    private int stageHeight;

    private int cardType = TYPE_NOTHING;
    private int videoWidth = 640;
    private int videoHeight = 360;

    private int contentWidth = videoWidth;
    private int contentHeight = videoHeight;

    private int curCardWidth = CARD_WIDTH;
    private int curCardHeight = CARD_HEIGHT;
    private int curCardPadding = CARD_PADDING;
    private int curCardNextHintWidth = CARD_HINT_WIDTH;
    private int curCardEndingWidth = CARD_ENDING_WIDTH;
    private int curCardEndingHeight = CARD_ENDING_HEIGHT;
    private int curCardEndingPadding = CARD_ENDING_PADDING;
    private int curCardEndingNextHintWidth = CARD_ENDING_HINT_WIDTH;

    private VideoTagLayoutManager() {
    }

    public synchronized static VideoTagLayoutManager getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new VideoTagLayoutManager();
        }

        return uniqueInstance;
    }

    public void setVideoSize(int width, int height) {
        LogUtils.LOGD(TAG, "setVideoSize:" + width + ",stageHeight:" + height);
        videoWidth = width;
        videoHeight = height;
    }

    public void setLayout(Context con, int sWidth, int sHeight, boolean isPortraitMode) {
        LogUtils.LOGD(TAG, "stageWidth:" + sWidth + ",stageHeight:" + sHeight);

        stageWidth = sWidth;
        stageHeight = sHeight;

        // The smaller of the two scale factors fits the whole video inside the stage with its
        // aspect kept. For a 1080x1920 stage and a 640x360 video, min(1.6875, 5.333) gives 1.6875,
        // so the content is 1080x607, since 607.5 is truncated.
        float ratio = Math.min(((float) stageWidth / (float) videoWidth), ((float) stageHeight / (float) videoHeight));

        int type = TYPE_HORIZONTAL;

        // A layout that is not portrait uses TYPE_VERTICAL cards; portrait uses TYPE_HORIZONTAL.
        if (!isPortraitMode) {
            type = TYPE_VERTICAL;

        }
        cardType = type;

        contentWidth = (int) (videoWidth * ratio);
        contentHeight = (int) (videoHeight * ratio);

        if (cardType == TYPE_VERTICAL) {

            // The card fills the stage height, and width, padding and hint scale by the same rate.
            // For a 1080-pixel height the rate is 1.6875, giving width 776, padding 33 and hint 67
            // after int truncation.
            curCardHeight = stageHeight;

            float h_rate = (float) curCardHeight / (float) CARD_HEIGHT;

            curCardWidth = (int) (h_rate * CARD_WIDTH);
            curCardPadding = (int) (h_rate * CARD_PADDING);
            curCardNextHintWidth = (int) (h_rate * CARD_HINT_WIDTH);


        } else { // Card Type : Horizontal

            // Horizontal cards have a fixed dp size, independent of the stage size.
            curCardWidth = (int) convertDpToPixel((float) CARD_WIDTH_H, con);
            curCardHeight = (int) convertDpToPixel((float) CARD_HEIGHT_H, con);
            curCardPadding = (int) convertDpToPixel((float) CARD_PADDING_H, con);
            curCardNextHintWidth = (int) convertDpToPixel((float) CARD_HINT_WIDTH_H, con);

        }

        // Ending cards are sized the same way for both card types. Width and height come from the
        // non-_H constants, and padding and hint from the _H ones.
        curCardEndingWidth = (int) convertDpToPixel((float) CARD_ENDING_WIDTH, con);
        curCardEndingHeight = (int) convertDpToPixel((float) CARD_ENDING_HEIGHT, con);
        curCardEndingPadding = (int) convertDpToPixel((float) CARD_ENDING_PADDING_H, con);
        curCardEndingNextHintWidth = (int) convertDpToPixel((float) CARD_ENDING_HINT_WIDTH_H, con);

    }

    public int getCardType() {
        return cardType;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getCardEndingWidth() {
        return curCardEndingWidth;
    }

    public int getCardEndingHeight() {
        return curCardEndingHeight;
    }

    public int getCardEndingPadding() {
        return curCardEndingPadding;
    }

    public int getCardEndingHintWidth() {
        return curCardEndingNextHintWidth;
    }

    public int getCardWidth() {
        return curCardWidth;
    }

    public int getCardHeight() {
        return curCardHeight;
    }

    public int getCardPadding() {
        return curCardPadding;
    }

    public int getCardHintWidth() {
        return curCardNextHintWidth;
    }

    public int getStageWidth() {
        return stageWidth;
    }

    public int getStageHeight() {
        return stageHeight;
    }

    /**
     * Scales dp by densityDpi/160. For example, 300 dp at 480 dpi is 900 px. The method is static,
     * so it works without the shared instance.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px      A value in px (pixels) unit. Which we need to convert into dp
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    public float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: 900 px at 480 dpi gives 300 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

}
