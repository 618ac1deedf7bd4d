/*
 * Shows the recorded-video list as an abstract activity. On each resume it starts a FileSyncThread
 * for the controller's record path, and that thread's result message on mHandler triggers
 * notifyData, which queries the record table and installs a fresh RecordFileListAdapter. Edit
 * mode, switched by the edit and cancel buttons, turns row checkboxes into delete marks. The
 * delete button confirms with a dialog, runs a FileDeleteThread, then rescans storage on the UI
 * thread and drops the checked rows. Tapping a row outside edit mode starts a player chosen by
 * device manufacturer, and mHandler also drives a repeating vertical banner, so initView must
 * create it in onCreate before onResume posts to it.
 */
package com.tordenix.android.dmb.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.core.IDmbControllerInterface;
import com.tordenix.android.dmb.core.SDMBIntent;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.lib.IDMBController;
import com.tordenix.android.dmb.core.lib.util.ManufacturerFactory;
import com.tordenix.android.dmb.core.model.RecordVideoFileData;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.permission.EasyPermissions;
import com.tordenix.android.dmb.recordplayer.LGRecordVideoPlayerActivity;
import com.tordenix.android.dmb.ui.adapter.dmb.RecordFileListAdapter;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.util.FileDeleteThread;
import com.tordenix.android.dmb.util.FileSyncThread;
import com.tordenix.android.dmb.util.FileUtils;
import com.tordenix.android.dmb.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 녹화 비디오 리스트화면
 */
