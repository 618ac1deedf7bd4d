/*
 * Binds a volume seek bar and a mute icon to a VolumeControl in both directions. User drags on the
 * bar set the volume, and volume changes reported by the control move the bar and switch the
 * icon's image level. Child views are looked up in onFinishInflate. setVolumeControl must come
 * after that, because it uses both children without null checks. Enable and disable notifications
 * from the control turn the bar on and off.
 */
package com.tordenix.android.dmb.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tordenix.android.dmb.core.VolumeControl;
import com.tordenix.android.dmb.ui.R;

public class VolumeControllerLinearLayout extends LinearLayout implements SeekBar.OnSeekBarChangeListener, VolumeControl.VolumeChangeListener {
	private ImageView mMuteImageView;
	private VolumeSeekBar mVolumeSeekBar;	
	
	private Context mContext;
	private VolumeControl mVolumeControl;
	
    public VolumeControllerLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public VolumeControllerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VolumeControllerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
    	mContext = context;
    }
    
    public void setVolumeControl(VolumeControl volumeControl) {
    	mVolumeControl = volumeControl;    	
    	// The bar range becomes 0 to the control's maximum, so progress maps one to one onto
    	// volume steps.
    	mVolumeSeekBar.setMax(mVolumeControl.getMaxVolume());
    	mVolumeControl.addVolumeChangeListener(this);
    	mMuteImageView.setImageLevel(mVolumeControl.getVolume() > 0 ? 1 : 0);
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	
		try {
			mMuteImageView = (ImageView) findViewById(R.id.iv_mute);
			mVolumeSeekBar = (VolumeSeekBar) findViewById(R.id.sb_volume);
			
			if (mVolumeSeekBar != null) {
				mVolumeSeekBar.setOnSeekBarChangeListener(this);
			}
		} catch (Exception e) {
			
		}
    }	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user-driven changes are written back. The setProgress call in volumeChanged arrives
		// with fromUser false, so it does not loop back into setVolume.
		if (fromUser) {
			mVolumeControl.setVolume(progress);
		}		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void volumeChanged(int current) {
		if (mVolumeSeekBar != null) {
			mVolumeSeekBar.setProgress(current);
		}
		
		toggleMute(current);
	}	

	@Override
	public void onMute(boolean isMute) {		
	}
	
	/**
	 * The level encodes audible or silent, e.g. current 0 gives level 0 and current 7 gives level
	 * 1.
	 */
	private void toggleMute(int current) {
		if (mMuteImageView != null) {
			mMuteImageView.setImageLevel(current > 0 ? 1 : 0);
		}
	}
	
	@Override
	public void onVolumeEnabled() {		
		if (mVolumeSeekBar != null) {
			mVolumeSeekBar.setEnabled(true);
		}
	}

	@Override
	public void onVolumeDisabled() {
		if (mVolumeSeekBar != null) {
			mVolumeSeekBar.setEnabled(false);
		}
	}

	@Override
	public void onEarphonePlugged(boolean isPlugged) {
	}
}
