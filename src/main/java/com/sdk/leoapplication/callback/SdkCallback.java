/*
 * Result callback with plain and JSON variants; server replies arrive through the JSON ones.
 */
package com.sdk.leoapplication.callback;

import org.json.JSONObject;

public interface SdkCallback {
    void onSuccess();

    void onFail();

    void onSuccess(JSONObject data);

    void onFail(JSONObject data);
}
