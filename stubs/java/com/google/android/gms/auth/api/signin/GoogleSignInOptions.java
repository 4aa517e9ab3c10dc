/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version answers at once, on this device, with no Google account service:
 * a sign-in gives the account named by the Java system properties stubs.google.name,
 * stubs.google.email, stubs.google.id and stubs.google.photo (no stubs.google.email: the user
 * cancelled). Only the members the app calls.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(
            Arrays.asList(new Scope("profile")), null);

    private final List<Scope> scopes;
    private final String serverClientId;

    private GoogleSignInOptions(List<Scope> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public Scope[] getScopeArray() {
        return scopes.toArray(new Scope[0]);
    }

    public static final class Builder {

        private final List<Scope> scopes;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
            serverClientId = options.serverClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            scopes.add(new Scope("openid"));
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, serverClientId);
        }
    }
}
