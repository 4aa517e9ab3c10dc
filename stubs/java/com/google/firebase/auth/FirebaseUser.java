/*
 * Stand-in for the Firebase Auth class of the same name. The sign-in services are not rebuilt
 * here, so this plain version turns the Google account of the Play services stand-in (Java system
 * properties stubs.google.name, stubs.google.email, stubs.google.id, stubs.google.photo) into the
 * current user at once, on this device. Only the members the app calls.
 */
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    FirebaseUser(String uid, String displayName, String email, Uri photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    // null when the account has no photo
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
