/*
 * Opens a built-in link by handing it, with its outlink and bundle, to Go2Util.goTo with a null
 * fourth argument.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

public class UserCenterGo2Util {

    public static void goBuiltInLink(Context context, String link, String outlink, Bundle bundle) {
        Go2Util.goTo(context, link, outlink, null, bundle);
    }
}
