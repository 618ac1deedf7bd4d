/*
 * Acts as the process-wide Application object: it keeps a static reference to itself and starts a
 * background read of channel and zapping data in onCreate. Screens then get cached or freshly
 * parsed models from it. Channels, EPG, zapping and ad/service responses are read with Gson from
 * JSON files in app storage. Channels and the service list fall back to bundled raw resources when
 * the stored copy cannot be used. Zapping campaigns are filtered against the account terms in
 * accounts.json, so every zapping load also reads that file. Cached fields are filled lazily by
 * the getters and overwritten by the load methods.
 */
package com.tordenix.android.dmb.ui;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;
import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordenix.android.dmb.R;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.model.Channel;
import com.tordenix.android.dmb.core.model.Channels;
import com.tordenix.android.dmb.core.model.Epg;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.ZappingCampaign;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.network.model.AdAccountTermsResponse;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.ui.widget.SingletonToast;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.PrefUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SmartDMBApplication extends MultiDexApplication {
	public final static String m_strAppUrl = "dmbdydals";
	private static SmartDMBApplication appInstance;
	
	/**
	 * Values for m_nStat, in the order a progress state moves through them.
	 */
	public static final int PROGRESS_STAT_NOT_START = 1;
	public static final int PROGRESS_STAT_IN = 2;
	public static final int PROGRESS_DONE = 3;
	
	private static final String TAG = makeLogTag(SmartDMBApplication.class);
	public static final String SERVICES_FINENAME = "service.json";
	public static final String ACCOUNT_FINENAME = "accounts.json";
	public static final String PLATFORM_FINENAME = "platforms.json";
	public static final String CHANNELS_FINENAME = "channels.json";
	public static final String EPG_FINENAME = "epg.json";
	public static final String ZAPPING_FILENAME = "zapping.json";
	
	public static final String RECORD_FINENAME = ".record.json";
	
	private FirebaseAnalytics mTracker,	mTrackerTcast;
	
	public boolean isPasswordCheck = false;
	public String CARD_CD = "";
	public String QUOTA = "";

	/**
	 * Written by loadChannels, which runs on a pool thread via loadAll, and read by getters on
	 * other threads; volatile makes that write visible to them.
	 */
	private volatile Channels channels;
	private Epg epg;
	private Zappings mZappings;
	
	private AppServiceListResponse mAppServiceListResponse;
	private AdAccountTermsResponse mAdAccountTermsResponse;
	private AdPlatformListResponse mAdPlatformListResponse;
	
	public long mLastPause;

	/**
	 * Holds one of the PROGRESS_* values; it starts at PROGRESS_STAT_NOT_START and is not changed
	 * anywhere in this class.
	 */
	public int m_nStat = PROGRESS_STAT_NOT_START;


	public static SmartDMBApplication toApplication(Context context) {
		return (SmartDMBApplication) context.getApplicationContext();
	}

	public static SmartDMBApplication getInstance() {
		return appInstance;
	}

	/**
	 * Uses the loaded zapping duration when there is one, otherwise 30 000 ms. The first call may
	 * read zapping.json on the caller's thread through getZappings.
	 */
	public long getBannerTime() {

		if (getZappings() != null) {
			return getZappings().getDurationTimeMillis();
		}

		return BANNER_TIME;

	}

	/**
	 * 30 * 1000 = 30 000 ms, that is, 30 seconds.
	 */
	private final long BANNER_TIME = 30 * 1000;
	public Uri m_uriResult;
	
	private Activity mActiity;
	
	/**
	 * Synchronized so that concurrent first callers share one instance. If getInstance throws, the
	 * error is logged and null is returned.
	 */
	public synchronized FirebaseAnalytics getDefaultTracker() {
        // To enable debug logging use: adb shell setprop log.tag.FirebaseAnalytics DEBUG
		try {
			if (mTracker == null) {
				mTracker = FirebaseAnalytics.getInstance(this);
			}
		} catch (Exception e) {
			LOGE(TAG, "" ,e);
		}
        return mTracker;
    }
	
	public void setActivity(Activity activity) {
		mActiity = activity;
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files right after the base context is attached, before other
		// app classes are loaded.
		MultiDex.install(this);
	}
	
	@Override
	public void onCreate() {
		LOGE(TAG, "onCreate()");
		// Set before SingletonToast.init and loadAll, so code they reach can already use
		// getInstance.
		appInstance = this;

		SingletonToast.init(this);

		super.onCreate();


		mLastPause = 0;

		try {
			// Loads the platform AsyncTask class here on the main thread, so its static
			// initialisation happens on this thread and not on whichever thread touches it first.
			Class.forName("android.os.AsyncTask");
		} catch(ClassNotFoundException e) {
			LOGE(TAG, "" , e);
		}
		
		loadAll();

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		SingletonToast.releaseSingletonToast();
		appInstance = null;
	}
	
	/**
	 * Runs loadChannels, then loadZapping, on the pool executor. loadChannels stores its result in
	 * the channels field. The loadZapping result is not kept, so getZappings still reads the file
	 * on its first call.
	 */
	public void loadAll() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				loadChannels();
				loadZapping();
				return null;
			}
		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
	}
	
	public boolean isMember() {
		// A member type of 2 or more counts as membership. For example, 1 gives false and 3 gives
		// true.
		return PrefUtil.getMemberType(this) >= 2 ? true:false;
	}
	
	/**
	 * Reads through loadChannels only when nothing is cached. That read is file I/O, so a first
	 * call on the main thread blocks it.
	 */
	public Channels getChannels() {
		if(channels == null ) {
			channels = loadChannels();
		}
		
		return channels;
	}
	
	/**
	 * A null listener means no work is started. Otherwise the listener receives the result,
	 * possibly null, from onPostExecute.
	 */
	public void getChannelsWithListener(final ChannelsLoadListener listener) {
		if(listener != null) {
			AsyncTask<Void, Void, Channels> task = new AsyncTask<Void, Void, Channels>() {	
				@Override
				protected Channels doInBackground(Void... args) {
					return getChannels();
				}
				@Override
				protected void onPostExecute(Channels channels) {
					listener.onChannelsLoad(channels);
				}
			};
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
		}
		
	}
	
	public ArrayList<Channel> getChannelList() {
		
		if(channels == null ) {
			channels = loadChannels();
		}
		
		if(channels != null)
			return channels.getChannels();
		else
			return null;
	}
	
	/**
	 * Matches names exactly with equals. If nothing matches, it returns null rather than an empty
	 * list. For example, two channels named "A" and one named "B" give a two-element list for "A".
	 */
	public ArrayList<Channel> getChannelListByName(String ch_name) {
		
		ArrayList<Channel> channel = getChannelList();
		ArrayList<Channel> temp = new ArrayList<Channel>();
		
		for(Channel ch : channel) {
			if(ch.getChName().equals(ch_name))
				temp.add(ch);
		}
		
		if(temp.size() <= 0)
			temp = null;
		
		return temp;
		
	}
	
	/**
	 * Maps each channel group to the names in it, in file order and with any duplicates kept. For
	 * example, A(g1), B(g1), C(g2) gives {g1:[A,B], g2:[C]}. An empty result becomes null.
	 */
	public Map<String, ArrayList<String>> getGroupChannelName() {
		if(channels == null ) {
			channels = loadChannels();
		}
		
		ArrayList<Channel> channel = channels.getChannels();
		Map<String, ArrayList<String>> temp = new HashMap<String, ArrayList<String>>();
		
		if(channel != null && channel.size() > 0) {
			for(Channel ch : channel) {
				// Gets or creates the group's list. The put after it is needed only for a newly
				// created list, but it is harmless for an existing one.
				ArrayList<String> t = temp.get(ch.getChannel_grp());
				if(t == null) {
					t = new ArrayList<String>();
				}
				t.add(ch.getChName());
				temp.put(ch.getChannel_grp(), t);
			}
		}
		
		if(temp.keySet().size() <= 0)
			temp = null;
		
		return temp;
		
	}
	
	/**
	 * Cached after the first successful read. A null result is retried on the next call.
	 */
	public Zappings getZappings() {

		LOGD(TAG, "getZappings()");
		
		if(mZappings == null)
			mZappings = loadZapping();
		
		return mZappings;
	}

	/**
	 * Never cached: each call reads zapping.json again and filters it for the given terms type.
	 */
	public Zappings getZappings(String type) {

		LOGD(TAG, "getZappings()" + type);
		
		return loadZapping(type);
	}
	/**
	 * Replaces the cache with a fresh read filtered for the "zapping" type. A failed read leaves
	 * the cache null.
	 */
	public void refreshZappings() {
		mZappings = loadZapping();
	}
	
	/**
	 * Selects the file that loadObjectResponse reads: service.json, accounts.json or
	 * platforms.json.
	 */
	public enum ListRespones {
		APPASERVICE, 
		ADACCOUNT, 
		PLATFORM
	}


	/**
	 * 
	 * @param type 
	 * APPASERVICE : service
	 * ADACCOUNT : account
	 * PLATFORM : platform
	 * @return the loaded response, or null
	 */
	private Object loadObjectResponse(ListRespones type) {
		// 저장된 json을 로딩하고, service는 로딩되지 않았으면 default resource/service.json을 로딩한다
		LOGD(TAG, "loadObjectListResponse() ListRespones :" + type);

		// This is only a default; each case sets its own file name.
		String filename = SERVICES_FINENAME;
		switch (type) {

		case APPASERVICE:
			filename = SERVICES_FINENAME;
			AppServiceListResponse appservice = null;
			try {

				File root = StorageManager.getServiceStorageDirectory(SmartDMBApplication.this);
				File file = new File(root, filename);
				try (FileInputStream is = new FileInputStream(file)) {

				Gson gson = new Gson();
				Reader reader = new BufferedReader(new InputStreamReader(is));

				appservice = gson.fromJson(reader, AppServiceListResponse.class);
				LOGD(TAG, "AppServiceListResponse  " + appservice);

				is.close();
				}
			} catch (Exception e) {
				LOGE(TAG, "AppServiceListResponse load failed", e);
			}
			// The bundled service list is used when the file is missing or unparsable, or when its
			// result_code is "F".
			if(	appservice == null || 
				(appservice != null && appservice.getResult_code().equals("F") ) ) {
				Gson raw_gson = new Gson();
		    	Reader raw_reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.service)));
		    	try {
		    		appservice = raw_gson.fromJson(raw_reader, AppServiceListResponse.class);
		    	} finally {
		    		closeQuietly(raw_reader);
		    	}
			}
			return appservice;

		// Account terms have no bundled fallback, so any read or parse failure yields null.
		case ADACCOUNT:
			filename = ACCOUNT_FINENAME;
			AdAccountTermsResponse account = null;
			try {

				File root = StorageManager.getServiceStorageDirectory(SmartDMBApplication.this);
				File file = new File(root, filename);
				try (FileInputStream is = new FileInputStream(file)) {

				Gson gson = new Gson();
				Reader reader = new BufferedReader(new InputStreamReader(is));

				account = gson.fromJson(reader, AdAccountTermsResponse.class);
				LOGD(TAG, "AdAccountTermsResponse  " + account);

				is.close();
				}
			} catch (Exception e) {
				LOGE(TAG, "AdAccountTermsResponse load failed", e);

			}
			return account;

		case PLATFORM:
			filename = PLATFORM_FINENAME;
			AdPlatformListResponse platform = null;
			try {
				File root = StorageManager.getServiceStorageDirectory(SmartDMBApplication.this);
				File file = new File(root, filename);
				try (FileInputStream is = new FileInputStream(file)) {

				Gson gson = new Gson();
				Reader reader = new BufferedReader(new InputStreamReader(is));

				platform = gson.fromJson(reader, AdPlatformListResponse.class);
				LOGD(TAG, "AdPlatformListResponse  " + platform);

				is.close();
				}
			} catch (Exception e) {
				LOGE(TAG, "AdPlatformListResponse load failed", e);

			}
			return  platform;

		}
		return null;
	}

	/**
	 * Each call reads the file again. The field only remembers the last result.
	 */
	public AppServiceListResponse getAppServiceListResponse() {
		mAppServiceListResponse = (AppServiceListResponse) loadObjectResponse(ListRespones.APPASERVICE);
		return mAppServiceListResponse;
	}
	
	public AdAccountTermsResponse getAdAccountTermsResponse() {
		mAdAccountTermsResponse = (AdAccountTermsResponse) loadObjectResponse(ListRespones.ADACCOUNT);
		return mAdAccountTermsResponse;
	}
	
	public AdPlatformListResponse getAdPlatformListResponse() {
		mAdPlatformListResponse = (AdPlatformListResponse) loadObjectResponse(ListRespones.PLATFORM);
		return mAdPlatformListResponse;
	}
	

	/**
	 * Reads channels.json from the internal files directory. If the file is missing, unreadable,
	 * or parses to a model with no channel list, R.raw.channels is parsed instead. An empty file
	 * makes fromJson return null, and the resulting exception also leads to the raw fallback.
	 */
	public Channels loadChannels() {
		
		LOGD(TAG, "loadChannels");
		
		File file = new File(getFilesDir(), CHANNELS_FINENAME);
		Channels loaded;
		
		try (FileInputStream is = new FileInputStream(file)) {
	
			Gson gson = new Gson();
	
			Reader reader = new BufferedReader(new InputStreamReader(is));
	         
	        loaded = gson.fromJson(reader, Channels.class);
	        
	        LOGD(TAG, "read downloaded channel");
	        
	        if(loaded.getChannels() == null) {
		    	// json parse
				Gson raw_gson = new Gson();
	        	Reader raw_reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.channels)));
		        try {
		        	loaded = raw_gson.fromJson(raw_reader, Channels.class);
		        } finally {
		        	closeQuietly(raw_reader);
		        }
	        }
	        
	        is.close();
		}
		catch(Exception e) {
			LOGE(TAG, "read raw channel", e);
			// json parse
			Gson gson = new Gson();
        	Reader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.channels)));
	        try {
	        	loaded = gson.fromJson(reader, Channels.class);
	        } finally {
	        	closeQuietly(reader);
	        }
		}
        
        // Stored here, so a load started from loadAll also fills the cache used by the getters.
        channels = loaded;
        return channels;
	}
	
	/**
	 * Only reads when nothing is cached. A cached copy stays until loadEpg is called directly.
	 */
	public Epg getEpg() {
		if(epg == null) {
			epg = loadEpg();
		}
		return epg;
	}

	/**
	 * Rereads epg.json (written by EpgDownloadService) into the epg field and returns it. A missing
	 * or unreadable file leaves null, so the next getEpg tries again.
	 */
	public Epg loadEpg() {
		LOGD(TAG, "loadEpg");
		Epg loaded = null;
		try {
			File file = new File(StorageManager.getEpgStorageDirectory(this), EPG_FINENAME);
			try (FileInputStream is = new FileInputStream(file)) {
			// Decodes explicitly as UTF-8, while the other readers here use the platform default
			// charset.
			Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			loaded = new Gson().fromJson(reader, Epg.class);
			is.close();
			}
		} catch (Exception e) {
			LOGE(TAG, "epg load failed", e);
		}
		epg = loaded;
		return epg;
	}

	/**
	 * True when the phone has a ready USIM (alarms and membership need one).
	 */
	public boolean isUsimOK() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service counts as "not ready" rather than throwing.
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Logs close failures instead of throwing, so an already parsed fallback result is still
	 * returned.
	 */
	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			LOGE(TAG, "close failed", e);
		}
	}

	/**
	 * Parses zapping.json, gives it this context, then filters it by the "zapping" account terms.
	 * Any failure, including an empty file, returns null. The result is not cached here;
	 * getZappings and refreshZappings store it.
	 */
	public Zappings loadZapping() {

		LOGD(TAG, "loadZapping()");
		
		Zappings zapping = null;
		try {
			File root = StorageManager.getZappingStorageDirectory(SmartDMBApplication.this);
			File file = new File(root, ZAPPING_FILENAME);
			try (FileInputStream is = new FileInputStream(file)) {

			Gson gson = new Gson();
			Reader reader = new BufferedReader(new InputStreamReader(is));

			zapping = gson.fromJson(reader, Zappings.class);
			zapping.setContext(this);
			
			zapping = getAccountsZappings(zapping, "zapping");
			
			LOGD(TAG, "zappings  :"+zapping +",size:" +zapping.getCampaigns().size());
			
			is.close();
			}
		} catch (Exception e) {
			LOGE(TAG, "zapping load failed", e);
		}
		return zapping;
	}

	/**
	 * Same as loadZapping(), except that the caller picks the terms type used for filtering.
	 */
	public Zappings loadZapping(String zappping_type) {

		LOGD(TAG, "loadZapping()" + zappping_type);
		
		Zappings zapping = null;
		try {
			File root = StorageManager.getZappingStorageDirectory(SmartDMBApplication.this);
			File file = new File(root, ZAPPING_FILENAME);
			try (FileInputStream is = new FileInputStream(file)) {

			Gson gson = new Gson();
			Reader reader = new BufferedReader(new InputStreamReader(is));

			zapping = gson.fromJson(reader, Zappings.class);
			zapping.setContext(this);
			
			zapping = getAccountsZappings(zapping, zappping_type);
			
			LOGD(TAG, "zappings  :"+zapping +",size:" +zapping.getCampaigns().size());
			
			is.close();
			}
		} catch (Exception e) {
			LOGE(TAG, "zapping load failed", e);
		}
		return zapping;
	}

	/**
	 * Rebuilds the campaign list in the order of the terms' campaigns. Each device campaign with a
	 * matching seq is added getAccount_info() times, and its ads are narrowed to those whose seq
	 * is listed in the terms' ad_seq, in that order. For example, terms campaign 7 with
	 * account_info 2 and ad_seq ["3","1"], against device campaign 7 holding ads 1, 2 and 3, gives
	 * [c7, c7]: the same object twice, with ads [3, 1]. Campaigns without a terms entry, or with
	 * account_info 0, are dropped.
	 */
	public Zappings getAccountsZappings(Zappings zappings, String zappping_type) {
		LOGD(TAG, "getAccountsZappings ");
		// Goes through getInstance, and so reads accounts.json again on every zapping load.
		AdAccountTermsResponse accounts_terms = SmartDMBApplication.getInstance().getAdAccountTermsResponse();
		if (accounts_terms == null)
			return zappings;

		// Looks up the terms entry for this type and for the version carried in the zapping file.
		// Without one, the zappings are returned unfiltered.
		AdAccountTermsResponse.Terms accounts_terms_date = accounts_terms.getTermsToAccountCurrentDate(zappping_type, zappings.getVersion());
		if (accounts_terms_date == null) {
            LOGD(TAG, "terms null!!!!");
            return zappings;
        }
		try {


			// A terms entry with no campaign list leaves the zappings untouched. Any exception
			// after this point is logged, and the object is returned as it stands.
			if (accounts_terms_date.getCampaigns() != null) {


                // campaign
                ArrayList<ZappingCampaign> tmp_campaigns = new ArrayList<>();


                // 단말에 있는 zapping
				for (AdAccountTermsResponse.Campaigns aTerms_campaign : accounts_terms_date.getCampaigns()) {
					 
	                for(ZappingCampaign zapping_campaign : zappings.getCampaigns()) {
	                    if(zapping_campaign.getCamapign_seq() == aTerms_campaign.getCampaign_seq()) {
	                        // Each pass filters the list left by the previous pass. Since that
	                        // list already holds only listed ads, in ad_seq order, every pass
	                        // yields the same ads.
	                        for(int i=0; i<aTerms_campaign.getAccount_info(); i++) {

	                            // campaign 안에 있는 ad
	                            ArrayList<Zapping> tmp_ad = new ArrayList<>();
	                            
	                            for (int p = 0; p < aTerms_campaign.getAd_seq().size(); p++) {
	                            	for(int q=0; q<zapping_campaign.getAd().size(); q++) {
	                            		// ad_seq holds strings and the ad seq is numeric, so the
	                            		// number is turned into a string before comparing.
	                            		if(TextUtils.equals(aTerms_campaign.getAd_seq().get(p), String.valueOf(zapping_campaign.getAd().get(q).getSeq()))) {
	                            			tmp_ad.add(zapping_campaign.getAd().get(q));
	                            		}
	                            	}
	                            }

	                            // campaign 안에 있는 ad
	                            zapping_campaign.getAd().clear();
	                            zapping_campaign.setAd(tmp_ad);
	                            tmp_campaigns.add(zapping_campaign);
	                        }
	                    }
	                }
	            }
                // Clearing the old list first means any other holder of that list also sees it
                // empty.
                zappings.getCampaigns().clear();
                zappings.setCampaigns(tmp_campaigns);

			}
		} catch (Exception e) {
			LOGE(TAG, "", e);
		}
		return zappings;
	}

    /**
     * Used by getChannelsWithListener to hand back the channels, or null, once the background load
     * ends.
     */
    public interface ChannelsLoadListener {
        void onChannelsLoad(Channels channels);
    }

    public interface EpgLoadListener {
        void onEpgLoad(Epg epg);
    }
    
    public interface ServiceLoadListener {
        void onServiceLoad(AppServiceListResponse service);
    }
}
