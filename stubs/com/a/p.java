/*
 * Stand-in for the image library bundled in the Fennera ad SDK (com.a, obfuscated, not available):
 * p.a(context).a(url or drawable id)[options].a(view | view, callback | target) downloads the image
 * on a worker thread, applies a p.g transformation if one was given, and delivers it on the main
 * thread. The library's other options (a(), d(), e(), f()) change nothing here.
 */
package com.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class p {

    /** where an image came from */
    public enum d { a }

    /** an image transformation */
    public interface g {
        Bitmap a(Bitmap source);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String url;
    private int resId;
    private g transformation;

    private p(Context context) {
        this.context = context;
    }

    public static p a(Context context) {
        return new p(context);
    }

    public p a(String url) {
        this.url = url;
        return this;
    }

    public p a(int resId) {
        this.resId = resId;
        return this;
    }

    public p a(g transformation) {
        this.transformation = transformation;
        return this;
    }

    public p a() {
        return this;
    }

    public p d() {
        return this;
    }

    public p e() {
        return this;
    }

    public p f() {
        return this;
    }

    public void a(ImageView view) {
        a(view, null);
    }

    public void a(final ImageView view, final f callback) {
        if (resId != 0) {
            view.setImageResource(resId);
            if (callback != null) callback.a();
            return;
        }
        load(new Result() {
            public void done(Bitmap bitmap, Exception error) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    if (callback != null) callback.a();
                } else if (callback != null) {
                    callback.a(error);
                }
            }
        });
    }

    public void a(final com.a.d target) {
        target.a((android.graphics.drawable.Drawable) null);
        load(new Result() {
            public void done(Bitmap bitmap, Exception error) {
                if (bitmap != null) {
                    target.a(bitmap, d.a);
                } else {
                    target.a(error, null);
                }
            }
        });
    }

    private interface Result {
        void done(Bitmap bitmap, Exception error);
    }

    private void load(final Result result) {
        final String source = url;
        final g transform = transformation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    if (bitmap == null) {
                        error = new Exception("not an image: " + source);
                    } else if (transform != null) {
                        bitmap = transform.a(bitmap);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap b = bitmap;
                final Exception err = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        result.done(b, err);
                    }
                });
            }
        }, "image").start();
    }
}
