/*
 * Robolectric tests of the account, notification and wallet tabs and of the feedback, settings and
 * web pages opened from the account tab. Each test builds a dashboard on a chosen tab with
 * openTab, clicks its views and checks shown dialogs, started intents, list rows and stored
 * preferences. Users come either from Backend.signUp or from values written straight into
 * SharedStorage together with SessionManager. Robolectric only records started intents, so a test
 * reaches each following screen by building it from the intent that next() pops. The static
 * helpers work on dialogs by view id and return null when nothing matches, and await conditions
 * rely on that.
 */
package com.calrolin.innovus.sParking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import adapters.PassListAdapter;
import data_object.SParkingModel;
import data_object.bean.PassBean;
import db.DatabaseHandler;
import fragments.AccountFragment;
import fragments.NotificationFragment;
import fragments.WalletFragment;
import shared_pref.SharedStorage;
import utilities.constants.SessionManager;

/** The account tab: advance bookings, passes, notifications, feedback, log out, help and settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The model is a process-wide singleton that the app reads and fills, so its flags and lists
     * persist across tests unless setUp resets them.
     */
    private final SParkingModel model = SParkingModel.getInstance();

    @Before
    public void setUp() {
        Backend.server();
        // These values are reset before every test so data left by one test cannot steer the next.
        model.isBack = false;
        model.back_state = "";
        model.insuf_bal = "";
        model.advancedBookingStatusBeanArrayList.clear();
        model.passBeansArrayList.clear();
        model.notificationSectionBeanArrayList.clear();
    }

    static DashBoardActivity openTab(int tab) {
        // Set before the activity is built, so the new dashboard opens on that tab. The tests
        // check this: tab 3 shows NotificationFragment, tab 4 AccountFragment and tab 5
        // WalletFragment.
        SParkingModel.getInstance().tabselected = tab;
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Idling the main looper for 100 ms lets posted work and short delays run before the test
        // reads any view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return dash;
    }

    static Fragment shown(DashBoardActivity dash) {
        return dash.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The topmost shown dialog holding the view id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs from newest to oldest and skips dismissed ones, so a dialog that
        // was closed no longer matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static String message() {
        Dialog d = dialogWith(R.id.msg_txt);
        // Returns null when no message dialog is showing, which tests use to assert that nothing
        // was reported.
        return d == null ? null : ((TextView) d.findViewById(R.id.msg_txt)).getText().toString();
    }

    /** Waits for a message dialog, closes it and returns its message. */
    static String takeMessage() {
        Backend.await(() -> message() != null);
        // Dismissing the dialog makes a following takeMessage wait for a new dialog instead of
        // returning the same text again.
        String m = message();
        dialogWith(R.id.msg_txt).dismiss();
        return m;
    }

    static String text(RecyclerView list, int id) {
        // Reads only the first laid-out row. It is null while the list has no rows, so await
        // conditions built on it stay false until a row is bound.
        View row = list.getChildAt(0);
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    static String error(Context activity, int layout) {
        // getError is null when the field passed validation, which maps to a null result here.
        CharSequence e = ((TextInputLayout) ((android.app.Activity) activity).findViewById(layout)).getError();
        return e == null ? null : e.toString();
    }

    static String enc(String s) throws Exception {
        // Encodes values for a form body; a space becomes '+' and ':' becomes %3A, so timestamps
        // arrive intact.
        return URLEncoder.encode(s, "UTF-8");
    }

    static Intent next(android.app.Activity activity, Class<?> expected) {
        // Pops the next recorded intent and asserts its target class. A null intent fails with a
        // NullPointerException rather than with an assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private JSONObject bookTomorrow(JSONObject user) throws Exception {
        // A two-hour slot tomorrow keeps the booking in the future, so it has not started and may
        // still be cancelled.
        String day = LocalDate.now().plusDays(1).toString();
        JSONObject booking = Backend.call("AdvanceBookingReceived", "UserID=" + user.getString("u_id")
                + "&VehicleID=" + user.getString("vehicle_id") + "&ParkingAreaID=1&BookingStartTime="
                + enc(day + " 10:00:00") + "&BookingEndTime=" + enc(day + " 12:00:00"));
        // Checking status "1" stops the test here if the booking itself was refused.
        assertEquals("1", booking.getString("status"));
        return booking;
    }

    private BookingStatusActivity openBookings() {
        DashBoardActivity dash = openTab(4);
        TextView count = dash.findViewById(R.id.tv_booking_count);
        // The count must read "1" before the click: with "0" the same row only shows a message and
        // starts nothing, as the next test shows.
        Backend.await(() -> "1".equals(count.getText().toString()));
        dash.findViewById(R.id.ll_booked_status).performClick();
        return Robolectric.buildActivity(BookingStatusActivity.class, next(dash, BookingStatusActivity.class)).setup().get();
    }

    @Test
    public void advanceBookingIsListedAndCancelled() throws Exception {
        JSONObject user = Backend.signUp(app, "9400000001", "Asha", "KA94AC0001", "2");
        bookTomorrow(user);

        BookingStatusActivity status = openBookings();
        RecyclerView list = status.findViewById(R.id.rl_booking_status);
        Backend.await(() -> "KA94AC0001".equals(text(list, R.id.tv_vehicleNumber)));
        // The cancel button first asks for confirmation with the cancel_booking text, and the
        // dialog's btnsave confirms it.
        list.getChildAt(0).findViewById(R.id.btn_cancel_booking).performClick();
        assertEquals(status.getString(R.string.cancel_booking), message());
        dialogWith(R.id.btnsave).findViewById(R.id.btnsave).performClick();
        assertEquals("Booking cancelled", takeMessage());
        // After a confirmed cancel, the row's status text changes to cancel_by_user and its cancel
        // button is hidden.
        Backend.await(() -> status.getString(R.string.cancel_by_user).equals(text(list, R.id.parking_status_txt)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btn_cancel_booking).getVisibility());

        // The server's own history must agree, with the booking stored under status "4".
        JSONArray rows = Backend.call("GetAdvBookingHistory", "UserID=" + user.getString("u_id"))
                .getJSONArray("AdvBookingHistoryList");
        assertEquals("4", rows.getJSONObject(0).getString("Adv_booking_status_id"));
    }

    @Test
    public void bookingsNeedOneAndAStaleCancelIsRefused() throws Exception {
        JSONObject user = Backend.signUp(app, "9400000002", "Bala", "KA94AC0002", "2");
        DashBoardActivity dash = openTab(4);
        TextView count = dash.findViewById(R.id.tv_booking_count);
        Backend.await(() -> "0".equals(count.getText().toString()));
        dash.findViewById(R.id.ll_booked_status).performClick();
        assertEquals(dash.getString(R.string.no_booking_yet), takeMessage());
        // With no bookings, the click only shows no_booking_yet and starts no activity.
        assertNull(shadowOf(dash).getNextStartedActivity());

        JSONObject booking = bookTomorrow(user);
        BookingStatusActivity status = openBookings();
        // Cancelled directly on the server after the list has loaded, so the app's row is stale. A
        // click on the row itself also asks for confirmation, the server's refusal is shown, and
        // the row keeps its cancel button.
        Backend.call("AdvBookingCancelByUser", "UserID=" + user.getString("u_id") + "&AdvBookingID="
                + booking.getString("Adv_booking_id"));
        RecyclerView list = status.findViewById(R.id.rl_booking_status);
        Backend.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        dialogWith(R.id.btnsave).findViewById(R.id.btnsave).performClick();
        assertEquals("Only a booking that has not started can be cancelled", takeMessage());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_cancel_booking).getVisibility());
    }

    @Test
    public void validPassesOfTheUsersVehiclesAreListed() {
        Backend.signUp(app, "9400000003", "Chitra", "KA05MN4321", "1");
        DashBoardActivity dash = openTab(4);
        dash.findViewById(R.id.ll_pass_select).performClick();
        // The passes appear in a dialog, so its list is looked up through dialogWith rather than
        // through the activity.
        RecyclerView passes = dialogWith(R.id.rv_pass_list).findViewById(R.id.rv_pass_list);
        Backend.await(() -> "KA05MN4321".equals(text(passes, R.id.tv_vehicleNumber)));
        assertEquals(1, passes.getAdapter().getItemCount());
        assertEquals("Cubbon Park Two Wheeler Bay", text(passes, R.id.tv_parking_location));
        // The validity column joins the start and end dates with " - ".
        assertEquals("2024-06-01 - 2035-05-31", text(passes, R.id.tv_parking_time));
    }

    @Test
    public void aTappedPassRowIsReportedToTheGivenListener() {
        // Exercises the adapter on its own in a plain Activity, with no server involved.
        PassBean pass = new PassBean();
        pass.setVehicleNumber("KA01AB1234");
        pass.setViewType(1);
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RecyclerView passes = new RecyclerView(screen);
        passes.setLayoutManager(new LinearLayoutManager(screen));
        // A one-element array lets the lambda record the clicked position; -1 means no click was
        // reported.
        int[] tapped = {-1};
        passes.setAdapter(new PassListAdapter(new ArrayList<>(Arrays.asList(pass)), screen, (v, position) -> tapped[0] = position));
        screen.setContentView(passes);
        Backend.await(() -> passes.getChildCount() == 1);
        passes.getChildAt(0).performClick();
        assertEquals(0, tapped[0]);
    }

    @Test
    public void withoutAValidPassTheSheetIsEmpty() {
        // A pass already in the model must not show up: for a user without a valid pass the sheet
        // shows no_result and hides the list.
        PassBean earlier = new PassBean();
        earlier.setVehicleNumber("KA01AB1234");
        earlier.setViewType(1);
        model.passBeansArrayList.add(earlier);
        Backend.signUp(app, "9400000004", "Deepa", "KA94AC0004", "2");
        DashBoardActivity dash = openTab(4);
        dash.findViewById(R.id.ll_pass_select).performClick();
        Dialog sheet = dialogWith(R.id.rv_pass_list);
        Backend.await(() -> sheet.findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sheet.findViewById(R.id.rv_pass_list).getVisibility());
    }

    @Test
    public void notificationsOfTheUserAreListedAndAWalletOneOpensTheWallet() throws Exception {
        JSONObject user = Backend.signUp(app, "9400000005", "Esha", "KA94AC0005", "2");
        // The mode change, check-in and check-out add notifications to the welcome one, giving
        // five items in a single "Today" section.
        Backend.call("ChangePaymentMode", "UserID=" + user.getString("u_id") + "&PaymentModeID=2");
        Backend.call("VehicleCheckIN", "VehicleNumber=KA94AC0005&ParkingAreaID=1");
        Backend.call("VehicleCheckOut", "VehicleNumber=KA94AC0005");

        DashBoardActivity dash = openTab(3);
        assertTrue(shown(dash) instanceof NotificationFragment);
        RecyclerView sections = dash.findViewById(R.id.rv_notification);
        Backend.await(() -> sections.getChildCount() == 1);
        assertEquals("Today", text(sections, R.id.section_label));
        RecyclerView items = sections.getChildAt(0).findViewById(R.id.item_recycler_view);
        Backend.await(() -> items.getChildCount() == 5);
        // Row 0 is the newest notification, which is the checkout, and row 4 is the oldest, which
        // is the welcome.
        View newest = items.getChildAt(0);
        assertEquals("Vehicle KA94AC0005 checked out from MG Road Parking, 50 paid by Wallet",
                ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Just Now", ((TextView) newest.findViewById(R.id.tv_notif_date)).getText().toString());
        Backend.await(() -> newest.findViewById(R.id.ll_new).getVisibility() == View.VISIBLE);
        assertEquals("Welcome Esha, your account is ready",
                ((TextView) items.getChildAt(4).findViewById(R.id.tv_content)).getText().toString());

        // Tapping a wallet notification switches the dashboard to WalletFragment and sets
        // tabselected to 5.
        newest.findViewById(R.id.card_view_delivered_history).performClick();
        Backend.await(() -> shown(dash) instanceof WalletFragment);
        assertEquals(5, model.tabselected);
    }

    @Test
    public void notificationsAnsweredAfterThePhoneIsTurnedAreShownOnTheNewScreen() {
        // UserId "0" is a user the server does not know, so the notification request comes back
        // with an error.
        SharedStorage.setValue(app, "UserId", "0");
        SharedStorage.setValue(app, "MobileNumber", "9400000014");
        new SessionManager(app).setLogin(true);
        model.tabselected = 3;
        Bundle state = new Bundle();
        // the server answers once the test lets go of it: after the turn
        synchronized (Backend.server()) {
            // The saved Bundle carries the first dashboard's state into the second, as a rotation
            // would. Because the lock is held through both builds, the reply can only be shown on
            // the restored screen.
            Robolectric.buildActivity(DashBoardActivity.class).setup().pause().saveInstanceState(state).stop().destroy();
            Robolectric.buildActivity(DashBoardActivity.class).setup(state);
        }
        assertEquals("Unknown user", takeMessage());
    }

    @Test
    public void feedbackIsSentAndLeadsBackToTheDashboard() {
        Backend.signUp(app, "9400000006", "Farah", "KA94AC0006", "2");
        DashBoardActivity dash = openTab(4);
        dash.findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                next(dash, FeedbackActivity.class)).setup().get();
        // The phone field is prefilled from the stored mobile number.
        assertEquals("9400000006", ((EditText) feedback.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Easy to find a slot");
        feedback.findViewById(R.id.fab).performClick();
        Backend.await(() -> "Thank you for your feedback".equals(message()));
        // OK on the thank-you dialog starts the dashboard and finishes the feedback screen.
        dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
        next(feedback, DashBoardActivity.class);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackFormChecks() {
        Backend.signUp(app, "9400000007", "Gita", "KA94AC0007", "2");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText name = feedback.findViewById(R.id.et_edt_name);
        EditText phone = feedback.findViewById(R.id.et_phone);
        EditText email = feedback.findViewById(R.id.et_edt_email);
        EditText text = feedback.findViewById(R.id.et_feedback);
        View fab = feedback.findViewById(R.id.fab);

        // Each field is fixed before the next one is broken, so each click reports the next check
        // in turn: name, phone length, email, feedback text and then a ten-digit phone the form
        // rejects.
        name.setText("");
        fab.performClick();
        assertEquals(feedback.getString(R.string.name_required), error(feedback, R.id.input_layout_edt_name));
        name.setText("Gita");
        phone.setText("940000000");
        fab.performClick();
        assertEquals(feedback.getString(R.string.valid_phone), error(feedback, R.id.input_layout_phone));
        phone.setText("9400000007");
        email.setText("gita@");
        fab.performClick();
        assertEquals(feedback.getString(R.string.hint_email), error(feedback, R.id.input_layout_edt_email));
        email.setText("gita@example.com");
        text.setText("");
        fab.performClick();
        assertEquals(feedback.getString(R.string.feedback_required), error(feedback, R.id.input_layout_feedback));
        text.setText("Good");
        phone.setText("1234567890");
        fab.performClick();
        assertEquals(feedback.getString(R.string.invalid_phoneNumber), error(feedback, R.id.input_layout_phone));
        // After the refused inputs, 500 ms of idling must still show no message, which proves
        // nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(message());

        phone.setText("9400000007");
        // Text made only of spaces counts as empty feedback.
        text.setText("   ");
        fab.performClick();
        assertEquals(feedback.getString(R.string.feedback_required), error(feedback, R.id.input_layout_feedback));
    }

    @Test
    public void logoutClearsTheDeviceAndOpensTheLoginChoice() {
        Backend.signUp(app, "9400000008", "Hema", "KA94AC0008", "2");
        DatabaseHandler db = new DatabaseHandler(app);
        // A saved search address lets the test check that logout also empties the local database.
        db.addSearchedAddress("p1", "MG Road", "12.97", "77.60", "Bengaluru");
        DashBoardActivity dash = openTab(4);
        dash.findViewById(R.id.tv_logout).performClick();
        Backend.await(dash::isFinishing);
        next(dash, AccountActivity.class);
        // The keys are spelled exactly as the app stores them, including "Userame". Each must read
        // back as "" after logout.
        for (String key : new String[] {"UserId", "MobileNumber", "Userame", "emailid", "VehicleNumber",
                "Wallet_Amount", "default_payment_mode_id", "login_type"}) {
            assertEquals(key, "", SharedStorage.getValue(app, key));
        }
        assertFalse(new SessionManager(app).isLoggedIn());
        assertTrue(db.getSearchedAddress().isEmpty());
        // Logout also resets the selected tab to 0.
        assertEquals(0, model.tabselected);
    }

    @Test
    public void contactRateAndRefundPages() {
        Backend.signUp(app, "9400000010", "Indu", "KA94AC0010", "2");
        DashBoardActivity dash = openTab(4);
        dash.findViewById(R.id.ll_contact_us).performClick();
        dialogWith(R.id.tv_mail).findViewById(R.id.tv_mail).performClick();
        // The started intent carries the mail intent inside its EXTRA_INTENT extra, so the mail
        // intent is unwrapped before it is checked.
        Intent mail = shadowOf(dash).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@helpdesk.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Need any Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        dialogWith(R.id.tv_call).findViewById(R.id.tv_call).performClick();
        Intent dial = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100200", dial.getData().toString());

        // With nothing checking activities, the first click records the market link.
        dash.findViewById(R.id.ll_rate_us).performClick();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(dash).getNextStartedActivity().getData().toString());
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities on, Robolectric throws for intents that nothing resolves. The
        // market link therefore fails, and the second click must start the web page, the only
        // intent given a handler.
        shadowOf(app).checkActivities(true);
        dash.findViewById(R.id.ll_rate_us).performClick();
        assertEquals(web, shadowOf(dash).getNextStartedActivity().getData());
        // Checking is switched off again so later starts in this test are recorded without needing
        // handlers.
        shadowOf(app).checkActivities(false);

        dash.findViewById(R.id.ll_refund).performClick();
        // Opening the refund page leaves the dashboard running, and back from the page starts the
        // dashboard again.
        assertFalse(dash.isFinishing());
        WebViewAboutUsActivity page = Robolectric.buildActivity(WebViewAboutUsActivity.class,
                next(dash, WebViewAboutUsActivity.class)).setup().get();
        assertEquals("http://www.helpdesk.example/refundpolicies.html",
                shadowOf((WebView) page.findViewById(R.id.about_webview)).getLastLoadedUrl());
        page.onBackPressed();
        next(page, DashBoardActivity.class);
    }

    @Test
    public void settingsOpenTermsAndPrivacyAndComeBack() {
        Backend.signUp(app, "9400000011", "Jaya", "KA94AC0011", "2");
        DashBoardActivity dash = openTab(4);
        dash.findViewById(R.id.ll_settings).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                next(dash, SettingActivity.class)).setup().get();
        // View ids are kept as strings so each row pairs an id with the page it should load.
        String[][] pages = {{"" + R.id.tv_setting_terms, "http://www.webhost.example/termscondition.html"},
                {"" + R.id.tv_setting_privacy, "http://www.webhost.example/privacypolicy.html"}};
        for (String[] p : pages) {
            settings.findViewById(Integer.parseInt(p[0])).performClick();
            WebViewAboutUsActivity page = Robolectric.buildActivity(WebViewAboutUsActivity.class,
                    next(settings, WebViewAboutUsActivity.class)).setup().get();
            assertEquals(p[1], shadowOf((WebView) page.findViewById(R.id.about_webview)).getLastLoadedUrl());
            page.onBackPressed();
            // Back from each page starts a new settings screen, which the next iteration clicks.
            settings = Robolectric.buildActivity(SettingActivity.class, next(page, SettingActivity.class)).setup().get();
        }
        settings.onBackPressed();
        next(settings, DashBoardActivity.class);
        // Leaving settings returns to the dashboard with tab 4 selected.
        assertEquals(4, model.tabselected);
    }

    @Test
    public void aUserWithoutMobileNumberIsAskedToAddOne() throws Exception {
        // A social login whose user has no mobile number. The reply's fields are copied into
        // SharedStorage under the keys the table pairs them with.
        JSONObject user = Backend.call("GetLoginUser", "UserTypeID=1&LoginTypeID=2&SocialID=tacct-social-1"
                + "&FullName=Kavya&EmailID=kavya.tacct@example.com");
        String[][] keys = {{"UserId", "u_id"}, {"Userame", "full_name"}, {"emailid", "email_id"},
                {"MobileNumber", "mobile_number"}, {"VehicleNumber", "password"}, {"Wallet_Amount", "wallet_amount"},
                {"default_payment_mode_id", "default_payment_mode_id"}};
        for (String[] k : keys) {
            SharedStorage.setValue(app, k[0], user.getString(k[1]));
        }
        SharedStorage.setValue(app, "login_type", "GOOGLE");
        new SessionManager(app).setLogin(true);

        // Tabs 2, 3 and 5 each show mobileaddmsg. Its OK switches to AccountFragment with tab 4
        // selected.
        for (int tab : new int[] {2, 3, 5}) {
            DashBoardActivity dash = openTab(tab);
            assertEquals(dash.getString(R.string.mobileaddmsg), message());
            dialogWith(R.id.btnOk).findViewById(R.id.btnOk).performClick();
            Backend.await(() -> shown(dash) instanceof AccountFragment);
            assertEquals(4, model.tabselected);
        }

        DashBoardActivity dash = openTab(4);
        // Each of these account actions is blocked with add_your_phone_number and starts nothing.
        // Only the add-phone row goes on, to RegistrationActivity.
        for (int id : new int[] {R.id.ll_pass_select, R.id.iv_camera, R.id.iv_editName, R.id.paymode_selection}) {
            dash.findViewById(id).performClick();
            assertEquals(dash.getString(R.string.add_your_phone_number), takeMessage());
            assertNull(shadowOf(dash).getNextStartedActivity());
        }
        dash.findViewById(R.id.ll_addphone).performClick();
        next(dash, RegistrationActivity.class);
    }

    @Test
    public void loggedOutTabsOpenTheLoginChoice() {
        // There is no session here, so each tab from 2 to 5 finishes the dashboard and opens
        // AccountActivity.
        for (int tab : new int[] {2, 3, 4, 5}) {
            DashBoardActivity dash = openTab(tab);
            assertTrue(dash.isFinishing());
            next(dash, AccountActivity.class);
        }
    }

    @Test
    public void withoutNetworkTheUserIsTold() {
        Backend.signUp(app, "9400000012", "Lata", "KA94AC0012", "2");
        // A null active network makes ConnectionStatus.checkConnectionStatus return false, so
        // every request path should stop with the no-internet message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String noNet = app.getString(R.string.NoInternetConnection);

        openTab(3);
        assertEquals(noNet, takeMessage());
        openTab(5);
        assertEquals(noNet, takeMessage());
        DashBoardActivity dash = openTab(4);
        // The test waits until the account tab has settled with no dialog and a count of "0", so
        // the logout message cannot be mixed up with an earlier one.
        Backend.await(() -> message() == null && "0".equals(((TextView) dash.findViewById(R.id.tv_booking_count)).getText().toString()));
        dash.findViewById(R.id.tv_logout).performClick();
        assertEquals(noNet, takeMessage());
        // Logout is refused while offline, so the session stays logged in.
        assertTrue(new SessionManager(app).isLoggedIn());

        // Feedback built without a signed-up screen still checks the network before sending.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Offline");
        feedback.findViewById(R.id.fab).performClick();
        assertEquals(noNet, takeMessage());
    }

    @Test
    public void aUserTheServerDoesNotKnowIsToldSo() {
        // The stored profile looks complete, but UserId "0" is unknown to the server.
        SharedStorage.setValue(app, "UserId", "0");
        SharedStorage.setValue(app, "MobileNumber", "9400000013");
        SharedStorage.setValue(app, "Userame", "Mala");
        SharedStorage.setValue(app, "Wallet_Amount", "100");
        SharedStorage.setValue(app, "default_payment_mode_id", "1");
        new SessionManager(app).setLogin(true);

        DashBoardActivity dash = openTab(4);
        // the tab's two requests on opening, answered in either order
        assertEquals(new HashSet<>(Arrays.asList("Mobile number is not registered", "Unknown user")),
                new HashSet<>(Arrays.asList(takeMessage(), takeMessage())));
        // The pass list and the payment-mode change both come back with "Unknown user".
        dash.findViewById(R.id.ll_pass_select).performClick();
        assertEquals("Unknown user", takeMessage());
        dash.findViewById(R.id.ll_paytm_select).performClick();
        assertEquals("Unknown user", takeMessage());
        // The refused change leaves the stored default payment mode at "1".
        assertEquals("1", SharedStorage.getValue(app, "default_payment_mode_id"));
        // The notification tab reports the same unknown user.
        openTab(3);
        assertEquals("Unknown user", takeMessage());
    }
}
