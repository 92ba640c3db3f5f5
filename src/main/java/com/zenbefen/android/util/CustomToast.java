package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    /** duration: 0 is short; a larger value (e.g. 100) is long. */
    public static void showToast(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
