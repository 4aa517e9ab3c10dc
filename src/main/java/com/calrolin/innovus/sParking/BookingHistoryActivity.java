/*
 * Shows a two-tab pager of ongoing and completed booking-history fragments, and can load booking
 * history from a remote endpoint into a RecyclerView. getBookingHistory shows a blocking progress
 * dialog and starts a RemoteAsync request, with this activity as its delegate and a type tag.
 * processFinish matches that tag, closes the dialog and parses the JSON into BookingHistoryBean
 * objects. It then copies them into the list held by the shared SParkingModel singleton, which
 * getBookingHistoryList binds to the RecyclerView. Back and the up arrow both leave for
 * VehicleInfoDetailsActivity.
 */
package com.calrolin.innovus.sParking;

import adapters.BookingHistoryListAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data_object.SParkingModel;
import data_object.bean.BookingHistoryBean;

import dmax.dialog.SpotsDialog;

import fragments.CheckinHistoryFragment;
import fragments.CheckoutHistoryFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

public class BookingHistoryActivity extends AppCompatActivity implements AsyncResponse, CheckinHistoryFragment.OnFragmentInteractionListener, CheckoutHistoryFragment.OnFragmentInteractionListener {
    /**
     * Pager adapter built in setupViewPager; the order in which fragments are added there fixes
     * the page indices.
     */
    ViewPagerAdapter adapter;
    private BookingHistoryListAdapter bookingHistoryListAdapter;
    /**
     * Process-wide model; processFinish changes its bookingHistoryBeanArrayList in place, so other
     * holders of that list see the new contents.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    private RelativeLayout no_result;
    private ImageView noitem_in_cart;
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;
    private RecyclerView rv_booking_history;
    private TabLayout tabs_comparecar;
    private ViewPager viewpager_content_comparecar_details;

    /**
     * The action-bar calls assume the theme supplies an action bar, because getSupportActionBar
     * returns null otherwise; the title is wrapped in an HTML font tag to color its text.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.vehicle_list) + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    /**
     * setupViewPager must run before setupWithViewPager, because TabLayout builds its tabs from
     * the adapter's pages and page titles at that point.
     */
    private void initViews() {
        this.rv_booking_history = findViewById(R.id.rv_booking_history);
        this.noitem_in_cart = findViewById(R.id.noitem_in_cart);
        this.no_result = findViewById(R.id.no_result);
        this.tabs_comparecar = findViewById(R.id.tabs_comparecar);
        this.viewpager_content_comparecar_details = findViewById(R.id.viewpager_content_comparecar_details);
        setupViewPager(this.viewpager_content_comparecar_details);
        this.tabs_comparecar.setupWithViewPager(this.viewpager_content_comparecar_details);
        setupTabIcons();
        // TabLayout's first child is the strip holding the tab views, so child i is tab i; each
        // tab gets a 20-pixel right margin, and the cast assumes the tab's layout params support
        // margins.
        for (int i = 0; i < this.tabs_comparecar.getTabCount(); i++) {
            View tab = ((ViewGroup) this.tabs_comparecar.getChildAt(0)).getChildAt(i);
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(0, 0, 20, 0);
            tab.requestLayout();
        }
    }

    /**
     * Inflates one custom label per tab from the same string resources used for the page titles,
     * setting black text when the label reports itself selected.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.customtabtextlayout, null);
        tabOne.setText(getResources().getString(R.string.ongoing));
        if (tabOne.isSelected()) {
            tabOne.setTextColor(getResources().getColor(R.color.black));
        }
        this.tabs_comparecar.getTabAt(0);
        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.customtabtextlayout, null);
        tabTwo.setText(getResources().getString(R.string.completed));
        if (tabTwo.isSelected()) {
            tabTwo.setTextColor(getResources().getColor(R.color.black));
        }
        this.tabs_comparecar.getTabAt(1);
    }

    /**
     * Two pages are added in order, so position 0 is the check-in (ongoing) fragment and position
     * 1 the check-out (completed) fragment; their titles become the tab labels.
     */
    private void setupViewPager(ViewPager viewPager) {
        this.adapter = new ViewPagerAdapter(getSupportFragmentManager());
        this.adapter.addFrag(new CheckinHistoryFragment(), getResources().getString(R.string.ongoing));
        this.adapter.addFrag(new CheckoutHistoryFragment(), getResources().getString(R.string.completed));
        viewPager.setAdapter(this.adapter);
    }

