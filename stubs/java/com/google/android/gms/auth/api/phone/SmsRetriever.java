/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version answers at once, on this device, with no Google account service:
 * a sign-in gives the account named by the Java system properties stubs.google.name,
 * stubs.google.email, stubs.google.id and stubs.google.photo (no stubs.google.email: the user
 * cancelled). Only the members the app calls.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

// No SMS is retrieved here: startSmsRetriever succeeds at once and nothing is broadcast, so the
// user types the code (a test may broadcast SMS_RETRIEVED_ACTION itself).
public final class SmsRetriever {

    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }
}
