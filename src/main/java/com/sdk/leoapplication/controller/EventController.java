/*
 * Builds a form from role fields, adds user_id and the public params, and posts it asynchronously.
 * The reply is only logged, so callers never learn whether a report arrived. postSdkEvent is the
 * role-specific entry, while postEvent accepts any URL and map.
 */
package com.sdk.leoapplication.controller;

import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.SdkManager;
import com.sdk.leoapplication.model.bean.RoleParam;
import com.sdk.leoapplication.model.bean.UserInfo;
import com.sdk.leoapplication.model.remote.net.Http;
import com.sdk.leoapplication.model.remote.net.HttpResponse;
import com.sdk.leoapplication.util.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Posts the game's events to the SDK server with the user id and the public params, logging the
 * server's answer.
 */
public class EventController {

    /**
     * 角色事件上报: create, enter, levelup or the game's own type.
     */
    public static void postSdkEvent(String type, RoleParam roleParam) {
        // roleParam must be non-null. Null fields become empty form values in Http.param, so a
        // partly filled RoleParam still posts.
        Map<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("role_id", roleParam.getRoleId());
        params.put("role_name", roleParam.getRoleName());
        params.put("role_level", roleParam.getRoleLevel());
        params.put("server_id", roleParam.getServerId());
        params.put("server_name", roleParam.getServerName());
        // Http's interceptor may replace this host with the configured sdk_host, keeping the
        // /sdk/event path.
        postEvent("https://sdk.api.example/sdk/event", params);
    }

    public static void postEvent(final String url, Map<String, String> params) {
        // Read at call time, so a report made before login sends an empty user_id instead of
        // failing.
        UserInfo userInfo = SDK.getInstance().getUserInfo();
        // FormBody appends fields, so a key present in more than one source is sent more than
        // once: user_id first, then the caller's map, then the public params.
        Http.url(url)
                .param("user_id", userInfo == null ? "" : userInfo.getUserId())
                .param(params)
                .param(SdkManager.getInstance().getPublicParams())
                .post(new HttpResponse.Listener<JSONObject>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // Runs on the main thread, as Http.post guarantees; nothing is done with
                        // the reply beyond logging it.
                        LogUtil.d(url + " -> " + response);
                    }

                    @Override
                    public void onError(IOException e) {
                        LogUtil.d(url + " -> " + e);
                    }
                });
    }
}
