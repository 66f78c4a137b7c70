/*
 * Stand-in for the channel's sign-in and billing SDK (not served by any registry): only the members
 * this app calls; no real account or payment is involved.
 */
package com.daldara.game.sdk;

public class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException() {
        super("SDKCallBackListener is null");
    }
}
