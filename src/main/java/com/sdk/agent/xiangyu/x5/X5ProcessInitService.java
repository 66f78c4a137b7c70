/*
 * One-shot service: each start command pre-initialises the X5 core with the application context,
 * stops the service at once, and asks the system not to recreate it if killed.
 */
package com.sdk.agent.xiangyu.x5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Started by X5WebViewUtils in the main process: pre-initialises the X5 core, then stops itself.
 */
public class X5ProcessInitService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        QbSdk.preInit(getApplicationContext());
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service works only when started.
        return null;
    }
}
