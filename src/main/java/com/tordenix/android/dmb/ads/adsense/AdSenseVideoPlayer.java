package com.tordenix.android.dmb.ads.adsense;

import android.content.Context;
import android.widget.VideoView;

/**
 * AdSense(IMA) 동영상 광고 영역의 플레이어. IMA 에 재생 위치를 알려준다.
 */
public class AdSenseVideoPlayer extends VideoView {

    public AdSenseVideoPlayer(Context context) {
        super(context);
    }
}
