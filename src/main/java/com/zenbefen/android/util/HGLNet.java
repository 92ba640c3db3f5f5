/*
 * Runs a GET on a cached pool thread and reads a 2xx body as UTF-8. The outcome is posted to the
 * main looper, where either the success listener gets the body or the error listener gets a fixed
 * localized message. The error case covers a non-2xx status and any exception. A null listener for
 * the outcome means nothing is called.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.lib.hglnet.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET off the main thread; the answer is handed to the listeners on the main looper.
 */
public class HGLNet {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HGLNet(Context context) {
        // The application context is kept when there is one, so a pending request does not hold an
        // Activity alive and the error string can still be read.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void get(final String url, final SuccessResponseListener success, final ErrorResponseListener error) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    // Any 2xx counts as success. A 204 yields an empty but non-null body, which
                    // still reaches the success listener. A 3xx or 4xx leaves body null.
                    if (conn.getResponseCode() / 100 == 2) {
                        try (InputStream in = conn.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buf = new byte[8192];
                            // read returns -1 at the end of the stream, which ends the loop.
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                            body = out.toString("UTF-8");
                        }
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtil.d("HGLNet " + url + ": " + e);
                }
                // Copied into a final local so the posted runnable can capture it.
                final String result = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            if (success != null) {
                                success.successResponse(result);
                            }
                        } else if (error != null) {
                            // The error listener never sees the status or the exception text; the
                            // exception goes only to the log.
                            error.errorResponse(context.getString(R.string.core_net_request_error));
                        }
                    }
                });
            }
        });
    }

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }
}
