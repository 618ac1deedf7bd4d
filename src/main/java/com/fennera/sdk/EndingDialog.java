/*
 * Shows an end-of-session ad popup, fed either by one entry from a stored shortcut list or by a
 * server response cached in PrefStore. A caller sets the type and unit id, then calls build(),
 * which sizes the window once FenneraSDK.get is non-null. It then calls loadAd(), which waits for
 * a unit id and runs loadAd(true) to check or preload data into "Key.ENDING_CACHE_DATA" with a
 * timestamp. show() reads that data and passes it to updateUI, which makes the dialog visible and
 * fills its views on the main looper. The members share mIsBacon, isFull and several PrefStore
 * keys, and report through the optional callback.
 */
package com.fennera.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.d;
import com.a.p;
import com.fennera.util.AppUtils;
import com.fennera.util.DateUtils2;
import com.fennera.util.Logger;
import com.fennera.util.PrefStore;
import com.fennera.sdk.callback.iFenneraCommonAdCallback;
import com.fennera.sdk.callback.iFenneraEndingPopupCallback;

import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own click listener for the okBtn, closeBtn and btn_layout views wired in init;
 * onClick tells them apart by view id.
 */
public class EndingDialog extends Dialog implements View.OnClickListener {

    /**
     * Several paths cast this to Activity (isFinishing, finish), so the dialog must be created
     * with an Activity context.
     */
    private final Context mContext;
    /**
     * May stay null; when it is, several failure and close paths finish the host Activity instead
     * of reporting through a callback.
     */
    private iFenneraEndingPopupCallback mIEndingAdCallback = null ;

    /**
     * Found in init and cleared and refilled by updateUI; it is null until init has run past its
     * FenneraSDK wait.
     */
    private LinearLayout mTagetLayout;
    /**
     * Set only by setType(FULL) and read in init and updateUI, so setType must come before build
     * to pick the full layouts.
     */
    private boolean isFull;
    /**
     * Cleared before the product image request and set when a bitmap arrives; the delayed retry in
     * the error callback checks it first.
     */
    private boolean isImageLoad;
    /**
     * Set by setBacon, then changed by the checkbox listener and by loadAd(true) when the shortcut
     * list is empty.
     */
    private boolean mIsBacon;
    private String mEndingSiteCode = null;
    /**
     * Limits the install request to one per shown shortcut item; it is reset each time a new item
     * is picked for display.
     */
    private boolean isbaconInstalled;
    /**
     * Counts loadAd waits for a unit id; each wait is 300 ms times the new count.
     */
    private final AtomicInteger RetryCount = new AtomicInteger(0);
    private CheckBox mCheckbox;
    private ImageView mContentIv;

    /**
     * Without a callback, failures finish the Activity; setAdListener can add one later.
     */
    public EndingDialog(Context context) {
        super(context, R.style.ThemeDim);
        mContext = context;
    }

    public EndingDialog(Context context, iFenneraEndingPopupCallback callback) {
        super(context, R.style.ThemeDim);
        this.mContext = context;
        this.mIEndingAdCallback = callback;
    }


