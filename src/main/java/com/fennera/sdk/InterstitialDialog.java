/*
 * Shows an interstitial ad inside a dimmed Dialog, sized from the display metrics and a popup type
 * stored in PrefStore. Callers configure it with setType, setUnitId and setAdListener. build()
 * waits for FenneraSDK and then sizes the window. loadAd() resolves a site code and then
 * prefetches ad JSON into PrefStore, or reuses what is cached there. show() renders that cached
 * data. Every render goes through updateUI: it picks either a video-plus-HTML layout or one of
 * three image layouts, then wires click, view and shortcut logging. PrefStore keys for the cache,
 * its timestamp and the bacon flags are shared across calls, and the callback hears open, close,
 * click and load results.
 */
package com.fennera.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.a.d;
import com.a.f;
import com.a.p;
import com.httpmodule.ak;
import com.httpmodule.k;
import com.httpmodule.l;
import com.fennera.util.AppUtils;
import com.fennera.util.BlurTransformation;
import com.fennera.util.DateUtils2;
import com.fennera.util.Logger;
import com.fennera.util.NetworkClient;
import com.fennera.util.PrefStore;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;
import com.fennera.sdk.callback.iFenneraInterstitialAdCallback;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content is set only inside updateUI, after super.show(), so the dialog has no layout until an ad
 * is rendered. The class listens for clicks itself so the btn_layout close button in every layout
 * routes to onClick. mContext is cast to Activity in several places, so it must be an Activity.
 */
public class InterstitialDialog extends Dialog implements View.OnClickListener {

    /**
     * Context passed to the constructor. It is used for prefs, inflating and network calls, and is
     * cast to Activity by updateUI, VideoChromeClient and the offline path of loadAd.
     */
    private final Context mContext;
    /**
     * Read once in each constructor from "Key.INTERSTITIAL_POPUP_TYPE". setType writes SHORTCUT to
     * that key afterwards without touching this field, while setBacon rereads the key itself.
     */
    private String mAdType;
    private TextView mSkipView;
    /**
     * Countdown length used by skipCount; the skip label becomes active on the tick after it
     * reaches zero.
     */
    private final int SKIP_TIME_SECOND = 5;
    private CheckBox mCheckbox;
    /**
     * Ensures the delayed bacon log is scheduled at most once per rendered bacon ad. It is reset
     * to false before each bacon render in loadAd and show.
     */
    private boolean isbaconInstalled;
    private String play_url;
    /**
     * Shared between the bitmap and drawable overrides in the product layout: the bitmap override
     * sets it, and the 500 ms fallback loads only while it is still false.
     */
    private boolean isImageLoad;
    private ProgressBar mProgressBar;
    private WebView mTopWebView;
    private VideoView mVideoview;
    /**
     * Number of one-second ticks counted by skipCount while the video plays; onPrepared resets it
     * to zero.
     */
    private int mCount;
    /**
     * Created lazily by skipCount and reused for every tick, so removeCallbacksAndMessages(null)
     * cancels a pending tick before a new one is posted.
     */
    private Handler mHandler;
    /**
     * Height-to-width ratio of the window as computed by the latest setDialogSize call.
     */
    private float mDisplayRatio;
    /**
     * Whole seconds of playback, as a string, sent as "chargeSec" by sendSetChargeUrl.
     */
    private String mPlayTime;
    /**
     * Charge URL decoded from the ad's "cUrl"; while empty, sendSetChargeUrl sends nothing.
     */
    private String mCurl;
    private RelativeLayout root_layout;
    private LinearLayout mTagetLayout;
    private iFenneraInterstitialAdCallback mInterstitialAdCallback = null;
    /**
     * Set by setBacon only when the stored type is SHORTCUT, the checkable pref is true and a
     * bacon site value exists. The shortcut checkbox can later flip it.
     */
    private boolean isbacon;
    /**
     * Set only by setType(FULL), and read by init() to choose full-screen sizing.
     */
    private boolean isFull;
    /**
     * When true, updateUI skips the video layout and resizes the window to the inset size before
     * rendering an image ad; it is cleared on that path.
     */
    private boolean isEmptyVideoInterstitialAd = false;
    /**
     * Counts delayed retries of loadAd() made while no site code is known. After the count passes
     * 5 the counter resets and failure is reported.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Unit id from setUnitId, or the stored intro site value as a fallback. It is sent as the "s"
     * request parameter and used as the fallback "s" inside updateUI.
     */
    private String mInterstitialSiteCode = null;

    /**
     * Uses the ThemeDim style. The no-title feature has to be requested here, before any content
     * view is set in updateUI. The window is sized immediately from the stored popup type.
     */
    public InterstitialDialog(@NonNull Context context) {
        super(context, R.style.ThemeDim);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only the FULL type's string gives full-screen sizing; any other stored value gives the
        // inset size.
        mAdType = PrefStore.getString(mContext, "Key.INTERSTITIAL_POPUP_TYPE");
        if (mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
            setDialogSize(true);
        } else {
            setDialogSize(false);
        }
    }

    /**
     * Looks up the platform dimen "navigation_bar_height" by name. If no such resource exists the
     * id is 0 and the method returns 0 px.
     */
    private int getSoftMenuHeight() {
        Resources res = mContext.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Treats the device as having an on-screen navigation bar only when it reports neither a
     * permanent menu key nor a hardware back key.
     */
    private boolean hasSoftMenu() {
        boolean hasMenuKey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            return true;
        }
        return false;
    }

    /**
     * Same setup as the single-argument constructor, but stores the callback first. Callback
     * events raised by later calls then reach it without calling setAdListener.
     */
    public InterstitialDialog(@NonNull Context context, iFenneraInterstitialAdCallback callback) {
        super(context, R.style.ThemeDim);
        mInterstitialAdCallback = callback;
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mAdType = PrefStore.getString(mContext, "Key.INTERSTITIAL_POPUP_TYPE");
        if (mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
            setDialogSize(true);
        } else {
            setDialogSize(false);
        }
    }

    /**
     * Set Video Ad play status
     */
    private void sendSetChargeUrl(String type) {
        // The top web view is widened before the charge is sent, so the HTML fills the space once
        // the video is gone. Nothing is sent when mCurl is empty.
        setFullSize();
        if (!TextUtils.isEmpty(mCurl)) {
            // The default params are extended with the charge fields. For example, a 30-second
            // video that finishes sends ctype "all" and chargeSec "30".
            Map<String, String> param = CommonUtils.getDefaultParams(mContext);
            param.put("ctype", type);
            param.put("chargeSec", mPlayTime);

            // The request's listener has two overrides. The first gets the response; only
            // responses failing the non-null, d() and h() checks are logged, and the success
            // branch is empty.
            NetworkClient.request(mContext, mCurl, param).a(new l() {
                @Override
                public void a(k request, ak response) {
                    if (response != null && response.d() && response.h() != null) {
                    } else {
                        Logger.log("ERROR", "error => " + response.e());
                    }
                }

                @Override
                public void a(k request, IOException e) {
                    // The second override receives the IOException from the request and only logs
                    // it; no callback is fired.
                    Logger.log("ERROR", "error => " + e.toString());
                }
            });
        }
    }

