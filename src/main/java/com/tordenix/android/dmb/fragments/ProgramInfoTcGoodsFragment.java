/*
 * Shows the TV-commerce goods now on air for one channel and refreshes them every minute while the
 * fragment is resumed. onResume calls setTcGoodsListData, which requests the goods list from a
 * background thread. The results reach onResult or onFailure, which post their UI work to
 * mHandler. onResult picks the entry whose sync ID equals the channel name given to the
 * constructor and repaints the texts, card discounts and bottom buttons only when the goods
 * changed. The detail page loads in a WebView through mSetWebViewPopupRunnable, and touches on the
 * scroll view or WebView hide or show the player's video panel by scroll position.
 */
package com.tordenix.android.dmb.fragments;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordenix.android.dmb.core.TcGoodsListManager;
import com.tordenix.android.dmb.core.listener.HttpRequestResultListener;
import com.tordenix.android.dmb.core.model.DMBChannel;
import com.tordenix.android.dmb.core.model.Zapping;
import com.tordenix.android.dmb.network.model.TcGoodsListResponse;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.util.DateUtils;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.video.core.TcGoods;
import com.tordenix.android.dmb.video.ui.listener.IVideoTCPlayerEventListener;
import com.tordenix.android.dmb.webkit.WebViewUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramInfoTcGoodsFragment extends BaseProgramInfoFragment implements View.OnClickListener {
    private String TAG = "ProgramInfoTcGoodsFragment";
    /**
     * All UI updates and the reload, web and video-panel timers run through this handler, and
     * onPause removes its pending runnables.
     */
    private Handler mHandler = new Handler();
    /**
     * One minute in milliseconds between list reloads, scheduled after every result and every
     * failure while the fragment is resumed.
     */
    private final Long RELOAD_TIME = 60000L;
    private RelativeLayout mGoodsTopBtn;
    private WebView mWebView;
    /**
     * Sync ID looked up in the goods list; the default constructor leaves it null, so onResult
     * then matches nothing and only reschedules the reload.
     */
    private String mCurrentChannelName;
    /**
     * Goods currently shown, or null when nothing is shown yet; null keeps the loading spinner up
     * and makes the next match repaint everything.
     */
    private TcGoods mCurrentChannel;



    public ProgramInfoTcGoodsFragment() {
        super();
    }

    public ProgramInfoTcGoodsFragment(DMBChannel channel, Zapping zapping, String tcGoodsChannelName) {
        super(channel, zapping, false, true);
        this.mCurrentChannelName = tcGoodsChannelName;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_programinfo_tcgoods;
    }

    @Override
    protected void init(ViewGroup layoutView) {
        // On API 11 and above the scroll view reports touches, so the video panel can follow the
        // scroll position.
        super.init(layoutView);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View scrollLayout = findViewById(R.id.tc_scroll_view);
            scrollLayout.setOnTouchListener(mTcDeteilTouchListener);
        }
    }

    /*
     *
     * TC상품 관련 :: S
     *
     * */

    private void setTcGoodsListData() {
        // The spinner is shown only before the first goods arrive, so later reloads refresh
        // silently.
        LogUtils.LOGD(TAG, "setTcGoodsListData()");

        // The request starts on a new thread, and the spinner change is posted back through
        // mHandler so the view is touched on the handler's thread.
        new Thread(new Runnable() {
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentChannel == null) {
                            findViewById(R.id.pb_loading_program_info).setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Both callbacks forward to fragment methods that post their own UI work, so the
                // thread these callbacks run on does not matter.
                TcGoodsListManager.getInstance(mPlayerActivity).sendTcGoodsListResponse(new HttpRequestResultListener() {
                    @Override
                    public void onResult(Object data) {
                        ProgramInfoTcGoodsFragment.this.onResult(data);
                    }

                    @Override
                    public void onFailure() {
                        ProgramInfoTcGoodsFragment.this.onFailure(-1, null);
                    }
                });
            }
        }).start();
    }

    /**
     * Runs everything on mHandler: it hides the spinner, finds the matching goods, repaints only
     * on a change, and then schedules the next reload.
     */
    private void onResult(final Object data) {
        LogUtils.LOGD(TAG, "setTcGoodsListData : onResult data - " + data);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    findViewById(R.id.pb_loading_program_info).setVisibility(View.GONE);

                    // When it stays false the goods are new, and the whole detail area is rebuilt
                    // below.
                    boolean isSameGoods = false;

                    if(mCurrentChannelName != null) {
                        TcGoods tcGoods = null;

                        if (data instanceof TcGoodsListResponse) {
                            ArrayList<TcGoods> tcGoodsList = ((TcGoodsListResponse) data).getTcChannels();

                            if(tcGoodsList != null && tcGoodsList.size() > 0) {
                                // The first entry whose sync ID equals mCurrentChannelName wins;
                                // later entries with the same ID are ignored.
                                for (int i = 0; i < tcGoodsList.size(); i++) {
                                    if (TextUtils.equals(mCurrentChannelName, tcGoodsList.get(i).getSyncID())) {
                                        tcGoods = tcGoodsList.get(i);
                                        break;
                                    }
                                }
                            }
                        }

                        if(tcGoods != null) {
                            if (mCurrentChannel != null) {
                                // The goods count as unchanged only when both sync ID and goods
                                // code match; the same channel moving to its next product (a new
                                // goods code) repaints.
                                if ((TextUtils.equals(tcGoods.getSyncID(), mCurrentChannel.getSyncID())) && (TextUtils.equals(tcGoods.getGoods_code(), mCurrentChannel.getGoods_code()))) {
                                    isSameGoods = true;
                                }
                            }

                            mCurrentChannel = tcGoods;
                        } else {
                            // No match keeps what is shown; with nothing shown, the placeholder
                            // appears instead.
                            isSameGoods = true;
                            if (mCurrentChannel == null) {
                                // With mCurrentChannel still null, the posted runnable hides the
                                // web layout and shows the no-detail view.
                                mHandler.post(mSetWebViewPopupRunnable);
                            }
                        }

                        if (!isSameGoods) {
                            // The web load is posted, so it runs after this repaint finishes on
                            // the same handler.
                            mHandler.post(mSetWebViewPopupRunnable);

                            LogUtils.LOGD(TAG, "setTcGoodsListData : mCurrentChannel -" + String.valueOf(mCurrentChannel));
                            ((TextView) findViewById(R.id.txt_tcommerce_ch_name)).setText(mCurrentChannel.getChName());

                            // A time that fails to parse or format is only logged, and the rest of
                            // the repaint continues.
                            try {
                                ((TextView) findViewById(R.id.txt_tcommerce_time)).setText(DateUtils.getTimeFormat(DateUtils.getFullToDate(mCurrentChannel.getStart_time())) + getContext().getString(R.string.msg_tc_time) + DateUtils.getTimeFormat(DateUtils.getFullToDate(mCurrentChannel.getEnd_time())));
                            } catch (Exception e) {
                                LogUtils.LOGE(TAG, "", e);
                            }

                            // The top button is looked up again on each repaint; clicking it
                            // scrolls the detail view back to the top.
                            mGoodsTopBtn = (RelativeLayout) findViewById(R.id.tc_goods_btn_top);
                            mGoodsTopBtn.setOnClickListener(ProgramInfoTcGoodsFragment.this);

                            // A missing or empty title shows the "preparing" text instead.
                            if (mCurrentChannel.getTitle() != null && !mCurrentChannel.getTitle().isEmpty()) {
                                ((TextView) findViewById(R.id.txt_tcommerce_title)).setText(mCurrentChannel.getTitle());
                            } else {
                                ((TextView) findViewById(R.id.txt_tcommerce_title)).setText(getContext().getString(R.string.msg_tc_preparing));
                            }


                            // The discounted price text is set only when a value is present, with
                            // the price suffix appended.
                            if (mCurrentChannel.getDc_price() != null && !mCurrentChannel.getDc_price().isEmpty())
                                ((TextView) findViewById(R.id.txt_tcommerce_dc_price)).setText(mCurrentChannel.getDc_price() + getContext().getString(R.string.msg_tc_price));
                            // The original price gets a strike-through, since it is shown next to
                            // the discounted one.
                            if (mCurrentChannel.getPrice() != null && !mCurrentChannel.getPrice().isEmpty()) {
                                TextView priceTextView = ((TextView) findViewById(R.id.txt_tcommerce_price));
                                if ( priceTextView != null ) {
                                    priceTextView.setText(mCurrentChannel.getPrice() + getContext().getString(R.string.msg_tc_price));
                                    priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                }
                            }

                            // Tells the player view to show its TC button for these goods.
                            if (mPlayerActivity != null) {
                                mPlayerActivity.getTcGoodsPlayerView().visibleTcPlayerUiButton(true, mCurrentChannel);
                            }

                            try {
                                ((TextView) findViewById(R.id.txt_tcommerce_card)).setText("");
                                // The card field is a JSON array of objects with "name" and
                                // "discount_rate". The text is cleared first, so a parse failure
                                // leaves it empty.
                                JSONArray cardArray = new JSONArray(mCurrentChannel.getCard());
                                String card = "";
                                for (int i = 0; i < cardArray.length(); i++) {
                                    JSONObject cardObject = cardArray.getJSONObject(i);
                                    // Each entry adds the first word of its name, its rate and "%
                                    // ". For example, names "Alpha Card" and "Alpha Bank", both at
                                    // rate 5, give "Alpha5% " once, because an entry already
                                    // contained in the text is skipped.
                                    String[] cardInfo = cardObject.getString("name").split(" ");
                                    String addCard = "";
                                    if (cardInfo.length > 0) {
                                        addCard += cardInfo[0];
                                        addCard += cardObject.getString("discount_rate") + "% ";
                                    }
                                    if (!card.contains(addCard)) {
                                        card += addCard;
                                    }
                                }
                                ((TextView) findViewById(R.id.txt_tcommerce_card)).setText(card);
                            } catch (JSONException je) {
                                LogUtils.LOGE(TAG, "", je);
                            } catch (Exception e) {
                                LogUtils.LOGE(TAG, "", e);
                            }

                            // Shows or hides the three bottom buttons to match this product's
                            // fields.
                            setBottomLayout(mCurrentChannel);

                            ((ScrollView) findViewById(R.id.tc_scroll_view)).smoothScrollTo(0,0);
                        }

                    }

                    // Removing the pending reload first keeps at most one queued, and a fragment
                    // that is not resumed stops polling.
                    mHandler.removeCallbacks(runTcGoodsReloadCheck);
                    if (isResumed()) {
                        mHandler.postDelayed(runTcGoodsReloadCheck, RELOAD_TIME);
                    }

                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "", e);
                }
            }
        });
    }

    /**
     * Each bottom button is shown and given this click listener only when its field is non-empty.
     * The help phone number drives button 1 and its divider, the order phone number drives button
     * 2 and its divider, and the live URL drives button 3, which has no divider.
     */
    public void setBottomLayout(TcGoods tcGoods) {
        if (tcGoods.getHmshp_help_tel() != null && !tcGoods.getHmshp_help_tel().isEmpty()) {
            findViewById(R.id.tc_goods_btn_bottom1_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.tc_goods_btn_bottom1_line).setVisibility(View.VISIBLE);
            findViewById(R.id.tc_goods_btn_bottom1_layout).setOnClickListener(this);
        } else {
            findViewById(R.id.tc_goods_btn_bottom1_layout).setVisibility(View.GONE);
            findViewById(R.id.tc_goods_btn_bottom1_line).setVisibility(View.GONE);
        }
        if (tcGoods.getHmshp_ord_tel() != null && !tcGoods.getHmshp_ord_tel().isEmpty()) {
            findViewById(R.id.tc_goods_btn_bottom2_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.tc_goods_btn_bottom2_line).setVisibility(View.VISIBLE);
            findViewById(R.id.tc_goods_btn_bottom2_layout).setOnClickListener(this);
        } else {
            findViewById(R.id.tc_goods_btn_bottom2_layout).setVisibility(View.GONE);
            findViewById(R.id.tc_goods_btn_bottom2_line).setVisibility(View.GONE);
        }
        if (tcGoods.getLiveUrl() != null && !tcGoods.getLiveUrl().isEmpty()) {
            findViewById(R.id.tc_goods_btn_bottom3_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.tc_goods_btn_bottom3_layout).setOnClickListener(this);
        } else {
            findViewById(R.id.tc_goods_btn_bottom3_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int requestCode, String data) {
        // Failure reschedules the reload just like success, so the one-minute polling continues
        // after network errors.
        LogUtils.LOGD(TAG, "setTcGoodsListData - onFailure() requestCode :" + requestCode);

        mHandler.removeCallbacks(runTcGoodsReloadCheck);
        if (isResumed()) {
            mHandler.postDelayed(runTcGoodsReloadCheck, RELOAD_TIME);
        }

        // The spinner stays visible while nothing has been shown yet; otherwise the goods on
        // screen remain and the spinner is hidden.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentChannel == null) {
                    findViewById(R.id.pb_loading_program_info).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.pb_loading_program_info).setVisibility(View.GONE);
                }
            }
        });
    }

    private Runnable mSetWebViewPopupRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending copies before running collapses repeated posts into one
            // page load.
            mHandler.removeCallbacks(this);
            setWebViewPopup();
        }
    };

    /**
     * Path filled with the sync ID, then the goods code.
     */
    private final String WEB_DETAIL_DOMAIN = "/goods/%s/%s";

    private void setWebViewPopup() {
        if(mCurrentChannel != null) {
            // The WebView is touched only while the fragment is resumed, added and visible;
            // otherwise it retries every 100 ms until all three hold or onPause cancels it.
            if ((this).isResumed() && (this).isAdded() && (this).isVisible()) {
                // The WebView is set up once and then reused for every later product.
                if (mWebView == null) {
                    mWebView = (WebView) findViewById(R.id.tc_goods_webview);
                    WebViewUtil.initDefaultWebView(getPlayerActivity(), mWebView, null, findViewById(R.id.loading_webview), null);
                    WebViewUtil.initDefaultWebviewSettings(mWebView);
                    mWebView.setOnTouchListener(mTcDeteilTouchListener);
                }
                if (mCurrentChannel.getSyncID() != null && mCurrentChannel.getGoods_code() != null) {
                    // For sync ID "A1" and goods code "123", the path appended to the host is
                    // "/goods/A1/123".
                    String url = String.format("http://goods.example%s", String.format(WEB_DETAIL_DOMAIN, mCurrentChannel.getSyncID(), mCurrentChannel.getGoods_code()));
                    if (url != null) {
                        mWebView.loadUrl(url);
                        mWebView.setOnKeyListener(new View.OnKeyListener(){
                            @Override
                            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                                // The Back key walks the page history first and is passed on only
                                // when there is nothing to go back to.
                                if (KeyEvent.KEYCODE_BACK == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                                    mWebView.goBack();
                                    return true;
                                }
                                return false;
                            }
                        });
                        // The page replaces the no-detail placeholder.
                        findViewById(R.id.tc_goods_webview_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.tc_goods_none_detail_view).setVisibility(View.GONE);
                    }
                }
            } else {
                mHandler.removeCallbacks(mSetWebViewPopupRunnable);
                mHandler.postDelayed(mSetWebViewPopupRunnable, 100);
            }
        } else {
            // With no goods, the placeholder is shown instead of the page.
            findViewById(R.id.tc_goods_webview_layout).setVisibility(View.GONE);
            findViewById(R.id.tc_goods_none_detail_view).setVisibility(View.VISIBLE);
        }
    }
    /*
    *
    * TC상품 관련 :: E
    *
    * */

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The panel may have been hidden by an earlier scroll, so it is shown again before loading
        // starts.
        if (mPlayerActivity != null && mPlayerActivity.getVideoPanel().getVisibility() != View.VISIBLE) {
            mPlayerActivity.getVideoPanel().setVisibility(View.VISIBLE);
        }
        // Starts the load-and-reload cycle; onPause breaks it by removing the pending reload.
        setTcGoodsListData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView while the fragment is not in the foreground.
        if(mWebView != null) {
            mWebView.onPause();
        }
        if(mHandler != null) {
            mHandler.removeCallbacks(runTcGoodsReloadCheck);
            mHandler.removeCallbacks(mSetWebViewPopupRunnable);
            mHandler.removeCallbacks(runVisibleVideoPanel);
        }
        // Clearing the shown goods brings the spinner back and forces a full repaint on the next
        // resume, even for the same product.
        mCurrentChannel = null;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    // TC 상품 이벤트 리스너 :: S
    private Runnable runTcGoodsReloadCheck = new Runnable() {
        @Override
        public void run() {
            LogUtils.LOGD(TAG, "runTcGoodsReloadCheck() run()");
                // Each run fetches the list again, and onResult or onFailure queue the next run,
                // forming a 60-second loop while resumed.
                setTcGoodsListData();
        }
    };

    private View.OnTouchListener mTcDeteilTouchListener  = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // On touch down the panel is checked at once, and on release it is checked again 300
            // ms later so the scroll has partly settled.
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                mHandler.postDelayed(runVisibleVideoPanel, 300);
            } else if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                mHandler.post(runVisibleVideoPanel);
            }
            // Returning false leaves the touch to the scroll view or WebView, so scrolling and
            // taps still work.
            return false;
        }
    };

    /**
     * Video panel height in dp, converted to pixels each time runVisibleVideoPanel runs.
     */
    private float VIDEO_PANEL_DP = 133.33f;

    // Hides the video panel once the detail view is scrolled past its height, shows it otherwise
    private Runnable runVisibleVideoPanel = new Runnable() {
        @Override
        public void run() {
            // For example, at a display density of 3.0, 133.33 dp becomes 399.99 and is cast to
            // 399 px, so a scroll offset of 399 or more hides the panel.
            int videoPannelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIDEO_PANEL_DP, getResources().getDisplayMetrics());

            View tcDetialScrollView = findViewById(R.id.tc_scroll_view);
            if(tcDetialScrollView.getScrollY() >= videoPannelHeight) {
                if(mPlayerActivity != null && mPlayerActivity.getVideoPanel().getVisibility() != View.GONE) {
                    mPlayerActivity.getVideoPanel().setVisibility(View.GONE);
                }
            } else {
                if(mPlayerActivity != null && mPlayerActivity.getVideoPanel().getVisibility() != View.VISIBLE) {
                    mPlayerActivity.getVideoPanel().setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The top button scrolls to the top, then rechecks the panel after 300 ms so it reappears
        // once the scroll is back above the threshold.
        if (id == R.id.tc_goods_btn_top) {
            ((ScrollView) findViewById(R.id.tc_scroll_view)).smoothScrollTo(0,0);
            mHandler.postDelayed(runVisibleVideoPanel, 300);
        } else if (id == R.id.tc_goods_btn_bottom1_layout) {
            if (mPlayerActivity != null) {
                // Bottom buttons 1 to 3 forward their event to the player's TC listener, with -1
                // as the second argument; other views fall through to the base class.
                mPlayerActivity.mIVideoTCPlayerEventListener.onVideoTcClickEvent(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN1, -1);
            }
        } else if (id == R.id.tc_goods_btn_bottom2_layout) {
            if (mPlayerActivity != null) {
                mPlayerActivity.mIVideoTCPlayerEventListener.onVideoTcClickEvent(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN2, -1);
            }
        } else if (id == R.id.tc_goods_btn_bottom3_layout) {
            if (mPlayerActivity != null) {
                mPlayerActivity.mIVideoTCPlayerEventListener.onVideoTcClickEvent(IVideoTCPlayerEventListener.VIDEO_TAG_EVENT_CLICK_BTN3, -1);
            }
        } else {
            super.onClick(view);
        }
    }
}
