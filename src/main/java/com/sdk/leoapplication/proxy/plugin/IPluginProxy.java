/*
 * Contract a channel plugin implements: Application and Activity lifecycle hooks, channel init,
 * login, logout and pay, three role events, and the activity-result, permission, back, state-save
 * and configuration callbacks.
 */
package com.sdk.leoapplication.proxy.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.leoapplication.model.bean.PayParam;
import com.sdk.leoapplication.model.bean.RoleParam;

/**
 * 渠道插件接口: PluginProxyImpl hands every call on to the plugin named by SDK_PLUGIN.
 */
public interface IPluginProxy {
    /**
     * Android calls attachBaseContext before Application.onCreate, so this precedes
     * applicationOnCreate.
     */
    void attachBaseContext(Application app);

    void applicationOnCreate(Application app);

    void onCreate(Bundle savedInstanceState, Context ctx, Activity activity);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent intent);

    void initChannelSDK();

    void login();

    void logout();

    void pay(PayParam payParam);

    /**
     * createRole, enterGame and roleUpLevel take the same RoleParam that EventController reports.
     */
    void createRole(RoleParam roleParam);

    void enterGame(RoleParam roleParam);

    void roleUpLevel(RoleParam roleParam);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);
}
