/*
 * Posts the public params plus the channel's login params to a URL built from partner_id and
 * game_pkg, then routes the reply. State 1 passes the data object to the callback. Any other
 * state, or a network error, goes through fail, which tells both the callback and the game.
 */
package com.sdk.leoapplication.controller;

import android.widget.Toast;

import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.SdkManager;
import com.sdk.leoapplication.callback.SdkCallback;
import com.sdk.leoapplication.model.remote.net.Http;
import com.sdk.leoapplication.model.remote.net.HttpResponse;
import com.sdk.leoapplication.util.LogUtil;

import java.io.IOException;
import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has the partner server verify a channel login; a refusal reaches the game as result code 4.
 */
public class SdkController {

    public static void partnerLogin(SortedMap<String, String> params, final SdkCallback sdkCallback) {
        // With partner_id P and game_pkg G the path is /partner/login/P/G. String concatenation
        // turns a missing key into the text "null" in the path.
        Http.url("https://sdk.api.example/partner/login/" + SdkManager.readSdkConfig("partner_id") + "/" + SdkManager.readSdkConfig("game_pkg"))
                .param(SdkManager.getInstance().getPublicParams())
                .param(params)
                .post(new HttpResponse.Listener<JSONObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // optInt gives 0 for a missing or non-numeric state, so such replies count
                        // as failures.
                        if (response.optInt("state") == 1) {
                            // optJSONObject gives null when data is absent or not an object, so
                            // the callback may receive null.
                            sdkCallback.onSuccess(response.optJSONObject("data"));
                            return;
                        }
                        fail(sdkCallback, response, response.optString("message"));
                    }

                    @Override
                    public void onError(IOException e) {
                        // Shown from the main-thread callback that Http.post uses.
                        Toast.makeText(SDK.getInstance().getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        LogUtil.d("网络异常，请稍后重试");
                        // A fresh object stands in for the reply, because no server reply exists.
                        fail(sdkCallback, new JSONObject(), e.toString());
                    }
                });
    }

    /**
     * Adds msgPartnerLogin to result itself, so the callback and the game receive the same object
     * carrying that message, under the key SDK also logs on a failed delivery.
     */
    private static void fail(SdkCallback sdkCallback, JSONObject result, String reason) {
        try {
            result.put("msgPartnerLogin", "【partnerLogin】服务端登录验证失败：" + reason);
            //通知登录失败
            sdkCallback.onFail(result);
            SDK.getInstance().sendResult(4, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
