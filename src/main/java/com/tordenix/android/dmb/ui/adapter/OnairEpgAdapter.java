/*
 * Builds the rows of a channel list, one per channel stored in the content provider. Each row
 * shows the channel logo, a live thumbnail, the current program's title and time span, the next
 * program's title and a progress bar, all taken from the application-wide EPG. load() runs
 * EpgFilter to rebuild mChannelHelpers; getView() then draws each ChannelHelper into a recycled
 * ViewHolder and highlights the row whose sync ID matches the selection from onChannelChanged(). A
 * click reads the row's DMBChannel back from the view tag and switches channels through DMBHelper,
 * unless the player is recording.
 */
package com.tordenix.android.dmb.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.ChannelLiveThumbnailManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.listener.MenuLayoutVisibilityChangeListener;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.Channels;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Epg;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.core.model.Programs;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.ui.widget.PortraitMenuLayout;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;

/**
 * 현재 방송 채널별 현재 편성표 Adapter
 * 
 * ClassName: OnairEpgAdapter
 */
public class OnairEpgAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, MenuLayoutVisibilityChangeListener {
    /** LOG TAG */
    private static final String TAG = LogUtils.makeLogTag(OnairEpgAdapter.class);
    
    /**
     * Set only when the context is a DMBActivity, together with mDMBHelper and
     * mChannelImageManager; otherwise all three stay null.
     */
    private	DMBActivity	activity;
    
    /** 콘텍스트 */
    private Context mContext;
    
    /** 기본 XML 레이아웃을 구하기 위한 변수 */
    private LayoutInflater mLayoutInflater;
    
    /** 선택된 채널정보 */
    private String selectedChannelSyncID;
    
    protected ChannelImageManager2	mChannelImageManager;
    
    protected DMBChannel	mWatchLiveDMBChannel;
    
    /**
     * Row background colors, read once in the constructor; bgSelected marks the program panel of
     * the selected channel.
     */
    private final int bg;
    private final int bgSelected;
    
    /** 채널별 이미지 로딩 처리 담당자 */
    private ChannelLiveThumbnailManager mChannelLiveThumbnailManager;

	private PortraitMenuLayout mPortraitMenuLayout;

	/**
	 * One entry per channel row, in the order the channel query returns them; cleared and refilled
	 * by load(), so the list is empty until load() has run.
	 */
	private ArrayList<ChannelHelper> mChannelHelpers = new ArrayList<ChannelHelper>();
	
	private	DMBHelper	mDMBHelper;
    
    /**
     * 생성자
     * @param context Context
     */
    public OnairEpgAdapter(Context context, PortraitMenuLayout menuLayout) {
    	this(context, menuLayout, null);
    }
    
    /**
     * 생성자
     * @param context Context
     */
    public OnairEpgAdapter(Context context, PortraitMenuLayout menuLayout, ChannelLiveThumbnailManager liveThumbnailManager) {
        mContext = context;
        mPortraitMenuLayout = menuLayout;
        
        if (mPortraitMenuLayout != null) {
        	// Registers this adapter so onChannelListShow() is called when the menu layout shows
        	// the channel list.
        	mPortraitMenuLayout.addMenuLayoutVisibilityChangeListener(this);
        }
        
        mChannelLiveThumbnailManager = liveThumbnailManager;
        
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (mContext instanceof DMBActivity) {
        	activity = (DMBActivity)mContext;
        	mDMBHelper = ((DMBActivity)mContext).getDMBHelper();
        	mChannelImageManager = activity.getChannelImageManager();
        }
        
        bg = mContext.getResources().getColor(R.color.list_onair_program_bg);
        bgSelected = mContext.getResources().getColor(R.color.list_onair_program_selected_bg);
        
    }
    
