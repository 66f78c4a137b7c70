/*
 * Stand-in for the channel's sign-in and billing SDK (not served by any registry): it answers with
 * the channel's result codes and logs what it is given (tag "ChannelSdk"); no real account or
 * payment is involved. Payments answer unpaid (222) unless a test sets another result.
 */
package com.daldara.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;

import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;

import java.util.UUID;

public class SdkManager {
    private static final String TAG = "ChannelSdk";
    private static final String FLOATING_BUTTON = "channel_floating_button";
    private static final SdkManager INSTANCE = new SdkManager();

    private SDKCallBackListener mLogoutListener;
    private int mPayResult = 222;

    public static SdkManager defaultSDK() {
        return INSTANCE;
    }

    /**
     * For tests only: 223 (paid), 221 (cancelled) or 222 (failed, the default).
     */
    public void setPayResult(int code) {
        mPayResult = code;
    }

    public void initSDK(Activity activity, DaldaRaSdkSetting setting, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        Log.i(TAG, "initSDK");
        listener.callBack(101, "init success");
    }

    public void login(Activity activity, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        Log.i(TAG, "login");
        listener.callBack(210, "{\"token\":\"" + UUID.randomUUID() + "\"}");
    }

    public void pay(Activity activity, PayData payData, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        Log.i(TAG, "pay " + payData + " -> " + mPayResult);
        listener.callBack(mPayResult, "pay result");
    }

    public void reportGameRole(Activity activity, GameRoleInfo roleInfo, SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        check(listener);
        Log.i(TAG, "reportGameRole " + roleInfo);
        listener.callBack(231, "report success");
    }

    /**
     * Answers 243: the game asks the player itself.
     */
    public void exitGame(Activity activity, int type, String extra, SDKCallBackListener listener) {
        Log.i(TAG, "exitGame");
        listener.callBack(243, "game asks");
    }

    public void setOnLogoutListener(SDKCallBackListener listener) {
        mLogoutListener = listener;
    }

    /**
     * A plain button on the activity; clicking it logs the player out (215).
     */
    public void showFloatingButton(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(FLOATING_BUTTON) != null) {
            return;
        }
        Button button = new Button(activity);
        button.setText("注销");
        button.setTag(FLOATING_BUTTON);
        button.setOnClickListener(v -> {
            Log.i(TAG, "logout");
            mLogoutListener.callBack(215, "logout");
        });
        activity.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    private static void check(SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException();
        }
    }
}
