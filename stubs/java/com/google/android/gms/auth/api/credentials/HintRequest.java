/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version answers at once, on this device, with no Google account service:
 * a sign-in gives the account named by the Java system properties stubs.google.name,
 * stubs.google.email, stubs.google.id and stubs.google.photo (no stubs.google.email: the user
 * cancelled). Only the members the app calls.
 */
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {

    private final boolean phoneNumberIdentifierSupported;

    private HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public static final class Builder {

        private boolean phoneNumberIdentifierSupported;

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phoneNumberIdentifierSupported = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(phoneNumberIdentifierSupported);
        }
    }
}
