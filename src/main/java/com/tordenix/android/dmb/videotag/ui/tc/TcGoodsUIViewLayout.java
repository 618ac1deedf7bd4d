/*
 * Draws the controls over the clip: play and pause icons, a thumbnail, a tooltip and a bottom menu
 * of up to three buttons. Taps on the play icon and menu buttons go to an IVideoUIEventLietener as
 * a toggle or a button type. The tooltip is timed on a shared Handler: it shows 10 s after
 * startTooptipShow, hides 5 s later, and onDestroy cancels both steps.
 */
package com.tordenix.android.dmb.videotag.ui.tc;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.videotag.R;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoTCPlayerEventListener;
import com.tordenix.android.dmb.videotag.ui.listener.IVideoUIEventLietener;

public class TcGoodsUIViewLayout extends LinearLayout implements View.OnClickListener{


    private String TAG = TcGoodsUIViewLayout.class.getSimpleName();
    private ImageView imgPlay;
    private ImageView imgPause;
    private ImageView imgThumnail;
    private ImageView imgTooltip;
    private IVideoUIEventLietener mVideoUIEventLietener = null;

    /**
     * Delay before the tooltip appears, in milliseconds (10 000).
     */
    private final long TOOLTIP_WAIT = 10 * 1000;
    /**
     * How long the tooltip stays visible, in milliseconds (5 000).
     */
    private final long TOOLTIP_SHOW = 5 * 1000;
    private Handler mHandler;

    /**
     * Leaves mHandler null, so startTooptipShow and onDestroy do nothing for views built this way.
     */
    public TcGoodsUIViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }
    public TcGoodsUIViewLayout(Context context, Handler handler) {
        super(context);
        // init does not use the handler, so assigning it afterwards is safe.
        this.init(context);
        this.mHandler = handler;
    }
    public void setListener(IVideoUIEventLietener lietener){
        this.mVideoUIEventLietener = lietener;
    }

    /**
     * Inflates directly into this layout and makes this class the click handler for the tooltip,
     * the play icon and the three menu buttons; the pause icon and thumbnail get no handler.
     */
    protected void init(Context context){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_tc_ui_layout, this, true);

        this.imgPlay = (ImageView)findViewById(R.id.img_play);
        this.imgPause = (ImageView)findViewById(R.id.img_pause);
        this.imgThumnail = (ImageView)findViewById(R.id.tc_thumnail);
        this.imgTooltip = (ImageView)findViewById(R.id.tc_ui_tooltip);

        this.imgTooltip.setOnClickListener(this);
        this.imgPlay.setOnClickListener(this);
        findViewById(R.id.tc_ui_btn1_layout).setOnClickListener(this);
        findViewById(R.id.tc_ui_btn2_layout).setOnClickListener(this);
        findViewById(R.id.tc_ui_btn3_layout).setOnClickListener(this);
    }

    /**
     * Each button shows only for a non-null, non-empty string, so ("123", null, "") shows button 1
     * and hides buttons 2 and 3. With visible false, only the menu container is hidden and each
     * button keeps its last state.
     */
    public void visibleBottomMenu(boolean visible,
                                  final String phoneHelp,
                                  final String phoneOrderName,
                                  final String liveUrlName){
        if(visible){
            if(phoneHelp != null && !phoneHelp.isEmpty()) {
                findViewById(R.id.tc_ui_btn1_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.tc_ui_btn1_line).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.tc_ui_btn1_layout).setVisibility(View.GONE);
                findViewById(R.id.tc_ui_btn1_line).setVisibility(View.GONE);
            }
            if(phoneOrderName != null && !phoneOrderName.isEmpty()){
                findViewById(R.id.tc_ui_btn2_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.tc_ui_btn2_line).setVisibility(View.VISIBLE);
            }
            else{
                findViewById(R.id.tc_ui_btn2_layout).setVisibility(View.GONE);
                findViewById(R.id.tc_ui_btn2_line).setVisibility(View.GONE);
            }
            if(liveUrlName != null && !liveUrlName.isEmpty()){
                findViewById(R.id.tc_ui_btn3_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.tc_ui_btn2_line).setVisibility(View.VISIBLE);
            }
            else{
                findViewById(R.id.tc_ui_btn3_layout).setVisibility(View.GONE);
                findViewById(R.id.tc_ui_btn2_line).setVisibility(View.GONE);
            }

        }
        findViewById(R.id.tc_bottom_menu_layout).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancels both tooltip steps so none runs after the overlay is released.
     */
    public void onDestroy(){
        if(this.mHandler != null){
            this.mHandler.removeCallbacks(this.mRunTooltipShow);
            this.mHandler.removeCallbacks(this.mRunTooltipWait);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.LOGD(TAG, "onConfigurationChanged() :" + newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Maps the play icon to onPlayToggle and the three menu layouts to their button constants; a
     * tap on the tooltip just hides it.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_play){
            LogUtils.LOGD(TAG, "onTogglePlay");
            if(this.mVideoUIEventLietener != null){
                this.mVideoUIEventLietener.onPlayToggle();
            }
        }else if(v.getId() == R.id.tc_ui_tooltip){
            if(this.imgTooltip != null)
                this.imgTooltip.setVisibility(View.GONE);
        }
        else if(v.getId() == R.id.tc_ui_btn1_layout){
            if(this.mVideoUIEventLietener != null)
                this.mVideoUIEventLietener.onClipButton(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN1);
        }
        else if(v.getId() == R.id.tc_ui_btn2_layout){
            if(this.mVideoUIEventLietener != null)
                this.mVideoUIEventLietener.onClipButton(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN2);
        }
        else if(v.getId() == R.id.tc_ui_btn3_layout){
            if(this.mVideoUIEventLietener != null){
                this.mVideoUIEventLietener.onClipButton(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN3);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showPlay(boolean isAni){
        imgPause.setVisibility(View.GONE);
        imgPlay.setVisibility(View.VISIBLE);

        if(isAni){
            imgPause.clearAnimation();
            imgPlay.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    imgPlay.setVisibility(View.GONE);
                    imgPlay.setAlpha(1f);
                    imgPlay.setScaleX(1f);
                    imgPlay.setScaleY(1f);
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showPause(){
        imgPause.setVisibility(View.VISIBLE);
        imgPlay.setVisibility(View.GONE);
        imgPlay.clearAnimation();
        imgPause.animate().scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                imgPause.setVisibility(View.GONE);
                imgPause.setAlpha(1f);
                imgPause.setScaleX(1f);
                imgPause.setScaleY(1f);
            }
        });
    }

    /**
     * First tooltip step: shows the tooltip and schedules the hide. It runs only after being
     * posted, so mHandler is set when it runs.
     */
    private Runnable mRunTooltipWait = new Runnable() {
        @Override
        public void run() {
            if(null != imgTooltip){
                imgTooltip.setVisibility(VISIBLE);
                mHandler.postDelayed(mRunTooltipShow,TOOLTIP_SHOW);
            }
        }
    };

    private Runnable mRunTooltipShow = new Runnable() {
        @Override
        public void run() {
            if(null != imgTooltip){
                imgTooltip.setVisibility(GONE);
            }
        }
    };

    /**
     * Removes a pending show before posting again, so repeated calls restart the 10 s count
     * instead of stacking. Calls at 0 s and 4 s show the tooltip at 14 s and hide it at 19 s.
     */
    public void startTooptipShow(){

        if(mHandler != null){
            mHandler.removeCallbacks(mRunTooltipWait);
            mHandler.postDelayed(mRunTooltipWait, TOOLTIP_WAIT);
        }
    }

}