    /**
     * Recomputes isbacon from prefs on each init. Example: type SHORTCUT, checkable true and a
     * non-empty bacon value give true; if any of the three is missing, it is false.
     */
    private void setBacon() {
        String type = PrefStore.getString(mContext, "Key.INTERSTITIAL_POPUP_TYPE");
        isbacon = false;
        if (!TextUtils.isEmpty(type) && type.equals(Key.INTERSTITIAL_TYPE.SHORTCUT.toString())) {
            isbacon = true;
            if (!PrefStore.getBoolean(mContext, "Key.BACON_INTERSTITIAL_CHECKABLE")) {
                isbacon = false;
            }
            String uuid = PrefStore.getString(getContext(), "Key.FENNERA_MEDIA_BACON_S_VALUE");
            if (TextUtils.isEmpty(uuid)) {
                isbacon = false;
            }
        }
    }

    /**
     * Set Interstitial Ad Size
     * @param isMax - true : full screen size
     */
    private void setDialogSize(boolean isMax) {

        // Inset sizing subtracts 60 dp from the width and 120 dp from the height, adds the
        // navigation bar height when there is a soft bar, then caps the ratio at 1.74. Example:
        // for a 1080x2160 screen where the dp values give 180 and 360 px, the size is 900x1800;
        // the ratio 2.0 exceeds 1.74, so the height becomes (int)(900*1.74) = 1566.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Without a window nothing is sized, and mDisplayRatio keeps its previous value.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            if (isMax) {
                params.width = dm.widthPixels;
                params.height = dm.heightPixels;

            } else {
                params.width = dm.widthPixels - AppUtils.dpToPx(mContext, 60);
                params.height = dm.heightPixels - AppUtils.dpToPx(mContext, 120);
                if (hasSoftMenu()) {
                    params.height = params.height + getSoftMenuHeight();
                }
                if (((float) params.height / (float) params.width) > 1.74) {
                    params.height = (int) (params.width * 1.74);
                }
            }
            mDisplayRatio = ((float) params.height / (float) params.width);

