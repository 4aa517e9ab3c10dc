/*
 * Loads the logged-in user's vehicles by mobile number and lists them as cards. A tapped card is
 * stored as dataModel.vehicleNumberBean, and then VehicleInfoDetailsActivity is started. The
 * request runs through RemoteAsync, whose reply comes back in processFinish; a status "1" reply
 * replaces the shared vehicle list through HomeParkingFragment.storeVehicleList before the list is
 * drawn. Offline, no request is made and the list the shared model already holds is shown. The
 * host must implement OnFragmentInteractionListener and, when there are no vehicles, must be a
 * DashBoardActivity.
 */
package fragments;

import adapters.VehicleDetailsListAdapter;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.calrolin.innovus.sParking.DashBoardActivity;
import com.calrolin.innovus.sParking.R;
import com.calrolin.innovus.sParking.VehicleInfoDetailsActivity;

import data_object.SParkingModel;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.listnerofRecyclerView.CustomItemClickListener;
import utilities.others.ConnectionStatus;

/**
 * Dashboard tab: the user's vehicles as cards; a tap opens that vehicle's details.
 */
public class DashboardFragment extends Fragment implements AsyncResponse {

    SParkingModel dataModel = SParkingModel.getInstance();
    private OnFragmentInteractionListener mListener;
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;
    private RecyclerView rv_dashboard_vehicles;
    private TextView tv_dashboard_no_vehicle;
    VehicleDetailsListAdapter vehicleDetailsListAdapter;

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        rv_dashboard_vehicles = view.findViewById(R.id.rv_dashboard_vehicles);
        tv_dashboard_no_vehicle = view.findViewById(R.id.tv_dashboard_no_vehicle);

        // Online, the list is drawn only when the reply arrives; offline, the cached shared list
        // is drawn at once after the alert.
        if (ConnectionStatus.checkConnectionStatus(getContext())) {
            GetVehicleDetailsAgainstMobileNo(SharedStorage.getValue(getActivity(), "MobileNumber"));
        } else {
            ShowAlertDialog.showAlertDialogNoInternet(getActivity());
            getVehicleList();
        }
        return view;
    }

    void start_progress_dialog() {
        try {
            // Any exception while showing the dialog, for example with no activity attached, is
            // only printed, so the request still goes out.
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
                // Set to null so that a second stop call does nothing.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void GetVehicleDetailsAgainstMobileNo(String phoneno) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetVehicleDetailsAgainstMobileNo");
        remoteAsync.type = "GetVehicleDetailsAgainstMobileNo";
        remoteAsync.delegate = this;
        String parameter = "";
        try {
            // If encoding throws, for example on a null number, the exception is swallowed and the
            // request goes out with an empty parameter string.
            parameter += "ContactNumber=" + URLEncoder.encode(phoneno, "UTF-8");
        } catch (Exception e) {

        }
        remoteAsync.execute(parameter);
    }

    /**
     * Shows the shared vehicle list; with no vehicle the dashboard asks the user to add one.
     */
    private void getVehicleList() {
        // The adapter gets the shared list itself, and clicks index into that same list, so
        // position always maps to the card that was tapped.
        if (dataModel.vehicleNumberBeanArrayList.size() > 0) {
            tv_dashboard_no_vehicle.setVisibility(View.GONE);
            rv_dashboard_vehicles.setVisibility(View.VISIBLE);
            rv_dashboard_vehicles.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_dashboard_vehicles.setItemAnimator(new DefaultItemAnimator());
            vehicleDetailsListAdapter = new VehicleDetailsListAdapter(dataModel.vehicleNumberBeanArrayList, getActivity(),
                    new CustomItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            // VehicleInfoDetailsActivity reads this field in onCreate, so it must
                            // be set before that activity starts.
                            dataModel.vehicleNumberBean = dataModel.vehicleNumberBeanArrayList.get(position);
                            startActivity(new Intent(getActivity(), VehicleInfoDetailsActivity.class));
                            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                            // The dashboard activity is finished here, which is why the details
                            // screen's Back starts a new dashboard.
                            getActivity().finish();
                        }
                    });
            rv_dashboard_vehicles.setAdapter(vehicleDetailsListAdapter);
        } else {
            // With no vehicles the host is cast to DashBoardActivity and addvehiclepagerpagechange
            // is called; any other host makes the cast throw ClassCastException.
            rv_dashboard_vehicles.setVisibility(View.GONE);
            tv_dashboard_no_vehicle.setVisibility(View.VISIBLE);
            ((DashBoardActivity) getActivity()).addvehiclepagerpagechange();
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

    @Override
    public void processFinish(String type, String output) {
        // A reply that arrives after the fragment is detached is dropped, because getVehicleList
        // needs the activity and the views.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (type.equals("GetVehicleDetailsAgainstMobileNo")) {
            // Stopped before parsing, so the dialog closes even when the reply is not valid JSON.
            stop_progress_dialog();
            try {
                JSONObject json = new JSONObject(output);
                Log.e("Response-->", json.toString());
                if (json.getString("status").equals("1")) {
                    // storeVehicleList refills the shared list in place, so the list drawn next
                    // holds the server's vehicles.
                    HomeParkingFragment.storeVehicleList(json.getJSONArray("VehicleList"));
                    getVehicleList();
                } else {
                    ShowAlertDialog.showAlertDialogFailure(getActivity(), json.getString("message"));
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
