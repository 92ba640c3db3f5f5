/*
 * Part of the sign-in stand-in (the sign-in service is not rebuilt here).
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

public interface ILoginListener {
    void onLoginSuccess(Context context);
}
