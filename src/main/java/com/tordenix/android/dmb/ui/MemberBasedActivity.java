/*
 * Abstract base for activities that need member state. Each lifecycle callback runs the
 * framework's super method first, then passes the same event to a per-instance
 * MemberBasedActivityHelper. Membership, network, join, clause and channel image queries are
 * delegated to that helper with this activity as context. The handler, progress dialog and channel
 * image manager fields are copies of the helper's values, taken at construction or at the end of
 * onCreate.
 */
package com.tordenix.android.dmb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.ui.dialog.CustomAlertDialog;
import com.tordenix.android.dmb.ui.dialog.ProgressDlg;
import com.tordenix.android.dmb.ui.helper.IDMBUIHelper;
import com.tordenix.android.dmb.ui.helper.MemberBasedActivityHelper;
import com.tordenix.android.dmb.util.LogUtils;

public abstract class MemberBasedActivity extends BaseFragmentActivity implements IDMBUIHelper {

    /**
     * Created with the activity, so each instance has its own helper and its own state.
     */
    private MemberBasedActivityHelper mMemberBasedActivityHelper = new MemberBasedActivityHelper();
    protected ChannelImageManager2 mChannelImageManager;
    /**
     * Holds whatever the helper's mHandler was at construction; a later reassignment inside the
     * helper would not reach this field.
     */
    public Handler mHandler = mMemberBasedActivityHelper.mHandler;
    public ProgressDlg mProgressDlg;
    /**
     * Not assigned in this class; it is left for subclasses to set.
     */
    protected CustomAlertDialog mRunTimePermissionCheckDlg;

    private String TAG = getLOGTAG();

    @Override
    protected String getLOGTAG() {

        return LogUtils.makeLogTag(MemberBasedActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the two reads below, which take values the helper set up here; before
        // onCreate both fields are still null.
        mMemberBasedActivityHelper.onActivityCreated(this, savedInstanceState);

        mChannelImageManager = mMemberBasedActivityHelper.getChannelImageManager();
        mProgressDlg = mMemberBasedActivityHelper.mProgressDlg;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        mMemberBasedActivityHelper.onActivityUserLeaveHint(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMemberBasedActivityHelper.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMemberBasedActivityHelper.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMemberBasedActivityHelper.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMemberBasedActivityHelper.onActivityStopped(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMemberBasedActivityHelper.onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMemberBasedActivityHelper.onActivityDestroyed(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mMemberBasedActivityHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    public boolean isNetworkAvailable(boolean showToastMessage) {
        return mMemberBasedActivityHelper.isNetworkAvailable(this, showToastMessage);
    }

    public boolean isMember() {
        return mMemberBasedActivityHelper.isMember(this);
    }

    public boolean isProMember() {
        return mMemberBasedActivityHelper.isProMember(this);
    }

    public void showMemberJoinDialog(boolean canCancel) {
        mMemberBasedActivityHelper.showMemberJoinDialog(this, canCancel);
    }

    public String getMemberSeq() {
        return mMemberBasedActivityHelper.getMemberSeq(this);
    }

    public CustomAlertDialog showClauseDialogDepth1(boolean isLoadAds) {
        return mMemberBasedActivityHelper.showClauseDialogDepth1(this, isLoadAds);
    }

    @Override
    public ChannelImageManager2 getChannelImageManager() {
        return mMemberBasedActivityHelper.getChannelImageManager();
    }
}
