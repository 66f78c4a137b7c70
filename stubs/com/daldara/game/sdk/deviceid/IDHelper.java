/*
 * Stand-in for the channel SDK's device-id holder (not served by any registry): keeps the OAID.
 */
package com.daldara.game.sdk.deviceid;

public class IDHelper {
    private static final IDHelper ID_INFO = new IDHelper();
    private String oaid;

    public static IDHelper getIdInfo() {
        return ID_INFO;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }
}
