/*
 * Keeps one lazily created instance that holds an HGLNet built from the first caller's context;
 * request passes the url and both listeners to its get call.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

/**
 * Requests an address and answers on the main thread.
 */
public class DataRequestUtil {
    private static DataRequestUtil instance;
    private final HGLNet net;

    private DataRequestUtil(Context context) {
        net = new HGLNet(context);
    }

    /**
     * synchronized so two first callers cannot build two instances; contexts from later calls are
     * ignored.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil(context);
        }
        return instance;
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        net.get(url, success, error);
    }
}
