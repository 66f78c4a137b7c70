/*
 * Looks up the version name through the package manager of the SDK singleton's Application,
 * answering an empty string when the package is not found.
 */
package com.sdk.leoapplication.util;

import android.app.Application;
import android.content.pm.PackageManager;

import com.sdk.leoapplication.SDK;

public class DeviceUtil {
    public static String getVersionName() {
        Application app = SDK.getInstance().getApplication();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
