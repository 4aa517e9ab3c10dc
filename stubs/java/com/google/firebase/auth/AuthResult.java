/*
 * Stand-in for the Firebase Auth class of the same name. The sign-in services are not rebuilt
 * here, so this plain version turns the Google account of the Play services stand-in (Java system
 * properties stubs.google.name, stubs.google.email, stubs.google.id, stubs.google.photo) into the
 * current user at once, on this device. Only the members the app calls.
 */
package com.google.firebase.auth;

// Only a type argument here: the app reads the user from FirebaseAuth.getCurrentUser().
public class AuthResult {

    AuthResult() {
    }
}
