/*
 * Stand-in for an obfuscated request type of the HTTP library bundled in the Fennera ad SDK
 * (com.httpmodule, not available): a form POST to one URL, run on a worker thread when a callback
 * is given, the result reported to it on that thread.
 */
package com.httpmodule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Each a(l) call starts a new thread that sends the form as a UTF-8 URL-encoded POST body, with
 * 10-second connect and read timeouts, and passes the callback either the status and body (read
 * from the error stream from 400 on) or the failure, with runtime exceptions wrapped in
 * IOException.
 */
public class k {
    private final String url;
    private final Map<String, String> form;

    public k(String url, Map<String, String> form) {
        this.url = url;
        this.form = form;
    }

    public void a(final l callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ak response;
                try {
                    response = execute();
                } catch (IOException e) {
                    callback.a(k.this, e);
                    return;
                } catch (RuntimeException e) {
                    callback.a(k.this, new IOException(e));
                    return;
                }
                callback.a(k.this, response);
            }
        }, "httpmodule").start();
    }

    private ak execute() throws IOException {
        StringBuilder body = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = null;
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
                text = out.toString("UTF-8");
            }
            return new ak(code, conn.getResponseMessage(), text);
        } finally {
            conn.disconnect();
        }
    }
}
