/*
 * Stores a string in the SDK's preference file by delegating to SpUtil.
 */
package com.sdk.leoapplication.util;

import android.content.Context;

public class SharedPreferencesUtil {
    public static void putString(Context context, String key, String value) {
        SpUtil.init(context).putString(key, value);
    }
}
