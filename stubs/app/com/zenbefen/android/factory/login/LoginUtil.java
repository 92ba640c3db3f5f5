/*
 * Stand-in for the sign-in service (not rebuilt here): goLogin signs in a stand-in user at once. It sets the
 * user token and calls the listener's onLoginSuccess.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.variable.Variable;

public class LoginUtil {
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    public void goLogin(String sign, String className, ILoginListener listener) {
        Log.i("LoginUtil", "login asked by " + sign + " " + className + "; a stand-in user signs in");
        Variable.SETTING_USER_TOKEN = "stand-in-user";
        if (listener != null) {
            listener.onLoginSuccess(context);
        }
    }

    public void register(Object page) {
    }

    public void unregister(Object page) {
    }
}
