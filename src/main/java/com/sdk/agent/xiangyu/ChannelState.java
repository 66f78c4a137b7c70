/*
 * Lifecycle states a channel moves through, from initialization to being logged in.
 */
package com.sdk.agent.xiangyu;

public enum ChannelState {
    STATE_DEFAULT,        // 初始化默认状态
    STATE_INIT_FAIL,      // 渠道初始化失败
    STATE_INIT_SUCCESS,   // 渠道初始化成功
    STATE_BE_LOGGING_IN,  // 正在登录中
    STATE_ALREADY_LOGGED_IN, // 已经登录
}
