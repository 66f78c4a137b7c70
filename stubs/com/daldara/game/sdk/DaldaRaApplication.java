/*
 * Stand-in for the channel SDK's Application (not served by any registry): at start it looks up the
 * device's advertising id with CNOaid.
 */
package com.daldara.game.sdk;

import android.app.Application;
import android.util.Log;

import com.daldara.game.sdk.deviceid.callback.IDResultListener;
import com.daldara.game.sdk.deviceid.plan.CNOaid;

public class DaldaRaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new CNOaid(this, new IDResultListener() {
            @Override
            public void onSuccess() {
                Log.i("ChannelSdk", "oaid found");
            }

            @Override
            public void onFailure() {
                Log.i("ChannelSdk", "oaid not found");
            }
        });
    }
}