    /**
     * Clears the cached live thumbnails and redraws, so the next getView() pass loads them again;
     * does nothing without a thumbnail manager.
     */
    public void onTabChanged(int tabIndex) {
        if (mChannelLiveThumbnailManager != null) {
            mChannelLiveThumbnailManager.clearCache();
            notifyDataSetChanged();
        }
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
    	return mChannelHelpers.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
    	return mChannelHelpers.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are found by position, not by id.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	View view = convertView;
    	
    	if (view == null) {
    		view = mLayoutInflater.inflate(R.layout.onair_epg_list_item, null);
    		ViewHolder vh = new ViewHolder();
    		vh.logo_layout = (RelativeLayout) view.findViewById(R.id.epg_ch_logo_layout);
    		vh.logo = (ImageView) view.findViewById(R.id.epg_ch_logo);
    		vh.thumb = (ImageView) view.findViewById(R.id.epg_ch_thumb);
    		vh.title = (TextView) view.findViewById(R.id.epg_ch_title);
    		vh.time = (TextView) view.findViewById(R.id.epg_ch_time);
    		vh.progressBar = (ProgressBar) view.findViewById(R.id.program_progress);
    		vh.nextTitle = (TextView) view.findViewById(R.id.epg_ch_next_title);
    		vh.nextText = (TextView) view.findViewById(R.id.epg_ch_next);
    		vh.programView = view.findViewById(R.id.epg_program_panel);
    		
    		view.setTag(vh);
    	}
    	
    	// The tag is set when the row is inflated, so recycled views already carry a holder.
    	ViewHolder vh = (ViewHolder)view.getTag();
    	
    	ChannelHelper channelHelper = mChannelHelpers.get(position);
    	
		// Kept on the holder so onItemClick() can recover the channel from the clicked row's tag.
		vh.dmbChannel = channelHelper.dmbChannel;
		
		mChannelImageManager.selected(mContext, vh.logo, channelHelper.dmbChannel.getSyncId());
		
			SmartDMBApplication smartDMBApplication = (SmartDMBApplication)mContext.getApplicationContext();
			Channels localChannels = smartDMBApplication.getChannels();
				
			// Clears the image first so a recycled row does not keep showing the previous
			// channel's thumbnail while the new one loads.
			vh.thumb.setImageBitmap(null);
			
			if(channelHelper.dmbChannel.isRadio()) {
				if(mChannelLiveThumbnailManager != null) {
					mChannelLiveThumbnailManager.setLoadingImageByRes(R.drawable.ic_view_channel_radio);
					mChannelLiveThumbnailManager.loadImage(R.drawable.ic_view_channel_radio, vh.thumb);
				}
			} else {
				if (mChannelLiveThumbnailManager != null) {
					Channel localChannel =localChannels.findBySyncID(channelHelper.dmbChannel.getSyncId());
					String strUrl = localChannel.getThumnailUrl();
					// A missing or empty thumbnail URL falls back to the generic TV drawable,
					// which is also the placeholder shown while a URL loads.
					if(strUrl != null && TextUtils.isEmpty(strUrl) == false) {
						mChannelLiveThumbnailManager.setLoadingImageByRes(R.drawable.ic_view_channel_tv);
						mChannelLiveThumbnailManager.loadImage(strUrl, vh.thumb);
					} else {
						mChannelLiveThumbnailManager.setLoadingImageByRes(R.drawable.ic_view_channel_tv);
						mChannelLiveThumbnailManager.loadImage(R.drawable.ic_view_channel_tv, vh.thumb);
					}
				}
			}
		
		vh.title.setText(channelHelper.getProgramTitle());
		vh.time.setText(channelHelper.getTime());
		
		String nextTitle = channelHelper.getNextProgramTitle();
		
		// When there is no next program, or its title is empty, the row shows the
		// program_info_rating string instead.
		if (nextTitle == null || (nextTitle != null && TextUtils.isEmpty(nextTitle))) {
			nextTitle = mContext.getString(R.string.program_info_rating);
		}
		
		vh.nextTitle.setText(nextTitle);
		
		// Only the row whose sync ID equals the one from onChannelChanged() gets the "on" logo
		// background and bgSelected; all other rows are reset, because recycled views keep old
		// backgrounds.
		if (selectedChannelSyncID != null && selectedChannelSyncID.equals(channelHelper.dmbChannel.getSyncId())) {
			vh.logo_layout.setBackgroundResource(R.drawable.view_channel_on);
			vh.programView.setBackgroundColor(bgSelected);
		} else {
			vh.logo_layout.setBackgroundColor(mContext.getResources().getColor(R.color.list_onair_channel_logo_bg));
			vh.programView.setBackgroundColor(bg);
		}
		
		// The current time is read on every draw, so the bar advances each time the list is
		// redrawn.
		updateProgressBar(vh.progressBar, DateUtils.getCurrentDatetime(), channelHelper.getProgram());
		
    	return view;
    }
    
