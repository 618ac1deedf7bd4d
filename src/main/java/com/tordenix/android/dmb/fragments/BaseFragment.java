/*
 * Base for the player's fragments: it inflates the layout id a subclass returns from getLayout,
 * hands the root to init for view lookups, and keeps a cached PlayerActivity through which toasts,
 * vibration, membership, network state and activity starts are forwarded. onAttach registers the
 * fragment as the activity's result listener and onDetach clears it, while onResume, onPause and
 * onDestroy drive the profile image manager. Channel, zapping and layer events arrive as
 * overridable hooks, and a zapping change becomes a single
 * onFirstShowingFragmentAfterZappingChange call on the next onChannelListHide.
 */
package com.tordenix.android.dmb.fragments;

import static com.tordenix.android.dmb.util.LogUtils.LOGD;
import static com.tordenix.android.dmb.util.LogUtils.LOGE;
import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordenix.android.dmb.core.ChannelImageManager2;
import com.tordenix.android.dmb.core.ProfileImageManager;
import com.tordenix.android.dmb.core.model.Channels;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.core.model.Zappings;
import com.tordenix.android.dmb.ui.BaseFragmentActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.dialog.ProgressDlg;
import com.tordenix.android.dmb.ui.helper.IActivityLifecycleCallbacks;
import com.tordenix.android.dmb.ui.listener.onCustomActivityResultListener;

public abstract class BaseFragment extends Fragment implements onCustomActivityResultListener, IActivityLifecycleCallbacks {

	/**
	 * getLogTag is overridable, so this initializer runs the subclass's version and logs under its
	 * tag, even though subclass fields are not yet set.
	 */
	private String TAG = getLogTag();

	/**
	 * Set by onZappingChanged when given a non-null zapping and cleared by onChannelListHide, so
	 * the follow-up hook runs once per change.
	 */
	private boolean isFirstShowAfterZappingChange;

