/*
 * Stand-in for the Facebook SDK class of the same name. The sign-in services are not rebuilt
 * here, so this plain version logs in on this device from the Java system properties
 * stubs.facebook.id, stubs.facebook.name, stubs.facebook.email and stubs.facebook.photo
 * (no stubs.facebook.id: the user cancelled). Only the members the app calls.
 */
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String name;
    private final Uri pictureUri;

    public Profile(String id, String firstName, String lastName, String name, Uri pictureUri) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    // the stubs.facebook.photo address, whatever the size asked
    public Uri getProfilePictureUri(int width, int height) {
        return pictureUri;
    }
}
