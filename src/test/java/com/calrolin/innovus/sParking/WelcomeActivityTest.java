/*
 * Builds WelcomeActivity under Robolectric and checks where each of its three text actions leads,
 * and that the login action is hidden when the session is logged in. The tap helper builds a new
 * activity for every click, so the clicks do not affect one another.
 */
package com.calrolin.innovus.sParking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import data_object.SParkingModel;

/** The entry screen: its three actions lead where the code sends them. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Each click must also finish the welcome screen; the intent returned is the one the click
     * started, read from Robolectric's shadow.
     */
    private Intent tap(int id) {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(id).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void actionsOpenLoginDestinationAndHome() {
        assertEquals(AccountActivity.class.getName(), tap(R.id.tv_login).getComponent().getClassName());
        assertEquals(LocationActivity.class.getName(), tap(R.id.tv_destination).getComponent().getClassName());

        // Set to 0 first, so that reading 1 afterwards shows the skip click set it rather than an
        // earlier test.
        SParkingModel.getInstance().tabselected = 0;
        assertEquals(DashBoardActivity.class.getName(), tap(R.id.tv_skip).getComponent().getClassName());
        assertEquals(1, SParkingModel.getInstance().tabselected);
    }

    @Test
    public void loginIsHiddenWhileLoggedIn() {
        // The login flag is set before the activity is built, so the activity's setup already sees
        // it.
        new utilities.constants.SessionManager(org.robolectric.RuntimeEnvironment.getApplication()).setLogin(true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_login).getVisibility());
    }
}
