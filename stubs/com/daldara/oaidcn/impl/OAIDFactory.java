/*
 * Stand-in for the device's advertising-id service (not served by any registry): the id is the
 * device's Settings.Secure.ANDROID_ID when that is set; without it the service is unsupported.
 */
package com.daldara.oaidcn.impl;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.daldara.oaidcn.IGetter;
import com.daldara.oaidcn.IOAID;

public class OAIDFactory {
    public static IOAID create(Context context) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new IOAID() {
            @Override
            public boolean supported() {
                return !TextUtils.isEmpty(id);
            }

            @Override
            public void doGet(IGetter getter) {
                if (supported()) {
                    getter.onOAIDGetComplete(id);
                } else {
                    getter.onOAIDGetError(new IllegalStateException("OAID unsupported: no device id"));
                }
            }
        };
    }
}
