/*
 * Shows the selected clip's details and a list of related clips. Both are fetched on background
 * threads, and the results are applied on the main thread. The selected content id lives in the
 * host ClipPlayerActivity. onResume, retry, list taps and callEndedNextCcContentDetails set or
 * read it, then start requestCcContentInfo and, except for the last, requestCcContentDetailsGroup.
 * Each request stores its response in a field and reports through onSuccess or onFailure. These
 * post setDataReload, which fills the views and hands the clip to the activity's player. A pause
 * flag makes those callbacks drop late responses and forces a reload on resume, while a
 * self-rescheduling handler task rotates the vertical banner ad.
 */
package com.tordenix.android.dmb.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tordenix.android.dmb.ads.ClipVerticalAdsManager;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.core.ClipShearManager;
import com.tordenix.android.dmb.core.TrackerManager;
import com.tordenix.android.dmb.core.model.CCContents;
import com.tordenix.android.dmb.core.model.CCContents.CONTENT_TYPE;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.CcContentInfoResponse;
import com.tordenix.android.dmb.network.model.CcProgramContentsResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.ClipPlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.adapter.clip.ClipProgramDetailsListAdapter;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;
import com.tordenix.android.dmb.util.UIHelper;

import java.util.ArrayList;

/**
 * <pre>
 * 설   명 : 클립 플레이어 화면
 * </pre>
 *
 */
public class ClipPlayerFragment extends Fragment implements View.OnClickListener, ClipVerticalAdsManager.onClipVerticalCallback, AdapterView.OnItemClickListener {
	/**
	 * Set during construction through the overridable getLogTag, so a subclass override runs
	 * before that subclass's own fields are assigned and must not depend on them.
	 */
	private String							TAG											= getLogTag();

	protected String getLogTag() {
		return LogUtils.makeLogTag(ClipPlayerFragment.class);
	}

	/**
	 * Keys passed to onSuccess, onFailure, setDataReload and dropPausedResponse to tell the
	 * related-list request from the single-clip info request; the code only relies on the two
	 * being different.
	 */
	private final static int					HTTP_REQUEST_CC_CONTENT_DETAILS				= 0x66;
	private final static int					HTTP_REQUEST_CC_CONTENT_INFO				= 0x67;

	/**
	 * Assigned in init only when the host is a ClipPlayerActivity; most methods dereference it
	 * without a null check, so the fragment expects that host.
	 */
	private ClipPlayerActivity					mClipPlayerActivity;

	/**
	 * Also read by setVideoTagContentData, which passes it to the player as the second argument of
	 * setVideoTagPlayerContentData.
	 */
	private boolean								isPauseClip									= false;

	/**
	 * Set by dropPausedResponse and cleared by onResume once it has started the reload.
	 */
	private boolean								isReloadOnResume							= false;

