/*
 * Stand-in for the Facebook SDK class of the same name. The sign-in services are not rebuilt
 * here, so this plain version logs in on this device from the Java system properties
 * stubs.facebook.id, stubs.facebook.name, stubs.facebook.email and stubs.facebook.photo
 * (no stubs.facebook.id: the user cancelled). Only the members the app calls.
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    // stand-in tokens do not expire
    public boolean isExpired() {
        return false;
    }
}
