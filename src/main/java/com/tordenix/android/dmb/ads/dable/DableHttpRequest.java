/*
 * Performs one GET in the background and hands a Message to the callback once it finishes. The
 * path given to execute is passed through ServerHost.url. The message's what carries the HTTP
 * status and obj carries the UTF-8 body. If the connection fails, what stays -1; on an error
 * status getInputStream throws, so what keeps the status and obj stays null.
 */
package com.tordenix.android.dmb.ads.dable;

import android.os.Handler;
import android.os.Message;

import com.tordenix.android.dmb.network.ServerHost;
import com.tordenix.android.dmb.util.AsyncTask;
import com.tordenix.android.dmb.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 다블 서버에 GET 요청을 보내고, 응답 코드(what)와 본문(obj)을 콜백으로 전달한다.
 * 연결에 실패하면 what 은 -1 이다.
 */
public class DableHttpRequest extends AsyncTask<String, Void, Message> {

    private static final String TAG = "DableHttpRequest";

    private Handler.Callback mCallback;

    public void setCallback(Handler.Callback pCallback) {
        mCallback = pCallback;
    }

    @Override
    protected Message doInBackground(String... pUrls) {
        Message message = Message.obtain();
        // This -1 remains only if something fails before a status is read.
        message.what = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerHost.url(pUrls[0])).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Set before the body is read, so a 404 response, whose getInputStream throws, still
            // reports 404 with obj null.
            message.what = connection.getResponseCode();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // The whole body is buffered before decoding, so UTF-8 characters are not split
                // across chunks.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                message.obj = out.toString("UTF-8");
            }
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "doInBackground() occurred Exception!", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return message;
    }

    @Override
    protected void onPostExecute(Message pMessage) {
        // With no callback set, the result is simply dropped.
        if (mCallback != null) {
            mCallback.handleMessage(pMessage);
        }
    }
}
