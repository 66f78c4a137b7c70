/*
 * Posts a sorted map of tracking parameters to the track endpoint through EventController; PayTest
 * tells these posts apart by their event parameter.
 */
package com.sdk.leoapplication.util.uploadevent;

import com.sdk.leoapplication.controller.EventController;

import java.util.TreeMap;

/**
 * 事件上报: login and pay events of the player.
 */
public class UploadEvent {
    public static void trackEventForParam(TreeMap<String, String> params) {
        EventController.postEvent("https://sdk.api.example/sdk/track", params);
    }
}
