package com.fennera.util;

import android.content.Context;
import android.net.Uri;

import com.fennera.sdk.Url;
import com.httpmodule.k;

import java.util.Map;

/**
 * The SDK's HTTP requests: a form POST of the parameters to url, run when the caller enqueues it.
 * The system property "dmb.host.&lt;host&gt;" (scheme and host) points a host elsewhere.
 */
public class NetworkClient {

    public static k request(Context context, String url, Map<String, String> params) {
        Uri uri = Uri.parse(url);
        String base = uri.getHost() == null ? null : System.getProperty(Url.HOST_PROPERTY_PREFIX + uri.getHost());
        if (base != null) {
            url = base + url.substring(url.indexOf(uri.getHost()) + uri.getHost().length());
        }
        return new k(url, params);
    }
}
