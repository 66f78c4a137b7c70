/*
 * Declares every call the SDK layer hands on (application and activity lifecycle, init, login,
 * pay, role reports, adverts and delivery of results to the game) as abstract methods, so a single
 * concrete subclass carries all of the behaviour. The one shared piece, sendInitSuccess, builds
 * its data from the SDK config and sends it through the subclass's own sendResult. The game's
 * result callback therefore sees initialisation like any other result. The tests reach the single
 * instance through SDK's mSdkImpl field and clear it with setInitStatus(false) before each start,
 * so every test begins as a fresh launch.
 */
package com.sdk.leoapplication.proxy.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.leoapplication.SdkManager;
import com.sdk.leoapplication.callback.RealResultListener;
import com.sdk.leoapplication.callback.SdkAdCallBack;
import com.sdk.leoapplication.callback.SdkCallback;
import com.sdk.leoapplication.callback.SdkResultCallback;
import com.sdk.leoapplication.model.bean.PayParam;
import com.sdk.leoapplication.model.bean.RoleParam;
import com.sdk.leoapplication.ui.view.floatball.FloatBallView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 统一SDK的实现基类, SDK hands every call on to its one implementation.
 */
public abstract class SdkImpl {

    public abstract void attachBaseContext(Application context);

    public abstract void applicationOnCreate(Application application);

    public abstract void init(Bundle savedInstanceState, Context context, Activity activity, SdkCallback sdkCallback);

    public abstract void initChannelSDK();

    public abstract void login();

    public abstract void logout();

    public abstract void pay(PayParam payParam);

    public abstract void role(String type, RoleParam roleParam);

    public abstract RoleParam getEnterRoleParam();

    public abstract void advertingShow(String advertType, SdkAdCallBack adCallBack);

    public abstract void advertingShow(String advertType, int x, int y, SdkAdCallBack adCallBack);

    public abstract void adCloseBanner();

    public abstract Application getApplication();

    public abstract Activity getActivity();

    /**
     * isShouldBeInit, setInitStatus and isInitSuccess together hold the init state, and it lives
     * as long as the instance does. Any reset between starts has to go through setInitStatus.
     */
    public abstract boolean isShouldBeInit();

    public abstract void setInitStatus(boolean isSuccess);

    public abstract boolean isInitSuccess();

    public abstract void setResultCallback(SdkResultCallback listener);

    public abstract void sendResult(int code, JSONObject jsonObject);

    public abstract boolean isSdkLogoutFlag();

    public abstract RealResultListener getRealListener();

    public abstract FloatBallView getFloatBallView();

    public abstract String getRandomUserName();

    public abstract String getRandomPsw();

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract boolean onBackPressed();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onSaveInstanceState(Bundle outState);

    /**
     * 通知游戏初始化成功(code 1), with the game_id and partner_id of the config.
     */
    public void sendInitSuccess() {
        JSONObject data = new JSONObject();
        try {
            data.put("game_id", SdkManager.readSdkConfig("game_id"));
            data.put("partner_id", SdkManager.readSdkConfig("partner_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try, so the game gets code 1 even when filling the data failed part way
        // and a key is missing.
        sendResult(1, data);
    }
}
