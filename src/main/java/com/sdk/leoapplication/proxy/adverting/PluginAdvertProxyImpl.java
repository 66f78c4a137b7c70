/*
 * Creates the plugin by reflection from the class name given to init, then passes each call on
 * unchanged. init keeps the first plugin it loads and ignores later names, while a failed load
 * leaves the field null so init can be tried again. The plugin class must be public, implement
 * IPluginAdvertProxy and have a public no-argument constructor.
 */
package com.sdk.leoapplication.proxy.adverting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.leoapplication.callback.SdkAdCallBack;
import com.sdk.leoapplication.util.LogUtil;

import org.json.JSONObject;

/**
 * Process-wide singleton that forwards every ad call to one plugin instance created from a class
 * name in init. Calls are skipped while no plugin is loaded.
 */
public final class PluginAdvertProxyImpl implements IPluginAdvertProxy {

    /**
     * Created at class load; the loaded plugin is held for the life of the process.
     */
    private static final PluginAdvertProxyImpl INSTANCE = new PluginAdvertProxyImpl();

    /**
     * Null until init succeeds, and never reassigned afterwards. No lock guards it, so every
     * method reads it on whatever thread calls it.
     */
    private IPluginAdvertProxy mAdvertProxy;

    public static PluginAdvertProxyImpl getInstance() {
        return INSTANCE;
    }

    // Loads the ad plugin by class name via reflection, only once.
    public void init(String className) {
        // A second call with any name, even a different one, is logged and ignored.
        if (null != mAdvertProxy) {
            LogUtil.d("PluginAdvertProxyImpl插件" + className + "已初始化");
            return;
        }
        try {
            // newInstance needs a public no-argument constructor. A class that does not implement
            // IPluginAdvertProxy throws ClassCastException, which is not among the caught types
            // and so reaches the caller.
            mAdvertProxy = (IPluginAdvertProxy) Class.forName(className).newInstance();
            LogUtil.d("PluginAdvertProxyImpl插件" + className + "初始化成功");
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // The field stays null, so a later init with a corrected name can still load the
            // plugin.
            LogUtil.d("PluginAdvertProxyImpl插件" + className + "初始化失败 message=" + e.getMessage());
        }
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Every forwarding method checks for the plugin first, so calls made before init are
        // dropped, never replayed later.
        if (null != mAdvertProxy) {
            mAdvertProxy.applicationOnCreate(app);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Context ctx, Activity activity) {
        if (null != mAdvertProxy) {
            mAdvertProxy.onCreate(savedInstanceState, ctx, activity);
        }
    }

    @Override
    public void onStart() {
        if (null != mAdvertProxy) {
            mAdvertProxy.onStart();
        }
    }

    @Override
    public void onPause() {
        if (null != mAdvertProxy) {
            mAdvertProxy.onPause();
        }
    }

    @Override
    public void onResume() {
        if (null != mAdvertProxy) {
            mAdvertProxy.onResume();
        }
    }

    @Override
    public void onStop() {
        if (null != mAdvertProxy) {
            mAdvertProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (null != mAdvertProxy) {
            mAdvertProxy.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        if (null != mAdvertProxy) {
            mAdvertProxy.onRestart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (null != mAdvertProxy) {
            mAdvertProxy.onNewIntent(intent);
        }
    }

    @Override
    public void initChannel(Context context, JSONObject advertInfo) {
        // Dropped as well before init, so the order must be init, then initChannel.
        if (null != mAdvertProxy) {
            mAdvertProxy.initChannel(context, advertInfo);
        }
    }

    @Override
    public void showBannerAd(SdkAdCallBack adCallBack) {
        if (null != mAdvertProxy) {
            // With no plugin loaded, adCallBack receives nothing, not even adLoadFail or adFail.
            mAdvertProxy.showBannerAd(adCallBack);
        }
    }

    @Override
    public void showBannerAd(int x, int y, SdkAdCallBack adCallBack) {
        if (null != mAdvertProxy) {
            mAdvertProxy.showBannerAd(x, y, adCallBack);
        }
    }

    @Override
    public void showInterstitialAd(SdkAdCallBack adCallBack) {
        if (null != mAdvertProxy) {
            mAdvertProxy.showInterstitialAd(adCallBack);
        }
    }

    @Override
    public void showInterstitialAd(int x, int y, SdkAdCallBack adCallBack) {
        if (null != mAdvertProxy) {
            mAdvertProxy.showInterstitialAd(x, y, adCallBack);
        }
    }

    @Override
    public void showInterstitialVideoAd(SdkAdCallBack adCallBack) {
        if (null != mAdvertProxy) {
            mAdvertProxy.showInterstitialVideoAd(adCallBack);
        }
    }

    @Override
    public void showVideoAd(SdkAdCallBack adCallBack) {
        if (null != mAdvertProxy) {
            mAdvertProxy.showVideoAd(adCallBack);
        }
    }

    @Override
    public void showNativeAd(SdkAdCallBack adCallBack) {
        if (null != mAdvertProxy) {
            mAdvertProxy.showNativeAd(adCallBack);
        }
    }

    @Override
    public void showNativeAd(int x, int y, SdkAdCallBack adCallBack) {
        if (null != mAdvertProxy) {
            mAdvertProxy.showNativeAd(x, y, adCallBack);
        }
    }

    @Override
    public void closeBannerAd() {
        // Passed on even if no banner was shown; the plugin decides what that means.
        if (null != mAdvertProxy) {
            mAdvertProxy.closeBannerAd();
        }
    }
}
