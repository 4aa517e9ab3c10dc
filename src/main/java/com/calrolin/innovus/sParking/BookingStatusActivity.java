/*
 * Lists the user's advance bookings from the shared SParkingModel list and lets the user cancel
 * one. getBookingStatuslist binds an adapter only when the list has entries. Tapping a row opens a
 * yes/no dialog; Yes remembers that row's bean, stamps the current local time and sends a cancel
 * request through RemoteAsync. On a success status, processFinish marks the remembered bean as
 * cancelled by the user and rebinds the list so the row shows its new state.
 */
package com.calrolin.innovus.sParking;

import adapters.BookingStatusListAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import data_object.SParkingModel;
import data_object.bean.AdvancedBookingStatusBean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

public class BookingStatusActivity extends AppCompatActivity implements AsyncResponse {

    private RecyclerView rl_booking_status;
    BookingStatusListAdapter bookingStatusListAdapter;
    SParkingModel dataModel = SParkingModel.getInstance();
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;
    /**
     * Request time in yyyy-MM-dd HH:mm:ss with the default locale, taken when Yes is tapped.
     */
    String sys_date="";
    /**
     * Bean of the row being cancelled; it is the object taken from the shared list, so edits made
     * in processFinish show up in that list.
     */
    private AdvancedBookingStatusBean beanitem=new AdvancedBookingStatusBean();
    private int beanindex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_status);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000'>" + getResources().getString(R.string.booking_status) + "</font>"));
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
        initviews();
    }

    private void initviews() {
        rl_booking_status = findViewById(R.id.rl_booking_status);
        getBookingStatuslist();
    }

    private void getBookingStatuslist() {
        // With an empty list nothing is bound. When called again after a successful cancel, it
        // builds a fresh layout manager and adapter over the same list.
        if (dataModel.advancedBookingStatusBeanArrayList.size() > 0) {
            rl_booking_status.setVisibility(View.VISIBLE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(BookingStatusActivity.this);
            rl_booking_status.setLayoutManager(mLayoutManager);
            rl_booking_status.setItemAnimator(new DefaultItemAnimator());
            bookingStatusListAdapter = new BookingStatusListAdapter(dataModel.advancedBookingStatusBeanArrayList, BookingStatusActivity.this, new CustomItemClickListener() {
                @Override
                public void onItemClick(View v, final int position) {
                    // A new dialog for each tap, built from the custom layout with Yes/No labels
                    // and a transparent window background so the layout's own shape shows.
                    final AlertDialog alertDialog = new AlertDialog.Builder(BookingStatusActivity.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.customdialogsavelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(dialogLayout);
                    TextView heading = dialogLayout.findViewById(R.id.heading);
                    TextView msg_txt = dialogLayout.findViewById(R.id.msg_txt);
                    Button okbtn = dialogLayout.findViewById(R.id.btnsave);
                    okbtn.setText(BookingStatusActivity.this.getResources().getString(R.string.btnYes));
                    Button cancelbtn = dialogLayout.findViewById(R.id.btncancel);
                    cancelbtn.setText(BookingStatusActivity.this.getResources().getString(R.string.btnNo));
                    heading.setText(R.string.validation_name);
                    msg_txt.setText(BookingStatusActivity.this.getResources().getString(R.string.cancel_booking));
                    okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured from the tap, so beanitem refers to that row's
                            // bean when the reply arrives.
                            beanitem = dataModel.advancedBookingStatusBeanArrayList.get(position);
                            sys_date = "";
                            sys_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                            // The user id comes from shared storage, and the booking id is read
                            // from the same list entry.
                            getCancelClick(SharedStorage.getValue(BookingStatusActivity.this.getApplicationContext(), "UserId"), dataModel.advancedBookingStatusBeanArrayList.get(position).getAdvbookingid(), sys_date);
                            alertDialog.dismiss();
                        }
                    });
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    BookingStatusActivity.this.getFragmentManager().beginTransaction().setCustomAnimations(
                            android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    // Once this is set, back presses and outside taps do not close the dialog, so
                    // it closes only through its buttons.
                    alertDialog.setCancelable(false);
                }
            });
            rl_booking_status.setAdapter(bookingStatusListAdapter);
        }
    }

    /**
     * Sends the cancel request; processFinish matches on the AdvBookingCancelByUser tag set here.
     */
    private void getCancelClick(String userid, String advbookingid, String strDate) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/AdvBookingCancelByUser");
        remoteAsync.type = "AdvBookingCancelByUser";
        remoteAsync.delegate = this;
        String urlParameters = "";
        try {
            // Any encoding exception is swallowed, leaving an empty parameter string that is still
            // sent.
            urlParameters = "UserID=" + URLEncoder.encode(userid)
                    + "&AdvBookingID=" + URLEncoder.encode(advbookingid, "UTF-8")
                    + "&AdvBoookingCancellationRequestedTime=" + URLEncoder.encode(strDate, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(new String[]{urlParameters});
        Log.e("params>>", urlParameters);
    }

    void start_progress_dialog() {
        try {
            // Replaces any earlier dialog reference with a new non-cancelable dialog.
            progressDialog = new SpotsDialog(this, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and clears the reference, so repeated calls do nothing.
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
    public void processFinish(String type, String response) {
        if (type.equals("AdvBookingCancelByUser")) {
            stop_progress_dialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.e("Response-->", jsonObject.toString());
                if (jsonObject.getString("status").equals("1")) {
                    beanitem.setAdv_booking_status_id("4");
                    beanitem.setBooking_status(getResources().getString(R.string.cancel_by_user));
                    ShowAlertDialog.showAlertDialog(BookingStatusActivity.this, jsonObject.getString("message"));
                    getBookingStatuslist();
                } else {
                    ShowAlertDialog.showAlertDialogFailure(BookingStatusActivity.this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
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
     * Runs the default back handling, then explicitly opens DashBoardActivity with the slide
     * animation and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(BookingStatusActivity.this, DashBoardActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }
}
