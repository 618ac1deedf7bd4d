/*
 * A slide-out side menu view that shows a grid of service entries and wires fixed home, settings
 * and clip buttons from a service list response. Each setData call starts a background thread that
 * compares stored version strings with cached responses. Based on that, it re-fetches the service
 * list, ad account terms and ad platform list over the network and writes each to a JSON file in
 * service storage. The service list reaches the UI through a Handler message; a null payload makes
 * the handler parse the bundled raw service resource instead. Alongside, an AsyncTask reads the
 * app version row to show or hide a "new" badge in the host activity's title. Menu clicks are
 * passed to the host SlideMenuBaseActivity's slideMenuListener.
 */
package com.tordenix.android.dmb.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordenix.android.dmb.StorageManager;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppVersion;
import com.tordenix.android.dmb.core.model.Member;
import com.tordenix.android.dmb.core.shared.SharedPref;
import com.tordenix.android.dmb.network.HttpRequestWorker;
import com.tordenix.android.dmb.network.model.AdAccountTermsResponse;
import com.tordenix.android.dmb.network.model.AdPlatformListResponse;
import com.tordenix.android.dmb.network.model.AppServiceListResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.ui.DMBActivity;
import com.tordenix.android.dmb.ui.HomeActivity;
import com.tordenix.android.dmb.ui.PlayerActivity;
import com.tordenix.android.dmb.ui.R;
import com.tordenix.android.dmb.ui.SlideMenuBaseActivity;
import com.tordenix.android.dmb.ui.SmartDMBApplication;
import com.tordenix.android.dmb.ui.adapter.dmb.LeftMenuListViewAdapter;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.GlideImageLoader;
import com.tordenix.android.dmb.util.LogUtils;
import com.tordenix.android.dmb.util.ViewHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class LeftMenuView extends FrameLayout implements Handler.Callback {
    /**
     * Set through the overridable getLOGTAG() while this class is being constructed, so a subclass
     * override runs before any subclass field initializers.
     */
    private String TAG = getLOGTAG();

    /**
     * The only message code handleMessage recognises; any other code makes it return false.
     */
    private static final int RES_APP_SERVICE_LIST = 100;

    /**
     * The click handlers cast this to SlideMenuBaseActivity and the refresh path casts it to
     * DMBActivity, so the view has to be hosted by such an activity.
     */
    private Context mContext;
    private View mContainer;
    private GridView mLeftMenuListView;

    /**
     * Stays null until the first service list is applied. While it is null, a refetch shows the
     * loading spinner and grid clicks are ignored.
     */
    private LeftMenuListViewAdapter adapter;
    /**
     * Bound to the thread that constructs the view, so results from the background thread are
     * applied on that thread.
     */
    private Handler mHandler;

    private int nServiceWebIndex = 0;

    /**
     * Class constructor.
     *
     * @param context
     */
    public LeftMenuView(Context context) {
        super(context);
        // Every constructor ends in init, which also starts the first data load.
        init(context);
    }

    /**
     * Class constructor.
     *
     * @param context
     * @param attrs
     */
    public LeftMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Class constructor.
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public LeftMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Protected so a subclass can supply its own log tag.
     */
    protected String getLOGTAG() {
        return LogUtils.makeLogTag(LeftMenuView.class);
    }

    protected void init(Context context) {
        mContext = context;
        // Must exist before setData below, because the background thread started there sends
        // messages to it.
        mHandler = new Handler(this);

        // Inflating with a null parent drops the root's XML layout params; addView then applies
        // FrameLayout defaults, which match the parent in both directions.
        mContainer = LayoutInflater.from(mContext).inflate(R.layout.left_menu, null);

        addView(mContainer);

        mLeftMenuListView = (GridView) mContainer.findViewById(R.id.lv_left_menu_item_list);
        // Hidden at first. sendAppServiceListResponse shows it only while no adapter exists yet.
        findViewById(R.id.pb_loading_circle).setVisibility(View.INVISIBLE);
        setData();
    }

    /**
     * Called only from handleMessage with a non-null response. It rebuilds the grid adapter, then
     * scans the "service_player" service for type-1 entries to reveal and wire the fixed buttons.
     * Finally it sizes the grid and registers its click listener.
     */
    private void sendServiceListResult(AppServiceListResponse result) {
        findViewById(R.id.pb_loading_circle).setVisibility(View.INVISIBLE);

        // A new adapter replaces any earlier one on every result, and the grid listener reads this
        // field at click time.
        adapter = new LeftMenuListViewAdapter(mContext);
        adapter.refresh(result);
        mLeftMenuListView.setAdapter(adapter);

        nServiceWebIndex = 0;
        AppServiceListResponse.Service serviceData = null;
        // Without a "service_player" service, the fixed buttons keep whatever visibility and
        // listeners they already had.
        if ((serviceData = result.getService("service_player")) != null) {
            if (serviceData.getData() != null) {
                for (int i = 0; i < serviceData.getData().size(); i++) {
                    final AppServiceListResponse.Data data = serviceData.getData().get(i);
                    // Null entries and entries whose service type is not 1 are skipped. The
                    // Integer is unboxed here, so this compares values.
                    if (data == null || Integer.valueOf(data.getService_type()) != 1) {
                        continue;
                    }
                    // The loop variable is captured as final, so the button forwards this
                    // particular entry when clicked.
                    if (TextUtils.equals(data.getTag(), "home")) {
                        View btn = mContainer.findViewById(R.id.left_menu_home_btn);
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((SlideMenuBaseActivity)mContext).slideMenuListener(data);
                            }
                        });
                    } else if (TextUtils.equals(data.getTag(), "set")) {
                        View btn = mContainer.findViewById(R.id.left_menu_set_btn);
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((SlideMenuBaseActivity)mContext).slideMenuListener(data);
                            }
                        });
                    } else if (data.getTag() != null && (data.getTag().startsWith("clip") || TextUtils.equals(data.getTag(), "out_link"))) {
                        // Every tag starting with "clip", and "out_link", drive the same button.
                        // If several entries match, each later one overwrites the image, texts and
                        // listener set by an earlier one.
                        View btn = findViewById(R.id.left_menu_clip_btn);

                        // 이미지 로딩관련
                        if (!TextUtils.isEmpty(data.getIcon_url())) {
                            ImageView imgView = (ImageView) findViewById(R.id.left_menu_clip_bg);

                            // Only "clip_ihq" switches to CENTER_CROP before loading; other tags
                            // keep the layout's scale type.
                            if (TextUtils.equals(data.getTag(), "clip_ihq") ) {
                                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                GlideImageLoader.loadImage(mContext, data.getIcon_url(), imgView);
                            } else {

                                GlideImageLoader.loadImage(mContext, data.getIcon_url(), imgView);
                            }
                        }

                        // The text background is hidden when both title and action are empty.
                        // Nothing here makes it visible again for later results.
                        if (TextUtils.isEmpty(data.getTitle()) && TextUtils.isEmpty(data.getService_action())) {
                            findViewById(R.id.left_menu_clip_txt_bg).setVisibility(View.GONE);
                        }

                        // An empty title or action leaves the previously shown text in place.
                        if (!TextUtils.isEmpty(data.getTitle())) {
                            ((TextView) findViewById(R.id.left_menu_clip_title)).setText(data.getTitle());
                        }
                        if (!TextUtils.isEmpty(data.getService_action())) {
                            ((TextView) findViewById(R.id.left_menu_clip_desc)).setText(data.getService_action());
                        }
                        btn.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((SlideMenuBaseActivity)mContext).slideMenuListener(data);
                            }
                        });
                    }
                }
            }
        }

        // Fixes the grid height to two rows, measured from the new adapter's first item.
        setListViewHeightBasedOnChildren(adapter, mLeftMenuListView);

        // Registered again on every result. It looks up the adapter field when clicked, so items
        // come from the latest adapter.
        mLeftMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are dropped when the host is not a SlideMenuBaseActivity or no adapter
                // exists yet.
                if (mContext instanceof SlideMenuBaseActivity && adapter != null) {
                    final AppServiceListResponse.Data data = (AppServiceListResponse.Data) adapter.getItem(position);
                    ((SlideMenuBaseActivity) mContext).slideMenuListener(data);
                }
            }
        });

    }

    /**
     * Builds one web-menu row. The icon is a drawable resource looked up by the name held in
     * icon_url; getIdentifier returns 0 for an unknown name. The new badge follows
     * isShowingNewIcon.
     */
    private View createMenuView(final AppServiceListResponse.Data data) {
        LogUtils.LOGD(TAG, "createMenuView data" + data.getTitle());
        View ret = null;
        String img_src = "";
        String title = "";
        boolean isHasNew = data.isShowingNewIcon();

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ret = inflater.inflate(R.layout.item_left_web_menu, null);

        ImageView icon = (ImageView) ViewHolder.get(ret, R.id.slide_menu_icon);
        TextView tv_title = (TextView) ViewHolder.get(ret, R.id.slide_menu_title);
        ImageView new_image = (ImageView) ViewHolder.get(ret, R.id.slide_menu_new);

        img_src = data.getIcon_url();
        title = data.getTitle();

        if (!TextUtils.isEmpty(img_src)) {
            icon.setBackgroundResource(mContext.getResources().getIdentifier(img_src, "drawable", mContext.getPackageName()));
        }
        tv_title.setText(title);
        new_image.setVisibility(isHasNew ? View.VISIBLE : View.GONE);

        tv_title.setTextColor(Color.BLACK);
        return ret;
    }

    /**
     * Runs three checks in order on one new thread: service list, account terms, then platform
     * list. Each fetch is a blocking network call on that thread. An exception in one check
     * triggers a fetch for that item and does not stop the later checks.
     */
    public void sendAppData() {
        LogUtils.LOGD(TAG, "sendAppData start");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // ////////////////////////////////////////////////////////////////////////////////////
                    // service.json 체크
                    // ////////////////////////////////////////////////////////////////////////////////////
                    AppServiceListResponse appServiceListResponse = SmartDMBApplication.toApplication(mContext).getAppServiceListResponse();

                    // Fetches when no "serviceVer" is stored, no response is cached in the
                    // application, or the two versions differ. For example, stored "3" against
                    // cached "4" fetches, while "4" and "4" posts the cached response straight to
                    // the handler.
                    if (SharedPref.getString(mContext, "serviceVer") == null
                        || appServiceListResponse == null
                        || !TextUtils.equals(SharedPref.getString(mContext, "serviceVer"), appServiceListResponse.getVer())) {
                        sendAppServiceListResponse();
                    } else {
                        mHandler.sendMessage(mHandler.obtainMessage(RES_APP_SERVICE_LIST, (Object) appServiceListResponse));
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "AppServiceListResponse Runnable Exception", e);
                    // Any failure while reading the cached state falls back to a network fetch.
                    sendAppServiceListResponse();
                }

                try {
                    // ////////////////////////////////////////////////////////////////////////////////////
                    // accounts.json 체크
                    // ////////////////////////////////////////////////////////////////////////////////////
                    AdAccountTermsResponse adAccountTermsResponse = SmartDMBApplication.toApplication(mContext).getAdAccountTermsResponse();

                    // Fetches when nothing is cached, when a stored "adTermsVer" exists and
                    // differs, or when the cached terms report expiry. Unlike the service list, a
                    // missing stored version alone does not cause a fetch.
                    if (adAccountTermsResponse == null
                            || (SharedPref.getString(mContext, "adTermsVer") != null
                                && adAccountTermsResponse != null && !TextUtils.equals(SharedPref.getString(mContext, "adTermsVer"), adAccountTermsResponse.getVersion()))
                            || (adAccountTermsResponse != null && adAccountTermsResponse.isExpire())) {

                        sendAdAccountTermsResponse();
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "AdAccountTermsResponse Runnable Exception", e);
                    sendAdAccountTermsResponse();
                }

                // ////////////////////////////////////////////////////////////////////////////////////
                // platforms.json 체크
                // ////////////////////////////////////////////////////////////////////////////////////
                try {
                    AdPlatformListResponse adPlatformListResponse = SmartDMBApplication.toApplication(mContext).getAdPlatformListResponse();

                    // Same rule as the terms check, using "platformVer" and the cached platform
                    // list.
                    if (adPlatformListResponse == null
                            || (SharedPref.getString(mContext, "platformVer") != null
                                && adPlatformListResponse != null && !TextUtils.equals(SharedPref.getString(mContext, "platformVer"), adPlatformListResponse.getVersion()))
                            || (adPlatformListResponse != null && adPlatformListResponse.isExpire())) {

                        sendAdPlatformListResponse();
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "AdAccountTermsResponse Runnable Exception", e);
                    sendAdPlatformListResponse();
                }
            }
        }).start();
    }

    /**
     * Calls getView(0) twice and adds the two heights, so the grid is exactly two first-item rows
     * tall. For example, a 120px item gives 240px. measure(0, 0) is UNSPECIFIED in both
     * directions, so each item reports its natural size. The adapter must have a position 0 and
     * the grid must have layout params.
     */
    public static void setListViewHeightBasedOnChildren(BaseAdapter adapter, GridView listView) {
        int totalHeight = 0;
        ViewGroup.LayoutParams layoutParams = null;
        View listItem = null;

        // 그리드 뷰 높이: 첫 번째 아이템 높이로 두 줄 분량
        for (int index = 0; index < 2; index++) {
            listItem = adapter.getView(0, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight;
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Runs on the background thread from sendAppData. A failure code or any exception sends a null
     * payload, which makes handleMessage use the bundled resource. A stored response goes through
     * onResult on the handler thread.
     */
    private void sendAppServiceListResponse() {
        LogUtils.LOGD(TAG, "sendAppServiceListResponse start");

        ((DMBActivity)mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only the first load shows the spinner; a refetch keeps the current menu visible.
                if (adapter == null) findViewById(R.id.pb_loading_circle).setVisibility(View.VISIBLE);
            }
        });

        // The WebView cache files and both WebView databases are cleared on every fetch, whatever
        // the fetch returns.
        clearCache();
        mContext.deleteDatabase("webview.db");
        mContext.deleteDatabase("webviewCache.db");

        try {
            final AppServiceListResponse objServiceListResponse = new HttpRequestWorker(mContext).appServiceList(mContext);

            // An absent file is created empty before the result code is checked. A failure result
            // therefore leaves an existing file unchanged or a new one empty.
            File jsonFile = new File(StorageManager.getServiceStorageDirectory(mContext), "service.json");
            if (!jsonFile.exists())
                jsonFile.createNewFile();

            if (objServiceListResponse.getResult_code().equalsIgnoreCase(Results.FAILURE.getCode())) {
                LogUtils.LOGV(TAG, "AppServiceListResponse getResult_code " + objServiceListResponse.getResult_code());

                mHandler.sendMessage(mHandler.obtainMessage(RES_APP_SERVICE_LIST, (Object) null));
                return;
            }

            // The file receives the response's toString() as UTF-8. Closing the writer also closes
            // fos, and the finally block closes fos again if write throws.
            FileOutputStream fos = new FileOutputStream(jsonFile);
            try {
                BufferedWriter BW = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                // 파일에 기록할 내용을 적는다
                BW.write(objServiceListResponse.toString());
                BW.close();
            } finally {
                fos.close();
            }


            // onResult acts only when the code is "S" and the result is an AppServiceListResponse.
            // The else branch passes a message string, so no menu update comes from it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (objServiceListResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
                        onResult(objServiceListResponse.getResult_code(), objServiceListResponse);
                    } else {
                        onResult(objServiceListResponse.getResult_code(), objServiceListResponse.getResult_msg());
                    }
                }
            });
            }catch (Exception e){
                LogUtils.LOGE(TAG, "AppServiceListResponse is file Exception", e);
                // Any exception, including a null response or result code, falls back to the
                // bundled resource.
                mHandler.sendMessage(mHandler.obtainMessage(RES_APP_SERVICE_LIST, (Object) null));
            }
        }

    /**
     * 광고주 운영 약관 정보 조회 API
     */
    private void sendAdAccountTermsResponse() {
        LogUtils.LOGD(TAG, "sendAdAccountTermsResponse start");

        // The result is only written to accounts.json and never posted to the UI. A failure code
        // or an exception leaves the file as it was, apart from creating it empty when absent.
        try {
            final AdAccountTermsResponse objAdAccountTermsResponse = new HttpRequestWorker(mContext).adAccountsTerms(mContext);

            File jsonFile = new File(StorageManager.getServiceStorageDirectory(mContext), "accounts.json");
            if (!jsonFile.exists())
                jsonFile.createNewFile();

            if (objAdAccountTermsResponse.getResult_code().equalsIgnoreCase(Results.FAILURE.getCode())) {
                LogUtils.LOGV(TAG, "sendAdAccountTermsResponse getResult_code " + objAdAccountTermsResponse.getResult_code());
                return;
            }

            FileOutputStream fos = new FileOutputStream(jsonFile);
            try {
                BufferedWriter BW = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                // 파일에 기록할 내용을 적는다
                BW.write(objAdAccountTermsResponse.toString());
                BW.close();
            } finally {
                fos.close();
            }

            } catch (Exception e){
                LogUtils.LOGE(TAG, "sendAdAccountTermsResponse is file Exception", e);
            }
    }

    /**
     * 광고 플랫폼 정보 조회 API
     */
    private void sendAdPlatformListResponse() {
        LogUtils.LOGD(TAG, "sendAdPlatformListResponse start");

        try {
            // Unlike the other fetches, a failure code deletes platforms.json, including a file
            // just created above.
            final AdPlatformListResponse objPlatformListResponse = new HttpRequestWorker(mContext).adPlatformList(mContext);

            File jsonFile = new File(StorageManager.getServiceStorageDirectory(mContext), "platforms.json");
            if (!jsonFile.exists())
                jsonFile.createNewFile();

            LogUtils.LOGV(TAG, "sendAdPlatformListResponse getResult_code " + objPlatformListResponse.getResult_code());
            if (objPlatformListResponse.getResult_code().equalsIgnoreCase(Results.FAILURE.getCode())) {
                jsonFile.delete();
            } else {
                FileOutputStream fos = new FileOutputStream(jsonFile);
                try {
                    BufferedWriter BW = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
                    // 파일에 기록할 내용을 적는다
                    BW.write(objPlatformListResponse.toString());
                    BW.close();
                } finally {
                    fos.close();
                }
            }

            // onResult forwards only AppServiceListResponse objects, so this result does not
            // change the menu.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(objPlatformListResponse.getResult_code(), objPlatformListResponse);
                }
            });
        } catch (Exception e){
            LogUtils.LOGE(TAG, "sendAdPlatformListResponse is file Exception", e);
        }
    }

    /**
     * Deletes only the plain files directly inside the directory, not subdirectories. If listFiles
     * returns null, because the path is missing or is not a directory, nothing happens. Files that
     * fail to delete are passed over silently.
     */
    private void clearCache() {
        LogUtils.LOGD(TAG, "clearCache");
        File dir = new File("data/data/"+mContext.getPackageName()+"/cache/webviewCacheChromium/");
        File[] files = dir.listFiles();
        if (files == null)
            return;

        try{
            for (int i = 0; i< files.length; i++) {
                if (files[i].isFile())
                    files[i].delete();
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "clearCache is fail Exception", e);
        }
    }

    /**
     * Only code "S" with an AppServiceListResponse is passed on, as a new handler message.
     * Everything else is logged and dropped.
     */
    public void onResult(String code, Object result) {
        LogUtils.LOGD(TAG, "onSuccess " + code);
        if (TextUtils.equals("S", code)) {
            if (result instanceof AppServiceListResponse) {
                mHandler.sendMessage(mHandler.obtainMessage(RES_APP_SERVICE_LIST, result));
                return;
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for RES_APP_SERVICE_LIST and false otherwise, so unknown messages fall
        // through to default handling.
        boolean ret = true;
        switch (msg.what) {
            case RES_APP_SERVICE_LIST:
                if (msg.obj == null) {
                    // A null payload means fetching failed, so the bundled raw service JSON is
                    // parsed with Gson. A parse error is logged and the current menu stays as it
                    // is; the reader closes either way.
                    try (InputStreamReader reader = new InputStreamReader(getResources().openRawResource(R.raw.service))) {
                        sendServiceListResult(new Gson().fromJson(new BufferedReader(reader), AppServiceListResponse.class));
                    }catch (Exception e){
                        LogUtils.LOGE(TAG, "sendServiceListResult Exception", e);
                    }
                } else {
                    sendServiceListResult((AppServiceListResponse) msg.obj);
                }

                break;
            default:
                ret = false;
                break;
        }

        return ret;
    }

    public void setData() {
        // Each call, from init and from every transition to visible, starts a new fetch thread
        // alongside the database read.
        sendAppData();

        new AsyncTask<Void, Void, DataHolder>() {
            @Override
            protected DataHolder doInBackground(Void... params) {
                // Both queries run on the background executor, off the UI thread.
                AppVersion appVersion = new DMBTables.AppVersionQuery().selectAppVersion(mContext.getContentResolver());
                Member member = new DMBTables.MemberProfileQuery().selectMemberProfile(getContext().getContentResolver());

                return new DataHolder(appVersion, member);
            }

            @Override
            protected void onPostExecute(DataHolder dataHolder) {
                if (dataHolder != null) {
                    Member member = dataHolder.member;
                    // A notice count of 3 shows the badge and 0 hides it. The app version row is
                    // expected to be present.
                    boolean isNew = dataHolder.appVersion.getNew_noti_count() > 0 ? true : false;
                    // HomeActivity uses title_new and PlayerActivity uses portrait_title_new; any
                    // other host keeps its title unchanged.
                    if (mContext instanceof HomeActivity) {
                        if (isNew) {
                            ((Activity) mContext).findViewById(R.id.title_new).setVisibility(View.VISIBLE);
                        } else {
                            ((Activity) mContext).findViewById(R.id.title_new).setVisibility(View.GONE);
                        }
                    } else if (mContext instanceof PlayerActivity) {
                        if (isNew) {
                            ((Activity) mContext).findViewById(R.id.portrait_title_new).setVisibility(View.VISIBLE);
                            // The landscape badge may be absent from the current layout, so it is
                            // only touched when found.
                            if (((Activity) mContext).findViewById(R.id.landscape_title_new) != null)
                                ((Activity) mContext).findViewById(R.id.landscape_title_new).setVisibility(View.VISIBLE);
                        } else {
                            ((Activity) mContext).findViewById(R.id.portrait_title_new).setVisibility(View.GONE);
                            if (((Activity) mContext).findViewById(R.id.landscape_title_new) != null)
                                ((Activity) mContext).findViewById(R.id.landscape_title_new).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }

    /**
     * Carries the two query results from doInBackground to onPostExecute. It is an inner class, so
     * each instance refers to this view.
     */
    class DataHolder {
        AppVersion appVersion;
        Member member;

        public DataHolder(AppVersion appVersion, Member member) {
            this.appVersion = appVersion;
            this.member = member;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Reloads every time the window becomes visible. Together with init, this can trigger a
        // second load soon after the view is first shown.
        if (visibility == View.VISIBLE) {
            setData();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Both lifecycle overrides only call FrameLayout. Handler messages and background work started
     * earlier keep running after detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
