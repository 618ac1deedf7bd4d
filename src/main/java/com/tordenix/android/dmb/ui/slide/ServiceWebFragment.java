/*
 * Shows a tab strip over a pager of web views, one page per service entry, plus a video panel for
 * a streamed product with price text and order buttons. The constructor copies the entries and
 * creates the handler, onCreate wraps each entry for its colors, and onViewCreated binds the views
 * and builds the pager adapter, so these steps must run in that order. Tab events pass through
 * onPageGoHome and onPageSelected, which reload or pause pages and reset the video panel. Product
 * JSON comes in through setGsPlayerData as a handler message that handleMessage parses before
 * preparing playback. Runnables on the same handler update progress once per second, hide the
 * controls and restore sensor orientation.
 */
package com.tordenix.android.dmb.ui.slide;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tordenix.android.dmb.core.listener.ServiceWebActionListener;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.WebServiceActivity;
import com.tordenix.android.dmb.ui.dialog.GsNetUseAlramDialog;
import com.tordenix.android.dmb.ui.dialog.ServiceOrerSelectDialog;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.webkit.WebViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceWebFragment extends Fragment implements Handler.Callback , SeekBar.OnSeekBarChangeListener, android.view.View.OnClickListener{
    static final String LOG_TAG = "ServiceWebFragment";
    /**
     * One wrapper per service entry, filled in onCreate; its positions match the pager pages and
     * the tab strip tabs.
     */
    private List<PagerServiceData> mTabs = new ArrayList<PagerServiceData>(); 
    private Context mContext;
    /**
     * Shallow copy of the list given to the constructor, so clearing it in onDestroy leaves the
     * caller's list unchanged.
     */
    private ArrayList<AppServiceListResponse.Data> mDatas;
    private ViewPager mViewPager;
    private ServicePagerFragmentAdapter mServicePagerFragmentAdapter;
    private SlidingTabLayout mSlidingTabLayout;
    private ServiceWebActionListener mServiceWebActionListener;
    
    private VideoView mGsVideoView;
    private SeekBar mGsSeekbar;
    private TextView mTxtGsPlayerPlayTime;
    private TextView mTxtGsPlayerFullTime;
    
    private View mGsPlayerLayout;
    private View mGsMideaPlayerLayout;
    private View mGsMediaBackgroundLayout;
    private View mGsNeterrLayout;
    private View mGsOrderLayout;
    private TextView mGsOrderTitleTxt;
    private TextView mGsOrderOrgPirceTxt;
    private TextView mGsOrderSalePirceTxt;
    private Button mGsPlayBtn;
    private Button mGsLandBtn;
    
    /**
     * Set when the network check fails or player setup throws; while true, taps on the player area
     * are ignored.
     */
    private boolean isGsNetErr;
    private ProgressBar mGsvideoPregreesBar;
    
    private boolean isPlaying;
    /**
     * True from the start of a seek-bar drag until 2 seconds after it ends; while true,
     * runGsLayout does not hide the controls.
     */
    private boolean isTracking;
    
    private Handler mHandler;
    private boolean isLandscapeMode = false;
    /**
     * Last seek-bar position in milliseconds. It also changes on the once-per-second progress
     * updates, and setGsPlay seeks to it when playback starts.
     */
    private int nSelectSeekBarPlay = 0;
    /**
     * -1 means no page has been chosen yet; setWebWebViewHome skips the web view step for a
     * negative index.
     */
    private int nPageSelectedIndex = -1;
    
    /**
     * Pads each time part to two digits, so 5 becomes "05".
     */
    private DecimalFormat mGSformatTime = new DecimalFormat("00");
    /**
     * Groups thousands for prices, so 12900 becomes "12,900".
     */
    private DecimalFormat mGSformatPrice = new DecimalFormat("#,##0");
    private WebPageLoadedListener mWebPageLoadedListener;
    private boolean isFullScreen = false;
    private JSONObject jsonGsData;
    private String sGsPlayerUrl;
    
    private long lLogStart;
    
    /**
     * Records the current page without going through the go-home path or notifying the listener.
     */
    public void setnPageSelectedIndex(int index)
    {
    	nPageSelectedIndex = index;
    }

    public ServiceWebFragment() {
    }

    /**
     * The handler is built with this fragment as its callback, on the calling thread's looper, so
     * messages and posted runnables run there. Code elsewhere casts the context to
     * BaseFragmentActivity and WebServiceActivity, so it has to be an instance of both.
     */
    public ServiceWebFragment(Context context, ArrayList<AppServiceListResponse.Data> datas, ServiceWebActionListener actionListener, WebPageLoadedListener pageLoadedListener) {
    	mContext = context;
    	ArrayList<AppServiceListResponse.Data> arrL = new ArrayList<AppServiceListResponse.Data>();
    	for(AppServiceListResponse.Data data : datas)
    	{
    		arrL.add(data);
    	}
        mDatas = arrL;
        mServiceWebActionListener = actionListener;
        mWebPageLoadedListener = pageLoadedListener;
        mHandler = new Handler(this);
        nPageSelectedIndex = -1;
    }
    
    @Override
    public void onResume() {
    	LogUtils.LOGD(LOG_TAG, "onResume");
    	super.onResume();
    }
    
    @Override
    public void onPause(){
        LogUtils.LOGD(LOG_TAG, "onPause");
        super.onPause();
        // Runs after the superclass pause and acts on the page recorded as selected.
        setWebViewOnpause(nPageSelectedIndex);
    }
    
    @Override
    public void onDestroy(){
        LogUtils.LOGD(LOG_TAG, "onDestroy");
        // removeGsData runs before mHandler and mGsVideoView are nulled, so the pending handler
        // callbacks are removed and the video is rewound and paused. The layouts are hidden
        // and the seek bar, play button and time text are reset.
        super.onDestroy();
        if(mSlidingTabLayout != null)
        {
            mSlidingTabLayout.removeAllViews();
            mSlidingTabLayout = null;
        }
        
        if(mViewPager != null)
        {
            mViewPager.removeAllViews();
            mViewPager = null;
        }
        
        if(mTabs != null)
        {
            mTabs.clear();
            mTabs = null;
        }
        
        // Destroys each web view still held by the adapter; slots already emptied by destroyItem
        // are null and skipped.
        if(mServicePagerFragmentAdapter != null)
        {
            for(WebView webView : mServicePagerFragmentAdapter.mWebview)
            {
                if(webView != null)
                    webView.destroy();
            }
        }
        mServicePagerFragmentAdapter = null;
        
        if(mDatas != null)
        {
            mDatas.clear();
            mDatas = null;
        }
        
        removeGsData();
        mGsVideoView = null;
        mServiceWebActionListener = null;
        mHandler = null;
        mContext = null;
        isFullScreen = false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // mDatas is null when the no-argument constructor was used, and then mTabs stays empty and
        // the pager has no pages.
        if(mDatas != null)
        {
            for(int i = 0 ; i < mDatas.size() ; i++)
            {
                mTabs.add(new PagerServiceData(mContext, mDatas.get(i)));
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        return inflater.inflate(R.layout.service_web_fragment, container, false);
    }
    
    public ViewPager getViewPager()
    {
        return mViewPager;
    }
    
    public ServicePagerFragmentAdapter getServicePagerFragmentAdapter()
    {
        return mServicePagerFragmentAdapter;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		mGsPlayerLayout = view.findViewById(R.id.gs_player_layout);
		mGsMideaPlayerLayout = view.findViewById(R.id.gs_media_player_layout);
		mGsMediaBackgroundLayout = view.findViewById(R.id.gs_video_view_black);
		mGsNeterrLayout = view.findViewById(R.id.service_fragment_gs_neterr_layout);
		mGsOrderLayout = view.findViewById(R.id.service_fragment_gs_order_layout);
		mGsOrderTitleTxt = (TextView) view.findViewById(R.id.service_fragment_gs_order_title_txt);
		mGsOrderOrgPirceTxt = (TextView) view.findViewById(R.id.service_fragment_gs_order_org_price_txt);
		mGsOrderSalePirceTxt = (TextView) view.findViewById(R.id.service_fragment_gs_order_sale_price_txt);
		mGsvideoPregreesBar = (ProgressBar) view.findViewById(R.id.video_loading_circle);

		// Every video panel starts hidden until handleMessage receives product data.
		mGsOrderLayout.setVisibility(View.GONE);
		mGsMideaPlayerLayout.setVisibility(View.GONE);
		mGsPlayerLayout.setVisibility(View.GONE);
		mGsvideoPregreesBar.setVisibility(View.GONE);
		mGsMediaBackgroundLayout.setVisibility(View.GONE);
		
		mGsPlayBtn = (Button) view.findViewById(R.id.service_fragment_gs_player_btn_play);
		mGsPlayBtn.setOnClickListener(this);

		mGsLandBtn = (Button) view.findViewById(R.id.service_fragment_gs_player_btn_land);
		
		View viewtmp = view.findViewById(R.id.gs_net_err_refrech_layout);
		viewtmp.setOnClickListener(this);

		viewtmp = view.findViewById(R.id.btn_gs_order_call);
		viewtmp.setOnClickListener(this);
		viewtmp = view.findViewById(R.id.btn_gs_order_mob);
		viewtmp.setOnClickListener(this);
		mGsLandBtn.setOnClickListener(this);
		mGsPlayerLayout.setOnClickListener(this);
		mTxtGsPlayerPlayTime = (TextView) view.findViewById(R.id.service_fragment_gs_player_play_time);
		mTxtGsPlayerFullTime = (TextView) view.findViewById(R.id.service_fragment_gs_player_full_time);

        
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The adapter is built only here, after onCreate has filled mTabs, because it sizes its
        // web view array from mTabs once, in its constructor.
        if(mViewPager != null)
        {
            mServicePagerFragmentAdapter = new ServicePagerFragmentAdapter();
            
            mViewPager.setAdapter(mServicePagerFragmentAdapter);
            mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setViewPager(mViewPager);
            // The tab strip reports tab actions as codes: a go-home code reloads or switches
            // pages, a select code notifies and recolors, and other codes are ignored.
            mSlidingTabLayout.setServiceWebFragmentListener(new ServiceWebFragmentListener() {
                @Override
                public void onAction(int what, int arg1) {
                    switch(what)
                    {
                    case ServiceWebFragmentListener.WHAT_PAGE_GO_HOME : 
                        onPageGoHome(arg1);
                        break;
                    case ServiceWebFragmentListener.WHAT_PAGE_SELECT : 
                        onPageSelected(arg1);
                        break;
                    }
                }
            });
            // Each tab's colors come from its PagerServiceData, so a missing color string falls
            // back to that class's defaults.
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                
                @Override
                public String getIndicatorColor(int position) {
                    return mTabs.get(position).getIndicatorColor();
                }
                
                @Override
                public String getBackgroundColor(int position) {
                    return mTabs.get(position).getBackgroundColor();
                }
            });
        }
        
        mGsVideoView = (VideoView) view.findViewById(R.id.gs_video_view);
        mGsSeekbar = (SeekBar) view.findViewById(R.id.seekBarDistance);
        mGsSeekbar.setOnSeekBarChangeListener(this);
        // When the video ends, the panel goes back to its stopped state: rewound, with the
        // controls hidden.
        mGsVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				removeGsData();
			}
		});
        
    }
    
    /**
     * Points the video view at sGsPlayerUrl and shows the loading spinner. The rest happens in the
     * prepared callback: scaling, spinner and black-cover listeners, the seek-bar range and the
     * full-time text. Playback itself only starts in setGsPlay.
     */
    private void setGsMediaPlayer()
    {
		LogUtils.LOGD(LOG_TAG, "setGsPlayVideo :" + sGsPlayerUrl);
		try {
			// With no URL, a reset message is queued instead, so handleMessage later hides the
			// whole panel.
			if (sGsPlayerUrl == null || sGsPlayerUrl.equals("")) {
				setGsPlayerData(false, null);
				return;
			}
			mGsVideoView.setVideoURI(Uri.parse(sGsPlayerUrl));
			mGsvideoPregreesBar.setVisibility(View.VISIBLE);
			
			mGsVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
					mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
							// The spinner stays up until buffering reports 100 percent; lower
							// values leave it visible.
							if (percent == 100) {
								mGsvideoPregreesBar.setVisibility(View.GONE);
							}
						}
					});

					mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							// The black cover stays over the video until the first frame renders,
							// so no empty surface shows.
							if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
								// video started
								if (mGsMediaBackgroundLayout != null) {
									mGsMediaBackgroundLayout.setVisibility(View.GONE);
								}
							}
							return false;
						}
					});
					// The seek bar counts seconds: a duration of 95000 ms gives a maximum of 95.
					mGsSeekbar.setMax(mp.getDuration() / 1000);
					mp.seekTo(0);
					
					setGsPlayerTimeText(false);
				}
			});
		} catch (Exception e) {
			LogUtils.LOGE(LOG_TAG, "gs playVideo Exception", e);
			mGsNeterrLayout.setVisibility(View.VISIBLE);
			setGsMideaPlayerAndOrderLyaout(View.GONE);
			removeGsData();
			isGsNetErr = true;
		}
	}

    // <!-- 재생, 전체 플레이 타임 업데이드 -->
    private void setGsPlayerTimeText(boolean bPlayTime)
    {
    		
    		if(mGsVideoView != null)
    		{
		    		if(bPlayTime)
		    		{
		    			if(mTxtGsPlayerPlayTime != null)
		    			{
		    				int nMediaPlayTime = mGsVideoView.getCurrentPosition() / 1000;
			    			if(nMediaPlayTime == 0)
			    			{
			    				mTxtGsPlayerPlayTime.setText("00:00");
			    				
			    				return;
			    			}
			    			
			    			int min = 0;
			    			int sec = 0;
	    		
			    			if(mTxtGsPlayerPlayTime != null)
							{
								if(mGsVideoView.getDuration()/60 > 0)
								{
									sec = nMediaPlayTime / 60;
									min = nMediaPlayTime % 60;
									
				    				mTxtGsPlayerPlayTime.setText((mGSformatTime.format(sec)+":"+mGSformatTime.format(min)));
								}
								else
								{
									min = nMediaPlayTime % 60;
									
				    				mTxtGsPlayerPlayTime.setText((mGSformatTime.format(min)));
								}
							}
		    			}
		    		}
		    		else
		    		{
		    			if(mTxtGsPlayerFullTime != null)
		    			{
			    	    	int nMediaFulleTime = mGsVideoView.getDuration() / 1000;
			    	    	if(nMediaFulleTime == 0)
			    	    	{
			    	    		mTxtGsPlayerFullTime.setText("00:00");
			    	    		return;
			    	    	}
			    	    	
			    	    	int min = 0;
			    	    	int sec = 0;
			    	    	if(mTxtGsPlayerFullTime != null)
							{
								if(mGsVideoView.getDuration()/60 > 0)
								{
									sec = nMediaFulleTime / 60;
									min = nMediaFulleTime % 60;
									mTxtGsPlayerFullTime.setText((mGSformatTime.format(sec) +":"+ mGSformatTime.format(min)));
								}
								else
								{
									sec = nMediaFulleTime / 60;
									min = nMediaFulleTime % 60;
									mTxtGsPlayerFullTime.setText((mGSformatTime.format(sec) +":"+ mGSformatTime.format(min)));
								}
							}
		    			}
		    		}
    		}
    }

    /**
     * Tapping a tab other than the recorded one pauses and reloads the old page's start URL,
     * notifies the listener with the new page's entry and recolors the strip. Tapping the current
     * tab only reloads its start URL. In both cases the new index is recorded at the end.
     */
    public void onPageGoHome(int index)
    {
    		if(nPageSelectedIndex != index)
    		{
    			setWebWebViewHome(nPageSelectedIndex, true);
    			if(mServiceWebActionListener != null)
    			{
    				mServiceWebActionListener.onServiceAction(-1, 0, index, mTabs.get(index).getData());
    			}
    			mSlidingTabLayout.setBackgroundColor(Color.parseColor(mTabs.get(index).getBackgroundColor()));
    		}
    		else
    		{
    			setWebWebViewHome(index, false);
    		}

        nPageSelectedIndex = index;
    }
    
    /**
     * Reloads the page at index with its entry's service action URL, pausing it first when isClear
     * is set. The video panel is reset even when the index is negative or the web view does not
     * exist yet.
     */
    public void setWebWebViewHome(int index , boolean isClear)
    {
    	if(0 <= index)
    	{
	    	if(isClear)
	    	{
				setWebViewOnpause(index);
	    	}
	    	
	    	if(mServicePagerFragmentAdapter.getWebview(index) != null)
			{
	    		mServicePagerFragmentAdapter.getWebview(index).loadUrl((mTabs.get(index).getData().getService_action()));
			}
    	}
    	
    	setGsPlayerData(false, null);
    }
    
    /**
     * Notifies the listener and recolors the strip, but does not change nPageSelectedIndex;
     * callers record it with setnPageSelectedIndex.
     */
    public void onPageSelected(int index)
    {
        if(mServiceWebActionListener != null)
        {
            mServiceWebActionListener.onServiceAction(-1, 0, index, mTabs.get(index).getData());
        }
        
        mSlidingTabLayout.setBackgroundColor(Color.parseColor(mTabs.get(index).getBackgroundColor()));
        
        setGsPlayerData(false, null);
    }
    
    /**
     * Requests audio focus if music is active, pauses the web view on old platform levels, and
     * stops the video when the selected page's tag matches the second entry of
     * WebServiceActivity.SERVICE_MENU_TAG.
     */
    public void setWebViewOnpause(int index)
    {
    	// Falls back to the hosting activity when mContext has been cleared, which onDestroy does.
    	AudioManager am = (AudioManager) (mContext != null ? mContext : getActivity()).getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()){
            // The focus listener ignores every change; the request itself, gain on the music
            // stream, is what asks other playing audio to yield.
            AudioManager.OnAudioFocusChangeListener abc = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {}
            };
             
            am.requestAudioFocus(abc, AudioManager.STREAM_MUSIC , 
                     AudioManager.AUDIOFOCUS_GAIN);
        }
        
        try
        {
			// Only older platform levels pause, stop and reload the web view; newer levels leave
			// it untouched here.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {// 15버전이하 일경우 onPause메소드를 사용
				WebView mWebView = mServicePagerFragmentAdapter.getWebview(index);

				if (mWebView != null) {
					mWebView.onPause();
					mWebView.stopLoading();
					mWebView.reload();
				}
			}
			
            // Uses the recorded page, not the index argument; an index of -1 or any other
            // out-of-range index throws and ends in the catch below, where it is only logged.
            if(TextUtils.equals(mTabs.get(nPageSelectedIndex).getData().getTag(), 
                    WebServiceActivity.SERVICE_MENU_TAG[1]))
            {
                removeGsPlayer();
            }
        }
        catch (Exception e)
        {
            LogUtils.LOGE(LOG_TAG, "setWebViewOnpause WebView  Exception :", e);
        }
    }
    
    /**
     * GS json string data work
     */
    public void setGsPlayerData(boolean isGetData, String sJsonString)
    {
        if(isGetData)// 데이터 셋팅
        {
        	mHandler.sendMessage(mHandler.obtainMessage(200, 1, -1, sJsonString));
        }
        else
        {// 데이터 리젠 
        	mHandler.sendMessage(mHandler.obtainMessage(200, 0, -1, null));
        }
    }
    
    /**
     * Hides the error panel and the controls as well as stopping the player; removeGsPlayer alone
     * leaves the layouts as they are.
     */
    private void removeGsData()
    {
    		LogUtils.LOGD(LOG_TAG, "removeGsData()");
    		mGsNeterrLayout.setVisibility(View.GONE);
		setGsMideaPlayerAndOrderLyaout(View.GONE);
		removeGsPlayer();
    }
    
    /**
     * Cancels the progress, auto-hide and orientation callbacks, rewinds and pauses the video and
     * covers it in black. It then resets the seek bar, play icon and both time texts and clears
     * isPlaying.
     */
    private void removeGsPlayer()
    {
		if (mHandler != null) {
			mHandler.removeCallbacks(runnable);
			mHandler.removeCallbacks(runGsLayout);
			mHandler.removeCallbacks(runOrientationSenser);
		}

		if (mGsVideoView != null) {
			mGsVideoView.seekTo(0);
			if (mGsVideoView.isPlaying()) {
				mGsVideoView.pause();
			}
		}
		
		if(mGsMediaBackgroundLayout != null)
		{
			mGsMediaBackgroundLayout.setVisibility(View.VISIBLE);
		}
		
		if (mGsSeekbar != null)
			mGsSeekbar.setProgress(0);
		if (mGsPlayBtn != null)
			mGsPlayBtn.setBackgroundResource(R.drawable.btn_gs_play);
		// Both texts are rewritten from the video view after the rewind, so position and duration
		// show their current values.
		setGsPlayerTimeText(true);
		setGsPlayerTimeText(false);

		isPlaying = false;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        LogUtils.LOGD(LOG_TAG, "handleMessage msg:" + msg);
        
		if (msg.what == 200) {
			if (msg.arg1 != 1)
			{
				removeGsData();

				if (mGsPlayerLayout != null) {
					mGsPlayerLayout.setVisibility(View.GONE);
				}

				if (mGsVideoView != null) {
					mGsVideoView.setVisibility(View.GONE);
				}
				isGsNetErr = false;

			} else {
				try {
					// The network check needs mContext to be a WebServiceActivity; a null context
					// takes the error branch.
					if (mContext != null && ((WebServiceActivity) mContext).isNetworkAvailable()) {
						isGsNetErr = false;
						if (mGsNeterrLayout != null) {
							mGsNeterrLayout.setVisibility(View.GONE);
						}

						// The previous product object is dropped before parsing, so a parse
						// failure leaves jsonGsData null.
						if (jsonGsData != null) {
							jsonGsData = null;
						}

						jsonGsData = new JSONObject((String) msg.obj);
						LogUtils.LOGD(LOG_TAG, "jsonGsData :" + jsonGsData.toString());

						// The product texts are cleared before parsing, so a JSONException leaves
						// them empty instead of showing the previous product.
						if (mGsOrderTitleTxt != null)
							mGsOrderTitleTxt.setText("");
						if (mGsOrderOrgPirceTxt != null)
							mGsOrderOrgPirceTxt.setText("");
						if (mGsOrderSalePirceTxt != null)
							mGsOrderSalePirceTxt.setText("");

						if (jsonGsData != null) {
							// A missing or null streaming_url becomes an empty string, which
							// setGsMediaPlayer turns into a reset message.
							sGsPlayerUrl = jsonGsData.isNull("streaming_url") ? "" : jsonGsData.getString("streaming_url");
							mGsOrderTitleTxt
									.setText((jsonGsData.isNull("item_title") ? "" : jsonGsData.getString("item_title")));
							mGsOrderOrgPirceTxt
									.setText((jsonGsData.isNull("basic_prc") ? "" : mGSformatPrice.format(jsonGsData
											.getInt("basic_prc")) + "원"));// 일반가격
							// The original price is struck through so it reads as the price before
							// the discount.
							mGsOrderOrgPirceTxt.setPaintFlags(mGsOrderOrgPirceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 줄

							mGsOrderSalePirceTxt
									.setText((jsonGsData.isNull("discount_prc") ? "" : mGSformatPrice.format(jsonGsData
											.getInt("discount_prc")) + "원"));// 세일가격
						}

						if (mGsPlayerLayout != null) {
							mGsPlayerLayout.setVisibility(View.VISIBLE);
							mGsMideaPlayerLayout.setVisibility(View.VISIBLE);
							mGsPlayerLayout.setClickable(true);

							if (mGsVideoView != null) {
								mGsVideoView.setVisibility(View.VISIBLE);
							}
						}

						setGsMediaPlayer();
					} else {
						mGsPlayerLayout.setVisibility(View.VISIBLE);
						mGsMideaPlayerLayout.setVisibility(View.GONE);
						mGsNeterrLayout.setVisibility(View.VISIBLE);
						removeGsPlayer();
						mGsPlayerLayout.setClickable(false);
						isGsNetErr = true;
					}
				} catch (JSONException e) {
					// Parse failures are only logged; the panel's visibility is left as it was
					// before the message.
					LogUtils.LOGE(LOG_TAG, "jsonGsData Exception", e);
				}
			}
		}
        
        return false;
    }
    
    public SlidingTabLayout getSlidingTabLayout()
    {
        return mSlidingTabLayout;
    }
    
    /**
     * Landscape fills the screen with the player, hides the tab strip and pager, and shows the
     * order buttons only when the controls are visible. Portrait restores a 207 dp player above
     * the pages and hides the order buttons. Both modes lock the orientation and return it to the
     * sensor after 2 seconds.
     */
    public void setLandcapeLayout(boolean isLandcape, boolean isReverse)
    {
        LogUtils.LOGD(LOG_TAG, "setLandcapeLayout isLand :"+isLandcape+",isReverse: "+isReverse);
        
        isLandscapeMode = isLandcape;
        
        if(isLandscapeMode)
        {
            mGsLandBtn.setBackgroundResource(R.drawable.btn_gs_port);
            
			((BaseFragmentActivity) mContext)
					.setRequestedOrientation(isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
							: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			// Any earlier pending release is cancelled first, so the lock always lasts a full 2
			// seconds from the latest switch.
			mHandler.removeCallbacks(runOrientationSenser);
			mHandler.postDelayed(runOrientationSenser, 2000);
            
            mGsPlayerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            
            mSlidingTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            
            if(mGsMideaPlayerLayout.getVisibility() == View.VISIBLE)
            {
            	mGsOrderLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            mGsLandBtn.setBackgroundResource(R.drawable.btn_gs_land);
            ((BaseFragmentActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            
			mHandler.removeCallbacks(runOrientationSenser);
			mHandler.postDelayed(runOrientationSenser, 2000);
			
            // 207 dp is converted to pixels with the display density, so the portrait player has
            // the same physical height on every screen.
            mGsPlayerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 207, mContext.getResources().getDisplayMetrics())));
            
            mSlidingTabLayout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mGsOrderLayout.setVisibility(View.GONE);
        }
    }
    
	/**
	 * isPause true pauses and stops the progress and auto-hide callbacks. Otherwise playback
	 * starts, seeks to the last seek-bar position and begins once-per-second progress updates.
	 * Each call first hands orientation back to the sensor.
	 */
	private void setGsPlay(boolean isPause, boolean isRunNetThread) {
		LogUtils.LOGD(LOG_TAG, "setGsPlay :" + isPause);
		((BaseFragmentActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		if (isPause) {
			if (mGsVideoView != null) {
				if (mGsVideoView.isPlaying()) {
					mGsVideoView.pause();
				}
			}

			if (mHandler != null) {
				mHandler.removeCallbacks(runnable);
				mHandler.removeCallbacks(runGsLayout);
			}
			mGsPlayBtn.setBackgroundResource(R.drawable.btn_gs_play);
			isPlaying = false;
		} else {// <!-- 재생 -->
			// A null URL means no product has been loaded, and then play does nothing; an empty
			// URL still reaches start.
			if (sGsPlayerUrl != null) {
				if (mGsVideoView != null) {
					// While the "gs_use_net_alram" preference is false, the first play shows a
					// data-use dialog whose callback plays again with isRunNetThread false, so the
					// dialog is not shown twice.
					if (isRunNetThread && !SharedPref.getBoolean(mContext, "gs_use_net_alram", false)) {
						new GsNetUseAlramDialog(mContext, new ServiceWebFragmentListener() {
							@Override
							public void onAction(int what, int arg1) {
								setGsPlay(false, false);
							}
						}).show();
						return;
					}

					mGsVideoView.start();
					mHandler.postDelayed(runnable, 1000);
					// Resumes from the position the seek bar last held, in milliseconds; 0 plays
					// from the current position.
					if (nSelectSeekBarPlay > 0) {
						mGsVideoView.seekTo(nSelectSeekBarPlay);
					}
				}

				mGsPlayBtn.setBackgroundResource(R.drawable.btn_gs_pause);
				setGsMideaPlayerAndOrderLyaout(View.GONE);

				isPlaying = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The play button toggles, because isPlaying selects pause when true and play when false.
		if (v.getId() == R.id.service_fragment_gs_player_btn_play) {
			// <!-- 동영상 재상 -->
			setGsPlay(isPlaying, true);
		} else if (v.getId() == R.id.service_fragment_gs_player_btn_land) {
			// <!-- 가로보기 -->
			setLandcapeLayout(!isLandscapeMode, false);
		} else if (v.getId() == R.id.gs_player_layout) {// <!-- 동영상 재생 layout -->
			if (isGsNetErr)
				return;

			// A tap on the video shows the controls for 2 seconds and then runGsLayout hides them
			// if still playing; a tap while they are visible hides them at once.
			if (mGsMideaPlayerLayout.getVisibility() != View.VISIBLE) {
				mHandler.removeCallbacks(runGsLayout);
				setGsMideaPlayerAndOrderLyaout(View.VISIBLE);
				mHandler.postDelayed(runGsLayout, 2000);
			} else {
				setGsMideaPlayerAndOrderLyaout(View.GONE);
			}
		} else if (v.getId() == R.id.gs_net_err_refrech_layout) {// <!-- gs 네트워크 재시도 -->
			// A retry resends the last parsed product JSON; if none has been parsed yet, the tap
			// does nothing.
			if (jsonGsData != null)
				setGsPlayerData(true, jsonGsData.toString());
		} else if (v.getId() == R.id.btn_gs_order_call) {
			setGsOrderCall();
		} else if (v.getId() == R.id.btn_gs_order_mob) {
			setGsOrderMobile();
		}
	}
    
    /**
     * Opens the order dialog in call mode with the current product JSON, which is null until a
     * product has been parsed.
     */
    public void setGsOrderCall()
    {
        ServiceOrerSelectDialog dialog = new ServiceOrerSelectDialog(mContext);
        dialog.setOrderMode(ServiceOrerSelectDialog.ORDER_MODE.GS_CALL,jsonGsData);
        dialog.show();
    }

    /**
     * Same as setGsOrderCall but in mobile-order mode.
     */
    public void setGsOrderMobile()
    {
        ServiceOrerSelectDialog dialog = new ServiceOrerSelectDialog(mContext);
        dialog.setOrderMode(ServiceOrerSelectDialog.ORDER_MODE.GS_MOBILE,jsonGsData);
        dialog.show();
    }
    

    /**
     * Wraps one service entry with the two colors taken from its color string.
     */
    public class PagerServiceData{
    	
    	private Context mContext;
        private AppServiceListResponse.Data mData;
        // root|sub color pair
        private String[] colors;
        private PagerServiceData(Context context, AppServiceListResponse.Data data)
        {
        	mContext = context;
            mData = data;
            if(mData != null && mData.getColor() != null && !TextUtils.isEmpty(mData.getColor()))
            {
            	// The pattern "[|]" matches a literal pipe, since a bare | means alternation in a
            	// regex. For example "#FF0000|#000000" gives indicator "#FF0000" and background
            	// "#000000".
            	colors = mData.getColor().split("[|]");
            }
        }
        
        private AppServiceListResponse.Data getData()
        {
            return mData;
        }
        
        public String getIndicatorColor()
        {
        	// Without a color string the indicator uses a fixed default, and a string with no pipe
        	// also leaves the background at its default.
        	return colors != null && colors.length > 0 ? colors[0] : "#B159CA";
        }
        
        public String getBackgroundColor()
        {
        	return colors != null && colors.length > 1 ? colors[1] : "#28292b";
        }
    }
    
    /**
     * Action codes: go-home and select come from the tab strip, and the data-use dialog calls back
     * through the same interface.
     */
    public interface ServiceWebFragmentListener{
        int WHAT_PAGE_GO_HOME = 200;
        int WHAT_PAGE_SELECT = 300;
        int BUTTON_OK = 0;
        int WHAT_GS_POPUP = 100;
        public void onAction(int what, int arg1);
    }
    
    /**
     * Handed to every page's web view setup through WebViewUtil.initDefaultWebView.
     */
    public interface WebPageLoadedListener{
        public void setLoaded(String sUrl);
    }

    /**
     * Builds one web view page per tab and keeps the web views by position so the fragment can
     * reload, pause and destroy them.
     */
    public class ServicePagerFragmentAdapter extends PagerAdapter{
        
        private WebView[] mWebview;
        
        private ServicePagerFragmentAdapter()
        {
        	// The array size is fixed to the tab count at construction; tabs added later have no
        	// slot.
        	mWebview = new WebView[mTabs.size()];
        }
        
        public WebView getWebview(int index)
        {
        	// Returns null for a page that has not been instantiated yet, and throws for an index
        	// outside the tab count, including -1. A slot is emptied when destroyItem removes
        	// the page from the pager.
        	if(mWebview != null)
        		return mWebview[index];
        	else
        		return null;
        }
        
        @Override
        public int getCount() {
            return mTabs.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getData().getTitle();
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added to the pager at index 0 below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.pager_item, null);
            mWebview[position] = (WebView) view.findViewById(R.id.service_webview);
            

            
            WebViewUtil.initDefaultWebView((BaseFragmentActivity)mContext, mWebview[position] , null, view.findViewById(R.id.loading_webview), null, mWebPageLoadedListener);
            WebViewUtil.initDefaultWebviewSettings(mWebview[position]);
            
        	// Entries without a service action URL load a bundled error page instead.
        	if(mTabs.get(position).getData().getService_action() != null)
        	{
        		mWebview[position].loadUrl(mTabs.get(position).getData().getService_action());
        	}
        	else
        	{
        		mWebview[position].loadUrl("file:///android_asset/server_error.html");
        	}
        	
            ((ViewPager) container).addView(view, 0);
            
            return view;
        }
        
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
            WebView webView = (WebView) ((View) object).findViewById(R.id.service_webview);
            if (webView != null) {
                if (mWebview[position] == webView)
                    mWebview[position] = null;
                webView.destroy();
            }
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is identified by its root view, which instantiateItem returns as the page
            // object.
            return (view == object);
        }
        
    }
        
    /**
     * Shows or hides the controls; the order buttons follow only in landscape and stay hidden in
     * portrait whatever is passed.
     */
    private void setGsMideaPlayerAndOrderLyaout(int visibility)
    {
    		if(mGsMideaPlayerLayout != null)
    		{
    			mGsMideaPlayerLayout.setVisibility(visibility);
    		}
    		
    		if(mGsOrderLayout != null)
    		{
    			mGsOrderLayout.setVisibility(!isLandscapeMode ? View.GONE : visibility);
    		}
    }
    
    /**
     * Posted 2 seconds after a forced orientation change so that device rotation decides the
     * orientation again.
     */
    private Runnable runOrientationSenser = new Runnable() {
		
		@Override
		public void run() {
			((BaseFragmentActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			
		}
	};
    
    /**
     * Auto-hides the controls only when playback is running and no seek-bar drag is active.
     */
    private Runnable runGsLayout = new Runnable() {
		
		@Override
		public void run() {
			if(!isTracking && mGsVideoView != null && mGsVideoView.isPlaying())
			{
				setGsMideaPlayerAndOrderLyaout(View.GONE);
			}
		}
	};

	/**
	 * Progress tick, rescheduled every second while the network is up. If the network is down, it
	 * shows the error view, stops the player and does not reschedule itself.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// Requires mContext to be a WebServiceActivity.
			if (!((WebServiceActivity) mContext).isNetworkAvailable()) {
				if (mGsNeterrLayout != null) {
					mGsNeterrLayout.setVisibility(View.VISIBLE);
				}

				if (mGsVideoView != null) {
					mGsVideoView.setVisibility(View.GONE);
				}

				removeGsPlayer();
				isGsNetErr = true;
			} else {

				if (mGsVideoView != null) {

					// Progress is set in seconds to match the seek-bar range from the prepared
					// callback.
					mGsSeekbar.setProgress(mGsVideoView.getCurrentPosition() / 1000);

					// 타임 텍스트 셋팅
					setGsPlayerTimeText(true);

					// Also removes the black cover once playback is running, in case the
					// render-start callback did not hide it.
					if (mGsMediaBackgroundLayout != null && mGsMediaBackgroundLayout.getVisibility() == View.VISIBLE && mGsVideoView.isPlaying()) {
						mGsMediaBackgroundLayout.setVisibility(View.GONE);
					}
				}

				mHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mGsVideoView != null && fromUser) {
			mGsVideoView.seekTo((progress * 1000));
			setGsPlayerTimeText(true);
		}
		nSelectSeekBarPlay = progress * 1000;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		isTracking = true;
		setGsMideaPlayerAndOrderLyaout(View.VISIBLE);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Controls stay 2 seconds after the drag ends, then hide only if the video is playing, and
		// tracking ends at that point.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mGsVideoView != null && mGsVideoView.isPlaying())
				{
					setGsMideaPlayerAndOrderLyaout(View.GONE);
				}
				
				isTracking = false;
			}
		}, 2000);
	}
	
	/**
	 * Returns the last parsed product JSON, or null before any product has been parsed or after a
	 * parse failure.
	 */
	public JSONObject getJsonGsData()
	{
		return jsonGsData;
	}
}
