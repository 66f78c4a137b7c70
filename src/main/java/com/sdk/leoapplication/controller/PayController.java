/*
 * Sends two kinds of payment request to the partner server and turns each reply into a callback.
 * startPay places an order for the logged-in user, posting product and role fields from PayParam
 * together with the SDK's shared public parameters and caller-supplied finance parameters.
 * deliverProduct posts only the public parameters and caller-supplied delivery parameters to a
 * path built from the SDK config. Both hand a reply whose state is 1 straight to onSuccess, and
 * send other replies and network errors to onFail with a msgPartnerLogin text added.
 */
package com.sdk.leoapplication.controller;

import android.content.Context;
import android.widget.Toast;

import com.gz.lib.utils.LogUtils;
import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.SdkManager;
import com.sdk.leoapplication.callback.SdkCallback;
import com.sdk.leoapplication.model.bean.PayParam;
import com.sdk.leoapplication.model.bean.UserInfo;
import com.sdk.leoapplication.model.remote.net.Http;
import com.sdk.leoapplication.model.remote.net.HttpResponse;
import com.sdk.leoapplication.util.LogUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayController{

    /**
     * Requires the user stored in SDK. With none, the player sees a toast, the failure goes out
     * through SDK.sendResult with code 11 and a msg field, and a_sdkCallback is never called by
     * this method, so a caller waiting on it gets no answer from here.
     */
    public static void startPay(final Context a_context, PayParam a_payParam, Map<String, String> a_financePayParams, final SdkCallback a_sdkCallback) {
        UserInfo userInfo = SDK.getInstance().getUserInfo();
        if(userInfo == null) {
            try {
                Toast.makeText(a_context, "请先登录再进行充值", Toast.LENGTH_SHORT).show();
                JSONObject result = new JSONObject();
                result.put("msg", "请先登录再进行充值");
                SDK.getInstance().sendResult(11, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        LogUtils.w("PayController -> startPay", "product_id:" + a_payParam.getProductId(), ",product_name:" + a_payParam.getProductName(), "product_desc:" + a_payParam.getProductDesc(),
                "money:" + String.valueOf(a_payParam.getPrice()), "params:" + a_financePayParams);
        SdkManager sdk = SdkManager.getInstance();
        // The fixed fields are added first, then the SDK public parameters, then the finance map;
        // is_hd_pay is sent as the fixed string 0 for every order, and price and role level are
        // turned to text with String.valueOf.
        Http.url("https://sdk.api.example/partner/order")
                .param("user_id", userInfo.getUserId())
                .param("product_id", a_payParam.getProductId())
                .param("product_name", a_payParam.getProductName())
                .param("product_desc", a_payParam.getProductDesc())
                .param("money", String.valueOf(a_payParam.getPrice()))
                .param("role_id", a_payParam.getRoleId())
                .param("role_name", a_payParam.getRoleName())
                .param("role_level", String.valueOf(a_payParam.getRoleLevel()))
                .param("cp_bill", a_payParam.getCpBill())
                .param("extension", a_payParam.getExtension())
                .param("server_id", a_payParam.getServerId())
                .param("server_name", a_payParam.getServerName())
                .param("is_hd_pay","0")
                .param(sdk.getPublicParams())
                .param(a_financePayParams)
        .post(new HttpResponse.Listener<JSONObject>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(JSONObject response) {
                // optInt yields 0 when state is missing or not a number, so a reply such as
                // {"message":"x"} takes the failure branch; only a state of 1 counts as success.
                if (response.optInt("state") == 1) {
                    a_sdkCallback.onSuccess(response);
                } else {
                    // optString gives an empty string for a missing message; the failure is
                    // reported either way.
                    String message = response.optString("message");
                    try {
                        // The server reply itself is modified and passed on, so onFail and
                        // sendResult both see its original fields plus msgPartnerLogin, which is
                        // the fixed prefix followed by the message text.
                        response.put("msgPartnerLogin", "【startPay】服务端下单失败：" + message);

                        //通知支付失败
                        a_sdkCallback.onFail(response);
                        SDK.getInstance().sendResult(11, response);
                    } catch (JSONException e) {
                        // If put throws, the catch only prints the trace, so neither onFail nor
                        // sendResult is reached for this reply.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(IOException e) {
                try {
                    // The toast uses the SDK's current activity rather than a_context. With no
                    // reply to reuse, a fresh object is built, and e.toString() carries the
                    // exception class and message into msgPartnerLogin.
                    Toast.makeText(SDK.getInstance().getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                    LogUtil.d("网络异常，请稍后重试");
                    JSONObject result = new JSONObject();
                    result.put("msgPartnerLogin", "【startPay】服务端下单失败：" + e.toString());

                    //通知支付失败
                    a_sdkCallback.onFail(result);
                    SDK.getInstance().sendResult(11, result);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Unlike startPay, this checks no login and adds no product or role fields; everything besides
     * the public parameters comes from a_deliverParams.
     */
    public static void deliverProduct(final Context a_context, Map<String, String> a_deliverParams, final SdkCallback a_sdkCallback) {
        SdkManager sdk = SdkManager.getInstance();
        // The endpoint path ends with the configured partner_id and game_pkg values joined by a
        // slash, both read from the SDK config on each call.
        Http.url("https://sdk.api.example/partner/pay/" + SdkManager.readSdkConfig("partner_id")+"/"+SdkManager.readSdkConfig("game_pkg"))
                .param(sdk.getPublicParams())
                .param(a_deliverParams)
                .post(new HttpResponse.Listener<JSONObject>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // Same success rule as startPay: a missing or non-numeric state reads as 0
                        // and is treated as failure.
                        if (response.optInt("state") == 1) {
                            a_sdkCallback.onSuccess(response);
                        } else {
                            String message = response.optString("message");
                            try {
                                // A delivery failure, with or without a message, goes only to the
                                // callback, not through sendResult as in startPay. A network error
                                // below goes to both.
                                response.put("msgPartnerLogin", "【startPay】服务端发货失败：" + message);
                                //通知支付失败
                                a_sdkCallback.onFail(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(IOException e) {
                        try {
                            Toast.makeText(SDK.getInstance().getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            LogUtil.d("网络异常，请稍后重试");
                            // Mirrors the error path of startPay, including its msgPartnerLogin
                            // text, so the two network failures cannot be told apart by that
                            // field.
                            JSONObject result = new JSONObject();
                            result.put("msgPartnerLogin", "【startPay】服务端下单失败：" + e.toString());

                            //通知支付失败
                            a_sdkCallback.onFail(result);
                            SDK.getInstance().sendResult(11, result);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

}
