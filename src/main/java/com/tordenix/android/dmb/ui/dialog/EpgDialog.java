/*
 * Shows a program guide dialog with two tabs: a grid of all channels for one chosen day, and a
 * category list that adds one more day each time it is scrolled to its end. Each day's guide comes
 * from a JSON file named after the day in the EPG storage directory. EpgLoadTask reads that file
 * on a background task. When the file is missing, unreadable, expired or of the wrong version,
 * checkData calls downloadEpg, which fetches the day on a thread and writes it through
 * EpgFileWriterTask, and then loadFromFile runs again. The shared counter count stops this after
 * three downloads. Alarm requests also run on plain threads and are posted back through mHandler
 * to onSuccess or onFailure, which reload the member's alarms (favorites). dismiss then sends one
 * broadcast if any alarm changed and deletes cached files for past days.
 */
package com.tordenix.android.dmb.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppCode;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.core.model.Categories;
import com.tordenix.android.dmb.core.model.Category;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.DayEpg;
import com.tordenix.android.dmb.core.model.Epg;
import com.tordenix.android.dmb.core.model.Favorites;
import com.tordenix.android.dmb.core.model.Program;
import com.tordenix.android.dmb.core.model.ProgramAlarm;
import com.tordenix.android.dmb.core.model.ProgramsFilter;
import com.tordenix.android.dmb.core.model.WatchLiveChannel;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.ProgramBoardProcResponse;
import com.tordenix.android.dmb.network.model.ProgramFavoriteListResponse;
import com.tordenix.android.dmb.network.model.ProgramGuideListResponse;
import com.tordenix.android.dmb.network.model.RegProgramFavoriteResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.helper.DMBHelper;
import com.tordenix.android.dmb.ui.widget.ChannelGuideView;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.GroupingUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the tabs and buttons built in onCreate, and as the tap listener of
 * the guide grid. Taps on the grid go to onTouchProgram or onTouchChannel.
 */
