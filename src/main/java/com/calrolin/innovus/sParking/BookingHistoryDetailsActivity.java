/*
 * Shows the details of one finished parking booking using values passed in the launching Intent's
 * extras, and lets the user toggle that parking area as a favourite or dial the agent. onCreate
 * copies each extra into a string field and asks for the map, then initviews fills the text views
 * from those fields, and onMapReady later pins the stored coordinates. Tapping the heart sends an
 * add or remove request through RemoteAsync with this activity as delegate. processFinish switches
 * on the request type to swap the icon and update isfavourite, which in turn picks the next
 * request, and a progress dialog covers each request.
 */
package com.calrolin.innovus.sParking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import data_object.SParkingModel;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.gps.GPSTracker;

/**
 * Serves as both the map callback and the network response delegate, so map readiness and server
 * replies both come back to this instance.
 */
public class BookingHistoryDetailsActivity extends AppCompatActivity implements OnMapReadyCallback, AsyncResponse {

    private TextView tv_parked_time, tv_parked_area, tv_parked_agency, tv_parked_rate, tv_parked_hours;
    private TextView tv_amount, tv_fineamount, tv_offer_amount, tv_referamount, tv_total_amount, tv_paymentMode;
    private ImageView iv_agency, iv_addfav;
    private RelativeLayout rl_call;
    private GPSTracker mLocationClient;
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;


    /**
     * Raw strings for the booking; the empty defaults are overwritten in onCreate by whatever
     * Bundle.getString returns, which is null for a missing key.
     */
    String parkingareaid = "", parkingtypeid = "", parkingtype = "", location = "", bookingnumber = "", totaltime = "", totalamount = "", chechintime = "", checkouttime = "", latitude = "", longtitude = "", rate = "", currentstatus = "";
    private String AgentName = "", AgentContactNo = "", TotalPaidAmount = "", FineAmount = "", PromoAmount = "", ReferralAmount = "", PaymentMode = "";
    /**
     * 0 means not a favourite; any other value is treated as a favourite by both the initial icon
     * choice and the click handler. It is set to 1 or 0 only after a reply with status "1".
     */
    int isfavourite;

