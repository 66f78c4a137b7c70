/*
 * Hosts the H5 game in an X5 WebView and connects it to the leo SDK. onCreate sets up TBS, the
 * layout and the SDK. When SDK init succeeds it starts login, and a login-success result (code 3)
 * builds the WebView and loads the game URL. Page JavaScript calls back through the
 * "AndroidCallBack" bridge to pay, report roles and show ads, and ad events are pushed back into
 * the page with evaluateJavascript. Lifecycle, permission, activity-result and back-key events are
 * all forwarded to the SDK singleton.
 */
package com.sdk.agent.xiangyu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gz.lib.GZUtils;
import com.gz.lib.utils.LogUtils;
import com.qicwan.lib.cachewebview.CacheWebviewManager;
import com.qicwan.lib.cachewebview.WebViewCacheInterceptorInst;
import com.sdk.agent.xiangyu.cache.WebResourceRequestAdapter;
import com.sdk.agent.xiangyu.cache.WebResourceResponseAdapter;
import com.sdk.agent.xiangyu.x5.X5WebViewUtils;
import com.sdk.leoapplication.Loading;
import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.callback.LogoutListener;
import com.sdk.leoapplication.callback.SdkAdCallBack;
import com.sdk.leoapplication.callback.SdkCallback;
import com.sdk.leoapplication.callback.SdkResultCallback;
import com.sdk.leoapplication.model.bean.PayParam;
import com.sdk.leoapplication.model.bean.RoleParam;
import com.sdk.leoapplication.tipsOnline.AlarmService;
import com.sdk.leoapplication.util.AgreementUtils;
import com.sdk.leoapplication.util.LogUtil;
import com.sdk.leoapplication.util.SpUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Stays null until a login success runs init(), and is set back to null in onDestroy.
     */
    private WebView mX5Webview;         //mx5WebView
    /**
     * Login image that covers the screen until an https game page finishes loading, and is shown
     * again on account switch.
     */
    private ImageView main_login_page;  // 登录页图片
    /**
     * Created in init(), shown by setWebViewUrl and dismissed in onPageFinished.
     */
    private Loading loading;         // 等待对话框
    private int loginModel = 1;

    //隐藏状态栏和导航栏
    protected void hideBottomUIMenu() {
        // Both branches set immersive-sticky fullscreen with the navigation bar hidden. On P and
        // above, landscape also lets content extend into the display cutout on the short edges.
        // onResume calls this again because the bars can come back while the activity is in the
        // background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            getWindow().setAttributes(layoutParams);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //init启动X5内核
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: TBS settings go first, then the layout, the WebView helpers and the
        // agreement flag, and the SDK is initialized last.
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        // 在调用TBS初始化、创建WebView之前进行如下配置
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // Inflating the layout creates the X5 WebView (tbs_container), so the TBS settings above
        // must already be applied.
        setContentView(R.layout.activity_main);
        main_login_page = findViewById(R.id.login_page);
        //指定日志TAG
        GZUtils.initLog(true, "Game SDK");
        // 初始化缓存WebView
        CacheWebviewManager.getInstance().initCacheWebView(this);
        // 初始化X5WebView
        X5WebViewUtils webViewUtils = new X5WebViewUtils();
        // The agreement flag is written and the alarm service started after this, unconditionally,
        // whereas onResume starts the service only when the privacy policy is agreed.
        webViewUtils.initX5WebView(this);
        // 设置用户同意协议
        SpUtil.init(this).putBoolean("user_agree_agreement_instructions", true);
        //初始化SDK
        initZRSDK(savedInstanceState);
        //启动服务
        AlarmService.startService(this);
    }

    //初始化SDK
    private void initZRSDK(Bundle savedInstanceState) {
        // The result callback is installed before init, so init and login results (codes 1 to 4)
        // already have a receiver.
        initCallBack();
        SDK.getInstance().init(savedInstanceState, this, this, new SdkCallback() {
            @Override
            public void onSuccess() {
                // The logout listener is registered only after a successful init, and login starts
                // at once; its outcome arrives as code 3 or 4 in initCallBack's callback.
                SDK.getInstance().setLogoutListener(getListener());
                SDK.getInstance().login();
            }

            @Override
            public void onFail() {
                LogUtil.d("msginit fail,please check");
            }

            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFail(JSONObject data) {

            }
        });
    }

    //横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    //回调
    public void initCallBack() {
        // Routes numbered SDK results by code: 1 or 2 for init, 3 or 4 for login, 9 for payment
        // success, 11 for failure and 13 for cancel. Any other code does nothing.
        SDK.getInstance().setResultCallback(new SdkResultCallback() {
            @Override
            public void onResult(final int code, final JSONObject data) {
                // The result may arrive off the main thread, so handling is posted to the UI
                // thread because it touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            LogUtil.d("MainActivity###初始化成功");
                            String gameId = data.optString("game_id");
                            String partnerId = data.optString("partner_id");

                        } else if (code == 2) {
                            LogUtil.d("MainActivity###初始化失败");
                        } else if (code == 3) {
                            // Every login success, including one after an account switch,
                            // re-initializes the WebView helpers, runs init() again and loads a
                            // new game URL. paramUrl is appended raw: "a=1&b=2" gives
                            // "...?ct=play&a=1&b=2", and a missing key gives "" so the URL ends in
                            // "&".
                            LogUtils.w("MainActivity", "###登录成功");
                            String userId = data.optString("userId");
                            String account = data.optString("account");
                            String token = data.optString("token");
                            String paramUrl = data.optString("paramUrl");
                            //初始化缓存Webview
                            CacheWebviewManager.getInstance().initCacheWebView(MainActivity.this);
                            //初始化X5Webview
                            X5WebViewUtils webViewUtils = new X5WebViewUtils();
                            webViewUtils.initX5WebView(MainActivity.this);
                            //初始化链接
                            init();
                            // 加载H5游戏链接
                            String url = "https://sdk.api.example/game/?ct=play&" + paramUrl;
                            setWebViewUrl(url);
                        } else if (code == 4) {
                            LogUtil.d("MainActivity###登录失败");
                            // The application context is used so the toast does not depend on this
                            // activity.
                            Toast.makeText(SDK.getInstance().getApplication(), "登录失败", Toast.LENGTH_SHORT).show();
                        } else if (code == 9) {
                            LogUtil.d("MainActivity###支付成功");
                            String amount = data.optString("amount");
                            String cpOrderNo = data.optString("cpOrderNo");
                            String extension = data.optString("extension");
                            String orderNo = data.optString("orderNo");
                            String uid = data.optString("uid");
                            String user_id = data.optString("user_id");
                            String account = data.optString("account");
                            LogUtils.d("data数据:" + data.toString());
                        } else if (code == 11) {
                            LogUtil.d("MainActivity###支付失败");
                        } else if (code == 13) {
                            LogUtil.d("MainActivity###支付取消");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    //初始化webview
    private void init() {
        // The WebView comes from the inflated layout and is made visible only here, after login.
        // The settings, bridge, client and Loading dialog are set up again on every call.
        mX5Webview = findViewById(R.id.tbs_container);
        mX5Webview.setVisibility(View.VISIBLE);
        mX5Webview.getSettings().setJavaScriptEnabled(true);//webView与js交互
        mX5Webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mX5Webview.getSettings().setAllowFileAccess(true);//设置可以访问文件
        mX5Webview.getSettings().setSupportZoom(true);
        mX5Webview.getSettings().setUseWideViewPort(true);
        mX5Webview.getSettings().setSupportMultipleWindows(true);//设置是否开启多窗口功能
        mX5Webview.getSettings().setAppCacheEnabled(true);
        mX5Webview.getSettings().setDomStorageEnabled(true);
        mX5Webview.getSettings().setGeolocationEnabled(true);
        mX5Webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mX5Webview.getSettings().setSavePassword(false);
        mX5Webview.getSettings().setLoadWithOverviewMode(true); //设置加载进来的页面自适应手机屏幕
        mX5Webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mX5Webview.getSettings().setBuiltInZoomControls(false);//设置是否出现缩放工具
        mX5Webview.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        mX5Webview.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // This turns off the WebView's own HTTP cache, so page resources are served through
        // shouldInterceptRequest and the cache interceptor below.
        mX5Webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        mX5Webview.getSettings().setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        mX5Webview.getSettings().setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        mX5Webview.getSettings().setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        // Exposes this activity's @JavascriptInterface methods (callPayment, role, advert) to page
        // script as window.AndroidCallBack. These calls run off the UI thread.
        mX5Webview.addJavascriptInterface(this, "AndroidCallBack");
        //初始化Loading加载
        loading = new Loading(this, R.style.CustomDialog);
        mX5Webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Only an https page hides the login image and closes the dialog. The empty URL
                // loaded on account switch leaves the login image in place.
                if (webView.getUrl().contains("https")) {
                    main_login_page.setVisibility(View.INVISIBLE);
                    if (loading.isShowing()) {
                        loading.dismiss();
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // Both overloads send the request through the shared cache interceptor, with
                // adapters converting between X5 request and response types and the interceptor's
                // own types.
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                return WebResourceResponseAdapter.adapter(WebViewCacheInterceptorInst.getInstance().interceptRequest(WebResourceRequestAdapter.adapter(request)));
            }
        });
        // This plain chrome client is replaced by the console-logging one in setWebViewUrl before
        // any URL is loaded.
        mX5Webview.setWebChromeClient(new WebChromeClient());

    }

    //h5调用sdk支付
    @JavascriptInterface
    public void callPayment(final String productId, // 商品id
                            final String productName, // 商品名称
                            final String productDesc, // 商品描述
                            final String price,  //价格
                            final String roleId, // 游戏角色id
                            final String roleName, // 游戏角色名称
                            final String roleLevel, // 游戏角色等级
                            final String cpBill, // cp的订单号
                            final String extension, // 透传参数
                            final String serverId, // 区号id
                            final String serverName  // 区号名称
    ) {
        // All arguments arrive as strings from page script; only level and price are parsed, and
        // the rest are copied as is.
        LogUtils.w("callPayment", productName);
        final PayParam payParam = new PayParam();
        payParam.setCpBill(cpBill);
        payParam.setProductId(productId);
        payParam.setProductName(productName);
        payParam.setProductDesc(productDesc);
        payParam.setServerId(serverId);
        payParam.setServerName(serverName);
        payParam.setRoleId(roleId);
        payParam.setRoleName(roleName);
        try {
            // "12" becomes 12 and "6.00" becomes 6.0f. A non-numeric value such as "abc" reports
            // code 11 with the parse message and returns before setPayParam or pay runs.
            payParam.setRoleLevel(Integer.valueOf(roleLevel));
            payParam.setPrice(Float.valueOf(price));
        } catch (NumberFormatException e) {
            // 等级或价格不是数字: 通知支付失败
            HashMap<String, String> result = new HashMap<>();
            result.put("msg", "支付参数错误：" + e.getMessage());
            SDK.getInstance().sendResult(11, new JSONObject(result));
            return;
        }
        payParam.setExtension(extension);
        // The parameters are stored on the SDK before pay starts, so later steps can read them
        // back.
        SDK.getInstance().setPayParam(payParam);

        // The bridge call is not on the UI thread, so pay is posted to the SDK's activity.
        SDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                SDK.getInstance().pay(payParam);
            }
        });
    }

    //h5调用角色上报接口
    @JavascriptInterface
    public void role(String cpRoleId,// 角色id
                     String cpRoleName,// 角色名称
                     String cpRoleLevel,// 角色等级
                     String cpServiceId,// 区号id
                     String cpServiceName,// 区号名称
                     String uploadType// 上报类型
    ) {
        LogUtils.w("MainActivity -> role", "cpRoleId:" + cpRoleId, "cpRoleName:" + cpRoleName, "cpRoleLevel:" + cpRoleLevel, "cpServiceId:" + cpServiceId, "cpServiceName:" + cpServiceName, "role上报角色" + ":uploadType:" + uploadType);
        final RoleParam roleParam = new RoleParam();
        roleParam.setRoleId(cpRoleId);
        roleParam.setRoleName(cpRoleName);
        // The level stays a string here, unlike callPayment, which parses it to an int.
        roleParam.setRoleLevel(cpRoleLevel);
        roleParam.setServerId(cpServiceId);
        roleParam.setServerName(cpServiceName);
        SDK.getInstance().setRoleParam(roleParam);
        // uploadType is passed to the SDK unchanged, so its values are whatever the page and SDK
        // agree on.
        SDK.getInstance().role(uploadType, roleParam);
    }

    //h5调用广告接口
    @JavascriptInterface
    public void advert(final String advertType) {
        LogUtils.w("advert:" + advertType);
        // Each ad event is forwarded to the page under its own name, quoted as a JavaScript string
        // literal.
        SDK.getInstance().advertingShow(advertType, new SdkAdCallBack() {
            @Override
            public void adLoadSuccess() {
                LogUtils.w("MainActivity -> advert -> SdkAdCallBack", "adLoadSuccess");
                // The single quotes are part of the argument because advert_callback splices it
                // straight into the script: adShow produces
                // "javascript:window.H5_PX_JQ_WEBVIEW.advert_callback('adShow')".
                advert_callback("'adLoadSuccess'");
            }

            @Override
            public void adLoadFail() {
                LogUtils.w("MainActivity -> advert -> SdkAdCallBack", "adLoadFail");
                advert_callback("'adLoadFail'");
            }

            @Override
            public void adShow() {
                LogUtils.w("MainActivity -> advert -> SdkAdCallBack", "adShow");
                advert_callback("'adShow'");
            }

            @Override
            public void adFail() {
                LogUtils.w("MainActivity -> advert -> SdkAdCallBack", "adFail");
                advert_callback("'adFail'");
            }

            @Override
            public void adClick() {
                LogUtils.w("MainActivity -> advert -> SdkAdCallBack", "adClick");
                advert_callback("'adClick'");
            }

            @Override
            public void adClose() {
                LogUtils.w("MainActivity -> advert -> SdkAdCallBack", "adClose");
                advert_callback("'adClose'");
            }

            @Override
            public void adReWord() {
                LogUtils.w("MainActivity -> advert -> SdkAdCallBack", "adReWord");
                advert_callback("'adReWord'");
            }
        });
    }

    //h5广告回调
    public void advert_callback(final String callback_type) {
        // The script is run on the UI thread because ad callbacks can arrive on any thread.
        // callback_type must already be a valid JavaScript expression.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mX5Webview.evaluateJavascript("javascript:" + "window.H5_PX_JQ_WEBVIEW.advert_callback(" + callback_type + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtil.d("onReceiveValue:advert_callback:" + "onReceiveValue value=" + value);
                    }
                });
            }
        });
    }

    //设置WebView加载的链接
    private void setWebViewUrl(String url) {
        // The dialog stays up until onPageFinished sees an https URL.
        loading.show();
        Log.i("setWebViewUrl", url);
        // Mirrors the page's console output to logcat under its own tag while keeping the default
        // handling.
        mX5Webview.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // 返回H5界面log
                Log.d("浏览器日志", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // 加载链接
        mX5Webview.loadUrl(url);
    }

    /**
     * 获取更换用户监听器
     */
    public LogoutListener getListener() {
        // A new listener is built on each call. On an account switch it starts login again, brings
        // the login image back over the game and loads an empty URL to blank the page. The next
        // code-3 result then loads the game again.
        return new LogoutListener() {

            @Override
            public void loginByAccount() {
                SDK.getInstance().login();
                main_login_page.setVisibility(View.VISIBLE);
                // Assumes init() has already run; mX5Webview is only set after a login success.
                mX5Webview.loadUrl("");
            }

        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDK.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.getInstance().onResume();
        hideBottomUIMenu();
        // The alarm service restarts only when the privacy policy is agreed; onStop stops it under
        // the same check.
        if (AgreementUtils.isAgreePrivacyPolicy(this)) {
            AlarmService.startService(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (AgreementUtils.isAgreePrivacyPolicy(this)) {
            // The service is stopped with the application context, the same context whose
            // agreement state is checked.
            AlarmService.stopService(SDK.getInstance().getApplication());
        }
        SDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDK.getInstance().onDestroy();

        if (mX5Webview != null) {
            // Child views are removed before destroy. A Throwable from destroy is ignored so that
            // the field is still cleared.
            mX5Webview.removeAllViews();
            try {
                mX5Webview.destroy();
            } catch (Throwable e) {

            }
            mX5Webview = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes the activity by default; the SDK decides
        // what happens.
        SDK.getInstance().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed and sent to the SDK. Auto-repeats while the key is
        // held go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            SDK.getInstance().onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
