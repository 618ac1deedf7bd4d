package com.fennera.util;

import android.content.Context;

import com.httpmodule.k;

import java.util.Map;

/** The SDK's HTTP requests: a form POST of the parameters to url, run when the caller enqueues it. */
public class NetworkClient {

    public static k request(Context context, String url, Map<String, String> params) {
        return new k(url, params);
    }
}