public class EpgDialog extends BaseDialog implements View.OnClickListener,
		ChannelGuideView.OnSingleTabpUpListener {
	private static final String TAG = LogUtils.makeLogTag(EpgDialog.class);

	private static final int TAB_ALL = 1;
	private static final int TAB_CATEGORY = 2;

	private RadioGroup mTabs;
	private View mTabContentAll;
	private View mTabContentCategory;

	private TextView mDateSpinner;
	private TextView mCategorySpinner;

	private Button mBtnDateSpinner;
	private Button mBtnCategorySpinner;
	private ImageButton mBtnClose;

	private ChannelGuideView mChannelGuideView;
	private ListView mCategoryListView;
	private ArrayAdapter<AppCode> categoryListAdapter;
	private DateListAdapter dateListAdapter;
	private EpgCategoryAdapter epgCategoryAdapter;
	private View mLoadingView;
	/**
	 * True while the category list is waiting for the next day's file load. The scroll listener
	 * starts no new load while it is set, and addDayEpg clears it.
	 */
	private boolean loadingMore = false;
	private Handler mHandler = new Handler();
	/**
	 * Starting row of both picker dialogs in onClick. Both pickers share it, so each opens on the
	 * row last chosen in either one.
	 */
	private int mWhich = 0;
	
	/**
	 * Set by each successful alarm add or remove. dismiss reads it to send a single
	 * ACTION_ALARM_CHANGED broadcast and then clears it.
	 */
	private boolean isAlarmChanged = false;

	public static final String ACTION_ALARM_CHANGED = "com.tordenix.android.dmb.ALARM_CHANGED_ACTION";
	/**
	 * Title of the program being reserved one at a time, saved before the request so the success
	 * toast in onSuccess can name it.
	 */
	private String mProgramName = "";
	/**
	 * The context passed to the constructor. show, the history logs and the channel dialog check
	 * it for HomeActivity or PlayerActivity and read strings and a content resolver from it.
	 */
	private Context mContext;
	
	public EpgDialog(Context context) {
		super(context);
		mContext = context;
	}

	public EpgDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public EpgDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}
	
	/**
	 * After the dialog appears, logs a menu history entry on a background thread. The code depends
	 * on the host: one code for HomeActivity, and one of two codes chosen by orientation for
	 * PlayerActivity. Any other host logs nothing.
	 */
	@Override
	public void show() {
		super.show();
		
		// 히스토리 남김
		if (mContext instanceof HomeActivity) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					new HttpRequestWorker(getContext()).menu_history_log(mContext, "121", null);
				}
			}).start();
		} else if (mContext instanceof PlayerActivity) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					new HttpRequestWorker(getContext()).menu_history_log(mContext, isPortrait() ? "035" : "036", null);
				}
			}).start();
		}
	}
	
	/**
	 * The cast requires the dialog's context to be a PlayerActivity; any other context throws
	 * ClassCastException here.
	 */
	public DMBHelper getDMBHelper() {
		return ((PlayerActivity) getContext()).getDMBHelper();
	}
	
	/**
	 * Wires the views, then builds the date list first, because the category adapter is made from
	 * that list's EpgInfo array. Finally it starts the alarm list request and the first guide and
	 * category loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_epg);

		View tab1 = findViewById(R.id.epg_tab_1);
		View tab2 = findViewById(R.id.epg_tab_2);
		tab1.setClickable(true);
		tab2.setClickable(true);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		findViewById(R.id.btn_onair).setOnClickListener(this);

		mTabContentAll = findViewById(R.id.tab_content_all);
		mTabContentCategory = findViewById(R.id.tab_content_category);

		mDateSpinner = (TextView) findViewById(R.id.date_spinner);
		mCategorySpinner = (TextView) findViewById(R.id.category_spinner);

		mBtnDateSpinner = (Button) findViewById(R.id.btn_date_spinner);
		mBtnCategorySpinner = (Button) findViewById(R.id.btn_category_spinner);
		mBtnClose = (ImageButton) findViewById(R.id.btn_close);

		mChannelGuideView = (ChannelGuideView) findViewById(R.id.epgview);
		mChannelGuideView.setLoadingView(findViewById(R.id.progress));
		mChannelGuideView.setChannelImageManager(mChannelImageManager);
		mChannelGuideView.setEpgDialog(this);
		mCategoryListView = (ListView) findViewById(R.id.listview);
		mCategoryListView.setEmptyView(findViewById(R.id.list_empty));
		// Built before the category adapter because the adapter needs its days. The constructor
		// fills three days starting today.
		dateListAdapter = new DateListAdapter(getContext(), R.layout.select_dialog_singlechoice_check_box);
		
		// getEpgInfoArray returns a new array, so this adapter keeps these EpgInfo objects. When
		// initData later rebuilds the date list, the new entries do not reach this adapter.
		epgCategoryAdapter = new EpgCategoryAdapter(getContext(), dateListAdapter.getEpgInfoArray());

		LayoutInflater inflater = 
				(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoadingView = inflater.inflate(R.layout.listview_footer_loading, null);
		mCategoryListView.setAdapter(epgCategoryAdapter);
		
		// These app codes, queried with the key "1209", are the category choices. When the query
		// returns none, onCategoryChanged leaves the category unset.
		List<AppCode> appCodes = 
				new DMBTables.AppCodeListQuery().selectAppCodeList(getContext().getContentResolver(), "1209");
		categoryListAdapter = 
				new ArrayAdapter<AppCode>(getContext(), R.layout.select_dialog_singlechoice_check_box, appCodes);
		
		mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adp, View v, int position,
					long id) {
				// Rows from GroupingUtils.byHour include hour headers marked by isGroup. Taps on a
				// header are ignored; only program rows open a dialog.
				if(!epgCategoryAdapter.list.get(position).isGroup()) {
					onTouchProgram(epgCategoryAdapter.list.get(position));
				}
			}
		});
		mBtnDateSpinner.setOnClickListener(this);
		mBtnCategorySpinner.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);

		mChannelGuideView.setOnProgramSingleTabpUpListener(this);
		
		// Loads the next day once the last row is on screen. With an empty list, first, visible
		// and total are all 0, so 0 + 0 == 0 and the first day loads as soon as the list is laid
		// out.
		mCategoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if (lastInScreen == totalItemCount && !loadingMore) {
					epgCategoryAdapter.update();
				}
			}
		});
		
		// Order: first the member's alarms, then day 0 into the guide grid. onCategoryChanged(0)
		// sets the category; its refresh does nothing while no day is loaded yet.
		requestScheduleAll();
		onDateChanged(0);
		onCategoryChanged(0);
	}
	
	/**
	 * Membership is read from the application object each time, so a login made while the dialog
	 * is open counts at the next call.
	 */
	private boolean isMember() {
		return ((SmartDMBApplication) getContext().getApplicationContext()).isMember();
	}
	
	/**
	 * Reloads the member's alarms. Non-members get no request. On success the response is turned
	 * back into JSON so onSuccess can parse it as Favorites.
	 */
	private void requestScheduleAll(){
		if(isMember()) {
			LogUtils.LOGD(TAG, "requestScheduleAll()");
			
			if (!isMember()) {
				showMemberJoinDialog();
			} else {
				// 전체 및 개별 예약 조회
				new Thread(new Runnable(){
					@Override
					public void run() {
						String memberSeq = getDMBActivity().getMemberSeq();
						final ProgramFavoriteListResponse objProgramFavoriteListResponse =
								new HttpRequestWorker(getContext()).getProgramAlarmList(memberSeq);
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								// Runs on the main thread through mHandler, because onSuccess and
								// onFailure touch views and adapters.
								if (objProgramFavoriteListResponse.getResult_code()
										.equalsIgnoreCase(Results.SUCCESS.getCode())) {
									EpgDialog.this.onSuccess(HTTP_REQUEST_PG_ALARM_LIST, new Gson().toJson(objProgramFavoriteListResponse));
								} else {
									EpgDialog.this.onFailure(HTTP_REQUEST_PG_ALARM_LIST, objProgramFavoriteListResponse.getResult_msg());
								}
							}
						});
					}
				}).start();
			}
		}
	}
	
	/**
	 * Switches which tab's content is visible, the label colors and the underline bars. The shared
	 * progress view is hidden in both cases. Each switch logs its own history code on a background
	 * thread.
	 */
	private void onTabChanged(int tab) {
		if (tab == TAB_ALL) {
			mTabContentCategory.setVisibility(View.INVISIBLE);
			mTabContentAll.setVisibility(View.VISIBLE);
			mTabContentCategory.requestLayout();
			mTabContentAll.requestLayout();
			((TextView) findViewById(R.id.epg_tab_all)).setTextColor(getContext().getResources().getColor(R.color.tab_text_color_selected));
			((TextView) findViewById(R.id.epg_tab_category)).setTextColor(getContext().getResources().getColor(R.color.tab_text_color_unselected));
			findViewById(R.id.epg_tab_1_bar).setVisibility(View.VISIBLE);
			findViewById(R.id.epg_tab_2_bar).setVisibility(View.INVISIBLE);
			// The grid's progress view is hidden on every tab switch, so a load still running
			// shows no spinner after switching.
			findViewById(R.id.progress).setVisibility(View.GONE);
			new Thread(new Runnable(){
				@Override
				public void run() {
					new HttpRequestWorker(getContext()).menu_history_log(mContext, "122", null);
				}
			}).start();
		} else {
			mTabContentAll.setVisibility(View.INVISIBLE);
			mTabContentCategory.setVisibility(View.VISIBLE);
			findViewById(R.id.progress).setVisibility(View.GONE);

			mTabContentCategory.requestLayout();
			mTabContentAll.requestLayout();
			((TextView) findViewById(R.id.epg_tab_all)).setTextColor(getContext().getResources().getColor(R.color.tab_text_color_unselected));
			((TextView) findViewById(R.id.epg_tab_category)).setTextColor(getContext().getResources().getColor(R.color.tab_text_color_selected));
			findViewById(R.id.epg_tab_1_bar).setVisibility(View.INVISIBLE);
			findViewById(R.id.epg_tab_2_bar).setVisibility(View.VISIBLE);
			new Thread(new Runnable(){
				@Override
				public void run() {
					new HttpRequestWorker(getContext()).menu_history_log(mContext, "037", null);
				}
			}).start();
		}
	}
	
	/**
	 * Only a non-null, successful result replaces the alarms. The grid gets the new set, and the
	 * list redraws its alarm icons. A failed result keeps the previous set.
	 */
	private void onUpdatedFavorites(Favorites f) {
		if (f != null && f.isSuccess() ) {
			favorites = f;
			mChannelGuideView.setFavorites(favorites);
			epgCategoryAdapter.notifyDataSetChanged();
		} else {
			LogUtils.LOGD(TAG, "favorites load fail");
		}
	}
	
	/**
	 * The member's alarms, or null until the first successful load. isAlarmOn and getView treat
	 * null as no alarm, and showRemoveScheduleDialog refuses to open while it is null.
	 */
	private Favorites favorites;
	
	/**
	 * Uses the one-argument isOn, while getView checks icons with isOn(p.getP(), p.getG()).
	 */
	private boolean isAlarmOn(Program p) {
		return (favorites != null)? favorites.isOn(p) : false;
	}
	
	/**
	 * Turns a date-list position into its day key (yyyyMMdd) before downloading. getDate returns
	 * "" for a position outside the list.
	 */
	private void downloadEpg(int index, Object cookie) {
		LogUtils.LOGD(TAG, "downloadEpg " + index);
		if (dateListAdapter != null) {
			String date = dateListAdapter.getDate(index);
			LogUtils.LOGD(TAG, "downloadEpg  date " + date);
			downloadEpg(index, dateListAdapter.getDate(index), cookie);
		}
	}

	/**
	 * Does nothing once the dialog is hidden. The fetch runs on a new thread. Only a success
	 * response is written to disk, and writing it triggers the reload. A failed response ends the
	 * chain, and the retry count already advanced in checkData.
	 */
	private void downloadEpg(final int requestCode, final String date, final Object cookie) {
		if (this.isShowing()) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					final ProgramGuideListResponse objProgramGuideListResponse =
							new HttpRequestWorker(getContext()).getEpg(date);
					mHandler.post(new Runnable(){
						@Override
						public void run() {
							// The response is serialized back to JSON so the file holds the same
							// format that EpgLoadTask parses as DayEpg.
							if (objProgramGuideListResponse.getResult_code()
									.equalsIgnoreCase(Results.SUCCESS.getCode())) {
								new EpgFileWriterTask(requestCode, new Gson().toJson(objProgramGuideListResponse), cookie).execute();
							}
						}
					});
				}
			}).start();
		}
	}
	
	/**
	 * The file name is the day key plus ".json", resolved under the EPG storage directory inside
	 * EpgLoadTask. The listener decides whether the grid or the list gets the result.
	 */
	private void loadFromFile(int index, OnDayEpgLoadListener listener) {
		LogUtils.LOGD(TAG, "loadFromFile");
		EpgLoadTask epgLoadTask = new EpgLoadTask(index, listener);
		epgLoadTask.execute(dateListAdapter.getDate(index) + ".json");		
	}
	
	/**
	 * Passes only successful days to the listener. checkData has already checked isSuccess, so
	 * this check repeats that guard.
	 */
	private void setDayEpg(int index, DayEpg dayEpg, OnDayEpgLoadListener onDayEpgLoadListener) {
		if (dayEpg != null && dayEpg.isSuccess()) {
			onDayEpgLoadListener.onLoad(index, dayEpg);
		}
	}
	
	/**
	 * The cookie is the listener's getCookie value carried through the download. 1 sends the
	 * reloaded file to the grid, and any other value sends it to the category list.
	 */
	private void onDownloadEpgSuccess(int index, Object cookie) {
		LogUtils.LOGD(TAG, "onDownloadEpgSuccess");

		if (this.isShowing()) {
			loadFromFile(index,
					((Integer) cookie == 1) ? mGuideOnDayEpgLoadListener
							: mCategoryEpgLoadListener);
		}
	}

	/**
	 * Failures are reported only by toast. An alarm-list failure leaves favorites unchanged.
	 */
	public void onFailure(final int requestCode, final String msg) {
		switch (requestCode) {
		case HTTP_REQUEST_PG_ALARM_LIST:
			showToast(R.string.msg_server_no_response);
			break;
		case HTTP_REQUEST_PG_ALARM_REG:
		case HTTP_REQUEST_PG_ALARM_REG_ONE:
		case HTTP_REQUEST_PG_ALARM_REMOVE:
		case HTTP_REQUEST_PG_ALARM_REMOVE_ALL:
			showToast(R.string.msg_program_alarm_failure);
			break;
		}
	}

	/**
	 * Each alarm add or remove marks the change for dismiss and reloads the alarm list, so icons
	 * and favorites match the server again.
	 */
	public void onSuccess(final int requestCode, final String data) {
		switch (requestCode) {
		case HTTP_REQUEST_PG_ALARM_LIST:
			// A parse failure is swallowed, so favorites keep their last value.
			try {
				Favorites f = new Gson().fromJson(data, Favorites.class);
				onUpdatedFavorites(f);
			} catch (Exception e) {
			}
			break;
		case HTTP_REQUEST_PG_ALARM_REG:
			showToast(R.string.msg_program_alarm_all_success);

			isAlarmChanged = true;
			
			requestScheduleAll();
			break;
		case HTTP_REQUEST_PG_ALARM_REG_ONE:
			showToast(mContext.getString(R.string.msg_program_alarm_success, mProgramName));

			isAlarmChanged = true;
			
			requestScheduleAll();
			break;
		case HTTP_REQUEST_PG_ALARM_REMOVE:
		case HTTP_REQUEST_PG_ALARM_REMOVE_ALL:
			showToast(R.string.msg_program_alarm_canceled);

			isAlarmChanged = true;

			requestScheduleAll();
			break;
		}
	}

	
	/**
	 * Stops the grid's loop thread before closing. After closing, it broadcasts at most once for
	 * any alarm changes, then deletes past days' cache files.
	 */
	@Override
	public void dismiss() {
		if (mChannelGuideView != null) mChannelGuideView.stopLoopThread();
		super.dismiss();
		
		if (isAlarmChanged) {
			getDMBActivity().sendBroadcast(SDMBIntent.newIntent(ACTION_ALARM_CHANGED));
			isAlarmChanged = false;
		}
		
		clearEpg();
	}
	
	/**
	 * Caches the child views of one epg_category_list_item row. Each row has a group panel for
	 * hour headers and a child panel for programs, and getView shows at most one of them.
	 */
	class ViewHolder {
		ImageView alarmIcon;
		ImageView channelLogo;
		TextView pgTitle;
		TextView pgTime;
		View group;
		View child;
		TextView groupTime;
		TextView groupDate;
	}
	
	/**
	 * Feeds the category tab. Each loaded day is filtered by category and known channels, sorted
	 * by start, and grouped by hour into one flat list, following the order of days.
	 */
	class EpgCategoryAdapter extends BaseAdapter implements Comparator<Program> {

		/**
		 * Flat rows of hour headers and programs, rebuilt by refresh. The item click listener in
		 * onCreate reads it directly by position.
		 */
		public ArrayList<Program> list = new ArrayList<Program>();
		/**
		 * Loaded days keyed by day string. A key present here means nextLoad skips that day.
		 */
		private HashMap<String, DayEpg> map = new HashMap<String, DayEpg>();
		private String category;
		/**
		 * Captured on each refresh. Programs starting after it get a visible alarm icon in
		 * getView.
		 */
		private String currentDateTime = DateUtils.getCurrentDatetime();
		private DayEpg dayEpg;
		/**
		 * The EpgInfo array taken from the date list in onCreate, in day order.
		 */
		private EpgInfo[] days;
		private ArrayList<DMBChannel> channels;
		private LayoutInflater mLayoutInflater;

		public EpgCategoryAdapter(Context context, EpgInfo[] days) {
			this.days = days;
			this.channels = DMBTables.DMBChannelQuery.getChannels(context.getContentResolver());
			this.mLayoutInflater = 
					(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void update() {
			nextLoad();
		}
		
		/**
		 * Loads the first day not yet in map. Once all days are present it does nothing, so
		 * scrolling past the end stops loading.
		 */
		public void nextLoad() {
			for (EpgInfo e : days) {
				if (!map.containsKey(e.day)) {
					load(e.index);
					break;
				}
			}
		}
		
		/**
		 * Sets loadingMore before the async load, so scroll events during the load do not start
		 * the same day again.
		 */
		private void load(int index) {
			// 이 부분에서 반복적으로 다운로드를 받는다.
			LogUtils.LOGD(TAG, "load " + index);
			loadingMore = true;
			loadFromFile(index, mCategoryEpgLoadListener);			
		}

		/**
		 * Stores only successful days, but always clears loadingMore so the next scroll can try
		 * again.
		 */
		public void addDayEpg(int position, DayEpg dayEpg) {
			if (dayEpg != null && dayEpg.isSuccess()) {
				map.put(days[position].day, dayEpg);
				refresh();
			}

			loadingMore = false;
		}

		/**
		 * Orders programs by getS using string comparison, so start values must share one
		 * fixed-width format to sort by time.
		 */
		public int compare(Program lhs, Program rhs) {
			return lhs.getS().compareTo(rhs.getS());
		}

		/**
		 * Rebuilds the whole list from every loaded day with the current category. With nothing
		 * loaded it keeps the list and does not notify.
		 */
		public void refresh() {
			currentDateTime = DateUtils.getCurrentDatetime();
			if (!map.isEmpty()) {
				list.clear();

				for (EpgInfo e : days) {
					DayEpg d = map.get(e.day);
					if (d != null) {
						ArrayList<Program> _l = new ProgramsFilter(category,
								channels, d).filter();

						// Each day is sorted before grouping, so byHour receives programs in start
						// order.
						Collections.sort(_l, this);
						list.addAll(GroupingUtils.byHour(d, _l));
					}
				}

				notifyDataSetChanged();
			}
		}

		public void setCategory(String category) {
			this.category = category;
			refresh();
		}

		@Override
		public int getCount() {
			return (list == null) ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Views are recycled through ViewHolder. Every field that differs by row, such as tag,
		 * icon, visibility and texts, is set again on each call so no state from an earlier row
		 * remains.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = mLayoutInflater.inflate(R.layout.epg_category_list_item, null);

				ViewHolder vh = new ViewHolder();
				vh.alarmIcon = (ImageView) view.findViewById(R.id.program_alarm_icon);
				vh.channelLogo = (ImageView) view.findViewById(R.id.channel_logo);
				vh.pgTitle = (TextView) view.findViewById(R.id.program_title);
				vh.pgTime = (TextView) view.findViewById(R.id.program_time);
				vh.group = view.findViewById(R.id.panel_group);
				vh.child = view.findViewById(R.id.panel_child);
				vh.groupTime = (TextView) view.findViewById(R.id.group_time);
				vh.groupDate = (TextView) view.findViewById(R.id.group_date);
				// Registered once per inflated view. It reads the program from the icon's tag at
				// click time, so a recycled row acts on its current program. Without a USIM it
				// only shows a toast.
				vh.alarmIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!((SmartDMBApplication) getContext().getApplicationContext()).isUsimOK()) {
							showToast(R.string.txt_usimless_phone);
						} else {
							if (v.getTag() != null) {
								Program p = (Program)v.getTag();
								if (isAlarmOn(p)) {
									showRemoveScheduleDialog(p);
								} else {
									showScheduleDialog((Program) v.getTag());
								}
							}
						}
					}
				});
				view.setTag(vh);
			}
			// Both panels start hidden. Then the header or the program branch shows the one that
			// applies.
			ViewHolder vh = (ViewHolder) view.getTag();
			Program p = list.get(position);
			vh.alarmIcon.setTag(p);
			// The alarm image is set from favorites, and it falls back to the off image while
			// favorites is null.
			vh.alarmIcon.setImageResource((favorites != null && favorites.isOn(p.getP(), p.getG())) ? R.drawable.btn_alarm_on : R.drawable.btn_alarm_deepgray_off);
			vh.group.setVisibility(View.GONE);
			vh.child.setVisibility(View.GONE);
			
			// An hour header appears only if a program under it, before the next header, has
			// timeComp 1 or 2. That is the same "current or future" test used for program rows.
			if (p.isGroup()) {
				try {
					boolean isVisible = false;
					
					// Two headers in a row means an empty hour, so this header stays hidden. A
					// header in the last row makes position + 1 go past the list, and the
					// exception caught below also keeps it hidden.
					if (list.get(position + 1).isGroup()) {
						return view;
					}
					
					for (int i = position + 1; i < list.size(); i++) {
						if (list.get(i).isGroup()) break;
						
						if (list.get(i).timeComp() == 1 || list.get(i).timeComp() == 2) {
							isVisible = true;
							break;
						}
					}
					
					if (isVisible) {
						vh.group.setVisibility(View.VISIBLE);
						vh.groupTime.setText(p.getT());
						vh.groupDate.setText(p.getC());
					}					
				} catch (Exception e) {
				}
			} else {
				// The alarm icon can be tapped only for programs starting after currentDateTime.
				// The child panel shows only current or future programs, so past ones take no
				// space.
				vh.alarmIcon.setVisibility(p.after(currentDateTime)? View.VISIBLE : View.INVISIBLE);
				mChannelImageManager.selected(getContext(), vh.channelLogo, p.getSyncID());
				vh.pgTitle.setText(p.getT());
				vh.pgTime.setText(p.getTime());
				if (p.timeComp() == 1 || p.timeComp() == 2) {
					vh.child.setVisibility(View.VISIBLE);
				} else {
					vh.child.setVisibility(View.GONE);
				}
			}

			return view;
		}
	}

	/**
	 * Produces the yyyyMMdd day keys used as map keys and file names. clearEpg also compares them
	 * as strings.
	 */
	private static final SimpleDateFormat YYMMDD = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * One selectable day. index is its position in the date list, day its yyyyMMdd key, and
	 * success is set once its file loads without a download.
	 */
	class EpgInfo {
		int index;
		String day;
		boolean success = false;
		public EpgInfo(int index, String day) {
			this.index = index;
			this.day = day;
		}
	}
	
	/**
	 * Holds display labels (via the ArrayAdapter strings) parallel to items (EpgInfo), so position
	 * n in one matches position n in the other.
	 */
	class DateListAdapter extends ArrayAdapter<String> {
		final ArrayList<EpgInfo> items = new ArrayList<EpgInfo>();
		/**
		 * Display label with the weekday, such as "yyyy.MM.dd (E)". It is used only for the picker
		 * and the date text, never as a key.
		 */
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd (E)");
		public DateListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			initData();
		}
		
		private void initData() {
			initData(null);
		}
		
		/**
		 * With no guide data it builds three days starting today. With data it adds today, then
		 * one entry per apply date. The label comes from the apply date, while the day key is
		 * today plus that entry's index.
		 */
		private void initData(Epg epg) {
			Calendar cal = Calendar.getInstance();
			// Clears both the EpgInfo list and the adapter strings together so they stay parallel.
			if (items.size() > 0) {
				items.clear();
				this.clear();
			}
			if (epg != null) {
				int idx = 1;
				add(format.format(cal.getTime()));
				items.add(new EpgInfo(0, YYMMDD.format(cal.getTime())));
				cal.add(Calendar.DAY_OF_YEAR, 1);
				for (Epg.ApplyDate applyDate : epg.getApply_date()) {
					LogUtils.LOGD(TAG, "applyDate.getProg_date() " + applyDate.getProg_date());
					add(format.format(DateUtils.yyyymmddToDate(applyDate.getProg_date())));
					items.add(new EpgInfo(idx, YYMMDD.format(cal.getTime())));
					cal.add(Calendar.DAY_OF_YEAR, 1);
					idx++;
				}
			} else {
				for (int i = 0; i < 3; i++) {
					add(format.format(cal.getTime()));
					items.add(new EpgInfo(i, YYMMDD.format(cal.getTime())));
					cal.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
		}
		
		public EpgInfo[] getEpgInfoArray() {
			return items.toArray(new EpgInfo[items.size()]);
		}
		
		public void onDownloadSuccess(int position) {
			items.get(position).success = true;
		}
		
		public String first() {
			return getItem(0);
		}

		/**
		 * Returns "" instead of throwing for a position outside the list.
		 */
		public String getDate(int position) {
			String s = "";
			try {
				s = items.get(position).day;
			} catch (Exception e) {
			}
			return s;
		}
	}

	/**
	 * Builds a Category adapter from the raw JSON resource R.raw.category. A close failure is
	 * ignored; a parse error still reaches the caller.
	 */
	static class CategoryListAdapterHelper {
		public static ArrayAdapter<Category> createAdapter(Context context, int textViewResourceId) {
			Reader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.category)));
				Gson gson = new Gson();
				Categories categories = gson.fromJson(reader, Categories.class);
				return new ArrayAdapter<Category>(context, textViewResourceId, categories.getCategory());
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						
					}
				}
			}
		}
	}

	/**
	 * Writes one downloaded day to its JSON file and then reloads it. The file name is fixed in
	 * the constructor from the date list as it stands at that moment.
	 */
	class EpgFileWriterTask extends AsyncTask<Void, Void, Integer> {
		private static final int SUCCESS = 1;
		private static final int FAIL = 2;
		private int index;
		private String data;
		private Object cookie;
		private String filename;

		public EpgFileWriterTask(int index, String data, Object cookie) {
			this.index = index;
			this.data = data;
			this.cookie = cookie;
			// The path is the EPG storage directory, then "/", then the day key with ".json". This
			// matches the path EpgLoadTask reads.
			filename = StorageManager.getEpgStorageDirectory(getContext())
					+ "/" + dateListAdapter.getDate(index) + ".json";
		}

		/**
		 * On success it posts onDownloadEpgSuccess to the main thread, after closing the writer so
		 * the reload sees the full file. Any I/O error returns FAIL and posts nothing, so no
		 * reload follows.
		 */
		@Override
		protected Integer doInBackground(Void... params) {
			try {
				FileWriter fileWriter = new FileWriter(filename);
				try {
					fileWriter.write(data);
				} finally {
					fileWriter.close();
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						onDownloadEpgSuccess(index, cookie);
					}
				});
				
				return SUCCESS;
			} catch (Exception e) {
				return FAIL;
			}
		}
	}

	/**
	 * Gets a loaded day and tells a download which path to reload through. getCookie returns 1 for
	 * the grid and 2 for the category list.
	 */
	interface OnDayEpgLoadListener {
		void onLoad(int index, DayEpg dayEpg);
		Object getCookie();
	}
	
	/**
	 * Downloads made since the last successful load, shared by every EpgLoadTask. A success resets
	 * it to 0.
	 */
	private int count; // download retry count
	/**
	 * Loads one day from its cache file, or else starts a download. The decision always reaches
	 * checkData on the main thread, whether a day was found or not.
	 */
	class EpgLoadTask extends AsyncTask<String, Void, DayEpg> {
		private int index;
		private OnDayEpgLoadListener listener;

		public EpgLoadTask(int index, OnDayEpgLoadListener listener) {
			this.index = index;
			this.listener = listener;
		}

		@Override
		protected DayEpg doInBackground(String... params) {
			String filename = params[0];
			LogUtils.LOGD(TAG, "filename " + filename);
			File file = new File(StorageManager.getEpgStorageDirectory(getContext()) + "/" + filename);
		    
			
			// The EPG version stored in the app's version table is compared with the file's
			// version below.
			DMBTables.AppVersionQuery q = new DMBTables.AppVersionQuery();
		    AppVersion appversion = q.selectAppVersion(getContext().getContentResolver());
			final String epgVer = appversion.getEpg_ver();
			
			if (file.exists()) {
				LogUtils.LOGD(TAG, "file.exists()");
				FileReader reader = null;
				try {
					reader = new FileReader(file);
					Gson gson = new Gson();
					DayEpg dayEpg = gson.fromJson(reader, DayEpg.class);
					String man_server_epg_vr = epgVer;
					// When the stored version is null, blank or "0", the file's own version is
					// used. Then the equality check always passes and only expiry decides.
					if (man_server_epg_vr == null || man_server_epg_vr.trim().length() == 0 ||
							man_server_epg_vr.equals("0")){
						man_server_epg_vr = dayEpg.getVer();
					}
					LogUtils.LOGD(TAG, "epgVer " + man_server_epg_vr);
					LogUtils.LOGD(TAG, "dayEpg " + dayEpg.getVer());
					LogUtils.LOGD(TAG, "dayEpg.isExpire() " + dayEpg.isExpire());
					// A cached file is used only if it has not expired and its version matches.
					// For example, stored version "5" with file version "4" falls through to a
					// download.
					if (dayEpg != null && !dayEpg.isExpire()
							&& man_server_epg_vr.equals(dayEpg.getVer())) {
						
						LogUtils.LOGD(TAG, "do not download epg");
						
						// 파일명에서 날짜만 잘라내기
						dayEpg.setToday(filename.replace(".json", ""));
						
						// Marks this day as loaded from cache. This runs on the background thread.
						dateListAdapter.onDownloadSuccess(index);
						
						final DayEpg epg = dayEpg;
						// Passes the cached day to checkData on the main thread, where the grid or
						// list is updated.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								checkData(epg);
							}
						});

						return dayEpg;
					} else if (dayEpg != null
							&& man_server_epg_vr != null) {
						LogUtils.LOGD(TAG, "server epg "
								+ man_server_epg_vr
								+ ", local epg " + dayEpg.getVer());
					}
				} catch (Exception e) {
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
						}
					}
				}
			}
			// Reached when there is no file, or the file is expired, of the wrong version or
			// unreadable. An empty or malformed file throws in the block above and is treated as
			// missing. checkData(null) then starts a download.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					checkData(null);
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(DayEpg result) {
		}
		
		/**
		 * Rebuilds the date list from the result, or as three days from today when it is null. A
		 * successful day goes to the listener; otherwise it downloads again, up to three times in
		 * a row.
		 */
		private void checkData(DayEpg result) {
			LogUtils.LOGD(TAG, "checkData " + result);	
			dateListAdapter.initData(result);
			
			if (result != null && result.isSuccess()) {
				LogUtils.LOGD(TAG, "ok ");
				// Resets the shared counter, so a later failure on another day again gets three
				// downloads.
				count = 0;
				setDayEpg(index, result, listener);
			} else {
				// With count at 0, 1 and 2 it downloads again. On the fourth failure count is 3
				// and the grid goes into its error state.
				if (count < 3) {
					downloadEpg(index, listener.getCookie());
					count++;
				} else {
					// Even a failed category-list load clears the grid and shows its error state.
					mChannelGuideView.setExceptionOccured(true);
					mChannelGuideView.setFavorites(null);
					mChannelGuideView.setDayEpg(null);
					findViewById(R.id.progress).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Sends loaded days to the guide grid. Cookie 1 makes a download reload through this listener.
	 */
	private OnDayEpgLoadListener mGuideOnDayEpgLoadListener = new OnDayEpgLoadListener() {
		@Override
		public void onLoad(int index, DayEpg dayEpg) {
			LogUtils.LOGD(TAG, "OnDayEpgLoadListener onLoad");
			mChannelGuideView.setDayEpg(dayEpg);
		}

		@Override
		public Object getCookie() {
			return 1;
		}
	};

	/**
	 * Sends loaded days into the category adapter's map. Cookie 2 makes a download reload through
	 * this listener.
	 */
	private OnDayEpgLoadListener mCategoryEpgLoadListener = new OnDayEpgLoadListener() {
		@Override
		public void onLoad(int index, DayEpg dayEpg) {
			epgCategoryAdapter.addDayEpg(index, dayEpg);
		}

		@Override
		public Object getCookie() {
			return 2;
		}
	};

	/**
	 * Does nothing when the category list is empty. Otherwise it shows the code name and filters
	 * the list by the code value.
	 */
	private void onCategoryChanged(int which) {
		if (categoryListAdapter.getCount() > 0) {
			AppCode category = categoryListAdapter.getItem(which);
			mCategorySpinner.setText(category.getCode_name());
			epgCategoryAdapter.setCategory(category.getCode_code());
		}
	}

	/**
	 * Shows the chosen day's label and loads that day into the guide grid only; the category list
	 * keeps loading days on its own.
	 */
	private void onDateChanged(int which) {
		LogUtils.LOGD(TAG, "onDateChanged onLoad");
		mDateSpinner.setText(dateListAdapter.getItem(which));
		loadFromFile(which, mGuideOnDayEpgLoadListener);
	}

	@Override
	public void onSingleTabUp(Program p) {
		onTouchProgram(p);
	}

	@Override
	public void onSingleTabUp(DMBChannel channel) {
		onTouchChannel(channel);
	}
	
	/**
	 * timeComp 1 means on air now and opens the watch dialog. 2 means future and opens the reserve
	 * or cancel dialog. Any other value does nothing.
	 */
	private void onTouchProgram(Program p) {
		LogUtils.LOGD(TAG, "onTouchProgram " + p.toString());
		LogUtils.LOGD(TAG, "onTouchProgram " + p.timeComp());
		
		switch (p.timeComp()) {
		case 1: // CURRENT
			showOnAirDialog(p);
			break;
		case 2: // FUTURE
			// Alarms need a USIM; without one the user gets a toast and no dialog.
			if (!((SmartDMBApplication) getContext().getApplicationContext()).isUsimOK()) {
				showToast(R.string.txt_usimless_phone);
				return;
			}
			
			if (isAlarmOn(p)) {
				showRemoveScheduleDialog(p);
			} else {
				showScheduleDialog(p);
			}
			break;
		}		
	}

	private void onTouchChannel(DMBChannel channel) {
		showChannelSelectDialog(channel);
	}
	
	protected DMBChannel mWatchLiveDMBChannel; 
	
	/**
	 * Asks before switching to the tapped channel. Nothing happens when the tapped channel is
	 * already the live channel.
	 */
	private void showChannelSelectDialog(final DMBChannel channel) {
		WatchLiveChannel wlc = 
				DMBTables.WatchLiveChannelQuery.getWatchLiveChannel(mContext.getContentResolver());
		
		// 현재 시청 중인 채널이면 아무것도 하지 않는다.
		if (wlc != null) {
			// Looks up the live channel by the channel name stored in the live-channel record. A
			// failed lookup skips the check and shows the dialog.
			mWatchLiveDMBChannel = 
					DMBTables.DMBChannelQuery.getChannelBySyncID(mContext.getContentResolver(), wlc.getChannelName());
			
			if (mWatchLiveDMBChannel != null) {
				if (mWatchLiveDMBChannel.getSyncId().equals(channel.getSyncId())) {
					return;
				}
			}
		}
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
                // Closes this dialog before the switch, so its dismiss steps (loop stop,
                // broadcast, cache cleanup) run first.
                EpgDialog.this.dismiss();
                
				DMBActivity dmbActivity = getDMBActivity();
				
				// From the home screen it saves the channel as live, then starts the player with
				// request code 1000. Inside the player it switches channel directly.
				if (dmbActivity instanceof HomeActivity){
					DMBTables.WatchLiveChannelQuery.update(dmbActivity.getContentResolver(), channel);
					Intent intent = SDMBIntent.getTargetPlayer();
					if (intent != null) {
						dmbActivity.startActivityForResult(intent, 1000);
					}
				} else {
					// While recording the channel is not switched and a toast explains why.
					// Otherwise video ads are hidden before switching.
					if (dmbActivity instanceof PlayerActivity) {
						if (((PlayerActivity) dmbActivity).isRecording()) {
							dmbActivity.showToast(R.string.msg_record_not_channel);
							return;
						} else {
							((PlayerActivity) dmbActivity).hideVideoAds();
							((PlayerActivity) dmbActivity).setIsShowingVideoAd(false);
						}
					}
					dmbActivity.getDMBHelper().setChannel(channel);
				}
			}
		};
		
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
		builder.setPositiveButton(R.string.menu_player_channel, listener);
		builder.setNegativeButton(R.string.btn_close, null);
		builder.setTitle(R.string.title_program_watch);
		builder.setMessage(getContext().getString(R.string.txt_set_channel, channel.getChannelName()));
		
		builder.create().show();
	}

	/**
	 * Request codes used only as keys into onSuccess and onFailure within this dialog.
	 */
	private static final int HTTP_REQUEST_PG_ALARM_LIST = 10000000;
	private static final int HTTP_REQUEST_PG_ALARM_REG = 10000001;
	private static final int HTTP_REQUEST_PG_ALARM_REG_ONE = 10000002;
	private static final int HTTP_REQUEST_PG_ALARM_REMOVE = 10000003;
	private static final int HTTP_REQUEST_PG_ALARM_REMOVE_ALL = 10000004;
	
	private void showRemoveScheduleDialog(final Program p) {
		if (!isMember()) return;
		// removeSchedule reads favorites without a null check, so this guard must stay.
		if (favorites == null) return;
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					removeSchedule(p);
				}
			}
		};
		
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
		builder.setPositiveButton(R.string.btn_alarm_cancel, listener);
		builder.setNegativeButton(R.string.btn_close, null);
		builder.setTitle(R.string.title_program_alarm_cancel);
		builder.setMessage(R.string.msg_program_alarm_cancel_confirm);
		builder.create().show();
	}

	/**
	 * Finds the alarm by program id. For an alarm where isAlarmAll is true it removes only the
	 * entry matching this program's getG value and reports REMOVE. Otherwise it removes the whole
	 * alarm and reports REMOVE_ALL.
	 */
	private void removeSchedule(final Program p) {
		final ProgramAlarm pa = favorites.find(p.getP());
		if (pa == null) {
			//예약 되지않음
			return;
		}
		final String memberSeq = getDMBActivity().getMemberSeq();
		// When the matching entry is not found, nothing is sent and no message is shown.
		if (pa.isAlarmAll()) {
			final ProgramAlarm.EpgData e = pa.findEpgDataByEpgSeq(p.getG());
			if (e != null) {
				if (!isMember()) {
					showMemberJoinDialog();
				} else {
					new Thread(new Runnable(){
						@Override
						public void run() {
							final RegProgramFavoriteResponse objRegProgramFavoriteResponse = 
								new HttpRequestWorker(getContext()).removeProgramAlarm(memberSeq, p, e);
							mHandler.post(new Runnable(){
								@Override
								public void run() {
									if (objRegProgramFavoriteResponse.getResult_code()
											.equalsIgnoreCase(Results.SUCCESS.getCode())) {
										EpgDialog.this.onSuccess(HTTP_REQUEST_PG_ALARM_REMOVE, new Gson().toJson(objRegProgramFavoriteResponse));
									} else {
										EpgDialog.this.onFailure(HTTP_REQUEST_PG_ALARM_REMOVE, objRegProgramFavoriteResponse.getResult_msg());
									}
								}
							});
						}
					}).start();
				}
			}
		} else {
			// Sends the whole ProgramAlarm for removal, not one entry.
			if (!isMember()) {
				showMemberJoinDialog();
			} else {
				new Thread(new Runnable(){
					@Override
					public void run() {
						final ProgramBoardProcResponse objProgramBoardProcResponse =
								new HttpRequestWorker(getContext()).removeProgramAlarmAll(memberSeq, pa);
						mHandler.post(new Runnable(){
							@Override
							public void run() {
								if (objProgramBoardProcResponse.getResult_code()
										.equalsIgnoreCase(Results.SUCCESS.getCode())) {
									EpgDialog.this.onSuccess(HTTP_REQUEST_PG_ALARM_REMOVE_ALL, new Gson().toJson(objProgramBoardProcResponse));
								} else{
									EpgDialog.this.onFailure(HTTP_REQUEST_PG_ALARM_REMOVE_ALL, objProgramBoardProcResponse.getResult_msg());
								}
							}
						});
					}
				}).start();
			}
		}
	}

	/**
	 * Non-members get the activity's join dialog. Members pick single or all reservation through
	 * two check boxes in the shared program view.
	 */
	private void showScheduleDialog(final Program p) {
		if (!isMember()) {
			getDMBActivity().showMemberJoinDialog(false);
			return;
		} 
		
		// Passing -1 makes createView show the program title as the message.
		final View v = createView(p, -1);
		v.findViewById(R.id.alarm_radio_group).setVisibility(View.VISIBLE);
		((CheckBox) v.findViewById(R.id.alarm_one)).setClickable(false);
		((CheckBox) v.findViewById(R.id.alarm_all)).setClickable(false);
		// The boxes themselves take no clicks. Tapping a layer checks its box and clears the
		// other, and tapping a layer that is already checked changes nothing.
		v.findViewById(R.id.layer_alarm_one).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox alarmOne = (CheckBox)((View)v.getParent()).findViewById(R.id.alarm_one);
				CheckBox alarmAll = (CheckBox)((View)v.getParent()).findViewById(R.id.alarm_all);
				if (!alarmOne.isChecked()) {
					alarmOne.setChecked(true);
					alarmAll.setChecked(false);
				}
			}
		});
		
		v.findViewById(R.id.layer_alarm_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox alarmOne = (CheckBox)((View)v.getParent()).findViewById(R.id.alarm_one);
				CheckBox alarmAll = (CheckBox)((View)v.getParent()).findViewById(R.id.alarm_all);
				if (!alarmAll.isChecked()) {
					alarmOne.setChecked(false);
					alarmAll.setChecked(true);
				}
			}
		});
		
		// One listener serves both buttons. It always closes the dialog, and only the positive
		// button sends a request.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == DialogInterface.BUTTON_POSITIVE) {
					if (isMember()) {
						final String memberSeq = getDMBActivity().getMemberSeq();
						// Anything other than alarm_one being checked, including neither box
						// checked, sends the regProgramAlarmAll request.
						if (((CheckBox) v.findViewById(R.id.alarm_one))
								.isChecked()) {
							//개별예약
							mProgramName = p.getT();
							if (!isMember()) {
								showMemberJoinDialog();
							} else {
								new Thread(new Runnable(){
									@Override
									public void run() {
										final RegProgramFavoriteResponse objRegProgramFavoriteResponse =
												new HttpRequestWorker(getContext()).regProgramAlarm(memberSeq, p);
										mHandler.post(new Runnable(){
											@Override
											public void run() {
												if (objRegProgramFavoriteResponse.getResult_code()
														.equalsIgnoreCase(Results.SUCCESS.getCode())) {
													EpgDialog.this.onSuccess(HTTP_REQUEST_PG_ALARM_REG_ONE, new Gson().toJson(objRegProgramFavoriteResponse));
												} else{
													EpgDialog.this.onFailure(HTTP_REQUEST_PG_ALARM_REG_ONE, objRegProgramFavoriteResponse.getResult_msg());
												}
											}
										});
									}
								}).start();
							}
						} else {
							// 전체 예약
							if (!isMember()) {
								showMemberJoinDialog();
							} else {
								new Thread(new Runnable(){
									@Override
									public void run() {
										final RegProgramFavoriteResponse objRegProgramFavoriteResponse =
												new HttpRequestWorker(getContext()).regProgramAlarmAll(memberSeq, p);
										mHandler.post(new Runnable(){
											@Override
											public void run() {
												if (objRegProgramFavoriteResponse.getResult_code()
														.equalsIgnoreCase(Results.SUCCESS.getCode())) {
													EpgDialog.this.onSuccess(HTTP_REQUEST_PG_ALARM_REG, new Gson().toJson(objRegProgramFavoriteResponse));
												} else{
													EpgDialog.this.onFailure(HTTP_REQUEST_PG_ALARM_REG, objRegProgramFavoriteResponse.getResult_msg());
												}
											}
										});
									}
								}).start();
							}
						}
					}
				}
			}
		};
		// Uses the overload that takes a ready view, so the check-box view built above is the one
		// shown.
		CustomAlertDialog dialog = createDialog(
				R.string.title_program_alarm_insert, p, R.string.btn_alarm_add,
				R.string.btn_cancel, listener, listener, -1, v);
		dialog.show();
	}

	/**
	 * Offers to watch a program that is on air now. The positive button switches to the program's
	 * channel, looked up by its sync id.
	 */
	private void showOnAirDialog(final Program p) {

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Closes this dialog first, so the dismiss steps run before the channel
					// changes.
					EpgDialog.this.dismiss();
					
					// The channel may be null when no channel matches the sync id. It is passed on
					// as found.
					DMBChannel c = 
							DMBTables.DMBChannelQuery.getChannelBySyncID(EpgDialog.this.getContext().getContentResolver(), p.getSyncID());
					
					DMBActivity dmbActivity = getDMBActivity();
					
					if (dmbActivity instanceof HomeActivity) {
						// 대기방 채널교체
						DMBTables.WatchLiveChannelQuery.update(dmbActivity.getContentResolver(), c);
						Intent intent = SDMBIntent.getTargetPlayer();
						if (intent != null) {
							dmbActivity.startActivityForResult(intent, 1000);
						}
					} else {
						if (dmbActivity instanceof PlayerActivity) {
							if (((PlayerActivity) dmbActivity).isRecording()) {
								dmbActivity.showToast(R.string.msg_record_not_channel);
								return;
							}
						}
						
						dmbActivity.getDMBHelper().setChannel(c);
					}
					
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		CustomAlertDialog dialog = createDialog(R.string.title_program_watch,
				p, R.string.btn_watching, R.string.btn_cancel, listener,
				listener, -1);
		dialog.show();
	}

	/**
	 * Builds a program dialog whose view comes from createView(p, msg).
	 */
	private CustomAlertDialog createDialog(int title, Program p, int btnOk,
			int btnClose, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
			int msg) {

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getContext());
		builder.setTitle(title);
		builder.setPositiveButton(btnOk, positiveListener);
		builder.setNegativeButton(btnClose, negativeListener);
		builder.setView(createView(p, msg));

		return builder.create();
	}

	/**
	 * Same as the overload above, but shows the given view. Here p and msg are not used.
	 */
	private CustomAlertDialog createDialog(int title, Program p, int btnOk,
			int btnClose, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
			int msg, View customView) {

		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getContext());
		builder.setTitle(title);
		builder.setPositiveButton(btnOk, positiveListener);
		builder.setNegativeButton(btnClose, negativeListener);
		builder.setView(customView);

		return builder.create();
	}

	/**
	 * Inflates the common program view. The title is "channel - time", or only the time when no
	 * channel matches the sync id.
	 */
	private View createView(Program p, int msg) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_epg_common, null);

		TextView title = (TextView) view.findViewById(R.id.program_title);
		DMBChannel dmbChannel = 
				DMBTables.DMBChannelQuery.getChannelBySyncID(getContext().getContentResolver(), p.getSyncID());
		String programTime = p.getTime();
        String text;
		if (dmbChannel != null) {
			String channelName = dmbChannel.getChannelName();
            text = channelName + " - " + programTime;
		} else {
            text = programTime;
		}
		title.setText(text);

		TextView tv = ((TextView) view.findViewById(R.id.msg));
		// A string resource id shows that text; -1 shows the program title instead.
		if (msg > -1) {
			tv.setText(msg);
		} else {
			tv.setText(p.getT());
		}

		return view;
	}

	/**
	 * Dispatches by view id. The two pickers update mWhich and then load the chosen day or
	 * category, btn_onair scrolls the grid to now, and the category tab requires a USIM.
	 */
	@Override
	public void onClick(View v) {
		LogUtils.LOGD(TAG, "onClick-" + v);
		
		int id = v.getId();
		if (id == R.id.btn_date_spinner) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
			// Picking a date reloads the grid for that day; the category list is not changed.
			builder.setSingleChoiceItems(dateListAdapter, mWhich, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mWhich = which;
					dialog.dismiss();
					onDateChanged(which);
				}
			});
			builder.show();
		} else if (id == R.id.btn_category_spinner) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
			builder.setSingleChoiceItems(categoryListAdapter, mWhich, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mWhich = which;
					dialog.dismiss();
					onCategoryChanged(which);
				}
			});
			builder.show();
		} else if (id == R.id.btn_close) {
			dismiss();
		} else if (id == R.id.btn_onair) {
			mChannelGuideView.moveOnAir();
		} else if (id == R.id.epg_tab_1) {
			onTabChanged(TAB_ALL);
		} else if (id == R.id.epg_tab_2) {
			// case of No USIM
			if (!((SmartDMBApplication) getContext().getApplicationContext()).isUsimOK()) {
				// Without a USIM the category tab stays closed and a toast is shown.
				showToast(R.string.txt_usimless_phone);
			} else {
				onTabChanged(TAB_CATEGORY);
			}
		}
	}

	/**
	 * Deletes cached day files older than today. Only names that are digits once ".json" is
	 * removed are considered, so other files are kept.
	 */
	private void clearEpg() {
		LogUtils.LOGD(TAG, "clearEpg()");

		File dir = StorageManager.getEpgStorageDirectory(getContext());
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					// File names are day keys plus ".json", so removing ".json" gives the yyyyMMdd
					// key.
					String date = file.getName().replace(".json", "");
					
					if (TextUtils.isDigitsOnly(date)) {
						// Both are fixed-width yyyyMMdd strings, so string order matches date
						// order. Yesterday's key sorts before today's and is deleted, while
						// today's and later files are kept.
						String _compare = YYMMDD.format(Calendar.getInstance().getTime());

						//파일명이 오늘보다 작을경우(과거일경우) 
						if(_compare.compareTo(date)> 0){
							// A failed delete is only logged; the file is checked again on the
							// next dismiss.
							boolean result = file.delete();
							LogUtils.LOGD(TAG, "delete " + file + " is " + result);
						}
					}
				}
			}
		}
		LogUtils.LOGD(TAG, "End of clearEpg");
		
	}
}