	/**
	 * Created in init, so it is null before onCreateView; request threads post their results
	 * through it, and the banner and list-reload runnables are queued on it.
	 */
	private android.os.Handler					mHandler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept as the root that nearly every helper searches by id, so those helpers require
		// onCreateView to have run first.
		viewGroup = (ViewGroup) inflater.inflate(getLayout(), container, false);
		init(viewGroup);
		return viewGroup;
	}

	protected int getLayout() {
		return R.layout.fragment_clip_player;
	}

	protected void init(ViewGroup layout) {
		LogUtils.LOGD(TAG, "init()");
		mHandler = new Handler();
		mScrollView = layout.findViewById(R.id.clip_player_scrollview);
		mListView = layout.findViewById(R.id.recommend_clip_list);
		mClipProgramInfoImg = layout.findViewById(R.id.clip_player_program_info_btn);
		layout.findViewById(R.id.clip_player_program_info_btn).setOnClickListener(this);
		mClipContentsInfoLayout = layout.findViewById(R.id.clip_contents_info_layout);

		mZappingLayer = layout.findViewById(R.id.layer_zapping_banner);
		mZappingLayer.setOnClickListener(this);
		// The ad manager draws into the zapping layer and reports back through the OnHideAd,
		// OnErrorAds and OnShowingAd callbacks at the end of this class.
		mClipVerticalAdsManager = new ClipVerticalAdsManager(getActivity());
		mClipVerticalAdsManager.onCreateGeneralAdHelpers(mZappingLayer, null);
		mClipVerticalAdsManager.setOnClipVerticalCallback(this);

		layout.findViewById(R.id.clip_btn_top).setOnClickListener(this);
		layout.findViewById(R.id.clip_list_not_retry).setOnClickListener(this);

		// The cast must come before the adapter is built, because the adapter receives this
		// reference; with any other host both stay null.
		if (getActivity() instanceof ClipPlayerActivity)
			mClipPlayerActivity = (ClipPlayerActivity) getActivity();

		mClipProgramDetailsListAdapter = new ClipProgramDetailsListAdapter(mClipPlayerActivity, mClipVerticalAdsManager, false);
		mListView.setAdapter(mClipProgramDetailsListAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.LOGD(TAG, "onResume()" + isPauseClip);
		// Banner rotation restarts one second (1000 ms) after every resume, whether or not data is
		// reloaded, and then keeps rescheduling itself.
		callVerticalZappingBannerRunnable(1000);
		// isPauseClip is true only after onPause. Returning from a pause therefore keeps the
		// current data and just clears the flag, unless a response was dropped while paused; any
		// other resume fetches both responses again.
		if (!isPauseClip || isReloadOnResume) {
			isPauseClip = false;
			isReloadOnResume = false;
			// The fetch is posted so it runs after onResume returns; the info spinner is hidden
			// first because requestCcContentInfo returns early while that spinner is visible.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setInfoVisibleLoading(false);
					requestCcContentInfo(mClipPlayerActivity.getSelectCcContentId());
					requestCcContentDetailsGroup(mClipPlayerActivity.getSelectCcContentId());
				}
			});
		} else {
			isPauseClip = false;
		}

		if (mClipVerticalAdsManager != null) {
			mClipVerticalAdsManager.onResumeAd();
		}
	}

	@Override
	public void onStop() {
		LogUtils.LOGD(TAG, "onStop()");
		super.onStop();
		// Removing both queued tasks keeps the banner loop and a pending list render from running
		// after stop; the null check covers a stop before init created the handler.
		if (mHandler != null) {
			mHandler.removeCallbacks(mVerticalBannerRunnable);
			mHandler.removeCallbacks(runDataReloadCcContentDetails);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.LOGD(TAG, "onDestroy()");
		super.onStop();

		if (mClipVerticalAdsManager != null) {
			mClipVerticalAdsManager.onDestroyAd();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// While this flag is set, onSuccess and onFailure drop any response that arrives, and the
		// next onResume skips the reload unless a response was dropped.
		isPauseClip = true;
		// Only the banner loop is cancelled here; a pending list render still runs, and onResume
		// restarts the banner.
		if (mHandler != null)
			mHandler.removeCallbacks(mVerticalBannerRunnable);
		if (mClipVerticalAdsManager != null) {
			mClipVerticalAdsManager.onPauseAd();
		}
		hideZapping();
	}

	/**
	 * Latest responses, written by the request threads and read on the main thread by the getters,
	 * click handlers and setDataReload; each stays null until its first request returns.
	 */
	private CcContentInfoResponse mCcContentInfoResponse;
	private CcProgramContentsResponse mCcContentDetailsGroupResponse;

	public CCContents getCurrentInfoContent() {
		if (mCcContentInfoResponse != null) {
			return mCcContentInfoResponse.getContents();
		}
		return null;
	}

	/**
	 * The id is only logged; the result is always the clip from the last info response, whatever
	 * id is passed.
	 */
	public CCContents getCurrentCcContent(String content_id) {
		LogUtils.LOGD(TAG, "getCurrentCcContent()" + content_id);
		return getCurrentInfoContent();
	}

	/**
	 * Finds content_id in the stored list and returns the entry after it, wrapping to the start
	 * after the last entry. For example, with [AD, A, B, C], A gives B, and C (last) wraps past
	 * the AD at index 0 to give A. Returns null when either input is null, the id is absent, or an
	 * exception was logged.
	 */
	public CCContents getNextCcContent(String content_id) {
		LogUtils.LOGD(TAG, "getNextCcContent() " + content_id);
		try {
			if (mCcContentDetailsGroupResponse != null && mCcContentDetailsGroupResponse.getContents() != null && content_id != null) {
				ArrayList<CCContents> lists = mCcContentDetailsGroupResponse.getContents();
				for (int i = 0; i < lists.size(); i++) {
					CCContents clipContent = lists.get(i);
					LogUtils.LOGD(TAG, "getNextCcContent() equals" + content_id + "," + clipContent.getContent_id());
					if (TextUtils.equals(content_id, clipContent.getContent_id())) {
						if (i < lists.size() - 1) {
							return lists.get(i + 1);
						} else {
							// An AD entry at index 0 is the placeholder inserted by
							// runDataReloadCcContentDetails, not a playable clip, so the wrap
							// takes index 1 instead.
							if (lists.get(0).isContentsType(CONTENT_TYPE.AD)) {
								return lists.get(0 + 1);
							}
							return lists.get(0);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
		return null;
	}

	/**
	 * Advances to the next clip after the one selected in the activity: selects it, fetches its
	 * info and re-renders the list already held. It does not fetch a new list, unlike onItemClick.
	 */
	public void callEndedNextCcContentDetails() {
		LogUtils.LOGD(TAG, "callEndedNextCcContentDetails()");
		// Null here leaves the selection unchanged, though the tracking event below is still sent.
		CCContents mClipContent = getNextCcContent(mClipPlayerActivity.getSelectCcContentId());
		if (mClipContent != null) {
			ArrayList<CCContents> lists = mCcContentDetailsGroupResponse.getContents();
			if (lists != null) {
				for (int i = 0; i < lists.size(); i++) {
					CCContents clipContent = lists.get(i);
					final String content_id = clipContent.getContent_id();
					// The id match must succeed before the selection changes and the posted task
					// captures that entry's id.
					if (TextUtils.equals(content_id, mClipContent.getContent_id())) {
						mClipPlayerActivity.setSelectCcContentId(mClipContent.getContent_id());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								requestCcContentInfo(content_id);
								setDataReload(HTTP_REQUEST_CC_CONTENT_DETAILS);
							}
						});
						break;
					}
				}
			}
		}

		// Sent on every call, with a portrait or landscape label chosen from the activity's
		// current orientation.
		if (mClipPlayerActivity != null)
			TrackerManager
					.getInstance(mClipPlayerActivity, mClipPlayerActivity.getApplication())
					.sendTracker(getString(R.string.google_category_sdmb),
							getString(R.string.google_action_sdmb_show),
							getString(mClipPlayerActivity.isPortrait() ? R.string.google_nable_sdmb_show_clip_port : R.string.google_nable_sdmb_show_clip_land));
	}

	private ScrollView mScrollView;

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// While offline every click is refused with a toast, including scroll-to-top and the info
		// toggle.
		if (mClipPlayerActivity != null && !mClipPlayerActivity.isNetworkAvailable()) {
			mClipPlayerActivity.showToast(R.string.msg_network_state_msg);
			return;
		}
		if (v.getId() == R.id.clip_player_program_info_btn) {
			// The requested state may be overridden: setVisibleProgramInfo keeps the panel closed
			// while the info error panel is showing.
			setVisibleProgramInfo(!isClipProgramInfoBtn);
		} else if (v.getId() == R.id.clip_btn_top) {
			if (mScrollView != null)
				mScrollView.scrollTo(0, 0);
		} else if (v.getId() == R.id.clip_list_not_retry) {
			// Retry repeats the resume reload: hiding the info spinner first stops
			// requestCcContentInfo from treating the retry as a request already in flight.
			setInfoVisibleLoading(false);
			requestCcContentInfo(mClipPlayerActivity.getSelectCcContentId());
			requestCcContentDetailsGroup(mClipPlayerActivity.getSelectCcContentId());
			viewGroup.findViewById(R.id.clip_info_not_penal).setVisibility(View.GONE);
		} else if (v.getId() == R.id.btn_clip_video_player_share) {
			if (mCcContentDetailsGroupResponse != null && mCcContentDetailsGroupResponse.getContents() != null) {
				ArrayList<CCContents> lists = mCcContentDetailsGroupResponse.getContents();
				if (lists != null) {
					for (int i = 0; i < lists.size(); i++) {
						CCContents clipContent = lists.get(i);
						final String content_id = clipContent.getContent_id();
						if (TextUtils.equals(content_id, (String) v.getTag())) {
							if (lists.get(i).getCc_program_name() != null && lists.get(i).getContent_name() != null) {
								ClipShearManager.sendClipContentsShare(mClipPlayerActivity, lists.get(i).getCc_program_name(), lists.get(i).getContent_name(),
										lists.get(i).getContent_id());
							}
							break;
						}
					}
				}
			}
		}
	}

	private ClipProgramDetailsListAdapter	mClipProgramDetailsListAdapter;
	/**
	 * Root inflated in onCreateView.
	 */
	private ViewGroup viewGroup;
	private ListView						mListView;
	private ViewGroup						mZappingLayer;
	private ImageView						mClipProgramInfoImg;
	private View							mClipContentsInfoLayout;

	/**
	 * Whether the details panel is open; toggled by the info button and reset to false each time
	 * the list is rendered.
	 */
	private boolean									isClipProgramInfoBtn;

	/**
	 * Forces the panel closed while clip_info_not_penal is visible, otherwise uses btn, then swaps
	 * the arrow image to match and shows or hides the panel. The themed getDrawable overload is
	 * used only above LOLLIPOP.
	 */
	private void setVisibleProgramInfo(boolean btn) {
		if(viewGroup.findViewById(R.id.clip_info_not_penal).getVisibility() == View.VISIBLE) {
			isClipProgramInfoBtn = false;
		} else {
			isClipProgramInfoBtn = btn;
		}

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			mClipProgramInfoImg.setImageDrawable(getResources().getDrawable(isClipProgramInfoBtn ? R.drawable.btn_list_arrow_up_normal : R.drawable.btn_list_arrow_down_normal, getActivity().getTheme()));
		} else {
			mClipProgramInfoImg.setImageDrawable(getResources().getDrawable(isClipProgramInfoBtn ? R.drawable.btn_list_arrow_up_normal : R.drawable.btn_list_arrow_down_normal));
		}
		mClipContentsInfoLayout.setVisibility(isClipProgramInfoBtn ? View.VISIBLE : View.GONE);
	}

	/**
	 * This spinner doubles as the in-flight marker checked by requestCcContentDetailsGroup; the
	 * viewGroup check lets it run before onCreateView.
	 */
	private void setVisibleLoading(boolean isloading) {
		if(viewGroup != null) {
			View view = viewGroup.findViewById(R.id.pb_loading_program_info);
			if (view != null)
				view.setVisibility(isloading ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * This spinner doubles as the in-flight marker checked by requestCcContentInfo; unlike
	 * setVisibleLoading it needs viewGroup already set.
	 */
	private void setInfoVisibleLoading(boolean isloading) {
		View view = viewGroup.findViewById(R.id.pb_loading_contents_info);
		if (view != null)
			view.setVisibility(isloading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Fetches the related-clip list for contentsId on a new thread, passing 1, 30 and null to
	 * ccClipList along with the id.
	 */
	public void requestCcContentDetailsGroup(final String contentsId) {
		LogUtils.LOGD(TAG, "requestCcContentDetailsGroup() " + contentsId);
		// A visible list spinner means a list request is still in flight, so this call is ignored
		// until onSuccess, onFailure or dropPausedResponse hides the spinner.
		if (viewGroup.findViewById(R.id.pb_loading_program_info).getVisibility() == View.VISIBLE) {
			return;
		}

		setVisibleLoading(true);
		viewGroup.findViewById(R.id.clip_list_not_penal).setVisibility(View.GONE);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking call runs off the main thread, and the response is stored in the
				// shared field before the result is posted back. Only the main thread may touch
				// the views.
				mCcContentDetailsGroupResponse = new HttpRequestWorker(getActivity()).ccClipList(1, 30, null, contentsId);

				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The JSON passed to onSuccess is not what gets rendered; setDataReload
						// reads the stored field directly.
						if(mCcContentDetailsGroupResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
							onSuccess(HTTP_REQUEST_CC_CONTENT_DETAILS, new Gson().toJson(mCcContentDetailsGroupResponse));
						} else {
							onFailure(HTTP_REQUEST_CC_CONTENT_DETAILS, mCcContentDetailsGroupResponse.getResult_msg());
						}
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * Fetches one clip's info on a new thread, using the same spinner-as-lock pattern as the list
	 * request. It first clears the activity's video ad and blanks the four info rows, so the
	 * previous clip's text is not shown meanwhile.
	 */
	public void requestCcContentInfo(final String content_id) {
		LogUtils.LOGD(TAG, "requestCcContentInfo() " + content_id);
		if (viewGroup.findViewById(R.id.pb_loading_contents_info).getVisibility() == View.VISIBLE)
			return;

		setInfoVisibleLoading(true);
		if (mClipPlayerActivity != null) {
			mClipPlayerActivity.clearVideoAd();
		}

		removeContentsInfoData();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mCcContentInfoResponse = new HttpRequestWorker(getActivity()).ihqContentInfo(content_id);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mCcContentInfoResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
							onSuccess(HTTP_REQUEST_CC_CONTENT_INFO, new Gson().toJson(mCcContentInfoResponse));
						} else {
							onFailure(HTTP_REQUEST_CC_CONTENT_INFO, mCcContentInfoResponse.getResult_msg());
						}
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * Empties and hides the story, channel, broadcast date and tms rows; setDataReload shows each
	 * again only when its field is non-empty.
	 */
	private void removeContentsInfoData() {
		((TextView) viewGroup.findViewById(R.id.clip_contents_info_story)).setText("");
		viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.GONE);
		((TextView) viewGroup.findViewById(R.id.clip_contents_info_channel_name)).setText("");
		viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.GONE);
		((TextView) viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt)).setText("");
		viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.GONE);
		((TextView) viewGroup.findViewById(R.id.clip_contents_info_tms)).setText("");
		viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.GONE);
	}

	/**
	 * Passes the current info clip to the activity's player, but only when it matches the selected
	 * id. Playback goes ahead on Wi-Fi or when PrefUtil.getFirstClipPopup returns true; otherwise
	 * the activity's network check is shown and false returned. Returns true only when setup went
	 * ahead.
	 */
	public boolean setVideoTagContentData(boolean isAdTypeContent) {
		LogUtils.LOGD(TAG, "ClipPlayerFragment setVideoTagContentData()showVideoAd: " + isAdTypeContent);
		try {
			if (mCcContentInfoResponse != null) {
				CCContents response = mCcContentInfoResponse.getContents();
				if (response != null && mClipPlayerActivity.getSelectCcContentId() != null) {
					LogUtils.LOGD(TAG, "setVideoTagContentData() " + mClipPlayerActivity.getSelectCcContentId() + "," + response.getContent_id());
					// Differs when the selection changed after this response was requested; the
					// method then falls through to showSelectContentsIdError.
					if (TextUtils.equals(mClipPlayerActivity.getSelectCcContentId(), response.getContent_id())) {

						((TextView) viewGroup.findViewById(R.id.clip_player_program_name)).setText(response.getProgramNameCdt(getContext()));
						((TextView) viewGroup.findViewById(R.id.clip_player_content_name)).setText(response.getContent_name());

						// For a type N clip called with isAdTypeContent, only the video-ad success
						// flag is reset, and the caller shows the video ad. Every other case
						// passes the clip to the player, with true as the second argument while
						// paused.
						if (isAdTypeContent && response.isContentsType(CONTENT_TYPE.N)) {
							if (UIHelper.createInstance(mClipPlayerActivity).isWifi() || PrefUtil.getFirstClipPopup(getActivity())) {
								if (mClipPlayerActivity != null) {
									mClipPlayerActivity.setSuccessVideoAd(false);
								}
							}
							else {
								mClipPlayerActivity.showNetworkCheck();
								return false;
							}

							return true;
						} else {
							if (UIHelper.createInstance(mClipPlayerActivity).isWifi() || PrefUtil.getFirstClipPopup(getActivity())) {
								if (!isPauseClip) {
									mClipPlayerActivity.setVideoTagPlayerContentData(response, false);
								} else {
									mClipPlayerActivity.setVideoTagPlayerContentData(response, true);
								}
							}
							else {
								mClipPlayerActivity.showNetworkCheck();
								return false;
							}
							return true;
						}
					}
				}
			}
			// Reached when there is no response, no clip, no selected id, or the ids differ.
			if (mClipPlayerActivity != null) {
				mClipPlayerActivity.showSelectContentsIdError();
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
		return false;
	}

	/**
	 * Renders the stored list into the adapter, closes the details panel and shows the list. Kept
	 * in a field so onStop can remove a pending post. The list spinner is hidden at the end even
	 * after a logged exception.
	 */
	private Runnable										runDataReloadCcContentDetails								= new Runnable() {
		@Override
		public void run() {
			try {
				if (null != mCcContentDetailsGroupResponse && null != mCcContentDetailsGroupResponse.getContents()) {
					setVisibleProgramInfo(false);
					if (mListView != null) {
						mListView.setVisibility(View.VISIBLE);
						ArrayList<CCContents> clipContentList = mCcContentDetailsGroupResponse.getContents();
						if (clipContentList != null) {
							if (clipContentList.size() > 0 && clipContentList.get(0) != null) {
								// When the first entry is type N and a native vertical banner is
								// available, an AD placeholder is inserted at index 0 of the
								// stored list itself. For example, [N1, N2] becomes [AD, N1, N2],
								// which getNextCcContent also sees. Because index 0 is then AD,
								// rendering the same list again adds no second placeholder.
								if (clipContentList.get(0).isContentsType(CONTENT_TYPE.N)) {
									// Without the activity, the banner layer is hidden and no
									// placeholder is added.
									if (mClipPlayerActivity == null) {
										mZappingLayer.setVisibility(View.GONE);
									}
									else if (mClipVerticalAdsManager.isCheckNativeVerticalBanner()) {
										CCContents emptyContent = new CCContents();
										emptyContent.setContent_type(CONTENT_TYPE.AD.getType());
										clipContentList.add(0, emptyContent);
									}
								}
							}
							mClipProgramDetailsListAdapter.reLoad(clipContentList);
							// Invalidating rather than just notifying makes the list rebuild its
							// rows for the new data set.
							mClipProgramDetailsListAdapter.notifyDataSetInvalidated();
						}
					}
				}
			} catch (Exception e) {
				LogUtils.LOGE(TAG, "setDataReload Exception!!!", e);
			}
			setVisibleLoading(false);
		}
	};

	/**
	 * Applies the stored response for the given key on the main thread; any other key does
	 * nothing.
	 */
	protected void setDataReload(final int requestkey) {
		LogUtils.LOGD(TAG, "setDataReload()" + requestkey);

		switch (requestkey) {
		case HTTP_REQUEST_CC_CONTENT_DETAILS: {
			// The shared runnable is posted, not a new one, so onStop's removeCallbacks can cancel
			// it.
			mHandler.post(runDataReloadCcContentDetails);
			break;
		}
		case HTTP_REQUEST_CC_CONTENT_INFO: {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Nothing is rendered until an info response has been stored.
						if (null == mCcContentInfoResponse) {
							return;
						}

						mClipPlayerActivity.setTitleText(mCcContentInfoResponse.getCc_program_name());
						CCContents response = mCcContentInfoResponse.getContents();
						if (response != null) {
							// A type N clip shows its video ad only if setVideoTagContentData
							// returned true: the flag is reset, the ads hidden, then shown again
							// 500 ms later. Other types go straight to the player.
							if (response.isContentsType(CONTENT_TYPE.N)) {
								if (setVideoTagContentData(true)) {
									mClipPlayerActivity.setShowVideoAd(false);
									mClipPlayerActivity.hideVideoAds();
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											mClipPlayerActivity.showVideoAds();
										}
									}, 500);
								}
							} else {
								setVideoTagContentData(false);
							}
						}

						// Each of the four rows is shown only when its field is non-empty; the
						// channel, broadcast date and tms rows get a label string prefixed to the
						// value.
						if (!TextUtils.isEmpty(mCcContentInfoResponse.getStory())) {
							((TextView) viewGroup.findViewById(R.id.clip_contents_info_story)).setText(mCcContentInfoResponse.getStory());
							viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.VISIBLE);
						} else {
							viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.GONE);
						}

						if (!TextUtils.isEmpty(mCcContentInfoResponse.getCc_channel_name())) {
							((TextView) viewGroup.findViewById(R.id.clip_contents_info_channel_name)).setText(getString(R.string.msg_clip_content_channel_name)
									+ mCcContentInfoResponse.getCc_channel_name());
							viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.VISIBLE);
						} else {
							viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.GONE);
						}

						if (!TextUtils.isEmpty(mCcContentInfoResponse.getBroadcast_dt())) {
							((TextView) viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt)).setText(getString(R.string.msg_clip_content_broadcast_dt)
									+ mCcContentInfoResponse.getBroadcast_dt());
							viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.VISIBLE);
						} else {
							viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.GONE);
						}

						if (!TextUtils.isEmpty(mCcContentInfoResponse.getTms())) {
							((TextView) viewGroup.findViewById(R.id.clip_contents_info_tms)).setText(getString(R.string.msg_clip_content_tms) + mCcContentInfoResponse.getTms());
							viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.VISIBLE);
						} else {
							viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.GONE);
						}
					} catch (Exception e) {
						LogUtils.LOGE(TAG, "", e);
					}
				}
			});
			break;
		}
		}
	}

	/**
	 * Hides the matching spinner at once, then posts setDataReload, which posts again, so
	 * rendering happens two main-loop turns later. While paused the response is dropped instead.
	 */
	public void onSuccess(final int requestyKey, final String response) {
		LogUtils.LOGD(TAG, "onSuccess() requestCode :" + requestyKey);
		if (isPauseClip) {
			dropPausedResponse(requestyKey);
			return;
		}
		switch (requestyKey) {
		case HTTP_REQUEST_CC_CONTENT_DETAILS: {
			setVisibleLoading(false);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setDataReload(requestyKey);
				}
			});
			break;
		}
		case HTTP_REQUEST_CC_CONTENT_INFO: {
			setInfoVisibleLoading(false);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setDataReload(requestyKey);
				}
			});
			break;
		}
		default:
			break;
		}
	}

	/**
	 * A list failure shows both error panels and hides the info rows and the list. An info failure
	 * shows only clip_info_not_penal and hides the rows. That panel also keeps the details panel
	 * closed in setVisibleProgramInfo.
	 */
	public void onFailure(final int requestKey, String resultMsg) {
		LogUtils.LOGD(TAG, "onFailure() requestCode :" + requestKey);
		if (isPauseClip) {
			dropPausedResponse(requestKey);
			return;
		}
		switch (requestKey) {
		case HTTP_REQUEST_CC_CONTENT_DETAILS: {
			setVisibleLoading(false);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					viewGroup.findViewById(R.id.clip_info_not_penal).setVisibility(View.VISIBLE);
					viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.GONE);
					viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.GONE);
					viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.GONE);
					viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.GONE);
					if(mListView != null) {
						mListView.setVisibility(View.GONE);
					}
					viewGroup.findViewById(R.id.clip_list_not_penal).setVisibility(View.VISIBLE);
				}
			});
			break;
		}
		case HTTP_REQUEST_CC_CONTENT_INFO: {
			setInfoVisibleLoading(false);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					viewGroup.findViewById(R.id.clip_info_not_penal).setVisibility(View.VISIBLE);
					viewGroup.findViewById(R.id.clip_contents_info_story).setVisibility(View.GONE);
					viewGroup.findViewById(R.id.clip_contents_info_channel_name).setVisibility(View.GONE);
					viewGroup.findViewById(R.id.clip_contents_info_broadcast_dt).setVisibility(View.GONE);
					viewGroup.findViewById(R.id.clip_contents_info_tms).setVisibility(View.GONE);
				}
			});
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Hiding the spinner frees the in-flight check so the resume reload is not skipped, and the
	 * flag makes onResume refetch both requests even though a pause preceded it.
	 */
	private void dropPausedResponse(int requestKey) {
		if (requestKey == HTTP_REQUEST_CC_CONTENT_DETAILS) {
			setVisibleLoading(false);
		} else if (requestKey == HTTP_REQUEST_CC_CONTENT_INFO) {
			setInfoVisibleLoading(false);
		}
		isReloadOnResume = true;
	}

	private static final String	FRAGMENT_TAG	= "ProgramInfoFragment";

	public static String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	/**
	 * Removing before posting keeps at most one banner task queued, so repeated calls restart the
	 * delay rather than stacking.
	 */
	public void callVerticalZappingBannerRunnable(long lTime) {
		LogUtils.LOGD(TAG, "callZappingChanngeRunnable  lTime:" + lTime);
		mHandler.removeCallbacks(mVerticalBannerRunnable);
		mHandler.postDelayed(mVerticalBannerRunnable, lTime);
	}

	/**
	 * Shows the next banner, then reschedules itself with the application's banner time, looping
	 * until onPause or onStop removes it. A failure in showing is logged and does not break the
	 * loop.
	 */
	private Runnable	mVerticalBannerRunnable	= new Runnable() {
											@Override
											public void run() {
												try {

													if (mClipVerticalAdsManager != null) {
														mClipVerticalAdsManager.showClipVerticalBanner();
													}
													LogUtils.LOGD(TAG, "mVerticalBannerRunnable zapping :" + null);
												} catch (Exception e) {
													LogUtils.LOGE(TAG, "mVerticalBannerRunnable Exception :" + e);
												}
												callVerticalZappingBannerRunnable(SmartDMBApplication.getInstance().getBannerTime());
											}
										};

	private void hideZapping() {
		LogUtils.LOGD(TAG, "hideZapping() ");
		try {
			if (mClipVerticalAdsManager != null) {
				mClipVerticalAdsManager.hideAd();
			}
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "hideZapping Exception", e);
		}
	}

	private ClipVerticalAdsManager	mClipVerticalAdsManager;

	/**
	 * The tapped row is matched by its view tag, not its position. Only a tag found in the stored
	 * list becomes the new selection, and then both its info and a fresh related list are fetched.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		LogUtils.LOGD(TAG, "onItemClick " + view.getTag());
		if (mCcContentDetailsGroupResponse != null && mCcContentDetailsGroupResponse.getContents() != null) {
			ArrayList<CCContents> lists = mCcContentDetailsGroupResponse.getContents();
			if (lists != null) {
				for (int k = 0; k < lists.size(); k++) {
					CCContents clipContent = lists.get(k);
					final String content_id = clipContent.getContent_id();
					if (TextUtils.equals(content_id, (String) view.getTag())) {
						mClipPlayerActivity.setSelectCcContentId((String) view.getTag());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								requestCcContentInfo(content_id);
								requestCcContentDetailsGroup(content_id);
							}
						});
						break;
					}
				}
			}
		}
	}

	@Override
	public void OnHideAd(int nAdsType, Object obj) {

	}

	/**
	 * When one of the three native ad types fails, the manager is asked to add its native vertical
	 * banner; errors from other ad types are ignored.
	 */
	@Override
	public void OnErrorAds(int nAdsType, Object obj, int nErrorCode) {
		if (nAdsType == AdsHelperFactory.GENERAL_AD_HOUSE_NATIVE || nAdsType == AdsHelperFactory.GENERAL_AD_ADMOB_NATIVE || nAdsType == AdsHelperFactory.GENERAL_AD_MOPUB_NATIVE) {
			if (mClipVerticalAdsManager != null) {
				mClipVerticalAdsManager.addNativeVerticalBanner();
			}
		}
	}

	@Override
	public void OnShowingAd(int nAdsType, Object obj) {

	}

}
