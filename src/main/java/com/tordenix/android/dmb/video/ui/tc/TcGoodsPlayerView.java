/*
 * A RelativeLayout that plays one TcGoods clip at a time, with a loading spinner and a UI overlay
 * inside its video container. setVideoData posts its work to the given Handler, tears down the
 * previous player and overlay, then builds a new TcGoodsMediaPlayer and TcGoodsUIViewLayout and
 * wires their listeners back into this view. The player's load and error callbacks drive the
 * spinner, one automatic reload and auto-play. Overlay events either toggle playback or are
 * forwarded to the IVideoTCPlayerEventListener, and releaseVideo and onPause undo the setup.
 */
package com.tordenix.android.dmb.video.ui.tc;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.UIHelper;
import com.tordenix.android.dmb.video.R;
import com.tordenix.android.dmb.video.core.TcGoods;
import com.tordenix.android.dmb.video.core.VideoMediaPlayer;
import com.tordenix.android.dmb.video.ui.listener.IVideoEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoTCPlayerEventListener;
import com.tordenix.android.dmb.video.ui.listener.IVideoUIEventLietener;

public class TcGoodsPlayerView extends RelativeLayout 
	implements View.OnClickListener {

    /**
     * Receives overlay button clicks forwarded from onClickButton; when null, those clicks are
     * dropped.
     */
    private IVideoTCPlayerEventListener mVideoTCPlayerEventListener;

	private String TAG = "TcGoodsPlayerView";
	private boolean isLoaded = false;
	/**
	 * Shared by every player listener this view creates, so it limits automatic reloads to one
	 * until a load succeeds or the retry also fails.
	 */
	private boolean mErrorRetried = false;
	private View mRootView;	
	private RelativeLayout mVideoContainer;
	private TcGoodsUIViewLayout mVideoUILayout;
	private TcGoodsMediaPlayer mVideoMedioPlayer;
	private View mLoadingProgress;
	/**
	 * When true, a clip that finishes loading is not auto-played; it is overwritten on each
	 * setVideoData run, including the retry, which sets it false.
	 */
	private boolean isStandby;
	private TcGoods mTcgoods;
	/**
	 * All of setVideoData's work is posted here, so player and overlay setup runs on this
	 * handler's thread in the order of the calls.
	 */
	private Handler mHandler;
	
	/**
	 * Updated in onConfigurationChanged and read by isPortrait.
	 */
	private int mCurrentOrientation;

	public TcGoodsPlayerView(Context context, IVideoTCPlayerEventListener videoTCPlayerEventListener, Handler handler) {
		super(context);
		this.mVideoTCPlayerEventListener = videoTCPlayerEventListener;
		this.mHandler = handler;
		LogUtils.LOGD(TAG, "TCommercePlayerFragment() ");
		init();
	}	
	
	protected void init() {
		LogUtils.LOGD(TAG, "init()");
		// The null check keeps a second init call from inflating another copy; inflating with
		// attachToRoot false and then calling addView attaches the layout exactly once.
		if (mRootView == null) {
			mRootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.fragment_tc_player, this, false);
			this.addView(mRootView);
		}
		
		mVideoContainer = (RelativeLayout) findViewById(R.id.video_container);
		mLoadingProgress = findViewById(R.id.loading_progress);		
		mCurrentOrientation = getResources().getConfiguration().orientation;		
		// This runs the same path as a later rotation; mVideoUILayout is still null here, so it
		// only records the orientation.
		onConfigurationChanged(getResources().getConfiguration());
	}
	
	public void onPause() {
		LogUtils.LOGD(TAG, "onPause() ");
		
		if(mVideoMedioPlayer != null) {
			releaseVideo();
			if(mVideoMedioPlayer.getClipState() == VideoMediaPlayer.State.PLAYING) {
				mVideoMedioPlayer.setClipState(VideoMediaPlayer.State.PAUSED);
			}
		}
		if(mVideoUILayout != null) { // ui버튼 
			mVideoUILayout.visibleBottomMenu(false, null);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtils.LOGD(TAG, "onConfigurationChanged() :" + newConfig);
		super.onConfigurationChanged(newConfig);
		mCurrentOrientation = newConfig.orientation;
		// Any orientation other than portrait, including landscape or undefined, counts as not
		// portrait.
		if(mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
			onConfigurationChangedBtn(true);
		} else {
			onConfigurationChangedBtn(false);
		}
		// The overlay exists only after setVideoData has run, so before that a rotation just
		// updates the stored orientation.
		if(mVideoUILayout != null) {
			mVideoUILayout.onConfigurationChanged(newConfig);
		}
	}
	
	private void onConfigurationChangedBtn(boolean isPortrait) {
		LogUtils.LOGD(TAG, "onConfigurationChangedBtn() :" + isPortrait);
	}
	
	public  boolean isPortrait() {
		return mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	public void setVideoData(final TcGoods tcgoods, final boolean isStandby) {
		LogUtils.LOGD(TAG, "setVideoData() :" + tcgoods + "," + isStandby);		
		// Because the setup is posted, none of the fields have changed yet when this method
		// returns.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				TcGoodsPlayerView.this.isStandby = isStandby;
				TcGoodsPlayerView.this.mTcgoods = tcgoods;
				// A null goods still overwrites the stored goods and standby flag, but it leaves
				// the current player and overlay in place.
				if(TcGoodsPlayerView.this.mTcgoods == null) {
					return;
				}
				visibleLoadingProgress(true);
                                // Tear-down has to come first: releaseVideo clears every view in
                                // mVideoContainer, so running it later would also remove the
                                // overlay added below.
                                releaseVideo();
                                mVideoMedioPlayer = new TcGoodsMediaPlayer(getContext(), mVideoContainer);
                                mVideoMedioPlayer.setListener(new IVideoEventListener() {
		        	@Override
					public void onProgressUpdate(int progress) {
		        		LogUtils.LOGD(TAG, "onProgressUpdate() " + progress);
					}
					@Override
					public void onMediaPlayerEvent(int event) {
					}
					@Override
					public void onLoadingProgress(boolean show) {
		        		LogUtils.LOGD(TAG, "onLoadingProgress() " + show);
						TcGoodsPlayerView.this.visibleLoadingProgress(show);
					}
					@Override
					public void onLoadComplete(int state) {
						TcGoodsPlayerView.this.visibleLoadingProgress(false);
						// A successful load clears the retry flag, so a later error may trigger
						// one reload again.
						mErrorRetried = false;
        				// Example: setVideoData(goods, false) plays on load and shows the bottom
        				// menu, while setVideoData(goods, true) only calls showPlay(false) on the
        				// overlay.
        				if(!TcGoodsPlayerView.this.isStandby) {
    						TcGoodsPlayerView.this.videoPlay();
							TcGoodsPlayerView.this.visibleTcPlayerUiButton(true, tcgoods);	
        				} else {
				            if (TcGoodsPlayerView.this.mVideoUILayout != null) {
				                TcGoodsPlayerView.this.mVideoUILayout.showPlay(false);
				            }
        				}
					}
					@Override
					public void onError(int event) {			
						// Reloads a single time with standby off, so playback starts once the clip loads again.
						// It uses the goods stored at the time of the error.
						if (!mErrorRetried) {
							mErrorRetried = true;
							TcGoodsPlayerView.this.setVideoData(mTcgoods, false);
						} else {
							// The retry failed too; the flag is reset for the next clip and the
							// spinner is hidden without starting playback.
							mErrorRetried = false;
							TcGoodsPlayerView.this.visibleLoadingProgress(false);
						}
					}
					@Override
					public void onEnd() {
					}
				});  
	            // A null CDN URL becomes an empty string rather than being passed through.
	            mVideoMedioPlayer.setContentURL(TcGoodsPlayerView.this.mTcgoods.getCdnUrl() == null ? "" : TcGoodsPlayerView.this.mTcgoods.getCdnUrl());
	            // A new overlay is built for each clip because releaseVideo destroyed and removed
	            // the previous one.
	            mVideoUILayout = new TcGoodsUIViewLayout(getContext(), mHandler);
	            mVideoContainer.addView(mVideoUILayout);
	            // Full width and content height inside the container.
	            mVideoUILayout.setLayoutParams(new RelativeLayout.LayoutParams(
	            		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            mVideoUILayout.setListener(new IVideoUIEventLietener() {	
	            	@Override
	                public void onPlayToggle() {
	                	LogUtils.LOGD(TAG, "onPlayToggle()");
	                	if (mVideoMedioPlayer != null) {
	                		// isPlaying reads the field at tap time, so the toggle acts on
	                		// whichever player is current then.
	                		if (isPlaying()) {
	                			videoPause();
	                		} else {
	                			videoPlay();
	                			if (mVideoUILayout != null) {
	                				// Resuming also brings back the bottom menu with the current
	                				// goods; pausing leaves the menu as it is.
	                				mVideoUILayout.visibleBottomMenu(true, mTcgoods);
	                			}
	                		}
	                	}
	                }   
					@Override
					public void onClickButton(int eventType) {
						LogUtils.LOGD(TAG, "onClickButton() : " + eventType);
						if(mVideoTCPlayerEventListener != null) {
							// This view has no list position to report, so -1 is passed as
							// lastPos.
							mVideoTCPlayerEventListener.onVideoTcClickEvent(eventType, -1);
						}
					}
	            }); 
			}
		});
	}	
	
	public void visibleTcPlayerUiButton(boolean show, TcGoods tcgoods) {
		// A null goods makes the call do nothing, even when hiding.
		if(tcgoods != null) {
			if(mVideoUILayout != null) {
				mVideoUILayout.visibleBottomMenu(show, tcgoods);
			}
		}		
	}
	
	/**
	 * Every step is null-checked, so calling this before any player exists, or twice in a row,
	 * only logs and clears isLoaded.
	 */
	public void releaseVideo() {
	        LogUtils.LOGD(TAG, "releaseVideo");
	        if (mVideoMedioPlayer != null) {
	        	mVideoMedioPlayer.release(true);
	        }
	        // The overlay hides its menu before onDestroy, and removeAllViews then detaches it
	        // together with everything else in the container.
	        if(mVideoUILayout != null) {
	        	mVideoUILayout.visibleBottomMenu(false, null);
	        	mVideoUILayout.onDestroy();
	        } 
	        if(mVideoContainer != null) {
				mVideoContainer.removeAllViews();
	        }
	        isLoaded = false;
	}	
	
	public void visibleLoadingProgress(boolean show) {
		if(mLoadingProgress != null) {
			// GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
			mLoadingProgress.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Returns false before the first player is created.
	 */
	public boolean isPlaying() {
		if (mVideoMedioPlayer != null) {
			return mVideoMedioPlayer.isPlaying();
		} else {
			return false;
		}
	}
	
	@Override
	public void onClick(final View v) {		
	}
	
	/**
	 * Callers reach this only once a player exists: onLoadComplete comes from that player, and
	 * onPlayToggle checks for it.
	 */
	private void videoPlay() {
		// Without a network the call returns silently, so playback does not start and the overlay
		// is not switched to its playing state.
		if(!UIHelper.createInstance(getContext()).isNetworkAvailable()) {
			return;
		}
		mVideoMedioPlayer.play();
		if (mVideoUILayout != null) {
			mVideoUILayout.showPlay(true);
		}			
	}
	
	private void videoPause() {
		// The spinner is hidden first, so pausing during buffering does not leave it showing.
		visibleLoadingProgress(false);
		if(mVideoMedioPlayer != null) {
			mVideoMedioPlayer.pause();
			if(mVideoUILayout != null) {
				mVideoUILayout.showPause();				
			}
		}
	}

	/**
	 * Null until the first setVideoData with non-null goods has run on the handler; after
	 * releaseVideo it still returns the destroyed overlay.
	 */
	public TcGoodsUIViewLayout getmVideoUILayout() {
		return mVideoUILayout;
	}	

}
