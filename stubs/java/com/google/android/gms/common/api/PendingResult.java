/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version works on this device alone, without a host service. Only the
 * members the app calls.
 */
package com.google.android.gms.common.api;

// Already finished: the callback gets the result at once.
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
