/*
 * Process-wide facade the game calls. Init, login, pay, role, ad and lifecycle calls pass straight
 * to one ChannelSdkImpl, while login state, the current UserInfo and the last pay and role params
 * are kept here. For login, setIsLogin(true) creates an empty UserInfo, the caller fills in its id
 * and token, and sendLoginSuccess then reports result code 3 through sendResult. sendPaySuccess
 * also reads that UserInfo, so both calls belong between setIsLogin(true) and logout.
 */
package com.sdk.leoapplication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.leoapplication.callback.LogoutListener;
import com.sdk.leoapplication.callback.SdkAdCallBack;
import com.sdk.leoapplication.callback.SdkCallback;
import com.sdk.leoapplication.callback.SdkResultCallback;
import com.sdk.leoapplication.controller.PayController;
import com.sdk.leoapplication.model.bean.PayParam;
import com.sdk.leoapplication.model.bean.RoleParam;
import com.sdk.leoapplication.model.bean.UserInfo;
import com.sdk.leoapplication.proxy.sdk.ChannelSdkImpl;
import com.sdk.leoapplication.proxy.sdk.SdkImpl;
import com.sdk.leoapplication.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一SDK入口: hands every call on to the one SdkImpl there is, and keeps the player's state.
 */
public class SDK {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SDK INSTANCE = new SDK();

    /**
     * Fixed at construction; every delegating method reaches the channel through this one object.
     */
    private final SdkImpl mSdkImpl = new ChannelSdkImpl();
    /**
     * Set by the game; this class only stores it and hands it back.
     */
    private LogoutListener mLogoutListener;
    private boolean mIsLogin;
    /**
     * Null before login and after logout. It must be non-null whenever sendLoginSuccess or
     * sendPaySuccess runs, since both dereference it directly.
     */
    private UserInfo mUserInfo;
    private PayParam mPayParam;
    private RoleParam mRoleParam;

    private SDK() {
    }

    public static SDK getInstance() {
        return INSTANCE;
    }

    public void attachBaseContext(Application application) {
        mSdkImpl.attachBaseContext(application);
    }

    public void applicationOnCreate(Application application) {
        mSdkImpl.applicationOnCreate(application);
    }

    public void init(Bundle savedInstanceState, Context context, Activity activity, SdkCallback sdkCallback) {
        mSdkImpl.init(savedInstanceState, context, activity, sdkCallback);
    }

    public void login() {
        mSdkImpl.login();
    }

    public void pay(PayParam payParam) {
        mSdkImpl.pay(payParam);
    }

    public void role(String type, RoleParam roleParam) {
        mSdkImpl.role(type, roleParam);
    }

    public void advertingShow(String type, SdkAdCallBack adCallBack) {
        mSdkImpl.advertingShow(type, adCallBack);
    }

    public void setResultCallback(SdkResultCallback listener) {
        mSdkImpl.setResultCallback(listener);
    }

    /**
     * The channel implementation decides how the code and data reach the callback set with
     * setResultCallback; the meaning of each code is listed in SdkResultCallback.
     */
    public void sendResult(int code, JSONObject data) {
        mSdkImpl.sendResult(code, data);
    }

    public Application getApplication() {
        return mSdkImpl.getApplication();
    }

    public Activity getActivity() {
        return mSdkImpl.getActivity();
    }

    public boolean isInitSuccess() {
        return mSdkImpl.isInitSuccess();
    }

    public void setLogoutListener(LogoutListener listener) {
        mLogoutListener = listener;
    }

    public LogoutListener getLogoutListener() {
        return mLogoutListener;
    }

    /**
     * Logging in starts a new UserInfo for the caller to fill; logging out drops it.
     */
    public void setIsLogin(boolean isLogin) {
        mIsLogin = isLogin;
        mUserInfo = isLogin ? new UserInfo() : null;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    /**
     * Replaces the object made by setIsLogin(true). A null here makes sendLoginSuccess and
     * sendPaySuccess throw NullPointerException.
     */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setPayParam(PayParam payParam) {
        mPayParam = payParam;
    }

    public void setRoleParam(RoleParam roleParam) {
        mRoleParam = roleParam;
    }

    /**
     * 通知游戏登录成功(code 3); paramUrl is the query string the game page is opened with.
     */
    public void sendLoginSuccess() {
        try {
            // Each value is UTF-8 URL-encoded, and null becomes empty. For example, user_id "a b"
            // with a null token gives user_id=a+b&token=&game_id=…
            String paramUrl = "user_id=" + encode(mUserInfo.getUserId())
                    + "&token=" + encode(mUserInfo.getToken())
                    + "&game_id=" + encode(SdkManager.readSdkConfig("game_id"))
                    + "&partner_id=" + encode(SdkManager.readSdkConfig("partner_id"));
            JSONObject data = new JSONObject();
            // The JSON holds the raw id and token beside the encoded query string. JSONObject.put
            // with a null value removes the key, so a null id leaves userId out.
            data.put("userId", mUserInfo.getUserId());
            data.put("token", mUserInfo.getToken());
            data.put("paramUrl", paramUrl);
            sendResult(3, data);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps null to empty because URLEncoder.encode throws on null, so a missing config value
     * yields "key=" instead.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * 支付成功后通知服务端发货
     */
    public void sendPaySuccess(PayParam payParam) {
        // TreeMap keeps the keys sorted, so order_id always precedes user_id.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("order_id", payParam.getOrderID());
        params.put("user_id", mUserInfo.getUserId());
        // The outcome only reaches the log; neither success nor failure is reported to the game or
        // retried.
        PayController.deliverProduct(getActivity(), params, new SdkCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.d("deliverProduct success:" + data);
            }

            @Override
            public void onFail(JSONObject data) {
                // optString returns an empty string when msgPartnerLogin is absent.
                LogUtil.d("deliverProduct fail:" + data.optString("msgPartnerLogin"));
            }
        });
    }

    /**
     * The lifecycle methods below are meant to be called from the game Activity's callbacks of the
     * same name; each passes straight to the channel.
     */
    public void onStart() {
        mSdkImpl.onStart();
    }

    public void onRestart() {
        mSdkImpl.onRestart();
    }

    public void onPause() {
        mSdkImpl.onPause();
    }

    public void onResume() {
        mSdkImpl.onResume();
    }

    public void onStop() {
        mSdkImpl.onStop();
    }

    public void onDestroy() {
        mSdkImpl.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSdkImpl.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mSdkImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the channel's answer unchanged.
     */
    public boolean onBackPressed() {
        return mSdkImpl.onBackPressed();
    }
}