    /**
	 * Progressbar 값 계산 후 설정
	 * @param progressBar
	 * @param nowDate
	 * @param p
	 */
	private void updateProgressBar(ProgressBar progressBar, String nowDate,
			Program p) {
		// With no current program, the bar is reset to zero.
		if (p != null) {
			// The bar's range is the program's D value and its position is D minus the time left
			// until end time E, i.e. the part already elapsed. For example, with D = 60 and
			// findDifference giving 20, the bar is set to 40 of 60.
			int max = Integer.valueOf(p.getD());
			int progress = DateUtils.findDifference(nowDate, p.getE());
			/**
			 * 진행값을 "0"으로 초기화한 후 설정
			 */
			progressBar.setProgress(0);
			progressBar.setMax(max);
			progressBar.setProgress(max - progress);
		} else {
			progressBar.setProgress(0);
		}
	}
    
    /**
     * Stores the selected channel and redraws so the highlight moves to that row; setChannel()
     * also uses this value to skip re-selecting the current channel.
     */
    public void onChannelChanged(String channelSyncId) {
    	selectedChannelSyncID = channelSyncId;
        notifyDataSetChanged();
    }
    
    public void load() {
    	// Saves the activity's last-watched channel before the rows are rebuilt from the EPG.
    	mWatchLiveDMBChannel = activity.getLastWatchChannel();
    	new EpgFilter().filter();
    	notifyDataSetChanged();
    }
    
    /**
     * Holds one channel and at most two programs taken from the EPG: index 0 is the program airing
     * now and index 1 the one after it. Each getter returns null when its entry is missing.
     */
    class ChannelHelper {
    	public DMBChannel dmbChannel;
    	public ArrayList<Program> programs = new ArrayList<Program>(2);
    	
    	public void add(Program program) {
    		programs.add(program);
    	}
    	
    	public String getProgramTitle() {
    		return programs.size() > 0 ? programs.get(0).getT() : null;
    	}
    	
    	public String getNextProgramTitle() {
    		return programs.size() > 1 ? programs.get(1).getT() : null;
    	}
    	
    	public String getStartTime() {
    		return programs.size() > 0 ? programs.get(0).getStartTime() : null;
    	}
    	
    	public Program getProgram() {
    		return programs.size() > 0 ? programs.get(0) : null;
    	}
    	
    	public String getEndTime() {
    		return programs.size() > 0 ? programs.get(0).getEndTime() : null;
    	}
    	
    	public String getTime() {
    		// Gives "start ~ end" of the current program, or null when there is no current
    		// program.
    		return getStartTime() != null && getEndTime() != null ? getStartTime() + " ~ " + getEndTime() : null;
    	}
    	
    	public String getNextStartTime() {
    		return programs.size() > 1 ? programs.get(1).getStartTime() : null;
    	}
    	
    	public String getNextEndTime() {
    		return programs.size() > 1 ? programs.get(1).getEndTime() : null;
    	}
    	
    	public String getNextTime() {
    		return getNextStartTime() + " ~ " + getNextEndTime();
    	}
    }
    