    /**
     * getIdentifier returns 0 when the system dimen is absent, so this falls back to 0 pixels.
     */
    private int getSoftMenuHeight() {
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {

            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * True only when the device reports neither a permanent menu key nor a hardware back key,
     * which is taken to mean an on-screen navigation bar.
     */
    private boolean hasSoftMenu() {
        boolean menu = ViewConfiguration.get(mContext).hasPermanentMenuKey();
        boolean back = KeyCharacterMap
                .deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !menu && !back;

    }

    /**
     * Retries every 1000 ms until FenneraSDK.get returns non-null. new Handler() binds to the
     * calling thread's looper, so build() must run on a looper thread.
     */
    private void init() {
        if (FenneraSDK.get(mContext) == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, 1000);
        } else {
            // The window feature has to be requested before setContentView, which is why it comes
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (isFull) {
                setContentView(R.layout.fennera_fullending_popup);
                // The full layout has a single close area and keeps the theme's window size.
                findViewById(R.id.btn_layout).setOnClickListener(this);
            } else {
                setContentView(R.layout.fennera_ending_popup);
                findViewById(R.id.okBtn).setOnClickListener(this);
                findViewById(R.id.closeBtn).setOnClickListener(this);

                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                if (getWindow() != null) {
                    WindowManager.LayoutParams mParam = getWindow().getAttributes();
                    // Example: a 1080x2220 px screen at density 3 gives 60 dp = 180 and 120 dp =
                    // 360, so width 900 and height 1860, plus the navigation bar height when
                    // hasSoftMenu is true.
                    mParam.width = dm.widthPixels - AppUtils.dpToPx(mContext, 60);
                    mParam.height = dm.heightPixels - AppUtils.dpToPx(mContext, 120);

                    if (hasSoftMenu()) {
                        mParam.height = mParam.height + getSoftMenuHeight();
                    }

                    float aspect = (float) mParam.height / (float) mParam.width;

                    // Caps height at 1.74 times the width; with width 900 and height 2004 (ratio
                    // 2.23), height becomes 1566.
                    if (aspect > 1.74) {
                        mParam.height = (int) (mParam.width * 1.74);
                    }
                    float FenneraDim = PrefStore.getDimAmount(mContext);

                    // A negative stored dim amount falls back to 0.6; any other value is used as
                    // is.
                    mParam.dimAmount = FenneraDim < 0 ? 0.6f : FenneraDim;

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(mParam);

                }
            }
            mTagetLayout = (LinearLayout) findViewById(R.id.t_layout);
            // Clearing the cached response means isLoaded stays false outside shortcut mode until
            // a new loadAd call stores fresh data.
            PrefStore.putString(mContext, "Key.ENDING_CACHE_DATA", "");
            // Runs after the type was stored by setType, since setBacon reads it back from
            // PrefStore.
            setBacon();
        }
    }

    /**
     * mIsBacon ends true only when the stored popup type is SHORTCUT, the checkable flag is true
     * and the shortcut site value is non-empty; any one failing leaves it false.
     */
    private void setBacon() {
        mIsBacon=false;
        String type = PrefStore.getString(mContext,"Key.ENDING_POPUP_TYPE");
        if ( !TextUtils.isEmpty(type) &&type.equals(Key.ENDING_TYPE.SHORTCUT.toString())) {
            mIsBacon = true;

            if (!PrefStore.getBoolean(mContext, "Key.BACON_ENDING_CHECKABLE")) {
                mIsBacon = false;
            }
            if (TextUtils.isEmpty(PrefStore.getString(getContext(), "Key.FENNERA_MEDIA_BACON_S_VALUE"))) {
                mIsBacon = false;
            }
        }
    }

    /**
     * init may defer itself in 1000 ms steps, so the layout can still be missing when this
     * returns.
     */
    public EndingDialog build(){
        init();
        return this;
    }

    /**
     * Does nothing when the dialog is not showing, so onClosed is not reported twice.
     */
    public void close(){
        if(isShowing()) {
            dismiss();
            if (mIEndingAdCallback != null) {
                mIEndingAdCallback.onClosed();
            }
        }
    }
    /**
     * In shortcut mode this is true without checking the list; otherwise it only checks that
     * cached data exists, not its one-hour age.
     */
    public boolean isLoaded(){

        return mIsBacon || !TextUtils.isEmpty(PrefStore.getString(mContext,"Key.ENDING_CACHE_DATA"));
    }

    public void loadAd(){
        // Trace: the count goes 1 to 6 with delays of 300 to 1800 ms (6300 ms in all); the next
        // call sees 6 > 5, resets it and reports "Empty UnitId".
        if(RetryCount.get() > 5){
            RetryCount.getAndSet(0);
            if(mIEndingAdCallback!=null){
                mIEndingAdCallback.onLoadedAdInfo(false,"Empty UnitId");
            }
            return;
        }

        // A unit id from setUnitId wins; the stored value is read only when none was set.
        if(TextUtils.isEmpty(mEndingSiteCode)){
            mEndingSiteCode = PrefStore.getString(getContext(),"Key.FENNERA_MEDIA_ENDING_S_VALUE");
        }

        if(TextUtils.isEmpty(mEndingSiteCode)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, RetryCount.incrementAndGet() * 300);
        }else{
            // Once a unit id exists, the preload pass runs 10 ms later on the calling thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            },10);
        }
    }

