/*
 * Checks the parking-area details screen against the data that the
 * GetParkingAreaDetailsByParkingAreaID call returns for the same area. Each test either reaches
 * the screen through a home-map marker click or builds it with open(), then waits in shown() until
 * the server's answer has filled in the address. Every expected text, rate and count is read from
 * Backend.call rather than written into the test. The tests also cover slot and section
 * visibility, error and offline dialogs, the directions intent, back navigation and the enlarged
 * gallery picture.
 */
package com.calrolin.innovus.sParking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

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

/** A parking area's details, opened from its marker on the home map, and directions to it. */
@RunWith(RobolectricTestRunner.class)
public class ParkingAreaTest {

    /**
     * SParkingModel.getInstance() is one object shared by every test in the run, so setUp must
     * reset the fields these screens read and write.
     */
    private final SParkingModel dataModel = SParkingModel.getInstance();

    @Before
    public void setUp() {
        // Backend.server() is called before any screen is built, and each test calls it again
        // through setUp.
        Backend.server();
        dataModel.tabselected = 1;
        dataModel.back_state = "";
        // These two values become the directions start: the saddr of 12.9755,77.6068 that the
        // first test expects comes from here.
        dataModel.parking_lat = 12.9755;
        dataModel.parking_lnng = 77.6068;
        dataModel.pick_up = "MG Road Metro Station";
        // Without clearing these lists, locations, facilities and images from an earlier test's
        // screen would still be present when the next screen fills them.
        dataModel.cParkingLocationsArrayList.clear();
        dataModel.facilitiesBeanArrayList.clear();
        dataModel.parkingImagebeanArrayList.clear();
    }

