/*
 * Contract an ad plugin class implements: Activity lifecycle hooks, initChannel with the ad
 * config, and show calls for banner, interstitial, video and native ads, each reporting through an
 * SdkAdCallBack.
 */
package com.sdk.leoapplication.proxy.adverting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.leoapplication.callback.SdkAdCallBack;

import org.json.JSONObject;

/**
 * 广告插件接口: PluginAdvertProxyImpl hands every call on to the plugin named by SDK_AD_PLUGIN.
 */
public interface IPluginAdvertProxy {
    void applicationOnCreate(Application app);

    void onCreate(Bundle savedInstanceState, Context ctx, Activity activity);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent intent);

    /**
     * The ad configuration arrives as JSON whose keys the plugin itself interprets.
     */
    void initChannel(Context context, JSONObject advertInfo);

    void showBannerAd(SdkAdCallBack adCallBack);

    /**
     * The x, y overloads pass a position; the plain overloads pass none.
     */
    void showBannerAd(int x, int y, SdkAdCallBack adCallBack);

    void showInterstitialAd(SdkAdCallBack adCallBack);

    void showInterstitialAd(int x, int y, SdkAdCallBack adCallBack);

    void showInterstitialVideoAd(SdkAdCallBack adCallBack);

    void showVideoAd(SdkAdCallBack adCallBack);

    void showNativeAd(SdkAdCallBack adCallBack);

    void showNativeAd(int x, int y, SdkAdCallBack adCallBack);

    void closeBannerAd();
}