    /**
     * checkOnly true checks or preloads data without showing it; false shows it. The order is:
     * shortcut list, one-hour cache expiry, cached response, then a network request.
     */
    protected void loadAd(boolean checkOnly) {
        // The shortcut path runs only when shortcut mode is on and the visible flag set by
        // updateUI allows a shortcut item next.
        if (mIsBacon && PrefStore.getBoolean(mContext, "Key.BACON_ENDING_VISIBLE")) {
            String strJson = PrefStore.getString(mContext, "Key.BACON_URL_LIST_DATA");
            if(checkOnly){
                // With at least one list entry the check succeeds at once; with none, shortcut
                // mode and its visible flag are turned off and control falls through to the normal
                // ad path.
                if(AppUtils.getListCount(strJson) >=1){
                    if (mIEndingAdCallback != null) {
                        mIEndingAdCallback.onLoadedAdInfo(true, "");
                    }
                    return;
                }else{
                    mIsBacon = false;
                    PrefStore.putBoolean(mContext, "Key.BACON_ENDING_VISIBLE", false);
                }
            }else {
                // When the list is empty or no item is picked, control falls through to the cached
                // or network path below.
                if (!TextUtils.isEmpty(strJson)) {
                    String strResJson = AppUtils.pickItem(strJson);

                    if (!TextUtils.isEmpty(strResJson)) {
                        isbaconInstalled = false;
                        try {
                            JSONObject jsonObject = new JSONObject(strResJson);
                            updateUI(jsonObject, true);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        }

        // Cached data older than one hour (3,600,000 ms) is cleared, so a preload stored at time T
        // is dropped once the clock passes T + 3,600,000.
        if(System.currentTimeMillis() > PrefStore.getLong(mContext,"Key.ENDING_CACHE_DATA_TIME") + (60 * 60 * 1000)){
            PrefStore.putString(mContext, "Key.ENDING_CACHE_DATA", "");
        }

        String strJson = PrefStore.getString(mContext, "Key.ENDING_CACHE_DATA");
        if (!TextUtils.isEmpty(strJson)) {
            // A preload that finds the cache still valid dismisses the dialog and reports the
            // ad as loaded.
            if(checkOnly){
                dismiss();
                if (mIEndingAdCallback != null) {
                    mIEndingAdCallback.onLoadedAdInfo(true, "");
                }
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(strJson);
                    updateUI(jsonObject, false);
                    // Showing a cached response consumes it, so the next show needs a new load.
                    PrefStore.putString(mContext, "Key.ENDING_CACHE_DATA", ""); // 한번 보여준 데이터 삭제
                    return;
                } catch (JSONException e) {
                    e.toString();
                }
            }
        } else {
            //서버 통신!!

            if(!AppUtils.isNetworkConnected(mContext)){
                if(mIEndingAdCallback != null){
                    mIEndingAdCallback.onLoadedAdInfo(false,"noConnectNetwork");
                    dismiss();
                }else{
                    dismiss();
                    if(!checkOnly)
                        ((Activity)mContext).finish();

                }
                return;
            }

            // The request carries the default parameters plus "s" set to the unit id.
            Map<String, String> params = CommonUtils.getDefaultParams(mContext);
            params.put("s", mEndingSiteCode);
            CommonUtils.getFenneraAdData(mContext, mEndingSiteCode, params, false, new iFenneraCommonAdCallback() {
                @Override
                public void onLoadedFenneraAdData(boolean success, JSONObject dataObject, String message) {
                    // Success is reported before the data is used; a preload stores the response
                    // and its time for show(), and a display request builds the views right away.
                    if(success){
                        if(mIEndingAdCallback !=null ){
                            mIEndingAdCallback.onLoadedAdInfo(true,"");
                        }
                        if(checkOnly){
                            dismiss();
                            PrefStore.putString(mContext,"Key.ENDING_CACHE_DATA",dataObject.toString());
                            // This timestamp is what the one-hour expiry check compares against.
                            PrefStore.putLong(mContext, "Key.ENDING_CACHE_DATA_TIME", System.currentTimeMillis());
                        }else {
                            updateUI(dataObject, false);
                        }
                    }else{
                        if(mIEndingAdCallback != null){
                            mIEndingAdCallback.onLoadedAdInfo(false,message);
                            dismiss();
                        }else{
                            dismiss();
                            // A failed preload without a callback only dismisses; a failed display
                            // also finishes the Activity.
                            if(!checkOnly)
                                ((Activity)mContext).finish();

                        }
                    }
                }
            });
        }
    }


    /**
     * isbacon true means the object is one shortcut item; false means a server response envelope.
     * The dialog is shown first, fields are read here, and view building is posted to the main
     * looper.
     */
    private void updateUI(JSONObject object, boolean isbacon) {
        try {
            Logger.log("ending data : " + object.toString());

            if (mTagetLayout != null) {
                mTagetLayout.removeAllViews();
            }
            if (mIsBacon) {
                // Stores !isbacon, so showing a shortcut item turns the flag off and showing a
                // normal ad turns it on again; in shortcut mode the two kinds alternate on each
                // show.
                PrefStore.putBoolean(mContext, "Key.BACON_ENDING_VISIBLE", !isbacon);
            }

            // The Activity cast means a non-Activity context fails here and ends in the catch
            // below.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                Logger.log("ending popup updatUI show!!!");
                // super.show() is called directly because the overridden show() would read the
                // cache again and call back into this method. The dialog is visible before the
                // JSON below is parsed, so a malformed response dismisses it and reports failure.
                super.show();
                if (mIEndingAdCallback != null) {
                    mIEndingAdCallback.onOpened();
                }
            } else {
                Logger.log("ending popup context error!!!");
                dismiss();
                if(mIEndingAdCallback != null){
                    mIEndingAdCallback.onLoadedAdInfo(false,"Activity finish or context error");
                }else{
                    ((Activity)mContext).finish();
                }
                return;
            }


            String pCode = "";
            JSONObject data;
            String target = "";

            // A normal response must have the shape client[0].data[0], with target read from
            // client[0]. A missing key throws, and the catch at the end of this method dismisses
            // the dialog and reports the failure.
            if (!isbacon) {
                //장바구니
                JSONArray clientArray = object.getJSONArray("client");
                data = clientArray.getJSONObject(0);
                JSONArray dataArray = data.getJSONArray("data");
                target = data.optString("target");

                data = dataArray.getJSONObject(0);
            } else {
                //바콘
                data = object;
            }


            // An empty pcode selects the plain ad layout (image, title, description); a non-empty
            // one selects the product layout (logo, image, title, price).
            pCode = data.optString("pcode");

            final JSONObject _data = data;
            // The item's own "s" value is preferred; otherwise the unit id is used, and siteNo
            // feeds the view-log path.
            final String siteNo = TextUtils.isEmpty(_data.optString("s")) ? mEndingSiteCode : _data.optString("s");
            final String siteUrl = _data.optString("site_url");
            final String userId = _data.optString("user_id");
            // Shortcut items link to drc_link with the stored au_id and bacon_drc=Y appended;
            // normal ads use purl unchanged.
            final String landingUrl = isbacon ? _data.optString("drc_link") + "&au_id=" + PrefStore.getString(mContext, "Key.AUID") + "&bacon_drc=Y" : _data.optString("purl");
            // Shortcut fields arrive URL-encoded and are decoded as UTF-8; a bad escape throws and
            // lands in the catch at the end.
            final String pName = isbacon ? URLDecoder.decode(_data.optString("site_title"), "UTF-8") : _data.optString("site_name");
            // For normal ads the site code is the "sc" query parameter of the landing URL.
            final String siteCode = isbacon ? URLDecoder.decode(_data.optString("site_code"), "UTF-8") : CommonUtils.getParameter(landingUrl, "sc");

            String increaseViewKey = _data.optString("increaseViewKey");

            // target stays empty for shortcut items, so the frequency is only recorded for normal
            // ads whose target is "AT".
            if (TextUtils.equals(target, "AT") && !TextUtils.isEmpty(siteCode)) {
                CommonUtils.setApFrequency(mContext, siteCode);
            }
            // A view log is sent only when the data carries an increaseViewKey.
            if (!TextUtils.isEmpty(increaseViewKey)) {
                AppUtils.sendViewLog(mContext,
                        "www" + ".ads.example/servlet/API/ver2.0/JSON/sNo/" + siteNo + "/VIEW"
                        , increaseViewKey, target, 1);
            }

            final String finalPCode = pCode;
            // This runnable runs after updateUI returns, so exceptions thrown inside it are not
            // caught by this method's catch.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mTagetLayout.setVisibility(View.VISIBLE);


                    if (TextUtils.isEmpty(finalPCode)) {
                        View.inflate(mContext, isFull ? R.layout.full_ending_ad_layout : R.layout.ending_ad_layout, mTagetLayout);
                        ImageView imageView = (ImageView) mTagetLayout.findViewById(R.id.t_img);
                        mContentIv = imageView;

                        TextView titleView = (TextView) mTagetLayout.findViewById(R.id.t_title);
                        TextView descView = (TextView) mTagetLayout.findViewById(R.id.t_desc);
                        titleView.setText(isFull ? _data.optString("pnm") : pName);
                        String desc = _data.optString("desc_web");
                        if (TextUtils.isEmpty(desc)) {
                            // Fallback description from site_desc1; shortcut items decode it with
                            // the one-argument decode, which uses the platform default charset.
                            desc = isbacon ? URLDecoder.decode(_data.optString("site_desc1")) : _data.optString("site_desc1");
                            descView.setText(desc);
                        } else {
                            descView.setText(desc);
                        }

                        String[] images;
                        // Candidates are in priority order; the full layout leaves out
                        // mimg_250_250 and puts 640_350 before 300_250.
                        if (isFull) {
                            images = new String[]{
                                    _data.optString("mimg_850_800"),
                                    _data.optString("mimg_640_350"),
                                    _data.optString("mimg_300_250"),
                                    _data.optString("img")
                            };
                        } else {
                            images = new String[]{
                                    _data.optString("mimg_850_800"),
                                    _data.optString("mimg_300_250"),
                                    _data.optString("mimg_250_250"),
                                    _data.optString("mimg_640_350"),
                                    _data.optString("img")
                            };
                        }

                        // The first candidate whose text after the last dot is exactly jpg, png or
                        // gif is used: "x/y.png" gives "png". An empty string gives "" and is
                        // skipped, as is ".JPG"; if none matches, no image is requested.
                        for (int i = 0; i < images.length; i++) {
                            String ex = images[i].substring(images[i].lastIndexOf(".") + 1);
                            if (ex.equals("jpg") || ex.equals("png") || ex.equals("gif")) {
                                p.a(mContext).a(images[i]).a().e().a(mContentIv);
                                break;
                            }
                        }

                        if (isbacon) {

                            Logger.log("bacon info : " + _data.toString());

                            // Checkbox setup is posted once more, so it runs in a later message on
                            // the same looper.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    RelativeLayout bg = (RelativeLayout)findViewById(R.id.bacon_bg);
                                    bg.setVisibility(View.VISIBLE);
                                    mCheckbox = (CheckBox) findViewById(R.id.bacon_check);
                                    if (mCheckbox != null) {
                                        // Each toggle saves the checked state and the current
                                        // date, and sets mIsBacon to match, which setBacon reads
                                        // on later builds.
                                        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                // 체크박스가 선택시 선코드 실행할 부분

                                                PrefStore.putBoolean(mContext, "Key.BACON_ENDING_CHECKABLE", isChecked);
                                                mIsBacon = isChecked;
                                                PrefStore.putString(mContext, "Key.BACON_CHECKABLE_DATE", DateUtils2.getCurrentDate());
                                            }
                                        });
                                        // Names shorter than 6 characters go into the personalized
                                        // label; longer or null names get the generic one.
                                        if (pName != null && pName.length() < 6)
                                            mCheckbox.setText(pName + " " + "의 바로가기를 설치합니다.");
                                        else
                                            mCheckbox.setText("해당 사이트의 바로가기를 설치합니다.");
                                    }
                                }
                            });

                        } else {
                            // Normal ads hide the shortcut checkbox area.
                            RelativeLayout bg = (RelativeLayout)findViewById(R.id.bacon_bg);
                            bg.setVisibility(View.GONE);
                        }

                    } else {
                        RelativeLayout bacon_bg = (RelativeLayout)findViewById(R.id.bacon_bg);
                        // Null-checked here, unlike the shortcut branch, which assumes bacon_bg
                        // exists.
                        if(bacon_bg !=null) bacon_bg.setVisibility(View.GONE);

                        View.inflate(mContext, isFull ? R.layout.full_ending_sr_layout : R.layout.ending_sr_layout, mTagetLayout);
                        ImageView logo = (ImageView) mTagetLayout.findViewById(R.id.t_logo);
                        ImageView imgView = (ImageView) mTagetLayout.findViewById(R.id.t_img);
                        mContentIv = imgView;
                        TextView titleView = (TextView) mTagetLayout.findViewById(R.id.t_title);
                        TextView priceView = (TextView) mTagetLayout.findViewById(R.id.t_price);

                        final String logoUrl = _data.optString("logo2");
                        // The logo is requested only when logo2 is non-empty.
                        if (!TextUtils.isEmpty(logoUrl)) {
                            p.a(mContext).a(logoUrl).a(logo);
                        }

                        String pnm = _data.optString("pnm");
                        String price = _data.optString("price");

                        titleView.setText(TextUtils.isEmpty(pnm) ? _data.optString("site_desc1") : pnm);

                        if (!TextUtils.isEmpty(price)) {
                            // The price is shown with comma grouping and the currency string
                            // resource; an empty price leaves the view unchanged.
                            priceView.setText(CommonUtils.getCommaNumeric(price) + mContext.getResources().getString(R.string.fennera_won));
                        }

                        // The product image goes through the target below, which resizes the view
                        // once the bitmap arrives.
                        final String imageUrl = _data.optString("img");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            isImageLoad = false;
                            d bitmapTarget = new d() {
                                @Override
                                public void a(@NonNull Bitmap bitmap, @NonNull p.d from) {
                                    isImageLoad = true;
                                    // Makes the image square at the window width minus the side
                                    // margins: a 900 px window with 24 px margins each side gives
                                    // 852x852.
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentIv.getLayoutParams();
                                    params.width = getWindow().getAttributes().width - params.leftMargin - params.rightMargin;
                                    params.height = params.width;
                                    mContentIv.setLayoutParams(params);
                                    mContentIv.setImageBitmap(bitmap);
                                }

                                @Override
                                public void a(@Nullable Drawable errorDrawable) {

                                    // Waits 500 ms and retries only if no bitmap arrived in the
                                    // meantime.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(!isImageLoad){
                                                p.a(mContext).a(imageUrl).a().d().a(mContentIv);
                                            }
                                        }
                                    },500);

                                }

                                @Override
                                public void a(@NonNull Exception e, @Nullable Drawable errorDrawable) {
                                    // Unlike the other error callback, this retries immediately
                                    // without checking isImageLoad.
                                    p.a(mContext).a(imageUrl).a().d().a(mContentIv);
                                }
                            };

                            p.a(mContext).a(imageUrl).a(bitmapTarget);
                        }
                    }

                    // Both branches set mContentIv, so the click handler is attached to whichever
                    // image view was inflated.
                    mContentIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Logger.log("landing url : " + landingUrl);
                            intent.setData(Uri.parse(landingUrl));
                            // The landing URL is opened through AppUtils.openUrl, then ADCLICK is
                            // reported.
                            AppUtils.openUrl(mContext, landingUrl);
                            if (mIEndingAdCallback != null) mIEndingAdCallback.onClickEvent(Key.ENDING_KEYCODE.ADCLICK);
                            // An install request is sent only for a shortcut item with the box
                            // checked, once per item, 5 seconds later on the main looper, and only
                            // if the shortcut site value is still set.
                            if (isbacon && mCheckbox != null && mCheckbox.isChecked() && !isbaconInstalled) {
                                isbaconInstalled = true;
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String bitNo = PrefStore.getString(mContext, "Key.FENNERA_MEDIA_BACON_S_VALUE");
                                        if (!TextUtils.isEmpty(bitNo)) {
                                            AppUtils.requestBaconInstall(mContext,
                                                    "www" + ".ads.example/servlet/API/ver2.0/JSON/sNo/" + bitNo + "/BACON",
                                                    Url.DOMAIN_PROTOCOL + "www" + ".ads.example/api/bacon/sdkLog/",
                                                    siteUrl,
                                                    userId,
                                                    siteCode
                                            );
                                        }
                                    }
                                },5 * 1000);

                            }

                        }
                    });
                }
            });





        } catch (Exception e) {
            e.toString();
            // Any parse failure dismisses the already visible dialog and reports the exception
            // text as a load failure.
            dismiss();
            if (mIEndingAdCallback != null) {
                mIEndingAdCallback.onLoadedAdInfo(false, e.toString());
            }
        }
    }

    public void setAdListener(iFenneraEndingPopupCallback listener) {
        this.mIEndingAdCallback = listener;
    }

    /**
     * FULL only sets isFull in memory; SHORTCUT is saved to PrefStore for setBacon; other types
     * have no effect. It must be called before build.
     */
    public EndingDialog setType(Key.ENDING_TYPE type) {
        if (type == Key.ENDING_TYPE.FULL) {
            isFull = true;
        } else if (type == Key.ENDING_TYPE.SHORTCUT) {
            PrefStore.putString(mContext, "Key.ENDING_POPUP_TYPE", type.toString());
        }
        return this;
    }

    /**
     * Takes precedence over the stored unit id in loadAd.
     */
    public EndingDialog setUnitId(String unitId) {
        this.mEndingSiteCode = unitId;
        return this;
    }

    /**
     * Never calls super.show() itself; the dialog becomes visible only when updateUI succeeds.
     * Cancelability is read from PrefStore on every call.
     */
    @Override
    public void show() {
        setCancelable( PrefStore.getBoolean(mContext, "Key.ENDING_POPUP_CANCELABLE"));
        // The same alternation flag as in loadAd decides whether this show uses a shortcut item or
        // the cached response.
        if (mIsBacon && PrefStore.getBoolean(mContext, "Key.BACON_ENDING_VISIBLE")) {
            String strJson = PrefStore.getString(mContext, "Key.BACON_URL_LIST_DATA");
            if (!TextUtils.isEmpty(strJson)) {
                String strResJson = AppUtils.pickItem(strJson);
                if (!TextUtils.isEmpty(strResJson)) {
                    isbaconInstalled = false;
                    try {
                        JSONObject jsonObject = new JSONObject(strResJson);
                        updateUI(jsonObject, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Only an empty list reports failure; a list from which no item is picked returns
                // silently.
                if(mIEndingAdCallback!=null){
                    mIEndingAdCallback.onLoadedAdInfo(false,"Empty Ad data.. please load() first");
                }
            }

        } else {
            final String cache = PrefStore.getString(mContext, "Key.ENDING_CACHE_DATA");
            if (!TextUtils.isEmpty(cache)) {
                // The cache is deleted before parsing, so a malformed entry is not retried on the
                // next show.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            PrefStore.putString(mContext, "Key.ENDING_CACHE_DATA", "");// 한번 보여준 데이터 삭제
                            JSONObject jsonObject = new JSONObject(cache);
                            updateUI(jsonObject, false);
                        } catch (JSONException e) {
                            e.toString();
                        }
                    }
                });
            }else{
                if(mIEndingAdCallback!=null){
                    mIEndingAdCallback.onLoadedAdInfo(false,"Empty Ad data.. please load() first");
                }
            }
        }
    }

    /**
     * Reports CANCLE and then onClosed, in the same order as the close button.
     */
    @Override
    public void onBackPressed() {
        dismiss();
        if (mIEndingAdCallback != null) {
            mIEndingAdCallback.onClickEvent(Key.ENDING_KEYCODE.CANCLE);
            mIEndingAdCallback.onClosed();
        }
    }

    /**
     * okBtn and btn_layout report CLOSE, closeBtn reports CANCLE; without a callback okBtn and
     * btn_layout finish the Activity, while closeBtn only dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            dismiss();
            if (mIEndingAdCallback != null) {
                mIEndingAdCallback.onClickEvent(Key.ENDING_KEYCODE.CLOSE);
                mIEndingAdCallback.onClosed();
            }else{
                ((Activity)mContext).finish();
            }
        } else if (v.getId() == R.id.closeBtn) {
            dismiss();
            if (mIEndingAdCallback != null) {
                mIEndingAdCallback.onClickEvent(Key.ENDING_KEYCODE.CANCLE);
                mIEndingAdCallback.onClosed();
                // Clearing the ad views here happens only when a callback is set.
                mTagetLayout.removeAllViews();
            }
        } else if (v.getId() == R.id.btn_layout) {
            // btn_layout dismisses 200 ms later, while the callbacks or the Activity finish happen
            // right away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);
            if (mIEndingAdCallback != null) {
                mIEndingAdCallback.onClickEvent(Key.ENDING_KEYCODE.CLOSE);
                mIEndingAdCallback.onClosed();
            }else{
                ((Activity)mContext).finish();
            }
        }
    }
}
