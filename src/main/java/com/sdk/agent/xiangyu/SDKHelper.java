/*
 * Singleton that links the channel SDK (SdkManager) with the leo SDK's server for login and
 * payment. verifyChannelLoginInfo exchanges channel login parameters for a server user, fills the
 * shared UserInfo and keeps the openid in mOpenId. requestOrderId adds that openid to the order
 * request, writes the server order ID into the PayParam and calls callChannelPay. callChannelPay
 * runs the channel payment and maps its result codes to SDK results 9 or 11. Successful logins and
 * payments are also reported as tracking events.
 */
package com.sdk.agent.xiangyu;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.gz.lib.utils.LogUtils;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.PayData;
import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.callback.SdkCallback;
import com.sdk.leoapplication.controller.PayController;
import com.sdk.leoapplication.controller.SdkController;
import com.sdk.leoapplication.model.bean.PayParam;
import com.sdk.leoapplication.model.bean.UserInfo;
import com.sdk.leoapplication.util.uploadevent.UploadEvent;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK工作类
 */
public class SDKHelper {

    /**
     * Set only by a successful login verification and sent as sdk_open_id by requestOrderId; it is
     * still null if no login has succeeded.
     */
    private String mOpenId;
    private SDKHelper() {

    }

    public static SDKHelper getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonInstance {
        private static final SDKHelper INSTANCE = new SDKHelper();
    }

