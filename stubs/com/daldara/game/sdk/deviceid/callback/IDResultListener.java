/*
 * Stand-in for the channel SDK's device-id callback (not served by any registry).
 */
package com.daldara.game.sdk.deviceid.callback;

public interface IDResultListener {
    void onSuccess();

    void onFailure();
}
