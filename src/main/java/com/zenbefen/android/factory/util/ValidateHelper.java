/*
 * Decides whether a server answer carries usable data and, optionally, toasts its error text.
 * Empty forms are rejected silently, object answers are checked for error keys, and
 * showFailureError turns an empty error into the generic network-error string.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.lib.hglnet.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

public class ValidateHelper {

    /**
     * Shows the error toast by default.
     */
    public static boolean isHogeValidData(Context context, String json) {
        return isHogeValidData(context, json, true);
    }

    /**
     * False for an empty answer and for an error answer (an object with an error code or message); showToast
     * shows the error text of an error answer only.
     */
    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        String error = null;
        String text = json == null ? "" : json.trim();
        // "", "[]", "{}" and "null" return false with no toast.
        if (text.length() == 0 || "[]".equals(text) || "{}".equals(text) || "null".equals(text)) {
            return false;
        } else if (text.startsWith("{")) {
            try {
                JSONObject object = new JSONObject(text);
                if (object.has("ErrorCode") || object.has("ErrorText") || object.has("error_code")
                        || object.has("error_message")) {
                    // ErrorText is preferred, then error_message; with neither, "" makes the toast
                    // use the generic message.
                    error = object.optString("ErrorText", object.optString("error_message", ""));
                }
            } catch (Exception e) {
                // An answer that starts with "{" but does not parse counts as an error with empty
                // text.
                error = "";
            }
        }
        if (error != null && showToast) {
            showFailureError(context, error);
        }
        return error == null;
    }

    public static void showFailureError(Context context, String error) {
        if (context == null) {
            return;
        }
        // Duration argument 0 is passed through to CustomToast.
        CustomToast.showToast(context, TextUtils.isEmpty(error) ? context.getString(R.string.core_net_request_error)
                : error, 0);
    }
}
