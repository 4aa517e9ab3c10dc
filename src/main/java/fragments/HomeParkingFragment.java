/*
 * Drives the home tab: a map of the parking areas around the destination held in dataModel
 * (parking_lat, parking_lnng, pick_up), live slot counts on the markers, and the favourites panel
 * for a logged-in user. onCreateView adds the map and sends the area request. When the area list
 * arrives it is stored in the shared model, the markers are drawn and statusRunnable starts, which
 * requests slot status every STATUS_REFRESH_MS and redraws. Every server reply comes back through
 * processFinish, keyed by request type; each list is rebuilt in full and then swapped into the
 * shared model's list in place. The refresh chain runs on this fragment's handler until
 * onDestroyView or schedulerStop removes it.
 */
package fragments;

import adapters.FavouriteLocationListAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.innovus.sParking.LocationActivity;
import com.calrolin.innovus.sParking.ParkingAreaDetailsActivity;
import com.calrolin.innovus.sParking.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import data_object.SParkingModel;
import data_object.bean.CParkingAreaStatus;
import data_object.bean.CParkingLocation;
import data_object.bean.FavouriteBean;
import data_object.bean.VehicleNumberBean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.listnerofRecyclerView.CustomItemClickListener;

/**
 * Home tab: the chosen destination and the parking areas on a map, their free and occupied slots
 * refreshed every 30 s, and for a logged-in user the favourites list; the user's vehicles are
 * loaded here into the shared model for the other tabs.
 */
public class HomeParkingFragment extends Fragment implements AsyncResponse, OnMapReadyCallback {

    /**
     * Set by every constructor call, so it points at the most recently created instance, whether
     * or not that instance was ever shown.
     */
    private static HomeParkingFragment homeParkingFragment;
    /**
     * Delay between two slot-status requests, in milliseconds: 30000 ms is 30 s.
     */
    private static final int STATUS_REFRESH_MS = 30000;