    /**
     * Throws a ClassCastException if the view with that id is not a TextView.
     */
    private static String text(ParkingAreaDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** The details screen as a marker of the home map opens it for the given area. */
    private static ParkingAreaDetailsActivity open(String areaId, String lat, String lon) {
        // The extra keys must match what the details activity reads; the lat and lon given here
        // become the directions destination, as in daddr=12.9756,77.6067.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingAreaDetailsActivity.class);
        intent.putExtra("iParkingAreaID", areaId);
        intent.putExtra("m_dCurrMarkerLat", lat);
        intent.putExtra("m_dCurrMarkerLon", lon);
        intent.putExtra("parking_type", "Off-street");
        return Robolectric.buildActivity(ParkingAreaDetailsActivity.class, intent).setup().get();
    }

    private static ParkingAreaDetailsActivity shown(ParkingAreaDetailsActivity details) {
        // The location text from before the load is kept, so any change to it marks that the
        // details response has been applied.
        String before = text(details, R.id.location_txt);
        Backend.await(() -> !text(details, R.id.location_txt).equals(before));
        return details;
    }

    @Test
    public void markerOpensTheAreaDetailsAndDirectionsLeadToIt() throws Exception {
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        GoogleMap map = HomeParkingTest.mapOf(dashBoard);
        Marker mgRoad = null;
        for (Marker marker : map.getMarkers()) {
            // The tag holds the marker's CParkingLocation; markers without a tag are skipped, and
            // if no marker has ID 1, mgRoad stays null.
            if (marker.getTag() != null && ((CParkingLocation) marker.getTag()).GetParkingLocationID() == 1) {
                mgRoad = marker;
            }
        }
        map.clickMarker(mgRoad);
        // The details screen is built from the exact intent the dashboard started, so it gets the
        // extras the marker click put in.
        Intent next = shadowOf(dashBoard).getNextStartedActivity();
        ParkingAreaDetailsActivity details = shown(
                Robolectric.buildActivity(ParkingAreaDetailsActivity.class, next).setup().get());

        JSONObject area = Backend.call("GetParkingAreaDetailsByParkingAreaID", "ParkingAreaID=1");
        // The screen shows "Address, Location" in both the location and street-name fields.
        String address = area.getString("Address") + ", " + area.getString("Location");
        assertEquals(address, text(details, R.id.location_txt));
        assertEquals(address, text(details, R.id.street_name_txt));
        // Rates are shown as "₹ " followed by the rate and a trailing "*" that points to the
        // policy remark, which itself starts with "*".
        assertEquals("₹ " + area.getString("FourWheelerRate") + "*", text(details, R.id.four_wheeler_price));
        assertEquals("₹ " + area.getString("TwoWheelerRate") + "*", text(details, R.id.two_wheeler_price));
        assertEquals(area.getString("Free4Wheeler"), text(details, R.id.car_txt_free));
        assertEquals(area.getString("Occupied2Wheeler"), text(details, R.id.bike_txt_booked));
        assertEquals("*" + area.getString("PolicyPriceRemarks"), text(details, R.id.tv_policy));
        assertEquals(area.getString("Description"), text(details, R.id.tv_desccription));
        // The total-slots line joins the label, the four-wheeler count, its unit, " / ", the
        // two-wheeler count and its unit, each part separated by spaces.
        assertEquals(details.getString(R.string.total_slots) + " " + area.getString("NoOfFourWheeler") + " "
                        + details.getString(R.string.nos_four_Wheelers) + " / " + area.getString("NoOfTwoWheeler") + " "
                        + details.getString(R.string.nos_two_Wheelers),
                text(details, R.id.totalslotscount_txt));

        RecyclerView facilities = details.findViewById(R.id.rv_facility_list);
        // The facility rows appear after the details text, so the test waits until both rows of
        // area 1 exist before reading the first one's name.
        Backend.await(() -> facilities.getChildCount() == 2);
        assertEquals(area.getJSONArray("Facilities").getJSONObject(0).getString("FacilityName"),
                ((TextView) facilities.getChildAt(0).findViewById(R.id.brandsname)).getText().toString());
        RecyclerView gallery = details.findViewById(R.id.rv_garageImage_list);
        // The adapter's item count is compared, not the child count, because the RecyclerView
        // creates child views only for laid-out items.
        assertEquals(area.getJSONArray("Gallary").length(), gallery.getAdapter().getItemCount());

        // Registering the maps activity lets the directions intent resolve to
        // com.google.android.apps.maps.
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        details.findViewById(R.id.btndirection).performClick();
        Intent directions = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("com.google.android.apps.maps", directions.getComponent().getPackageName());
        // saddr comes from the model's parking_lat and parking_lnng; daddr comes from the marker's
        // position.
        assertEquals("http://maps.google.com/maps?saddr=12.9755,77.6068&daddr=12.9756,77.6067",
                directions.getData().toString());
    }

    @Test
    public void slotsAndDescriptionFollowTheAreaKind() {
        // Area 2 has only four-wheeler slots, so the two-wheeler row is hidden and the slot line
        // ends with the four-wheeler unit plus a trailing space.
        ParkingAreaDetailsActivity fourWheelers = shown(open("2", "12.9719", "77.6070"));
        assertEquals(View.GONE, fourWheelers.findViewById(R.id.ll_two_wheeler).getVisibility());
        assertEquals(View.VISIBLE, fourWheelers.findViewById(R.id.ll_four_wheeler).getVisibility());
        assertTrue(text(fourWheelers, R.id.totalslotscount_txt).endsWith(fourWheelers.getString(R.string.nos_four_Wheelers) + " "));
        // An area without a description shows the no_Desc string in its place.
        assertEquals(fourWheelers.getString(R.string.no_Desc), text(fourWheelers, R.id.tv_desccription));

        // Area 3 has only two-wheeler slots, and because it has no facilities or gallery, both of
        // those headings and lists are hidden.
        ParkingAreaDetailsActivity twoWheelers = shown(open("3", "12.9763", "77.5929"));
        assertEquals(View.VISIBLE, twoWheelers.findViewById(R.id.ll_two_wheeler).getVisibility());
        assertEquals(View.GONE, twoWheelers.findViewById(R.id.ll_four_wheeler).getVisibility());
        assertTrue(text(twoWheelers, R.id.totalslotscount_txt).endsWith(twoWheelers.getString(R.string.nos_two_Wheelers) + " "));
        assertEquals(View.GONE, twoWheelers.findViewById(R.id.facilities_txt).getVisibility());
        assertEquals(View.GONE, twoWheelers.findViewById(R.id.rv_facility_list).getVisibility());
        assertEquals(View.GONE, twoWheelers.findViewById(R.id.garrage_img_txt).getVisibility());
        assertEquals(View.GONE, twoWheelers.findViewById(R.id.rv_garageImage_list).getVisibility());
    }

    @Test
    public void unknownAreaShowsTheServerMessageAndNoNetworkTheNoInternetDialog() {
        // No area has ID 999, so the error dialog's text must equal the message field of the
        // server's answer, or "" if the answer has no message.
        open("999", "12.9", "77.6");
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.msg_txt) != null);
        TextView msg = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.msg_txt);
        assertEquals(Backend.call("GetParkingAreaDetailsByParkingAreaID", "ParkingAreaID=999").optString("message"),
                msg.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the dialog is already up when setup returns, so no wait is
        // needed before reading it.
        shadowOf(cm).setActiveNetworkInfo(null);
        ParkingAreaDetailsActivity offline = open("1", "12.9756", "77.6067");
        msg = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.msg_txt);
        assertEquals(offline.getString(R.string.NoInternetConnection), msg.getText().toString());
    }

    @Test
    public void directionsNeedAChosenStartAndBackGoesHome() {
        // Zero start coordinates count as no start chosen: the click starts nothing, even though
        // the maps app is registered below.
        dataModel.parking_lat = 0;
        dataModel.parking_lnng = 0;
        ParkingAreaDetailsActivity details = shown(open("1", "12.9756", "77.6067"));
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        details.findViewById(R.id.btndirection).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());

        // Back finishes the details screen and opens the dashboard rather than only returning to
        // the previous screen.
        details.findViewById(R.id.iv_back).performClick();
        assertTrue(details.isFinishing());
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPictureOpensEnlargedAndCloses() {
        ParkingAreaDetailsActivity details = shown(open("1", "12.9756", "77.6067"));
        RecyclerView gallery = details.findViewById(R.id.rv_garageImage_list);
        Backend.await(() -> gallery.getChildCount() > 0);
        // Tapping a gallery picture shows the enlarged overlay and sets back_state to "2"; the
        // close button hides the overlay again.
        gallery.getChildAt(0).findViewById(R.id.iv_garrage_image).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_park_img).getVisibility());
        assertEquals("2", dataModel.back_state);
        details.findViewById(R.id.close_img).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.rl_park_img).getVisibility());
    }
}
