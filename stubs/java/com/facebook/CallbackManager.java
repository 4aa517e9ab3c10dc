/*
 * Stand-in for the Facebook SDK class of the same name. The sign-in services are not rebuilt
 * here, so this plain version logs in on this device from the Java system properties
 * stubs.facebook.id, stubs.facebook.name, stubs.facebook.email and stubs.facebook.photo
 * (no stubs.facebook.id: the user cancelled). Only the members the app calls.
 */
package com.facebook;

import android.content.Intent;

// The stand-in LoginManager answers its callback directly, so no activity result is ever
// meant for this manager: onActivityResult always returns false.
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
