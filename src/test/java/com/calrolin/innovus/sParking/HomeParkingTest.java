/*
 * Tests the dashboard's home tab: the map inside the HomeParkingFragment tagged "one", the marker
 * it draws for each parking area the server lists, the markers' slot-status snippets, marker taps,
 * the favourites panel, and vehicle loading for a signed-up user and for an unknown number. mapOf
 * waits until the map holds one tagged marker per area from GetAllParkingAreaDetails. markerOf
 * finds a marker by its CParkingLocation tag's area id, and expectedSnippet builds the text a
 * marker should show from GetAllParkingAreaStatus. A destination marker, drawn when the model has
 * a chosen place, has no tag and is kept out of the area count.
 */
package com.calrolin.innovus.sParking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import data_object.SParkingModel;
import data_object.bean.CParkingLocation;
import data_object.bean.VehicleNumberBean;
import fragments.HomeParkingFragment;
import shared_pref.SharedStorage;
import utilities.constants.SessionManager;

/** The home tab: parking areas on the map, their slot status, marker taps, and the start of the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeParkingTest {

    private final SParkingModel dataModel = SParkingModel.getInstance();

    @Before
    public void setUp() {
        Backend.server();
        // Tab 1 is the home tab. The destination fields are cleared so that only area markers are
        // expected unless a test sets them.
        dataModel.tabselected = 1;
        dataModel.back_state = "";
        dataModel.parking_lat = 0;
        dataModel.parking_lnng = 0;
        dataModel.pick_up = "";
        dataModel.cParkingLocationsArrayList.clear();
        dataModel.cParkingAreaStatusArrayList.clear();
        dataModel.vehicleNumberBeanArrayList.clear();
    }

    private static HomeParkingFragment homeOf(DashBoardActivity dashBoard) {
        // Returns null when no fragment has the tag; the cast fails if that fragment is of another
        // type.
        return (HomeParkingFragment) dashBoard.getSupportFragmentManager().findFragmentByTag("one");
    }

    /** The map of the home tab, once it shows a marker for every parking area the server lists. */
    static GoogleMap mapOf(DashBoardActivity dashBoard) {
        SupportMapFragment mapFragment = (SupportMapFragment) homeOf(dashBoard).getChildFragmentManager()
                .findFragmentById(R.id.home_map_container);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        // The expected count is asked from the server on each call, so the wait matches however
        // many areas it lists. optJSONArray returns null for a missing key, and length() would
        // then throw.
        int areas = Backend.call("GetAllParkingAreaDetails", "").optJSONArray("ParkingAreaList").length();
        Backend.await(() -> map[0] != null && areaMarkers(map[0]).size() == areas);
        return map[0];
    }

    private static List<Marker> areaMarkers(GoogleMap map) {
        List<Marker> areas = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Only tagged markers count as areas; the destination marker's tag is null.
            if (marker.getTag() != null) {
                areas.add(marker);
            }
        }
        return areas;
    }

    private static Marker markerOf(GoogleMap map, int areaId) {
        for (Marker marker : areaMarkers(map)) {
            // The tag is cast to CParkingLocation, so every tagged marker must carry one.
            if (((CParkingLocation) marker.getTag()).GetParkingLocationID() == areaId) {
                return marker;
            }
        }
        throw new AssertionError("no marker for area " + areaId);
    }

    private static String expectedSnippet(String areaId) throws Exception {
        JSONArray rows = Backend.call("GetAllParkingAreaStatus", "").getJSONArray("ParkingAreaStatusList");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("ParkingAreaID").equals(areaId)) {
                // Free slots are TotalSlots minus OccupiedSlots. For example, 20 total and 5
                // occupied put "15" and "5" into home_slots_snippet.
                int occupied = row.getInt("OccupiedSlots");
                return RuntimeEnvironment.getApplication().getString(R.string.home_slots_snippet,
                        String.valueOf(row.getInt("TotalSlots") - occupied), String.valueOf(occupied));
            }
        }
        throw new AssertionError("no status for area " + areaId);
    }

    @Test
    public void skipOnTheFirstScreenOpensTheMapWithEveryParkingArea() throws Exception {
        // Tab 0 is the value the welcome screen is shown with here.
        dataModel.tabselected = 0;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tv_skip).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The dashboard is built from the intent the skip tap started, so it gets the same extras.
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();

        GoogleMap map = mapOf(dashBoard);
        JSONArray areas = Backend.call("GetAllParkingAreaDetails", "").getJSONArray("ParkingAreaList");
        for (int i = 0; i < areas.length(); i++) {
            JSONObject area = areas.getJSONObject(i);
            Marker marker = markerOf(map, area.getInt("ParkingAreaID"));
            assertEquals(area.getString("Location"), marker.getTitle());
            assertEquals(area.getDouble("Latitude"), marker.getPosition().latitude, 1e-9);
        }
        // The total equals the area count, so no destination marker is drawn when no place was
        // chosen.
        assertEquals(areas.length(), map.getMarkers().size());
        // No one signed up in this test, and the favourites button is hidden.
        assertEquals(View.GONE, dashBoard.findViewById(R.id.btn_home_favourites).getVisibility());
    }

    @Test
    public void slotStatusIsRefreshedUntilTheSchedulerStops() throws Exception {
        Backend.signUp(RuntimeEnvironment.getApplication(), "9300000001", "Thome One", "KA01TH0001", "2");
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        GoogleMap map = mapOf(dashBoard);
        String before = expectedSnippet("4");
        // Waits for the first status load to reach area 4's marker.
        Backend.await(() -> before.equals(markerOf(map, 4).getSnippet()));

        assertEquals("1", Backend.call("VehicleCheckIN", "VehicleNumber=KA01TH0001&ParkingAreaID=4").getString("status"));
        String checkedIn = expectedSnippet("4");
        // Guarantees the check-in changed the text, so the next wait can only succeed after a
        // refresh.
        assertFalse(before.equals(checkedIn));
        // Advancing the main looper's clock by 30 seconds lets the periodic status refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Backend.await(() -> checkedIn.equals(markerOf(map, 4).getSnippet()));

        // After the stop, the check-out changes the server's counts. After 31 seconds of looper
        // time, half a second of real time for any request still running and a final idle, the
        // snippet still shows the checked-in numbers.
        homeOf(dashBoard).schedulerStop();
        assertEquals("1", Backend.call("VehicleCheckOut", "VehicleNumber=KA01TH0001").getString("status"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(checkedIn, markerOf(map, 4).getSnippet());
    }

    @Test
    public void aSecondMarkerTapIsIgnoredUntilTheClickIsEnabledAgain() {
        // A chosen destination makes the map draw an untagged destination marker in addition to
        // the areas.
        dataModel.parking_lat = 12.9755;
        dataModel.parking_lnng = 77.6068;
        dataModel.pick_up = "MG Road Metro Station";
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        GoogleMap map = mapOf(dashBoard);

        Marker destination = map.getMarkers().get(0);
        assertNull(destination.getTag());
        assertEquals("MG Road Metro Station", destination.getTitle());
        // Tapping the destination marker returns false and starts no screen.
        assertFalse(map.clickMarker(destination));
        assertNull(shadowOf(dashBoard).getNextStartedActivity());

        Marker area = markerOf(map, 3);
        // The first area tap is handled, opens the area details with the id and coordinates as
        // strings and the tag's parking type, and finishes the dashboard.
        assertTrue(map.clickMarker(area));
        Intent details = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(ParkingAreaDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", details.getStringExtra("iParkingAreaID"));
        assertEquals("12.9763", details.getStringExtra("m_dCurrMarkerLat"));
        assertEquals("77.5929", details.getStringExtra("m_dCurrMarkerLon"));
        assertEquals(((CParkingLocation) area.getTag()).GetParkingType(), details.getStringExtra("parking_type"));
        assertTrue(dashBoard.isFinishing());

        // An immediate second tap is still reported as handled but starts nothing.
        assertTrue(map.clickMarker(area));
        assertNull(shadowOf(dashBoard).getNextStartedActivity());
        // After one second of looper time, taps are accepted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.clickMarker(area);
        assertEquals("3", shadowOf(dashBoard).getNextStartedActivity().getStringExtra("iParkingAreaID"));
    }

    @Test
    public void loggedInHomeLoadsTheVehiclesAndBackClosesTheFavourites() {
        // The vehicle-type argument "1" comes back as "Two Wheeler", as asserted below.
        Backend.signUp(RuntimeEnvironment.getApplication(), "9300000002", "Thome Two", "KA01TH0002", "1");
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The vehicle list fills after setup returns, hence the wait.
        Backend.await(() -> dataModel.vehicleNumberBeanArrayList.size() == 1);
        VehicleNumberBean vehicle = dataModel.vehicleNumberBeanArrayList.get(0);
        assertEquals("KA01TH0002", vehicle.getVehicle_number());
        assertEquals("Two Wheeler", vehicle.getVehicle_type());

        View favourites = dashBoard.findViewById(R.id.btn_home_favourites);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        favourites.performClick();
        assertEquals(View.VISIBLE, dashBoard.findViewById(R.id.rl_home_favourites).getVisibility());
        // While the favourites panel is open, back_state is "3". The back press closes the panel
        // and clears it instead of finishing the activity.
        assertEquals("3", dataModel.back_state);
        dashBoard.onBackPressed();
        assertEquals(View.GONE, dashBoard.findViewById(R.id.rl_home_favourites).getVisibility());
        assertEquals("", dataModel.back_state);
        assertFalse(dashBoard.isFinishing());
    }

    @Test
    public void unregisteredNumberShowsTheVehicleErrorWithRetry() {
        Context app = RuntimeEnvironment.getApplication();
        // Gives a logged-in session with a mobile number but an empty user id.
        SharedStorage.setValue(app, "MobileNumber", "9300000003");
        SharedStorage.setValue(app, "UserId", "");
        new SessionManager(app).setLogin(true);
        Robolectric.buildActivity(DashBoardActivity.class).setup();
        Backend.await(() -> retryDialog() != null);
        AlertDialog first = retryDialog();
        // The dialog shows the message the server returns for that number.
        assertEquals(Backend.call("GetVehicleDetailsAgainstMobileNo", "ContactNumber=9300000003").optString("message"),
                ((TextView) first.findViewById(R.id.msg_txt)).getText().toString());
        Button retry = first.findViewById(R.id.btnOk);
        assertEquals(app.getString(R.string.retry), retry.getText().toString());
        // Retry dismisses the dialog, and a different dialog instance appears, meaning the failed
        // load ran again. The vehicle list stays empty.
        retry.performClick();
        assertFalse(first.isShowing());
        Backend.await(() -> retryDialog() != null && retryDialog() != first);
        assertTrue(dataModel.vehicleNumberBeanArrayList.isEmpty());
    }

    private static AlertDialog retryDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns the latest alert dialog only if it is showing and has a btnOk; otherwise null,
        // so a wait on it keeps going.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btnOk) != null ? dialog : null;
    }
}
