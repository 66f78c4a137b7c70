/*
 * Channel-mode implementation of the game SDK: it forwards the game's calls to the plugin proxy
 * and advert proxy singletons, and runs its own start-up sequence. attachBaseContext stores the
 * Application and sets up both proxies from config, and applicationOnCreate starts an OAID lookup.
 * init is held back until that lookup answers or a 1500 ms timer fires; it then checks the game
 * id, reports activation to a server and saves service and advert settings from the reply. Static
 * fields share the activity, application, role data and init flags across instances. Lifecycle,
 * login, payment, role and ad calls are mostly passed straight through.
 */
package com.sdk.leoapplication.proxy.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.gz.lib.utils.LogUtils;
import com.gz.lib.utils.ProcessUtils;
import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.SdkManager;
import com.sdk.leoapplication.callback.CallbackManager;
import com.sdk.leoapplication.callback.RealResultListener;
import com.sdk.leoapplication.callback.SdkAdCallBack;
import com.sdk.leoapplication.callback.SdkCallback;
import com.sdk.leoapplication.callback.SdkResultCallback;
import com.sdk.leoapplication.controller.EventController;
import com.sdk.leoapplication.model.bean.PayParam;
import com.sdk.leoapplication.model.bean.RoleParam;
import com.sdk.leoapplication.model.remote.api.Apis;
import com.sdk.leoapplication.model.remote.request.RetrofitClient;
import com.sdk.leoapplication.proxy.adverting.PluginAdvertProxyImpl;
import com.sdk.leoapplication.proxy.plugin.PluginProxyImpl;
import com.sdk.leoapplication.ui.view.floatball.FloatBallView;
import com.sdk.leoapplication.util.DeviceUtil;
import com.sdk.leoapplication.util.LogUtil;
import com.sdk.leoapplication.util.SharedPreferencesUtil;
import com.sdk.leoapplication.util.ShowRedPacketIcon;
import com.sdk.leoapplication.util.SpUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc 渠道模式处理类
 */
public class ChannelSdkImpl extends SdkImpl{

    /**
     * Set only inside init after the OAID gate opens; getActivity throws until then.
     */
    private static Activity mActivity;
    /**
     * Assigned only in attachBaseContext, and only in the main process; elsewhere it stays null
     * and getApplication throws.
     */
    private static Application mApplication;
    /**
     * The last role data passed to create, enter and level-up reporting; only the enter value has
     * a getter here.
     */
    private static RoleParam mCreateRoleParam;
    private static RoleParam mEnterRoleParam;
    private static RoleParam mLevelRoleParam;
    private static boolean shouldBeInit;//判断是否需要真正初始化

    /**
     * Created in init from mApplication; permissionYes and its network callback read it, so
     * permissionYes must not run before init has set it.
     */
    private SpUtil sp;
    private static boolean   isNeedRequestPermission = true;

    /**
     * Stays false until an activation reply with state 1 carries advert_info; login uses it to
     * choose between the direct and the delayed path.
     */
    private static boolean   isInitSuccess;

    /**
     * Per-instance gate for init; it is set true only by oaidBack, and init reads it under the
     * same object lock.
     */
    private boolean isOAID   = false;
    /**
     * Holds one parked init call as {Bundle, Context, Activity, SdkCallback}; oaidBack casts by
     * index, so this order must match the array built in init.
     */
    private Object[] needInit = null;

    /**
     * Application 初始化回调
     */
    @Override
    public void applicationOnCreate(Application application) {
        // Secondary processes skip the OAID lookup and plugin setup entirely.
        if (ProcessUtils.isMainProcess()) {
            // Starts the asynchronous lookup first, so the gate can open while the plugins are
            // still being set up.
            getOAID(application);
            PluginProxyImpl.getInstance().applicationOnCreate(application);
            PluginAdvertProxyImpl.getInstance().applicationOnCreate(application);
            LogUtil.d( "ChannelSdkImpl");
        }
    }

