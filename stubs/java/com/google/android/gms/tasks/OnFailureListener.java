/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version completes every task at once, on the calling thread, with the
 * stand-in result. Only the members the app calls.
 */
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnFailureListener {

    void onFailure(@NonNull Exception e);
}
