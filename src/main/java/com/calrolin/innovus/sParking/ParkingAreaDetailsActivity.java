/*
 * Shows the details of one parking area. The area id and the tapped marker's coordinates arrive as
 * string extras. onCreate binds the views and, if the device is online, sends one request through
 * RemoteAsync with this activity as its delegate. processFinish parses the JSON reply into the
 * header, price, slot, policy and description views, refills the facility and gallery lists in the
 * shared SParkingModel, and only then builds the two RecyclerViews from those lists. Tapping a
 * gallery image opens a full-size overlay, the directions button hands start and end coordinates
 * to the maps app, and back always returns to the dashboard.
 */
package com.calrolin.innovus.sParking;

import adapters.FacilitiesAdapter;
import adapters.ParkingImageAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import data_object.SParkingModel;
import data_object.bean.FacilitiesBean;
import data_object.bean.ParkingImagebean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;
import utilities.others.ConnectionStatus;

/**
 * Acts as the RemoteAsync delegate for its own request and as the click listener for the back
 * icon, the overlay close icon and the directions button.
 */
public class ParkingAreaDetailsActivity extends AppCompatActivity implements AsyncResponse, View.OnClickListener {
    private Toolbar toolbar;
    private TextView location_txt, totalslotscount_txt, car_txt_booked, car_txt_free,
            bike_txt_booked, bike_txt_free, four_wheeler_price, two_wheeler_price,
            street_name_txt, tv_policy, tv_nofacility_image, tv_desccription, garrage_img_txt, facilities_txt;
    private ImageView iv_back, close_img, park_img;
    /**
     * Parsed from a string extra in onCreate and sent, URL-encoded, as the ParkingAreaID request
     * parameter.
     */
    private Integer iParkingAreaID = 0;
    private ProgressBar progress;
    private LinearLayout ll_two_wheeler, ll_four_wheeler;
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;
    private String parking_type = "";
    /**
     * Process-wide singleton whose lists are handed directly to the adapters, so refilling them in
     * processFinish changes what the adapters show.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    FacilitiesAdapter facilitiesAdapter;
    ParkingImageAdapter parkingImageAdapter;
    private RecyclerView rv_facility_list, rv_garageImage_list;
    /**
     * Coordinates of the tapped map marker, used as the destination of the directions request.
     */
    private double m_dCurrMarkerLat, m_dCurrMarkerLon;
    private RelativeLayout rl_park_img;
    private Button btndirection, btnpay;

