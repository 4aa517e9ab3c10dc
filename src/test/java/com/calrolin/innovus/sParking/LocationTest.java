/*
 * Tests LocationActivity, where a destination is chosen by typing a search, by tapping a recent
 * search or by the device's position, and also GoogleAddressFilter, which feeds the suggestions. A
 * pick stores latitude, longitude and address in the shared model, sets tabselected to 1, finishes
 * the screen and starts the dashboard, whose destination field shows the address. giveGpsFix
 * grants permission and sets a last-known location for the position path. searchAndPick and
 * recentList wait for their lists to fill. Other tests cover a position with no address, a place
 * picked twice, a missing network, and where back leads.
 */
package com.calrolin.innovus.sParking;

import static com.calrolin.innovus.sParking.VehicleTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import adapters.AutoCompleteGoogleAddressAdapter;
import cylato.GoogleAddressFilter;
import data_object.SParkingModel;
import data_object.bean.GoogleAddressBean;

/** Choosing a destination: typed search, recent searches, the current position; and the screen's rules. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * The first suggestion expected for "church str", and the address a pick of it stores.
     */
    private static final String CHURCH_STREET = "Church Street, Shanthala Nagar, Bengaluru, Karnataka, India";

    private final SParkingModel dataModel = SParkingModel.getInstance();

    @Before
    public void setUp() {
        Backend.server();
        // Zeroing the destination fields means every value asserted later was written during this
        // test.
        dataModel.tabselected = 0;
        dataModel.location_back_press = 0;
        dataModel.parking_lat = 0;
        dataModel.parking_lnng = 0;
        dataModel.pick_up = "";
    }

    /** The device's location permission and a last-known GPS fix (also used by RunInWindow). */
    static void giveGpsFix(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, so the activity may read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The enabled GPS provider and a last-known location stamped with the current time are set
        // on the LocationManager's shadow.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Types into the search field, waits for the gazetteer's suggestions and taps the first. */
    private LocationActivity searchAndPick(String text) {
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ((EditText) location.findViewById(R.id.et_address_search_location)).setText(text);
        ListView list = location.findViewById(R.id.lv_car_location_search_list);
        // Suggestions arrive after the text change, so the list may still be empty here.
        Backend.await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals(CHURCH_STREET, ((TextView) row.findViewById(R.id.listAddName)).getText().toString());
        list.performItemClick(row, 0, 0);
        // Finishing the screen is the sign that the pick has been handled.
        Backend.await(location::isFinishing);
        return location;
    }

    private RecyclerView recentList(LocationActivity location) {
        // The recent-search area must already be visible before waiting for its rows.
        assertEquals(View.VISIBLE, location.findViewById(R.id.recent_search_lay).getVisibility());
        RecyclerView recent = location.findViewById(R.id.recent_location_recycler);
        Backend.await(() -> recent.getChildCount() > 0);
        return recent;
    }

    @Test
    public void searchedPlaceBecomesTheDestinationAndARecentSearch() {
        LocationActivity location = searchAndPick("church str");
        assertEquals(12.9752, dataModel.parking_lat, 1e-9);
        assertEquals(77.6033, dataModel.parking_lnng, 1e-9);
        assertEquals(CHURCH_STREET, dataModel.pick_up);
        // The pick switches the dashboard to the home tab.
        assertEquals(1, dataModel.tabselected);
        DashBoardActivity home = follow(location, DashBoardActivity.class);
        assertEquals(CHURCH_STREET, ((TextView) home.findViewById(R.id.tv_home_destination)).getText().toString());

        // Resetting the model means the values asserted after the recent tap come from that tap
        // alone.
        dataModel.parking_lat = 0;
        dataModel.parking_lnng = 0;
        dataModel.pick_up = "";
        dataModel.tabselected = 0;
        LocationActivity again = Robolectric.buildActivity(LocationActivity.class).setup().get();
        RecyclerView recent = recentList(again);
        View row = recent.getChildAt(0);
        assertEquals(CHURCH_STREET, ((TextView) row.findViewById(R.id.listAddName)).getText().toString());
        row.performClick();
        // A recent tap finishes the screen at once, with no wait needed, and starts the dashboard.
        assertTrue(again.isFinishing());
        assertEquals(12.9752, dataModel.parking_lat, 1e-9);
        assertEquals(77.6033, dataModel.parking_lnng, 1e-9);
        assertEquals(CHURCH_STREET, dataModel.pick_up);
        assertEquals(1, dataModel.tabselected);
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressesFilteredForEarlierTextAreShownEvenIfTheNextPassIsDone() {
        ArrayList<GoogleAddressBean> places = new ArrayList<>();
        for (String address : new String[] {CHURCH_STREET, "MG Road, Bengaluru, Karnataka, India"}) {
            GoogleAddressBean place = new GoogleAddressBean();
            place.setAddress(address);
            places.add(place);
        }
        AutoCompleteGoogleAddressAdapter adapter = new AutoCompleteGoogleAddressAdapter(places, RuntimeEnvironment.getApplication());
        // typed fast: the filter thread is done with "mg" before the screen shows the "church" places
        var filter = new GoogleAddressFilter(adapter, places) {
            void typedFast(String first, String second) {
                FilterResults shown = performFiltering(first);
                performFiltering(second);
                // Publishes the results computed for the first text after the filter has already
                // run for the second.
                publishResults(first, shown);
            }
        };
        filter.typedFast("church", "mg");
        // The adapter shows the one place matching "church", not the "mg" match from the later
        // pass.
        assertEquals(1, adapter.getfilterdlistaddress().size());
        assertEquals(CHURCH_STREET, adapter.getfilterdlistaddress().get(0).getAddress());
    }

    @Test
    public void currentPositionIsReverseGeocodedIntoTheDestination() {
        giveGpsFix(12.9761, 77.5931);

        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        location.findViewById(R.id.tv_location).performClick();
        // The coordinates are written as soon as the button is tapped; the address arrives later,
        // after which the screen finishes.
        assertEquals(12.9761, dataModel.parking_lat, 1e-9);
        assertEquals(77.5931, dataModel.parking_lnng, 1e-9);
        Backend.await(location::isFinishing);
        assertEquals("Cubbon Park, Kasturba Road, Bengaluru, Karnataka, India", dataModel.pick_up);
        assertEquals(1, dataModel.tabselected);
        follow(location, DashBoardActivity.class);
    }

    @Test
    public void aPositionWithNoAddressIsToldAndStays() {
        // A position for which no address is found, as the dialog text below confirms.
        giveGpsFix(20.0, 70.0);

        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        location.findViewById(R.id.tv_location).performClick();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView msg = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.msg_txt);
        assertEquals("No address was found for this location", msg.getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // After the dialog is closed, the screen stays open and no address is stored.
        assertFalse(location.isFinishing());
        assertEquals("", dataModel.pick_up);
    }

    @Test
    public void aPlacePickedAgainIsNotSavedTwice() {
        searchAndPick("church str");
        searchAndPick("church str");
        LocationActivity third = Robolectric.buildActivity(LocationActivity.class).setup().get();
        // Two picks of the same place leave a single recent entry.
        assertEquals(1, recentList(third).getAdapter().getItemCount());
    }

    @Test
    public void typingWithoutNetworkShowsTheNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, typing shows the no-internet dialog straight away,
        // without a wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ((EditText) location.findViewById(R.id.et_address_search_location)).setText("church");
        TextView msg = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.msg_txt);
        assertEquals(location.getString(R.string.NoInternetConnection), msg.getText().toString());
    }

    @Test
    public void backReturnsToTheScreenThatOpenedTheSearch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tv_destination).performClick();
        // Opened from the welcome screen, back finishes the search and returns to the welcome
        // screen.
        LocationActivity fromWelcome = follow(welcome, LocationActivity.class);
        fromWelcome.findViewById(R.id.backbtn).performClick();
        assertTrue(fromWelcome.isFinishing());
        follow(fromWelcome, WelcomeActivity.class);

        dataModel.tabselected = 1;
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        home.findViewById(R.id.tv_home_destination).performClick();
        // Opening the search from the home tab sets location_back_press to 1, and back then
        // returns to the dashboard.
        assertEquals(1, dataModel.location_back_press);
        LocationActivity fromHome = follow(home, LocationActivity.class);
        fromHome.findViewById(R.id.backbtn).performClick();
        assertTrue(fromHome.isFinishing());
        follow(fromHome, DashBoardActivity.class);
    }
}