    SParkingModel dataModel = SParkingModel.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history_details);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000'>" + getResources().getString(R.string.parking_details) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // The map loads asynchronously, and its callback is delivered after onCreate returns, by
        // which point latitude and longitude have been read from the extras below.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.Fragment_Parking_Map);
        mapFragment.getMapAsync(this);
        // Together with the gestures disabled in onMapReady, this keeps the map a fixed preview of
        // the parking spot.
        mapFragment.getView().setClickable(false);
        Bundle extras = getIntent().getExtras();
        parkingareaid = extras.getString("ParkingAreaID");
        parkingtypeid = extras.getString("ParkingTypeID");
        parkingtype = extras.getString("ParkingType");
        location = extras.getString("Location");
        bookingnumber = extras.getString("BookingNumber");
        totaltime = extras.getString("TotalTime");
        totalamount = extras.getString("TotalAmount");
        chechintime = extras.getString("CheckinTime");
        checkouttime = extras.getString("CheckoutTime");
        latitude = extras.getString("Latitude");
        longtitude = extras.getString("Longitude");
        rate = extras.getString("Rate");
        currentstatus = extras.getString("CurrentStatus");
        AgentName = extras.getString("AgentName");
        AgentContactNo = extras.getString("AgentContactNo");
        TotalPaidAmount = extras.getString("TotalPaidAmount");
        FineAmount = extras.getString("FineAmount");
        PromoAmount = extras.getString("PromoAmount");
        ReferralAmount = extras.getString("ReferralAmount");
        PaymentMode = extras.getString("PaymentMode");
        // The favourite flag arrives as a string and must hold an integer; a non-numeric value
        // throws NumberFormatException here.
        isfavourite = Integer.parseInt(extras.getString("IsFavouriteParking"));
        Log.e("isfavourite", String.valueOf(isfavourite));
        // initviews reads the fields filled above, so it has to run after them.
        initviews();
    }

    private void initviews() {
        tv_parked_time = findViewById(R.id.tv_parked_time);
        tv_parked_rate = findViewById(R.id.tv_parked_rate);
        tv_parked_area = findViewById(R.id.tv_parked_area);
        tv_parked_agency = findViewById(R.id.tv_parked_agency);
        tv_parked_hours = findViewById(R.id.tv_parked_hours);

        tv_amount = findViewById(R.id.tv_amount);
        tv_fineamount = findViewById(R.id.tv_fineamount);
        tv_offer_amount = findViewById(R.id.tv_offer_amount);
        tv_paymentMode = findViewById(R.id.tv_paymentMode);
        tv_referamount = findViewById(R.id.tv_referamount);
        tv_total_amount = findViewById(R.id.tv_total_amount);

        iv_agency = findViewById(R.id.iv_agency);
        iv_addfav = findViewById(R.id.iv_addfav);
        rl_call = findViewById(R.id.rl_call);
        mLocationClient = new GPSTracker(getBaseContext());
        // Expected layout of the check-in and check-out extras. If the check-in text fails to
        // parse, the check-out parse is skipped as well, so both Dates stay null and both fall
        // back to their raw strings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date DateChekin = null, DateCheckOut = null;

        try {
            DateChekin = simpleDateFormat.parse(chechintime);
            DateCheckOut = simpleDateFormat.parse(checkouttime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Cut the trailing 15 characters off the Date.toString() text; a time that did not parse
        // is shown as it came.
        String SuCheckin = DateChekin == null ? chechintime : String.valueOf(DateChekin).substring(0, String.valueOf(DateChekin).length() - 15);
        // The cut relies on Date.toString's layout, so how much of the time is left depends on the
        // length of the default time zone's abbreviation.
        String SuCheckout = DateCheckOut == null ? checkouttime : String.valueOf(DateCheckOut).substring(0, String.valueOf(DateCheckOut).length() - 15);
        Log.e("subste_checkin", SuCheckin);
        Log.e("subste_checkiout", SuCheckout);
        tv_parked_time.setText(SuCheckin + " - " + SuCheckout);
        tv_parked_rate.setText("\u20B9" + TotalPaidAmount);
        tv_parked_hours.setText(totaltime + " Hrs");
        tv_parked_area.setText(location);
        tv_parked_agency.setText(getResources().getString(R.string.parked_with) + " " + AgentName);
        tv_amount.setText("\u20B9" + totalamount);
        tv_fineamount.setText("\u20B9" + FineAmount);
        tv_offer_amount.setText("\u20B9" + PromoAmount);
        tv_referamount.setText("\u20B9" + ReferralAmount);
        tv_total_amount.setText("\u20B9" + TotalPaidAmount);
        tv_paymentMode.setText(PaymentMode);
        // Initial icon: love when not a favourite, red_favorite for any nonzero flag.
        if (isfavourite == 0) {
            iv_addfav.setImageDrawable(getResources().getDrawable(R.drawable.love));

        } else {
            iv_addfav.setImageDrawable(getResources().getDrawable(R.drawable.red_favorite));
        }

        // isfavourite is read at tap time, so once a reply has flipped it, the next tap sends the
        // opposite request; each tap starts its own request.
        iv_addfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isfavourite == 0) {
                    SetAddFavourite(parkingtypeid, parkingareaid);
                } else {
                    SetRemoveFavourite(parkingtypeid, parkingareaid);
                }

            }
        });

        // A GONE view receives no clicks, so the dial handler below can only run when a contact
        // number is present.
        if (AgentContactNo.equals("")) {
            rl_call.setVisibility(View.GONE);
        } else {
            rl_call.setVisibility(View.VISIBLE);
        }
        rl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; the user still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + AgentContactNo));
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the remove request; processFinish handles the reply under the type tag set here.
     */
    private void SetRemoveFavourite(String parkingtypeid, String parkingareaid) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetRemoveFavourite");
        remoteAsync.type = "SetRemoveFavourite";
        remoteAsync.delegate = this;
        String urlParameters = "";
        try {
            // Form-style body of the user id from shared storage plus the area and type ids, each
            // URL-encoded as UTF-8. If encoding throws, the exception is swallowed and the empty
            // parameter string is still sent.
            urlParameters = "UserID=" + URLEncoder.encode(SharedStorage.getValue(BookingHistoryDetailsActivity.this, "UserId"), "UTF-8")
                    + "&ParkingAreaID=" + URLEncoder.encode(parkingareaid, "UTF-8")
                    + "&ParkingTypeID=" + URLEncoder.encode(parkingtypeid, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(new String[]{urlParameters});
        Log.e("params>>", urlParameters);
    }

    /**
     * Same request shape as SetRemoveFavourite, sent to the add endpoint with its own type tag.
     */
    private void SetAddFavourite(String parkingtypeid, String parkingareaid) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetAddFavourite");
        remoteAsync.type = "SetAddFavourite";
        remoteAsync.delegate = this;
        String urlParameters = "";
        try {
            urlParameters = "UserID=" + URLEncoder.encode(SharedStorage.getValue(BookingHistoryDetailsActivity.this, "UserId"), "UTF-8")
                    + "&ParkingAreaID=" + URLEncoder.encode(parkingareaid, "UTF-8")
                    + "&ParkingTypeID=" + URLEncoder.encode(parkingtypeid, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(new String[]{urlParameters});
        Log.e("params>>", urlParameters);
    }

    /**
     * Each call builds and shows a new non-cancelable dialog and overwrites the reference, so
     * stop_progress_dialog can only dismiss the most recent one.
     */
    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(this, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the reference after dismiss makes a second call do nothing.
     */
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

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.location_pin_green);
        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longtitude));
        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(b)));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setZoomGesturesEnabled(false);
    }


    /**
     * Dispatches on the type tag, and both branches dismiss the spinner first. Status "1" updates
     * the icon and isfavourite and shows the server message; any other status only shows the
     * message. A body that is not JSON or lacks status or message is caught and logged, leaving
     * the icon and flag unchanged.
     */
    @Override
    public void processFinish(String type, String response) {
        if (type.equals("SetAddFavourite")) {
            stop_progress_dialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.e("Response-->", jsonObject.toString());
                if (jsonObject.getString("status").equals("1")) {
                    iv_addfav.setImageDrawable(getResources().getDrawable(R.drawable.red_favorite));
                    isfavourite = 1;
                    ShowAlertDialog.showAlertDialog(BookingHistoryDetailsActivity.this, jsonObject.getString("message"));
                } else {
                    JSONObject jsonObject1 = new JSONObject(response);
                    ShowAlertDialog.showAlertDialog(BookingHistoryDetailsActivity.this, jsonObject1.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("SetRemoveFavourite")) {
            stop_progress_dialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.e("Response-->", jsonObject.toString());
                if (jsonObject.getString("status").equals("1")) {
                    iv_addfav.setImageDrawable(getResources().getDrawable(R.drawable.love));
                    isfavourite = 0;
                    ShowAlertDialog.showAlertDialog(BookingHistoryDetailsActivity.this, jsonObject.getString("message"));
                } else {
                    JSONObject jsonObject1 = new JSONObject(response);
                    ShowAlertDialog.showAlertDialog(BookingHistoryDetailsActivity.this, jsonObject1.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the default back handling, then explicitly opens BookingHistoryActivity with the slide
     * animation and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(BookingHistoryDetailsActivity.this, BookingHistoryActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }
}
