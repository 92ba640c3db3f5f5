/*
 * Stand-in for the ad SDK's click hook (the ad service is not rebuilt here): it logs the click.
 */
package com.zenbefen.android.adhub;

import android.util.Log;

public class AdHub {

    public static void onClick(Object response) {
        Log.i("AdHub", "ad click " + response);
    }
}