    /**
     * Moves the pager to the given index; with the pages from setupViewPager, 0 shows ongoing and
     * 1 shows completed, and other values fall outside the two pages.
     */
    public void pagerpagechange(int pager_next_number) {
        this.viewpager_content_comparecar_details.setCurrentItem(pager_next_number);
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays up until stop_progress_dialog runs;
     * any failure while showing it is only printed.
     */
    void start_progress_dialog() {
        try {
            this.progressDialog = new SpotsDialog(this, R.style.CustomWaitDialog);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the field after dismissal makes a second call do nothing, so calling this more than
     * once does no harm.
     */
    void stop_progress_dialog() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the home (up) item is handled, and it goes through onBackPressed so that up and back
     * lead to the same screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * The type string must match the one checked in processFinish, which is how the callback tells
     * this response apart from others.
     */
    private void getBookingHistory(String uId, String vehicle_id) {
        start_progress_dialog();
        this.remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetBookingHistory");
        this.remoteAsync.type = "GetBookingHistory";
        this.remoteAsync.delegate = this;
        String Params = "";
        try {
            // Both values are URL-encoded as UTF-8, so a uId of "a b" with vehicle_id "7" gives
            // "UID=a+b&VehicleID=7". If encoding throws, Params stays empty and the request is
            // still sent.
            Params = "UID=" + URLEncoder.encode(uId, "UTF-8") + "&VehicleID=" + URLEncoder.encode(vehicle_id, "UTF-8");
        } catch (Exception e) {
        }
        this.remoteAsync.execute(new String[]{Params});
        Log.e("params>>", Params);
    }

    /**
     * Responses with any other type are ignored. The dialog is stopped before parsing, so it
     * closes even when the JSON turns out to be invalid.
     */
    public void processFinish(String type, String Response) {
        if (type.equals("GetBookingHistory")) {
            stop_progress_dialog();
            try {
                JSONObject jsonObject = new JSONObject(Response);
                Log.e("Response-->", jsonObject.toString());
                // Only a status of "1" fills the list or shows the empty view; any other status
                // falls through, leaving the screen as it was.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("BookingHistory");
                    ArrayList<BookingHistoryBean> bookingHistoryBeanArrayList = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        // getString throws on any missing key, and parseInt throws if
                        // Favourite_Parking is not integer text. Either one abandons the whole
                        // response in the catch below, before the shared list is touched.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            BookingHistoryBean bookingHistoryBean = new BookingHistoryBean();
                            bookingHistoryBean.setPark_id(jsonObject1.getString("Park_id"));
                            bookingHistoryBean.setParking_type(jsonObject1.getString("Parking_type"));
                            bookingHistoryBean.setLocation(jsonObject1.getString("Location"));
                            bookingHistoryBean.setBooking_no(jsonObject1.getString("Booking_no"));
                            bookingHistoryBean.setTotalTime(jsonObject1.getString("TotalTime"));
                            bookingHistoryBean.setFees(jsonObject1.getString("Fees"));
                            bookingHistoryBean.setCheckInTime(jsonObject1.getString("CheckInTime"));
                            bookingHistoryBean.setCheckOutTime(jsonObject1.getString("CheckOutTime"));
                            bookingHistoryBean.setCurrentStatus(jsonObject1.getString("Favourite_Parking"));
                            bookingHistoryBean.setLatitude(jsonObject1.getString("Latitude"));
                            bookingHistoryBean.setLongitude(jsonObject1.getString("Longitude"));
                            bookingHistoryBean.setRateHrs(jsonObject1.getString("RateHrs"));
                            bookingHistoryBean.setAgentName(jsonObject1.getString("AgentName"));
                            bookingHistoryBean.setAgentContactNo(jsonObject1.getString("AgentContactNo"));
                            bookingHistoryBean.setTotalPaidAmount(jsonObject1.getString("TotalPaidAmount"));
                            bookingHistoryBean.setFineAmount(jsonObject1.getString("FineAmount"));
                            bookingHistoryBean.setPromoAmount(jsonObject1.getString("PromoAmount"));
                            bookingHistoryBean.setReferralAmount(jsonObject1.getString("ReferralAmount"));
                            bookingHistoryBean.setPaymentMode(jsonObject1.getString("PaymentMode"));
                            bookingHistoryBean.setIsFavourite(Integer.parseInt(jsonObject1.getString("Favourite_Parking")));
                            bookingHistoryBean.setViewType(1);
                            bookingHistoryBeanArrayList.add(bookingHistoryBean);
                        }
                        Log.e("BookingList", bookingHistoryBeanArrayList.toString());
                        // Removing the list from itself empties it in place, so the same list
                        // object, already passed to any existing adapter, is reused. Replacement
                        // happens only after every item has parsed.
                        this.dataModel.bookingHistoryBeanArrayList.removeAll(this.dataModel.bookingHistoryBeanArrayList);
                        this.dataModel.bookingHistoryBeanArrayList.addAll(bookingHistoryBeanArrayList);
                        getBookingHistoryList();
                        return;
                    }
                    // A successful response with an empty BookingHistory array swaps the
                    // RecyclerView for the no-result layout and its empty-list image.
                    this.no_result.setVisibility(View.VISIBLE);
                    this.rv_booking_history.setVisibility(View.GONE);
                    this.noitem_in_cart.setImageDrawable(getResources().getDrawable(R.drawable.empty_list));
                    return;
                }
                new JSONObject(Response);
            } catch (Exception e) {
                // Malformed JSON or missing fields are only printed; the list and views keep their
                // previous state.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new layout manager and adapter on every call, over the shared model list rather
     * than a copy. The click listener ignores taps.
     */
    private void getBookingHistoryList() {
        this.rv_booking_history.setLayoutManager(new LinearLayoutManager(this));
        this.rv_booking_history.setItemAnimator(new DefaultItemAnimator());
        this.bookingHistoryListAdapter = new BookingHistoryListAdapter(this.dataModel.bookingHistoryBeanArrayList, this, new CustomItemClickListener() {
            public void onItemClick(View v, int position) {
            }
        });
        this.rv_booking_history.setAdapter(this.bookingHistoryListAdapter);
    }

    /**
     * Back always opens VehicleInfoDetailsActivity with a slide transition and finishes this
     * activity, whatever screen opened it.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, VehicleInfoDetailsActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * Required by both fragments' listener interfaces; interactions are ignored.
     */
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Keeps two parallel lists, fragments and titles, that stay index-aligned because addFrag is
     * the only method that appends to them.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList();
        private final List<String> mFragmentTitleList = new ArrayList();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the stored instance for the position; an index at or beyond getCount throws.
         */
        public Fragment getItem(int position) {
            return this.mFragmentList.get(position);
        }

        public int getCount() {
            return this.mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
        }

        public CharSequence getPageTitle(int position) {
            return this.mFragmentTitleList.get(position);
        }
    }
}
