/*
 * Stand-in for the Google Play services class of the same name. The Play services app is absent
 * here, so this plain version works on this device alone, without a host service. Only the
 * members the app calls.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.common.api.Scope;

// A plain view for <com.google.android.gms.common.SignInButton> in layouts; clicks go to the
// listener the app sets.
public class SignInButton extends FrameLayout {

    public static final int SIZE_STANDARD = 0;

    private int size = SIZE_STANDARD;
    private Scope[] scopes = new Scope[0];

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSize(int buttonSize) {
        size = buttonSize;
    }

    public void setScopes(Scope[] scopeArray) {
        scopes = scopeArray;
    }
}
