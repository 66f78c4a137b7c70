/*
 * Application entry point that starts the GZUtils and leo SDK libraries before any activity runs.
 */
package com.sdk.agent.xiangyu;

import android.content.Context;

import com.gz.lib.GZUtils;
import com.daldara.game.sdk.DaldaRaApplication;
import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.util.AgreementUtils;

public class Application extends DaldaRaApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Both libraries are set up in attachBaseContext, which runs before onCreate, so they are
        // ready when applicationOnCreate is called.
        GZUtils.init(this);
        SDK.getInstance().attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SDK.getInstance().applicationOnCreate(this);

        AgreementUtils.isAgreePrivacyPolicy(this);
    }
}
