/*
 * Robolectric tests that drive the sign-up screens end to end against the Backend test server:
 * phone registration, OTP entry, the profile form, the vehicle form and the brand form. Each test
 * checks the next started activity, the values kept in SharedStorage, the session flag and the
 * records the server holds. setUp resets the shared SParkingModel singleton and two static fields,
 * because their state would otherwise leak between tests. The helpers build on each other:
 * requestOtp feeds awaitNext's intent into a new OTPActivity, and vehicleScreen verifies a number
 * through direct Backend calls, fills the profile form and keeps the vehicle screen's controller
 * in formScreen. choosePhoto stubs a gallery provider and activity, then returns the picked URI as
 * an activity result, and awaitVehicleImage polls the server until the asynchronous photo upload
 * lands.
 */
package com.calrolin.innovus.sParking;

import static com.calrolin.innovus.sParking.AccountTest.error;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import adapters.AutoCompleteVehicleBrandAdapter;
import cylato.VehicleFilter;
import data_object.SParkingModel;
import data_object.bean.LoginSliderImagesBean;
import data_object.bean.VehicleBrand;
import data_object.bean.VehicleTypeListBean;
import shared_pref.SharedStorage;
import utilities.constants.SessionManager;
import view_components.PinViewNew;

/** Signing up by phone and OTP, the new user's profile, the first vehicle, a phone for a social account. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Context used for shared preferences, the session flag, the package manager and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same singleton instance is used in every test, so setUp must reset the fields the
     * screens read and write, such as isBack.
     */
    private final SParkingModel model = SParkingModel.getInstance();
    /**
     * Controller of the last vehicle screen built by vehicleScreen, kept so a test can pause, stop
     * and destroy that screen after submitting it.
     */
    private ActivityController<VehicleDetailsActivity> formScreen;

    /** The device's gallery: answers a picked image's file path, as the media provider does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. galleryPhoto sets this
         * path before registering the provider, and every query answers with it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Nothing to set up; returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single-value row fits only a one-column projection, since MatrixCursor rejects a
            // row whose length differs from its column count. The URI, selection and order are
            // ignored, so any address under the authority gives the same path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG, whatever it names.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives back no URI, and delete and update report
            // zero rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Backend.server() is called before loadVehicleTypes, whose Backend.call reads from the
        // same server that the tests later query.
        Backend.server();
        // Clears navigation state that an earlier test may have left behind. isBack is asserted
        // false after a fresh OTP flow and true after pressing back on the brand screen.
        model.tabselected = 0;
        model.isBack = false;
        model.dialog_idf = "";
        model.loginSliderImagesBeanArrayList.clear();
        // Three slider entries, so screens that show the login banner always find images.
        model.loginSliderImagesBeanArrayList.add(new LoginSliderImagesBean("1", R.drawable.login_banner_img, 1));
        model.loginSliderImagesBeanArrayList.add(new LoginSliderImagesBean("2", R.drawable.banner_img2, 1));
        model.loginSliderImagesBeanArrayList.add(new LoginSliderImagesBean("3", R.drawable.banner_img3, 1));
        // Position 0 becomes the "select" row, so spinner positions 1 and 2 map to the first two
        // server types. The tests rely on 1 giving "Two Wheeler" and 2 giving "Four Wheeler".
        loadVehicleTypes();
        // Clears the photo path that VehicleDetailsActivity keeps across instances. Without this,
        // a photo picked in an earlier test would carry over, and
        // cancelledCameraLeavesNoPhotoForTheVehicle expects an empty picturepath.
        resetStatic(VehicleDetailsActivity.class, "currenntPath", "");
        // Drops the SnackbarManager singleton, so a snackbar queued by an earlier test cannot hide
        // or delay the one snackbarText reads.
        resetStatic(Class.forName("android.support.design.widget.SnackbarManager"), "snackbarManager", null);
    }

    /** Fills the vehicle type list as the app does on start: the "select" row, then the server's types. */
    static void loadVehicleTypes() throws Exception {
        SParkingModel model = SParkingModel.getInstance();
        model.vehicleTypeListBeansArrayList.clear();
        // The "0" placeholder goes in first, so each list index matches its spinner position.
        model.vehicleTypeListBeansArrayList.add(new VehicleTypeListBean("0",
                RuntimeEnvironment.getApplication().getString(R.string.selectvehicletype)));
        // The reply holds a VehicleTypeList array whose entries each carry vehicle_type_id and
        // vehicle_type_name. They are appended in server order after the placeholder.
        JSONArray types = Backend.call("VehicleTypeList", "").getJSONArray("VehicleTypeList");
        for (int i = 0; i < types.length(); i++) {
            model.vehicleTypeListBeansArrayList.add(new VehicleTypeListBean(
                    types.getJSONObject(i).getString("vehicle_type_id"), types.getJSONObject(i).getString("vehicle_type_name")));
        }
    }

    /**
     * Writes a private static field through reflection. The null receiver works only because the
     * field is static.
     */
    private static void resetStatic(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private String stored(String key) {
        return SharedStorage.getValue(app, key);
    }

    /**
     * Undoes the login that Backend.signUp leaves on the device, so the next flow starts as a
     * fresh install. commit() writes synchronously, so the cleared values are in place before the
     * next step reads them.
     */
    private void logOutDevice() {
        app.getSharedPreferences("SParkingPreferences", Context.MODE_PRIVATE).edit().clear().commit();
        new SessionManager(app).setLogin(false);
    }

    /**
     * Blocks until the activity is finishing, then drains its started intents. Intents without a
     * component, such as implicit ones, are skipped, so the result is the first explicit screen
     * started, or null if none remains.
     */
    static Intent awaitNext(Activity activity) {
        Backend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * The dialog must be showing and contain msg_txt, so a different dialog that is still open
     * does not satisfy the wait.
     */
    private static void awaitMessageDialog() {
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt) != null);
    }

    /**
     * Reads the text of the most recent dialog. It assumes such a dialog exists and holds msg_txt.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_txt)).getText().toString();
    }

    /**
     * setText passes through the field's input filters, which is how
     * profileFormChecksNameEmailAndReferral sees "Ravi2" kept as "Ravi".
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs main-looper work posted for up to 100 ms, such as spinner selection callbacks and
        // snackbar display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void offline() {
        // With no active network info, the app's connectivity check sees the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Idles first so a freshly shown snackbar is attached to the window. Returns null when no
     * snackbar text view exists.
     */
    private static String snackbarText(Activity activity) {
        idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * The fab submits the number. The screen it starts, found by awaitNext, is built as the OTP
     * screen. Unless the device is in the social-account flow, the terms must already be accepted.
     */
    private static OTPActivity requestOtp(RegistrationActivity registration, String phone) {
        type(registration, R.id.et_phone, phone);
        registration.findViewById(R.id.fab).performClick();
        return Robolectric.buildActivity(OTPActivity.class, awaitNext(registration)).setup().get();
    }

    /**
     * The pin view holds one EditText per digit, and digit i goes into child i, so "4821" fills
     * children 0 to 3. A shorter code leaves the later boxes as they were.
     */
    private static void typePin(OTPActivity otp, String code) {
        ViewGroup pin = otp.findViewById(R.id.et_otp_pinview);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    /**
     * Clicking the terms text accepts the terms. Without that click, submitting shows the
     * terms-and-conditions dialog instead of requesting an OTP.
     */
    private static RegistrationActivity registrationWithTermsAccepted() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        registration.findViewById(R.id.terms_condition_txt).performClick();
        return registration;
    }

    /**
     * Opens the profile screen with the same myMobileNumber extra the OTP screen passes on.
     */
    private static EmailVerificationActivity profileScreen(String phone) {
        return Robolectric.buildActivity(EmailVerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmailVerificationActivity.class)
                        .putExtra("myMobileNumber", phone)).setup().get();
    }

    /**
     * The referral field lives in a dialog sheet. Its root view is used to reach that sheet's own
     * submit button.
     */
    private static void enterReferral(EmailVerificationActivity profile, String code) {
        profile.findViewById(R.id.tv_referral).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.et_refferal).getRootView();
        ((EditText) sheet.findViewById(R.id.et_refferal)).setText(code);
        sheet.findViewById(R.id.fab_referral).performClick();
    }

    /** A number verified by OTP, then the profile screen filled in: the vehicle screen it opens. */
    private VehicleDetailsActivity vehicleScreen(String phone, String name, String referral) {
        // Generates and confirms an OTP straight through the server, skipping the registration and
        // OTP screens so vehicle tests start at the profile form.
        Backend.call("SetOTP", "PhoneNumber=" + phone);
        Backend.call("GetMobileAuthentication", "PhoneNumber=" + phone + "&OTP=" + Backend.server().lastOtp(phone));
        EmailVerificationActivity profile = profileScreen(phone);
        type(profile, R.id.et_name, name);
        type(profile, R.id.et_email, name.toLowerCase().replace(' ', '.') + ".tauth@example.com");
        // An empty referral leaves the sheet unopened, so no referral code reaches the vehicle
        // form.
        if (!referral.isEmpty()) {
            enterReferral(profile, referral);
        }
        profile.findViewById(R.id.fab).performClick();
        // Builds the vehicle screen from the intent the profile form started, keeping the
        // controller in formScreen for later lifecycle calls.
        formScreen = Robolectric.buildActivity(VehicleDetailsActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        // Lets the spinner and form setup posted during creation run before the test touches the
        // form.
        idle();
        return formScreen.get();
    }

    private static void chooseType(VehicleDetailsActivity form, int position) {
        ((Spinner) form.findViewById(R.id.sp_class)).setSelection(position);
        idle();
    }

    /**
     * Returns the first vehicle listed for the number. It throws if the server lists none.
     */
    private static JSONObject vehicleOnServer(String phone) throws Exception {
        return Backend.call("GetVehicleDetailsAgainstMobileNo", "ContactNumber=" + phone)
                .getJSONArray("VehicleList").getJSONObject(0);
    }

    /** The device's gallery app holds a new photo; returns the address that picking it hands back. */
    static Uri galleryPhoto(String authority) throws Exception {
        // The temp file name starts with the authority, and the file stays on disk while the
        // provider points at it.
        File jpeg = File.createTempFile(authority, ".jpg");
        // A real 40 by 30 JPEG is written, so code that decodes or uploads the picked file gets
        // valid image data.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Gallery.path = jpeg.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, authority);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "com.example.gallery";
        galleryApp.activityInfo.name = "com.example.gallery.Pick";
        // Without a resolvable activity for ACTION_PICK, the app would find nothing to handle the
        // gallery request. This fake entry makes the pick intent resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, galleryApp);
        // The "/images/1" path is arbitrary, because Gallery.query answers every URI with the same
        // file.
        return Uri.parse("content://" + authority + "/images/1");
    }

    /** Picks a photo of the vehicle in the device's gallery. */
    private void choosePhoto(VehicleDetailsActivity form) throws Exception {
        Uri photo = galleryPhoto("tauth.gallery");
        // The camera icon opens a chooser dialog, and its gallery option starts an activity for
        // result.
        form.findViewById(R.id.iv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_txt).performClick();
        // Returns RESULT_OK with the photo URI to the request just started, as a gallery app
        // would.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(photo));
    }

    private static void awaitVehicleImage(String phone) {
        // Polls until the server record has a non-empty vehicle_image, which happens only once the
        // background upload has finished.
        Backend.await(() -> {
            try {
                return !vehicleOnServer(phone).getString("vehicle_image").isEmpty();
            } catch (Exception e) {
                // Checked exceptions from the server call cannot leave the lambda, so they are
                // rethrown as an AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
    }

    /** Lets the upload's reply arrive, then finds no dialog left open. */
    private static void assertNoDialogOpen() {
        // Waits 500 ms of wall time through Backend.await, giving a late upload reply time to run
        // its handler before dialogs are checked.
        long end = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > end);
        // Checks every dialog shown during the test, not only the latest, so a dialog opened by a
        // handler on a destroyed screen is also caught.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void newNumberVerifiedByOtpGoesOnToTheProfileForm() {
        String phone = "9100000010";
        // Starts from the account screen's sign-up button, which covers the full path into
        // registration.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.bt_sign_up).performClick();
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        registration.findViewById(R.id.terms_condition_txt).performClick();

        OTPActivity otp = requestOtp(registration, phone);
        typePin(otp, Backend.server().lastOtp(phone));
        otp.findViewById(R.id.fab).performClick();

        Intent next = awaitNext(otp);
        assertEquals(EmailVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("myMobileNumber"));
        // A new number leads to the profile form without logging in, and isBack stays false.
        assertFalse(model.isBack);
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void knownNumberLogsInByOtp() throws Exception {
        String phone = "9100000011";
        // Backend.signUp creates an account with this number and a vehicle. logOutDevice then
        // clears the device, so the OTP flow sees a known number on a fresh device.
        JSONObject user = Backend.signUp(app, phone, "Lata Iyer", "TAU0011", "1");
        logOutDevice();

        OTPActivity otp = requestOtp(registrationWithTermsAccepted(), phone);
        typePin(otp, Backend.server().lastOtp(phone));
        otp.findViewById(R.id.fab).performClick();

        // A known number goes straight to the dashboard and stores that user's id, phone number
        // and the NORMAL login type.
        assertEquals(DashBoardActivity.class.getName(), awaitNext(otp).getComponent().getClassName());
        assertTrue(new SessionManager(app).isLoggedIn());
        assertEquals(user.getString("u_id"), stored("UserId"));
        assertEquals(phone, stored("MobileNumber"));
        assertEquals("NORMAL", stored("login_type"));
    }

    @Test
    public void registrationChecksTheNumberTermsAndNetwork() {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();

        // Nine digits fail the length check with valid_phone.
        type(registration, R.id.et_phone, "910000001");
        registration.findViewById(R.id.fab).performClick();
        assertEquals(registration.getString(R.string.valid_phone), error(registration, R.id.input_layout_phone));

        // A valid number without accepted terms shows the terms-and-conditions dialog, whose
        // message joins the two strings with " & ".
        type(registration, R.id.et_phone, "9100000012");
        registration.findViewById(R.id.fab).performClick();
        assertEquals(registration.getString(R.string.terms) + " & " + registration.getString(R.string.condition), dialogMessage());

        registration.findViewById(R.id.terms_condition_txt).performClick();
        // Ten digits starting with 5 fail with invalid_phoneNumber, while the same digits starting
        // with 9 pass.
        type(registration, R.id.et_phone, "5100000012");
        registration.findViewById(R.id.fab).performClick();
        assertEquals(registration.getString(R.string.invalid_phoneNumber), error(registration, R.id.input_layout_phone));

        // When offline, the no-internet dialog appears, the screen stays open and the server
        // records no OTP for the number.
        offline();
        type(registration, R.id.et_phone, "9100000012");
        registration.findViewById(R.id.fab).performClick();
        assertEquals(registration.getString(R.string.NoInternetConnection), dialogMessage());
        assertFalse(registration.isFinishing());
        assertNull(Backend.server().lastOtp("9100000012"));
    }

    @Test
    public void otpMustHaveFourDigitsAndMatch() {
        String phone = "9100000013";
        OTPActivity otp = requestOtp(registrationWithTermsAccepted(), phone);
        String code = Backend.server().lastOtp(phone);

        // Three digits fail the length check before anything reaches the server.
        typePin(otp, code.substring(0, 3));
        otp.findViewById(R.id.fab).performClick();
        assertEquals(otp.getString(R.string.btn_verify_otp), error(otp, R.id.input_layout_otp));

        // Changes only the first digit so the code is wrong but still has four digits. For
        // example, "4821" becomes "1821" and "1821" becomes "2821".
        typePin(otp, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        otp.findViewById(R.id.fab).performClick();
        awaitMessageDialog();
        assertEquals("Invalid OTP", dialogMessage());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void resendSendsANewOtpAndEditNumberGoesBack() {
        String phone = "9100000014";
        OTPActivity otp = requestOtp(registrationWithTermsAccepted(), phone);

        // Resend shows the server's confirmation message. The lastOtp read afterwards is the
        // newest code, and it is accepted.
        otp.findViewById(R.id.tv_resendotp).performClick();
        awaitMessageDialog();
        assertEquals("OTP successfully send", dialogMessage());
        typePin(otp, Backend.server().lastOtp(phone));
        otp.findViewById(R.id.fab).performClick();
        assertEquals(EmailVerificationActivity.class.getName(), awaitNext(otp).getComponent().getClassName());

        OTPActivity other = requestOtp(registrationWithTermsAccepted(), "9100000015");
        // Edit number finishes the OTP screen and starts registration again.
        other.findViewById(R.id.tv_edit_number).performClick();
        assertTrue(other.isFinishing());
        assertEquals(RegistrationActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otpScreenClosedByEditNumberNoLongerTakesTheSms() {
        String phone = "9100000016";
        RegistrationActivity registration = registrationWithTermsAccepted();
        type(registration, R.id.et_phone, phone);
        registration.findViewById(R.id.fab).performClick();
        // The OTP screen is built and then destroyed after edit number, so it should no longer
        // listen for SMS.
        ActivityController<OTPActivity> otp = Robolectric.buildActivity(OTPActivity.class, awaitNext(registration)).setup();
        otp.get().findViewById(R.id.tv_edit_number).performClick();
        otp.pause().stop().destroy();

        // Mimics an SMS Retriever success broadcast whose message carries the current OTP.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your OTP is " + Backend.server().lastOtp(phone)));
        idle();

        // The destroyed screen's pin view stays empty, which shows the SMS was not picked up.
        assertEquals("", ((PinViewNew) otp.get().findViewById(R.id.et_otp_pinview)).getValue());
    }

    @Test
    public void profileFormPassesNameEmailAndReferralToTheVehicleForm() {
        EmailVerificationActivity profile = profileScreen("9100000020");
        // The number passed in the extra is shown read-only on the form.
        assertEquals("9100000020", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());

        type(profile, R.id.et_name, "Meera Pillai");
        type(profile, R.id.et_email, "meera.tauth@example.com");
        enterReferral(profile, "SPFRIEND1");
        profile.findViewById(R.id.fab).performClick();

        // The vehicle form receives the name, email, number and referral code as extras.
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(VehicleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Meera Pillai", next.getStringExtra("userName"));
        assertEquals("meera.tauth@example.com", next.getStringExtra("userEmail"));
        assertEquals("9100000020", next.getStringExtra("phone_number"));
        assertEquals("SPFRIEND1", next.getStringExtra("ReferredByCode"));
    }

    @Test
    public void profileFormChecksNameEmailAndReferral() {
        EmailVerificationActivity profile = profileScreen("9100000021");

        // Submitting an empty form flags the name first.
        profile.findViewById(R.id.fab).performClick();
        assertEquals(profile.getString(R.string.name_required), error(profile, R.id.input_lay_name));

        type(profile, R.id.et_name, "Ravi2");
        assertEquals("Ravi", ((EditText) profile.findViewById(R.id.et_name)).getText().toString());

        // An address without a domain fails with the hint_email message.
        type(profile, R.id.et_email, "ravi@");
        profile.findViewById(R.id.fab).performClick();
        assertEquals(profile.getString(R.string.hint_email), error(profile, R.id.input_layout_email));

        // A name containing dots fails with valid_name, even with a valid email, and no screen is
        // started.
        type(profile, R.id.et_name, "R.K. Ravi");
        type(profile, R.id.et_email, "ravi.tauth@example.com");
        profile.findViewById(R.id.fab).performClick();
        assertEquals(profile.getString(R.string.valid_name), error(profile, R.id.input_lay_name));
        assertNull(shadowOf(profile).getNextStartedActivity());

        // Submitting an empty referral sets an error on the sheet's input layout and leaves the
        // dialog showing.
        profile.findViewById(R.id.tv_referral).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.et_refferal).getRootView();
        sheet.findViewById(R.id.fab_referral).performClick();
        assertEquals(profile.getString(R.string.referral_required),
                ((TextInputLayout) sheet.findViewById(R.id.input_lay_refferal)).getError());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstVehicleWithPhotoRegistersTheUser() throws Exception {
        String phone = "9100000030";
        VehicleDetailsActivity form = vehicleScreen(phone, "Nina Roy", "");

        // Position 1 is the two-wheeler type, which registers from this form without a brand
        // screen.
        chooseType(form, 1);
        choosePhoto(form);
        type(form, R.id.et_vehicle_number, "TAU0030");
        form.findViewById(R.id.fab).performClick();

        assertEquals(DashBoardActivity.class.getName(), awaitNext(form).getComponent().getClassName());
        assertTrue(new SessionManager(app).isLoggedIn());
        assertEquals(phone, stored("MobileNumber"));
        // "Userame" is the key name as written in SharedStorage.
        assertEquals("Nina Roy", stored("Userame"));
        assertEquals("NORMAL", stored("login_type"));
        JSONObject car = vehicleOnServer(phone);
        assertEquals("TAU0030", car.getString("vehicle_number"));
        assertEquals("Two Wheeler", car.getString("vehicle_type"));
        // The vehicle record exists right after registration, but its image arrives later through
        // the upload, so it is awaited separately.
        awaitVehicleImage(phone);
    }

    @Test
    public void cancelledCameraLeavesNoPhotoForTheVehicle() {
        VehicleDetailsActivity form = vehicleScreen("9100000044", "Kavi Das", "");
        chooseType(form, 2);
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so the take-photo option can start
        // one.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        form.findViewById(R.id.iv_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo_txt).performClick();
        // A cancelled capture returns no data intent, and the path must stay empty.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        type(form, R.id.et_vehicle_number, "TAU0044");
        form.findViewById(R.id.fab).performClick();
        // Position 2 leads to the brand screen, whose intent carries picturepath, and it is empty
        // because no photo was taken.
        assertEquals("", shadowOf(form).getNextStartedActivity().getStringExtra("picturepath"));
    }

    @Test
    public void photoUploadEndingAfterTheFormClosedLeavesNoDialog() throws Exception {
        String phone = "9100000038";
        VehicleDetailsActivity form = vehicleScreen(phone, "Vera Nair", "");
        chooseType(form, 1);
        choosePhoto(form);
        type(form, R.id.et_vehicle_number, "TAU0038");
        form.findViewById(R.id.fab).performClick();
        awaitNext(form);
        // Destroys the vehicle form after it has moved on, while the photo upload may still be
        // running.
        formScreen.pause().stop().destroy();
        awaitVehicleImage(phone);
        // The upload's completion must not leave a dialog open on the destroyed screen.
        assertNoDialogOpen();
    }

    @Test
    public void photoUploadRefusedByTheServerShowsAFailure() throws Exception {
        VehicleDetailsActivity form = vehicleScreen("9100000042", "Ira Sen", "NOSUCHTAU");
        chooseType(form, 1);
        choosePhoto(form);
        type(form, R.id.et_vehicle_number, "TAU0042");
        // The server is made to answer the next upload with HTTP 500, so the submit triggers the
        // failure path.
        Backend.server().failNextUpload(HttpURLConnection.HTTP_INTERNAL_ERROR);
        form.findViewById(R.id.fab).performClick();
        // The failure message appears, yet the user stays logged in, because registration
        // succeeded before the upload.
        Backend.await(() -> form.getString(R.string.something_wrong).equals(AccountTest.message()));
        assertTrue(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void carAsksForBrandAndModelBeforeRegistering() throws Exception {
        String phone = "9100000031";
        VehicleDetailsActivity form = vehicleScreen(phone, "Omar Ali", "");
        chooseType(form, 2);
        // The number is typed in lower case, and the brand screen receives it upper-cased, so
        // "tau0031" arrives as "TAU0031".
        type(form, R.id.et_vehicle_number, "tau0031");
        form.findViewById(R.id.fab).performClick();
        Intent toBrand = shadowOf(form).getNextStartedActivity();
        assertEquals("TAU0031", toBrand.getStringExtra("VehicleNumber"));

        VehicleBrandActivity brand = Robolectric.buildActivity(VehicleBrandActivity.class, toBrand).setup().get();
        AutoCompleteTextView brandField = brand.findViewById(R.id.ac_input_brand);
        // The brand list loads asynchronously. The adapter is set only once it has arrived.
        Backend.await(() -> brandField.getAdapter() != null);
        brandField.setText("Hon");
        // "Hon" filters the server's brands down to the single entry "Honda".
        Backend.await(() -> brandField.getAdapter().getCount() == 1);
        assertEquals("Honda", brandField.getAdapter().getItem(0).toString());
        // Simulates tapping the first suggestion, which loads that brand's models into the
        // spinner.
        brandField.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Spinner models = brand.findViewById(R.id.sp_vehiclemodel);
        // More than one entry means the models have loaded beyond the spinner's first row.
        // Position 1 is "City" in the server data.
        Backend.await(() -> models.getAdapter() != null && models.getAdapter().getCount() > 1);
        models.setSelection(1);
        idle();
        type(brand, R.id.et_vehicle_color, "Red");
        brand.findViewById(R.id.fab).performClick();

        assertEquals(DashBoardActivity.class.getName(), awaitNext(brand).getComponent().getClassName());
        assertTrue(new SessionManager(app).isLoggedIn());
        assertEquals(phone, stored("MobileNumber"));
        JSONObject car = vehicleOnServer(phone);
        assertEquals("TAU0031", car.getString("vehicle_number"));
        assertEquals("Four Wheeler", car.getString("vehicle_type"));
        assertEquals("Honda", car.getString("vehicle_brand"));
        assertEquals("City", car.getString("vehicle_model"));
        assertEquals("Red", car.getString("vehicle_color"));
    }

    @Test
    public void brandFormNeedsBrandAndModelUnlessSkipped() throws Exception {
        String phone = "9100000032";
        VehicleDetailsActivity form = vehicleScreen(phone, "Pia Sen", "");
        chooseType(form, 2);
        type(form, R.id.et_vehicle_number, "TAU0032");
        form.findViewById(R.id.fab).performClick();
        VehicleBrandActivity brand = Robolectric.buildActivity(VehicleBrandActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        Backend.await(() -> ((AutoCompleteTextView) brand.findViewById(R.id.ac_input_brand)).getAdapter() != null);

        // With no brand, the brand field shows brand_required.
        brand.findViewById(R.id.fab).performClick();
        assertEquals(brand.getString(R.string.brand_required), error(brand, R.id.lay_vehiclebrand));

        // A typed brand that was never picked from the list leaves no model, so a model_required
        // snackbar appears and the screen stays open.
        type(brand, R.id.ac_input_brand, "Hond");
        brand.findViewById(R.id.fab).performClick();
        assertEquals(brand.getString(R.string.model_required), snackbarText(brand));
        assertFalse(brand.isFinishing());

        // Skip registers the vehicle without a brand, and the server stores an empty
        // vehicle_brand.
        brand.findViewById(R.id.txt_skip).performClick();
        assertEquals(DashBoardActivity.class.getName(), awaitNext(brand).getComponent().getClassName());
        JSONObject car = vehicleOnServer(phone);
        assertEquals("TAU0032", car.getString("vehicle_number"));
        assertEquals("", car.getString("vehicle_brand"));
    }

    @Test
    public void brandsFilteredForEarlierTextAreShownEvenIfTheNextPassIsDone() {
        ArrayList<VehicleBrand> brands = new ArrayList<>();
        for (String name : new String[] {"Honda", "Hyundai", "Tata"}) {
            VehicleBrand brand = new VehicleBrand();
            brand.setBrand_name(name);
            brands.add(brand);
        }
        AutoCompleteVehicleBrandAdapter adapter = new AutoCompleteVehicleBrandAdapter(app, brands);
        // typed fast: the filter thread is done with "tat" before the screen shows the "hon" brands
        var filter = new VehicleFilter(adapter, brands) {
            // Both filtering passes run before any result is published, and then the first pass's
            // results are published. The adapter must show those results, one "Honda" entry,
            // rather than the later "tat" pass.
            void typedFast(String first, String second) {
                FilterResults shown = performFiltering(first);
                performFiltering(second);
                publishResults(first, shown);
            }
        };
        filter.typedFast("hon", "tat");
        assertEquals(1, adapter.getCount());
        assertEquals("Honda", adapter.getfilterdlistvehicle().get(0).getBrand_name());
    }

    @Test
    public void skippedBrandWithPhotoLeavesNoDialogWhenUploaded() throws Exception {
        String phone = "9100000039";
        VehicleDetailsActivity form = vehicleScreen(phone, "Zara Khan", "");
        chooseType(form, 2);
        choosePhoto(form);
        type(form, R.id.et_vehicle_number, "TAU0039");
        form.findViewById(R.id.fab).performClick();
        ActivityController<VehicleBrandActivity> brand = Robolectric.buildActivity(VehicleBrandActivity.class,
                shadowOf(form).getNextStartedActivity()).setup();
        Backend.await(() -> ((AutoCompleteTextView) brand.get().findViewById(R.id.ac_input_brand)).getAdapter() != null);
        brand.get().findViewById(R.id.txt_skip).performClick();
        awaitNext(brand.get());
        // Destroys the brand screen after skip, while the photo upload may still be in flight.
        brand.pause().stop().destroy();
        awaitVehicleImage(phone);
        assertNoDialogOpen();
    }

    @Test
    public void brandScreenPhotoUploadRefusedByTheServerShowsAFailure() throws Exception {
        VehicleDetailsActivity form = vehicleScreen("9100000043", "Jai Roy", "NOSUCHTAU");
        chooseType(form, 2);
        choosePhoto(form);
        type(form, R.id.et_vehicle_number, "TAU0043");
        form.findViewById(R.id.fab).performClick();
        VehicleBrandActivity brand = Robolectric.buildActivity(VehicleBrandActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        Backend.await(() -> ((AutoCompleteTextView) brand.findViewById(R.id.ac_input_brand)).getAdapter() != null);
        // The server fails the next upload with HTTP 500, so skipping on the brand screen reports
        // something_wrong.
        Backend.server().failNextUpload(HttpURLConnection.HTTP_INTERNAL_ERROR);
        brand.findViewById(R.id.txt_skip).performClick();
        Backend.await(() -> brand.getString(R.string.something_wrong).equals(AccountTest.message()));
    }

    @Test
    public void backFromBrandAndVehicleFormsRefillsTheEarlierForms() {
        VehicleDetailsActivity form = vehicleScreen("9100000037", "Yash Jain", "");
        chooseType(form, 2);
        type(form, R.id.et_vehicle_number, "TAU0037");
        form.findViewById(R.id.fab).performClick();
        VehicleBrandActivity brand = Robolectric.buildActivity(VehicleBrandActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();

        // Back on the brand screen sets isBack and starts the vehicle form again, which must
        // refill its number and type.
        brand.onBackPressed();
        assertTrue(model.isBack);
        VehicleDetailsActivity again = Robolectric.buildActivity(VehicleDetailsActivity.class,
                shadowOf(brand).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("TAU0037", ((EditText) again.findViewById(R.id.et_vehicle_number)).getText().toString());
        assertEquals(2, ((Spinner) again.findViewById(R.id.sp_class)).getSelectedItemPosition());

        // Back on the vehicle form starts the profile form, refilled with the name, the derived
        // email and the number.
        again.onBackPressed();
        EmailVerificationActivity profile = Robolectric.buildActivity(EmailVerificationActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("Yash Jain", ((EditText) profile.findViewById(R.id.et_name)).getText().toString());
        assertEquals("yash.jain.tauth@example.com", ((EditText) profile.findViewById(R.id.et_email)).getText().toString());
        assertEquals("9100000037", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void vehicleFormChecksNumberAndType() {
        VehicleDetailsActivity form = vehicleScreen("9100000033", "Raj Mehta", "");

        // "TAU33" is shorter than a full number and fails with valid_number.
        type(form, R.id.et_vehicle_number, "TAU33");
        form.findViewById(R.id.fab).performClick();
        assertEquals(form.getString(R.string.valid_number), error(form, R.id.lay_vehicleno));

        type(form, R.id.et_vehicle_number, "TAU0033");
        // A well-formed number with no type chosen shows the valid_type snackbar.
        form.findViewById(R.id.fab).performClick();
        assertEquals(form.getString(R.string.valid_type), snackbarText(form));

        chooseType(form, 1);
        // With the digits before the letters, the number fails the format check with
        // validate_number, and nothing is started.
        type(form, R.id.et_vehicle_number, "0033TAU");
        form.findViewById(R.id.fab).performClick();
        assertEquals(form.getString(R.string.validate_number), error(form, R.id.lay_vehicleno));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void takenVehicleNumberShowsTheServerMessage() {
        // Another account already owns this vehicle number, so the new user's submission is
        // refused.
        Backend.signUp(app, "9100000034", "Sam Das", "TAU0034", "1");
        logOutDevice();
        VehicleDetailsActivity form = vehicleScreen("9100000035", "Tara Das", "");
        chooseType(form, 1);
        type(form, R.id.et_vehicle_number, "TAU0034");
        form.findViewById(R.id.fab).performClick();

        // The server's message is shown, the form stays open and the session remains logged out.
        awaitMessageDialog();
        assertEquals("Vehicle already registered", dialogMessage());
        assertFalse(form.isFinishing());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void unknownReferralCodeStillRegistersAfterANotice() throws Exception {
        String phone = "9100000036";
        // The referral code is unknown to the server, and registration still goes through.
        VehicleDetailsActivity form = vehicleScreen(phone, "Uma Bose", "NOSUCHTAU");
        chooseType(form, 1);
        type(form, R.id.et_vehicle_number, "TAU0036");
        form.findViewById(R.id.fab).performClick();

        awaitMessageDialog();
        // The notice names the rejected code. The session is logged in and ReferredByCode is
        // stored as empty.
        assertEquals("Registration successful, but the referral code NOSUCHTAU is not valid", dialogMessage());
        assertTrue(new SessionManager(app).isLoggedIn());
        assertEquals("", stored("ReferredByCode"));
        assertEquals(phone, stored("MobileNumber"));
        // Only the dialog's OK button moves on to the dashboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(DashBoardActivity.class.getName(), awaitNext(form).getComponent().getClassName());
        assertEquals("TAU0036", vehicleOnServer(phone).getString("vehicle_number"));
    }

    @Test
    public void socialAccountAddsItsPhoneNumberByOtp() throws Exception {
        String phone = "9100000040";
        // LoginTypeID 2 creates or finds the Google-type social account. Its id and login type are
        // stored as a social login would store them.
        JSONObject social = Backend.call("GetLoginUser",
                "UserTypeID=1&LoginTypeID=2&SocialID=tauth-g-40&FullName=Vani Rao&EmailID=vani.tauth@example.com");
        SharedStorage.setValue(app, "UserId", social.getString("u_id"));
        SharedStorage.setValue(app, "login_type", "GOOGLE");
        new SessionManager(app).setLogin(true);

        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // A social account sees no terms link, so the OTP can be requested without accepting
        // terms.
        assertEquals(View.GONE, registration.findViewById(R.id.terms_condition_txt).getVisibility());
        OTPActivity otp = requestOtp(registration, phone);
        typePin(otp, Backend.server().lastOtp(phone));
        otp.findViewById(R.id.fab).performClick();

        assertEquals(DashBoardActivity.class.getName(), awaitNext(otp).getComponent().getClassName());
        assertEquals(phone, stored("MobileNumber"));
        // The server's social account now carries the verified number.
        assertEquals(phone, Backend.call("GetLoginUser", "LoginTypeID=2&SocialID=tauth-g-40").getString("mobile_number"));
    }

    @Test
    public void socialAccountCannotTakeAnotherAccountsNumber() throws Exception {
        String taken = "9100000041";
        Backend.signUp(app, taken, "Wasim Ali", "TAU0041", "1");
        logOutDevice();
        // LoginTypeID 3 is the Facebook-type account. Unlike the previous test, the session flag
        // is not set here.
        JSONObject social = Backend.call("GetLoginUser",
                "UserTypeID=1&LoginTypeID=3&SocialID=tauth-fb-41&FullName=Xena Roy&EmailID=xena.tauth@example.com");
        SharedStorage.setValue(app, "UserId", social.getString("u_id"));
        SharedStorage.setValue(app, "login_type", "FACEBOOK");

        OTPActivity otp = requestOtp(Robolectric.buildActivity(RegistrationActivity.class).setup().get(), taken);
        typePin(otp, Backend.server().lastOtp(taken));
        otp.findViewById(R.id.fab).performClick();

        awaitMessageDialog();
        // The taken number is refused with the server's message. The device stores no number, and
        // the social account keeps its own.
        assertEquals("This mobile number belongs to another account", dialogMessage());
        assertEquals("", stored("MobileNumber"));
        assertNotEquals(taken, Backend.call("GetLoginUser", "LoginTypeID=3&SocialID=tauth-fb-41").getString("mobile_number"));
    }
}
