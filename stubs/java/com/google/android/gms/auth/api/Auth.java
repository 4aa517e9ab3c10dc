/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version answers at once, on this device, with no Google account service:
 * a sign-in gives the account named by the Java system properties stubs.google.name,
 * stubs.google.email, stubs.google.id and stubs.google.photo (no stubs.google.email: the user
 * cancelled). Only the members the app calls.
 */
package com.google.android.gms.auth.api;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final Api<Void> CREDENTIALS_API = new Api<>("Auth.CREDENTIALS_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
        }
    };

    // The hint picker is an Intent no app handles: started with startIntentSenderForResult it
    // never answers, so the user types the phone number.
    public static final CredentialsApi CredentialsApi = new CredentialsApi() {
        @Override
        public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
            return PendingIntent.getActivity(client.getContext(), 0,
                    new Intent("stubs.google.action.HINT_PICKER"), 0);
        }
    };

    private Auth() {
    }
}
