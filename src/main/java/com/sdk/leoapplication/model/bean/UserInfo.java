/*
 * Id and token of the logged-in player. SDK creates an empty one on login and URL-encodes both
 * into the game's query string.
 */
package com.sdk.leoapplication.model.bean;

public class UserInfo {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
