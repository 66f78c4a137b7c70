/*
 * Stand-in replacement for com.gz.lib's LogUtils: joins its arguments and writes them to
 * android.util.Log under the tag set by GZUtils.initLog, while logging is on.
 */
package com.gz.lib.utils;

import android.util.Log;

public class LogUtils {
    private static boolean sOn = true;
    private static String sTag = "GZUtils";

    public static void config(boolean on, String tag) {
        sOn = on;
        sTag = tag;
    }

    public static void d(Object... contents) {
        log(Log.DEBUG, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, contents);
    }

    public static void e(Object... contents) {
        log(Log.ERROR, contents);
    }

    private static void log(int priority, Object... contents) {
        if (!sOn) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            sb.append(sb.length() == 0 ? "" : " ").append(content);
        }
        Log.println(priority, sTag, sb.toString());
    }
}
