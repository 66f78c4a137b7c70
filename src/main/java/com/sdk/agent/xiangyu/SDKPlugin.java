/*
 * Wraps a channel login and payment SDK (SdkManager) behind the PluginProxy hooks that the host
 * SDK calls. Initialization first makes sure phone-state and storage permissions are granted, then
 * sets up the channel SDK and retries on failure. The mChannelState field gates login, moving from
 * default through init success to logging in and logged in. A login requested before init finishes
 * is replayed once init succeeds. Role events, payments, activity lifecycle calls and back-press
 * exit handling are forwarded to the channel SDK or to SDKHelper.
 */
package com.sdk.agent.xiangyu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;
import com.gz.lib.utils.LogUtils;
import com.gz.lib.utils.ThreadUtils;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.model.bean.PayParam;
import com.sdk.leoapplication.model.bean.RoleParam;
import com.sdk.leoapplication.proxy.plugin.PluginProxy;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPlugin extends PluginProxy {

    /**
     * Set from the host SDK in initChannelSDK and replaced by the activity passed to onCreate;
     * every channel call and toast uses it.
     */
    private Activity mActivity;

    /**
     * Progress of the channel SDK; login compares ordinals, so it relies on the enum's declaration
     * order.
     */
    private ChannelState mChannelState;
    /**
     * Records that login() was called before init succeeded, so the init success callback can call
     * login() again.
     */
    private boolean needLogin = false;

    /**
     * Request code for the permission request, matched again in onRequestPermissionsResult to
     * resume initialization.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    public void attachBaseContext(android.app.Application base) {

        // Runs before initChannelSDK and login, so mChannelState is non-null when login reads its
        // ordinal.
        mChannelState = ChannelState.STATE_DEFAULT;
    }
    @Override
    public void initChannelSDK() {
        mActivity = SDK.getInstance().getActivity();
        LogUtils.e("渠道SDK初始化");
        // Both permissions must be granted to initialize now; if either is missing, both are
        // requested and initialization waits for the permission result.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 已经获得了权限,进行下一步操作
            LogUtils.e("渠道SDK初始化  执行初始化");
            initSDK();
        } else {
            LogUtils.e("渠道SDK初始化  申请权限");
            // 请求权限
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
    }






    private void initSDK() {
        LogUtils.e("渠道SDK初始化  initSDK");
        try {
            DaldaRaSdkSetting sdkSetting = new DaldaRaSdkSetting();
            sdkSetting.setAppid("YOUR_APP_ID");
            sdkSetting.setAppkey("YOUR_APP_KEY");
            sdkSetting.setDEBUG(false);
            sdkSetting.setOrientation(Configuration.ORIENTATION_PORTRAIT); //竖屏
            // The result arrives through the callback: code 101 marks success, 103 and every other
            // code mark failure and schedule a retry.
            SdkManager.defaultSDK().initSDK(mActivity, sdkSetting, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) { /* 初始化返回结果 */
                    switch (code) {
                        case 101: // 初始化成功
                            mChannelState = ChannelState.STATE_INIT_SUCCESS;
                            // Replays a login that was requested while initialization was still
                            // pending.
                            if (needLogin) {
                                login();
                            }
                            break;
                        case 103:
                            mChannelState = ChannelState.STATE_INIT_FAIL;
                            Toast.makeText(mActivity, "渠道初始化失败1 code：" + code + " msg：" + msg, Toast.LENGTH_LONG).show();
                            // Each failure schedules a further attempt, so initialization keeps
                            // retrying every 3 seconds until a 101 arrives.
                            againInit();
                            break;
                        default:
                            mChannelState = ChannelState.STATE_INIT_FAIL;
                            Toast.makeText(mActivity, "渠道初始化失败2 code：" + code + " msg：" + msg, Toast.LENGTH_LONG).show();
                            againInit();
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }

        // This listener is registered on each initSDK call, retries included. Code 215 is a
        // user-started logout, which sends the player back to the account login screen.
        SdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) { /* code == 215 时为用户发起退出登录回调，此时重新回到登录界面 */
                if (code == 215) {
                    //退出登录
                    SDK.getInstance().getLogoutListener().loginByAccount();
                }
            }
        });
    }

    /**
     * Waits 3 seconds on a background thread, then runs initSDK on the UI thread so the channel
     * SDK and its toasts run on the main thread.
     */
    private void againInit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initSDK();
                        }
                    });

                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }



    @Override
    public void applicationOnCreate(android.app.Application application) {

    }

    @Override
    public void login() {
        // Both the host SDK and the channel must have finished init; otherwise the request is
        // deferred through needLogin.
        if (!SDK.getInstance().isInitSuccess() || mChannelState.ordinal() < ChannelState.STATE_INIT_SUCCESS.ordinal()) {
            LogUtils.w("湘娱登录 >>未初始化");
            needLogin = true;
            return;
        }

        /**
         * 游戏拉起渠道的登录接口，加载渠道登录界面
         */
        if (mChannelState.ordinal() == ChannelState.STATE_BE_LOGGING_IN.ordinal()) {
            LogUtils.w("湘娱登录正在登录中");
            return;
        }
        LogUtils.w("SDKPlugin -> login", "douyin sdk 开始登录...");
        // Set before the channel call, so a second login() while the callback is pending returns
        // at the check above.
        mChannelState = ChannelState.STATE_BE_LOGGING_IN;
        try {
            SdkManager.defaultSDK().login(mActivity, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    Log.e("login", String.valueOf(code));
                    switch (code) {
                        case 210:/* 登录成功 */
                            try {
                                // On success msg is a JSON object, and its "token" value is passed
                                // on under the key "access_token".
                                JSONObject jsonObject = new JSONObject(msg); //将msg 解析为json
                                SortedMap<String,String> treeMap = new TreeMap<String,String>();
                                //传入token
                                treeMap.put("access_token",jsonObject.getString("token"));
                                // Login is confirmed server-side through SDKHelper. The channel
                                // state becomes logged in right after this call is made.
                                SDKHelper.getInstance().verifyChannelLoginInfo(treeMap);
                                mChannelState = ChannelState.STATE_ALREADY_LOGGED_IN;

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            //显示悬浮框
                            SdkManager.defaultSDK().showFloatingButton(mActivity);
                            break;
                        case 212:/* 取消登录 */
                            Toast.makeText(mActivity, "取消登录  " + code + "  " + msg,Toast.LENGTH_LONG).show();
                            // Cancel and failure both return to init success, so the next login()
                            // call is allowed again.
                            mChannelState = ChannelState.STATE_INIT_SUCCESS;
                            break;
                        default:
                            Toast.makeText(mActivity, "登录失败  " + code + "  " + msg,Toast.LENGTH_LONG).show();
                            mChannelState = ChannelState.STATE_INIT_SUCCESS;
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logout() {
        // Only the login check is made here; no channel logout call follows.
        if (!SDK.getInstance().isLogin()) {
            LogUtils.w("douyin logout", "请登录");
            return;
        }
    }

    @Override
    public void pay(PayParam payParam) {
        // Payment needs a logged-in user. The order is requested through SDKHelper with an empty
        // map of extra parameters.
        if (!SDK.getInstance().isLogin()) {
            LogUtils.w("douyin pay ", "请先登录");
            return;
        }
        //调用统一SDK
        SDKHelper.getInstance().requestOrderId(mActivity,payParam,new TreeMap<String, String>());

    }

    @Override
    public void createRole(RoleParam roleParam) {
        if (roleParam == null) {
            return;
        }
        // Upload type 3 is used for role creation, 2 for entering the game and 4 for a level-up,
        // as these three callers pass them.
        setUserInfo(roleParam, 3);
    }

    @Override
    public void enterGame(RoleParam roleParam) {
        if (roleParam == null) {
            return;
        }
        setUserInfo(roleParam, 2);
    }

    @Override
    public void roleUpLevel(RoleParam roleParam) {
        if (roleParam == null) {
            return;
        }
        setUserInfo(roleParam, 4);
    }

    /**
     * Copies the role into a GameRoleInfo and reports it, logging the upload type when the channel
     * answers 231 or 232.
     */
    public void setUserInfo(RoleParam roleParam, int uploadType) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // Every "xy" in the server id is removed, so "xy12" becomes "12".
        gameRoleInfo.setServerId(roleParam.getServerId().replace("xy", ""));
        gameRoleInfo.setServerName(roleParam.getServerName());
        gameRoleInfo.setRoleId(roleParam.getRoleId());
        gameRoleInfo.setRoleName(roleParam.getRoleName());
        gameRoleInfo.setRoleLevel(roleParam.getRoleLevel());
        // Creation time is the report time in Unix seconds, whatever the upload type.
        gameRoleInfo.setRoleCTime(System.currentTimeMillis() / 1000);
        // Balance, VIP level, reincarnation and fighting capacity are sent as fixed zero values,
        // with a fixed party name.
        gameRoleInfo.setBalance(0f);
        gameRoleInfo.setRoleVip("0");
        gameRoleInfo.setReincarnation("0");//转生等级
        gameRoleInfo.setFightingCapacity("0");
        gameRoleInfo.setPartyName(" 无帮派");
        gameRoleInfo.setUploadType(uploadType);
        try {
            SdkManager.defaultSDK().reportGameRole(mActivity, gameRoleInfo, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) { /* 角色信息上传结果 code == 231 成功 code == 232 失败 */
                    switch (code) {
                        case 231:
                            Log.i("湘娱", "角色上传成功  " + uploadType);
                            break;
                        case 232:
                            Log.i("湘娱", "角色上传失败  " + uploadType);
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    //生命周期
    @Override
    public void onCreate(Bundle saveInstanceState, Context context, Activity activity) {
        // Takes the activity given by the lifecycle call, replacing the one fetched in
        // initChannelSDK.
        mActivity = activity;
        SdkManager.defaultSDK().onCreate(mActivity);//生命周期接口
    }

    @Override
    public void onStart() {
        // The remaining forwards skip the call while no activity is set, except onDestroy and
        // onActivityResult, which forward even a null activity.
        if (mActivity != null) {
            SdkManager.defaultSDK().onStart(mActivity);
        }
    }

    @Override
    public void onPause() {
        if (mActivity != null) {
            SdkManager.defaultSDK().onPause(mActivity);
        }
    }

    @Override
    public void onResume() {
        if (mActivity != null) {
            SdkManager.defaultSDK().onResume(mActivity);
        }
    }

    @Override
    public void onStop() {
        if (mActivity != null) {
            SdkManager.defaultSDK().onStop(mActivity);
        }
    }

    @Override
    public void onDestroy() {
        SdkManager.defaultSDK().onDestroy(mActivity);
    }

    @Override
    public void onRestart() {
        if (mActivity != null) {
            SdkManager.defaultSDK().onRestart(mActivity);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mActivity != null) {
            SdkManager.defaultSDK().onNewIntent(mActivity, intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.defaultSDK().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Initialization resumes on any result for this request code, whatever grantResults hold.
        if (requestCode == REQUEST_CODE){
            initSDK();
        }
        SdkManager.defaultSDK().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onBackPressed() {
        // Posted to the UI thread because the channel's exit flow may show its own UI and this
        // method shows a dialog.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 241 exits right away, 243 asks the player to confirm, and any other code
                // does nothing.
                SdkManager.defaultSDK().exitGame(mActivity, 4, null, new SDKCallBackListener() {
                    @Override
                    public void callBack(int code, String msg) {
                        switch (code) {
                            case 241:
                                // Finishes the activity, then kills the process; System.exit is
                                // only reached if killing the process returns.
                                SDK.getInstance().getActivity().finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);   //返回值为0代表正常退出
                                break;
                            case 243:
                                // The negative button's empty handler leaves the player in the
                                // game once the dialog closes.
                                new AlertDialog.Builder(SDKPlugin.this.mActivity)
                                        .setTitle("退出游戏")
                                        .setMessage("您确定现在离开？")
                                        .setNegativeButton("不，再玩一会儿", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).setPositiveButton("离开", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                SDK.getInstance().getActivity().finish();
                                                System.exit(0);
                                            }
                                        }).show();

                                break;
                        }

                    }
                });

            }
        });
        // Always reports the back press as handled, so the host does not run its own back
        // behaviour.
        return true;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
};
