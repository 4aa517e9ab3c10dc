/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version answers at once, on this device, with no Google account service:
 * a sign-in gives the account named by the Java system properties stubs.google.name,
 * stubs.google.email, stubs.google.id and stubs.google.photo (no stubs.google.email: the user
 * cancelled). Only the members the app calls.
 */
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface CredentialsApi {

    PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request);
}
