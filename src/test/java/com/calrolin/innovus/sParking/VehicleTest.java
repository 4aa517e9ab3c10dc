/*
 * Robolectric tests that drive the app's vehicle screens against the Backend test server and then
 * check both the views and the server's own vehicle list. Each test signs up its own phone number
 * and opens the dashboard on a tab with openTab. It then moves from screen to screen with follow,
 * which builds whichever activity the previous one started. SParkingModel is a singleton that
 * every screen and every test shares, so setUp clears its navigation fields and lists.
 * Connectivity is switched through the shadow ConnectivityManager and put back in tearDown.
 */
package com.calrolin.innovus.sParking;

import static com.calrolin.innovus.sParking.AccountTest.dialogWith;
import static com.calrolin.innovus.sParking.AccountTest.error;
import static com.calrolin.innovus.sParking.AccountTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


import adapters.VehicleDetailsListAdapter;
import data_object.SParkingModel;
import shared_pref.SharedStorage;

/** Vehicles: add, edit, delete, QR code, and the vehicles tab with a vehicle's details. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * The model is the same instance the activities read and write, so tests can inspect it and
     * preset fields such as tabselected.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SParkingModel model = SParkingModel.getInstance();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The active network captured in setUp; offline() removes it, and online() and tearDown put
     * this same object back.
     */
    private NetworkInfo network;

    @Before
    public void setUp() {
        Backend.server();
        network = connectivity.getActiveNetworkInfo();
        // The singleton outlives each test, so navigation flags left over from a previous test
        // would change where back and save lead.
        model.isBack = false;
        model.is_coming_from = "";
        model.back_state = "";
        // Emptying the type list makes openTab's size() > 0 wait meaningful again, because only
        // the new dashboard's load can refill it.
        model.vehicleTypeListBeansArrayList.clear();
        model.vehicleNumberBeanArrayList.clear();
    }

    @After
    public void tearDown() {
        // Restored after every test, so one that fails while offline does not leave later tests
        // without a network.
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    private void offline() {
        // With no active network the screens answer with the NoInternetConnection message, as the
        // offline steps below assert.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private void online() {
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /**
     * Tabs are set through the model before the activity is built; these tests use 4 for the
     * account tab, which has iv_addVehicle, and 2 for the vehicles tab, which has
     * rv_dashboard_vehicles.
     */
    private DashBoardActivity openTab(int tab) {
        model.tabselected = tab;
        DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Waits for a fragment to be attached and for the vehicle types to be in the model,
        // because chooseType indexes that list.
        Backend.await(() -> dash.getSupportFragmentManager().getFragments().size() > 0
                && model.vehicleTypeListBeansArrayList.size() > 0);
        return dash;
    }

    /**
     * Checks that the activity started next is cls and builds it from that same intent, so its
     * extras reach the new screen; getNextStartedActivity takes the intent off the queue, so each
     * call consumes one start.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly and that
     * isShown, meaning it and every ancestor are visible; a matching but hidden view does not
     * count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the vehicle list straight from the server, so results are checked apart from whatever
     * the UI shows.
     */
    private static JSONArray vehicles(String phone) throws Exception {
        return Backend.call("GetVehicleDetailsAgainstMobileNo", "ContactNumber=" + phone).getJSONArray("VehicleList");
    }

    /**
     * Registers a vehicle without the UI and fails the test unless the server answers status "1".
     */
    private static void addOnServer(String phone, String number, String type) {
        assertEquals("1", Backend.call("SetNewVehicleRegistration", "PhoneNumber=" + phone + "&VehicleNumber=" + number
                + "&VehicleTypeID=" + type).optString("status"));
    }

    /** Account tab → add vehicle: the first step of adding a vehicle. */
    private AddVehicleActivity openAddVehicle(DashBoardActivity dash) {
        dash.findViewById(R.id.iv_addVehicle).performClick();
        return follow(dash, AddVehicleActivity.class);
    }

    /**
     * Always starts from the account tab with type Four Wheeler, which the server stores as type
     * id "2", and returns once the brand field has its suggestion adapter.
     */
    private AddNewVehicleBrandActivity openBrandScreen(String number) {
        AddVehicleActivity add = openAddVehicle(openTab(4));
        ((EditText) add.findViewById(R.id.et_vehicle_number)).setText(number);
        chooseType(add, "Four Wheeler");
        add.findViewById(R.id.fab).performClick();
        AddNewVehicleBrandActivity brand = follow(add, AddNewVehicleBrandActivity.class);
        Backend.await(() -> ((AutoCompleteTextView) brand.findViewById(R.id.ac_input_brand)).getAdapter() != null);
        return brand;
    }

    /**
     * The spinner position used is the index in the model's type list, so this relies on the
     * spinner listing types in that order; the wait checks that the selection listener wrote the
     * name into tv_vehicle_type.
     */
    private void chooseType(AddVehicleActivity add, String name) {
        for (int i = 0; i < model.vehicleTypeListBeansArrayList.size(); i++) {
            if (model.vehicleTypeListBeansArrayList.get(i).getVehicle_type_name().equals(name)) {
                ((Spinner) add.findViewById(R.id.sp_class)).setSelection(i);
            }
        }
        Backend.await(() -> name.equals(text(add, R.id.tv_vehicle_type)));
    }

    /** Types part of a brand and taps the one suggestion in the drop-down. */
    private static void pickBrand(Activity a, String name) {
        AutoCompleteTextView brand = a.findViewById(R.id.ac_input_brand);
        brand.requestFocus();
        // Only a three-letter prefix is typed, for example "Hon" for "Honda", so the name can only
        // be completed by choosing the suggestion.
        brand.setText(name.substring(0, 3));
        Backend.await(() -> brand.getAdapter().getCount() == 1);
        brand.showDropDown();
        // The drop-down is the AutoCompleteTextView's private mPopup, read by reflection so the
        // test can wait for its rows and click one.
        ListPopupWindow popup = ReflectionHelpers.getField(brand, "mPopup");
        Backend.await(() -> popup.getListView() != null && popup.getListView().getChildCount() == 1);
        assertTrue(popup.performItemClick(0));
        // Clicking the suggestion must replace the typed prefix with the full name.
        assertEquals(name, brand.getText().toString());
    }

    private void pickModel(Activity a, String name) {
        Spinner models = a.findViewById(R.id.sp_vehiclemodel);
        // Models arrive after a brand is chosen; the wait requires more than one entry before any
        // selection is made.
        Backend.await(() -> models.getAdapter() != null && models.getAdapter().getCount() > 1);
        // As in chooseType, the index into vehicleModelArrayList is used as the spinner position.
        for (int i = 0; i < model.vehicleModelArrayList.size(); i++) {
            if (model.vehicleModelArrayList.get(i).getModel_name().equals(name)) {
                models.setSelection(i);
            }
        }
        Backend.await(() -> name.equals(text(a, R.id.tv_sp_vehiclemodel)));
    }

    /**
     * position counts cards on the vehicles tab; the wait makes sure that card exists before it is
     * tapped.
     */
    private VehicleInfoDetailsActivity openVehicleInfo(int position) {
        DashBoardActivity dash = openTab(2);
        RecyclerView cards = dash.findViewById(R.id.rv_dashboard_vehicles);
        Backend.await(() -> cards.getChildCount() > position);
        cards.getChildAt(position).findViewById(R.id.card_view_vehicle_details).performClick();
        return follow(dash, VehicleInfoDetailsActivity.class);
    }

    @Test
    public void addAnotherVehicleFromAccountTab() throws Exception {
        // The sign-up vehicle is card 0, so the one added here becomes the second entry.
        Backend.signUp(app, "9200000001", "Tara", "KA92VE0001", "2");
        AddVehicleActivity add = openAddVehicle(openTab(4));
        ((EditText) add.findViewById(R.id.et_vehicle_number)).setText("ka92ve0002");
        // Two Wheeler, which the server stores as type id "1", as checked below.
        chooseType(add, "Two Wheeler");
        add.findViewById(R.id.fab).performClick();
        AddNewVehicleBrandActivity brand = follow(add, AddNewVehicleBrandActivity.class);
        Backend.await(() -> ((AutoCompleteTextView) brand.findViewById(R.id.ac_input_brand)).getAdapter() != null);

        pickBrand(brand, "Honda");
        pickModel(brand, "City");
        ((EditText) brand.findViewById(R.id.et_vehicle_color)).setText("White");
        brand.findViewById(R.id.fab).performClick();
        Backend.await(() -> "Vehicle KA92VE0002 added".equals(message()));
        dialogWith(R.id.msg_txt).findViewById(R.id.btnOk).performClick();
        DashBoardActivity account = follow(brand, DashBoardActivity.class);
        RecyclerView rows = account.findViewById(R.id.recycler_vehicleList);
        // Back on the account tab, the row label is brand and number joined by a hyphen.
        Backend.await(() -> rows.getChildCount() == 2 && shows(rows, "Honda-KA92VE0002"));

        JSONArray list = vehicles("9200000001");
        assertEquals(2, list.length());
        // Index 1 is the new vehicle; index 0 is the one from sign-up.
        JSONObject car = list.getJSONObject(1);
        assertEquals("KA92VE0002", car.getString("vehicle_number"));
        assertEquals("1", car.getString("vehicle_type_id"));
        assertEquals("Honda", car.getString("vehicle_brand"));
        assertEquals("City", car.getString("vehicle_model"));
        assertEquals("White", car.getString("vehicle_color"));
        // After the add, the stored vehicleTypeID matches the new vehicle's type.
        assertEquals("1", SharedStorage.getValue(app, "vehicleTypeID"));
    }

    @Test
    public void addVehicleNeedsPhoneValidNumberAndType() {
        Backend.signUp(app, "9200000002", "Ravi", "KA92VE0021", "2");
        DashBoardActivity dash = openTab(4);
        // The number is cleared only after the dashboard has opened, so the check happens at the
        // tap on add vehicle, and no screen is started.
        SharedStorage.setValue(app, "MobileNumber", "");
        dash.findViewById(R.id.iv_addVehicle).performClick();
        assertEquals(app.getString(R.string.add_your_phone_number), message());
        assertNull(shadowOf(dash).getNextStartedActivity());
        dialogWith(R.id.msg_txt).findViewById(R.id.btnOk).performClick();
        SharedStorage.setValue(app, "MobileNumber", "9200000002");

        AddVehicleActivity add = openAddVehicle(dash);
        EditText number = add.findViewById(R.id.et_vehicle_number);
        View fab = add.findViewById(R.id.fab);
        // Checks run in order: a too-short number first, then a missing type, then the number
        // pattern; every error goes on the number field's layout, the type error included.
        number.setText("KA92");
        fab.performClick();
        assertEquals(app.getString(R.string.valid_number), error(add, R.id.lay_vehicleno));

        number.setText("KA92VE0022");
        fab.performClick();
        assertEquals(app.getString(R.string.valid_type), error(add, R.id.lay_vehicleno));

        chooseType(add, "Four Wheeler");
        // With a type chosen, both a number starting with digits and one ending in letters get
        // validate_number, and no screen is started.
        number.setText("92KAVE0022");
        fab.performClick();
        assertEquals(app.getString(R.string.validate_number), error(add, R.id.lay_vehicleno));
        number.setText("KA92VEAB");
        fab.performClick();
        assertEquals(app.getString(R.string.validate_number), error(add, R.id.lay_vehicleno));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void brandAndModelRequiredNetworkAndServerRefusal() throws Exception {
        Backend.signUp(app, "9200000003", "Mala", "KA92VE0031", "2");
        AddNewVehicleBrandActivity brand = openBrandScreen("KA92VE0031");
        View fab = brand.findViewById(R.id.fab);

        fab.performClick();
        // Nothing picked yet, so the brand layout shows brand_required.
        assertEquals(app.getString(R.string.brand_required), error(brand, R.id.lay_vehiclebrand));

        pickBrand(brand, "Tata");
        fab.performClick();
        // Once a brand is picked its error clears, but model_required appears as text elsewhere in
        // the window, so it is searched for from the decor view.
        assertNull(error(brand, R.id.lay_vehiclebrand));
        Backend.await(() -> shows(brand.getWindow().getDecorView(), app.getString(R.string.model_required)));

        pickModel(brand, "Nexon");
        offline();
        fab.performClick();
        // Not awaited: while offline the message is already there right after the tap.
        assertEquals(app.getString(R.string.NoInternetConnection), message());
        dialogWith(R.id.msg_txt).findViewById(R.id.btnOk).performClick();
        online();

        fab.performClick();
        // The number is the one used at sign-up, so the server refuses it and the count stays at
        // one.
        Backend.await(() -> "Vehicle already registered".equals(message()));
        dialogWith(R.id.msg_txt).findViewById(R.id.btnOk).performClick();
        assertEquals(1, vehicles("9200000003").length());

        ((AutoCompleteTextView) brand.findViewById(R.id.ac_input_brand)).setText("Tat");
        fab.performClick();
        assertEquals(app.getString(R.string.brand_required), error(brand, R.id.lay_vehiclebrand));
    }

    @Test
    public void backKeepsEntriesAndSkipAddsVehicleWithoutBrand() throws Exception {
        Backend.signUp(app, "9200000009", "Bala", "KA92VE0091", "2");
        AddNewVehicleBrandActivity brand = openBrandScreen("KA92VE0092");
        // Back returns to the first step with the number and the type, Four Wheeler, filled in
        // again.
        brand.onBackPressed();
        AddVehicleActivity add = follow(brand, AddVehicleActivity.class);
        assertEquals("KA92VE0092", text(add, R.id.et_vehicle_number));
        Backend.await(() -> "Four Wheeler".equals(text(add, R.id.tv_vehicle_type)));

        add.findViewById(R.id.fab).performClick();
        AddNewVehicleBrandActivity again = follow(add, AddNewVehicleBrandActivity.class);
        // Skip adds the vehicle without a brand: the server stores an empty brand, and the type
        // stays "2" from the first step.
        again.findViewById(R.id.txt_skip).performClick();
        Backend.await(() -> "Vehicle KA92VE0092 added".equals(message()));
        JSONObject car = vehicles("9200000009").getJSONObject(1);
        assertEquals("KA92VE0092", car.getString("vehicle_number"));
        assertEquals("2", car.getString("vehicle_type_id"));
        assertEquals("", car.getString("vehicle_brand"));
    }

    @Test
    public void vehiclesTabListsCardsAndOpensDetails() {
        Backend.signUp(app, "9200000010", "Devi", "KA92VE0101", "2");
        addOnServer("9200000010", "KA92VE0102", "1");
        // Checking the second vehicle in makes its card show the parking status; the finally block
        // checks it out again, so the check-in does not stay on the server when an assertion
        // fails.
        Backend.call("VehicleCheckIN", "VehicleNumber=KA92VE0102&ParkingAreaID=4");
        try {
            DashBoardActivity dash = openTab(2);
            RecyclerView cards = dash.findViewById(R.id.rv_dashboard_vehicles);
            Backend.await(() -> cards.getChildCount() == 2);
            // startsWith, because the card's number field holds more than the number alone.
            assertTrue(((TextView) cards.getChildAt(0).findViewById(R.id.tv_vehicleNumber)).getText().toString().startsWith("KA92VE0101"));
            Backend.await(() -> cards.getChildAt(1).findViewById(R.id.parking_status_txt).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.parking_status_txt).getVisibility());

            cards.getChildAt(1).findViewById(R.id.card_view_vehicle_details).performClick();
            VehicleInfoDetailsActivity info = follow(dash, VehicleInfoDetailsActivity.class);
            assertEquals("KA92VE0102", text(info, R.id.tv_vehicle_info_number));
            assertEquals("Two Wheeler", text(info, R.id.tv_vehicle_info_type));
            // no photo: the type's picture, as on its card
            ImageView picture = info.findViewById(R.id.iv_vehicle_info_image);
            // A Two Wheeler card and its details use dashboard_bike when there is no photo.
            assertEquals(R.drawable.dashboard_bike, shadowOf(picture.getDrawable()).getCreatedFromResId());
        } finally {
            Backend.call("VehicleCheckOut", "VehicleNumber=KA92VE0102");
        }
    }

    @Test
    public void vehicleCardsGivenNoListenerIgnoreTaps() {
        Backend.signUp(app, "9225000015", "Rhea", "KA25VE0015", "2");
        DashBoardActivity dash = openTab(2);
        RecyclerView cards = dash.findViewById(R.id.rv_dashboard_vehicles);
        Backend.await(() -> cards.getChildCount() == 1);
        View old = cards.getChildAt(0);
        // A fresh adapter built from only the list and the activity; the wait for a child other
        // than the old one makes sure the cards were bound again by it.
        cards.setAdapter(new VehicleDetailsListAdapter(model.vehicleNumberBeanArrayList, dash));
        Backend.await(() -> cards.getChildCount() == 1 && cards.getChildAt(0) != old);
        // Neither the card nor its inner view starts anything, so no intent is queued.
        cards.getChildAt(0).performClick();
        cards.getChildAt(0).findViewById(R.id.card_view_vehicle_details).performClick();
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    @Test
    public void vehiclesTabWithoutVehicleOrNetwork() {
        Backend.signUp(app, "9200000011", "Gita", "KA92VE0111", "2");
        // Deleting the only vehicle leaves the vehicles tab empty: it shows addvehicle_park_msg,
        // and OK on that dialog leads to AddVehicleActivity.
        Backend.call("OwnerVehicleDelete", "ContactNumber=9200000011&VehicleNumber=KA92VE0111");
        DashBoardActivity dash = openTab(2);
        Backend.await(() -> app.getString(R.string.addvehicle_park_msg).equals(message()));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.tv_dashboard_no_vehicle).getVisibility());
        dialogWith(R.id.msg_txt).findViewById(R.id.btnOk).performClick();
        follow(dash, AddVehicleActivity.class);

        addOnServer("9200000011", "KA92VE0112", "2");
        DashBoardActivity online = openTab(2);
        Backend.await(() -> ((RecyclerView) online.findViewById(R.id.rv_dashboard_vehicles)).getChildCount() == 1);
        offline();
        // A new dashboard opened offline shows NoInternetConnection at once but still lists the
        // one card loaded while online.
        DashBoardActivity cached = openTab(2);
        assertEquals(app.getString(R.string.NoInternetConnection), message());
        Backend.await(() -> ((RecyclerView) cached.findViewById(R.id.rv_dashboard_vehicles)).getChildCount() == 1);
    }

    @Test
    public void editVehicleFromItsDetails() throws Exception {
        Backend.signUp(app, "9200000004", "Uma", "KA92VE0041", "2");
        VehicleInfoDetailsActivity info = openVehicleInfo(0);
        info.findViewById(R.id.btn_vehicle_info_edit).performClick();
        AddNewVehicleBrandActivity edit = follow(info, AddNewVehicleBrandActivity.class);
        // Edit is marked in the model; Skip is visible here because the sign-up vehicle has no
        // brand, unlike the prefilled case below where it is gone.
        assertEquals("vehicle edit", model.is_coming_from);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.txt_skip).getVisibility());
        Backend.await(() -> ((AutoCompleteTextView) edit.findViewById(R.id.ac_input_brand)).getAdapter() != null);

        pickBrand(edit, "Hyundai");
        pickModel(edit, "Creta");
        ((EditText) edit.findViewById(R.id.et_vehicle_color)).setText("Red");
        edit.findViewById(R.id.fab).performClick();
        // Saving asks sure_text first, and btnsave confirms.
        assertEquals(app.getString(R.string.sure_text), message());
        dialogWith(R.id.msg_txt).findViewById(R.id.btnsave).performClick();
        // After a save the screen finishes, the dashboard is started, the edit flag goes back to
        // "", and the model's current vehicle carries the new brand.
        Backend.await(edit::isFinishing);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", model.is_coming_from);
        assertEquals("Hyundai", model.vehicleNumberBean.getVehicle_brand());

        JSONObject car = vehicles("9200000004").getJSONObject(0);
        assertEquals("Hyundai", car.getString("vehicle_brand"));
        assertEquals("Creta", car.getString("vehicle_model"));
        assertEquals("Red", car.getString("vehicle_color"));
        // The edit changes brand, model and colour but keeps type id "2".
        assertEquals("2", car.getString("vehicle_type_id"));
    }

    @Test
    public void editPrefillsAndShowsNetworkAndServerErrors() {
        Backend.signUp(app, "9200000006", "Nila", "KA92VE0061", "2");
        // Gives the vehicle a brand, model and colour on the server, so the edit screen has
        // something to prefill.
        Backend.call("EditVehicleDetails", "PhoneNumber=9200000006&VehicleNumber=KA92VE0061&VehicleTypeID=2"
                + "&VehicleBrand=Honda&VehicleModel=Amaze&VehicleColor=Blue");
        VehicleInfoDetailsActivity info = openVehicleInfo(0);
        assertEquals("Honda", text(info, R.id.tv_vehicle_info_brand));
        info.findViewById(R.id.btn_vehicle_info_edit).performClick();
        AddNewVehicleBrandActivity edit = follow(info, AddNewVehicleBrandActivity.class);
        assertEquals(View.GONE, edit.findViewById(R.id.txt_skip).getVisibility());
        // The model is set only after the model list has loaded for the prefilled brand, so that
        // is what the test waits for.
        Backend.await(() -> "Amaze".equals(text(edit, R.id.tv_sp_vehiclemodel)));
        assertEquals("Honda", text(edit, R.id.ac_input_brand));
        assertEquals("Blue", text(edit, R.id.et_vehicle_color));

        offline();
        edit.findViewById(R.id.fab).performClick();
        // The confirmation comes before the network check: NoInternetConnection appears only after
        // btnsave.
        dialogWith(R.id.msg_txt).findViewById(R.id.btnsave).performClick();
        assertEquals(app.getString(R.string.NoInternetConnection), message());
        dialogWith(R.id.msg_txt).findViewById(R.id.btnOk).performClick();
        online();

        // The vehicle is removed behind the screen's back, so the save gets "Vehicle not found"
        // and the screen stays open.
        Backend.call("OwnerVehicleDelete", "ContactNumber=9200000006&VehicleNumber=KA92VE0061");
        edit.findViewById(R.id.fab).performClick();
        dialogWith(R.id.msg_txt).findViewById(R.id.btnsave).performClick();
        Backend.await(() -> "Vehicle not found".equals(message()));
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void deleteVehicleFromAccountTab() throws Exception {
        Backend.signUp(app, "9200000005", "Kiran", "KA92VE0051", "2");
        addOnServer("9200000005", "KA92VE0052", "1");
        DashBoardActivity dash = openTab(2);
        RecyclerView cards = dash.findViewById(R.id.rv_dashboard_vehicles);
        Backend.await(() -> cards.getChildCount() == 2);
        ((BottomNavigationView) dash.findViewById(R.id.navigation)).setSelectedItemId(R.id.it_account);
        // The account list exists only once the account fragment is attached, so the test waits
        // for it to be non-null before using it.
        Backend.await(() -> dash.findViewById(R.id.recycler_vehicleList) != null);
        RecyclerView rows = dash.findViewById(R.id.recycler_vehicleList);
        Backend.await(() -> rows.getChildCount() == 2);

        // Row 1 is the vehicle added through addOnServer; after delete_vehicle, btnsave and
        // successfulldelete, only the sign-up vehicle is left both on screen and on the server.
        rows.getChildAt(1).findViewById(R.id.iv_deleteVehicle).performClick();
        assertEquals(app.getString(R.string.delete_vehicle), message());
        dialogWith(R.id.msg_txt).findViewById(R.id.btnsave).performClick();
        Backend.await(() -> app.getString(R.string.successfulldelete).equals(message()));
        Backend.await(() -> rows.getChildCount() == 1);
        assertEquals("KA92VE0051", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_vehicleName)).getText().toString());

        JSONArray list = vehicles("9200000005");
        assertEquals(1, list.length());
        assertEquals("KA92VE0051", list.getJSONObject(0).getString("vehicle_number"));
    }

    @Test
    public void deleteRefusedForCheckedInVehicleKeepsRow() throws Exception {
        Backend.signUp(app, "9200000007", "Joe", "KA92VE0071", "2");
        Backend.call("VehicleCheckIN", "VehicleNumber=KA92VE0071&ParkingAreaID=4");
        try {
            DashBoardActivity dash = openTab(2);
            Backend.await(() -> ((RecyclerView) dash.findViewById(R.id.rv_dashboard_vehicles)).getChildCount() == 1);
            ((BottomNavigationView) dash.findViewById(R.id.navigation)).setSelectedItemId(R.id.it_account);
            Backend.await(() -> dash.findViewById(R.id.recycler_vehicleList) != null
                    && ((RecyclerView) dash.findViewById(R.id.recycler_vehicleList)).getChildCount() == 1);
            RecyclerView rows = dash.findViewById(R.id.recycler_vehicleList);

            rows.getChildAt(0).findViewById(R.id.iv_deleteVehicle).performClick();
            dialogWith(R.id.msg_txt).findViewById(R.id.btnsave).performClick();
            // A checked-in vehicle cannot be deleted; the adapter still holds its row and the
            // server still lists it.
            Backend.await(() -> "The vehicle is checked in; check it out first".equals(message()));
            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals(1, vehicles("9200000007").length());
        } finally {
            Backend.call("VehicleCheckOut", "VehicleNumber=KA92VE0071");
        }
    }

    @Test
    public void vehicleRowOpensItsQrCode() throws Exception {
        Backend.signUp(app, "9200000008", "Anu", "KA92VE0081", "2");
        DashBoardActivity dash = openTab(2);
        Backend.await(() -> ((RecyclerView) dash.findViewById(R.id.rv_dashboard_vehicles)).getChildCount() == 1);
        ((BottomNavigationView) dash.findViewById(R.id.navigation)).setSelectedItemId(R.id.it_account);
        Backend.await(() -> dash.findViewById(R.id.recycler_vehicleList) != null
                && ((RecyclerView) dash.findViewById(R.id.recycler_vehicleList)).getChildCount() == 1);
        RecyclerView rows = dash.findViewById(R.id.recycler_vehicleList);

        rows.getChildAt(0).findViewById(R.id.tv_vehicleName).performClick();
        // Tapping the name marks the account tab as the way back before the QR screen opens.
        assertEquals("account", model.back_state);
        QRActivity qr = follow(dash, QRActivity.class);
        assertEquals("KA92VE0081", text(qr, R.id.tv_qr_vehicle_number));
        assertEquals("Four Wheeler", text(qr, R.id.tv_qr_vehicle_type));

        // The shown bitmap is decoded with ZXing: pixels are copied as ARGB ints,
        // RGBLuminanceSource turns them into luminance, HybridBinarizer reduces that to black and
        // white, and QRCodeReader reads the code.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // The code holds the vehicle number and nothing else.
        assertEquals("KA92VE0081", new QRCodeReader().decode(image).getText());
    }
}