    /**
     * Only the JSONObject success overload acts. It marks the SDK logged in, copies token and
     * user_id into the SDK's existing UserInfo and fires sendLoginSuccess. The no-argument
     * callbacks are empty, and a failure is only logged.
     */
    public void verifyChannelLoginInfo(SortedMap<String, String> params) {

        Log.e("verifyChannelLoginInfo", params.toString());
        /**
         * 处理渠道登录信息
         */
        SdkController.partnerLogin(params, new SdkCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                LogUtils.w("loginVerifyToken success", data.optString("user_id"));

                SDK.getInstance().setIsLogin(true);
                mOpenId = data.optString("openid");
                String userId = data.optString("user_id"); // 新SDK用户ID
                String token = data.optString("token");
                final UserInfo userInfo = SDK.getInstance().getUserInfo();
                userInfo.setToken(token);
                userInfo.setUserId(userId);
                SDK.getInstance().setUserInfo(userInfo);
                // Login success is sent before the tracking event, and uploadToEvent reads the
                // userId that was just stored.
                SDK.getInstance().sendLoginSuccess();

                uploadToEvent("xiangyu_data_login", null);
            }

            @Override
            public void onFail(JSONObject data) {
                LogUtils.e("loginVerifyToken Fail", data.optString("msgPartnerLogin"));
            }
        });
    }

    /**
     * 向服务器获取订单号等信息
     * payParam 渠道服计费点标识
     */
    public void requestOrderId(final Activity activity, final PayParam payParam, TreeMap<String, String> map) {

        // Changes the caller's map in place, adding the openid saved at login.
        map.put("sdk_open_id", mOpenId);

        LogUtils.w("douyin sdk", "requestOrderId -> 额外参数:", map);

        PayController.startPay(activity, payParam, map, new SdkCallback() {
            @Override
            public void onSuccess() { //成功
            }

            @Override
            public void onFail() { //失败
            }

            @Override
            public void onSuccess(JSONObject data) {

                Log.w("下单成功返回", data.toString());

                // Order fields sit under a nested "data" object. Only orderId and extension are
                // written back into payParam before the channel payment starts.
                JSONObject info = data.optJSONObject("data");
                String extension = info.optString("extension");
                String orderId = info.optString("orderId");
                String callbackUrl = info.optString("callbackUrl");
                String product_desc = info.optString("product_desc");
                String product_name = info.optString("product_name");
                String product_amount = info.optString("product_amount");
                String sdk_param = info.optString("sdk_param");
                payParam.setOrderID(orderId);
                payParam.setExtension(extension);

                // Payment goes ahead only on a successful order response; on a failed response
                // nothing is reported back to the SDK.
                callChannelPay(activity, payParam, sdk_param);
            }

            @Override
            public void onFail(JSONObject data) {
                String msgPartnerLogin = data.optString("msgPartnerLogin");
            }

        });
    }

    /**
     * 调用渠道支付
     */
    private void callChannelPay(final Activity activity, final PayParam payParam, String sdkParam) {

        PayData payData = new PayData();
        // Price is in yuan as a float: a 6.00 yuan item is passed as 6.
        payData.setMoney(payParam.getPrice()); //【必须】(float)这里是以"元"为单位的,注意如果人民币总金额是6.00元，则应传入6
        payData.setProductName(payParam.getProductName()); //【必须】
        payData.setProductDec(payParam.getProductDesc());  //【必须】
        payData.setProductId(payParam.getProductId());     //【必须】
        payData.setProductCount(1);                        //【必须】商品数量
        payData.setCurrencyName("仙玉");                    //【必须】货币名称，如美元
        payData.setExchangeRate(10);     //【必须】(int)货币金额转为人民币的兑换比例
        // The server order ID travels with the channel payment as extra info.
        payData.setExtInfo(payParam.getOrderID());         //【必须】
        // Removes every "xy" substring from the server ID, so "xy101" becomes "101".
        payData.setServerId(payParam.getServerId().replace("xy",""));         //【选填】区服
        payData.setServerName(payParam.getServerName());         //【选填】区服
        payData.setRoleId(payParam.getRoleId());           //【必须】
        payData.setRoleName(payParam.getRoleName());       //【必须】
        payData.setRoleLevel(payParam.getRoleLevel()+""); //【必须】
        payData.setBalance(0);                            //【必须】(float) 用户余额(最接近当前时间)。
        payData.setRoleVip(payParam.getVip());                //【必须】VIP 或其它分级
        payData.setPartyName(payParam.getParty());     //【必须】(string)用户加入的帮会或其它组织

        try {
            // The channel result code decides the outcome: 221 is cancel, 222 is failure and 223
            // is success. Cancel and failure are both reported as SDK code 11, and any other code
            // is ignored.
            SdkManager.defaultSDK().pay(activity, payData, (code, msg) -> {
                switch (code) {
                    case 221:// 取消
                        Toast.makeText(activity, "取消支付", Toast.LENGTH_LONG).show();
                        try {
                            JSONObject params = new JSONObject();
                            params.put("msg", "取消支付");
                            SDK.getInstance().sendResult(11, params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 222:// 失败
                        try {
                            JSONObject params = new JSONObject();
                            params.put("msg", "支付失败");
                            SDK.getInstance().sendResult(11, params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 223:// 成功

                        // The price is sent as a float string, so 6.0f becomes "6.0".
                        uploadToEvent("xiangyu_data_pay", String.valueOf(payParam.getPrice()));

                        Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
                        try {
                            JSONObject params = new JSONObject();
                            params.put("msg", "支付成功");
                            params.put("cpOrderId", payParam.getCpBill());
                            params.put("productDesc", payParam.getProductDesc());
                            params.put("productName", payParam.getProductName());
                            params.put("price", payParam.getPrice());
                            params.put("orderId", payParam.getOrderID());
                            // The success result (code 9) carries the CP bill, product details,
                            // price and the server order ID set in requestOrderId.
                            SDK.getInstance().sendResult(9, params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SDK.getInstance().sendPaySuccess(payParam);
                        break;
                    default:
                        break;
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            // If the channel SDK rejects the call here, the exception is only printed and no
            // result is sent to the SDK.
            e.printStackTrace();
        }
    }

    private void uploadToEvent(String eventKey, String amount) {
        final UserInfo userInfo = SDK.getInstance().getUserInfo();
        // Without user info no event is sent, and the caller is not told.
        if (userInfo == null) {
            return;
        }

        // 上报事件
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", userInfo.getUserId());
        params.put("event", eventKey);
        // Only the pay event carries a price; the login event sends userId and event name only.
        if ("xiangyu_data_pay".equals(eventKey)) {
            params.put("price", amount);
        }
        UploadEvent.trackEventForParam(params);
    }
}
