/*
 * Stand-in for the sign-in service (not rebuilt here): goLogin logs the request and leaves the user logged out,
 * so the listener is never called.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;
import android.util.Log;

public class LoginUtil {
    private static final LoginUtil instance = new LoginUtil();

    public static LoginUtil getInstance(Context context) {
        return instance;
    }

    public void goLogin(String sign, String className, ILoginListener listener) {
        Log.i("LoginUtil", "login asked by " + sign + " " + className + "; sign-in is not available");
    }

    public void register(Object page) {
    }

    public void unregister(Object page) {
    }
}
