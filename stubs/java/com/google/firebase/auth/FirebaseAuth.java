/*
 * Stand-in for the Firebase Auth class of the same name. The sign-in services are not rebuilt
 * here, so this plain version turns the Google account of the Play services stand-in (Java system
 * properties stubs.google.name, stubs.google.email, stubs.google.id, stubs.google.photo) into the
 * current user at once, on this device. Only the members the app calls.
 */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // Always succeeds: the user is the Google account the properties name.
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email = System.getProperty("stubs.google.email", "");
        String photo = System.getProperty("stubs.google.photo", "");
        currentUser = new FirebaseUser(
                System.getProperty("stubs.google.id", email),
                System.getProperty("stubs.google.name", ""),
                email,
                photo.isEmpty() ? null : Uri.parse(photo));
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        currentUser = null;
    }
}
