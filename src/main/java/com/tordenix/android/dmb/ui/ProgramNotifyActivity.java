/*
 * Shows the member's program alarm favorites as an expandable list. It lets the user switch alarms
 * for a whole program or for single broadcast entries, and delete favorites in an edit mode, while
 * a vertical banner ad rotates on a timer. Each server call runs on a new Thread and posts its
 * response to mHandler, which calls onSuccess or onFailure with one of three request codes. Before
 * starting a call, the listeners store positions and raise one flag (isParentNotify, isDrop or an
 * isSubItem flag); onSuccess reads that flag to decide how to patch mListViewItems locally, then
 * clears it. Every change rebuilds the whole list through notifyDataChanged.
 */
package com.tordenix.android.dmb.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordenix.android.dmb.ads.AdsAccountHelper;
import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.core.model.AdlibZapping;
import com.tordenix.android.dmb.core.model.AdrraZapping;
import com.tordenix.android.dmb.core.model.MezzoZapping;
import com.tordenix.android.dmb.core.model.ProgramFavoriteList;
import com.tordenix.android.dmb.core.model.ProgramFavoriteList.Favorites;
import com.tordenix.android.dmb.core.model.ProgramFavoriteList.Favorites.Epg;
import com.tordenix.android.dmb.core.model.RegProgramFavorite;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.DeleteProgramFavoriteResponse;
import com.tordenix.android.dmb.network.model.ProgramFavoriteListResponse;
import com.tordenix.android.dmb.network.model.RegProgramFavoriteResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.ProgressDlg;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class ProgramNotifyActivity extends MemberBasedActivity implements ClipVerticalAdsManager.onClipVerticalCallback {

	private ProgressDlg mProgressDlg = new ProgressDlg();
	
	/**
	 * Request codes passed to onSuccess/onFailure; onSuccess switches on them to pick how a
	 * response is applied.
	 */
	private static final int RES_program_favorite_list		= 100;
	private static final int RES_delete_program_favorite	= 101;
	private static final int RES_reg_program_favorite 		= 102;
	
	private ScrollView mScrollView;
	private LinearLayout mListView;
	
	/**
	 * Backing data for the hand-built list; row views carry their index here as a tag, so
	 * positions are only valid until the list is reloaded or items are removed.
	 */
	private List<Favorites> mListViewItems;
	
	/**
	 * Set while a multi-item delete from edit mode is in flight, so the delete response removes
	 * rows instead of only switching alarms off.
	 */
	private boolean isDrop = false;
	/**
	 * Comma-joined favorite_seq values of the rows being deleted, each followed by a comma; reused
	 * by onSuccess to find which rows to drop.
	 */
	private String param = "";
	
	private boolean isParentNotify = false;		//알림 설정
	/**
	 * Index of the row a pending request applies to, or -1 when none is pending.
	 */
	private int mParentPosition = -1;			
	
	private boolean isEditMode = false;			//편집모드
	/**
	 * Index of the broadcast entry inside the row at mParentPosition for a pending sub-switch
	 * request, or -1.
	 */
	private int mSubPosition = -1;
	
	//PROG_DT & PROG_SEQ
	private boolean isSubItemReg			= false;	//알림
	private boolean isSubItemChange 		= false; 	//토글버튼
	private boolean isSubItemDelete 		= false; 	//토글버튼
	
	/**
	 * Tag object for a sub-entry switch, so subSwitchListener can recover both the row index and
	 * the entry index from the clicked view.
	 */
	public class SubItemPosition {
		int parentPosition;
		int subPosition;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// 세로형 배너 
	private ClipVerticalAdsManager mClipVerticalAdsManager 			= null;
	private Zapping mCurrentZapping 								= null;
	private ViewGroup mZappingLayer 								= null;
	
	@Override
	protected String getLOGTAG() {
		return LogUtils.makeLogTag(ProgramNotifyActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_program_notify);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// On Marshmallow and later, if any required permission is still missing, the permission
		// dialog is shown again each time the screen resumes, unless it is already showing.
		if(EasyPermissions.hasMarshmallow() && !EasyPermissions.hasPermissions(getApplicationContext(), EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS ) && mRunTimePermissionCheckDlg != null && mRunTimePermissionCheckDlg.isShowing() == false && isActivityOn()){
			mRunTimePermissionCheckDlg.show();
		}
		
		// Starts the banner rotation; onPause removes the pending runnable, so the rotation runs
		// only while the screen is in the foreground.
		callVerticalZappingBannerRunnable( SmartDMBApplication.getInstance().getBannerTime() );
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if(mHandler != null) {
			mHandler.removeCallbacks( mVerticalBannerRunnable );
		}
	}
	
	private void initView() {
		
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mListView 	= (LinearLayout) findViewById(R.id.listview);
		
		// Created before getData so the response handler always has a list to clear and fill.
		mListViewItems = new ArrayList<Favorites>();
		
		getData();
		
		///////////////////////////////////////////////////////////////////////////////
		// 세로형 배너
		mZappingLayer			= (ViewGroup) findViewById( R.id.layer_zapping_banner );
		// The ads manager needs mZappingLayer as its container, so that view is looked up first.
		mClipVerticalAdsManager = new ClipVerticalAdsManager( this, AdsAccountHelper.PlatformList.VERTICAL );
		
		mClipVerticalAdsManager.onCreateGeneralAdHelpers( mZappingLayer );
		mClipVerticalAdsManager.setOnClipVerticalCallback( this );
	}

	/****************************************************************
	 * 버튼 리스너
	 ***************************************************************/
	public void btnListener(View v) {
		int viewID = v.getId();
		
		// Dispatches clicks by view id; each branch changes isEditMode or starts a request and
		// then redraws through notifyDataChanged or the response handler.
		if(viewID == R.id.btn_close) {
			finish();
			
		} else if(viewID == R.id.btn_edit) {
			// 편집 버튼
			isEditMode = true;
			notifyDataChanged();
			
		} else if(viewID == R.id.btn_del) {
			// 삭제 버튼
			if( isNetworkAvailable() ) {
				// Deleting needs at least one row marked with isDelete; otherwise a toast is shown
				// and nothing is sent.
				boolean isItemSelected = false;
				for(int i=0; i<mListViewItems.size(); i++) {
					if(mListViewItems.get(i).isDelete()) {
						isItemSelected = true;
						break;
					}
				}
				if(isItemSelected) {
					param = "";
					// Only marked rows whose alarm is on are sent. Example: marked rows with seqs
					// 10 and 12, both on, give "10,12,", and the trailing comma is cut before
					// sending.
					for(int i=0; i<mListViewItems.size(); i++) {
						if(mListViewItems.get(i).isDelete()&&mListViewItems.get(i).isNotifyOnOff()) {
							param = param + mListViewItems.get(i).getFavorite_seq() + ",";
						} 
					}
					// If every marked row already has its alarm off, no delete call is made; edit
					// mode ends and the list is fetched again.
					if(param.length()  > 0){
						isDrop = true;
						mProgressDlg.showProgress(this);
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Runs off the UI thread; the result is handed back through
								// mHandler so onSuccess/onFailure update views from there.
								final DeleteProgramFavoriteResponse objDeleteProgramFavoriteResponse = new HttpRequestWorker(ProgramNotifyActivity.this).delete_program_favorite(PrefUtil.getParamMemberSeq(ProgramNotifyActivity.this), param.substring(0,param.length()-1));
								mHandler.post(new Runnable() {
									public void run() {
										if(objDeleteProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
											onSuccess(RES_delete_program_favorite, new Gson().toJson(objDeleteProgramFavoriteResponse));
										} else {
											onFailure(RES_delete_program_favorite, objDeleteProgramFavoriteResponse.getResult_msg());
										}
									}
								});
							}
						}).start();
					} else {
						// The progress dialog is shown here because getData also shows it, and the
						// list response dismisses it.
						isEditMode = false;
						mProgressDlg.showProgress(this);
						getData();
					}
				} else {
					showToast(R.string.msg_program_alarm_delete_fail);
				}
			} else {
				showToast(R.string.msg_network_state_msg);
			}
		} else if(viewID == R.id.btn_cancel) {
			// 취소 버튼
			isEditMode = false;
			notifyDataChanged();
		} 
	}
	
	
	public void itemListener(View v) {
		// The tag holds the row index set in getView; rows only expand or collapse outside edit
		// mode.
		Integer position = (Integer)v.getTag();
		if(!isEditMode) {
			Favorites f = mListViewItems.get(position);
			f.setOpen(!f.isOpen());
			notifyDataChanged();
		}
	}
	
	/**
	 * Toggles the alarm for a whole program: an active favorite is deleted by its favorite_seq,
	 * while an inactive one is registered again from its type and program_seq.
	 */
	public void notifyListener(View v) {
		if( !isNetworkAvailable() ){
			showToast(R.string.msg_network_state_msg);
		} else {
			final Integer position = (Integer)v.getTag();
			// isParentNotify tells onSuccess to apply the response to the whole row at
			// mParentPosition.
			isParentNotify = true;
			mParentPosition = position;
			
			if(mListViewItems.get(position).isNotifyOnOff()) {
				mProgressDlg.showProgress(this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						final DeleteProgramFavoriteResponse objDeleteProgramFavoriteResponse = new HttpRequestWorker(ProgramNotifyActivity.this).delete_program_favorite(PrefUtil.getParamMemberSeq(ProgramNotifyActivity.this), mListViewItems.get(position).getFavorite_seq());
						mHandler.post(new Runnable() {
							public void run() {
								if(objDeleteProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
									onSuccess(RES_delete_program_favorite, new Gson().toJson(objDeleteProgramFavoriteResponse));
								} else {
									onFailure(RES_delete_program_favorite, objDeleteProgramFavoriteResponse.getResult_msg());
								}
							}
						});
					}
				}).start();
			} else {
				mProgressDlg.showProgress(this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Registration uses the first broadcast entry's epg_seq and prog_dt, or
						// empty strings when the program has no entries.
						final RegProgramFavoriteResponse objRegProgramFavoriteResponse = new HttpRequestWorker(ProgramNotifyActivity.this).reg_program_favorite(PrefUtil.getParamMemberSeq(ProgramNotifyActivity.this), mListViewItems.get(position).getType(), mListViewItems.get(position).getProgram_seq(), (mListViewItems.get(position).getEpg().size() == 0) ? "" :mListViewItems.get(position).getEpg().get(0).getEpg_seq(), (mListViewItems.get(position).getEpg().size() == 0) ? "" :mListViewItems.get(position).getEpg().get(0).getProg_dt());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if(objRegProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
									onSuccess(RES_reg_program_favorite, new Gson().toJson(objRegProgramFavoriteResponse));
								} else {
									onFailure(RES_reg_program_favorite, objRegProgramFavoriteResponse.getResult_msg());
								}
							}
						});
					}
				}).start();
			}
		}
	}
	
	//삭제 버튼 
	public void deleteListener(View v) {
		// Only flips the item's delete mark and redraws; nothing is sent until the delete button
		// is pressed.
		Integer position = (Integer)v.getTag();
		mListViewItems.get(position).setDelete(!mListViewItems.get(position).isDelete());
		notifyDataChanged();
	}
	
	/**
	 * Fetches the full favorite list for the member with both filters empty; the response replaces
	 * mListViewItems in onSuccess.
	 */
	private void getData() {
		mProgressDlg.showProgress(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ProgramFavoriteListResponse objProgramFavoriteListResponse = new HttpRequestWorker(ProgramNotifyActivity.this).program_favorite_list(PrefUtil.getParamMemberSeq(ProgramNotifyActivity.this), "", "");
				mHandler.post(new Runnable() {
					public void run() {
						if(objProgramFavoriteListResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
							onSuccess(RES_program_favorite_list, new Gson().toJson(objProgramFavoriteListResponse));
						} else { 
							onFailure(RES_program_favorite_list, objProgramFavoriteListResponse.getResult_msg());
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Rebuilds every row from scratch, so any state a row must show has to live in the Favorites
	 * items, not in the views.
	 */
	private void notifyDataChanged() {
		if(isEditMode) {
			findViewById(R.id.btn_edit).setVisibility(View.GONE);
			findViewById(R.id.btn_edit_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_edit_layout).setVisibility(View.GONE);
			findViewById(R.id.btn_edit).setVisibility(View.VISIBLE);
		}
		mListView.removeAllViews();
		for(int i=0; i<mListViewItems.size(); i++) {
			mListView.addView(getView(i, mListViewItems.get(i)));
		}
	}
	
	/**
	 * Builds one row. The row index is stored as a tag on the item layout, the delete button and
	 * the alarm button so the click listeners can find the item.
	 */
	private View getView(final int position, Favorites item) {
		View view = null;
		
		view = LayoutInflater.from(ProgramNotifyActivity.this).inflate(R.layout.activity_program_notify_item, null);
		
		// 컨트롤 초기화
		LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
		itemLayout.setTag(position);
		
		ImageView lineView = (ImageView) view.findViewById(R.id.item_line);
		ImageView openView = (ImageView) view.findViewById(R.id.item_open_img);
		Button delView = (Button) view.findViewById(R.id.item_del_chb);
		ImageView logoView = (ImageView) view.findViewById(R.id.item_logo);
		TextView titleView = (TextView) view.findViewById(R.id.item_title);
		Button notifyView = (Button) view.findViewById(R.id.item_noti_chb);
		view.findViewById(R.id.item_parent_layout);

		// 마지막 항목의 간격을 넓힌다.
		if(position == mListViewItems.size()-1) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lineView.getLayoutParams();
			param.height = (int)(25*getResources().getDisplayMetrics().density);
			lineView.setLayoutParams(param);
		} else {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) lineView.getLayoutParams();
			param.height = -1;
			lineView.setLayoutParams(param);
		}
		
		// 삭제 버튼/화살표
		if(isEditMode) {
			delView.setTag(position);
			delView.setBackgroundResource(item.isDelete() ? R.drawable.btn_fri_select_pressed : R.drawable.btn_fri_select_normal);
			delView.setVisibility(View.VISIBLE);
			
			openView.setVisibility(View.GONE);
		} else {
			openView.setBackgroundResource(item.isOpen() ? R.drawable.btn_list_arrow_up_normals : R.drawable.btn_list_arrow_down_normals);
			openView.setVisibility(View.VISIBLE);
			
			delView.setVisibility(View.GONE);
		}

		// 채널 로고
		mChannelImageManager.unSelected(ProgramNotifyActivity.this, logoView, item.getChannel_id());
		
		// 제목
		titleView.setText(item.getProgram_name());
		
		// 알림설정
		notifyView.setBackgroundResource(item.isNotifyOnOff() ? R.drawable.btn_alarm_line_on : R.drawable.btn_alarm_line_off);
		notifyView.setVisibility(isEditMode ? View.INVISIBLE : View.VISIBLE);
		notifyView.setTag(position);

		// 서브 아이템
		LinearLayout subListView = (LinearLayout) view.findViewById(R.id.item_listview);
		subListView.removeAllViews();
		
		// Broadcast entries are drawn only for an expanded row outside edit mode; an empty or null
		// entry list shows a single "no schedule" line instead.
		if(!isEditMode && item.isOpen()) {
			final List<Favorites.Epg> subListViewItems = item.getEpg();
			final SubItemAdapter subListViewAdapter = new SubItemAdapter(ProgramNotifyActivity.this, R.layout.activity_program_notify_sub_item, subListViewItems);
			
			if(subListViewItems != null && subListViewItems.size() > 0){
				
				for(int i=0; i<subListViewItems.size(); i++) {
					// Passes the row index so each entry's switch tag can point back to this row.
					subListView.addView(subListViewAdapter.getView(position, i));
				}
			} else {
				subListView.addView(subListViewAdapter.getEmptyView());
			}

			view.findViewById(R.id.item_listview_layout).setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	/**
	 * Inflates sub-item views for one program's broadcast entries; it is not a ListView adapter
	 * and only builds views on request.
	 */
	public class SubItemAdapter {
		
		private Context mContext;
		private int mLayoutID;
		private List<Favorites.Epg> mItems;
		
		public SubItemAdapter(Context context, int textViewResourceId, List<Favorites.Epg> objects) {
			mContext = context;
			mLayoutID = textViewResourceId;
			mItems = objects;
		}
		
		/**
		 * Reuses the sub-item layout with only the title set, for programs that have no entries.
		 */
		public View getEmptyView(){
			View view 		= null;
			view 			= LayoutInflater.from(mContext).inflate(mLayoutID, null);
			
			TextView titleView 	= (TextView) view.findViewById(R.id.item_sub_title);
			
			titleView.setText( R.string.txt_program_notify_no_epg );
			
			return view;
		}

		/**
		 * Builds the view for entry position of the row at parentPosition, tagging its switch with
		 * a SubItemPosition for subSwitchListener.
		 */
		public View getView(int parentPosition, int position) {
			View view 		= null;
			view 			= LayoutInflater.from(mContext).inflate(mLayoutID, null);
			
			// 컨트롤 초기화
			TextView titleView 	= (TextView) view.findViewById(R.id.item_sub_title);
			TextView onView 	= (TextView) view.findViewById(R.id.item_sub_on);
			TextView offView 	= (TextView) view.findViewById(R.id.item_sub_off);
			
			RelativeLayout switchBtn = (RelativeLayout) view.findViewById(R.id.item_sub_switch);
			switchBtn.setVisibility(View.VISIBLE);
			SubItemPosition positionItem = new SubItemPosition();
			positionItem.parentPosition = parentPosition;
			positionItem.subPosition = position;
			switchBtn.setTag(positionItem);
			
			// Hides the separator under the last entry.
			view.findViewById(R.id.item_line).setVisibility( position == mItems.size()-1 ? View.GONE : View.VISIBLE );

			Epg item = mItems.get(position);
			// prog_dt and from_hhmm are joined into one string before DateUtils formats it as the
			// shown time.
			titleView.setText(DateUtils.getFullTimeDate(item.getProg_dt() + item.getFrom_hhmm() ));
			
			// A null on_off hides both labels; "ON" in any case shows the on label, and any other
			// value shows the off label.
			if(item.getOn_off() == null) {
				onView.setVisibility(View.GONE);
				offView.setVisibility(View.GONE);
			} else if(item.getOn_off().equalsIgnoreCase("ON")) {
				onView.setVisibility(View.VISIBLE);
				offView.setVisibility(View.GONE);
			} else {
				onView.setVisibility(View.GONE);
				offView.setVisibility(View.VISIBLE);
			}

			return view;
		}
	}
	
	/**
	 * Switches the alarm for one broadcast entry. The request and its later handling depend on the
	 * row's type and on the entry's current on_off value.
	 */
	public void subSwitchListener(View v) {
		if( !isNetworkAvailable() ){
			showToast(R.string.msg_network_state_msg);
		} else {
			SubItemPosition positionItem = (SubItemPosition)v.getTag();
			final int parentPosition = positionItem.parentPosition;
			final int position = positionItem.subPosition;
			
			mProgressDlg.showProgress(this);
			// These fields are set before the thread starts because the worker threads read them,
			// not the captured locals.
			mParentPosition = parentPosition;
			mSubPosition = position;
			// Type "2" favorites are handled through registration alone; other types delete the
			// whole favorite to turn off, or register with "1" to turn on.
			if(mListViewItems.get(parentPosition).getType().equals("2")){
				// 타입 2: 현재 켜져 있으면 "3", 꺼져 있으면 "1"로 등록 API 를 호출한다.
				
				isSubItemChange			= true;

				new Thread(new Runnable() {
					@Override
					public void run() {	
						final RegProgramFavoriteResponse objRegProgramFavoriteResponse = new HttpRequestWorker(ProgramNotifyActivity.this).reg_program_favorite(
								PrefUtil.getParamMemberSeq(ProgramNotifyActivity.this), 
								"ON".equalsIgnoreCase(mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getOn_off()) ? "3" : "1" , 
								mListViewItems.get(mParentPosition).getProgram_seq(), 
								mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getEpg_seq(), 
								mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getProg_dt());
						
						mHandler.post(new Runnable() {
							@Override
							public void run() {						
								if(objRegProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
									onSuccess(RES_reg_program_favorite, new Gson().toJson(objRegProgramFavoriteResponse));
								} else {
									onFailure(RES_reg_program_favorite, objRegProgramFavoriteResponse.getResult_msg());
								}
							}
						});
     						   
					}
				}).start();
			
			} else {
				
				if("ON".equalsIgnoreCase(mListViewItems.get(parentPosition).getEpg().get(position).getOn_off())){
					/*****************************************************************************
					 * 1. 알림신청한 팟을 삭제한다.
					 * 2. 팟을 삭제하는 API 를 호출한다.
					 * 3. 토글버튼 OFF
					 ****************************************************************************/
					isSubItemDelete				= true;
					
					// Non-members get the join dialog instead of a delete call; the flag and
					// positions are reset first so no stale request state remains.
					if(!isMember()) {
						isSubItemDelete				= false;
						mParentPosition				= -1;
						mSubPosition				= -1;
						mProgressDlg.dismissProgress();
						showMemberJoinDialog(false);
						
					} else {
							
						new Thread(new Runnable() {
							@Override
							public void run() {								
								// The delete goes by the row's favorite_seq, so it removes the
								// favorite for the program as a whole, not just this entry.
								final DeleteProgramFavoriteResponse objDeleteProgramFavoriteResponse = new HttpRequestWorker(ProgramNotifyActivity.this).delete_program_favorite(PrefUtil.getParamMemberSeq(ProgramNotifyActivity.this), mListViewItems.get(mParentPosition).getFavorite_seq());
								mHandler.post(new Runnable() {
									public void run() {
										if(objDeleteProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
											onSuccess(RES_delete_program_favorite, new Gson().toJson(objDeleteProgramFavoriteResponse));
										} else {
											onFailure(RES_delete_program_favorite, objDeleteProgramFavoriteResponse.getResult_msg());
										}
									}
								});
							}
						}).start();	

					}
					
				} else {
					/*****************************************************************************
					 * 1. 알림신청 할 팟을 추가한다.
					 * 2. 팟을 추가한다.
					 * 3. 토글버튼 ON
					 ****************************************************************************/
					isSubItemReg			= true;

					new Thread(new Runnable() {
						@Override
						public void run() {								
								final RegProgramFavoriteResponse objRegProgramFavoriteResponse = new HttpRequestWorker(ProgramNotifyActivity.this).reg_program_favorite(
										PrefUtil.getParamMemberSeq(ProgramNotifyActivity.this), 
										"1", 
										mListViewItems.get(mParentPosition).getProgram_seq(),
										mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getEpg_seq(), 
										mListViewItems.get(mParentPosition).getEpg().get(mSubPosition).getProg_dt());
								
								mHandler.post(new Runnable() {
									@Override
									public void run() {						
										if(objRegProgramFavoriteResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
											onSuccess(RES_reg_program_favorite, new Gson().toJson(objRegProgramFavoriteResponse));
										} else {
											onFailure(RES_reg_program_favorite, objRegProgramFavoriteResponse.getResult_msg());
										}
									}
								});
		     						   
						}
					}).start();
				}
			
			}
			
		}
	}
	
	/**
	 * Clears the request flags and mParentPosition so the next response is not read as belonging
	 * to this failed request, then shows the server's message.
	 */
	public void onFailure(int requestCode, String msg) {
		
		// 요청 상태 초기화
		isParentNotify = false;
		mParentPosition = -1;
		isDrop = false;

		//PROG_DT&PROG_SEQ
		isSubItemDelete					= false;
		isSubItemReg					= false;
		isSubItemChange					= false;

		mProgressDlg.dismissProgress();
		
		final CustomAlertDialog.Builder dlg = new CustomAlertDialog.Builder(this);
		dlg.setTitle(R.string.title_alert);
		dlg.setMessage(msg); 
		dlg.setPositiveButton(R.string.btn_ok, null);
		dlg.show();
	}

	/**
	 * Called for successful responses only. The request code together with the raised flag selects
	 * how mListViewItems is patched, and the screen is redrawn.
	 */
	public void onSuccess(int requestCode, String data) {	
		
		mProgressDlg.dismissProgress();
		
		switch (requestCode) {
		case RES_program_favorite_list:
			
			// Every favorite from the server is marked with its alarm on, since being in this list
			// means it is registered.
			ProgramFavoriteList item = new Gson().fromJson(data, ProgramFavoriteList.class);
			
			mListViewItems.clear();
			for(int i=0; i<item.getFavorites().size(); i++) {
				Favorites listItem = item.getFavorites().get(i);
				listItem.setNotifyOnOff(true);
				mListViewItems.add(listItem);
			}
			
			notifyDataChanged();
			
			// Switches between the list and the empty message depending on whether any favorite
			// came back.
			if(mListViewItems.size() > 0){
				findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.no_msg).setVisibility(View.GONE);
			} else {
				findViewById(R.id.content_layout).setVisibility(View.GONE);
				findViewById(R.id.no_msg).setVisibility(View.VISIBLE);
			}
			break;
			
		case RES_delete_program_favorite:
			// Whole-program cancel: the row and all its entries are shown as OFF, but the row
			// stays in the list.
			if(isParentNotify){
				showToast(R.string.msg_program_alarm_canceled);
				mListViewItems.get(mParentPosition).setNotifyOnOff(false);
				for(int i=0; i<mListViewItems.get(mParentPosition).getEpg().size(); i++){
					mListViewItems.get(mParentPosition).getEpg().get(i).setOn_off("OFF");
				}
				isParentNotify = false;
				mParentPosition = -1;
				notifyDataChanged();
			} else {
				if(isDrop){
					showToast(R.string.msg_program_alarm_drop);
					isDrop = false;
					isEditMode = false;
					// split drops the trailing empty string, so "10,12," gives ["10","12"]; for
					// each seq the first matching row is removed and the inner loop stops, keeping
					// indices valid.
					String[] drop_seqs = param.split(",");
					
					for(int j=0; j<drop_seqs.length; j++) {
						for(int i=0; i<mListViewItems.size(); i++) {
							if(drop_seqs[j].equals(mListViewItems.get(i).getFavorite_seq())) {
								mListViewItems.remove(i);
								break;
							}
						}
					}
					notifyDataChanged();
					
					if(mListViewItems.size() > 0){
						findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
						findViewById(R.id.no_msg).setVisibility(View.GONE);
					} else {
						findViewById(R.id.content_layout).setVisibility(View.GONE);
						findViewById(R.id.no_msg).setVisibility(View.VISIBLE);
					}
				} else {
					if(isSubItemDelete){
						// The entry's on_off is flipped locally, the other entries go OFF with the
						// deleted favorite, and the row's alarm state then follows it.
						mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).setOn_off( mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).getOn_off().equalsIgnoreCase("ON") ? "OFF" : "ON");
						for(int i=0; i<mListViewItems.get(mParentPosition).getEpg().size(); i++){
							mListViewItems.get(mParentPosition).getEpg().get(i).setOn_off("OFF");
						}
				
						// After the loop every entry, including the one just flipped, is "OFF", so
						// this check always takes the else branch and the row's alarm ends up off.
						if(mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).getOn_off().equalsIgnoreCase("ON")){
							mListViewItems.get(mParentPosition).setNotifyOnOff(true);
						} else {
							mListViewItems.get(mParentPosition).setNotifyOnOff(false);
						}
						
						isSubItemDelete 	= false;
						mParentPosition 	= -1;
						mSubPosition		= -1;
						
						notifyDataChanged();
					} else {
						// No flag matched, so the list is reloaded from the server.
						getData();
					}
				}
			}
			break;
			
		case RES_reg_program_favorite:
			// The registration response carries the new favorite_seq, which later deletes need.
			final RegProgramFavorite regProgramFavorite = new Gson().fromJson(data, RegProgramFavorite.class);
			// Whole-program registration: the row and every entry become ON and the new
			// favorite_seq is stored.
			if(isParentNotify) {
				showToast(getString(R.string.msg_program_alarm_all_successs, mListViewItems.get(mParentPosition).getProgram_name()));
				mListViewItems.get(mParentPosition).setNotifyOnOff(true);
				for(int i = 0; i<mListViewItems.get( mParentPosition ).getEpg().size(); i++){
					mListViewItems.get(mParentPosition).getEpg().get(i).setOn_off("ON");
				}
				mListViewItems.get(mParentPosition).setFavorite_seq(regProgramFavorite.getFavorite_seq());
				isParentNotify = false;
				mParentPosition = -1;
				notifyDataChanged();
			} else {
				if(isSubItemReg){
					showToast(getString(R.string.msg_program_alarm_all_successs, mListViewItems.get(mParentPosition).getProgram_name()));
					 
					// Flips only the tapped entry; the row's alarm follows that entry's new state.
					mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).setOn_off( "ON".equalsIgnoreCase(mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).getOn_off()) ? "OFF" : "ON");
					mListViewItems.get(mParentPosition).setFavorite_seq(regProgramFavorite.getFavorite_seq());
					mListViewItems.get(mParentPosition).setNotifyOnOff(mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).getOn_off().equalsIgnoreCase("ON") ? true : false); 
				
					isSubItemReg 	= false;
					mParentPosition = -1;
					mSubPosition	= -1;
					
					notifyDataChanged();
				} else {
					if(isSubItemChange){
						// For type "2" the entry is flipped; the row is switched on when the entry
						// turns ON but is left unchanged when it turns OFF.
						mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).setOn_off( "ON".equalsIgnoreCase(mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).getOn_off()) ? "OFF" : "ON");
						
						if(mListViewItems.get(mParentPosition).getEpg().get( mSubPosition ).getOn_off().equalsIgnoreCase("ON")){
							showToast(getString(R.string.msg_program_alarm_all_successs, mListViewItems.get(mParentPosition).getProgram_name()));
							mListViewItems.get(mParentPosition).setNotifyOnOff(true);
						} 

						mListViewItems.get(mParentPosition).setFavorite_seq(regProgramFavorite.getFavorite_seq());
						
						isSubItemChange = false;
						mParentPosition = -1;
						mSubPosition 	= -1;
						
						notifyDataChanged();
					} else {
						getData();
					}
				}
			}
			break;
		}
	}
	
	/******************************************************************************************************
	 *
	 * 세로형 
	 *
	 ******************************************************************************************************/
	
	private Runnable mVerticalBannerRunnable = new Runnable()
	{
		// Fetches the next banner, shows it, and always reschedules itself; the catch keeps an
		// exception from stopping the rotation.
		public void run() 
		{
			Zapping zapping = null;
			try{
				
				if( mClipVerticalAdsManager != null ){
					zapping = mClipVerticalAdsManager.getClipVerticalBanner();
				}
				
				LogUtils.LOGD( getLOGTAG(), "mVerticalBannerRunnable zapping :" + zapping );
				
				showVerticalAd( zapping );
				
			}catch (Exception e) {
				LogUtils.LOGE( getLOGTAG(), "mVerticalBannerRunnable Exception :" + e );
			}
			
			callVerticalZappingBannerRunnable( SmartDMBApplication.getInstance().getBannerTime() );
		}
	};
	
	/**
	 * Removing before posting keeps at most one pending banner runnable, so repeated calls from
	 * onResume and the runnable never stack.
	 */
	public void callVerticalZappingBannerRunnable(long lTime) {
		LogUtils.LOGD(getLOGTAG(), "callZappingChanngeRunnable  lTime:"+lTime);
		mHandler.removeCallbacks( mVerticalBannerRunnable );
		mHandler.postDelayed( mVerticalBannerRunnable, lTime );
	}
	
	/**
	 * Remembers the banner, hides any current one, then shows the banner of the matching type; a
	 * null banner only hides the layer. Nothing happens if the layer view was not found.
	 */
	public void showVerticalAd(Zapping zapping) {
		
		mCurrentZapping = zapping;
		
		if( mZappingLayer != null ) {
			if(mCurrentZapping != null) {
				hideZapping();
				
				LogUtils.LOGD(getLOGTAG(), "mCurrentZapping " + mCurrentZapping);

				if( mCurrentZapping instanceof AdlibZapping )
				{
					mClipVerticalAdsManager.showAdlibBanner(31);
				}
				else if( mCurrentZapping instanceof AdrraZapping )
				{
					mClipVerticalAdsManager.showMezzo3DEdgePopBanner();
				}
				else if( mCurrentZapping instanceof MezzoZapping )
				{
					mClipVerticalAdsManager.showMezzzoBanner();
				}
			} else {
				hideZapping();
			}
		}
	}
	
	@SuppressLint("InlinedApi") 
	private void hideZapping(){
		LogUtils.LOGD(getLOGTAG(), "hideZapping() ");
		try {
			if(mClipVerticalAdsManager != null){
				mClipVerticalAdsManager.hideAd();
			}
		} catch (Exception e) {
			LogUtils.LOGE(getLOGTAG(), "hideZapping Exception", e);
		}
	}
	
	@Override
	public void OnShowingAd(int pAdsType, Object pAdHelper) {
		LogUtils.LOGD(getLOGTAG(), "OnShowingAd pAdsType:"+pAdsType);
	}
	
	@Override
	public void OnHideAd(int pAdsType, Object pAdHelper) {
		LogUtils.LOGD(getLOGTAG(), "OnHideAd pAdsType:"+pAdsType);
	}
	
	@Override
	public void OnErrorAds(int pAdsType, Object pAdHelper, int pErrorCode) {
		LogUtils.LOGD(getLOGTAG(), "OnErrorAds pAdsType:"+pAdsType);
	}
}
