/*
 * Checks the profile flows against the server: picking a gallery photo as the profile picture, and
 * editing the name, e-mail and password. Each test signs up a new phone number through
 * Backend.signUp and opens the account tab (tab 4) or the edit screen. Results are checked in
 * three places: the toast text from takeMessage, the values stored in SharedStorage, and the
 * server's own record through serverUser or GetLoginUser. The validation test runs its checks in
 * the order the edit screen applies them, then covers offline saving and a password that was
 * changed elsewhere.
 */
package com.calrolin.innovus.sParking;

import static com.calrolin.innovus.sParking.AccountTest.dialogWith;
import static com.calrolin.innovus.sParking.AccountTest.error;
import static com.calrolin.innovus.sParking.AccountTest.next;
import static com.calrolin.innovus.sParking.AccountTest.openTab;
import static com.calrolin.innovus.sParking.AccountTest.takeMessage;
import static com.calrolin.innovus.sParking.WalletTest.serverUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import data_object.SParkingModel;
import shared_pref.SharedStorage;

/** The profile: photo upload from the gallery, name, e-mail and password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The application context gives access to SharedStorage, string resources and the
     * ConnectivityManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The model is a singleton, so its advanced-booking list is cleared to stop an earlier
        // test's bookings from reaching the account tab.
        Backend.server();
        SParkingModel.getInstance().advancedBookingStatusBeanArrayList.clear();
    }

    /** Account tab → photo → gallery, which hands back a new picture. */
    private void pickFromGallery(DashBoardActivity dash) throws Exception {
        // The gallery URI is prepared first, because it is handed back as the picker's result.
        Uri photo = SignUpTest.galleryPhoto("tacct.gallery");
        // The steps must run in order: the camera icon opens a dialog, its gallery entry starts an
        // ACTION_PICK for a result, and receiveResult then delivers the photo to the dashboard.
        dash.findViewById(R.id.iv_camera).performClick();
        dialogWith(R.id.gallery_txt).findViewById(R.id.gallery_txt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(dash).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(photo));
    }

    @Test
    public void aGalleryPhotoBecomesTheProfilePicture() throws Exception {
        Backend.signUp(app, "9400000030", "Pooja", "KA94AC0030", "2");
        DashBoardActivity dash = openTab(4);
        pickFromGallery(dash);

        assertEquals("Profile picture updated", takeMessage());
        String url = SharedStorage.getValue(app, "image_path");
        // The stored image_path must be a URL under the server's /uploads/user- path, must equal
        // the profile_pic the server keeps for that user, and must serve a non-empty file.
        assertTrue(url, url.startsWith(Backend.server().url() + "/uploads/user-"));
        assertEquals(url, serverUser("9400000030").getString("profile_pic"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void aPhotoUploadAnsweredWithAnHttpErrorIsToldAsAFailure() throws Exception {
        Backend.signUp(app, "9400000033", "Uma", "KA94AC0033", "2");
        DashBoardActivity dash = openTab(4);
        // The test waits until the tab shows a booking count of "0" (the booking list was cleared
        // in setUp), so the tab has finished loading before the upload is made to fail.
        Backend.await(() -> "0".equals(((TextView) dash.findViewById(R.id.tv_booking_count)).getText().toString()));
        // The next upload is answered with HTTP 503; the app must report something_wrong and leave
        // image_path as "".
        Backend.server().failNextUpload(HttpURLConnection.HTTP_UNAVAILABLE);
        pickFromGallery(dash);
        assertEquals(app.getString(R.string.something_wrong), takeMessage());
        assertEquals("", SharedStorage.getValue(app, "image_path"));
    }

    @Test
    public void nameEmailAndPasswordAreEditedAndShown() throws Exception {
        Backend.signUp(app, "9400000031", "Ravi", "KA94AC0031", "2");
        DashBoardActivity dash = openTab(4);
        // Tapping the name's edit icon starts the edit screen but leaves the dashboard open.
        dash.findViewById(R.id.iv_editName).performClick();
        assertFalse(dash.isFinishing());
        EditProfileDetailsActivity edit = Robolectric.buildActivity(EditProfileDetailsActivity.class,
                next(dash, EditProfileDetailsActivity.class)).setup().get();
        EditText name = edit.findViewById(R.id.et_edit_name);
        assertEquals("Ravi", name.getText().toString());
        // The password title reads "add password" before a password exists and "change password"
        // after one is saved.
        assertEquals(edit.getString(R.string.edit_profile_add_password),
                ((TextView) edit.findViewById(R.id.tv_edit_password_title)).getText().toString());

        name.setText("Ravi Kumar");
        ((EditText) edit.findViewById(R.id.et_edit_email)).setText("ravi.kumar@example.com");
        edit.findViewById(R.id.btn_edit_save_profile).performClick();
        assertEquals("Profile updated", takeMessage());
        ((EditText) edit.findViewById(R.id.et_edit_password)).setText("park1234");
        ((EditText) edit.findViewById(R.id.et_edit_confirm_password)).setText("park1234");
        edit.findViewById(R.id.btn_edit_save_password).performClick();
        assertEquals("Password changed", takeMessage());
        assertEquals("Ravi Kumar", SharedStorage.getValue(app, "Userame"));
        assertEquals("ravi.kumar@example.com", SharedStorage.getValue(app, "emailid"));
        // The saved password is kept under the SharedStorage key "VehicleNumber".
        assertEquals("park1234", SharedStorage.getValue(app, "VehicleNumber"));
        assertEquals(edit.getString(R.string.edit_profile_change_password),
                ((TextView) edit.findViewById(R.id.tv_edit_password_title)).getText().toString());

        // Logging in with the new password shows that the server changed the password and stored
        // the new name and e-mail.
        JSONObject login = Backend.call("GetLoginUser", "UserTypeID=1&LoginTypeID=1&UserName=9400000031&Password=park1234");
        assertEquals("1", login.getString("status"));
        assertEquals("Ravi Kumar", login.getString("full_name"));
        assertEquals("ravi.kumar@example.com", login.getString("email_id"));

        // Going back selects tab 4 and starts the dashboard, which shows the edited name and
        // e-mail.
        edit.onBackPressed();
        assertEquals(4, SParkingModel.getInstance().tabselected);
        DashBoardActivity account = Robolectric.buildActivity(DashBoardActivity.class,
                next(edit, DashBoardActivity.class)).setup().get();
        assertEquals("Ravi Kumar", ((TextView) account.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("ravi.kumar@example.com", ((TextView) account.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void editChecksNetworkAndAStaleOldPassword() throws Exception {
        JSONObject user = Backend.signUp(app, "9400000032", "Sita", "KA94AC0032", "2");
        // The stored password and the server password are both set to first123, so the app can
        // later send it as the old password.
        SharedStorage.setValue(app, "VehicleNumber", "first123");
        Backend.call("EditOwnerPassword", "UserID=" + user.getString("u_id") + "&NewPassword=first123");
        EditProfileDetailsActivity edit = Robolectric.buildActivity(EditProfileDetailsActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.et_edit_name);
        EditText email = edit.findViewById(R.id.et_edit_email);
        EditText password = edit.findViewById(R.id.et_edit_password);
        EditText confirm = edit.findViewById(R.id.et_edit_confirm_password);

        // Each failing field is checked in turn, and its error text appears on that field's
        // layout: an empty name, the incomplete e-mail "sita@", an empty password, and a
        // confirmation that differs.
        name.setText("");
        edit.findViewById(R.id.btn_edit_save_profile).performClick();
        assertEquals(edit.getString(R.string.name_required), error(edit, R.id.lay_edit_name));
        name.setText("Sita");
        email.setText("sita@");
        edit.findViewById(R.id.btn_edit_save_profile).performClick();
        assertEquals(edit.getString(R.string.hint_email), error(edit, R.id.lay_edit_email));
        edit.findViewById(R.id.btn_edit_save_password).performClick();
        assertEquals(edit.getString(R.string.password_required), error(edit, R.id.lay_edit_password));
        password.setText("second12");
        confirm.setText("second13");
        edit.findViewById(R.id.btn_edit_save_password).performClick();
        assertEquals(edit.getString(R.string.edit_profile_password_mismatch), error(edit, R.id.lay_edit_confirm_password));

        confirm.setText("second12");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // The current network info is saved first, so the connection can be restored after the
        // no-internet check.
        shadowOf(network).setActiveNetworkInfo(null);
        edit.findViewById(R.id.btn_edit_save_password).performClick();
        assertEquals(app.getString(R.string.NoInternetConnection), takeMessage());
        // Restoring the network lets the next save reach the server; otherwise it would stop at
        // the no-internet check again.
        shadowOf(network).setActiveNetworkInfo(connected);

        // The password is changed on the server outside the app, so the stored first123 no longer
        // matches; the server refuses, and the stored value stays first123.
        Backend.call("EditOwnerPassword", "UserID=" + user.getString("u_id") + "&OldPassword=first123&NewPassword=elsewhere1");
        edit.findViewById(R.id.btn_edit_save_password).performClick();
        assertEquals("Old password does not match", takeMessage());
        assertEquals("first123", SharedStorage.getValue(app, "VehicleNumber"));
    }
}
