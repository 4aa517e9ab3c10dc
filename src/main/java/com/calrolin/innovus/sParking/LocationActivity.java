/*
 * Lets the user choose a parking location in one of three ways: from recent searches kept in a
 * local database, by typing a query that is sent as an autocomplete request, or from the device's
 * GPS position. Every network call goes through a RemoteAsync with this activity as its delegate,
 * and processFinish routes each response by the request's type string. Picking a prediction sets
 * selectedGoogleAddressBean and then runs lat_lon_picker. Its details response writes the
 * coordinates into the shared SParkingModel singleton, stores the place as a recent search when
 * filteredlistAddress is empty, and opens DashBoardActivity. The current-location path
 * reverse-geocodes the GPS point to fill the pick-up text before the same hand-off.
 */
package com.calrolin.innovus.sParking;

import adapters.AutoCompleteGoogleAddressAdapter;
import adapters.GoogleAddressAdapter;
import adapters.SearchedLocationListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import data_object.SParkingModel;
import data_object.bean.GoogleAddressBean;

import db.DatabaseHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.gps.GPSTracker;
import utilities.listnerofRecyclerView.CustomItemClickListener;
import utilities.others.ConnectionStatus;

public class LocationActivity extends Activity implements AsyncResponse, TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Second search field; the activity itself is its text watcher, and picks from it are read
     * from autoCompleteGoogleAddressAdapter's filtered list.
     */
    private AutoCompleteTextView input_destination;
    private ListView lv_car_location_search_list;
    private LinearLayout recent_search_lay,ll_search,linear_list_lay;
    private EditText et_address_search_location;
    private TextView tv_location;
    private ImageView img_current_location;
    private ImageView backbtn;
    private RecyclerView recent_location_recycler;
    private GPSTracker mLocationClient;
    RemoteAsync remoteAsync;
    /**
     * Predictions from the latest autocomplete response, rebuilt for each response; row positions
     * in lv_car_location_search_list index into it, and it stays null until the first response.
     */
    private ArrayList<GoogleAddressBean> listAddress;
    /**
     * Recent entries whose place id contains the selected one; when it is empty, the details
     * response saves the selected place to the database.
     */
    private List<GoogleAddressBean> filteredlistAddress= new ArrayList<>();
    AutoCompleteGoogleAddressAdapter autoCompleteGoogleAddressAdapter;
    /**
     * Static, so these three values are shared by every instance and keep the last picked place
     * and its coordinates as strings.
     */
    private static String place_destination = "";
    private static String lattitude = "";
    private static String longitude = "";
    /**
     * Last autocomplete task started; afterTextChanged cancels it if it is still running when
     * newer text arrives.
     */
    private RemoteAsync taskAddress;
    /**
     * Debounce timer for et_address_search_location, replaced on each text change.
     */
    private Timer timer;
    /**
     * Set on every keystroke in et_address_search_location and cleared when a result row is
     * clicked; the debounced runnable only hides the list and queries while it is true.
     */
    private boolean tv_pickup_on_focus = false;
    private SearchedLocationListAdapter searchedLocationListAdapter;
    private GoogleAddressBean selectedGoogleAddressBean;
    private ProgressBar statusCall;
    private RelativeLayout WaveContainer;
    /**
     * Selects which of the five wave drawables StartAnimation uses next, cycling 1 to 5.
     */
    private int AnimateNumber = 1;
    /**
     * Process-wide singleton that carries the chosen coordinates, pick-up text and selected tab to
     * DashBoardActivity.
     */
    SParkingModel dataModel= SParkingModel.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        initviews();
    }

    private void initviews() {
        input_destination = findViewById(R.id.input_destination);
        lv_car_location_search_list = findViewById(R.id.lv_car_location_search_list);
        recent_search_lay = findViewById(R.id.recent_search_lay);

        tv_location = findViewById(R.id.tv_location);

        img_current_location = findViewById(R.id.img_current_location);
        backbtn = this.findViewById(R.id.backbtn);
        recent_location_recycler = findViewById(R.id.recent_location_recycler);
        linear_list_lay = findViewById(R.id.linear_list_lay);
        ll_search = findViewById(R.id.ll_search);
        statusCall = findViewById(R.id.statusCall);
        et_address_search_location = findViewById(R.id.et_address_search_location);
         WaveContainer = findViewById(R.id.WaveContainer);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1));
        }

        StartAnimation();

        // Recent searches are reloaded from the database into the singleton list, replacing
        // whatever it held before.
        DatabaseHandler db =  new DatabaseHandler(getApplicationContext());

        dataModel.googleAddressBeansArrayList.removeAll(dataModel.googleAddressBeansArrayList);
        dataModel.googleAddressBeansArrayList = db.getSearchedAddress();
        // The recent-search section is shown only when at least one saved address exists.
        if (dataModel.googleAddressBeansArrayList.size() > 0) {
            recent_search_lay.setVisibility(View.VISIBLE);
            getSearchedList();
        } else {
            recent_search_lay.setVisibility(View.GONE);
        }


        /* back button click listner*/
        backbtn.setOnClickListener(this);
        // Clicks on autocomplete result rows go to this activity's onItemClick.
        lv_car_location_search_list.setOnItemClickListener(this);

        et_address_search_location.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The progress indicator appears at once on each keystroke and is hidden again
                // only when results arrive or a suggestion is picked.
                statusCall.setVisibility(View.VISIBLE);
                tv_pickup_on_focus = true;

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A final copy is kept so the timer's runnable can read the text that was current
                // when it was scheduled.
                final Editable chars = s;

                if (ConnectionStatus
                        .checkConnectionStatus(getApplicationContext())) {

                    // A lookup still running for older text is cancelled before a new one is
                    // scheduled.
                    if (taskAddress != null
                            && taskAddress.getStatus() == AsyncTask.Status.RUNNING) {
                        taskAddress.cancel(true);
                    }

                    String text = s.toString();

                    if (text.length() <= 0) {

                    } else {

                        // Cancelling the pending timer restarts the 400 ms countdown; for example,
                        // typing "abc" with keys 100 ms apart sends one request, about 400 ms
                        // after the "c".
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }


                        if (s.toString().length() <= 0) {
                            linear_list_lay.setVisibility(View.GONE);
                        }

                        // debounce: only query after typing pauses
                        timer = new Timer();
                        timer.schedule(new TimerTask() {

                            public void run() {

                                // TimerTask.run is on the timer thread, so the view changes, the
                                // reads of the field and the request are posted to the UI thread.
                                runOnUiThread(new Runnable() {

                                    public void run() {

                                        // The flag is read again on the UI thread because a row
                                        // click may have cleared it while the timer was pending.
                                        if (tv_pickup_on_focus) {

                                            linear_list_lay.setVisibility(View.GONE);
                                            statusCall.setVisibility(View.VISIBLE);

                                        }

                                        if (tv_pickup_on_focus) {

                                            if (chars.toString().length() > 0) {

                                                getGoogleLocation(chars.toString());
                                            }
                                        }

                                    }
                                });

                            }

                        }, 400);
                    }

                } else {
                    // With no connection, nothing is scheduled and an alert is shown instead.
                    ShowAlertDialog.showAlertDialog(LocationActivity.this,
                            getResources().getString(R.string.NoInternetConnection));
                }

            }
        });

        input_destination
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The picked suggestion becomes both the field text and
                        // selectedGoogleAddressBean, which lat_lon_picker reads below.
                        place_destination = autoCompleteGoogleAddressAdapter
                                .getfilterdlistaddress().get(position)
                                .getAddress();
                        input_destination.setText(place_destination);
                        selectedGoogleAddressBean = autoCompleteGoogleAddressAdapter
                                .getfilterdlistaddress().get(position);
                        statusCall.setVisibility(View.GONE);

                        // The current predictions are filtered by the picked place id to decide
                        // whether the details response saves it.
                        if(listAddress.size() > 0){

                            filteredlistAddress = filtermodelsearchedaddress(listAddress, autoCompleteGoogleAddressAdapter
                                    .getfilterdlistaddress().get(position).getPlace_id());
                        }

                        // Must run after selectedGoogleAddressBean is set, since the request URL
                        // is built from its place id.
                        lat_lon_picker();
                    }
                });

        // The activity's own TextWatcher methods handle input_destination and send a request on
        // every change.
        input_destination.addTextChangedListener(this);
        tv_location.setOnClickListener(this);

    }

    /**
     * Picks a wave drawable by AnimateNumber, sets it as WaveContainer's background and starts it.
     * Case 5 resets the counter to 0 so the increment below yields 1: for example, 5 plays
     * animate_wave_5 and leaves 1 for the next call. Any other value falls back to animate_wave_1.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat animator = null;
        switch (this.AnimateNumber){
            case  1:
                animator =  AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
                break;
            case  2:
                animator = AnimatedVectorDrawableCompat.create(this,   R.drawable.animate_wave_2);
                break;
            case  3:
               animator = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_3);
                break;
            case  4:
               animator = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_4);
                break;
            case  5:
                animator = AnimatedVectorDrawableCompat.create(this,  R.drawable.animate_wave_5);
                this.AnimateNumber = 0;
                break;
            default:
                animator = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
                break;

        }
        AnimateNumber= AnimateNumber+1;
        WaveContainer.setBackground(animator);
        animator.start();


    }

    /**
     * Builds the vertical recent-search list over the singleton's list. A row click parses that
     * entry's stored lat and lng strings into the model, copies its address as pick_up, selects
     * tab 1, and replaces this screen with DashBoardActivity without any network request.
     */
    private void getSearchedList() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recent_location_recycler.setLayoutManager(mLayoutManager);
        recent_location_recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recent_location_recycler.setItemAnimator(new DefaultItemAnimator());
        searchedLocationListAdapter = new SearchedLocationListAdapter(dataModel.googleAddressBeansArrayList, this, new CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position1) {

                dataModel.parking_lat = Double.parseDouble(dataModel.googleAddressBeansArrayList.get(position1).getLat());
                dataModel.parking_lnng = Double.parseDouble(dataModel.googleAddressBeansArrayList.get(position1).getLng());
                dataModel.pick_up = dataModel.googleAddressBeansArrayList.get(position1).getAddress();
                dataModel.tabselected =1;
                startActivity(new Intent(LocationActivity.this, DashBoardActivity.class));
                overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);
                finish();
            }
        });
        recent_location_recycler.setAdapter(searchedLocationListAdapter);
    }

    /**
     * Keeps the models whose place id contains the query, ignoring case; for example, the query
     * "ABC" matches the id "xabcx". An exception during the scan is logged, and the matches found
     * so far are returned.
     */
    private List<GoogleAddressBean> filtermodelsearchedaddress(List<GoogleAddressBean> models, String query) {
        query = query.toLowerCase();

        final List<GoogleAddressBean> filteredModelList = new ArrayList<>();
        try {
            for (final GoogleAddressBean model : models) {
                if (model.getPlace_id().toLowerCase().contains(query)) {
                    filteredModelList.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filteredModelList;
    }

    /**
     * Starts an autocomplete request of type googleAddrPicker, with the query URL-encoded into
     * "item=" (so "main st" becomes "item=main+st"). If encoding fails, params stays empty and the
     * request is still sent. The task is also kept in taskAddress so newer typing can cancel it.
     */
    private void getGoogleLocation(String s) {

        String params = "";
        remoteAsync = new RemoteAsync("");
        remoteAsync.type = "googleAddrPicker";
        taskAddress = remoteAsync;

        remoteAsync.delegate = this;
        try {
            params = "item=" + URLEncoder.encode(s, "UTF-8");
        } catch (Exception ex) {
        }
        remoteAsync.execute(params);
    }

    /**
     * Requests place details for selectedGoogleAddressBean's place id; the googleLatlngPicker
     * branch of processFinish handles the reply. This task is not stored in taskAddress, so typing
     * does not cancel it.
     */
    private void lat_lon_picker() {
        Log.e("place id",selectedGoogleAddressBean.getPlace_id());
        final String requestUrl = "https://maps.googleapis.com/maps/api/place/details/json?placeid="
                + selectedGoogleAddressBean.getPlace_id() + "&key=YOUR_GOOGLE_API_KEY";

        remoteAsync = new RemoteAsync(requestUrl);
        remoteAsync.type = "googleLatlngPicker";

        remoteAsync.delegate = this;

        remoteAsync.execute("");
    }


    /**
     * Reverse-geocodes a point; the URL carries it as "lat,lng", and the getAddressOnCameraChange
     * branch handles the reply.
     */
    private void fetchAddrAgainstPoint(LatLng loc) {

        String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="

                + String.valueOf(loc.latitude) + "," + String.valueOf(loc.longitude)

                + "&key=YOUR_GOOGLE_API_KEY";
        remoteAsync = new RemoteAsync(url);
        remoteAsync.type = "getAddressOnCameraChange";
        remoteAsync.delegate = this;
        remoteAsync.execute("");
    }

    /**
     * Delegate callback for every RemoteAsync started here, routed by the type string set when the
     * request was built.
     */
    @Override
    public void processFinish(String type, String response) {
        if (type.equals("googleAddrPicker")) {
            JSONObject jsonobject = null;
            try {
                // A response that is not valid JSON is dropped, and the progress indicator stays
                // visible.
                jsonobject = new JSONObject(response.toString());
                Log.e("short_form",response.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
                return;
            }
            try {

                JSONArray array = jsonobject.getJSONArray("predictions");
                // A new list replaces the old one, so adapter positions match the rows built from
                // this response.
                listAddress = new ArrayList<GoogleAddressBean>(array.length());

                // A prediction lacking description or place_id throws JSONException, which ends
                // the loop; the empty catch below leaves the displayed list unchanged.
                for (int i = 0; i < array.length(); i++) {
                    GoogleAddressBean modelObj = new GoogleAddressBean();

                    modelObj.setAddress(array.getJSONObject(i).getString("description"));
                    modelObj.setPlace_id(array.getJSONObject(i).getString("place_id"));
                    Log.e("place id",modelObj.getPlace_id());

                    // A prediction without structured_formatting or secondary_text gets an empty
                    // secondary text and is listed like the others.
                    JSONObject structured_formatting = array.getJSONObject(i).optJSONObject("structured_formatting");

                    if(structured_formatting !=null){
                        modelObj.setSecondary_text(structured_formatting.optString("secondary_text"));

                    } else {
                        modelObj.setSecondary_text("");
                    }

                    listAddress.add(modelObj);
                }

                // Non-empty results show the list and hide the indicator; an empty predictions
                // array hides the list and keeps the indicator visible.
                if (listAddress != null
                        && (listAddress == null || listAddress.size() > 0)) {
                    linear_list_lay.setVisibility(View.VISIBLE);
                    statusCall.setVisibility(View.GONE);
                    lv_car_location_search_list.setAdapter(new GoogleAddressAdapter(listAddress,
                            getApplicationContext()));

                } else {
                    linear_list_lay.setVisibility(View.GONE);
                    statusCall.setVisibility(View.VISIBLE);

                }

            } catch (JSONException e) {
            }
        } else if (type.equals("googleLatlngPicker")) {
            double latPickup = 0;
            double lngPickup = 0;
            JSONObject jsonobject;
            try {
                jsonobject = new JSONObject(response.toString());

                JSONObject result = jsonobject.getJSONObject("result");

                // Coordinates are read with getString, which in org.json also returns numeric
                // values as text, and are then parsed to doubles.
                latPickup = Double.parseDouble(result.getJSONObject("geometry").getJSONObject("location").getString("lat"));
                lngPickup = Double.parseDouble(result.getJSONObject("geometry").getJSONObject("location").getString("lng"));
                lattitude = String.valueOf(latPickup);
                longitude = String.valueOf(lngPickup);


                // The place is saved as a recent search only when no matching entry was found for
                // it.
                if (filteredlistAddress.size() == 0) {

                    DatabaseHandler db =  new DatabaseHandler(getApplicationContext());

                    db.addSearchedAddress(selectedGoogleAddressBean.getPlace_id(), selectedGoogleAddressBean.getAddress(), lattitude, longitude,
                            selectedGoogleAddressBean.getSecondary_text());
                }

                dataModel.parking_lat = latPickup;
                dataModel.parking_lnng = lngPickup;
                dataModel.tabselected =1;

                startActivity(new Intent(LocationActivity.this, DashBoardActivity.class));
                overridePendingTransition(R.anim.trans_left_in,
                        R.anim.trans_left_out);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if (type.equals("getAddressOnCameraChange")) {

            try {
                JSONObject json = new JSONObject(response);
                JSONArray array = null;
                // A missing or null results field leaves the array null, which leads to the
                // failure branch.
                if (!json.isNull("results")) {
                    array = json.getJSONArray("results");
                }

                String address = "";
                if (array != null && array.length() > 0) {
                    // Only the first result's formatted address is used as the pick-up text.
                    for (int i = 0; i < 1; i++) {
                        address = array.getJSONObject(i).getString("formatted_address");
                        array.getJSONObject(i).getJSONObject("geometry").getJSONObject("location");
                        dataModel.pick_up=address;

                    }

                    dataModel.tabselected =1;

                    startActivity(new Intent(LocationActivity.this, DashBoardActivity.class));
                    overridePendingTransition(R.anim.trans_left_in,
                            R.anim.trans_left_out);
                    finish();

                } else {
                    // With no results, the response's message field is shown; if that field is
                    // missing, the JSONException is caught and logged below.
                    JSONObject jObject = new JSONObject(response);

                    if(jObject.getString("status").equals("2")){

                        ShowAlertDialog.showAlertDialogFailure(LocationActivity.this, jObject.getString("message"));
                    }
                    else{
                        ShowAlertDialog.showAlertDialogFailure(LocationActivity.this, jObject.getString("message"));

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each non-empty change in input_destination starts a request immediately, with no debounce
     * and no cancelling of earlier ones.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String data = String.valueOf(s);
        if (data.length() > 0) {
            getGoogleLocation(data);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * The current-location option writes the GPS coordinates into the model straight away;
     * DashBoardActivity is opened only after the reverse-geocode reply supplies the address.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_location) {

            mLocationClient = new GPSTracker(getBaseContext());
            LatLng loc = new LatLng(mLocationClient.getLatitude(), mLocationClient.getLongitude());
            dataModel.parking_lat = mLocationClient.getLatitude();
            dataModel.parking_lnng = mLocationClient.getLongitude();
            fetchAddrAgainstPoint(loc);

        }


        if (v.getId() == R.id.backbtn) {
            onBackPressed();
        }
    }

    /**
     * A picked prediction is shown in the search field and copied to pick_up. Its place id is
     * checked against the saved searches, and place details are then requested for its
     * coordinates.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is cleared before setText so that a timer run already posted to the UI thread
        // does not hide the indicator state or re-query for the old text.
        tv_pickup_on_focus = false;
        selectedGoogleAddressBean = new GoogleAddressBean();
        selectedGoogleAddressBean = listAddress.get(position);

        selectedGoogleAddressBean.setAddress(listAddress.get(position).getAddress());
        selectedGoogleAddressBean.setPlace_id(listAddress.get(position).getPlace_id());
        selectedGoogleAddressBean.setSecondary_text(listAddress.get(position).getSecondary_text());
        Log.e("get_secondarytext",listAddress.get(position).getSecondary_text());
        et_address_search_location.setText(selectedGoogleAddressBean.getAddress());
        dataModel.pick_up= listAddress.get(position).getAddress();
        Log.e("place id",selectedGoogleAddressBean.getPlace_id());
        // Hides the soft keyboard now that a choice has been made.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_address_search_location.getWindowToken(), 0);



        // If either list is empty, filteredlistAddress keeps its earlier value, which starts out
        // as an empty list and so leads to a save.
        if(listAddress.size() > 0 && dataModel.googleAddressBeansArrayList.size() > 0){

            filteredlistAddress = filtermodelsearchedaddress(dataModel.googleAddressBeansArrayList, selectedGoogleAddressBean.getPlace_id());

        }

        lat_lon_picker();
        linear_list_lay.setVisibility(View.GONE);
    }

    /**
     * Where back leads depends on the model's location_back_press flag: 0 returns to
     * WelcomeActivity, and any other value sets it to 1 and goes to DashBoardActivity. Both paths
     * finish this activity.
     */
    @Override
    public void onBackPressed() {

        if(dataModel.location_back_press == 0) {


            startActivity(new Intent(LocationActivity.this, WelcomeActivity.class));
            overridePendingTransition(R.anim.trans_left_in,
                    R.anim.trans_left_out);
            finish();
        }
        else{
            dataModel.location_back_press = 1;


            startActivity(new Intent(LocationActivity.this, DashBoardActivity.class));
            overridePendingTransition(R.anim.trans_left_in,
                    R.anim.trans_left_out);
            finish();

        }

    }
}
