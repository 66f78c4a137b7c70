/*
 * Stand-in replacement for the com.gz.lib utility library (not served by any registry): only the
 * members this app calls, handing on to android.util.Log, the main Looper and the process name.
 */
package com.gz.lib;

import android.app.Application;

import com.gz.lib.utils.LogUtils;

public class GZUtils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    public static void initLog(boolean on, String tag) {
        LogUtils.config(on, tag);
    }
}
