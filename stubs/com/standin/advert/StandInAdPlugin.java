/*
 * Stand-in for the ad network's plugin (named by SDK_AD_PLUGIN; not served by any registry): it
 * shows no ad, it only makes the callbacks a shown ad would, and logs what it is given (tag
 * "AdPlugin").
 */
package com.standin.advert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sdk.leoapplication.callback.SdkAdCallBack;
import com.sdk.leoapplication.proxy.adverting.IPluginAdvertProxy;

import org.json.JSONObject;

public class StandInAdPlugin implements IPluginAdvertProxy {

    private static void show(SdkAdCallBack callBack, boolean rewarded, boolean closes) {
        callBack.adLoadSuccess();
        callBack.adShow();
        if (rewarded) {
            callBack.adReWord();
        }
        if (closes) {
            callBack.adClose();
        }
    }

    @Override
    public void initChannel(Context context, JSONObject advertInfo) {
        Log.i("AdPlugin", "initChannel " + advertInfo);
    }

    @Override
    public void showBannerAd(SdkAdCallBack adCallBack) {
        show(adCallBack, false, false);
    }

    @Override
    public void showBannerAd(int x, int y, SdkAdCallBack adCallBack) {
        show(adCallBack, false, false);
    }

    @Override
    public void showInterstitialAd(SdkAdCallBack adCallBack) {
        show(adCallBack, false, true);
    }

    @Override
    public void showInterstitialAd(int x, int y, SdkAdCallBack adCallBack) {
        show(adCallBack, false, true);
    }

    @Override
    public void showInterstitialVideoAd(SdkAdCallBack adCallBack) {
        show(adCallBack, true, true);
    }

    @Override
    public void showVideoAd(SdkAdCallBack adCallBack) {
        show(adCallBack, true, true);
    }

    @Override
    public void showNativeAd(SdkAdCallBack adCallBack) {
        show(adCallBack, false, true);
    }

    @Override
    public void showNativeAd(int x, int y, SdkAdCallBack adCallBack) {
        show(adCallBack, false, true);
    }

    @Override
    public void closeBannerAd() {
    }

    @Override
    public void applicationOnCreate(Application app) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Context ctx, Activity activity) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
