/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version answers at once, on this device, with no Google account service:
 * a sign-in gives the account named by the Java system properties stubs.google.name,
 * stubs.google.email, stubs.google.id and stubs.google.photo (no stubs.google.email: the user
 * cancelled). Only the members the app calls.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

// The stand-in hint picker never returns one; Parcelable because the app reads it with
// Intent.getParcelableExtra(EXTRA_KEY).
public final class Credential implements Parcelable {

    public static final String EXTRA_KEY = "com.google.android.gms.credentials.Credential";

    private final String id;

    public Credential(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Parcelable.Creator<Credential> CREATOR = new Parcelable.Creator<Credential>() {
        @Override
        public Credential createFromParcel(Parcel in) {
            return new Credential(in.readString());
        }

        @Override
        public Credential[] newArray(int size) {
            return new Credential[size];
        }
    };
}
