/*
 * Shows the recorded video files held in the database as a list, opens a tapped file in a
 * manufacturer-specific player, and lets the user check files and delete them in an edit mode.
 * When the view is created, a FileSyncThread reconciles the record directory with the database and
 * reports back through mHandler, whose messages call notifyData to build or refresh the adapter.
 * The adapter reports taps and empty or non-empty list changes through the
 * OnSelectedComponentInListView callbacks, which switch between the list and the empty view.
 * Deletion runs on a FileDeleteThread, and its completion callback is moved onto the UI thread
 * before it touches any view or the adapter.
 */
package com.tordenix.android.dmb.fragments;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordenix.android.dmb.core.IDmbControllerInterface;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.recordplayer.LGRecordVideoPlayerActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.adapter.dmb.RecordFileListAdapter;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.widget.SingletonToast;
import com.tordenix.android.dmb.util.FileDeleteThread;
import com.tordenix.android.dmb.util.FileSyncThread;
import com.tordenix.android.dmb.util.FileUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 녹화 한 비디오 리스트를 불러오는 클래스
 *
 * */
public class RecordVideoListFragment extends BaseBackPressedFragment
								implements View.OnClickListener,
													RecordFileListAdapter.OnSelectedComponentInListView,
													IDmbControllerInterface {
	/**
	 * TAG is filled from getLogTag in the field initializer, so every log line in this class uses
	 * the tag built from the class object.
	 */
	private String TAG = getLogTag();

	@Override
	protected String getLogTag() {
		return LogUtils.makeLogTag(RecordVideoListFragment.class);
	}

	public static String getFragmentTag() {
		return "RecordVideoListFragment";
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_record_list;
	}

	@Override
	protected int getTitle() {
		return R.string.rec_video_list_title;
	}


	private TextView listEmptyView;                        //리스트가 없을때 표시 할 뷰
	private ListView mListView;
	private ProgressBar mProgressBar;
	private List<RecordVideoFileData> mListViewItems;        //ListView의 아이템(비디오 파일) 데이터 리스트
	private RecordFileListAdapter mListViewAdapter;        //ListView를 구성할 업데이션 데이터 리스트를 구성할 Adapter

	private ViewGroup recvideoTitleLayout;							//녹화한 비디오 목록 타이틀 레이아웃
	private ViewGroup reclistEditGroup;                    //비디오 리스트 편집 버튼 그룹
	private ViewGroup reclistDeleteGroup;                //비디오 리스트 삭제 버튼 그룹
	private Button btnEditVideo;                                //비디오 리스트 편집 버튼
	private Button btnCancelDeleteVideo;                //비디오 삭제 취소 버튼
	private Button btnDeleteVideo;                                //비디오 삭제 버튼

	private Handler mHandler;


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recvideoTitleLayout = (ViewGroup) findViewById(R.id.recvideo_title_layout);
		reclistEditGroup = (ViewGroup)findViewById(R.id.btn_reclist_edit_group);
		// The screen starts outside edit mode: the edit group is visible and the delete group
		// stays hidden until the edit button is pressed.
		reclistEditGroup.setVisibility(View.VISIBLE);
		reclistDeleteGroup = (ViewGroup)findViewById(R.id.btn_reclist_delete_group);
		reclistDeleteGroup.setVisibility(View.GONE);

		btnEditVideo = (Button) findViewById(R.id.btn_edit_rec_video_list);
		btnEditVideo.setOnClickListener(this);
		btnCancelDeleteVideo = (Button) findViewById(R.id.btn_cancel_delete_video);
		btnCancelDeleteVideo.setOnClickListener(this);
		btnDeleteVideo = (Button) findViewById(R.id.btn_delete_video);
		btnDeleteVideo.setOnClickListener(this);

		// Progress Bar
		mProgressBar = (ProgressBar) view.findViewById(R.id.loading_view);

		// Empty Message
		listEmptyView = (TextView) view.findViewById(R.id.listview_empty);
		// ListView
		mListView = (ListView) findViewById(R.id.rec_video_listview);
		mListView.setEmptyView(listEmptyView);
		// A new view needs a fresh adapter built from the database on the next notifyData.
		if(mListViewAdapter != null) {
			mListViewAdapter.clearAdapter();
			mListViewAdapter = null;
		}

		// 녹화 디렉토리와 DB 동기화가 끝나면 목록을 갱신한다.
		if(mHandler == null) {
			// The handler is created once and kept across view recreation until onDetach drops it.
			// Failure and completion both refresh the list, so a failed sync still shows whatever
			// the database already holds.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int what = msg.what;
					switch(what) {
						case FileSyncThread.SYNC_CALLBACK_FAILED :
							LOGD(TAG, "SYNC_CALLBACK_FAILED");
							notifyData();
							break;
						case FileSyncThread.SYNC_CALLBACK_COMPLETED :
							LOGD(TAG, "SYNC_CALLBACK_COMPLETED");
							notifyData();
							break;
						default:
							break;
					}
				}
			};
		}

		// notifyData is normally reached through mHandler. If the controller or record path lookup
		// throws here, the list is filled from what the database already holds.
		try {
			String path = getDMBController().getRecordDataInfo().getRecordPath();
			// The sync thread posts its result to mHandler, which was created on the thread
			// running onViewCreated, so notifyData runs there and not on the sync thread.
			new FileSyncThread(getPlayerActivity(),mHandler,path).start();
		} catch (Exception e) {
			LOGE(TAG, "checkSyncFileDB() occurred Exception!", e);
			notifyData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mProgressBar != null) {
			// Hides the loading indicator that deleteRecordData may have left visible.
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(mListViewAdapter != null) {
			mListViewAdapter.clearAdapter();
			mListViewAdapter = null;
		}

		if(mHandler != null) {
			// Discards any sync results still queued, and the nulled adapter makes the next
			// notifyData build a fresh one from the database.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public void onClick(View v) {
		try {
			int viewId = v.getId();
			if (viewId == R.id.btn_edit_rec_video_list) {
				// Edit mode needs a non-empty adapter; otherwise only a toast is shown and the
				// buttons keep their current state.
				if (mListViewAdapter == null || mListViewAdapter.isEmptyRecordData()) {
					showToast(R.string.rec_video_list_delete_file_empty);
				} else {
					if (btnEditVideo != null) {
						btnEditVideo.setVisibility(View.GONE);
					}
					if (reclistDeleteGroup != null) {
						reclistDeleteGroup.setVisibility(View.VISIBLE);
					}
					if (mListViewAdapter == null) {
						LOGD(TAG, "btnCancelDeleteVideo - onClick() :: videoAdapter is Null!");
					} else {
				/* 리스트뷰 - 편집모드로 설정*/
						mListViewAdapter.setEditMode(true);
					}
				}
			} else if (viewId == R.id.btn_cancel_delete_video) {
				// Cancel restores the normal button layout, then clears the delete checks before
				// leaving edit mode.
				if (btnEditVideo != null) {
					btnEditVideo.setVisibility(View.VISIBLE);
				}
				if (reclistDeleteGroup != null) {
					reclistDeleteGroup.setVisibility(View.GONE);
				}
				if (mListViewAdapter == null) {
					LOGD(TAG, "btnCancelDeleteVideo - onClick() :: videoAdapter is Null!");
				} else {
			/* 리스트뷰 - 삭제 체크 전부 해제 및 편집모드 해제*/
					mListViewAdapter.resetDelChecked();
					mListViewAdapter.setEditMode(false);
				}
			} else if (viewId == R.id.btn_delete_video) {
				if (mListViewAdapter == null) {
					LOGD(TAG, "btnDeleteVideo - onClick() :: videoAdapter is Null!");
					if (mPlayerActivity != null) {
						mPlayerActivity.showToast(R.string.rec_video_list_delete_file_empty);
					} else {
						SingletonToast.toast(R.string.rec_video_list_delete_file_empty);
					}
				} else {
					// This list is the one the confirmation callback later passes to
					// deleteRecordData.
					final List<RecordVideoFileData> delCheckedVideoList = mListViewAdapter.getDelCheckedVideoList();
					if (delCheckedVideoList == null || delCheckedVideoList.isEmpty()) {
						LOGE(TAG, "삭제할 비디오 리스트가 없습니다.");
						if (mPlayerActivity != null) {
							mPlayerActivity.showToast(R.string.rec_video_list_delete_file_empty);
						} else {
							SingletonToast.toast(R.string.rec_video_list_delete_file_empty);
						}
					} else {
                    /* 리스트에서 선택된 녹화 데이터 삭제 */
						if (mPlayerActivity != null) {
							// With an activity present the user must confirm in a dialog, which is
							// shown only while the activity is not finishing; without an activity
							// the deletion starts at once with no confirmation.
							CustomAlertDialog.Builder dlg = new CustomAlertDialog.Builder(mPlayerActivity);
							dlg.setTitle(R.string.alert_title_notice);
							dlg.setMessage(R.string.rec_video_list_delete_alert_msg);
							dlg.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									deleteRecordData(delCheckedVideoList);
								}
							});
							dlg.setNegativeButton(R.string.btn_cancel, null);
							CustomAlertDialog dialog = dlg.create();
							if (!mPlayerActivity.isFinishing() && dialog != null) {
								dialog.show();
							}
						} else {
							deleteRecordData(delCheckedVideoList);
						}
					}
				}
			} else {
				// Any other view id goes to the base class handler.
				super.onClick(v);
			}
		} catch (Exception e) {
			LOGE(TAG, "onClick() occurred Exception!", e);
		}
	}

	/**
	 * Shows the progress bar, then deletes the given files on a FileDeleteThread. A failed
	 * controller lookup is only logged, and the thread still starts with a null controller. On
	 * completion the callback hides the progress bar, removes the checked rows from the adapter
	 * and asks the media scanner to rescan the record path.
	 */
	private void deleteRecordData(final List<RecordVideoFileData> delCheckedVideoList) {
		try {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			IDMBController dmbController = null;
			try {
				dmbController = getDMBController();
			} catch (Exception ex) {
				LOGE(TAG, "deleteRecordData() :: getDMBController() occurred Exception", ex);
			}
			FileDeleteThread delteFileThread = new FileDeleteThread(getPlayerActivity(), dmbController,
					delCheckedVideoList,
					new FileDeleteThread.OnCompleteDeleteCallback() {

						@Override
						public void onCompleteDeleteFiles() {
							try {
								PlayerActivity activity = getPlayerActivity();
								// The completion callback arrives on the delete thread, so all
								// view and adapter work is posted to the UI thread.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
				                        /* UI에 영향을 미치는 부분 - 메인스래드에서 수행해야한다. */
											if (mProgressBar != null) {
												mProgressBar.setVisibility(View.GONE);
											}
						                    /* 리스트에서 선택된 항목 삭제 */
											if(mListViewAdapter != null) {
												mListViewAdapter.removeDeleteCheckedFiles();
											}
											String refreshPath = getDMBController().getRecordDataInfo().getRecordPath();
											LOGD(TAG, "After files were deleted! - refreshPath: " + refreshPath);
											// Rescanning the record directory updates the system
											// media index after the deletion; the listener only
											// logs each scanned path and its uri.
											FileUtils.refreshStorage(getPlayerActivity().getApplicationContext(), new String[]{refreshPath}, new MediaScannerConnection.OnScanCompletedListener() {
												@Override
												public void onScanCompleted(String path, Uri uri) {
													LOGD(TAG, "onScanCompleted() :: Scanned " + path);
													LOGD(TAG, "onScanCompleted() :: -> uri=" + uri);
												}
											});
										} catch (Exception e) {
											LOGE(TAG, "onCompleteDeleteFiles() :: runOnUiThread occurred Exception!", e);
										}
									}
								});
							} catch (Exception e) {
								LOGE(TAG, "onCompleteDeleteFiles() occurred Exception!", e);
							}
						}
					});
			delteFileThread.start();
		} catch (Exception ex) {
			LOGE(TAG, "deleteRecordData() occurred Exception!", ex);
		}
	}



	@Override
	public void OnSelectedItemInListView(int pos, View view, Object item) {
		LOGD(TAG, "OnSelectedItemInListView()");
		if (mListViewAdapter == null) {
			LOGD(TAG, "OnSelectedItemInListView() :: videoAdapter is Null!");
		} else {
			if (view.getId() == R.id.recvideolist_del_check) {
				if(mListViewAdapter.isEditMode()) {
					LOGD(TAG, "onClicked() :: 편집 모드 - 토글 처리");
					RecordVideoFileData data = mListViewAdapter.getItem(pos);
					mListViewAdapter.setDelChecked(pos, data.isDelChecked() ? false : true);
				}
			} else {
				if(!mListViewAdapter.isEditMode()) {
					Intent intent = null;
					try {
						IDMBController dmbController = getDMBController();
						if (dmbController != null) {
							// Both constants in the first case get the record player intent from
							// SDMBIntent, DMB_TYPE_LG opens LGRecordVideoPlayerActivity, and any
							// other value leaves intent null, so nothing starts and only a log
							// line is written.
							final int manufacturer = ManufacturerFactory.getDeviceManufacturer();
							LOGD(TAG, "OnSelectedItemInListView() :: manufacturer - " + manufacturer);
							// 제조사 코드에 따라 재생 화면 선택
							switch (manufacturer) {
								case ManufacturerFactory.DMB_TYPE_SAMSUNG:
								case ManufacturerFactory.DMB_TYPE_PANTECH:
									intent = SDMBIntent.getRecordPlayerIntent();
									break;
								case ManufacturerFactory.DMB_TYPE_LG:
									intent = SDMBIntent.getTargetActivityIntent(getPlayerActivity(), LGRecordVideoPlayerActivity.class);
									break;
								default:
									break;
							}
							if (intent != null) {
								// The player receives the tapped position, a flag set to true and
								// the adapter's whole file list; for example, tapping the third
								// row sends position 2 together with every row, not just that
								// file.
								Bundle bundle = new Bundle();
								bundle.putInt("BUNDLE_KEY_RECVIDEO_LIST_SELECTED_POS", pos);
								bundle.putBoolean("BUNDLE_KEY_RECVIDEO_LIST_FRAGMENT_MODE", true);
								ArrayList<RecordVideoFileData> recVideoList = mListViewAdapter.getFileDataList();
								if (recVideoList != null) {
									bundle.putParcelableArrayList("SDMB_BUNDLE_KEY_RECVIDEO_LIST"
											, recVideoList);
								}
								intent.putExtras(bundle);
								getPlayerActivity().startActivity(intent);
							} else {
								LOGD(TAG, "OnSelectedItemInListView() :: Intent is Null!");
							}
						} else {
							LOGD(TAG, "OnSelectedItemInListView() :: IDMBController is Null!");
						}
					} catch (Exception e) {
						LOGE(TAG, "OnSelectedItemInListView() occurred Exception! - ITEM CLICKED!", e);
					}
				}
			}
		}
	}

	@Override
	public void OnEmptyListItems() {
		// Adapter callback for an empty list: it shows the empty view, hides the list and turns
		// edit mode off with the edit button restored, so the screen cannot stay in delete mode
		// with nothing left to delete.
		LOGD(TAG, "OnEmptyListItems()");
		if (listEmptyView != null && listEmptyView.getVisibility() == View.GONE) {
			listEmptyView.setVisibility(View.VISIBLE);
		}
		if(mListView != null && mListView.getVisibility() == View.VISIBLE) {
			mListView.setVisibility(View.GONE);
		}
		if(mListViewAdapter != null) {
			mListViewAdapter.setEditMode(false);
		}
		if (btnEditVideo != null) {
			btnEditVideo.setVisibility(View.VISIBLE);
		}
		if (reclistDeleteGroup != null) {
			reclistDeleteGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnRemainListItems() {
		// Reverse of OnEmptyListItems for the list view and empty view only; the edit and delete
		// buttons keep their current state.
		LOGD(TAG, "OnRemainListItems()");
		if(listEmptyView != null && listEmptyView.getVisibility() == View.VISIBLE) {
			listEmptyView.setVisibility(View.GONE);
		}
		if(mListView != null && mListView.getVisibility() == View.GONE) {
			mListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 녹화 데이터 목록을 업데이트
	 * */
	private void notifyData() {
		try {
			// The first call after the adapter is reset queries all record rows and builds the
			// adapter; later calls only call notifyDataSetChanged on the existing adapter and do
			// not query again. A null query result shows the empty view with no adapter, so the
			// next call queries again.
			if (mListViewAdapter == null) {
				List<RecordVideoFileData> videoList = DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(getPlayerActivity().getApplicationContext().getContentResolver());
				if (videoList != null) {
					mListViewAdapter = new RecordFileListAdapter(getPlayerActivity(), R.layout.activity_record_list_item, videoList, this);
					if(mListView != null) {
						mListView.setAdapter(mListViewAdapter);
					}
				} else {
					if(listEmptyView != null && listEmptyView.getVisibility() == View.GONE) {
						listEmptyView.setVisibility(View.VISIBLE);
					}
					if(mListView != null && mListView.getVisibility() == View.VISIBLE) {
						mListView.setVisibility(View.GONE);
					}
				}
			} else {
				mListViewAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			LOGE(TAG, "notifyData() occurred Exception!", e);
		}
	}

	@Override
	public IDMBController getDMBController() throws Exception {
		// Exceptions from createDMBController are logged and swallowed, so callers get null
		// instead of an exception despite the throws clause; callers that chain getRecordDataInfo
		// rely on their own catch blocks.
		IDMBController controller = null;
		try {
			controller = getPlayerActivity().createDMBController();
		} catch (Exception e) {
			LOGE(TAG, "getDMBController() occurred Exception!", e);
		}
		return controller;
	}
}
