/*
 * Singleton that posts the given red-packet type to the server through EventController, as a map
 * with the one key "type".
 */
package com.sdk.leoapplication.util;

import com.sdk.leoapplication.controller.EventController;

import java.util.Collections;

/**
 * 红包上报
 */
public class ShowRedPacketIcon {
    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static final ShowRedPacketIcon INSTANCE = new ShowRedPacketIcon();

    public static ShowRedPacketIcon getInstance() {
        return INSTANCE;
    }

    public void uploadRedPacketType(String type) {
        EventController.postEvent("https://sdk.api.example/sdk/red_packet", Collections.singletonMap("type", type));
    }
}
