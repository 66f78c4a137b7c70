/*
 * Stand-in for the device's advertising-id service (not served by any registry): the id is the
 * device's Settings.Secure.ANDROID_ID when that is set; without it the service is unsupported.
 */
package com.daldara.oaidcn;

import android.util.Log;

public class OAIDLog {
    public static void print(Object message) {
        Log.d("OAID", String.valueOf(message));
    }
}
