/*
 * Stand-in for the device's advertising-id service (not served by any registry): the id is the
 * device's Settings.Secure.ANDROID_ID when that is set; without it the service is unsupported.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
