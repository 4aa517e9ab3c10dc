/*
 * Stand-in for the Facebook SDK class of the same name. The sign-in services are not rebuilt
 * here, so this plain version logs in on this device from the Java system properties
 * stubs.facebook.id, stubs.facebook.name, stubs.facebook.email and stubs.facebook.photo
 * (no stubs.facebook.id: the user cancelled). Only the members the app calls.
 */
package com.facebook.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

// A log-in answers the callback last registered, later on the main thread (as after the real
// login screen), without an activity result.
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String id = System.getProperty("stubs.facebook.id", "");
        final String name = System.getProperty("stubs.facebook.name", "");
        final String photo = System.getProperty("stubs.facebook.photo", "");
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (id.isEmpty()) {
                    if (target != null) {
                        target.onCancel();
                    }
                    return;
                }
                int space = name.indexOf(' ');
                String firstName = space < 0 ? name : name.substring(0, space);
                String lastName = space < 0 ? "" : name.substring(space + 1);
                AccessToken.setCurrentAccessToken(new AccessToken("stubs-facebook-token:" + id, id));
                Profile.setCurrentProfile(new Profile(id, firstName, lastName, name, Uri.parse(photo)));
                if (target != null) {
                    target.onSuccess(new LoginResult());
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