public abstract class RecordVideoListActivity extends MemberBasedActivity
        implements IDmbControllerInterface, RecordFileListAdapter.OnSelectedComponentInListView
        , ClipVerticalAdsManager.onClipVerticalCallback {

    /**
     * Filled during field initialization by calling the overridable getLOGTAG, which runs before
     * any subclass fields are assigned; the override here only uses this class literal, so it is
     * unaffected.
     */
    private String TAG = getLOGTAG();

    /**
     * Host view handed to the ads manager in initView as the place where the vertical banner is
     * drawn.
     */
    private ViewGroup mZappingLayer;

    @Override
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(RecordVideoListActivity.class);
    }

    private ViewGroup recvideoTitleLayout;        //녹화된 파일 리스트 타이틀
    private ViewGroup reclistEditGroup;           //리스트 파일 수정 버튼 그룹
    private ViewGroup reclistDeleteGroup;        //녹화된 파일 삭제 관련 그룹
    private Button btnEditVideo;                     //비디오 편집 및 삭제 버튼
    private Button btnDeleteVideo;              //비디오 삭제 버튼
    private Button btnCancelDeleteVideo;        //삭제 취소 버튼

    private ListView recVideoListview;
    private TextView listEmptyView;        //리스트 뷰 Empty view
    /**
     * Spinner shown while a deletion runs and hidden again in the deletion completion callback.
     */
    private ProgressBar mLoadingView;
    private RecordFileListAdapter videoAdapter;     //녹화 파일 리스트 어댑터

    private Button btnRecListClose;         // 리스트 화면 닫기

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view by id and
        // dereferences several of them immediately.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // From Marshmallow on, the list is synced only when every permission in
        // SDMB_TOTAL_USING_PERMISSIONS is granted, otherwise this resume leaves the list as it
        // was; older versions grant permissions at install time, so they sync unconditionally.
        if(EasyPermissions.hasMarshmallow()) {
            if(EasyPermissions.hasPermissions(this, EasyPermissions.SDMB_TOTAL_USING_PERMISSIONS)) {
                //리스트 목록 갱신
                checkSyncFileDB();
            }
        } else {
            checkSyncFileDB();
        }

        // Restarts the banner cycle on every resume; the called method removes any pending copy
        // first, so repeated resumes never stack several banner runnables.
        callVerticalZappingBannerRunnable(SmartDMBApplication.getInstance().getBannerTime());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the banner runnable is removed here; sync result messages queued on the same
        // handler are still delivered while paused.
        if(mHandler!=null){
            mHandler.removeCallbacks(mVerticalBannerRunnable);
        }
    }

    /**
     * Any failure, including a null controller from getDMBController making getRecordDataInfo
     * throw, is logged and no sync thread starts, so notifyData is never called and the list is
     * not rebuilt on that resume.
     */
    private void checkSyncFileDB() {

        try {
            String path = getDMBController().getRecordDataInfo().getRecordPath();
            // The thread gets mHandler, and the handler built in initView reacts to its
            // SYNC_CALLBACK_COMPLETED and SYNC_CALLBACK_FAILED messages by rebuilding the list.
            FileSyncThread mSyncThread = new FileSyncThread(this, mHandler, path);
            mSyncThread.start();
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "checkSyncFileDB() occurred Exception!", e);
        }
    }


    /**
     * Created once in initView on the main thread and shared by sync results and the banner loop;
     * set to null in onDestroy so that handleMessage ignores anything still delivered afterwards.
     */
    private Handler mHandler;

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        // Releasing the adapter here also makes later adapter callbacks and button handlers take
        // their null branches.
        if (videoAdapter != null) {
            videoAdapter.clearAdapter ();
            videoAdapter = null;
        }

        // Passing null removes every pending callback and message, covering both queued sync
        // results and the next banner post, before the reference is dropped.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Lets the ads manager release the banner it created in initView.
        if (mClipVerticalAdsManager != null)
            mClipVerticalAdsManager.onDestroyAd();
    }

    private void initView() {

        //레이아웃
        recvideoTitleLayout = (ViewGroup) findViewById(R.id.recvideo_title_layout);
        reclistEditGroup = (ViewGroup) findViewById(R.id.btn_reclist_edit_group);
        // The screen starts in list mode: the edit button group is visible and the delete and
        // cancel group is hidden.
        reclistEditGroup.setVisibility(View.VISIBLE);
        reclistDeleteGroup = (ViewGroup) findViewById(R.id.btn_reclist_delete_group);
        reclistDeleteGroup.setVisibility(View.GONE);

        btnRecListClose = (Button) findViewById(R.id.btn_reclist_close);
        btnRecListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnEditVideo = (Button) findViewById(R.id.btn_edit_rec_video_list);
        btnEditVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Edit mode is entered only when an adapter exists and holds at least one
                    // record; before the first sync completes, or with no recordings, a toast is
                    // shown instead.
                    if (videoAdapter != null && !videoAdapter.isEmptyRecordData()) {
                        if (btnEditVideo != null) {
                            btnEditVideo.setVisibility(View.GONE);
                        }
                        if (reclistDeleteGroup != null) {
                            reclistDeleteGroup.setVisibility(View.VISIBLE);
                        }

                        if (videoAdapter == null) {
                            LogUtils.LOGD(TAG, "btnCancelDeleteVideo - onClick() :: videoAdapter is Null!");
                        } else {
                            videoAdapter.setEditMode(true);
                        }
                    } else {
                        showToast(R.string.rec_video_list_delete_file_empty);
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "btnEditVideo :: onClick() occurred Exception!", e);
                }

            }

        });

        btnCancelDeleteVideo = (Button) findViewById(R.id.btn_cancel_delete_video);
        btnCancelDeleteVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (btnEditVideo != null) {
                        btnEditVideo.setVisibility(View.VISIBLE);
                    }
                    if (reclistDeleteGroup != null) {
                        reclistDeleteGroup.setVisibility(View.GONE);
                    }

                    if (videoAdapter == null) {
                        LogUtils.LOGD(TAG, "btnCancelDeleteVideo - onClick() :: videoAdapter is Null!");
                    } else {
                        // Marks are cleared before leaving edit mode, so re-entering edit mode
                        // starts with nothing checked.
                        videoAdapter.resetDelChecked();
                        videoAdapter.setEditMode(false);
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "btnCancelDeleteVideo :: onClick() occurred Exception!", e);
                }
            }

        });

        btnDeleteVideo = (Button) findViewById(R.id.btn_delete_video);
        btnDeleteVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A null adapter, before the first sync finishes or after onDestroy, is
                    // treated the same as having nothing checked.
                    if (videoAdapter == null) {
                        LogUtils.LOGD(TAG, "btnDeleteVideo - onClick() :: videoAdapter is Null!");
                        showToast(R.string.rec_video_list_delete_file_empty);
                        return;
                    }

                    // Held in a final local so the dialog's positive-button callback below can
                    // pass it to the delete thread.
                    final List<RecordVideoFileData> delCheckedVideoList = videoAdapter.getDelCheckedVideoList();
                    if (delCheckedVideoList == null || delCheckedVideoList.isEmpty()) {

                        // With nothing checked the handler logs, shows a toast and returns without
                        // opening any dialog.
                        LogUtils.LOGE(TAG, "\uc0ad\uc81c\ud560 \ube44\ub514\uc624 \ub9ac\uc2a4\ud2b8\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
                        showToast(R.string.rec_video_list_delete_file_empty);
                        return;
                    }

                    CustomAlertDialog.Builder dlg = new CustomAlertDialog.Builder(RecordVideoListActivity.this);
                    dlg.setTitle(R.string.alert_title_notice);
                    dlg.setMessage(R.string.rec_video_list_delete_alert_msg);
                    dlg.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            try {

                                // Show the spinner for the whole deletion; it is hidden only in
                                // the completion callback.
                                if (mLoadingView != null) {
                                    mLoadingView.setVisibility(View.VISIBLE);
                                }

                                // A failure to get the controller is logged but does not stop the
                                // deletion, which then receives a null controller.
                                IDMBController dmbController = null;
                                try {
                                    dmbController = getDMBController();
                                } catch (Exception e) {
                                    LogUtils.LOGE(TAG, "btnDeleteVideo onClick() :: getDMBController() occurred Exception", e);
                                }

                                // The completion callback hops to the UI thread with runOnUiThread
                                // before touching any views, since Android only allows view
                                // changes on that thread.
                                FileDeleteThread delteFileThread = new FileDeleteThread(RecordVideoListActivity.this, dmbController, delCheckedVideoList,
                                        new FileDeleteThread.OnCompleteDeleteCallback() {

                                            @Override
                                            public void onCompleteDeleteFiles() {
                                                try {
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            try {
                                                                // If getting the record path throws, the catch below
                                                                // also skips hiding the spinner and removing the
                                                                // rows, leaving the spinner visible and the deleted
                                                                // files still listed.
                                                                String refreshPath = getDMBController().getRecordDataInfo().getRecordPath();
                                                                LogUtils.LOGD(TAG, "After files were deleted! - refreshPath: " + refreshPath);
                                                                // Rescans the record folder so the media store
                                                                // reflects the deleted files; the scan listener only
                                                                // logs each scanned path and URI.
                                                                FileUtils.refreshStorage(getApplicationContext()
                                                                        , new String[] { refreshPath }
                                                                        , new MediaScannerConnection.OnScanCompletedListener() {

                                                                            @Override
                                                                            public void onScanCompleted(String path, Uri uri) {
                                                                                LogUtils.LOGD(TAG, "onScanCompleted() :: Scanned " + path + ":");
                                                                                LogUtils.LOGD(TAG, "onScanCompleted() :: -> uri=" + uri);
                                                                            }
                                                                        });

                                                                if (mLoadingView != null) {
                                                                    mLoadingView.setVisibility(View.GONE);
                                                                }
                                                                // Rows are removed by their checked marks, so the
                                                                // adapter must still hold the marks set before the
                                                                // dialog was confirmed.
                                                                if (videoAdapter != null) {
                                                                    //지워진 파일 리스트를 어댑터에서 삭제
                                                                    videoAdapter.removeDeleteCheckedFiles();
                                                                }
                                                            } catch (Exception e) {
                                                                LogUtils.LOGE(TAG, "onCompleteDeleteFiles() :: runOnUiThread occurred Exception!", e);
                                                            }
                                                        }
                                                    });

                                                } catch (Exception e) {
                                                    LogUtils.LOGE(TAG, "onCompleteDeleteFiles() occurred Exception!", e);
                                                }

                                            }
                                        });

                                delteFileThread.start();

                            } catch (Exception e) {
                                LogUtils.LOGE(TAG, "CustomAlertDialog :: onClick() occurred Exception!", e);
                            }
                        }
                    });

                    // The cancel button is given no listener, so choosing it starts no deletion.
                    dlg.setNegativeButton(R.string.btn_cancel, null);

                    final CustomAlertDialog dialog = dlg.create();
                    // The dialog is only shown while the activity is not finishing, since its
                    // window may already be going away.
                    if (!isFinishing() && dialog != null) {
                        dialog.show();
                    }

                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "btnDeleteVideo :: onClick() occurred Exception!", e);
                }
            }
        });

        mLoadingView = (ProgressBar) findViewById(R.id.loading_view);

        listEmptyView = (TextView) findViewById(R.id.listview_empty);
        recVideoListview = (ListView) findViewById(R.id.rec_video_listview);
        // ListView shows listEmptyView by itself whenever the adapter reports no items.
        recVideoListview.setEmptyView(listEmptyView);

        if (mHandler == null) {
            // A Handler built without an explicit Looper binds to the calling thread's looper,
            // which is the main thread because initView runs from onCreate.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // FileSyncThread 동기화 결과
                    if (mHandler == null) {
                        return;
                    }
                    int what = msg.what;
                    switch (what) {
                        // Both sync outcomes rebuild the list from the database, so a failed sync
                        // still shows whatever rows the table already holds.
                        case FileSyncThread.SYNC_CALLBACK_COMPLETED:{
                            LogUtils.LOGD(TAG, "SYNC_CALLBACK_COMPLETED");
                            notifyData();
                            break;
                        }
                        case FileSyncThread.SYNC_CALLBACK_FAILED:{
                            LogUtils.LOGD(TAG, "SYNC_CALLBACK_FAILED");
                            notifyData();
                            break;
                        }
                    }
                }
            };
        }


        mZappingLayer = (ViewGroup)findViewById(R.id.layer_zapping_banner);

        // The manager draws into mZappingLayer and reports show, hide and error events back to
        // this activity's OnShowingAd, OnHideAd and OnErrorAds, which only log them.
        mClipVerticalAdsManager = new ClipVerticalAdsManager(RecordVideoListActivity.this);
        mClipVerticalAdsManager.onCreateGeneralAdHelpers(mZappingLayer , null, null);
        mClipVerticalAdsManager.setOnClipVerticalCallback(RecordVideoListActivity.this);
    }

    /**
     * Removing before posting keeps at most one banner runnable pending; lTime is a delay in
     * milliseconds for postDelayed, so a banner time of 10000 shows the next banner 10 seconds
     * later. mHandler must be non-null, so calling this after onDestroy would throw.
     */
    public void callVerticalZappingBannerRunnable(long lTime) {
        LogUtils.LOGD(TAG, "callZappingChanngeRunnable  lTime:" + lTime);
        mHandler.removeCallbacks(mVerticalBannerRunnable);
        mHandler.postDelayed(mVerticalBannerRunnable, lTime);
    }

    private ClipVerticalAdsManager mClipVerticalAdsManager;

    /**
     * Shows a banner and then re-posts itself with the current banner time, forming a loop that
     * ends only when onPause or onDestroy removes it.
     */
    private Runnable mVerticalBannerRunnable = new Runnable() {
        @Override
        public void run() {
            Zapping zapping = null;
            try {
                if (mClipVerticalAdsManager != null)
                    mClipVerticalAdsManager.showClipVerticalBanner();

                LogUtils.LOGD(TAG, "mVerticalBannerRunnable zapping :" + zapping);
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "mVerticalBannerRunnable Exception :" + e);
            }

            // Rescheduling sits outside the try block, so a banner that fails to show is logged
            // and the loop still continues.
            callVerticalZappingBannerRunnable(SmartDMBApplication.getInstance().getBannerTime());
        }
    };

    @Override
    public IDMBController getDMBController() throws Exception {
        // Returns null in this class; callers either check for null, as the item-click handler
        // does, or dereference it inside try blocks that log the resulting exception.
        return null;
    }

    /**
     * 자식 엑티비티가 구현해야 하는 메소드
     */
    public abstract FragmentActivity getCurrentActivity();

    @Override
    public void OnSelectedItemInListView(int pos, View view, Object item) {
        LogUtils.LOGD(TAG, "OnSelectedItemInListView() :: pos - " + pos);
        if (videoAdapter == null) {
            LogUtils.LOGD(TAG, "OnSelectedItemInListView() :: videoAdapter is Null!");
            return;
        }

        RecordVideoFileData data;
        // A click on the row's delete checkbox toggles its mark only in edit mode and otherwise
        // does nothing; a click on any other view plays the file, but only outside edit mode.
        switch (view.getId()) {

            //파일 리스트를 지우기 위해서 체크하는 경우
            case R.id.recvideolist_del_check:
                if (videoAdapter.isEditMode()) {
                    LogUtils.LOGD(TAG, "onClicked() :: \ud3b8\uc9d1 \ubaa8\ub4dc - \ud1a0\uae00 \ucc98\ub9ac");
                    data = videoAdapter.getItem(pos);
                    // Toggles by inverting the row's current mark; for example, an unchecked row
                    // at position 2 becomes checked.
                    videoAdapter.setDelChecked(pos, !data.isDelChecked());
                    return;
                }
                break;

            default:
                //편집모드 일때는 파일을 플레이 하지 않는다.
                if (videoAdapter.isEditMode()) {
                    return;
                }
                try {
                    IDMBController dmbController = getDMBController();
                    if (dmbController == null) {
                        LogUtils.LOGD(TAG, "OnSelectedItemInListView() :: IDMBController is Null!");
                        return;
                    }

                    Intent intent = null;

                    // The manufacturer decides the player: LG gets an explicit intent for
                    // LGRecordVideoPlayerActivity, Samsung and Pantech get
                    // SDMBIntent.getRecordPlayerIntent, and any other value leaves the intent
                    // null, so only a log line results.
                    int manufacturer = ManufacturerFactory.getDeviceManufacturer();
                    LogUtils.LOGD(TAG, "OnSelectedItemInListView() :: manufacturer - " + manufacturer);

                    switch (manufacturer) {
                        case ManufacturerFactory.DMB_TYPE_LG:

                            intent = SDMBIntent.getTargetActivityIntent(getCurrentActivity(), LGRecordVideoPlayerActivity.class);

                            break;

                        case ManufacturerFactory.DMB_TYPE_SAMSUNG:
                        case ManufacturerFactory.DMB_TYPE_PANTECH:
                            intent = SDMBIntent.getRecordPlayerIntent();
                            break;
                        default:
                            break;
                    }

                    if (intent != null) {
                        Bundle bundle = new Bundle();
                        // The selected position is an index into the full file list added below
                        // under SDMB_BUNDLE_KEY_RECVIDEO_LIST.
                        bundle.putInt("BUNDLE_KEY_RECVIDEO_LIST_SELECTED_POS", pos);    //선택한 position
                        bundle.putBoolean("BUNDLE_KEY_RECVIDEO_LIST_FRAGMENT_MODE", false);

                        // When the adapter returns no list the key is left out, and only the
                        // position and fragment-mode flag are sent.
                        ArrayList<RecordVideoFileData> recVideoList = videoAdapter.getFileDataList();
                        if (recVideoList != null) {
                            bundle.putParcelableArrayList("SDMB_BUNDLE_KEY_RECVIDEO_LIST", recVideoList);  //녹화된 비디오 리스트
                        }

                        intent.putExtras(bundle);
                        // The player is started from the subclass's getCurrentActivity rather than
                        // directly from this instance.
                        getCurrentActivity().startActivity(intent);

                    } else {
                        LogUtils.LOGD(TAG, "OnSelectedItemInListView() :: Intent is Null!");
                    }

                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "OnSelectedItemInListView() occurred Exception! - ITEM CLICKED!", e);
                }
                break;
        }
    }

    @Override
    public void OnEmptyListItems() {
        LogUtils.LOGD(TAG, "OnEmptyListItems()");
        // Adapter callback for when no rows remain: swap the list for the empty view and force the
        // screen back out of edit mode.
        if (listEmptyView != null && listEmptyView.getVisibility() == View.GONE) {
            listEmptyView.setVisibility(View.VISIBLE);
        }
        if (recVideoListview != null && recVideoListview.getVisibility() == View.VISIBLE) {
            recVideoListview.setVisibility(View.GONE);
        }

        //파일 리스트가 비어있을 경우 편집모드를 비활성화
        if (videoAdapter != null) {
            videoAdapter.setEditMode(false);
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
        // Reverse swap for when rows exist; edit mode and the buttons are left as they are.
        LogUtils.LOGD(TAG, "OnRemainListItems()");
        if (listEmptyView != null && listEmptyView.getVisibility() == View.VISIBLE) {
            listEmptyView.setVisibility(View.GONE);
        }
        if (recVideoListview != null && recVideoListview.getVisibility() == View.GONE) {
            recVideoListview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 리스트뷰의 데이터와 어댑터를 refresh
     */
    private void notifyData() {

        try {
            // Every call queries the database and builds a new adapter in place of the old one,
            // keeping its edit mode.
            boolean editMode = videoAdapter != null && videoAdapter.isEditMode();
            if (videoAdapter != null) {
                videoAdapter.clearAdapter();
                videoAdapter = null;
            }
            if (videoAdapter == null) {

                //녹화된 모든 비디오 파일 리스트
                List<RecordVideoFileData> videoList = DMBTables.RecordVideoQuery.getAllRecordVideoFileDataList(getContentResolver());
                // A null query result shows the empty view directly, while an empty non-null list
                // still builds an adapter and leaves the display to ListView's own empty view.
                if (videoList != null) {
                    videoAdapter = new RecordFileListAdapter(RecordVideoListActivity.this
                            , R.layout.activity_record_list_item, videoList, RecordVideoListActivity.this);
                    videoAdapter.setEditMode(editMode);

                    if (recVideoListview != null) {
                        // Setting a new adapter makes the ListView redraw from scratch, so scroll
                        // position and any row state held only by the old adapter are lost.
                        recVideoListview.setAdapter(videoAdapter);
                    }
                } else {
                    if (listEmptyView != null && listEmptyView.getVisibility() == View.GONE) {
                        listEmptyView.setVisibility(View.VISIBLE);
                    }
                    if (recVideoListview != null && recVideoListview.getVisibility() == View.VISIBLE) {
                        recVideoListview.setVisibility(View.GONE);
                    }
                }
            } else {
                videoAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            LogUtils.LOGE(TAG, "notifyData() occurred Exception!", e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started activity closes this list, whatever the request code.
        if(resultCode ==  RESULT_OK){
            finish();
        }
    }

    @Override
    public void OnShowingAd(int pAdsType, Object pAdHelper) {
        // The ad callbacks only log; showing and hiding the banner stays with
        // ClipVerticalAdsManager.
        LogUtils.LOGD(TAG, "OnShowingAd pAdsType:"+pAdsType);
    }

    @Override
    public void OnHideAd(int pAdsType, Object pAdHelper) {
        LogUtils.LOGD(TAG, "OnHideAd pAdsType:"+pAdsType);
    }

    @Override
    public void OnErrorAds(int pAdsType, Object pAdHelper, int pErrorCode) {
        LogUtils.LOGD(TAG, "OnErrorAds pAdsType:"+pAdsType);
    }
}
