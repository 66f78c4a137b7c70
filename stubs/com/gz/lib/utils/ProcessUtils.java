/*
 * Stand-in replacement for com.gz.lib's ProcessUtils: the main process is the one named after the
 * package.
 */
package com.gz.lib.utils;

import android.app.Application;

import com.gz.lib.GZUtils;

public class ProcessUtils {
    public static boolean isMainProcess() {
        return GZUtils.getApp().getPackageName().equals(Application.getProcessName());
    }
}
