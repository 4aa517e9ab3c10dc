/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version works on this device alone, without a host service. Only the
 * members the app calls.
 */
package com.google.android.gms.common;

// Only a parameter type here: the stand-in client never fails to connect.
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
