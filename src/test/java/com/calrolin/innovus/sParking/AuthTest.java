/*
 * Drives the app's login screens under Robolectric against the in-process server that Backend
 * starts, covering phone-and-password, Google and Facebook login, the refusals and offline cases
 * of each, and the vehicle-type list the account screen loads. Screens are chained by building
 * each activity from the intent the previous one started, so each screen receives the same extras
 * a real navigation would pass. Tests share JVM-wide state: the SParkingModel singleton, the app's
 * preferences and session flag, the Firebase and Facebook sessions, and the system properties
 * under the stubs prefixes. setUp resets all of these before every test and tearDown clears the
 * properties again, so no test depends on the order in which they run.
 */
package com.calrolin.innovus.sParking;

import static com.calrolin.innovus.sParking.SignUpTest.awaitNext;
import static com.calrolin.innovus.sParking.SignUpTest.dialogMessage;
import static com.calrolin.innovus.sParking.SignUpTest.loadVehicleTypes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data_object.SParkingModel;
import data_object.bean.VehicleTypeListBean;
import shared_pref.SharedStorage;
import utilities.constants.SessionManager;

/** Logging in: phone and password, Google, Facebook; and the vehicle types the forms are fed. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Lists every property suffix the tests set. clearStubProperties builds both the google and
     * the facebook name from each suffix, so a suffix left out here would carry its value into the
     * next test.
     */
    private static final String[] STUB_KEYS = {"name", "email", "id", "photo"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Singleton that lives for the whole JVM, so values set by one test stay unless setUp resets
     * them.
     */
    private final SParkingModel model = SParkingModel.getInstance();

    @Before
    public void setUp() throws Exception {
        // The first call runs Backend's static initializer. It starts the server on port 0,
        // meaning any free port, and publishes its URL in sparking.server before any activity is
        // built. Later calls return the same instance.
        Backend.server();
        // Also clears here, so a run that failed before its tearDown cannot leave an identity
        // behind for this test.
        clearStubProperties();
        // Signs out of Firebase and Facebook so no earlier login makes a test start as already
        // signed in.
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        // Resets to 0 so the assertion that tabselected is 1 after login shows the login set it.
        model.tabselected = 0;
        loadVehicleTypes();
    }

    @After
    public void tearDown() {
        clearStubProperties();
    }

    private static void clearStubProperties() {
        for (String key : STUB_KEYS) {
            System.clearProperty("stubs.google." + key);
            System.clearProperty("stubs.facebook." + key);
        }
    }

    private String stored(String key) {
        return SharedStorage.getValue(app, key);
    }

    /**
     * Each call to getNextStartedActivityForResult removes that intent from the queue. Intents
     * with other actions are dropped while searching, and the method returns null once the queue
     * is empty. A later call therefore sees only intents started since the previous call.
     */
    private static Intent googleSignIn(AccountActivity account) {
        for (ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult(); started != null;
                started = shadowOf(account).getNextStartedActivityForResult()) {
            if ("stubs.google.action.SIGN_IN".equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    private void offline() {
        // A null active network makes ConnectivityManager report no connection, which the offline
        // tests rely on.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private LoginActivity loginScreen() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.bt_login).performClick();
        // Builds LoginActivity from the intent the login button started, not from a fresh intent.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
    }

    private void submitLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Only taps the button. Callers wait for any server reply themselves.
        login.findViewById(R.id.fab_login).performClick();
    }

    @Test
    public void passwordLoginFromWelcomeOpensDashboardWithTheUserStored() throws Exception {
        String phone = "9100000001";
        JSONObject user = Backend.signUp(app, phone, "Asha Rao", "TAU0001", "1");
        // signUp sets no password, so the old password is sent empty and the new one becomes
        // secret1.
        Backend.call("EditOwnerPassword", "UserID=" + user.getString("u_id") + "&OldPassword=&NewPassword=secret1");
        // Wipes the preferences and the session that signUp left logged in, so the values asserted
        // below must be written by the login itself.
        app.getSharedPreferences("SParkingPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        new SessionManager(app).setLogin(false);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tv_login).performClick();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.bt_login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        submitLogin(login, phone, "secret1");

        // Blocks until the login screen starts its next activity, then checks that activity is the
        // dashboard.
        assertEquals(DashBoardActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        assertTrue(new SessionManager(app).isLoggedIn());
        assertEquals(user.getString("u_id"), stored("UserId"));
        assertEquals(phone, stored("MobileNumber"));
        assertEquals("Asha Rao", stored("Userame"));
        assertEquals("NORMAL", stored("login_type"));
        assertEquals(1, model.tabselected);
    }

    @Test
    public void loginFormNeedsTenDigitsAndAPassword() {
        LoginActivity login = loginScreen();

        // Nine digits, one short of ten, trips the phone error before the password is checked.
        submitLogin(login, "910000000", "secret1");
        assertEquals(login.getString(R.string.phone_required),
                ((TextInputLayout) login.findViewById(R.id.input_layout_user)).getError());

        // The number now has ten digits, so only the empty password is reported.
        submitLogin(login, "9100000002", "");
        assertEquals(login.getString(R.string.password_required),
                ((TextInputLayout) login.findViewById(R.id.input_layout_pass)).getError());
        // No dialog appears, which shows validation stops the submit before any request is made.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndNoNetworkShowsNoInternet() throws Exception {
        String phone = "9100000003";
        JSONObject user = Backend.signUp(app, phone, "Bela Das", "TAU0003", "1");
        Backend.call("EditOwnerPassword", "UserID=" + user.getString("u_id") + "&OldPassword=&NewPassword=right1");
        new SessionManager(app).setLogin(false);
        LoginActivity login = loginScreen();

        submitLogin(login, phone, "wrong1");
        // The reply comes back on a background thread, so the test loops the main looper until the
        // message dialog exists.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt) != null);
        assertEquals("Invalid mobile number or password", dialogMessage());

        offline();
        // Uses the correct password. The no-internet dialog is read without waiting, which shows
        // the check runs before any request is sent.
        submitLogin(login, phone, "right1");
        assertEquals(login.getString(R.string.NoInternetConnection), dialogMessage());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleLoginOpensDashboardAsGoogleUser() throws Exception {
        System.setProperty("stubs.google.name", "Gita Rao");
        System.setProperty("stubs.google.email", "gita.tauth@example.com");
        System.setProperty("stubs.google.id", "tauth-google-1");
        System.setProperty("stubs.google.photo", "http://img.example/gita.png");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        account.findViewById(R.id.iv_google).performClick();
        // Answers the sign-in intent the tap started with RESULT_OK, as the sign-in activity
        // would.
        shadowOf(account).receiveResult(googleSignIn(account), Activity.RESULT_OK, new Intent());

        assertEquals(DashBoardActivity.class.getName(), awaitNext(account).getComponent().getClassName());
        assertEquals("GOOGLE", stored("login_type"));
        assertEquals("gita.tauth@example.com", stored("emailid"));
        assertEquals("Gita Rao", stored("Userame"));
        // A Google login has no phone number, so MobileNumber is stored empty.
        assertEquals("", stored("MobileNumber"));
        assertTrue(new SessionManager(app).isLoggedIn());
        // Asks the server for the user by login type and Google id, to prove the account was
        // created there with the same id and photo.
        JSONObject onServer = Backend.call("GetLoginUser", "LoginTypeID=2&SocialID=tauth-google-1");
        assertEquals(stored("UserId"), onServer.getString("u_id"));
        assertEquals("http://img.example/gita.png", onServer.getString("profile_pic"));
    }

    @Test
    public void googleCancelledOfflineOrRefusedStaysOnAccount() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        account.findViewById(R.id.iv_google).performClick();
        shadowOf(account).receiveResult(googleSignIn(account),
                Activity.RESULT_CANCELED, new Intent());
        assertEquals(account.getString(R.string.googleauthentication_error), ShadowToast.getTextOfLatestToast());

        System.setProperty("stubs.google.name", "Hari Nair");
        System.setProperty("stubs.google.email", "hari.tauth@example.com");
        // An empty id makes the server refuse the login, and the Firebase user must stay null
        // afterwards.
        System.setProperty("stubs.google.id", "");
        account.findViewById(R.id.iv_google).performClick();
        shadowOf(account).receiveResult(googleSignIn(account),
                Activity.RESULT_OK, new Intent());
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt) != null);
        assertEquals("Social login id missing", dialogMessage());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        offline();
        account.findViewById(R.id.iv_google).performClick();
        assertEquals(account.getString(R.string.NoInternetConnection), dialogMessage());
        // The earlier intents were already consumed, so null shows that no new sign-in started
        // while offline.
        assertNull(googleSignIn(account));
        assertFalse(account.isFinishing());
    }

    @Test
    public void googleTappedOfflineLeavesLoginAndSignUpUsable() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Goes offline after the screen is built, so only the Google tap meets the missing
        // network.
        offline();

        account.findViewById(R.id.iv_google).performClick();

        assertEquals(account.getString(R.string.NoInternetConnection), dialogMessage());
        // Both buttons must stay enabled after the offline refusal.
        assertTrue(account.findViewById(R.id.bt_login).isEnabled());
        assertTrue(account.findViewById(R.id.bt_sign_up).isEnabled());
    }

    @Test
    public void facebookLoginOpensDashboardAsFacebookUser() throws Exception {
        System.setProperty("stubs.facebook.id", "tauth-fb-1");
        System.setProperty("stubs.facebook.name", "Farah Khan");
        System.setProperty("stubs.facebook.email", "farah.tauth@example.com");
        System.setProperty("stubs.facebook.photo", "http://img.example/farah.png");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        // No result intent is delivered here, so the click alone has to carry the login through to
        // the dashboard.
        account.findViewById(R.id.iv_facebook).performClick();

        assertEquals(DashBoardActivity.class.getName(), awaitNext(account).getComponent().getClassName());
        assertEquals("FACEBOOK", stored("login_type"));
        assertEquals("farah.tauth@example.com", stored("emailid"));
        assertEquals("Farah Khan", stored("Userame"));
        assertTrue(new SessionManager(app).isLoggedIn());
        JSONObject onServer = Backend.call("GetLoginUser", "LoginTypeID=3&SocialID=tauth-fb-1");
        assertEquals(stored("UserId"), onServer.getString("u_id"));
    }

    @Test
    public void facebookAccountWithoutEmailIsRefused() {
        // No email property is set, and setUp has cleared any earlier one, so the account has no
        // email.
        System.setProperty("stubs.facebook.id", "tauth-fb-2");
        System.setProperty("stubs.facebook.name", "Ira Sen");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();

        account.findViewById(R.id.iv_facebook).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(account.getString(R.string.facebook_error), dialogMessage());
        // The refusal must leave no Facebook token and store no login type.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("", stored("login_type"));
        assertFalse(account.isFinishing());
    }

    @Test
    public void accountScreenLoadsTheVehicleTypes() throws Exception {
        // Empties the list so the size wait below only succeeds after this screen loads the types
        // again.
        model.vehicleTypeListBeansArrayList.clear();

        Robolectric.buildActivity(AccountActivity.class).setup();
        // Waits for more than one entry, because index 0 holds the extra entry with id "0".
        Backend.await(() -> model.vehicleTypeListBeansArrayList.size() > 1);

        JSONArray types = Backend.call("VehicleTypeList", "").getJSONArray("VehicleTypeList");
        // Expects the server's types in the server's order, shifted by one place behind the
        // leading entry.
        assertEquals(types.length() + 1, model.vehicleTypeListBeansArrayList.size());
        assertEquals("0", model.vehicleTypeListBeansArrayList.get(0).getVehicle_type_id());
        for (int i = 0; i < types.length(); i++) {
            VehicleTypeListBean bean = model.vehicleTypeListBeansArrayList.get(i + 1);
            assertEquals(types.getJSONObject(i).getString("vehicle_type_id"), bean.getVehicle_type_id());
            assertEquals(types.getJSONObject(i).getString("vehicle_type_name"), bean.getVehicle_type_name());
        }
    }
}
