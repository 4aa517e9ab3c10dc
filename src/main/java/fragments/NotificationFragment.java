/*
 * Shows the notifications for the user id stored under "UserId", grouped into one section per day,
 * in a RecyclerView. onCreateView checks connectivity and calls GetNotification, which opens a
 * blocking progress dialog and starts a RemoteAsync request with this fragment as its delegate.
 * The reply arrives in processFinish, which closes the dialog, branches on the JSON status code,
 * groups entries into sections and refills the list kept on the shared SParkingModel singleton.
 * getnotificationlist then binds that shared list to a section adapter, or shows a no-result view
 * with an animated GIF when the list is empty.
 */
package fragments;

import adapters.NotificationListAdapter;
import adapters.NotificationSectionAdapter;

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

import com.bumptech.glide.Glide;
import com.calrolin.innovus.sParking.R;

import data_object.SParkingModel;
import data_object.bean.NotificationBean;
import data_object.bean.NotificationSectionBean;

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
import utilities.others.ConnectionStatus;

/**
 * Implements AsyncResponse so that RemoteAsync can hand the server reply back to processFinish.
 */
public class NotificationFragment extends Fragment implements AsyncResponse {

    /**
     * Shared singleton whose notificationSectionBeanArrayList is cleared and refilled in place,
     * and the section adapter is given that same list, so every holder of the model sees the
     * latest sections.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    private ImageView noitem_in_cart;
    private RelativeLayout no_result;
    private RecyclerView rv_notification;
    NotificationListAdapter notificationListAdapter;
    NotificationSectionAdapter notificationSectionAdapter;
    int currentdatenew = 0;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Holds a value only while the wait dialog is showing; stop_progress_dialog sets it back to
     * null.
     */
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;

    public NotificationFragment() {
    }