	/**
	 * Shared scroll listener that lists can install so the profile image manager learns of fling,
	 * scroll and idle states; it does nothing before onCreate builds the manager.
	 */
	protected AbsListView.OnScrollListener mProfiileScrollListener = new AbsListView.OnScrollListener() {
		/** 스크롤 이벤트 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		/** 스크롤 상태를 감지하는 함수 FLING SCROLL IDLE */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mProfileImageManager != null)
				mProfileImageManager.onScrollStateChanged(view, scrollState);
		}
	};

	protected String getLogTag() {
		return makeLogTag(BaseFragment.class);
	}

	protected ProgressDlg mProgressDlg;
	protected ProfileImageManager mProfileImageManager;
	protected ChannelImageManager2 mChannelImageManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProfileImageManager = new ProfileImageManager(getActivity(), 0);
		// getPlayerActivity falls back to getActivity here, and the cast fails if the host is not
		// a PlayerActivity.
		mChannelImageManager = getPlayerActivity().getChannelImageManager();
	}

	/**
	 * Root of the inflated layout; the find helpers read it, so they work only after onCreateView
	 * has run.
	 */
	private ViewGroup viewGroup;;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewGroup = (ViewGroup) inflater.inflate(getLayout(), container, false);
		// init runs before the view is returned to the framework, so subclasses do their lookups
		// and listener wiring inside it.
		init(viewGroup);
		return viewGroup;
	}

	protected abstract int getLayout();

	protected View findViewById(int id) {
		return viewGroup.findViewById(id);
	}
	
	/**
	 * The casts throw ClassCastException when the id belongs to a different view type, and an id
	 * not in the layout gives null.
	 */
	protected TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}
	
	protected ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	protected void init(ViewGroup container) {

	}

	public void onChannelSelected(DMBChannel channel) {
		LOGD(TAG, "onChannelSelected " + channel);
	}

	public void onOffHDBtn(boolean isOff) {
		LOGD(getLogTag(), "onOffHDBtn " + isOff);
	}
	
	public void onLayerChanged(boolean isFull) {
		LOGD(getLogTag(), "onLayerChanged " + isFull);
	}

	public void onZappingChanged(Zapping zapping) {
		LOGD(TAG, "onZappingChanged " + zapping);
		if (zapping != null) {
			isFirstShowAfterZappingChange = true;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		LOGD(getLogTag(), "onAttach(Activity)");
		super.onAttach(activity);

		// Work here is limited to releases before M; onAttach(Context) below repeats the same
		// assignment and registration without the version check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

			if (activity != null && activity instanceof PlayerActivity) {
				mPlayerActivity = (PlayerActivity) activity;
				mProgressDlg = mPlayerActivity.getProgressDlg();
			}

			addOnActivityResultListener();
		}
	}

	@Override
	public void onAttach(Context context) {
		LOGD(getLogTag(), "onAttach(Context)");
		super.onAttach(context);

		if (context != null && context instanceof PlayerActivity) {
			mPlayerActivity = (PlayerActivity) context;
			mProgressDlg = mPlayerActivity.getProgressDlg();
		}

		addOnActivityResultListener();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LOGD(getLogTag(), "onDetach");
		removeOnActivityResultListener();
	}

	/**
	 * Both calls do nothing until mPlayerActivity is set; removal sets the activity's listener to
	 * null.
	 */
	protected void addOnActivityResultListener() {
		if (mPlayerActivity != null)
			mPlayerActivity.setOnActivityResultListener(this);
	}

	protected void removeOnActivityResultListener() {
		if (mPlayerActivity != null)
			mPlayerActivity.setOnActivityResultListener(null);
	}
	
	public void addMenuVisibilityChangeListener() {
		LOGD(getLogTag(), "addMenuVisibilityChangeListener");
	}

	public void removeMenuVisibilityChangeListener() {
		LOGD(getLogTag(), "removeMenuVisibilityChangeListener");
	}

	@Override
	public void onResume() {
		// Paired with onPause and onDestroy so the profile image manager follows this fragment's
		// lifecycle; the manager is null only if onCreate has not run.
		if (mProfileImageManager != null) mProfileImageManager.onResume();
		super.onResume();
		LOGD(getLogTag(), "onResume");
		addMenuVisibilityChangeListener();
	}

	@Override
	public void onPause() {
		if (mProfileImageManager != null) mProfileImageManager.onPause();
		super.onPause();
		LOGD(getLogTag(), "onPause");
		removeMenuVisibilityChangeListener();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LOGD(getLogTag(), "onSaveInstanceState");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LOGD(getLogTag(), "onActivityCreated");
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LOGD(getLogTag(), "onDestroyView");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LOGD(getLogTag(), "onLowMemory");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LOGD(getLogTag(), "onViewCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		LOGD(getLogTag(), "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		LOGD(getLogTag(), "onStop");
	}

	@Override
	public void onDestroy() {
		if (mProfileImageManager != null) mProfileImageManager.onDestroy();
		super.onDestroy();
		LOGD(getLogTag(), "onDestroy");
	}

	protected void showMemberJoinDialog() {
		getPlayerActivity().showMemberJoinDialog(false);
	}

	public PlayerActivity mPlayerActivity;

	/**
	 * Caches the host on first use; returns null if called before attach, and throws
	 * ClassCastException if the host is another activity type.
	 */
	public PlayerActivity getPlayerActivity() {
		if (mPlayerActivity == null) mPlayerActivity = (PlayerActivity) getActivity();
		return mPlayerActivity;
	}

	protected boolean isMember() {
		return getPlayerActivity().isMember();
	}

	protected String getMemberSeq() {
		return getPlayerActivity().getMemberSeq();
	}

	protected String getStrMemberSeq() {
		return getPlayerActivity().getMemberSeq();
	}

	/**
	 * Reads only the cached mPlayerActivity, not getPlayerActivity, so it returns null until
	 * onAttach or another lookup has filled that field; the application object supplies the
	 * channel list.
	 */
	protected Channels getChannels() {
		if (mPlayerActivity != null) {
			SmartDMBApplication app;
			if ((app = ((SmartDMBApplication) mPlayerActivity.getApplicationContext())) != null) {
				return app.getChannels();
			}
		}
		return null;
	}

	protected Zappings getZappings() {
		if (mPlayerActivity != null) {
			SmartDMBApplication app;
			if ((app = ((SmartDMBApplication) mPlayerActivity.getApplicationContext())) != null) {
				return app.getZappings();
			}
		}
		return null;
	}

	/**
	 * Starts through the activity when one is cached, so the result goes to the activity rather
	 * than to this fragment's onActivityResult; before attach it falls back to the fragment's own
	 * start.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (mPlayerActivity != null)
			mPlayerActivity.startActivityForResult(intent, requestCode);
		else
			super.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Passing false forces the fragment's own start even when an activity is cached.
	 */
	public void startActivityForResult(Intent intent, int requestCode, boolean isActivity) {
		if (isActivity && mPlayerActivity != null)
			mPlayerActivity.startActivityForResult(intent, requestCode);
		else
			super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
		LOGD(TAG, "onCustomActivityResult:" + requestCode);
	}

	/**
	 * Tries three sources in turn: the cached activity, then the current host if it is a
	 * PlayerActivity (cached for later calls), then the system connectivity service through the
	 * application instance. On that last path no active network gives false, and a network that is
	 * connected or still connecting gives true.
	 */
	public boolean isNetworkAvailable() {
		if (mPlayerActivity != null) {
			return mPlayerActivity.isNetworkAvailable();
		}
		Activity activity;
		if ((activity = getActivity()) != null && (activity instanceof PlayerActivity)) {
			return (mPlayerActivity = (PlayerActivity) activity).isNetworkAvailable();
		}

		SmartDMBApplication app = SmartDMBApplication.getInstance();
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	public void showToast(int stringId) {
		if (mPlayerActivity != null)
			mPlayerActivity.showToast(stringId);
	}

	public void showToast(String msg) {
		if (mPlayerActivity != null)
			mPlayerActivity.showToast(msg);
	}

	public void doVibrate(long mS) {
		if (mPlayerActivity != null)
			mPlayerActivity.doVibrate(mS);
	}
	
	/**
	 * Without a cached activity it reads the orientation from resources; any exception there, such
	 * as having no host yet, is logged and leaves the answer false.
	 */
	public boolean isPortrait() {
		boolean isportrait = false;
		if (mPlayerActivity != null)
			isportrait = mPlayerActivity.isPortrait();
		else {
			try {
				isportrait = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			} catch (Exception e) {
				LOGE(TAG, "isPortrait() occurred Exception!", e);
			}
		}
		return isportrait;
	}

	public void onChannelListShow(Context context) {
		LOGD(getLogTag(), "onChannelListShow>>> fragment hide");
	}

	/**
	 * For example, after onZappingChanged(zapping) the first onChannelListHide clears the flag and
	 * calls onFirstShowingFragmentAfterZappingChange once; a second hide with no new zapping
	 * change calls nothing more.
	 */
	public void onChannelListHide(Context context) {
		LOGD(getLogTag(), "onChannelListHide>>> fragment show");
		LOGD(getLogTag(), "isFirstShowAfterZappingChange???" + isFirstShowAfterZappingChange);

		if (isFirstShowAfterZappingChange) {
			isFirstShowAfterZappingChange = false;
			onFirstShowingFragmentAfterZappingChange(getActivity());
		}
	}

	/**
	 * Override point for refreshing content after a zapping change; the base version only logs.
	 */
	protected void onFirstShowingFragmentAfterZappingChange(Context context) {
		LOGD(getLogTag(), "onFirstShowingFragmentAfterZappingChange");
	}

	/**
	 * Static, so each subclass hides it with its own name rather than overriding it.
	 */
	public static String getFragmentTag() {
		return "BaseFragment";
	}
	/**
	 * The activity lifecycle callbacks below are empty defaults for subclasses to override.
	 */
	@Override
	public void onActivityAttachedToWindow(BaseFragmentActivity activity) {
		
	}
	@Override
	public void onActivityCreated(BaseFragmentActivity activity, Bundle savedInstanceState) {
		
	}
	@Override
	public void onActivityDestroyed(BaseFragmentActivity activity) {
		
	}
	/**
	 * Returns false, reporting the key as not consumed.
	 */
	@Override
	public boolean onActivityKeyDown(BaseFragmentActivity activity, int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public void onActivityPaused(BaseFragmentActivity activity) {
		
	}
	@Override
	public void onActivityResult(BaseFragmentActivity activity, int requestCode, int resultCode, Intent data) {
		
	}
	@Override
	public void onActivityResumed(BaseFragmentActivity activity) {
		
	}
	@Override
	public void onActivitySaveInstanceState(BaseFragmentActivity activity, Bundle outState) {
		
	}
	@Override
	public void onActivityStarted(BaseFragmentActivity activity) {
		
	}
	@Override
	public void onActivityStopped(BaseFragmentActivity activity) {
		
	}
	@Override
	public void onActivityUserLeaveHint(BaseFragmentActivity activity) {
		
	}

}
