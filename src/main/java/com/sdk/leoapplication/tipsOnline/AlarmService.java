/*
 * Android service that, once started, shows a long toast on the main thread every full hour with
 * the number of hours since its first start command. Repeated start commands keep the running
 * count instead of starting a second tick. Destroying the service removes the pending tick, and
 * callers start and stop it through the two static helpers.
 */
package com.sdk.leoapplication.tipsOnline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在线时长提醒: while it runs, tells the player after each full hour how long they have been online.
 */
public class AlarmService extends Service {

    /**
     * One hour in milliseconds; the L makes the product a long.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private int mHours;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mHours++;
            Toast.makeText(getApplicationContext(), "您已在线" + mHours + "小时，请注意休息", Toast.LENGTH_LONG).show();
            // Reposts itself, so the toasts read 1, 2, 3 hours an hour apart until onDestroy
            // removes the callback.
            mHandler.postDelayed(this, HOUR);
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, AlarmService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, AlarmService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting it again while it runs keeps the running count.
        if (!mRunning) {
            mRunning = true;
            mHandler.postDelayed(mTick, HOUR);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
