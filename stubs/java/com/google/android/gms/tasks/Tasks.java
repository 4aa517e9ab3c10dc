/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version completes every task at once, on the calling thread, with the
 * stand-in result. Only the members the app calls.
 */
package com.google.android.gms.tasks;

// Used by the other stand-ins to make finished tasks; the app itself does not call it.
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
