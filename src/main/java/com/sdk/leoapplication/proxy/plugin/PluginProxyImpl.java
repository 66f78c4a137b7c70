/*
 * Forwards plugin calls from the SDK to one IPluginProxy implementation that is loaded by
 * reflection from a class name. The shared instance starts with no plugin, and init must load one
 * before the rest are used. Application and activity lifecycle callbacks are skipped while nothing
 * is loaded. Calls for setup, account, payment, role and activity or permission results forward
 * without a check.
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
import com.sdk.leoapplication.util.LogUtil;

public final class PluginProxyImpl implements IPluginProxy {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and returns the same
     * object on each call.
     */
    private static final PluginProxyImpl INSTANCE = new PluginProxyImpl();

    /**
     * Stays null until init loads a plugin; no method of this class assigns it again after that.
     */
    private IPluginProxy mPluginProxy;

    public static PluginProxyImpl getInstance() {
        return INSTANCE;
    }

    // Loads the plugin implementation by class name via reflection, only once.
    public void init(String className){

        LogUtil.d("PluginProxyImpl开始初始化插件：" + className);

        // A second init, even with a different class name, only logs and keeps the plugin from the
        // first call.
        if (null != mPluginProxy) {
            LogUtil.d("PluginProxyImpl插件"+className+"已初始化");
            return;
        }

        try {
            Class pluginClass = Class.forName(className);
            // newInstance needs an accessible no-argument constructor; without one, the
            // IllegalAccessException or InstantiationException branch below turns the failure into
            // a RuntimeException that names the class.
            mPluginProxy = (IPluginProxy)pluginClass.newInstance();
            LogUtil.d("PluginProxyImpl插件"+className+"初始化成功");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtil.d("PluginProxyImpl插件"+className+"初始化失败#1 message="+e.getMessage());
            // A plugin that cannot be loaded aborts the caller here, not at its first call.
            throw new RuntimeException("初始化插件失败："+className);
        } catch (IllegalAccessException e) {
            LogUtil.d("PluginProxyImpl插件"+className+"初始化失败#2 message="+e.getMessage());
            e.printStackTrace();
            throw new RuntimeException("初始化插件失败："+className);
        } catch (InstantiationException e) {
            LogUtil.d("PluginProxyImpl插件"+className+"初始化失败#3 message="+e.getMessage());
            e.printStackTrace();
            throw new RuntimeException("初始化插件失败："+className);
        }
    }

    @Override
    public void attachBaseContext(Application app) {
        // Until init has loaded a plugin, the lifecycle forwards from here down to onNewIntent,
        // and onSaveInstanceState and onConfigurationChanged, do nothing.
        if (null != mPluginProxy) {
            mPluginProxy.attachBaseContext(app);
        }
    }

    @Override
    public void applicationOnCreate(Application app) {
        if (null != mPluginProxy) {
            mPluginProxy.applicationOnCreate(app);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState, final Context ctx, final Activity activity) {
        // Unlike the neighbouring lifecycle calls there is no null check, so onCreate before init
        // throws NullPointerException.
        mPluginProxy.onCreate(savedInstanceState,ctx,activity);
    }

    @Override
    public void onStart() {
        if (null != mPluginProxy) {
            mPluginProxy.onStart();
        }
    }

    @Override
    public void onPause() {
        if (null != mPluginProxy) {
            mPluginProxy.onPause();
        }
    }

    @Override
    public void onResume() {
        if (null != mPluginProxy) {
            mPluginProxy.onResume();
        }
    }

    @Override
    public void onStop() {
        if (null != mPluginProxy) {
            mPluginProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (null != mPluginProxy) {
            mPluginProxy.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        if (null != mPluginProxy) {
            mPluginProxy.onRestart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (null != mPluginProxy) {
            mPluginProxy.onNewIntent(intent);
        }
    }

    @Override
    public void initChannelSDK() {
        // This call and the login, logout, pay, role and result forwards below dereference the
        // plugin directly, so each one throws NullPointerException if init has not run.
        mPluginProxy.initChannelSDK();
    }

    @Override
    public void login() {
        mPluginProxy.login();
    }

    @Override
    public void logout() {
        mPluginProxy.logout();
    }

    @Override
    public void pay(PayParam a_payParam) {
        mPluginProxy.pay(a_payParam);
    }

    @Override
    public void createRole(RoleParam a_createRoleParam) {
        mPluginProxy.createRole(a_createRoleParam);
    }

    @Override
    public void enterGame(RoleParam a_enterRoleParam) {
        mPluginProxy.enterGame(a_enterRoleParam);
    }

    @Override
    public void roleUpLevel(RoleParam a_roleUpLevelParam) {
        mPluginProxy.roleUpLevel(a_roleUpLevelParam);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPluginProxy.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPluginProxy.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public boolean onBackPressed() {
        // With no plugin loaded this returns true; otherwise the plugin's own answer is passed
        // through unchanged.
        if (null == mPluginProxy) {
            return true;
        } else {
            return mPluginProxy.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null != mPluginProxy) {
            mPluginProxy.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (null != mPluginProxy) {
            mPluginProxy.onConfigurationChanged(newConfig);
        }
    }
}
