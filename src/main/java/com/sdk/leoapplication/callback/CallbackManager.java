/*
 * Holds one static, mutable result callback that any code may read or replace.
 */
package com.sdk.leoapplication.callback;

public class CallbackManager {
    public static SdkResultCallback mResultCallback;
}
