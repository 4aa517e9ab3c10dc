/*
 * Drives the booking-history, booking-details and favourites screens under Robolectric and checks
 * the rows, texts, dialogs and started intents they show against what Backend.call reports from
 * the server. Most tests sign up a new user with one vehicle and call park to create a completed
 * booking at area 1 and an ongoing one at a chosen area. They then reach the history screen
 * through openHistory: the dashboard's vehicles tab, the vehicle card, the details screen and then
 * history. The view and list helpers find the check-in or check-out fragment's RecyclerView and
 * wait for an exact row count. Tests that leave a booking open check the vehicle out in finally,
 * so it is not left checked in.
 */
package com.calrolin.innovus.sParking;

import static com.calrolin.innovus.sParking.AccountTest.dialogWith;
import static com.calrolin.innovus.sParking.AccountTest.message;
import static com.calrolin.innovus.sParking.VehicleTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import adapters.BookingHistoryListAdapter;
import adapters.FavouriteLocationListAdapter;
import fragments.CheckinHistoryFragment;
import fragments.CheckoutHistoryFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import data_object.SParkingModel;
import shared_pref.SharedStorage;

/** A vehicle's booking history: ongoing and completed bookings, sharing, details, favourites. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests read and write this model directly as well as through the screens, so its fields are
     * part of each test's setup.
     */
    private final SParkingModel model = SParkingModel.getInstance();

    @Before
    public void setUp() {
        // Runs first in every test, before the model is reset and before any activity is built.
        Backend.server();
        model.isBack = false;
        model.is_coming_from = "";
        model.back_state = "";
        // Emptying these lists keeps vehicles, bookings or favourites left by an earlier test from
        // appearing as extra rows, which would break the exact row counts the tests wait for.
        model.vehicleNumberBeanArrayList.clear();
        model.bookingHistoryBeanArrayList.clear();
        model.checkoutHistoryBeanArrayList.clear();
        model.favouriteBeansArrayList.clear();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * does not contain it.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private DashBoardActivity openTab(int tab) {
        // Set before the activity is built, so the dashboard can read it when it starts.
        model.tabselected = tab;
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // setup can return before the tab fragment is attached, so the wait covers that gap.
        Backend.await(() -> dash.getSupportFragmentManager().getFragments().size() > 0);
        return dash;
    }

    /** A check-in and check-out at the first area, then the vehicle parked again at the given area. */
    private String park(String vehicle, String ongoingArea) throws Exception {
        // The first check-in and check-out leave one completed booking at area 1. The third call
        // opens the ongoing booking whose number is returned. Each call must report status "1", or
        // the test stops here.
        assertEquals("1", Backend.call("VehicleCheckIN", "VehicleNumber=" + vehicle + "&ParkingAreaID=1").getString("status"));
        assertEquals("1", Backend.call("VehicleCheckOut", "VehicleNumber=" + vehicle).getString("status"));
        JSONObject in = Backend.call("VehicleCheckIN", "VehicleNumber=" + vehicle + "&ParkingAreaID=" + ongoingArea);
        assertEquals("1", in.getString("status"));
        return in.getString("BookingNumber");
    }

    /** Vehicles tab → the vehicle's card → its details → booking history. */
    private BookingHistoryActivity openHistory() {
        DashBoardActivity dash = openTab(2);
        RecyclerView cards = dash.findViewById(R.id.rv_dashboard_vehicles);
        // Exactly one card is expected because each test signs up a single vehicle and setUp
        // emptied the vehicle list.
        Backend.await(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).findViewById(R.id.card_view_vehicle_details).performClick();
        VehicleInfoDetailsActivity info = follow(dash, VehicleInfoDetailsActivity.class);
        info.findViewById(R.id.btn_vehicle_info_history).performClick();
        BookingHistoryActivity history = follow(info, BookingHistoryActivity.class);
        // Both fragments must have views before any list lookup: view returns null until then, and
        // list would throw NullPointerException on it.
        Backend.await(() -> view(history, CheckinHistoryFragment.class) != null && view(history, CheckoutHistoryFragment.class) != null);
        return history;
    }

    /**
     * Returns the root view of the first attached fragment of the given class. Returns null when
     * no such fragment is attached or its view is not created yet.
     */
    private static View view(BookingHistoryActivity history, Class<? extends Fragment> cls) {
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static RecyclerView list(BookingHistoryActivity history, Class<? extends Fragment> cls, int rows) {
        RecyclerView list = view(history, cls).findViewById(R.id.rv_booking_history);
        // Waits for exactly rows laid-out children; a list holding more rows never meets the
        // condition.
        Backend.await(() -> list.getChildCount() == rows);
        return list;
    }

    private static JSONArray favourites(JSONObject user) throws Exception {
        // Asks the server directly, not the screen, which favourites the user has.
        return Backend.call("GetFavouriteList", "UserID=" + user.getString("u_id")).getJSONArray("FavouriteList");
    }

    @Test
    public void historyListsOngoingAndCompletedBookings() throws Exception {
        Backend.signUp(app, "9200000020", "Leela", "KA92BK0020", "2");
        // An ongoing booking at area 4 keeps it apart from the completed one at area 1, so each
        // list's location text identifies its booking.
        park("KA92BK0020", "4");
        try {
            BookingHistoryActivity history = openHistory();
            View ongoing = list(history, CheckinHistoryFragment.class, 1).getChildAt(0);
            // An ongoing row shows the vehicle line ending in the still-checked-in note and the
            // on-going time text, and hides the fare.
            assertTrue(text(ongoing, R.id.tv_vehicleNumber).endsWith("Still checked in"));
            assertEquals("Indiranagar 100 Feet Road", text(ongoing, R.id.tv_parking_location));
            assertEquals("Parking on going", text(ongoing, R.id.tv_parking_time));
            assertEquals(View.GONE, ongoing.findViewById(R.id.tv_fare).getVisibility());

            View done = list(history, CheckoutHistoryFragment.class, 1).getChildAt(0);
            assertEquals("MG Road Parking", text(done, R.id.tv_parking_location));
            // The completed row shows the duration with two decimals followed by "Hrs", the fare
            // with the rupee sign, and no share icon.
            assertEquals("1.00Hrs", text(done, R.id.tv_parking_time));
            assertEquals("₹50", text(done, R.id.tv_fare));
            assertEquals(View.GONE, done.findViewById(R.id.iv_share).getVisibility());
        } finally {
            // Runs even when an assertion fails, so the ongoing booking is always closed.
            Backend.call("VehicleCheckOut", "VehicleNumber=KA92BK0020");
        }
    }

    @Test
    public void historyWithoutBookingsOrUserShowsEmptyViews() {
        Backend.signUp(app, "9200000021", "Arun", "KA92BK0021", "2");
        BookingHistoryActivity history = openHistory();
        // With no bookings at all, both fragments show their no_result view and the completed list
        // itself is hidden.
        Backend.await(() -> view(history, CheckinHistoryFragment.class).findViewById(R.id.no_result).getVisibility() == View.VISIBLE
                && view(history, CheckoutHistoryFragment.class).findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(history, CheckoutHistoryFragment.class).findViewById(R.id.rv_booking_history).getVisibility());

        // With UserId set to "0", a newly built history screen must still settle on the check-in
        // empty view.
        SharedStorage.setValue(app, "UserId", "0");
        BookingHistoryActivity unknown = Robolectric.buildActivity(BookingHistoryActivity.class).setup().get();
        Backend.await(() -> view(unknown, CheckinHistoryFragment.class) != null
                && view(unknown, CheckinHistoryFragment.class).findViewById(R.id.no_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shareOngoingBooking() throws Exception {
        Backend.signUp(app, "9200000022", "Sara", "KA92BK0022", "2");
        String booking = park("KA92BK0022", "4");
        try {
            BookingHistoryActivity history = openHistory();
            list(history, CheckinHistoryFragment.class, 1).getChildAt(0).findViewById(R.id.iv_share).performClick();
            // Sharing starts a chooser that wraps the send intent; getNextStartedActivity takes
            // the first activity started since the last such call.
            Intent chooser = shadowOf(history).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            // The shared text must hold the booking number returned by park and the vehicle number
            // in exactly this form.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Booking: #" + booking + " Vehicle: #KA92BK0022."));
        } finally {
            Backend.call("VehicleCheckOut", "VehicleNumber=KA92BK0022");
        }
    }

    @Test
    public void completedBookingDetailsShowMapAndCallAgent() throws Exception {
        Backend.signUp(app, "9200000023", "Hari", "KA92BK0023", "2");
        park("KA92BK0023", "4");
        try {
            BookingHistoryActivity history = openHistory();
            // Tapping the completed row's card opens the details screen for that booking.
            list(history, CheckoutHistoryFragment.class, 1).getChildAt(0).findViewById(R.id.card_view_pending_order).performClick();
            BookingHistoryDetailsActivity details = follow(history, BookingHistoryDetailsActivity.class);
            View root = details.getWindow().getDecorView();
            assertEquals("MG Road Parking", text(root, R.id.tv_parked_area));
            assertEquals("1.00 Hrs", text(root, R.id.tv_parked_hours));
            assertEquals("₹50", text(root, R.id.tv_total_amount));
            assertEquals("Cash", text(root, R.id.tv_paymentMode));
            // The agency line is the parked_with string, a space, and the agent's name.
            assertEquals(app.getString(R.string.parked_with) + " Ravi Kumar", text(root, R.id.tv_parked_agency));

            // The one-element array lets the callback lambda hand the map out. The wait needs
            // exactly one marker, the parked area.
            GoogleMap[] map = new GoogleMap[1];
            ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.Fragment_Parking_Map))
                    .getMapAsync(m -> map[0] = m);
            Backend.await(() -> map[0] != null && map[0].getMarkers().size() == 1);
            // LatLng equality compares the coordinates exactly, so the marker must sit on the
            // area's stored position.
            assertEquals(new LatLng(12.9756, 77.6067), map[0].getMarkers().get(0).getPosition());

            View call = details.findViewById(R.id.rl_call);
            assertEquals(View.VISIBLE, call.getVisibility());
            call.performClick();
            Intent dial = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The call button opens the dialer with a tel: URI for the agent's number instead of
            // placing the call.
            assertEquals("tel:9000000001", dial.getDataString());
        } finally {
            Backend.call("VehicleCheckOut", "VehicleNumber=KA92BK0023");
        }
    }

    /** The details screen as a completed booking's row opens it, with the given check-in and check-out times. */
    private static BookingHistoryDetailsActivity details(String checkin, String checkout) {
        // Builds the intent directly instead of tapping a row, so only the two times differ
        // between the tests that use it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingHistoryDetailsActivity.class);
        String[] extras = {"ParkingAreaID", "1", "ParkingTypeID", "1", "CheckinTime", checkin, "CheckoutTime", checkout,
                "Latitude", "12.9756", "Longitude", "77.6067", "AgentContactNo", "9000000001", "IsFavouriteParking", "0"};
        // The array alternates keys and values and the loop steps by two, so its 18 entries become
        // 9 string extras. An odd length would throw ArrayIndexOutOfBoundsException on the last
        // key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(BookingHistoryDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowANoonCheckInAtNoon() {
        String shown = text(details("2019-01-05 12:30:00", "2019-01-05 13:45:00").getWindow().getDecorView(), R.id.tv_parked_time);
        // Checks that the hour shown for a 12:30 check-in is 12 and the hour after the separator
        // is 13. The whole text is the failure message.
        assertTrue(shown, shown.startsWith("Sat Jan 05 12") && shown.contains(" - Sat Jan 05 13"));
    }

    @Test
    public void detailsWithoutACheckOutTimeShowTheCheckIn() {
        String shown = text(details("2019-01-05 12:30:00", "").getWindow().getDecorView(), R.id.tv_parked_time);
        // With an empty check-out string, the text is the check-in followed by " - " and nothing
        // after it.
        assertTrue(shown, shown.startsWith("Sat Jan 05 12") && shown.endsWith(" - "));
    }

    @Test
    public void favouriteAddedFromHistoryAndRemovedInDetails() throws Exception {
        JSONObject user = Backend.signUp(app, "9200000024", "Meera", "KA92BK0024", "2");
        // Area 1 for both bookings makes the ongoing row and the completed row the same parking
        // area.
        park("KA92BK0024", "1");
        try {
            BookingHistoryActivity history = openHistory();
            // Waiting on the completed list too ensures its bean is loaded before the heart is
            // tapped, so its flag can be checked afterwards.
            list(history, CheckoutHistoryFragment.class, 1);
            list(history, CheckinHistoryFragment.class, 1).getChildAt(0).findViewById(R.id.iv_addfav).performClick();
            Backend.await(() -> "Added to favourites".equals(message()));
            dialogWith(R.id.msg_txt).findViewById(R.id.btnOk).performClick();
            // Favouriting the ongoing row also sets the flag on the completed bean, since both
            // rows are area 1.
            assertEquals(1, model.bookingHistoryBeanArrayList.get(0).getIsFavourite());
            assertEquals(1, model.checkoutHistoryBeanArrayList.get(0).getIsFavourite());
            // The server now holds exactly one favourite, for ParkingAreaID 1.
            JSONArray saved = favourites(user);
            assertEquals(1, saved.length());
            assertEquals("1", saved.getJSONObject(0).getString("ParkingAreaID"));

            // The details step starts from a newly built history screen rather than the one used
            // above.
            BookingHistoryActivity again = Robolectric.buildActivity(BookingHistoryActivity.class).setup().get();
            Backend.await(() -> view(again, CheckoutHistoryFragment.class) != null);
            list(again, CheckoutHistoryFragment.class, 1).getChildAt(0).findViewById(R.id.card_view_pending_order).performClick();
            BookingHistoryDetailsActivity details = follow(again, BookingHistoryDetailsActivity.class);
            details.findViewById(R.id.iv_addfav).performClick();
            Backend.await(() -> "Removed from favourites".equals(message()));
            // Tapping the set heart on the details screen removes the favourite, and the server's
            // list is then empty.
            assertEquals(0, favourites(user).length());
        } finally {
            Backend.call("VehicleCheckOut", "VehicleNumber=KA92BK0024");
        }
    }

    @Test
    public void favouriteOfARowMovedByARestoredBookingIsThatRowsArea() throws Exception {
        Backend.signUp(app, "9225000013", "Tara", "KA25BK0013", "2");
        park("KA25BK0013", "4");
        try {
            BookingHistoryActivity history = openHistory();
            list(history, CheckoutHistoryFragment.class, 1);
            RecyclerView ongoing = list(history, CheckinHistoryFragment.class, 1);
            // Kept before the restore below, so it refers to the ongoing booking's view wherever
            // that row moves.
            View row = ongoing.getChildAt(0);
            ((BookingHistoryListAdapter) ongoing.getAdapter()).restoreItem(model.checkoutHistoryBeanArrayList.get(0), 0);
            Backend.await(() -> ongoing.getChildCount() == 2);
            row.findViewById(R.id.iv_addfav).performClick();
            Backend.await(() -> "Added to favourites".equals(message()));
            assertEquals("4", model.bookingHistoryBeanArrayList.get(1).getPark_id());
            assertEquals(1, model.bookingHistoryBeanArrayList.get(1).getIsFavourite());
            assertEquals(0, model.bookingHistoryBeanArrayList.get(0).getIsFavourite());
        } finally {
            Backend.call("VehicleCheckOut", "VehicleNumber=KA25BK0013");
        }
    }

    @Test
    public void favouriteRefusedByServerKeepsHeart() throws Exception {
        JSONObject user = Backend.signUp(app, "9200000025", "Ila", "KA92BK0025", "2");
        park("KA92BK0025", "4");
        // After this check-out there are two completed bookings. Area 1 is made a favourite on the
        // server before the screen loads, so its row starts with the heart set.
        Backend.call("VehicleCheckOut", "VehicleNumber=KA92BK0025");
        Backend.call("SetAddFavourite", "UserID=" + user.getString("u_id") + "&ParkingAreaID=1&ParkingTypeID=1");
        BookingHistoryActivity history = openHistory();
        // Row 1 of the two is the area 1 booking, as the next two assertions confirm.
        View row = list(history, CheckoutHistoryFragment.class, 2).getChildAt(1);
        assertEquals("MG Road Parking", text(row, R.id.tv_parking_location));
        assertEquals(1, model.checkoutHistoryBeanArrayList.get(1).getIsFavourite());

        // The favourite is removed on the server while the screen still shows it set. Tapping the
        // heart then gets the refusal message, and the bean's flag stays 1.
        Backend.call("SetRemoveFavourite", "UserID=" + user.getString("u_id") + "&ParkingAreaID=1&ParkingTypeID=1");
        row.findViewById(R.id.iv_addfav).performClick();
        Backend.await(() -> "This parking is not in your favourites".equals(message()));
        assertEquals(1, model.checkoutHistoryBeanArrayList.get(1).getIsFavourite());
    }

    @Test
    public void favouritesListOnHomeTabCallsAndGivesDirections() throws Exception {
        JSONObject user = Backend.signUp(app, "9200000026", "Zoya", "KA92BK0026", "2");
        DashBoardActivity empty = openTab(1);
        Backend.await(() -> empty.findViewById(R.id.btn_home_favourites) != null);
        empty.findViewById(R.id.btn_home_favourites).performClick();
        // With no favourites, opening the panel shows the no-favourites view.
        Backend.await(() -> empty.findViewById(R.id.tv_home_no_favourites).getVisibility() == View.VISIBLE);

        Backend.call("SetAddFavourite", "UserID=" + user.getString("u_id") + "&ParkingAreaID=2&ParkingTypeID=2");
        // These model coordinates become the start point of the directions link below.
        model.parking_lat = 12.97;
        model.parking_lnng = 77.60;
        // A new dashboard is built so the favourites list is loaded again with the area 2 entry.
        DashBoardActivity dash = openTab(1);
        Backend.await(() -> dash.findViewById(R.id.btn_home_favourites) != null);
        dash.findViewById(R.id.btn_home_favourites).performClick();
        RecyclerView rows = dash.findViewById(R.id.rv_home_favourites);
        Backend.await(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Brigade Road Multilevel", text(row, R.id.tv_parking_location));
        assertEquals("08:00 - 22:00", text(row, R.id.tv_fav_time));
        assertEquals("60/-", text(row, R.id.tv_fav_car_rate));
        // This favourite's row hides the two-wheeler rate block.
        assertEquals(View.GONE, row.findViewById(R.id.ll_twowheeler).getVisibility());

        row.findViewById(R.id.rl_call).performClick();
        Intent dial = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000002", dial.getDataString());

        row.findViewById(R.id.rl_direction).performClick();
        Intent directions = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr is built from parking_lat and parking_lnng, and 77.60 appears as "77.6" because
        // that is what Double.toString gives. daddr is the favourite area's position.
        assertEquals("http://maps.google.com/maps?saddr=12.97,77.6&daddr=12.9719,77.6070", directions.getDataString());
        // The package is set on the intent, so the link opens in that maps app rather than a
        // chooser.
        assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());

        row.findViewById(R.id.view_foreground).performClick();
        Intent area = shadowOf(dash).getNextStartedActivity();
        assertEquals(ParkingAreaDetailsActivity.class.getName(), area.getComponent().getClassName());
        // The area id travels as a string extra, "2", not as an int.
        assertEquals("2", area.getStringExtra("iParkingAreaID"));
    }

    /** The home tab's favourites list of a new user with favourites at areas 1 and 2. */
    private RecyclerView twoFavourites(String phone, String name) throws Exception {
        // The vehicle number ends with the phone number from index 6 on, so "9225000014" gives
        // "KA25FV0014" and each phone gets its own vehicle.
        JSONObject user = Backend.signUp(app, phone, name, "KA25FV" + phone.substring(6), "2");
        for (String area : new String[] {"1", "2"}) {
            Backend.call("SetAddFavourite", "UserID=" + user.getString("u_id") + "&ParkingAreaID=" + area + "&ParkingTypeID=2");
        }
        DashBoardActivity dash = openTab(1);
        Backend.await(() -> dash.findViewById(R.id.btn_home_favourites) != null);
        dash.findViewById(R.id.btn_home_favourites).performClick();
        RecyclerView rows = dash.findViewById(R.id.rv_home_favourites);
        // Checks the adapter count as well as the child count, so both favourites are loaded even
        // if only one row is laid out.
        Backend.await(() -> rows.getChildCount() > 0 && rows.getAdapter().getItemCount() == 2);
        return rows;
    }

    @Test
    public void favouriteDeleteAnsweredNoLeavesTheListAsItIs() throws Exception {
        RecyclerView rows = twoFavourites("9225000014", "Uday");
        // The one-element array lets the anonymous observer count removed items; any removal
        // notice would make it non-zero.
        int[] removed = {0};
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });
        rows.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        dialogWith(R.id.btnno).findViewById(R.id.btnno).performClick();
        // Answering no must send no removal notice and leave both beans in the model.
        assertEquals(0, removed[0]);
        assertEquals(2, model.favouriteBeansArrayList.size());
    }

    @Test
    public void favouriteDeletedAfterAnEarlierRowWentIsTheTappedOne() throws Exception {
        RecyclerView rows = twoFavourites("9225000028", "Vani");
        // Scrolling makes position 1 get a view holder, and the wait makes sure it exists before
        // its view is kept.
        rows.scrollToPosition(1);
        Backend.await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        ((FavouriteLocationListAdapter) rows.getAdapter()).removeItem(0);
        Backend.await(() -> rows.getChildCount() == 1);
        second.findViewById(R.id.delete_icon).performClick();
        dialogWith(R.id.btnyes).findViewById(R.id.btnyes).performClick();
        assertEquals(0, model.favouriteBeansArrayList.size());
        Backend.await(() -> rows.getChildCount() == 0);
    }
}
