/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version works on this device alone, without a host service. Only the
 * members the app calls.
 */
package com.google.android.gms.common.api;

// An API a GoogleApiClient is built with; O is its options type.
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