    class EpgFilter {
    	public void filter() {
    		// The list is cleared first, so a missing EPG or channel list leaves the adapter with
    		// no rows rather than stale ones.
    		mChannelHelpers.clear();
    		
    		Epg epg = ((SmartDMBApplication)mContext.getApplicationContext()).getEpg();
    		
    		if (epg == null || epg.getChs() == null) {
    			return;
    		}
    		
    		String nowDate = DateUtils.getCurrentDatetime();    		
    		ArrayList<DMBChannel> dmbChannels = DMBTables.DMBChannelQuery.getChannels(mContext.getContentResolver());
    		
    		if (dmbChannels != null) {
    			// Every stored channel gets a row even when the EPG has no programs for it; such
    			// rows show no titles and an empty bar.
    			for (DMBChannel channel : dmbChannels) {
    				ChannelHelper channelHelper = new ChannelHelper();
    				channelHelper.dmbChannel = channel;
    				
    				filter(channelHelper, nowDate, epg.getPrograms(channel.getSyncId()));
    				
    				mChannelHelpers.add(channelHelper);
    			}
    		}
    	}
    	
    	public void filter(ChannelHelper channelHelper, String nowDate, Programs programs) {
    		if (programs != null) {
    			// A negative index means no program covers nowDate, and the helper is left empty.
    			int index = programs.findIndexByDatetime(nowDate);
    			
    			if (index > -1) {
    				Program p = programs.getP().get(index);
    				
    				// Copies the channel code from the program list onto the current program.
    				p.setSyncID(programs.getCh());
    				
    				channelHelper.add(p);
    				
    				// The next program is added only if one follows in the list; if the current
    				// one is last (index 4 of 5 programs), the row has no next title.
    				if (programs.getP().size() > index + 1) {
    					channelHelper.add(programs.getP().get(index  + 1));
    				}
    			}
    		}
    	}
    }
    
    /**
     * Caches the row's child views so getView() avoids repeated findViewById calls on recycled
     * rows.
     */
    class ViewHolder {
    	RelativeLayout	logo_layout;
    	ImageView	logo;
    	ImageView	thumb;
    	TextView	title;
    	TextView	time;
    	ProgressBar	progressBar;
    	TextView	nextTitle;
    	TextView	nextText;
    	DMBChannel	dmbChannel;
    	View		programView;
    }
    
    private void setChannel(DMBChannel dmbChannel) {
    	// Nothing happens until a channel has been selected, and clicking the channel that is
    	// already selected does not call setChannel again.
    	if (mDMBHelper != null && selectedChannelSyncID != null && dmbChannel != null) {
    		if (selectedChannelSyncID.equals(dmbChannel.getSyncId()) == false) {
    			mDMBHelper.setChannel(dmbChannel);
    		}
    	}
    	
    }

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		/**** 녹화중 채널변경 방지 ****/
		if(activity instanceof PlayerActivity && ((PlayerActivity) activity).isRecording()){
			// While the player is recording, a click only shows this message and the channel stays
			// unchanged.
			activity.showToast(R.string.msg_record_not_channel);
		} else {
			
			/** 전면광고가 있을시 없애기 **/
			if(activity != null && activity instanceof PlayerActivity){
				((PlayerActivity) activity).hideVideoAds();
				((PlayerActivity) activity).setIsShowingVideoAd(false);
			}
		
			if(v != null) {
				// The holder set in getView() supplies the clicked row's channel.
				ViewHolder viewHolder = (ViewHolder) v.getTag();
				if (viewHolder != null) {
					setChannel(viewHolder.dmbChannel);
				} else {
					LogUtils.LOGE(TAG, "onItemClick() :: viewHolder is Null!");
				}
			} else {
				LogUtils.LOGE(TAG, "onItemClick() :: view is Null!");
			}
		}
	}
	
	@Override
	public void onChannelListShow() {
		// Showing the list clears the thumbnail cache and redraws, so live thumbnails are fetched
		// again each time the list opens.
		if(mChannelLiveThumbnailManager != null) {
			mChannelLiveThumbnailManager.clearCache();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void onChannelListHide() {
	}
    
}