    SParkingModel dataModel = SParkingModel.getInstance();
    // Double-tap guard for the markers; ClickEnabler sets it back to true.
    boolean isClicked = true;
    private OnFragmentInteractionListener mListener;
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;
    private SessionManager session;
    private GoogleMap mMap;
    /**
     * Set after the first camera move, so later redraws leave the map where the user moved it.
     */
    private boolean cameraSet = false;
    private TextView tv_home_destination, tv_home_no_favourites;
    private Button btn_home_favourites;
    private RelativeLayout rl_home_favourites;
    private RecyclerView rv_home_favourites;
    FavouriteLocationListAdapter favouriteLocationListAdapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; statusRunnable and
     * ClickEnabler run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Each run sends one status request and then reposts itself, so the chain goes on until
     * removeCallbacks takes out the pending post.
     */
    private Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            GetAllParkingAreaStatus();
            handler.postDelayed(this, STATUS_REFRESH_MS);
        }
    };

    public HomeParkingFragment() {
        homeParkingFragment = this;
    }

    /**
     * The last created home fragment. Logout calls schedulerStop on it even when the home tab was
     * never opened, so one is made then.
     */
    public static HomeParkingFragment getInstance() {
        // A new instance is made only when none has been created yet; its constructor assigns the
        // field.
        if (homeParkingFragment == null) {
            homeParkingFragment = new HomeParkingFragment();
        }
        return homeParkingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_parking, container, false);
        // The session decides whether the favourites button shows and whether the vehicle and
        // favourites requests are sent.
        session = new SessionManager(getActivity().getApplicationContext());

        tv_home_destination = view.findViewById(R.id.tv_home_destination);
        btn_home_favourites = view.findViewById(R.id.btn_home_favourites);
        rl_home_favourites = view.findViewById(R.id.rl_home_favourites);
        rv_home_favourites = view.findViewById(R.id.rv_home_favourites);
        tv_home_no_favourites = view.findViewById(R.id.tv_home_no_favourites);

        // pick_up is the destination text from the shared model; when it is empty, the layout's
        // default text stays.
        if (!dataModel.pick_up.equals("")) {
            tv_home_destination.setText(dataModel.pick_up);
        }
        tv_home_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 makes LocationActivity's back return to the dashboard.
                dataModel.location_back_press = 1;
                startActivity(new Intent(getActivity(), LocationActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                getActivity().finish();
            }
        });

        btn_home_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the panel: opening it sets back_state to "3", and closing it
                // goes through backstatechange, which clears it.
                if (rl_home_favourites.getVisibility() == View.VISIBLE) {
                    backstatechange();
                } else {
                    dataModel.back_state = "3";
                    rl_home_favourites.setVisibility(View.VISIBLE);
                    showFavouriteList();
                }
            }
        });

        // The map is added by code: a fragment inflated from a fragment's layout is not supported.
        SupportMapFragment mapFragment = new SupportMapFragment();
        // The map fragment is a child of this fragment, so it is removed together with it;
        // getMapAsync calls onMapReady once the map exists.
        getChildFragmentManager().beginTransaction().replace(R.id.home_map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);

        // Sent for every visitor, logged in or not; the vehicle and favourites requests follow
        // only when there is a session.
        GetAllParkingAreaDetails();

        if (session.isLoggedIn()) {
            btn_home_favourites.setVisibility(View.VISIBLE);
            // The vehicle request is skipped when no mobile number is stored, while the favourites
            // request is sent with the stored UserId in either case.
            if (!SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                GetVehicleDetailsAgainstMobileNo(SharedStorage.getValue(getActivity(), "MobileNumber"));
            }
            GetFavouriteList(SharedStorage.getValue(getActivity(), "UserId"));
        } else {
            btn_home_favourites.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the pending post would keep sending a status request every 30 s after the
        // view is gone.
        schedulerStop();
    }

    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(getActivity(), R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stop_progress_dialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the periodic slot-status refresh.
     */
    public void schedulerStop() {
        // Removes only the pending post; since each run reposts itself, removing it ends the
        // chain, and calling this with nothing pending does nothing.
        handler.removeCallbacks(statusRunnable);
    }

    /**
     * Back on the home tab: closes the favourites panel if it is open and clears back_state, so the
     * next Back goes to the exit prompt.
     */
    public void backstatechange() {
        // The panel view is null when this instance never built its view, as with one made by
        // getInstance.
        if (rl_home_favourites != null) {
            rl_home_favourites.setVisibility(View.GONE);
        }
        dataModel.back_state = "";
    }

    private void GetAllParkingAreaDetails() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetAllParkingAreaDetails");
        remoteAsync.type = "GetAllParkingAreaDetails";
        remoteAsync.delegate = this;
        String parameter = "";
        try {
            // The destination's coordinates go as text, so 12.97 becomes "12.97"; if any encode
            // throws, the request carries only the parts appended before it.
            parameter += "Latitude=" + URLEncoder.encode(String.valueOf(dataModel.parking_lat), "UTF-8");
            parameter += "&Longitude=" + URLEncoder.encode(String.valueOf(dataModel.parking_lnng), "UTF-8");
            parameter += "&UserID=" + URLEncoder.encode(SharedStorage.getValue(getActivity(), "UserId"), "UTF-8");
        } catch (Exception e) {

        }
        remoteAsync.execute(parameter);
        Log.e("params>>", parameter);
    }

    private void GetAllParkingAreaStatus() {
        // Sent with no parameters and no progress dialog because it repeats; a local RemoteAsync
        // is used, so the remoteAsync field held for the details request is not replaced.
        RemoteAsync statusAsync = new RemoteAsync("https://203.0.113.10/api/GetAllParkingAreaStatus");
        statusAsync.type = "GetAllParkingAreaStatus";
        statusAsync.delegate = this;
        statusAsync.execute("");
    }

    /**
     * Api call used for get the user vehicle details from api.
     *
     * @param mobileNo is the number of the logged user.
     */
    void GetVehicleDetailsAgainstMobileNo(String mobileNo) {
        // Has its own RemoteAsync and no progress dialog, so it can run beside the details
        // request; the reply is handled in the matching branch of processFinish.
        RemoteAsync vehicleAsync = new RemoteAsync("https://203.0.113.10/api/GetVehicleDetailsAgainstMobileNo");
        vehicleAsync.type = "GetVehicleDetailsAgainstMobileNo";
        vehicleAsync.delegate = this;
        String parameter = "";
        try {
            parameter += "ContactNumber=" + URLEncoder.encode(mobileNo, "UTF-8");
        } catch (Exception e) {

        }
        vehicleAsync.execute(parameter);
    }

    private void GetFavouriteList(String userId) {
        RemoteAsync favouriteAsync = new RemoteAsync("https://203.0.113.10/api/GetFavouriteList");
        favouriteAsync.type = "GetFavouriteList";
        favouriteAsync.delegate = this;
        String parameter = "";
        try {
            parameter += "UserID=" + URLEncoder.encode(userId, "UTF-8");
            // The destination's coordinates are sent with the user id, and each reply row carries
            // a DistanceFromLocation.
            parameter += "&Latitude=" + URLEncoder.encode(String.valueOf(dataModel.parking_lat), "UTF-8");
            parameter += "&Longitude=" + URLEncoder.encode(String.valueOf(dataModel.parking_lnng), "UTF-8");
        } catch (Exception e) {

        }
        favouriteAsync.execute(parameter);
        Log.e("params>>", parameter);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Handles marker taps: parking markers open the area's details, while the destination
        // marker keeps the map's default behaviour.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The destination marker has no tag and only shows its title.
                if (marker.getTag() == null) {
                    return false;
                }
                // isClicked drops further taps until ClickEnabler runs 1000 ms later, so a double
                // tap starts the details screen only once.
                if (isClicked) {
                    isClicked = false;
                    CParkingLocation cParkingLocation = (CParkingLocation) marker.getTag();
                    // The chosen area is kept on the shared model as well as being sent in the
                    // extras.
                    dataModel.cParkingLocation = cParkingLocation;
                    Intent intent = new Intent(getActivity(), ParkingAreaDetailsActivity.class);
                    intent.putExtra("iParkingAreaID", String.valueOf(cParkingLocation.GetParkingLocationID()));
                    intent.putExtra("m_dCurrMarkerLat", cParkingLocation.GetLatitude());
                    intent.putExtra("m_dCurrMarkerLon", cParkingLocation.GetLongitude());
                    intent.putExtra("parking_type", cParkingLocation.GetParkingType());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    handler.postDelayed(new ClickEnabler(HomeParkingFragment.this), 1000);
                    getActivity().finish();
                }
                // Returning true, even for a dropped second tap, skips the map's default centering
                // and info window for parking markers.
                return true;
            }
        });
        // Areas already in the shared model are drawn at once; if the area reply came before the
        // map was ready, this is their first draw.
        drawMarkers();
    }

    /**
     * Redraws the destination and one marker per parking area, with the latest free and occupied
     * counts as the snippet.
     */
    private void drawMarkers() {
        // Replies can arrive before onMapReady; they are drawn later, when onMapReady calls this
        // method.
        if (mMap == null) {
            return;
        }
        // Every marker is removed and added again on each call, so no old marker or snippet
        // remains after a refresh.
        mMap.clear();
        LatLng cameraTarget = null;
        // A coordinate of exactly 0 counts as no destination, and the camera then goes to the
        // first parking area instead.
        if (dataModel.parking_lat != 0 && dataModel.parking_lnng != 0) {
            cameraTarget = new LatLng(dataModel.parking_lat, dataModel.parking_lnng);
            mMap.addMarker(new MarkerOptions().position(cameraTarget).title(dataModel.pick_up));
        }
        for (CParkingLocation cParkingLocation : dataModel.cParkingLocationsArrayList) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(cParkingLocation.getPosition())
                    .title(cParkingLocation.GetLocation());
            // Each area scans the whole status list: if several entries share its id, the last
            // one's snippet is kept, and an area with no entry gets no snippet.
            for (CParkingAreaStatus status : dataModel.cParkingAreaStatusArrayList) {
                if (status.getParkingAreaID().equals(cParkingLocation.GetParkingLocationID())) {
                    // Free slots are total minus occupied, so 20 total and 5 occupied give the
                    // snippet arguments "15" and "5".
                    int free = status.getTotalSlots() - status.getOccupiedSlots();
                    markerOptions.snippet(getResources().getString(R.string.home_slots_snippet,
                            String.valueOf(free), String.valueOf(status.getOccupiedSlots())));
                }
            }
            Marker marker = mMap.addMarker(markerOptions);
            // The tag carries the area to the marker click listener; the destination marker has no
            // tag.
            marker.setTag(cParkingLocation);
            if (cameraTarget == null) {
                cameraTarget = cParkingLocation.getPosition();
            }
        }
        // The camera moves only on the first draw that has a target, at zoom 14.
        if (!cameraSet && cameraTarget != null) {
            cameraSet = true;
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraTarget, 14));
        }
    }

    private void showFavouriteList() {
        // Drawn from the shared favourites list, which the GetFavouriteList reply refills; the
        // adapter holds that same list.
        if (dataModel.favouriteBeansArrayList.size() > 0) {
            tv_home_no_favourites.setVisibility(View.GONE);
            rv_home_favourites.setVisibility(View.VISIBLE);
            rv_home_favourites.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_home_favourites.setItemAnimator(new DefaultItemAnimator());
            favouriteLocationListAdapter = new FavouriteLocationListAdapter(dataModel.favouriteBeansArrayList, getActivity(),
                    new CustomItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            FavouriteBean favouriteBean = dataModel.favouriteBeansArrayList.get(position);
                            // askedDir tells which part of the row was tapped: "2" call, "1"
                            // directions, "0" the row.
                            if (dataModel.askedDir.equals("2")) {
                                // ACTION_DIAL only opens the dialer with the agent's number filled
                                // in; the user still places the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + favouriteBean.getAgentContactNo()));
                                startActivity(intent);
                            } else if (dataModel.askedDir.equals("1")) {
                                try {
                                    // Directions run from the destination's coordinates (saddr) to
                                    // the favourite's (daddr).
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://maps.google.com/maps?saddr="
                                                    + dataModel.parking_lat + ","
                                                    + dataModel.parking_lnng + "&daddr="
                                                    + favouriteBean.getLat() + "," + favouriteBean.getLng()));
                                    // Pinned to the Google Maps app's activity; if that app is
                                    // missing, startActivity throws and the exception is only
                                    // printed.
                                    intent.setClassName("com.google.android.apps.maps",
                                            "com.google.android.maps.MapsActivity");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The favourite row sends the same extra keys as a marker tap,
                                // with its own id and coordinates.
                                Intent intent = new Intent(getActivity(), ParkingAreaDetailsActivity.class);
                                intent.putExtra("iParkingAreaID", favouriteBean.getParking_id());
                                intent.putExtra("m_dCurrMarkerLat", favouriteBean.getLat());
                                intent.putExtra("m_dCurrMarkerLon", favouriteBean.getLng());
                                intent.putExtra("parking_type", favouriteBean.getParking_type());
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                                // Like a marker tap, the row tap finishes the dashboard after
                                // starting the details screen.
                                getActivity().finish();
                            }
                        }
                    });
            rv_home_favourites.setAdapter(favouriteLocationListAdapter);
        } else {
            rv_home_favourites.setVisibility(View.GONE);
            tv_home_no_favourites.setVisibility(View.VISIBLE);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The VehicleList of a GetVehicleDetailsAgainstMobileNo reply becomes the shared vehicle list
     * that the home, vehicles and account tabs show.
     */
    static void storeVehicleList(JSONArray jsonArray) throws JSONException {
        // Static and working on the singleton model, not on a fragment, so DashboardFragment
        // stores its own reply the same way.
        SParkingModel dataModel = SParkingModel.getInstance();
        ArrayList<VehicleNumberBean> vehicleNumberBeanArrayList = new ArrayList<>();
        // All rows are parsed into a new list first; a missing key throws JSONException before the
        // shared list is touched, so the old vehicles stay.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject j2 = jsonArray.getJSONObject(i);
            VehicleNumberBean vehicleNumberBean = new VehicleNumberBean();
            vehicleNumberBean.setVehicle_id(j2.getString("vehicle_id"));
            vehicleNumberBean.setVehicle_number(j2.getString("vehicle_number"));
            vehicleNumberBean.setVehicle_make(j2.getString("vehicle_make"));
            vehicleNumberBean.setVehicle_brand(j2.getString("vehicle_brand"));
            vehicleNumberBean.setVehicle_model(j2.getString("vehicle_model"));
            vehicleNumberBean.setVehicle_type(j2.getString("vehicle_type"));
            vehicleNumberBean.setVehicle_chassis_number(j2.getString("vehicle_chassis_number"));
            vehicleNumberBean.setVehicle_engine_number(j2.getString("vehicle_engine_number"));
            vehicleNumberBean.setVehicle_color(j2.getString("vehicle_color"));
            vehicleNumberBean.setVehicle_image(j2.getString("vehicle_image"));
            vehicleNumberBean.setVehicle_parking_status(j2.getString("vehicle_parking_status"));
            vehicleNumberBean.setViewtype(1);
            vehicleNumberBeanArrayList.add(vehicleNumberBean);
        }
        // removeAll with the list itself empties it in place, and the same ArrayList object is
        // then refilled, so adapters holding it see the new rows.
        dataModel.vehicleNumberBeanArrayList.removeAll(dataModel.vehicleNumberBeanArrayList);
        dataModel.vehicleNumberBeanArrayList.addAll(vehicleNumberBeanArrayList);
    }

    @Override
    public void processFinish(String type, String output) {
        // Answers can arrive after the tab was left; there is nothing to show then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Each request type has its own branch; a reply of any other type is ignored.
        if (type.equals("GetAllParkingAreaDetails")) {
            // The progress dialog belongs only to the details request; the other three requests
            // run without one.
            stop_progress_dialog();
            try {
                JSONObject json = new JSONObject(output);
                Log.e("Response-->", json.toString());
                if (json.getString("status").equals("1")) {
                    JSONArray jsonArray = json.getJSONArray("ParkingAreaList");
                    ArrayList<CParkingLocation> cParkingLocationArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j2 = jsonArray.getJSONObject(i);
                        CParkingLocation cParkingLocation = new CParkingLocation();
                        // ParkingAreaID arrives as text and is converted with Integer.valueOf, so
                        // "17" becomes 17.
                        cParkingLocation.SetParkingLocationID(Integer.valueOf(j2.getString("ParkingAreaID")));
                        cParkingLocation.SetAreaCode(j2.getString("AreaCode"));
                        cParkingLocation.SetParkingType(j2.getString("ParkingType"));
                        cParkingLocation.SetLocation(j2.getString("Location"));
                        cParkingLocation.SetLatitude(j2.getString("Latitude"));
                        cParkingLocation.SetLongitude(j2.getString("Longitude"));
                        cParkingLocation.setParkingVehicleTypeID(j2.getString("ParkingVehicleTypeID"));
                        cParkingLocation.setParkingAreaCategoryID(j2.getString("ParkingAreaCategoryID"));
                        cParkingLocation.setAddress(j2.getString("Address"));
                        cParkingLocation.setAdvanceBookingAvailable(j2.getString("AdvanceBookingAvailable"));
                        cParkingLocationArrayList.add(cParkingLocation);
                    }
                    // Replaced in place only after the whole reply has parsed, so a bad row keeps
                    // the previous areas.
                    dataModel.cParkingLocationsArrayList.removeAll(dataModel.cParkingLocationsArrayList);
                    dataModel.cParkingLocationsArrayList.addAll(cParkingLocationArrayList);
                    // Draws the new areas with whatever statuses are already stored; the status
                    // reply redraws them with fresh counts.
                    drawMarkers();
                    // The first status request goes out now, then every STATUS_REFRESH_MS.
                    handler.removeCallbacks(statusRunnable);
                    // Removing the callback first keeps a single chain: a second details reply
                    // restarts the schedule instead of adding a parallel one.
                    handler.post(statusRunnable);
                } else {
                    ShowAlertDialog.showAlertDialogFailure(getActivity(), json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("GetAllParkingAreaStatus")) {
            try {
                JSONObject json = new JSONObject(output);
                // A status other than "1" leaves the stored statuses and markers as they are.
                if (json.getString("status").equals("1")) {
                    JSONArray jsonArray = json.getJSONArray("ParkingAreaStatusList");
                    ArrayList<CParkingAreaStatus> cParkingAreaStatusArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j2 = jsonArray.getJSONObject(i);
                        CParkingAreaStatus cParkingAreaStatus = new CParkingAreaStatus();
                        cParkingAreaStatus.setParkingAreaID(Integer.valueOf(j2.getString("ParkingAreaID")));
                        cParkingAreaStatus.setTotalSlots(Integer.valueOf(j2.getString("TotalSlots")));
                        cParkingAreaStatus.setOccupiedSlots(Integer.valueOf(j2.getString("OccupiedSlots")));
                        cParkingAreaStatus.setOccupancyStatus(Integer.valueOf(j2.getString("OccupancyStatus")));
                        cParkingAreaStatusArrayList.add(cParkingAreaStatus);
                    }
                    // As with the areas, the shared list is refilled only after every row has
                    // parsed.
                    dataModel.cParkingAreaStatusArrayList.removeAll(dataModel.cParkingAreaStatusArrayList);
                    dataModel.cParkingAreaStatusArrayList.addAll(cParkingAreaStatusArrayList);
                    drawMarkers();
                }
            } catch (Exception e) {
                // Any failure here, including a count that is not a number, is only printed, and
                // the last good statuses stay on the map.
                e.printStackTrace();
            }
        } else if (type.equals("GetVehicleDetailsAgainstMobileNo")) {
            try {
                JSONObject json = new JSONObject(output);
                Log.e("Response-->", json.toString());
                if (json.getString("status").equals("1")) {
                    // Stored only; this fragment shows no vehicles itself.
                    storeVehicleList(json.getJSONArray("VehicleList"));
                } else if (json.getString("status").equals("2")) {
                    // Status "2" shows the server's message with a retry button; any other status
                    // besides "1" is ignored.
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    View v = getLayoutInflater().inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertDialog.setView(v);
                    final TextView msg = v.findViewById(R.id.msg_txt);
                    final Button ok = v.findViewById(R.id.btnOk);
                    ok.setText(getResources().getString(R.string.retry));
                    msg.setText(json.getString("message"));
                    // The button's handler is given this fragment and the dialog.
                    ok.setOnClickListener(new VehicleLookupClickListener(this, alertDialog));
                    alertDialog.show();
                    // With cancelable set to false, Back and taps outside do not close the dialog,
                    // so only the button does.
                    alertDialog.setCancelable(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("GetFavouriteList")) {
            try {
                JSONObject json = new JSONObject(output);
                Log.e("Response-->", json.toString());
                // The new list starts empty and is swapped in even when status is not "1", so such
                // a reply empties the favourites.
                ArrayList<FavouriteBean> favouriteBeanArrayList = new ArrayList<>();
                if (json.getString("status").equals("1")) {
                    JSONArray jsonArray = json.getJSONArray("FavouriteList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j2 = jsonArray.getJSONObject(i);
                        FavouriteBean favouriteBean = new FavouriteBean();
                        favouriteBean.setLoccation(j2.getString("Location"));
                        favouriteBean.setLat(j2.getString("Latitude"));
                        favouriteBean.setLng(j2.getString("Longitude"));
                        favouriteBean.setNo_of_twowheeler(j2.getString("NoOfTwoWheeler"));
                        favouriteBean.setNo_of_fourwheeler(j2.getString("NoOfFourWheeler"));
                        favouriteBean.setParking_id(j2.getString("ParkingAreaID"));
                        favouriteBean.setParking_type(j2.getString("ParkingType"));
                        favouriteBean.setParkingVehicleTypeID(j2.getString("ParkingVehicleTypeID"));
                        favouriteBean.setTotalSlot(j2.getString("TotalSlots"));
                        favouriteBean.setAddress(j2.getString("Address"));
                        favouriteBean.setAdded_on(j2.getString("added_on"));
                        favouriteBean.setFreeTwoWheelerSlot(j2.getString("Free2Wheeler"));
                        favouriteBean.setFreeFourWheelerSlot(j2.getString("Free4Wheeler"));
                        favouriteBean.setIsFavourite(j2.getString("IsFavourite"));
                        favouriteBean.setDistanceFromLocation(j2.getString("DistanceFromLocation"));
                        favouriteBean.setTwoWheelerRate(j2.getString("TwoWheelerRate"));
                        favouriteBean.setFourWheelerRate(j2.getString("FourWheelerRate"));
                        favouriteBean.setStartTime(j2.getString("StartTime"));
                        favouriteBean.setEndTime(j2.getString("EndTime"));
                        favouriteBean.setAgentContactNo(j2.getString("AgentContactNo"));
                        favouriteBean.setViewType(1);
                        favouriteBeanArrayList.add(favouriteBean);
                    }
                }
                // Refilled in place, so the adapter's reference to the shared list stays valid.
                dataModel.favouriteBeansArrayList.removeAll(dataModel.favouriteBeansArrayList);
                dataModel.favouriteBeansArrayList.addAll(favouriteBeanArrayList);
                // An open panel is redrawn with the new list; a closed one picks it up when it is
                // next opened.
                if (rl_home_favourites.getVisibility() == View.VISIBLE) {
                    showFavouriteList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
