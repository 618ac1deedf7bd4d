/*
 * Downloads the app code list through HttpRequestWorker on whatever thread runs it. When the
 * server reports success, the list and the given code version are written to local tables through
 * DMBTables queries. Otherwise nothing is stored.
 */
package com.tordenix.android.dmb.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.tordenix.android.dmb.core.db.DMBTables;
import com.tordenix.android.dmb.core.model.AppCodeList;
import com.tordenix.android.dmb.network.model.AppCodeListResponse;
import com.tordenix.android.dmb.network.model.enums.Results;
import com.tordenix.android.dmb.util.LogUtils;

public class AppCodeListThread implements Runnable {
    private static final String TAG = LogUtils.makeLogTag(AppCodeListThread.class);

    private Context mContext;
    private Handler mHandler;
    private String mAppCodeVer;

    public AppCodeListThread(Context context, Handler handler, String appCodeVer){
        mContext = context;
        mHandler = handler;
        mAppCodeVer = appCodeVer;
    }

    @Override
    public void run() {

        HttpRequestWorker worker = new HttpRequestWorker(mContext);

        AppCodeListResponse appCodeListResponse = null;

        // Runs synchronously, so the run blocks for the length of the request.
        appCodeListResponse = worker.app_code_list();

        // The result code is compared case-insensitively with the SUCCESS code; any other result
        // leaves both tables untouched.
        if(appCodeListResponse.getResult_code().equalsIgnoreCase(Results.SUCCESS.getCode())) {
            // A Gson round trip converts the response into AppCodeList: it serializes to JSON and
            // parses back, copying fields whose JSON names match.
            AppCodeList appCodeList = new Gson().fromJson(new Gson().toJson(appCodeListResponse), AppCodeList.class);
            DMBTables.AppCodeListQuery query = new DMBTables.AppCodeListQuery();
            query.insertAppCodeList(mContext.getContentResolver(), appCodeList);

            // The version row is written only after the list insert, so a stored version comes
            // with that run's list.
            ContentValues cv = new ContentValues();
            cv.put("app_code_ver", mAppCodeVer);

            DMBTables.AppVersionQuery appVersionQuery = new DMBTables.AppVersionQuery();
            appVersionQuery.insertAppVersion(mContext.getContentResolver(), cv);

        }

        return;
    }
}
