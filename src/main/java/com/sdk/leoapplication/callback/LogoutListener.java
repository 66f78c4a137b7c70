/*
 * Registered through SDK.setLogoutListener, which only stores it and returns it.
 */
package com.sdk.leoapplication.callback;

public interface LogoutListener {
    void loginByAccount();
}