            // A negative stored dim amount is treated as unset and replaced with 0.6.
            float bgAlpha = PrefStore.getDimAmount(mContext);
            if (bgAlpha < 0) {
                bgAlpha = 0.6f;
            }
            params.dimAmount = bgAlpha;
            // dimAmount takes effect only with FLAG_DIM_BEHIND set, so the flag is added before
            // the attributes are applied.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(params);
        }
    }

    /**
     * Set Interstitial UI
     */
    private void updateUI(JSONObject jsonData, boolean is) {

        // The flag "is" is true when jsonData is a single bacon URL-list entry and false when it
        // is server or cached JSON with a "client" array. Any exception thrown inside this block
        // dismisses the dialog and reports onLoadedAdInfo(false, message).
        try {
            Logger.debug("Intersitial AdData : " + jsonData.toString());

            // Stores the opposite of "is": after a bacon render the flag is false, and after a
            // normal render it is true. When isbacon holds, loadAd and show therefore alternate
            // between bacon and normal ads.
            if (isbacon) {
                PrefStore.putBoolean(mContext, "Key.BACON_INTERSTITIAL_VISIBLE", !is);
            }

            // mContext must be an Activity. Any other context makes this cast throw, the catch at
            // the end reports the failure, and nothing is shown. The dialog is shown before its
            // content view is set below.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                super.show();
                // onOpened fires only when the dialog was actually shown, which means the Activity
                // was not finishing.
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onOpened();
                }
            }

            // The video layout is used only when mAdType is set to something other than NORMAL,
            // FULL or SHORTCUT, and the empty-video flag is off.
            if(!TextUtils.isEmpty(mAdType) && !mAdType.equals(Key.INTERSTITIAL_TYPE.NORMAL.toString()) && !mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString()) && !mAdType.equals(Key.INTERSTITIAL_TYPE.SHORTCUT.toString()) && !isEmptyVideoInterstitialAd) {
                String ad_type = URLDecoder.decode(jsonData.optString("ad_type"), "UTF-8");
                // An ad_type containing "600" selects the 600 layout. That path never looks up the
                // progress bar, which is why every use of mProgressBar below checks for null.
                if (!TextUtils.isEmpty(ad_type) && ad_type.contains("600")) {
                    setContentView(R.layout.interstitial_video_600_layout);
                } else {
                    setContentView(R.layout.interstitial_video_layout);
                    mProgressBar = (ProgressBar) findViewById(R.id.pb);
                }

                // Hooks the close button of the chosen video layout to onClick.
                findViewById(R.id.btn_layout).setOnClickListener(this);
                final WebView webView = (WebView) findViewById(R.id.web_view);
                mTopWebView = (WebView) findViewById(R.id.top_web_view);
                mVideoview = (VideoView) findViewById(R.id.t_video);
                mSkipView = (TextView) findViewById(R.id.skip_tv);

                // Must run after mVideoview and mSkipView are found, because its listeners use
                // both fields.
                setVideoEvent();

                // The URL fields arrive URL-encoded. optString returns "" for a missing key, and
                // decoding "" stays "".
                String drUrl = URLDecoder.decode(jsonData.optString("drcUrl"), "UTF-8");
                mCurl = URLDecoder.decode(jsonData.optString("cUrl"), "UTF-8");
                play_url = URLDecoder.decode(jsonData.optString("play_url"), "UTF-8");
                boolean animation = jsonData.optBoolean("animation");

                // Video plays only when a play_url exists and animation is false. Otherwise the
                // top web view is made full size and the video view is hidden.
                if (!TextUtils.isEmpty(play_url) && !animation) {
                    // Replaces one fixed page-URL prefix with a fixed API-URL prefix; URLs without
                    // that prefix pass through unchanged.
                    play_url = play_url.replace("http://play.wecandeo.com/video/v/?key", "http://api.wecandeo.com/video?k");
                    // Posting delays setVideoURI until the current message has finished, after the
                    // content view set above is in place.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        public void run() {
                            mVideoview.setVideoURI(Uri.parse(play_url));
                        }
                    });
                } else {
                    setFullSize();
                    mVideoview.setVisibility(View.GONE);
                }

                // The top web view renders the ad HTML, which needs JavaScript and DOM storage,
                // and is scaled to fit its width.
                WebSettings settings = mTopWebView.getSettings();
                settings.setBuiltInZoomControls(false);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);     // 컨텐츠 사이즈 맞추기

                settings.setUseWideViewPort(true);                      // 화면 사이즈 맞추기 허용
                settings.setLoadWithOverviewMode(true);                 // 화면 사이즈 맞추기 허용

                settings.setSaveFormData(true);                         // 폼 입력 값 저장 허용
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);

                VideoChromeClient webChromeClient = new VideoChromeClient();
                mTopWebView.setWebChromeClient(webChromeClient);
                // The lower web view starts loading drUrl only after the top page finishes, so the
                // two pages load one after the other.
                mTopWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (webView != null) {
                            webView.loadUrl(drUrl);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        if (!url.contains("au_id=")) {
                            if (url.contains("?")) {
                                uri = Uri.parse(url + "&au_id=" + PrefStore.getString(mContext, "Key.AUID"));
                            } else {
                                uri = Uri.parse(url + "?au_id=" + PrefStore.getString(mContext, "Key.AUID"));
                            }
                        }
                        intent.setData(uri);
                        AppUtils.openUrl(mContext, uri.toString());
                        return true;
                    }
                });
                mTopWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                // With animation set, a fixed iframe document is used; otherwise the URL-decoded
                // "html" field is used.
                final String html = animation ? "<iframe name=\"elpPlayer\" id=\"elpPlayer\" style=\"position: relative; margin: 0px auto; display: block;\" src=\"http://www.adhost.example/servlet/adPlayLinkBanner?s=17646&elpAdView=true\" marginheight=\"0\" marginwidth=\"0\" scrolling=\"no\" width=\"100%\" height=\"100%\" frameborder=\"0\"></iframe>\n" : URLDecoder.decode(jsonData.optString("html"), "UTF-8");
                Handler handler = new Handler();
                // The HTML is loaded with a null base URL and "about:blank" as history URL. Any
                // exception from the load is swallowed, leaving the web view empty.
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            mTopWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
                        } catch (Exception e) {
                        }

                    }
                });
                // Returning true consumes every touch on the video, so taps neither pause it nor
                // reach views beneath it.
                mVideoview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // The lower web view shows the progress bar from page start and hides it when
                // progress reaches 100. It also runs with JavaScript enabled.
                if (webView != null) {
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            if (mProgressBar != null) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                        }
                    });
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                            if (mProgressBar != null) {
                                mProgressBar.setProgress(newProgress);
                            }
                            if (newProgress == 100) {
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            } else {
                JSONArray jsonArray = null;
                String target = "";
                // For server data, client[0] supplies both the "target" value and the "data"
                // array. Bacon data skips this, so target stays "".
                if (!is) {
                    // Server data must contain client[0].data[0]. If it does not, getJSONArray
                    // throws and the catch below dismisses the dialog and reports the failure.
                    JSONObject jsonObject = jsonData.getJSONArray("client").getJSONObject(0);
                    jsonArray = jsonObject.getJSONArray("data");
                    target = jsonObject.optString("target");
                }

                // Restores the inset size when coming from an empty-video attempt, then clears the
                // flag so later renders do not repeat it.
                if (isEmptyVideoInterstitialAd) {
                    setDialogSize(false);
                }
                isEmptyVideoInterstitialAd = false;

                // Only the first entry of "data" is rendered; for bacon, the passed object itself
                // is the entry.
                JSONObject data = null;
                if (!is) {
                    data = jsonArray.getJSONObject(0);
                } else {
                    data = jsonData;
                }

                String pcode = data.optString("pcode");
                // The entry's "s" wins; when it is empty, the unit id is used for the view-log
                // path.
                String s = TextUtils.isEmpty(data.optString("s")) ? mInterstitialSiteCode : data.optString("s");
                String siteUrl = data.optString("site_url");
                String userId = data.optString("user_id");
                final String clickUrl;
                if (is) {
                    clickUrl = data.optString("drc_link") + "&au_id=" + PrefStore.getString(mContext, "Key.AUID") + "&bacon_drc=Y";
                } else {
                    if (TextUtils.isEmpty(data.optString("drcUrl"))) {
                        // drc url 의 값이 없는경우 purl 로 replace
                        clickUrl = data.optString("purl") + "&au_id=" + PrefStore.getString(mContext, "Key.AUID");
                    } else {
                        clickUrl = data.optString("drcUrl") + "&au_id=" + PrefStore.getString(mContext, "Key.AUID");
                    }
                }
                // Bacon fields are URL-decoded, while server fields are used as-is. scCode comes
                // from "site_code" for bacon, or from the click URL's "sc" parameter otherwise.
                String title = is ? URLDecoder.decode(data.optString("site_title"), "UTF-8") : data.optString("site_name");
                final String scCode = is ? URLDecoder.decode(data.optString("site_code"), "UTF-8") : CommonUtils.getParameter(clickUrl, "sc");

                String increaseViewKey = data.optString("increaseViewKey");
                // Index 0 is the default layout; 1 and 2 are the alternatives picked at random
                // below.
                final int[] resids
                        = {R.layout.fennera_interstitial_bg,
                        R.layout.fennera_interstitial_bg2,
                        R.layout.fennera_interstitial_bg3,
                };

                // 큰 이미지가 없는 일반 광고는 두 대체 레이아웃 중 하나를 무작위로 사용
                int res = 0;
                if (!is) {
                    // lastIndexOf(".") < 30 also holds for empty strings, where it is -1. So a
                    // server ad with no pcode and neither tall image gets nextInt(2)+1, which is
                    // layout 1 or 2 with equal chance.
                    if (TextUtils.isEmpty(pcode) && (data.optString("mimg_720_1230").lastIndexOf(".") < 30 && data.optString("mimg_800_1500").lastIndexOf(".") < 30)) {
                        res = new Random().nextInt(resids.length - 1) + 1;
                    }
                }

                // The content view is set here, after super.show() ran above, so the layout
                // replaces the empty dialog.
                setContentView(resids[res]);

                root_layout = (RelativeLayout) findViewById(R.id.fullimg_layout);
                mTagetLayout = (LinearLayout) findViewById(R.id.t_layout);
                findViewById(R.id.btn_layout).setOnClickListener(this);

                ImageView blur_img;
                ImageView t_img;
                ImageView logo1_img;
                ImageView logo2_img;
                RelativeLayout.LayoutParams params;

                // Records frequency for the site only when the server target is "AT" and a site
                // code exists.
                if (TextUtils.equals(target, "AT") && !TextUtils.isEmpty(scCode)) {
                    CommonUtils.setApFrequency(mContext, scCode);
                }

                // The view log is sent only when the entry carries an increaseViewKey, using a
                // path built from s.
                if (!TextUtils.isEmpty(increaseViewKey)) {
                    AppUtils.sendViewLog(mContext, "www.adhost.example/servlet/API/ver2.0/JSON/sNo/" + s + "/VIEW",
                            increaseViewKey, target, 1);
                }
                // Entries without a pcode use the site layouts; entries with a pcode use the
                // product layout in the else branch further down.
                if (TextUtils.isEmpty(pcode)) {
                    // Layout 0 shows title, description and an image; the light view is hidden and
                    // the background set to white.
                    if (res == 0) {
                        findViewById(R.id.fennera_light).setVisibility(View.INVISIBLE);
                        View.inflate(mContext, R.layout.interstitial_fennera_ad_layout, mTagetLayout);
                        blur_img = (ImageView) mTagetLayout.findViewById(R.id.blur_img);
                        t_img = (ImageView) mTagetLayout.findViewById(R.id.t_img);
                        TextView title_tv = (TextView) mTagetLayout.findViewById(R.id.t_title);
                        LinearLayout desc_layout = (LinearLayout) mTagetLayout.findViewById(R.id.desc_fennera_layout);
                        TextView t_desc = (TextView) mTagetLayout.findViewById(R.id.t_desc);
                        if (root_layout != null) {
                            root_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                        title_tv.setText(title);
                        String t_desc_str = data.optString("desc_web");
                        // Uses "desc_web" first and falls back to "site_desc1", which is
                        // URL-decoded only for bacon data.
                        if(TextUtils.isEmpty(t_desc_str)){
                            t_desc_str = is ? URLDecoder.decode(data.optString("site_desc1")) : data.optString("site_desc1");
                        }
                        t_desc.setText(t_desc_str);

                        // Image candidates in priority order: the two tall images first, then the
                        // three smaller ones, then "img".
                        final String post[] = {
                                data.optString("mimg_720_1230"),
                                data.optString("mimg_800_1500"),
                                data.optString("mimg_640_350"),
                                data.optString("mimg_850_800"),
                                data.optString("mimg_250_250"),
                                data.optString("img")};
                        // The first candidate whose text after its last '.' is jpg, png or gif
                        // wins, and the loop breaks after handling it. Without a dot, the whole
                        // string is compared, so "" never matches. Example: "" fails, "" fails,
                        // "a/b.png" at index 2 wins.
                        for (int i = 0; i < post.length; i++) {
                            String extension = post[i].substring(post[i].lastIndexOf(".") + 1);
                            if (extension.equals("jpg") || extension.equals("png") || extension.equals("gif")) {

                                // A tall image at index 0 or 1 hides the text layout and fills the
                                // root with a new MATCH_PARENT ImageView.
                                if (i < 2) {
                                    mTagetLayout.setVisibility(View.GONE);
                                    ImageView tv = new ImageView(mContext);
                                    tv.setLayoutParams(new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.MATCH_PARENT));
                                    root_layout.addView(tv);
                                    p.a(mContext).a(post[i]).a().a(tv);
                                } else {
                                    // Index 2 also reveals the description layout; indexes 3 to 5
                                    // leave it as inflated.
                                    if (i == 2) {
                                        desc_layout.setVisibility(View.VISIBLE);
                                    }
                                    // Without a blur view the loop stops, and nothing is requested
                                    // for t_img.
                                    if (blur_img == null) {
                                        break;
                                    }
                                    p.a(mContext).a(post[i]).a().a(t_img);
                                    final int index = i;
                                    // The blurred copy goes into blur_img. The f listener's a()
                                    // override then requests the same URL again with a d target,
                                    // so t_img is sized from the bitmap and blur_img's now-known
                                    // size.
                                    p.a(mContext).a(post[i])
                                            .a(new BlurTransformation(mContext, 20))
                                            .f().a()
                                            .a(blur_img, new f() {
                                                @Override
                                                public void a() {
                                                    p.a(mContext).a(post[index]).a(new d() {
                                                        @Override
                                                        public void a(@NonNull Bitmap bitmap, @NonNull p.d imageTransition) {
                                                            int imgWidth = bitmap.getWidth();
                                                            int imgHeight = bitmap.getHeight();

                                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) t_img
                                                                    .getLayoutParams();
                                                            // A wide image fills the width. For example, with
                                                            // blur_img 900 px wide, a 1200x600 bitmap gets
                                                            // height 900/1200*600 = 450. A tall or square image
                                                            // fills the height: with blur_img 1000 px high, a
                                                            // 600x1200 bitmap gets width 600*1000/1200 = 500.
                                                            if (imgWidth > imgHeight) {
                                                                //올림되는부분 데이터 손실을 줄이기 위해 imgWidth 기준으로 imgHeight에 곱해주는 요율을 구해 적용시켜줌.
                                                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                                params.height = (int) (((float) blur_img.getWidth() / (float) imgWidth) * (float) imgHeight);
                                                            } else {
                                                                //올림되는부분 데이터 손실을 줄이기 위해 imgHeight 기준으로 imgWidth에 곱해주는 요율을 구해 적용시켜줌.
                                                                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                                                params.width = (int) (((float) imgWidth) * ((float) blur_img.getHeight() / (float) imgHeight));
                                                            }
                                                            t_img.setLayoutParams(params);
                                                            t_img.setImageBitmap(bitmap);
                                                        }

                                                        @Override
                                                        public void a(@Nullable Drawable drawable) {

                                                        }

                                                        @Override
                                                        public void a(@NonNull Exception e, @Nullable Drawable drawable) {
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void a(@NonNull Throwable e) {
                                                    // If the blurred request fails, t_img is stretched
                                                    // to full width and the original URL is requested
                                                    // into it via the d() chain step.
                                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) t_img
                                                            .getLayoutParams();
                                                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                    t_img.setLayoutParams(params);
                                                    p.a(mContext).a(post[index]).a().d().a(t_img);
                                                }
                                            });
                                }
                                break;
                            }
                        }

                        // For bacon ads the shortcut checkbox overlay is wired in a posted task,
                        // after the layout set above has been attached.
                        if (is) {
                            final String site_name = title;
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                public void run() {
                                    ((RelativeLayout) findViewById(R.id.bacon_bg)).setVisibility(View.VISIBLE);
                                    mCheckbox = (CheckBox) findViewById(R.id.bacon_check);
                                    if (mCheckbox != null) {
                                        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                // Ticking the box persists the choice, updates
                                                // isbacon for this dialog and stores today's date
                                                // under the checkable-date key.
                                                PrefStore.putBoolean(mContext, "Key.BACON_INTERSTITIAL_CHECKABLE", isChecked);
                                                isbacon = isChecked;

                                                PrefStore.putString(mContext, "Key.BACON_CHECKABLE_DATE", DateUtils2.getCurrentDate());
                                            }
                                        });

                                        // Short site names of up to 5 characters are used in the
                                        // label, so "ABC" is shown by name; longer or null names
                                        // get the generic sentence.
                                        if (site_name != null && site_name.length() < 6) {
                                            mCheckbox.setText(site_name + " 의 바로가기를 설치합니다.");
                                        } else {
                                            mCheckbox.setText("해당 사이트의 바로가기를 설치합니다.");
                                        }
                                    }
                                }
                            });
                        } else {
                            ((RelativeLayout) findViewById(R.id.bacon_bg)).setVisibility(View.GONE);
                        }

                    } else {
                        // Layouts 1 and 2 each inflate their own inner layout; the click image
                        // below is chosen with the same index.
                        View.inflate(mContext, res == 1 ? R.layout.interstitial_fennera_ad_layout2 : R.layout.interstitial_fennera_ad_layout3, mTagetLayout);
                        logo1_img = (ImageView) mTagetLayout.findViewById(R.id.logo1_img);
                        logo2_img = (ImageView) mTagetLayout.findViewById(R.id.logo2_img);
                        t_img = (ImageView) mTagetLayout.findViewById(R.id.t_img);
                        ImageView t_btn = (ImageView) mTagetLayout.findViewById(R.id.t_btn);
                        TextView title_tv = (TextView) mTagetLayout.findViewById(R.id.t_title);
                        TextView t_desc = (TextView) mTagetLayout.findViewById(R.id.t_desc);

                        String logo2 = data.optString("logo2");
                        String schon_logo = data.optString("schon_logo");


                        final String post[] = {
                                data.optString("mimg_850_800"),
                                data.optString("mimg_250_250"),
                                data.optString("img")};
                        // Same extension rule as above, over three candidates; the first match
                        // goes straight into t_img through the d() chain step.
                        for (int i = 0; i < post.length; i++) {
                            String extension = post[i].substring(post[i].lastIndexOf(".") + 1);
                            if (extension.equals("jpg") || extension.equals("png") || extension.equals("gif")) {
                                p.a(mContext).a(post[i]).a().d().a(t_img);
                                break;
                            }
                        }


                        // Each logo is requested only when its URL is non-empty, so a missing logo
                        // leaves the inflated default in place.
                        if (!TextUtils.isEmpty(logo2)) {
                            p.a(mContext).a(logo2).a(logo1_img);
                        }
                        if (!TextUtils.isEmpty(schon_logo)) {
                            p.a(mContext).a(schon_logo).a(logo2_img);
                        }
                        p.a(mContext).a(res == 1 ? R.drawable.interstitial_click_2 : R.drawable.interstitial_click_3).a(t_btn);

                        // The title falls back from "desc" to "pnm", and the description from
                        // "site_desc1" to "site_desc2".
                        String t_title = data.optString("desc");
                        if (TextUtils.isEmpty(t_title)) {
                            t_title = data.optString("pnm");
                        }
                        String t_desc_data = data.optString("site_desc1");
                        if (TextUtils.isEmpty(t_desc_data)) {
                            t_desc_data = data.optString("site_desc2");
                        }
                        title_tv.setText(t_title);
                        t_desc.setText(t_desc_data);
                    }
                } else {
                    // The product layout hides the checkbox overlay if the base layout has one and
                    // shows the light view. It uses a grey background.
                    RelativeLayout background = (RelativeLayout)findViewById(R.id.bacon_bg);
                    if(background != null){
                        background.setVisibility(View.GONE);
                    }
                    findViewById(R.id.fennera_light).setVisibility(View.VISIBLE);
                    View.inflate(mContext, R.layout.interstitial_sr_layout, mTagetLayout);
                    root_layout.setBackgroundColor(Color.parseColor("#eaeaea"));

                    ImageView logo = (ImageView) mTagetLayout.findViewById(R.id.t_logo);
                    t_img = (ImageView) mTagetLayout.findViewById(R.id.t_img);
                    TextView title_tv = (TextView) mTagetLayout.findViewById(R.id.t_title);
                    TextView price = (TextView) mTagetLayout.findViewById(R.id.t_price);
                    TextView t_desc_1 = (TextView) mTagetLayout.findViewById(R.id.t_title1);
                    TextView t_desc_2 = (TextView) mTagetLayout.findViewById(R.id.t_title2);
                    blur_img = (ImageView) mTagetLayout.findViewById(R.id.blur_img);
                    RelativeLayout image_layout = (RelativeLayout) mTagetLayout.findViewById(R.id.image_layout);

                    String logo2 = data.optString("logo2");
                    if (!TextUtils.isEmpty(logo2)) {
                        p.a(mContext).a(logo2).a(logo);
                    }

                    String pnm = data.optString("pnm");
                    final String t_price = data.optString("price");
                    // The product name falls back to "site_desc1" when "pnm" is empty.
                    if (TextUtils.isEmpty(pnm)) {
                        pnm = data.optString("site_desc1");
                    }
                    t_desc_1.setText(data.optString("site_name"));
                    t_desc_2.setText(data.optString("site_desc"));

                    // The full-screen type allows the product title a second line.
                    if (mAdType.equals(Key.INTERSTITIAL_TYPE.FULL.toString())) {
                        title_tv.setMaxLines(2);
                    }
                    title_tv.setText(pnm);

                    // The price line is set only when a price exists, formatted by CommonUtils
                    // with the currency string appended.
                    if (!TextUtils.isEmpty(t_price)) {
                        price.setText(com.fennera.sdk.CommonUtils.getCommaNumeric(t_price) + mContext.getResources().getString(R.string.fennera_won));
                    }
                    final String imgUrl = data.optString("img");

                    if (!TextUtils.isEmpty(imgUrl)) {
                        // Makes the image area square at the window width minus its side margins.
                        // Example: a 900 px window with 30 px margins on each side gives 840x840.
                        params = (RelativeLayout.LayoutParams) image_layout.getLayoutParams();
                        params.width = getWindow().getAttributes().width - params.leftMargin - params.rightMargin;
                        params.height = params.width;
                        image_layout.setLayoutParams(params);

                        if (blur_img != null) {
                            // The blurred copy fills blur_img first; its success override then
                            // requests the plain image through a d target. isImageLoad is reset so
                            // the 500 ms fallback can tell whether the bitmap override has run.
                            p.a(mContext).a(imgUrl)
                                    .a(new BlurTransformation(mContext, 20))
                                    .f().a().a(blur_img, new f() {
                                @Override
                                public void a() {
                                    isImageLoad = false;
                                    final d[] t_bitmap = new d[1];
                                    t_bitmap[0] = new d() {

                                        @Override
                                        public void a(@Nullable Drawable drawable) {

                                            // Posts a retry into t_img after 500 ms, which is
                                            // skipped if the bitmap has arrived by then.
                                            Handler h = new Handler();
                                            h.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!isImageLoad) {
                                                        p.a(mContext).a(imgUrl).a().d().a(t_img);
                                                    }
                                                }
                                            }, 500);

                                        }

                                        @Override
                                        public void a(@NonNull Bitmap bitmap, @NonNull p.d imageTransition) {
                                            isImageLoad = true;
                                            t_img.setImageBitmap(bitmap);
                                        }

                                        @Override
                                        public void a(@NonNull Exception e, @Nullable Drawable drawable) {
                                            // On error the URL is requested straight into t_img
                                            // via the d() chain step.
                                            p.a(mContext).a(imgUrl).a().d().a(t_img);
                                        }
                                    };
                                    p.a(mContext).a(imgUrl).a(t_bitmap[0]);
                                }

                                @Override
                                public void a(@NonNull Throwable e) {
                                    // If the blurred request fails, the plain image is requested
                                    // directly into t_img.
                                    p.a(mContext).a(imgUrl).a().d().a(t_img);
                                }
                            });
                        } else {
                            isImageLoad = false;
                        }

                        // This runs whether or not blur_img exists. When it exists, both this
                        // target and the one inside the blur listener can write t_img and share
                        // isImageLoad.
                        final d[] t_bitmap = new d[1];
                        t_bitmap[0] = new d() {

                            @Override
                            public void a(@Nullable Drawable drawable) {

                                Handler h = new Handler();
                                h.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isImageLoad) {
                                            p.a(mContext).a(imgUrl).a().d().a(t_img);
                                        }
                                    }
                                }, 500);

                            }

                            @Override
                            public void a(@NonNull Bitmap bitmap, @NonNull p.d imageTransition) {
                                isImageLoad = true;
                                t_img.setImageBitmap(bitmap);
                            }

                            @Override
                            public void a(@NonNull Exception e, @Nullable Drawable drawable) {
                                p.a(mContext).a(imgUrl).a().d().a(t_img);
                            }
                        };
                        p.a(mContext).a(imgUrl).a(t_bitmap[0]);
                    }
                }

                // Root clicks report ADCLICK and open clickUrl. For a bacon ad whose box is
                // ticked, a bacon log is also scheduled after 5000 ms, once per render, and only
                // if a bacon site value is stored at that moment.
                root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mInterstitialAdCallback != null)
                            mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
                        AppUtils.openUrl(mContext, clickUrl);

                        if (is && mCheckbox != null && mCheckbox.isChecked() && !isbaconInstalled) {
                            isbaconInstalled = true;
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String value = PrefStore.getString(mContext, "Key.FENNERA_MEDIA_BACON_S_VALUE");
                                    if (!TextUtils.isEmpty(value)) {
                                        AppUtils.sendBaconLog(mContext,
                                                "www.adhost.example/servlet/API/ver2.0/JSON/sNo/" + value + "/" + "BACON",
                                                Url.DOMAIN_PROTOCOL + "www.adhost.example/api/bacon/sdkLog/",
                                                siteUrl,
                                                userId,
                                                scCode);
                                    }
                                }
                            }, 5 * 1000);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while rendering dismisses the dialog and reports onLoadedAdInfo(false,
            // message) to the callback.
            e.printStackTrace();
            dismiss();
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onLoadedAdInfo(false, e.toString());
            }
        }
    }

    /**
     * Returns this so calls can be chained; the sizing inside init may run later if the SDK is not
     * ready yet.
     */
    public InterstitialDialog build() {
        init();
        return this;
    }

    /**
     * 팝업을 닫기 한다.
     */
    public void close() {
        // Does nothing unless the dialog is showing, so onClosed fires only for a real close.
        if (isShowing()) {
            dismiss();
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onClosed();
            }
        }
    }

    protected void init() {
        // Polls every 1000 ms until FenneraSDK.get returns an instance. It then clears cached ad
        // data, so isLoaded stays false until a new prefetch, sizes the window using isFull, and
        // recomputes isbacon.
        if (FenneraSDK.get(mContext) == null) {
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 1000);
        } else {
            PrefStore.putString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
            setDialogSize(isFull);
            setBacon();
        }
    }

    /**
     * Variant that neither waits for the SDK nor clears the cache; it only resizes and recomputes
     * isbacon.
     */
    protected void init(boolean isMax) {
        setDialogSize(isMax);
        setBacon();
    }

    /**
     * 1. 광고 데이터가 로드된 유무를 확인한다.
     */
    public boolean isLoaded() {
        // isbacon alone counts as loaded, even when no bacon URL data is stored.
        return isbacon || !TextUtils.isEmpty(PrefStore.getString(mContext, "Key.INTERSTITIAL_CACHE_DATA"));
    }

    /**
     * 2. 광고 데이터를 로드한다.(Call API Server)
     */
    public void loadAd() {
        // Without a site code, each retry waits 300 times the new count: 300, 600, up to 1800 ms
        // over six retries, 6300 ms in total. The seventh call sees 6 > 5, resets the count and
        // reports "Empty UnitId".
        if (retryCount.get() > 5) {
            retryCount.getAndSet(0);
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onLoadedAdInfo(false, "Empty UnitId");
            }
        } else {
            // Falls back to the stored intro site value when no unit id was set.
            if (TextUtils.isEmpty(mInterstitialSiteCode)) {
                String u = PrefStore.getString(getContext(), "Key.FENNERA_MEDIA_INTRO_S_VALUE");
                mInterstitialSiteCode = u;
            }

            // With a code known, loadAd(true) is posted after 10 ms. That call only prefetches and
            // reports; rendering happens in show().
            if (!TextUtils.isEmpty(mInterstitialSiteCode)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(true);
                    }
                }, 10);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                }, 300 * retryCount.incrementAndGet());
            }
        }
    }

    /**
     * 3. 광고 데이터 로드 후 화면에 보여준다.
     */
    protected void loadAd(boolean push) {
        // When push is true, ad data is only fetched or checked and success is reported. When push
        // is false, the ad is rendered at once. Bacon takes precedence only when isbacon holds and
        // the last render stored the bacon-visible flag.
        if (isbacon && PrefStore.getBoolean(mContext, "Key.BACON_INTERSTITIAL_VISIBLE")) {
            String bacon_urllist_data = PrefStore.getString(mContext, "Key.BACON_URL_LIST_DATA");

            if (push) {
                // A prefetch succeeds when at least one bacon URL exists. Otherwise bacon is
                // turned off, the flag is cleared and the normal ad path below runs.
                if (AppUtils.getUrlCount(bacon_urllist_data) >= 1) {
                    if (mInterstitialAdCallback != null) {
                        mInterstitialAdCallback.onLoadedAdInfo(true, "");
                    }
                    return;
                } else {
                    isbacon = false;
                    PrefStore.putBoolean(mContext, "Key.BACON_INTERSTITIAL_VISIBLE", false);
                }
            } else {
                // An immediate bacon render returns whether or not the JSON parses; a parse
                // failure is only printed.
                if (!TextUtils.isEmpty(bacon_urllist_data)) {
                    final String url_data = AppUtils.getUrlData(bacon_urllist_data);
                    if (!TextUtils.isEmpty(url_data)) {
                        isbaconInstalled = false;
                        try {
                            updateUI(new JSONObject(url_data), true);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        }

        // The cache lives one hour (3,600,000 ms). Data stored at time T and read at T+61 minutes
        // is cleared, so a fresh request is made.
        if (System.currentTimeMillis() > PrefStore.getLong(mContext, "Key.INTERSTITIAL_CACHE_DATA_TIME") + (60 * 60 * 1000)) {
            PrefStore.putString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
        }

        final String cacheData = PrefStore.getString(mContext, "Key.INTERSTITIAL_CACHE_DATA");

        // With cached data, a prefetch just reports success. An immediate render parses the cache
        // on the main looper and clears it afterwards, so each cached ad renders once.
        if (!TextUtils.isEmpty(cacheData)) {
            if (push) {
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onLoadedAdInfo(true, "");
                }
                dismiss();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateUI(new JSONObject(cacheData), false);
                            PrefStore.putString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            }
        } else {
            // With no network, the callback gets "noConnectNetwork". Without a callback, the
            // dialog is dismissed and, for a direct render, the host Activity is finished.
            if (!AppUtils.isNetworkConnected(mContext)) {
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
                    dismiss();
                } else {
                    dismiss();
                    if (!push) {
                        ((Activity) mContext).finish();
                    }
                }
                return;
            }

            // The site code is sent as "s" on top of the default parameters.
            Map<String, String> param = CommonUtils.getDefaultParams(mContext);
            param.put("s", mInterstitialSiteCode);

            CommonUtils.getFenneraAdData(mContext, mInterstitialSiteCode, param, false, new iFenneraCommonAdCallback() {
                @Override
                public void onLoadedFenneraAdData(boolean success, JSONObject jsonData, String error_message) {
                    if (success) {
                        // Results are posted to the main looper, so view updates and pref writes
                        // run there whatever thread delivers the callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A prefetch stores the JSON with its timestamp for show() and the
                                // one-hour expiry. A direct render displays it and clears the
                                // cache.
                                if (push) {
                                    PrefStore.putString(mContext, "Key.INTERSTITIAL_CACHE_DATA", jsonData.toString());
                                    PrefStore.putLong(mContext, "Key.INTERSTITIAL_CACHE_DATA_TIME", System.currentTimeMillis());
                                    if (mInterstitialAdCallback != null) {
                                        mInterstitialAdCallback.onLoadedAdInfo(true, "");
                                    }
                                } else {
                                    updateUI(jsonData, false);
                                    PrefStore.putString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
                                }
                            }
                        });
                    } else {
                        // On failure the error message goes to the callback and the dialog is
                        // dismissed.
                        if (mInterstitialAdCallback != null) {
                            mInterstitialAdCallback.onLoadedAdInfo(false, error_message);
                        }
                        dismiss();

                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(scrOnReceiver, screenStateFilter);
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (mInterstitialAdCallback != null) {
            mInterstitialAdCallback.onClosed();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button reports CLOSE then onClosed and empties both layouts. For a visible
        // video it re-runs setVideoEvent before dismissing.
        if (v.getId() == R.id.btn_layout) {
            if (mInterstitialAdCallback != null) {
                mInterstitialAdCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.CLOSE);
                mInterstitialAdCallback.onClosed();
            }

            if (mTagetLayout != null) {
                mTagetLayout.removeAllViews();
            }
            if (root_layout != null) {
                root_layout.removeAllViews();
            }
            if (mVideoview != null && mVideoview.getVisibility() == View.VISIBLE) {
                setVideoEvent();
            }
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the receiver registered in onAttachedToWindow.
        mContext.unregisterReceiver(scrOnReceiver);
    }

    /**
     * 광고 성공 & 실패에 대한 결과값을 얻을 수 있음.
     */
    public void setAdListener(iFenneraInterstitialAdCallback callback) {
        // Replaces any callback given to the constructor; later events go only to this one.
        mInterstitialAdCallback = callback;
    }

    /**
     * @param type Key.INTERSTITIAL_TYPE
     * @see Key.INTERSTITIAL_TYPE
     */
    public InterstitialDialog setType(Key.INTERSTITIAL_TYPE type) {
        // FULL only sets isFull, which takes effect at the next init(). SHORTCUT is persisted
        // under the popup-type key for setBacon and later constructors. Any other type changes
        // nothing.
        if (type == Key.INTERSTITIAL_TYPE.FULL) {
            isFull = true;
        } else if (type == Key.INTERSTITIAL_TYPE.SHORTCUT) {
            PrefStore.putString(mContext, "Key.INTERSTITIAL_POPUP_TYPE", type.toString());
        }
        return this;
    }

    public InterstitialDialog setUnitId(String id) {
        // Sets the site code used by loadAd; a non-empty value skips the stored fallback and the
        // retry loop.
        mInterstitialSiteCode = id;
        return this;
    }

    /**
     * 4. 광고 팝업을 realse 한다.
     */
    @Override
    public void show() {
        // Overrides Dialog.show without calling it directly. The window is shown by updateUI only
        // once data is rendered. Cancelability comes from a stored pref, which decides
        // touch-outside cancelling, since onBackPressed is overridden.
        setCancelable(PrefStore.getBoolean(mContext, "Key.INTERSTITIAL_CANCELABLE"));

        // Same bacon rule as loadAd: a bacon entry is rendered only when isbacon holds and the
        // last render stored the bacon-visible flag.
        if (isbacon && PrefStore.getBoolean(mContext, "Key.BACON_INTERSTITIAL_VISIBLE")) {
            String bacon_urllist_data = PrefStore.getString(mContext, "Key.BACON_URL_LIST_DATA");

            if (!TextUtils.isEmpty(bacon_urllist_data)) {
                final String url_data = AppUtils.getUrlData(bacon_urllist_data);
                if (!TextUtils.isEmpty(url_data)) {
                    isbaconInstalled = false;
                    try {
                        updateUI(new JSONObject(url_data), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            final String cacheData = PrefStore.getString(mContext, "Key.INTERSTITIAL_CACHE_DATA");
            if (!TextUtils.isEmpty(cacheData)) {
                // The cache is cleared before rendering, so calling show() twice without a new
                // loadAd reports "Empty Ad data" the second time.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PrefStore.putString(mContext, "Key.INTERSTITIAL_CACHE_DATA", "");
                            updateUI(new JSONObject(cacheData), false);
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            } else {
                if (mInterstitialAdCallback != null) {
                    mInterstitialAdCallback.onLoadedAdInfo(false, "Empty Ad data.. please load() first");
                }
            }
        }
    }

    /**
     * Chrome client for the top web view. It supplies a video loading view and mirrors the title
     * and progress onto the host Activity, which mContext must be. It denies geolocation and sends
     * new-window requests outside the dialog.
     */
    private class VideoChromeClient extends WebChromeClient {

        private View progressView; // 로딩중을 알리는 프로그레스 뷰

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once on first request and reused afterwards.
            if (progressView == null) {
                // R.layout.video_loading_progress : 로딩중을 알리는 프로그레스 다일얼로그 xml
                LayoutInflater inflater = LayoutInflater.from(mContext);
                progressView = inflater.inflate(R.layout.video_loading_progress, null);
            }

            return progressView;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) { // title에 브라우저 타이틀명이 들어옴
            Activity a = (Activity) mContext;
            a.setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The window progress feature uses a 0 to 10000 scale, so page progress 50 becomes
            // 5000.
            Activity a = (Activity) mContext;
            a.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies geolocation for the origin without remembering the choice.
            callback.invoke(origin, false, false);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Message msg = view.getHandler().obtainMessage();
                view.requestFocusNodeHref(msg);
                String url = msg.getData().getString("url");
                Uri uri = Uri.parse(url);
                if (!url.contains("au_id=")) {
                    if (url.contains("?")) {
                        uri = Uri.parse(url + "&au_id=" + PrefStore.getString(mContext, "Key.AUID"));
                    } else {
                        uri = Uri.parse(url + "?au_id=" + PrefStore.getString(mContext, "Key.AUID"));
                    }
                }
                intent.setData(uri);
                AppUtils.openUrl(mContext, uri.toString());
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }
    }

    private void setFullSize() {
        // Replaces the top web view's layout params with fresh MATCH_PARENT ones, dropping any
        // layout rules it had. It is a no-op before the video layout is inflated.
        if (mTopWebView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mTopWebView.setLayoutParams(params);
        }
    }

    private void setVideoEvent() {
        // Wires the video lifecycle: completion charges full playback, prepared starts playback
        // and the skip countdown, and errors hide the video.
        mVideoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Duration is in milliseconds and integer-divided, so 30500 ms is sent as "30".
                mPlayTime = String.format("%d", mVideoview.getDuration() / 1000);
                sendSetChargeUrl("all");
                mVideoview.setVisibility(View.GONE);
                mSkipView.setVisibility(View.GONE);
            }
        });

        mVideoview.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning false leaves every info event to the player's default handling.
                return false;
            }
        });

        mVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The skip label stays invisible until the first countdown tick one second later.
                mSkipView.setVisibility(View.INVISIBLE);
                // Starts and counts only if playback has not already begun, so a repeated prepare
                // does not restart the countdown.
                if (!mVideoview.isPlaying()) {
                    mVideoview.start();
                    mVideoview.setBackgroundColor(Color.alpha(0));
                    mCount = 0;
                    skipCount();
                }
            }
        });

        mVideoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On any player error the video and skip label are hidden. Returning true means no
                // completion callback follows, so no charge is sent.
                mSkipView.setVisibility(View.GONE);
                mVideoview.setVisibility(View.GONE);
                return true;
            }
        });
    }

    private void skipCount() {
        // Each call cancels any pending tick and posts a new one after 1000 ms. A tick arriving
        // while the video is paused or stopped ends the chain.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVideoview.isPlaying()) {
                    mCount++;
                    // Ticks 1 to 5 show 4, 3, 2, 1, 0 before "초 후 Skip" and post the next tick.
                    // Tick 6 shows " Skip " and stops, so skipping opens about six seconds in.
                    if (mCount < SKIP_TIME_SECOND + 1) {
                        if (mSkipView.getVisibility() != View.VISIBLE) {
                            mSkipView.setVisibility(View.VISIBLE);
                        }
                        // During the countdown the listener is removed here, then set again by the
                        // skipCount call that follows. Clicks act only when the text is exactly "
                        // Skip ".
                        if (mSkipView.hasOnClickListeners()) {
                            mSkipView.setOnClickListener(null);
                        }
                        mSkipView.setText((SKIP_TIME_SECOND - mCount) + "초 후 Skip ");

                        skipCount();
                    } else {
                        mSkipView.setText(" Skip ");
                    }
                }
            }
        }, 1000);

        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSkipView.getText().equals(" Skip ")) {
                    // A skip charges the seconds actually played, for example 7400 ms as "7", then
                    // stops and hides the video.
                    mPlayTime = String.format("%d", mVideoview.getCurrentPosition() / 1000);
                    sendSetChargeUrl("all");
                    mVideoview.stopPlayback();
                    mVideoview.setVisibility(View.GONE);
                    mSkipView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Pauses a playing video when the screen turns off and sets the label to " Skip ". When the
     * screen turns on, it resumes any video with a position past zero.
     */
    BroadcastReceiver scrOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (mVideoview != null && mVideoview.isPlaying()) {
                    mVideoview.pause();
                    mHandler.removeCallbacksAndMessages(mHandler);
                    mSkipView.setText(" Skip ");
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                if (mVideoview != null && mVideoview.getCurrentPosition() > 0) {
                    mVideoview.start();
                }
            }
        }
    };
}
