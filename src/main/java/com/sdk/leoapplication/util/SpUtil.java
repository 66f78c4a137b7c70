/*
 * Wraps the SDK's private SharedPreferences file with typed getters and setters. Each init call
 * builds a new wrapper, and writes go through apply, so they reach disk asynchronously while later
 * reads see them at once.
 */
package com.sdk.leoapplication.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences.
 */
public class SpUtil {
    private static final String NAME = "leo_sdk";
    private final SharedPreferences mSp;

    private SpUtil(Context context) {
        mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil init(Context context) {
        // Uses the application context, so a wrapper never holds on to an Activity.
        return new SpUtil(context.getApplicationContext());
    }

    public void putBoolean(String key, boolean value) {
        // A new editor for each write; apply does not report failure to the caller.
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }
}