    /**
     * Rates copied as strings from the response; they stay empty until a status "1" reply has been
     * parsed.
     */
    private String booking_amount_four = "", vehicle_number = "", vehicle_type = "", booking_amount_two = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_area_details);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Bundle mbundle = getIntent().getExtras();
        // Every extra is read as a String and parsed, so a missing bundle or a non-numeric value
        // throws here and the activity fails to start. For example, "12" becomes 12 and "19.07"
        // becomes 19.07.
        iParkingAreaID = Integer.valueOf(mbundle.getString("iParkingAreaID"));
        m_dCurrMarkerLat = Double.valueOf(mbundle.getString("m_dCurrMarkerLat"));
        m_dCurrMarkerLon = Double.valueOf(mbundle.getString("m_dCurrMarkerLon"));
        parking_type = mbundle.getString("parking_type");

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, getResources().getString(R.string.replace_action), Snackbar.LENGTH_LONG)
                        .setAction(getResources().getString(R.string.action), null).show();
            }
        });
        // Binds the views and starts the network request, so it must run after setContentView and
        // setSupportActionBar.
        initviews();
    }

    private void initviews() {
        // These three views live inside the toolbar layout, so they are looked up on the toolbar.
        location_txt = toolbar.findViewById(R.id.location_txt);
        totalslotscount_txt = toolbar.findViewById(R.id.totalslotscount_txt);
        iv_back = toolbar.findViewById(R.id.iv_back);
        ll_two_wheeler = findViewById(R.id.ll_two_wheeler);
        ll_four_wheeler = findViewById(R.id.ll_four_wheeler);
        four_wheeler_price = findViewById(R.id.four_wheeler_price);
        two_wheeler_price = findViewById(R.id.two_wheeler_price);
        car_txt_booked = findViewById(R.id.car_txt_booked);
        car_txt_free = findViewById(R.id.car_txt_free);
        bike_txt_booked = findViewById(R.id.bike_txt_booked);
        bike_txt_free = findViewById(R.id.bike_txt_free);
        street_name_txt = findViewById(R.id.street_name_txt);
        tv_policy = findViewById(R.id.tv_policy);
        btndirection = findViewById(R.id.btndirection);
        btnpay = findViewById(R.id.btnpay);
        rv_facility_list = findViewById(R.id.rv_facility_list);
        rv_garageImage_list = findViewById(R.id.rv_garageImage_list);
        tv_nofacility_image = findViewById(R.id.tv_nofacility_image);
        tv_desccription = findViewById(R.id.tv_desccription);
        garrage_img_txt = findViewById(R.id.garrage_img_txt);
        facilities_txt = findViewById(R.id.facilities_txt);
        close_img = findViewById(R.id.close_img);
        park_img = findViewById(R.id.park_img);
        rl_park_img = findViewById(R.id.rl_park_img);
        progress = findViewById(R.id.progress);


        // The activity itself handles these three clicks in onClick.
        close_img.setOnClickListener(this);
        btndirection.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // Without a connection only the no-internet alert appears, no request is sent, and the
        // views keep their layout defaults.
        if (ConnectionStatus.checkConnectionStatus(getApplicationContext()))
            GetAllParkingAreaDetailsByParkingID(String.valueOf(iParkingAreaID), parking_type);
        else ShowAlertDialog.showAlertDialogNoInternet(ParkingAreaDetailsActivity.this);

    }

    /**
     * Runs only after processFinish has refilled the shared facility list. With at least one
     * facility it lays them out four to a row; with none it hides both the heading and the list.
     */
    private void getFacilityList() {
        if (dataModel.facilitiesBeanArrayList.size() > 0) {
            GridLayoutManager manager = new GridLayoutManager(ParkingAreaDetailsActivity.this, 4);
            rv_facility_list.setLayoutManager(manager);
            // dp(0) yields 0 pixels, so this decoration adds no gaps, though its offset arithmetic
            // still runs for every item.
            rv_facility_list.addItemDecoration(new ParkingAreaDetailsActivity.GridSpacingItemDecoration(4, dp(0), true));
            rv_facility_list.setItemAnimator(new DefaultItemAnimator());
            // The click callback is empty, so tapping a facility does nothing.
            facilitiesAdapter = new FacilitiesAdapter(dataModel.facilitiesBeanArrayList, ParkingAreaDetailsActivity.this, new CustomItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                }
            });
            rv_facility_list.setAdapter(facilitiesAdapter);
        } else {
            facilities_txt.setVisibility(View.GONE);
            rv_facility_list.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same pattern for the gallery: a horizontal strip when images exist, otherwise
     * the heading and the list are hidden.
     */
    private void getParkingImageList() {
        if (dataModel.parkingImagebeanArrayList.size() > 0) {
            LinearLayoutManager horizontalLayoutmanager = new LinearLayoutManager(ParkingAreaDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
            rv_garageImage_list.setLayoutManager(horizontalLayoutmanager);
            rv_garageImage_list.setItemAnimator(new DefaultItemAnimator());
            parkingImageAdapter = new ParkingImageAdapter(dataModel.parkingImagebeanArrayList, ParkingAreaDetailsActivity.this, new CustomItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Records "2" in the shared back_state, which processFinish had set to "1".
                    dataModel.back_state = "2";
                    // The overlay is shown before the load starts so the image appears inside it;
                    // close_img hides it again through onClick.
                    rl_park_img.setVisibility(View.VISIBLE);
                    // position indexes the same shared list the adapter was built from, so the two
                    // must stay in step.
                    Glide.with(ParkingAreaDetailsActivity.this)
                            .load(dataModel.parkingImagebeanArrayList.get(position).getCar_img())
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide go on with its normal failure
                                    // handling on park_img. The spinner is hidden, as on success.
                                    progress.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    // Returning false lets Glide set the loaded drawable on
                                    // park_img itself.
                                    progress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(park_img);

                }
            });
            rv_garageImage_list.setAdapter(parkingImageAdapter);
        } else {
            garrage_img_txt.setVisibility(View.GONE);
            rv_garageImage_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // These are three separate checks rather than else-if, but a view has one id, so at most
        // one of them matches.
        if (view.getId() == R.id.iv_back) ParkingAreaDetailsActivity.this.onBackPressed();
        if (view.getId() == R.id.close_img) rl_park_img.setVisibility(View.GONE);
        if (view.getId() == R.id.btndirection) {
            try {
                // A zero latitude or longitude skips directions silently. The place chosen on the
                // search screen (dataModel.parking_lat/lnng) is the start (saddr) and this area's
                // marker is the destination (daddr).
                if (dataModel.parking_lat != 0 && dataModel.parking_lnng != 0) {
                    // Builds a URI such as saddr=19.07,72.87&daddr=19.10,72.90. The explicit class
                    // name targets the Google Maps activity. If that app is absent, startActivity
                    // throws ActivityNotFoundException, which the catch below only logs.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr="
                                    + dataModel.parking_lat + ","
                                    + dataModel.parking_lnng + "&daddr="
                                    + m_dCurrMarkerLat + "," + m_dCurrMarkerLon));
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives each grid cell offsets so that columns share the spacing evenly. All the arithmetic is
     * int, with the multiplication done before the division.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column within the row, for example position 6 with spanCount 4 is column 2.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 4 and spacing 8 this gives (left, right) of (8,2), (6,4), (4,6)
                // and (2,8) for columns 0 to 3. Neighbouring cells add up to 8, and the outer
                // edges also get 8.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset while every row gets a bottom one, so rows
                // are exactly one spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spanCount 4 and spacing 8 this gives (0,6), (2,4), (4,2) and (6,0), so the
                // outer edges get nothing and inner gaps still total 8.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Every row except the first gets a top offset, so there is no gap above or below
                // the grid.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dp(int value) {
        // Converts dp to pixels by multiplying by the display density and rounding; at density
        // 2.0, dp(8) returns 16.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ParkingAreaDetailsActivity.this.getResources().getDisplayMetrics()));
    }


    /**
     * Sends the details request for one area. The reply comes back later through processFinish,
     * which dismisses the progress dialog started here.
     */
    private void GetAllParkingAreaDetailsByParkingID(String parkingAreaID, String parkingtype) {
        String URL = "https://203.0.113.10/api/GetParkingAreaDetailsByParkingAreaID";
        start_progress_dialog();
        remoteAsync = new RemoteAsync(URL);
        // This tag must equal the string that processFinish compares against, or the reply is
        // ignored.
        remoteAsync.type = "GetParkingAreaDetailsByParkingAreaID";
        remoteAsync.delegate = ParkingAreaDetailsActivity.this;
        String data = "";
        try {
            // Produces a form body such as ParkingAreaID=12. If encoding throws, data stays empty
            // and the request goes out without the parameter.
            data = "ParkingAreaID=" + URLEncoder.encode(parkingAreaID, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(data);
        Log.e("params>>", data);
    }

    /**
     * The dialog cannot be cancelled, so the user waits until processFinish dismisses it; a
     * failure to show it is only logged.
     */
    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(ParkingAreaDetailsActivity.this, R.style.CustomWaitDialog);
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
                // Clearing the field turns a second call into a no-op.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ParkingAreaDetailsActivity.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ParkingAreaDetailsActivity.this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void processFinish(String type, String result) {
        // Only the details reply is handled; results with any other type are ignored.
        if (type.equals("GetParkingAreaDetailsByParkingAreaID")) {
            // The dialog is dismissed before parsing so it closes even when parsing fails.
            stop_progress_dialog();
            JSONObject respObj;
            try {
                String flag = "Server Issue";
                respObj = new JSONObject(result);
                Log.e("Response-->", respObj.toString());
                // Any missing key throws JSONException, which reaches the final catch and shows
                // the generic error alert.
                if (respObj.getString("status").equals("1")) {
                    location_txt.setText(respObj.getString("Address") + ", " + respObj.getString("Location"));
                    // These plain price texts are replaced further down by versions ending in a
                    // red asterisk.
                    four_wheeler_price.setText("₹ " + respObj.getString("FourWheelerRate"));
                    car_txt_booked.setText(respObj.getString("Occupied4Wheeler"));
                    car_txt_free.setText(respObj.getString("Free4Wheeler"));
                    bike_txt_booked.setText(respObj.getString("Occupied2Wheeler"));
                    bike_txt_free.setText(respObj.getString("Free2Wheeler"));
                    two_wheeler_price.setText("₹ " + respObj.getString("TwoWheelerRate"));
                    street_name_txt.setText(respObj.getString("Address") + ", " + respObj.getString("Location"));
                    booking_amount_four = respObj.getString("FourWheelerRate");
                    booking_amount_two = respObj.getString("TwoWheelerRate");

                    String twoWheelerRate = "₹ " + respObj.getString("TwoWheelerRate");
                    String fourWheelerRate = "₹ " + respObj.getString("FourWheelerRate");
                    // Appends a red asterisk after the rate; for "₹ 40" the span covers index 4 to
                    // 5, which is only the "*".
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(twoWheelerRate);
                    int start1 = builder.length();
                    builder.append("*");
                    int end1 = builder.length();
                    builder.setSpan(new ForegroundColorSpan(Color.RED), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    two_wheeler_price.setText(builder);

                    SpannableStringBuilder builder2 = new SpannableStringBuilder();
                    builder2.append(fourWheelerRate);
                    int start2 = builder2.length();
                    builder2.append("*");
                    int end2 = builder2.length();
                    builder2.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    four_wheeler_price.setText(builder2);

                    // Here the order is reversed: the asterisk comes first and the span starts
                    // after it, so the remarks turn red and the asterisk keeps the default colour.
                    // For remarks "Extra" the text is "*Extra" and the span covers 1 to 6.
                    SpannableStringBuilder builder3 = new SpannableStringBuilder();
                    builder3.append("*");
                    int start3 = builder3.length();
                    builder3.append(respObj.getString("PolicyPriceRemarks"));
                    int end3 = builder3.length();
                    builder3.setSpan(new ForegroundColorSpan(Color.RED), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_policy.setText(builder3);

                    // An empty description falls back to the no_Desc string resource.
                    if (respObj.getString("Description").equals("")) {
                        tv_desccription.setText(getResources().getString(R.string.no_Desc));
                    } else {
                        tv_desccription.setText(respObj.getString("Description"));
                    }

                    // ID "2" shows only the four-wheeler block, "1" shows only the two-wheeler
                    // block, and any other value shows both. In that last case 20 four-wheeler and
                    // 50 two-wheeler slots read as the total_slots text, then 20, the four-wheeler
                    // label, a slash, 50 and the two-wheeler label.
                    if (respObj.getString("ParkingVehicleTypeID").equals("2")) {
                        ll_two_wheeler.setVisibility(View.GONE);
                        ll_four_wheeler.setVisibility(View.VISIBLE);
                        totalslotscount_txt.setText(getResources().getString(R.string.total_slots)
                                + " " + respObj.getString("NoOfFourWheeler")
                                + " " + getResources().getString(R.string.nos_four_Wheelers) + " ");
                    }else if (respObj.getString("ParkingVehicleTypeID").equals("1")) {
                        ll_two_wheeler.setVisibility(View.VISIBLE);
                        ll_four_wheeler.setVisibility(View.GONE);
                        totalslotscount_txt.setText(getResources().getString(R.string.total_slots)
                                + " " + respObj.getString("NoOfTwoWheeler")
                                + " " + getResources().getString(R.string.nos_two_Wheelers) + " ");
                    }
                    else {
                        ll_two_wheeler.setVisibility(View.VISIBLE);
                        ll_four_wheeler.setVisibility(View.VISIBLE);
                        totalslotscount_txt.setText(getResources().getString(R.string.total_slots)
                                + " " + respObj.getString("NoOfFourWheeler")
                                + " " + getResources().getString(R.string.nos_four_Wheelers)
                                + " / " + respObj.getString("NoOfTwoWheeler")
                                + " " + getResources().getString(R.string.nos_two_Wheelers));
                    }

                    // Both free counts are compared as strings, so only an exact "0" in each
                    // counts as full. In that case pay is disabled and greyed, and directions is
                    // enabled in the primary colour.
                    if (respObj.getString("Free4Wheeler").equals("0") && respObj.getString("Free2Wheeler").equals("0")) {
                        btnpay.setEnabled(false);
                        btnpay.setBackgroundColor(getResources().getColor(R.color.bottom_line_color));
                        btnpay.setVisibility(View.GONE);
                        btndirection.setEnabled(true);
                        btndirection.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        btnpay.setEnabled(true);
                        btnpay.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        btnpay.setVisibility(View.GONE);
                    }


                    // Each facility becomes a bean with checked set to 0. An empty array yields an
                    // empty list, which later hides the facilities section.
                    JSONArray facilities_array = respObj.getJSONArray("Facilities");
                    ArrayList<FacilitiesBean> facilitiesBeen = new ArrayList<>();

                    if (facilities_array.length() > 0) {
                        for (int i = 0; i < facilities_array.length(); i++) {
                            JSONObject facility = facilities_array.getJSONObject(i);

                            FacilitiesBean facilitiesBean = new FacilitiesBean();

                            facilitiesBean.setFm_id(facility.getString("FacilityID"));
                            facilitiesBean.setFm_name(facility.getString("FacilityName"));
                            facilitiesBean.setFm_image(facility.getString("FacilityIcon"));
                            facilitiesBean.setFm_Remarks(facility.getString("Remarks"));

                            facilitiesBean.setChecked(0);
                            facilitiesBeen.add(facilitiesBean);
                        }
                    }

                    // removeAll with the list itself empties it. The shared list object is kept
                    // rather than replaced, so any references held elsewhere see the new contents.
                    dataModel.facilitiesBeanArrayList.removeAll(dataModel.facilitiesBeanArrayList);
                    dataModel.facilitiesBeanArrayList.addAll(facilitiesBeen);


                    // Only ImagePath is read from each gallery entry; the shared gallery list is
                    // refilled below in the same way.
                    JSONArray Gallary_array = respObj.getJSONArray("Gallary");
                    ArrayList<ParkingImagebean> parkingImagebeens = new ArrayList<>();
                    if (Gallary_array.length() > 0) {
                        for (int i = 0; i < Gallary_array.length(); i++) {
                            JSONObject image = Gallary_array.getJSONObject(i);
                            ParkingImagebean parkingImagebean = new ParkingImagebean();
                            parkingImagebean.setCar_img(image.getString("ImagePath"));
                            parkingImagebeens.add(parkingImagebean);
                        }
                    }

                    dataModel.parkingImagebeanArrayList.removeAll(dataModel.parkingImagebeanArrayList);
                    dataModel.parkingImagebeanArrayList.addAll(parkingImagebeens);

                    // Set before the lists are built; a later image tap changes it to "2".
                    dataModel.back_state = "1";

                    // Must run after both shared lists are refilled, because these methods decide
                    // visibility from the list sizes.
                    getFacilityList();
                    getParkingImageList();

                } else if (respObj.getString("status").equals("2")) {
                    // Status "2" and any other status take the same path: the server's message is
                    // shown in a failure alert and no view is filled.
                    flag = respObj.getString("message");
                    ShowAlertDialog.showAlertDialogFailure(ParkingAreaDetailsActivity.this, flag);
                } else {
                    flag = respObj.getString("message");
                    ShowAlertDialog.showAlertDialogFailure(ParkingAreaDetailsActivity.this, flag);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers a malformed body, a missing key and any view error raised while filling
                // the screen.
                ShowAlertDialog.showAlertDialogFailure(ParkingAreaDetailsActivity.this, getResources().getString(R.string.something_wrong));
            }
        }
    }
}
