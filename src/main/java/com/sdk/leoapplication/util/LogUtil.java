/*
 * Writes debug lines to logcat under the single tag LeoSDK.
 */
package com.sdk.leoapplication.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LeoSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
