/*
 * Lists the selected vehicle's bookings that have checked out. When its view is created it shows a
 * blocking progress dialog and posts the stored user id and the model's vehicle id to the
 * booking-history service via RemoteAsync, registering itself as the delegate. The reply arrives
 * in processFinish, which dismisses the dialog and keeps only entries whose CurrentStatus is
 * CHECKOUT. Those are swapped into the model's checkoutHistoryBeanArrayList, and a
 * CheckoutHistoryListAdapter is then built over that list; an empty or unsuccessful reply reveals
 * the no-result layout.
 */
package fragments;

import adapters.CheckoutHistoryListAdapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.BookingHistoryBean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;

/**
 * Acts as the AsyncResponse delegate of its own RemoteAsync request, so the booking reply lands in
 * processFinish.
 */
public class CheckoutHistoryFragment extends Fragment implements AsyncResponse{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Callback into the host: assigned in onAttach and onResume, set to null by onDetach, which
     * onPause also invokes.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Shared model holding the selected vehicle and the checkoutHistoryBeanArrayList that this
     * fragment refills.
     */
    SParkingModel dataModel=SParkingModel.getInstance();
    /**
     * Non-null only between start_progress_dialog and stop_progress_dialog.
     */
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;
    private RecyclerView rv_booking_history;
    private CheckoutHistoryListAdapter checkoutHistoryListAdapter;
    /**
     * Shown together with no_result when there is nothing to list, carrying the empty_list
     * drawable.
     */
    private ImageView noitem_in_cart;
    private RelativeLayout no_result;
    BookingHistoryBean bookingHistoryBean;
    public CheckoutHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps both strings in the argument Bundle so they survive the framework recreating the
     * fragment; onCreate copies them to mParam1 and mParam2.
     */
    public static CheckoutHistoryFragment newInstance(String param1, String param2) {
        CheckoutHistoryFragment fragment = new CheckoutHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("oncreate_out","oncreate");
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        Log.e("oncreateview_out","oncreateview");
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_checkout_history, container, false);
        rv_booking_history = view.findViewById(R.id.rv_booking_history);
        noitem_in_cart = view.findViewById(R.id.noitem_in_cart);
        no_result = view.findViewById(R.id.no_result);
        // Starts the request on every view creation; dataModel.vehicleNumberBean must be non-null
        // by now, and a null UserId from SharedStorage leaves the request without parameters.
        getBookingHistory(SharedStorage.getValue(getActivity(), "UserId"),dataModel.vehicleNumberBean.getVehicle_id());
        return view;
    }

    @Override
    public void onResume() {
        Log.e("onresume_out","onresume");
        super.onResume();
        // onPause drops the listener through onDetach(): take it again from the activity
        mListener = (OnFragmentInteractionListener) getActivity();

    }

    @Override
    public void onStart() {
        Log.e("onstart_out","onstart");
        super.onStart();
    }

    /**
     * Shows a fresh dialog that the back key can't cancel; exceptions while creating or showing it
     * are only printed.
     */
    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(getActivity(), R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Dismisses and forgets the dialog, so calling it with none open does nothing.
     */
    void stop_progress_dialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Opens the progress dialog and starts the asynchronous request; control returns at once and
     * the result is handled in processFinish.
     */
    private void getBookingHistory(String UserId,String VehicleId) {
        start_progress_dialog();

        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetBookingHistory");
        // This tag is what processFinish checks before handling a reply.
        remoteAsync.type = "GetBookingHistory";
        remoteAsync.delegate = this;
        String params = "";
        try {
            // Each id is encoded with URLEncoder as UTF-8: UserId "7" and VehicleId "MH 12" become
            // "UserID=7&VehicleID=MH+12". Encoding a null id throws, and the silent catch sends an
            // empty parameter string instead.
            params = "UserID=" + URLEncoder.encode(UserId, "UTF-8")+"&VehicleID=" + URLEncoder.encode(VehicleId, "UTF-8");
        } catch (Exception e) {
        }



        remoteAsync
                .execute(params);
        Log.e("params>>",params);
    }


    /**
     * Does nothing when mListener is null, as it is whenever the fragment is paused.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without OnFragmentInteractionListener gets a RuntimeException here, at attach
        // time, rather than a ClassCastException later in onResume.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void processFinish(String type, String response) {
        // Replies of other types are ignored. The dialog closes first so that a parse failure,
        // which the catch only prints, can't leave it on screen.
        if(type.equals("GetBookingHistory"))
        {
            stop_progress_dialog();
            try {
                JSONObject mainObj = new JSONObject(response);
                Log.e("Response-->", mainObj.toString());
                // Success is the string "1" only; any other status reveals the empty state, and a
                // missing status key throws into the catch.
                if(mainObj.getString("status").equals("1"))
                {
                    JSONArray jsonArray= mainObj.getJSONArray("BookingHistory");

                    ArrayList<BookingHistoryBean> bookingHistoryBeansList = new ArrayList<BookingHistoryBean>();

                    // An empty BookingHistory array shows the empty state straight away; a
                    // non-empty one with no CHECKOUT entry still empties the shared list, and
                    // getBookingHistoryList shows the empty state.
                    if(jsonArray.length()>0)
                    {
                        for(int h=0;h<jsonArray.length();h++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(h);
                            // Keeps checked-out bookings only, preserving array order: statuses
                            // CHECKOUT, CHECKIN, CHECKOUT yield entries 0 and 2.
                            if(jsonObject.getString("CurrentStatus").equals("CHECKOUT"))
                            {
                                // Each getString below throws when its key is absent, so one
                                // incomplete kept entry aborts the whole reply before the shared
                                // list is changed.
                                BookingHistoryBean bookingHistoryBean= new BookingHistoryBean();
                                bookingHistoryBean.setPark_id(jsonObject.getString("ParkingAreaID"));
                                bookingHistoryBean.setParkingTypeID(jsonObject.getString("ParkingTypeID"));
                                bookingHistoryBean.setParking_type(jsonObject.getString("ParkingType"));
                                bookingHistoryBean.setLocation(jsonObject.getString("Location"));
                                bookingHistoryBean.setBooking_no(jsonObject.getString("BookingNumber"));
                                bookingHistoryBean.setTotalTime(jsonObject.getString("TotalTime"));
                                bookingHistoryBean.setFees(jsonObject.getString("TotalAmount"));
                                bookingHistoryBean.setCheckInTime(jsonObject.getString("CheckinTime"));
                                bookingHistoryBean.setCheckOutTime(jsonObject.getString("CheckoutTime"));
                                bookingHistoryBean.setLatitude(jsonObject.getString("Latitude"));
                                bookingHistoryBean.setLongitude(jsonObject.getString("Longitude"));
                                bookingHistoryBean.setRateHrs(jsonObject.getString("Rate"));
                                bookingHistoryBean.setCurrentStatus(jsonObject.getString("CurrentStatus"));
                                bookingHistoryBean.setAgentName(jsonObject.getString("AgentName"));
                                bookingHistoryBean.setAgentContactNo(jsonObject.getString("AgentContactNo"));
                                bookingHistoryBean.setTotalPaidAmount(jsonObject.getString("TotalPaidAmount"));
                                bookingHistoryBean.setFineAmount(jsonObject.getString("FineAmount"));
                                bookingHistoryBean.setPromoAmount(jsonObject.getString("PromoAmount"));
                                bookingHistoryBean.setReferralAmount(jsonObject.getString("ReferralAmount"));
                                bookingHistoryBean.setPaymentMode(jsonObject.getString("PaymentMode"));
                                // IsFavouriteParking is sent as a string and parsed to an int; "0"
                                // gives 0, while a non-numeric value throws and abandons the
                                // reply.
                                bookingHistoryBean.setIsFavourite(Integer.parseInt(jsonObject.getString("IsFavouriteParking")));
                                bookingHistoryBean.setViewType(1);
                                Log.e("isfavourite_out",jsonObject.getString("IsFavouriteParking"));
                                bookingHistoryBeansList.add(bookingHistoryBean);
                            }

                        }
                        Log.e("BookingList",bookingHistoryBeansList.toString());
                        // Passing the list to its own removeAll clears it in place; the model
                        // keeps the same list object and only its contents are replaced.
                        dataModel.checkoutHistoryBeanArrayList.removeAll( dataModel.checkoutHistoryBeanArrayList);
                        dataModel.checkoutHistoryBeanArrayList.addAll(bookingHistoryBeansList);

                        getBookingHistoryList();
                    }
                    else
                    {
                        no_result.setVisibility(View.VISIBLE);
                        rv_booking_history.setVisibility(View.GONE);
                        noitem_in_cart.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.empty_list));
                    }

                }
                else
                {
                    no_result.setVisibility(View.VISIBLE);
                    rv_booking_history.setVisibility(View.GONE);
                    noitem_in_cart.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.empty_list));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Creates a new layout manager, animator and adapter over
     * dataModel.checkoutHistoryBeanArrayList each time; with an empty list it shows the empty
     * state instead, and exceptions are only printed.
     */
    private void getBookingHistoryList()
    {
        try
        {
            if(dataModel.checkoutHistoryBeanArrayList.size()>0)
            {
                LinearLayoutManager verticalLayoutmanager= new LinearLayoutManager(getActivity());
                rv_booking_history.setLayoutManager(verticalLayoutmanager);
                rv_booking_history.setItemAnimator(new DefaultItemAnimator());
                // The listener handed to the adapter does nothing, so tapping a row triggers no
                // action in this fragment.
                checkoutHistoryListAdapter=new CheckoutHistoryListAdapter(dataModel.checkoutHistoryBeanArrayList, getActivity(), new CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                    }
                });
                rv_booking_history.setAdapter(checkoutHistoryListAdapter);
                checkoutHistoryListAdapter.notifyDataSetChanged();
            }
            else
            {
                no_result.setVisibility(View.VISIBLE);
                rv_booking_history.setVisibility(View.GONE);
                noitem_in_cart.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.empty_list));

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        onDetach();
    }
}