    //获取oaid
    private void getOAID(Context context){
        try {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    // A null supplier still opens the gate, so a parked init is not left waiting.
                    if(idSupplier == null){
                        oaidBack();
                        return;
                    }
                    System.out.println("kk-99999    oaid获取完成");
                    LogUtils.w("GameSdkImpl -> getOAID", "获取设备参数oaid 是否支持 ==>" + idSupplier.isSupported());
                    // The OAID is stored under "SdkOaid" only when the device supports it;
                    // otherwise any earlier stored value is left as it was.
                    if(idSupplier.isSupported() ){
                        LogUtils.w("GameSdkImpl -> getOAID", "获取设备参数oaid idSupplier.getOAID()=", idSupplier.getOAID());
                        SharedPreferencesUtil.putString(context,"SdkOaid",idSupplier.getOAID());
                    }else{
                        LogUtils.e("GameSdkImpl -> getOAID", "获取设备参数oaid为空 不赋值");
                    }
                    oaidBack();

                }
            });
        }catch (Exception e){
            // If InitSdk throws, the gate opens at once instead of waiting for the timer.
            oaidBack();
            LogUtils.e("GameSdkImpl -> getOAID", "获取设备参数oaid 异常");
            e.printStackTrace();
        }
        //超时未回调时主动回调
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fallback after 1500 ms: if neither the callback nor the exception path has
                    // opened the gate, the timer opens it; otherwise it does nothing.
                    Thread.sleep(1500);
                    if(!isOAID){
                        LogUtils.e("GameSdkImpl -> getOAID", "获取设备参数oaid 异常 主动回调");
                        oaidBack();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is rethrown unchecked on this background thread.
                    throw new RuntimeException(e);
                }
            }
        }).start();

    }

    //oaid获取结束后执行等待中的初始化
    private synchronized void oaidBack(){
        // Setting the flag before the replay makes init() run for real instead of parking its
        // arguments again. The parked call is taken once, so a later answer or the time-out
        // replays nothing, and it runs on the main thread whichever thread answered.
        isOAID = true;
        if(needInit != null){
            final Object[] args = needInit;
            needInit = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Replays the parked call; because isOAID is already true, this call goes past
                    // the gate.
                    init((Bundle) args[0] , (Context) args[1] , (Activity) args[2], (SdkCallback) args[3]);
                }
            });
        }
    }
    /**
     * 权限请求结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Permission results go only to the plugin proxy, not to the advert proxy.
        PluginProxyImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PluginProxyImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * SDK登陆
     */
    @Override
    public void login() {
        // Before local init has succeeded, login is sent to the plugin after a 1000 ms delay on
        // the UI thread. It is sent whether or not init has succeeded by then.
        if(!isInitSuccess()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    // Posting to the main looper runs the plugin login on the UI thread, even
                    // though the wait happened on a worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PluginProxyImpl.getInstance().login();
                        }
                    });
                }
            }).start();

        }else{
            PluginProxyImpl.getInstance().login();
        }

    }

    /**
     * SDK退出
     */
    @Override
    public void logout() {
        PluginProxyImpl.getInstance().logout();
    }


    /**
     * SDK充值
     */
    @Override
    public void pay(PayParam payParam) {
        PluginProxyImpl.getInstance().pay(payParam);
    }

    /**
     * 按下回退键的监听
     */
    @Override
    public boolean onBackPressed() {
        // Whether the back press was consumed is decided entirely by the plugin.
        return PluginProxyImpl.getInstance().onBackPressed();
    }


    /**
     * 游戏配置修改
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PluginProxyImpl.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 保存当前状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        PluginProxyImpl.getInstance().onSaveInstanceState(outState);
    }
    /**
     * Application 初始化回调
     */
    @Override
    public void attachBaseContext(Application context) {
        if (ProcessUtils.isMainProcess()) {
            // Stored before the plugins are set up; the Application is kept in a static field for
            // the life of the process.
            mApplication = context;
            //插件根据配置信息初始化
            PluginProxyImpl.getInstance().init(SdkManager.readSdkConfig("SDK_PLUGIN"));
            PluginProxyImpl.getInstance().attachBaseContext(context);
            // The advert proxy only receives its "SDK_AD_PLUGIN" config here; it is not given
            // attachBaseContext.
            PluginAdvertProxyImpl.getInstance().init(SdkManager.readSdkConfig("SDK_AD_PLUGIN"));
        }
    }


    @Override
    public Application getApplication() {
        // Fails loudly with a message instead of returning null.
        if (mApplication == null) {
            throw new NullPointerException("未调用attachBaseContext方法");
        }
        return mApplication;
    }

    /**
     * 获取当前Activity
     */
    @Override
    public Activity getActivity() {
        // Throws until init has run past the OAID gate.
        if (mActivity == null) {
            throw new NullPointerException("未调用onCreate方法");
        }
        return mActivity;
    }

    /**
     * 获取是否需要真的进行初始化
     */
    @Override
    public boolean isShouldBeInit() {
        return shouldBeInit;
    }

    /**
     * 设置封装SDK本地初始化状态
     */
    @Override
    public void setInitStatus(boolean isSuccess) {
        // Both flags always move together, so isShouldBeInit and isInitSuccess report the same
        // value.
        isInitSuccess = isSuccess;
        shouldBeInit = isSuccess;
    }

    /**
     * 判断封装SDK本地初始化是否成功
     */
    @Override
    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    /**
     * 设置本地注册的结果CallBack监听
     */
    @Override
    public void setResultCallback(SdkResultCallback listener) {
        // Kept in a static field, so the last listener set is used by every instance.
        CallbackManager.mResultCallback = listener;
    }

    /**
     * 返回结果给游戏
     */
    @Override
    public void sendResult(int code, JSONObject jsonObject) {
        // If no listener has been set and the field is null, this throws NullPointerException.
        CallbackManager.mResultCallback.onResult(code, jsonObject);
    }

    /**
     * Channel mode returns fixed values: false for the logout flag, and null for the listener,
     * float ball and random credentials below, so callers must handle null.
     */
    @Override
    public boolean isSdkLogoutFlag() {
        return false;
    }

    @Override
    public RealResultListener getRealListener() {
        return null;
    }

    @Override
    public FloatBallView getFloatBallView() {
        return null;
    }

    @Override
    public String getRandomUserName() {
        return null;
    }

    @Override
    public String getRandomPsw() {
        return null;
    }

    /**
     * 监听activity生命周期
     */
    @Override
    public void onStart() {
        // Each lifecycle call reaches the plugin proxy first, then the advert proxy.
        PluginProxyImpl.getInstance().onStart();
        PluginAdvertProxyImpl.getInstance().onStart();
    }

    @Override
    public void onPause() {
        PluginProxyImpl.getInstance().onPause();
        PluginAdvertProxyImpl.getInstance().onPause();
    }

    @Override
    public void onResume() {
        PluginProxyImpl.getInstance().onResume();
        PluginAdvertProxyImpl.getInstance().onResume();
    }

    @Override
    public void onStop() {
        PluginProxyImpl.getInstance().onStop();
        PluginAdvertProxyImpl.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        PluginProxyImpl.getInstance().onDestroy();
        PluginAdvertProxyImpl.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        PluginProxyImpl.getInstance().onRestart();
        PluginAdvertProxyImpl.getInstance().onRestart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        PluginProxyImpl.getInstance().onNewIntent(intent);
        PluginAdvertProxyImpl.getInstance().onNewIntent(intent);
    }
    /**
     * 渠道SDK初始化
     */

    @Override
    public void initChannelSDK() {
        // permissionYes also calls this, so a game that calls it as well makes the plugin receive
        // it twice.
        PluginProxyImpl.getInstance().initChannelSDK();
    }


    /**
     * 初始化游戏接口
     *
     */
    @Override
    public synchronized void init(Bundle savedInstanceState, Context context, Activity activity, SdkCallback sdkCallback) {
        // Before the OAID answer arrives, the call is parked and sdkCallback is not called yet; a
        // second early call replaces the first one's arguments.
        if(!isOAID){
            needInit = new Object[]{savedInstanceState , context , activity , sdkCallback};
            return;
        }
        //设置游戏的上下文
        mActivity = activity;
        //判断GameId是否为空
        if (TextUtils.isEmpty(SdkManager.readSdkConfig("game_id"))) {
            // A missing game_id stops init with a dialog whose only button ends the process.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("获取GameId为空,应用没初始化,请继承AppApplication");
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });
            builder.show();
            // sdkCallback is never called on this path.
            return;
        }
        // Depends on attachBaseContext having set mApplication in this process.
        sp = SpUtil.init(mApplication);
        permissionYes(savedInstanceState, context, activity, sdkCallback);
    }

    /**
     * Notifies both proxies, fires the activation request, then reports success to the game
     * without waiting for the reply.
     */
    public void permissionYes(Bundle savedInstanceState, Context context,
                              final Activity activity,
                              final SdkCallback sdkCallback) {
        //上传激活
        PluginProxyImpl.getInstance().onCreate(savedInstanceState, context, activity);
        PluginAdvertProxyImpl.getInstance().onCreate(savedInstanceState, context, activity);

        // Defaults to "1" on first launch; a state 1 reply writes "0", so later launches report
        // "0".
        String installFlag = sp.getString("isInstall", "1");
        SdkManager sdkManager = SdkManager.getInstance();
        // enqueue returns at once, so initChannelSDK and sdkCallback.onSuccess below run before
        // the server answers.
        RetrofitClient.getInstance("https://gateway.example/")
                .create(Apis.class)
                .reportActive(installFlag, DeviceUtil.getVersionName(), sdkManager.getPublicParams())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody body = response.body();
                        Toast toast = Toast.makeText(SDK.getInstance().getApplication(), "", Toast.LENGTH_SHORT);
                        // Retrofit gives a null body for unsuccessful responses; init status then
                        // stays unchanged and the game gets no result.
                        if (body == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // optInt returns 0 for a missing or non-numeric state, so such replies
                            // save nothing and send no result.
                            int state = jsonObject.optInt("state");
                            LogUtil.d( "channelSDK jsonObject:" + jsonObject.toString());
                            if (state == 1) {
                                sp.putString("isInstall", "0");
                                JSONObject data = jsonObject.optJSONObject("data");
                                //获取客服信息
                                String service_qq = data.optString("service_qq");
                                String service_kf = data.optString("service_kf");
                                String service_gzh = data.optString("service_gzh");
                                String service_phone = data.optString("service_phone");
                                String service_time = data.optString("service_time");
                                String service_email = data.optString("service_email");
                                String game_group_name = data.optString("game_group_name");
                                // optString returns "" for missing keys, so absent service fields
                                // are saved as empty strings.
                                SdkManager.saveSdkConfig("service_qq", service_qq);
                                SdkManager.saveSdkConfig("service_kf", service_kf);
                                SdkManager.saveSdkConfig("service_gzh", service_gzh);
                                SdkManager.saveSdkConfig("service_phone", service_phone);
                                SdkManager.saveSdkConfig("service_time", service_time);
                                SdkManager.saveSdkConfig("service_email", service_email);
                                SdkManager.saveSdkConfig("game_group_name", game_group_name);
                                //初始化广告SDK
                                JSONObject advert_info = data.optJSONObject("advert_info");
                                if (advert_info != null) {
                                    // Success is recorded and sent to the game only with the
                                    // advert part; without it init fails below.
                                    setInitStatus(true);
                                    sendInitSuccess();
                                    JSONObject channel_info = advert_info.optJSONObject("channel_info");
                                    String channel_name = channel_info.optString("channel_name");
                                    String ad_appid = channel_info.optString("ad_appid");
                                    String ad_appkey = channel_info.optString("ad_appkey");
                                    String ad_appsecret = channel_info.optString("ad_appsecret");
                                    JSONObject advert_type = advert_info.optJSONObject("advert_type");
                                    String banner = advert_type.optString("banner");
                                    String video = advert_type.optString("video");
                                    String nativeId = advert_type.optString("native");
                                    String insert_screen = advert_type.optString("insert_screen");
                                    SdkManager.saveSdkConfig("channel_name", channel_name);
                                    SdkManager.saveSdkConfig("ad_appid", ad_appid);
                                    SdkManager.saveSdkConfig("ad_appkey", ad_appkey);
                                    SdkManager.saveSdkConfig("ad_appsecret", ad_appsecret);
                                    SdkManager.saveSdkConfig("banner", banner);
                                    SdkManager.saveSdkConfig("video", video);
                                    SdkManager.saveSdkConfig("nativeId", nativeId);
                                    SdkManager.saveSdkConfig("insert_screen", insert_screen);
                                    Log.i("ChannelAd","channel_name="+channel_name);
                                    //初始化广告
                                    if (channel_name.equals("topon")) {
                                        PluginAdvertProxyImpl.getInstance().initChannel(context,advert_info);
                                    }else if(channel_name.equals("vivo")){
                                        PluginAdvertProxyImpl.getInstance().initChannel(context,advert_info);
                                    }
                                } else {//未返回广告配置
                                    // optString gives "" when there is no message, so the toast
                                    // appears only when the server sends text.
                                    String message = jsonObject.optString("message");
                                    if (null != message && !TextUtils.isEmpty(message)) {
                                        toast.setText(message);
                                        toast.show();
                                    }
                                    setInitStatus(false);
                                    // Failure reaches the game through the result listener as code
                                    // 2 with an empty JSON object.
                                    sendResult(2, new JSONObject());
                                }
                            }
                        } catch (IOException | JSONException e) {
                            // Parse or read errors are only printed; no result is sent and the
                            // init flags keep their values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure is only logged; isInitSuccess stays false, so later
                        // logins keep taking the delayed path.
                        LogUtil.d( "channelSDK onResponse,onFailure" + t.toString());
                    }
                });
        PluginProxyImpl.getInstance().initChannelSDK();
        // The game's init callback reports success whatever the activation request later returns.
        sdkCallback.onSuccess();

    }

    //游戏角色信息上传接口
    @Override
    public void role(String type, RoleParam roleParam) {
        // A null type throws NullPointerException, because a switch on a String dereferences it.
        switch (type) {
            case "create":
                LogUtils.w("role ->" + type);
                createRole(roleParam);
                break;
            case "enter":
                LogUtils.w("role ->" + type);
                enterGame(roleParam);
                break;
            // Both spellings go to level reporting, and each level report also uploads red-packet
            // type "1".
            case "levelup":
            case "level":   //升级接口
                LogUtils.w("role ->" + type);
                roleUpLevel(roleParam);
                ShowRedPacketIcon.getInstance().uploadRedPacketType("1");
                break;
            default:
                LogUtils.w("role ->" + type);
                // Unrecognised types are only posted as events; the plugin proxy is not told.
                uploadOtherType(type, roleParam);
                break;
        }
    }
    /**
     * 创建角色信息上报
     */
    public void createRole(RoleParam createRole) {
            // Kept in a static field before reporting, so the last created role stays available to
            // this class.
            mCreateRoleParam = createRole;
            EventController.postSdkEvent("create", mCreateRoleParam);
            PluginProxyImpl.getInstance().createRole(mCreateRoleParam);
    }

    //角色进入游戏上报
    public void enterGame(RoleParam enterRoleParam) {
        mEnterRoleParam = enterRoleParam;
        // The event is posted before the plugin is told, and the same object goes to both.
        EventController.postSdkEvent("enter", mEnterRoleParam);
        PluginProxyImpl.getInstance().enterGame(mEnterRoleParam);
    }

    public void uploadOtherType(String type, RoleParam pubRoleParam) {
        EventController.postSdkEvent(type, pubRoleParam);
    }

    //角色升级接口
    public void roleUpLevel(RoleParam levelRoleParam){
        mLevelRoleParam = levelRoleParam;
        EventController.postSdkEvent("levelup", mLevelRoleParam);
        PluginProxyImpl.getInstance().roleUpLevel(mLevelRoleParam);
    }

    @Override
    public RoleParam getEnterRoleParam() {
        // Null until an "enter" role report has been made in this process.
        return mEnterRoleParam;
    }

    @Override
    public void advertingShow(String advertType, SdkAdCallBack adCallBack) {
        //0 banner 1插屏 2插屏视频 3激励视频 其他原生
        if (advertType.equals("0")) {
            //显示banner广告
            PluginAdvertProxyImpl.getInstance().showBannerAd( adCallBack);
        } else if (advertType.equals("1")) {
            // A null advertType throws NullPointerException at the first equals call above.
            PluginAdvertProxyImpl.getInstance().showInterstitialAd( adCallBack);
        } else if (advertType.equals("2")) {
            PluginAdvertProxyImpl.getInstance().showInterstitialVideoAd( adCallBack);
        } else if (advertType.equals("3")) {
            //显示视频广告
            PluginAdvertProxyImpl.getInstance().showVideoAd( adCallBack);
        } else {
            //显示原生广告
            PluginAdvertProxyImpl.getInstance().showNativeAd( adCallBack);
        }
    }

    /**
     * Same mapping as the overload above, but x and y reach the plugin only for banner,
     * interstitial and native ads; types "2" and "3" ignore them.
     */
    @Override
    public void advertingShow(String advertType, int x, int y, SdkAdCallBack adCallBack) {
        if (advertType.equals("0")) {
            //显示banner广告
            PluginAdvertProxyImpl.getInstance().showBannerAd( x, y, adCallBack);
        } else if (advertType.equals("1")) {
            PluginAdvertProxyImpl.getInstance().showInterstitialAd( x, y, adCallBack);
        } else if (advertType.equals("2")) {
            PluginAdvertProxyImpl.getInstance().showInterstitialVideoAd(adCallBack);
        } else if (advertType.equals("3")) {
            //显示视频广告
            PluginAdvertProxyImpl.getInstance().showVideoAd(adCallBack);
        } else {
            //显示原生广告
            PluginAdvertProxyImpl.getInstance().showNativeAd(x, y, adCallBack);
        }
    }

    //关闭banner广告
    @Override
    public void adCloseBanner() {
        // Only banner ads have a close call here; other ad types are not closed through this
        // class.
        PluginAdvertProxyImpl.getInstance().closeBannerAd();
    }


}