    /**
     * Puts both strings in the argument Bundle so that onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        noitem_in_cart = view.findViewById(R.id.noitem_in_cart);
        rv_notification = view.findViewById(R.id.rv_notification);
        no_result = view.findViewById(R.id.no_result);

        // Fetches only when a connection is available; otherwise the alert is shown and the list
        // and empty-state views keep the state the layout gives them.
        if (ConnectionStatus.checkConnectionStatus(getContext())) {
            GetNotification(SharedStorage.getValue(getActivity(), "UserId"));
        } else {
            ShowAlertDialog.showAlertDialogNoInternet(getActivity());
        }
        return view;
    }

    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(getActivity(), R.style.CustomWaitDialog);
            // Not cancelable, so the user waits until processFinish dismisses it when the
            // GetNotification reply arrives.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stop_progress_dialog() {
        try {
            // The null check and the reset below let this run more than once without error.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void GetNotification(String userId) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetNotification");
        // This type string must match the one processFinish tests, and the delegate routes the
        // reply back to this fragment.
        remoteAsync.type = "GetNotification";
        remoteAsync.delegate = this;
        String params = "";
        try {
            // Form-encoded body; if encoding throws, params stays empty and the request is still
            // sent.
            params = "UserID=" + URLEncoder.encode(userId, "UTF-8");
        } catch (Exception e) {

        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails with an exception at
        // attach time.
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
        // Once this is null, onButtonPressed does nothing until the fragment is attached again.
        mListener = null;
    }

    @Override
    public void processFinish(String type, String output) {
        if (type.equals("GetNotification")) {
            // The dialog is closed before the activity check, so it goes away even when the reply
            // is not shown.
            stop_progress_dialog();
            // the screen was left or turned before the answer came: nothing is left to show it in
            if (getActivity() == null) {
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(output);
                Log.e("Response-->", jsonObject.toString());
                // Status "1" carries NotificationList, status "2" carries a message shown in a
                // failure dialog, and any other value shows the empty state.
                if (jsonObject.getString("status").equals("1")) {
                    jsonObject = new JSONObject(output);
                    Log.e("Response-->", jsonObject.toString());
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("NotificationList");

                        ArrayList<NotificationSectionBean> notificationSectionBeanArrayList = new ArrayList<>();

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                // Only the text before the first space of NotifiedOn serves as the
                                // day key; for example, "A B" and "A C" both give "A" and fall
                                // into the same section.
                                String[] date = jsonObject2.getString("NotifiedOn").split(" ");

                                // Group notifications into sections by the date part of NotifiedOn
                                boolean flag = false;
                                // Each section label is the full NotifiedOn of its first
                                // notification, compared by its first token. A new section is
                                // created only when nothing matches, so each day key gets at most
                                // one section, and sections keep the order in which their day
                                // first appears in the array.
                                for (int j = 0; j < notificationSectionBeanArrayList.size(); j++) {
                                    NotificationSectionBean notificationSectionBean = notificationSectionBeanArrayList.get(j);
                                    String[] date1 = notificationSectionBean.getSectionLabel().split(" ");
                                    if (date[0].equals(date1[0])) {
                                        NotificationBean notificationBean = new NotificationBean();
                                        notificationBean.setNotificationTypeID(jsonObject2.getString("NotificationTypeID"));
                                        notificationBean.setNotificationType(jsonObject2.getString("NotificationType"));
                                        notificationBean.setNotificationText(jsonObject2.getString("NotificationText"));
                                        notificationBean.setNotifiedOn(jsonObject2.getString("NotifiedOn"));
                                        notificationSectionBean.getNotificationBeanArrayList().add(notificationBean);
                                        flag = true;
                                    }
                                }
                                // No existing section matched, so a new one is started and
                                // labelled with this notification's full NotifiedOn.
                                if (!flag) {
                                    NotificationSectionBean notificationSectionBean = new NotificationSectionBean();
                                    notificationSectionBean.setSectionLabel(jsonObject2.getString("NotifiedOn"));
                                    NotificationBean notificationBean = new NotificationBean();
                                    notificationBean.setNotificationTypeID(jsonObject2.getString("NotificationTypeID"));
                                    notificationBean.setNotificationType(jsonObject2.getString("NotificationType"));
                                    notificationBean.setNotificationText(jsonObject2.getString("NotificationText"));
                                    notificationBean.setNotifiedOn(jsonObject2.getString("NotifiedOn"));
                                    notificationSectionBean.getNotificationBeanArrayList().add(notificationBean);
                                    notificationSectionBeanArrayList.add(notificationSectionBean);
                                }
                            }
                            // Replaces the contents in place instead of assigning a new list, so
                            // the adapter and any other holder keep working on the same object. If
                            // a key is missing inside the loop, the exception skips this step and
                            // the old sections stay as they were.
                            dataModel.notificationSectionBeanArrayList.removeAll(dataModel.notificationSectionBeanArrayList);
                            dataModel.notificationSectionBeanArrayList.addAll(notificationSectionBeanArrayList);


                        } else {
                            // An empty NotificationList clears the shared list, so
                            // getnotificationlist falls through to the empty state.
                            dataModel.notificationSectionBeanArrayList.removeAll(dataModel.notificationSectionBeanArrayList);
                        }
                        getnotificationlist();
                    }
                } else if (jsonObject.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(getActivity(), jsonObject.getString("message"));
                } else {
                    // Empty state for any status other than 1 or 2; unlike status 2, no message is
                    // shown.
                    rv_notification.setVisibility(View.GONE);
                    no_result.setVisibility(View.VISIBLE);
                    Glide.with(getActivity().getApplicationContext())
                            .load(R.drawable.notification)
                            .asGif()
                            .into(noitem_in_cart);

                }
            } catch (JSONException e) {
                // Malformed JSON or a missing key ends here; the dialog is already closed and the
                // views keep their previous state.
                e.printStackTrace();
            }
        }
    }


    private void getnotificationlist() {

        // Each call builds a fresh layout manager and adapter, bound directly to the shared list
        // rather than to a copy.
        if (dataModel.notificationSectionBeanArrayList.size() > 0) {
            no_result.setVisibility(View.GONE);
            rv_notification.setVisibility(View.VISIBLE);

            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            rv_notification.setLayoutManager(manager);
            rv_notification.setItemAnimator(new DefaultItemAnimator());
            notificationSectionAdapter = new NotificationSectionAdapter(getActivity(), dataModel.notificationSectionBeanArrayList);
            rv_notification.setAdapter(notificationSectionAdapter);
        } else {
            // Same empty-state view as the unknown-status branch in processFinish.
            rv_notification.setVisibility(View.GONE);
            no_result.setVisibility(View.VISIBLE);
            Glide.with(getActivity().getApplicationContext())
                    .load(R.drawable.notification)
                    .asGif()
                    .into(noitem_in_cart);

        }
    }


    /**
     * Callback that the host activity implements; onButtonPressed passes a Uri through it.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
