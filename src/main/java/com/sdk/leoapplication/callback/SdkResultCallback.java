/*
 * Single channel through which the SDK reports numbered result codes to the game.
 */
package com.sdk.leoapplication.callback;

import org.json.JSONObject;

/**
 * 返回结果给游戏: 1 初始化成功, 2 初始化失败, 3 登录成功, 4 登录失败, 9 支付成功, 11 支付失败, 13 支付取消
 */
public interface SdkResultCallback {
    void onResult(int code, JSONObject data);
}
