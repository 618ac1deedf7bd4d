/*
 * Shows one house main-event popup inside a container. It merges saved per-event dates from
 * preferences into the ad list, and shows a popup only when a saved entry is undated or not from
 * today. It then picks one ad, weighted by campaign account counts when account terms exist and
 * uniform otherwise, inflates the popup, and loads its image on a background thread. Clicking the
 * image hands the ad to HouseHomeBannerListener and logs a click, while closing or pressing back
 * removes the view, logs a view and notifies the home callback. mMainEventViewHolder is shared by
 * the click, close and image-load paths and lets isCloseTordenixMain close the popup on back.
 */
package com.tordenix.android.dmb.ads.house;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.tordenix.android.dmb.ads.DmbHomeAdsManager.OnDmbHomeAdsCallback;
import com.tordenix.android.dmb.ads.OnAdsCallback;
import com.tordenix.android.dmb.ads.base.AdsHelperFactory;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.AdAccountTermsResponse.Campaigns;
import com.tordenix.android.dmb.network.model.AdAccountTermsResponse.Terms;
import com.tordenix.android.dmb.network.model.MainEventListResponse;
import com.tordenix.android.dmb.network.model.MainEventListResponse.Ad;
import com.tordenix.android.dmb.network.model.MainEventSaveData;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.PrefUtil;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class HouseMainEventPopup {
    /**
     * Passed to OnEventAds as the event value when the popup is closed by back or the close
     * button.
     */
    public static final int GENERAL_AD_HOUSE_MAIN_CLOSE = -1;// 창 닫음

    /**
     * Has separate back and click entry points. onClick runs the back path and then also clears
     * the view holder.
     */
    interface OnMainEventDeleteListener extends View.OnClickListener {
        void onBackpressed(View v);

        void onClick(View v);
    }

    /**
     * The view and listener that isCloseTordenixMain uses to close the popup on back. It is swapped
     * from the loading button to the close button once the image arrives.
     */
    class MainEventViewHolder {

        public MainEventViewHolder(View view, OnMainEventDeleteListener listener) {
            this.view = view;
            this.listener = listener;
        }

        View view;
        OnMainEventDeleteListener listener;
    }

    private static final String TAG = HouseMainEventPopup.class.getSimpleName();
    private MainEventListResponse mMainEventListResponse;
    private FragmentActivity mFragmentActivity;
    private OnAdsCallback mOnAdsCallback;

    private OnDmbHomeAdsCallback mOnDmbHomeAdsCallback;
    /**
     * Created in init with the same activity. It handles taps on the popup image.
     */
    private HouseHomeBannerListener mTordenixHomeEventBannerListener;
    /**
     * Non-null only while a popup can be closed by back. It is set when the popup is built, moved
     * to the close button after the image loads, and cleared by clicks, closes,
     * isCloseTordenixMain and onDestroy.
     */
    private MainEventViewHolder mMainEventViewHolder;

    public HouseMainEventPopup(FragmentActivity fragmentActivity, OnAdsCallback onAdsCallback, OnDmbHomeAdsCallback onTordenixHomeAdsCallback) {
        this.mFragmentActivity = fragmentActivity;
        this.mOnAdsCallback = onAdsCallback;
        this.mOnDmbHomeAdsCallback = onTordenixHomeAdsCallback;
        init();
    }

    private void init() {
        mTordenixHomeEventBannerListener = new HouseHomeBannerListener(mFragmentActivity);
    }

    public void setMainEventListResponse(MainEventListResponse response) {
        this.mMainEventListResponse = response;
    }

    public MainEventListResponse getMainEventListResponse() {
        return this.mMainEventListResponse;
    }

    /**
     * Does nothing when setMainEventListResponse has not supplied a response. The container is
     * cleared only after the date check passes.
     */
    public void showMainEventBanner(final ViewGroup event_container) {
        LogUtils.LOGD(TAG, "showMainEventBanner()");
        String todayStr = DateUtils.getSimpleToday(); // 오늘 날짜 문자열

        boolean isCampaign = false;
        if (mMainEventListResponse != null) {
            List<Ad> adLists = mMainEventListResponse.getAd();
            // When no saved data or item list is found, isCampaign stays false and the method
            // returns without showing a popup.
            MainEventSaveData mainEventSaveData = new Gson().fromJson(PrefUtil.getMainEventPopupData(mFragmentActivity), MainEventSaveData.class);
            if (mainEventSaveData != null && mainEventSaveData.getItems() != null) {
                // For each saved item, its date is copied onto every ad with the same seq.
                // isCampaign turns true if any saved item is undated or not dated today,
                // regardless of which ad is picked later. An empty ad list skips both steps.
                for (int i = 0; i < mainEventSaveData.getItems().size(); i++) {

                    if (adLists != null && adLists.size() > 0) {
                        for (int j = 0; j < adLists.size(); j++) { // Pref에 저장된 seq와 일치하는 광고 탐색
                            if (mainEventSaveData.getItems().get(i).getSeq().equals(adLists.get(j).getSeq())) {
                                adLists.get(j).setDate(mainEventSaveData.getItems().get(i).getDate());   // pref에 저장된 날짜를 넣어줌.
                            }
                        }

                        if (mainEventSaveData.getItems().get(i).getDate() == null || !mainEventSaveData.getItems().get(i).getDate().equals(todayStr))// 저장된 날짜와 오늘날짜 비교.
                        { // 저장된 날짜가 없거나 오늘이 아니면 표시 대상.
                            isCampaign = true;
                        }
                    }
                }
            }
        }

        if (mMainEventListResponse == null || !isCampaign) {
            return;
        }

        event_container.removeAllViews(); // 기존 뷰 모두 삭제
        final List<Ad> adLists = mMainEventListResponse.getAd();

        // 그중에서 임의로 1개를 선정한다.
        // Account가 있을 경우는 캠페인별 계정수 만큼 선택 비중이 늘어난다.

        int target_position = 0;

        // The pick is weighted only when account terms exist and a term matches the current date
        // for "main" and this response version. Any exception in that lookup falls back to a
        // uniform pick.
        if (SmartDMBApplication.getInstance().getAdAccountTermsResponse() != null) {
            Terms term = null;
            LogUtils.LOGD(TAG, "Account isShowEventPopupPosition !!!!");
            try {
                //여기서 타겟은 현재날짜.
                term = SmartDMBApplication.getInstance().getAdAccountTermsResponse().getTermsToAccountCurrentDate("main", mMainEventListResponse.getVersion());
                if (term == null) {
                    LogUtils.LOGD(TAG, "terms null!!!!");
                    //nomal
                    target_position = (int) (Math.random() * mMainEventListResponse.getAd().size());
                    LogUtils.LOGD(TAG, "Account isShowEventPopupPosition :" + target_position);
                } else {
                    // 캠페인별 account 수만큼 인덱스를 추가하고 그중 랜덤으로 선택.
                    ArrayList<Integer> listAccountCamp = new ArrayList<>();
                    ArrayList<Campaigns> campaigns = term.getCampaigns();
                    if (campaigns != null) {
                        for (int i = 0; i < campaigns.size(); i++) {
                            Campaigns campLine = campaigns.get(i);
                            // Each campaign index is added account_info times. For example, counts
                            // 2 and 1 give [0, 0, 1], so ad 0 is chosen two times in three. The
                            // campaign index is used directly as the ad position.
                            for (int j = 0; j < campLine.getAccount_info(); j++) {
                                listAccountCamp.add(i);
                            }
                        }
                    }

                    LogUtils.LOGD(TAG, "Account listAccountCamp:" + listAccountCamp);

                    // 현재날짜에 해당되는 Account 광고 리스트 인덱스를 가져오고, 이때, Ad에 리스트에 인덱스랑 동일하면된다.
                    double idx = (Math.random() * listAccountCamp.size());
                    try {
                        target_position = listAccountCamp.get((int) idx);
                        LogUtils.LOGD(TAG, "Account isShowEventPopupPosition :" + target_position);
                    } catch (Exception e) {
                        LogUtils.LOGE(TAG, "", e);
                        target_position = (int) (Math.random() * mMainEventListResponse.getAd().size());
                    }

                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, "", e);
                target_position = (int) (Math.random() * mMainEventListResponse.getAd().size());
            }
        } else {
            LogUtils.LOGD(TAG, "Normal isShowEventPopupPosition!!!!");
            target_position = (int) (Math.random() * mMainEventListResponse.getAd().size());
            LogUtils.LOGD(TAG, "Normal isShowEventPopupPosition :" + target_position);
        }

        if (adLists != null) {
            // A weighted index past the end of the ad list, such as when there are more campaigns
            // than ads, is replaced by a uniform pick.
            if (adLists.size() <= target_position) {
                LogUtils.LOGD(TAG, "Error List count nomal set!!! size : " + adLists.size());
                target_position = (int) (Math.random() * adLists.size());
            }

            final int position = target_position; // adlist에 있는 메인이벤트들 중에 하나를 뽑고,
            // An ad outside its exposure time hides the container, clears its click listener and
            // reports an error instead of showing anything.
            if (!adLists.get(position).isExposureTime()) {
                if (event_container != null) {
                    event_container.setOnClickListener(null);
                    event_container.setVisibility(View.GONE);
                }

                if (mOnAdsCallback != null) {
                    mOnAdsCallback.onErrorAds(AdsHelperFactory.GENERAL_AD_HOUSE_MAIN, null);
                }

                return;
            }

            // The chosen ad shows only if its merged date is not today. Otherwise no view is
            // added, and because the container was cleared, the child-count check below reports an
            // error.
            if (adLists.get(position).getDate() == null || !adLists.get(position).getDate().equals(todayStr)) // display flag가 True이고,
            {
                LayoutInflater layoutInflater = mFragmentActivity.getLayoutInflater();
                final View view = layoutInflater.inflate(R.layout.popup_event, null); // 1개를 inflate함.
                // Storing the position as the view tag lets both listeners find the view in the
                // container and the ad in the list by the same index.
                view.setTag(position); // 태그에 위치를 저장해 둠.
                final ImageView eventView = (ImageView) view.findViewById(R.id.event_img);
                final ImageButton eventLoadingBtn = (ImageButton) view.findViewById(R.id.event_close_pb);
                final ImageButton eventClosebutton = (ImageButton) view.findViewById(R.id.event_close);

                final OnMainEventDeleteListener listener = new OnMainEventDeleteListener() { // 오므릴떄 bakcpressed, 지울때 Click
                    @Override
                    public void onBackpressed(View v) {
                        // Reads the list from mMainEventListResponse again at close time, so the
                        // logged seq comes from whichever response is set then.
                        final List<Ad> adLists = mMainEventListResponse.getAd();
                        event_container.removeView(event_container.findViewWithTag((Integer) view.getTag()));
                        if (adLists != null) { // 광고 데이터 있으면 로그 전송
                            Thread thread = new Thread(new HomeActivity.BannerLogRunnable(mFragmentActivity, null, adLists.get((Integer) view.getTag()).getSeq(), "F", "V"));
                            thread.setDaemon(true);
                            thread.start();
                        }

                        if (event_container.getChildCount() == 0) {
                            event_container.setVisibility(View.GONE);
                        }
                        mOnDmbHomeAdsCallback.OnEventAds(AdsHelperFactory.GENERAL_AD_HOUSE_MAIN, GENERAL_AD_HOUSE_MAIN_CLOSE);
                    }

                    @Override
                    public void onClick(View v) {
                        // Clearing the holder after closing means a later back press is not
                        // consumed by isCloseTordenixMain.
                        onBackpressed(v);
                        mMainEventViewHolder = null;
                    }
                };

                // Until the image arrives, a back press closes the popup through the loading
                // button view.
                mMainEventViewHolder = new MainEventViewHolder(eventLoadingBtn, listener);

                eventLoadingBtn.setOnClickListener(listener);
                eventView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final List<Ad> adLists = mMainEventListResponse.getAd();
                        if (adLists != null) {
                            if (mTordenixHomeEventBannerListener != null) {
                                // Passing null for the zapping and the Ad as obj makes
                                // onClickEventBannerAction take its Ad branch. Its boolean result
                                // is ignored, and the popup is removed either way.
                                mTordenixHomeEventBannerListener.onClickEventBannerAction(null, adLists.get((Integer) view.getTag()));
                            }

                            mMainEventViewHolder = null;
                            // Log sends run on daemon threads, so they neither block the UI thread
                            // nor keep the process alive.
                            Thread thread = new Thread(new HomeActivity.BannerLogRunnable(mFragmentActivity, null, adLists.get((Integer) view.getTag()).getSeq(), "F", "C"));
                            thread.setDaemon(true);
                            thread.start();
                        }
                        event_container.removeView(event_container.findViewWithTag((Integer) view.getTag()));
                        if (event_container.getChildCount() == 0) {
                            event_container.setVisibility(View.GONE);
                        }
                    }
                });

                final Runnable imageLoader = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on its own thread because it does network I/O, with a 10000 ms
                            // connect timeout on the image URL built by HttpRequestWorker.
                            URL url = new URL(HttpRequestWorker.getImageUrl(adLists.get(position).getImg_url()));
                            URLConnection conn = url.openConnection();
                            conn.setConnectTimeout(10000);
                            conn.connect();

                            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());

                            final Bitmap bm = BitmapFactory.decodeStream(bis);
                            bis.close();
                            if (mFragmentActivity != null) {
                                mFragmentActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        eventView.setImageBitmap(bm);
                                        eventLoadingBtn.setVisibility(View.GONE);
                                        // The holder moves to the close button only if it still
                                        // belongs to this popup. If a click or back already
                                        // cleared it, it stays null, so back is not intercepted
                                        // again.
                                        if (mMainEventViewHolder != null && mMainEventViewHolder.listener == listener) {
                                            mMainEventViewHolder = new MainEventViewHolder(eventClosebutton, listener);
                                        }
                                        // The close button gets the same listener as the loading
                                        // button, so both close through the same path.
                                        eventClosebutton.setOnClickListener(listener);
                                        eventClosebutton.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "", e);
                            // Any load failure clears and hides the whole container and reports an
                            // error through mOnAdsCallback.
                            if (mFragmentActivity != null) {
                                mFragmentActivity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        event_container.removeAllViews();
                                        event_container.setVisibility(View.GONE);
                                        mOnAdsCallback.onErrorAds(AdsHelperFactory.GENERAL_AD_HOUSE_MAIN, null);
                                    }
                                });
                            }
                        }
                    }
                };

                Thread th = new Thread(imageLoader);
                th.start();
                // The popup fills the container and is centered in it.
                RelativeLayout.LayoutParams eventLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                eventLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                event_container.addView(view, eventLayoutParams);
                view.setVisibility(View.VISIBLE);
                view.invalidate();
            }

            // This runs right after the image thread starts, so showing is reported before the
            // bitmap arrives. A later load failure then reports an error as well.
            if (event_container.getChildCount() > 0) {
                event_container.setVisibility(View.VISIBLE); // viewGruop에 view들의 개수가 0개가 아닐때,
                event_container.setOnClickListener(null);

                if (mOnAdsCallback != null) {
                    mOnAdsCallback.onShowingAds(AdsHelperFactory.GENERAL_AD_HOUSE_MAIN, null);
                }
            } else {
                event_container.setVisibility(View.GONE);

                if (mOnAdsCallback != null) {
                    mOnAdsCallback.onErrorAds(AdsHelperFactory.GENERAL_AD_HOUSE_MAIN, null);
                }
            }
        }
    }

    /**
     * Back-press hook. It returns true after closing an open popup, and false when no popup is
     * open so the caller handles back itself.
     */
    public boolean isCloseTordenixMain() {
        if (mMainEventViewHolder != null) {
            mMainEventViewHolder.listener.onBackpressed(mMainEventViewHolder.view);
            mMainEventViewHolder = null;
            return true;
        }

        return false;
    }

    /**
     * Drops the home callback and the view holder, so isCloseTordenixMain returns false
     * afterwards.
     */
    public void onDestroy() {
        mOnDmbHomeAdsCallback = null;
        if (mMainEventViewHolder != null) {
            mMainEventViewHolder = null;
        }

    }

}
