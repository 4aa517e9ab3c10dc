/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version answers at once, on this device, with no Google account service:
 * a sign-in gives the account named by the Java system properties stubs.google.name,
 * stubs.google.email, stubs.google.id and stubs.google.photo (no stubs.google.email: the user
 * cancelled). Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    // status code of a sign-in the user cancelled
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    // The account comes from the system properties, whatever the Intent holds.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = System.getProperty("stubs.google.email", "");
        if (email.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String id = System.getProperty("stubs.google.id", email);
        lastSignedInAccount = new GoogleSignInAccount(id, "stubs-google-id-token:" + id);
        return Tasks.forResult(lastSignedInAccount);
    }
}
