/*
 * Hosts the app's five bottom-navigation tabs, swapping one fragment at a time into
 * frame_container and keeping the chosen tab in the shared SParkingModel singleton's tabselected,
 * which onCreate reads to restore the tab and the navigation listener writes. Home is open to
 * everyone; the dashboard, notifications and wallet tabs need a login and a stored MobileNumber,
 * and the account tab needs a login only. Without a login the activity starts AccountActivity and
 * finishes; with a login but no number it shows a dialog that leads to the account tab. Back
 * presses read dataModel.back_state so the home and wallet fragments can close their inner views
 * before the activity returns to home or exits on a second press. Fragments call the public dialog
 * methods, which redirect to the wallet, account or AddVehicleActivity, and a one-time RemoteAsync
 * request fills the shared vehicle-type list through processFinish.
 */
package com.calrolin.innovus.sParking;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import data_object.SParkingModel;
import data_object.bean.VehicleTypeListBean;

import dmax.dialog.SpotsDialog;

import fragments.AboutUsFragment;
import fragments.AccountFragment;
import fragments.DashboardFragment;
import fragments.HomeParkingFragment;
import fragments.NotificationFragment;
import fragments.WalletFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.fargment_interface.OnAccountListener;
import utilities.fargment_interface.OnHomeFragmentListener;

/**
 * The fragment callbacks onHomeFargment, onAccount and onFragmentInteraction have empty bodies
 * here; only processFinish, from AsyncResponse, does work, receiving RemoteAsync results keyed by
 * a type string.
 */
public class DashBoardActivity extends AppCompatActivity implements OnHomeFragmentListener,
        OnAccountListener,
        HomeParkingFragment.OnFragmentInteractionListener,
        AccountFragment.OnFragmentInteractionListener,
        DashboardFragment.OnFragmentInteractionListener,
        WalletFragment.OnFragmentInteractionListener,
        NotificationFragment.OnFragmentInteractionListener,
        AboutUsFragment.OnFragmentInteractionListener,AsyncResponse {
    /**
     * Set to the notifications title whenever the notifications or account tab is tapped.
     */
    private TextView mTextMessage;
    private SessionManager session;
    private ConstraintLayout container_dash;
    /**
     * Every assignment in this class sets it to false, just before a non-home fragment is shown or
     * the user is sent to log in.
     */
    public boolean m_fIsMarkerReady;
    /**
     * True only during the 2000 ms after a first back press on the home tab; a second press inside
     * that window exits.
     */
    boolean presstwice = false;
    /**
     * Shared singleton, so tabselected, back_state, insuf_bal and the vehicle-type list outlive
     * this activity and are read again by the next onCreate.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    /**
     * Kept so code paths that don't come from a tap (onCreate, back handling, dialogs) can check
     * the item matching the fragment they show.
     */
    public Menu menu;
    RemoteAsync remoteAsync;
    Animation bottom_in, bottom_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        this.getSupportActionBar().hide();
        session = new SessionManager(getApplicationContext());
        mTextMessage = findViewById(R.id.message);
        container_dash = findViewById(R.id.container_dash);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        menu = navigation.getMenu();
        // Values 1 to 5 map to home, dashboard, notifications, account and wallet; any other value
        // adds no fragment, leaving the frame empty.
        if (dataModel.tabselected == 1) {
            // Checking the item only highlights it; the fragment is added by the next line.
            menu.findItem(R.id.navigation_home).setChecked(true);
            addFragment(new HomeParkingFragment(), false, "one");

        } else if (dataModel.tabselected == 2) {
            if (session.isLoggedIn()) {
                // Gating rule shared by tabs 2, 3 and 5: a logged-in user with an empty stored
                // MobileNumber gets a dialog instead of the tab. A null from getValue would throw
                // here, since equals is called on it.
                if (SharedStorage.getValue(getApplicationContext(), "MobileNumber").equals("")) {
                    // No fragment is added in this case; the frame stays empty until the dialog's
                    // button adds AccountFragment.
                    pagerpagechange();
                } else {
                    m_fIsMarkerReady = false;
                    menu.findItem(R.id.navigation_dashboard).setChecked(true);
                    addFragment(new DashboardFragment(), false, "two");
                }
            } else {
                m_fIsMarkerReady = false;
                // Login is opened and this activity finished, so back from the login screen does
                // not return to a tab that needs a login.
                Intent login = new Intent(this, AccountActivity.class);
                startActivity(login);
                // Must follow startActivity to apply the slide animation to this transition.
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }
        } else if (dataModel.tabselected == 3) {
            if (session.isLoggedIn()) {
                if (SharedStorage.getValue(getApplicationContext(), "MobileNumber").equals("")) {
                    pagerpagechange();
                } else {
                    m_fIsMarkerReady = false;
                    menu.findItem(R.id.navigation_notifications).setChecked(true);
                    addFragment(new NotificationFragment(), false, "three");
                }
            } else {
                m_fIsMarkerReady = false;
                Intent login = new Intent(this, AccountActivity.class);
                startActivity(login);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }
        } else if (dataModel.tabselected == 4) {
            // Only the login is checked here: the mobile-number dialog sends users to this account
            // tab, so it is not gated on that number.
            if (session.isLoggedIn()) {

                m_fIsMarkerReady = false;
                menu.findItem(R.id.it_account).setChecked(true);
                addFragment(new AccountFragment(), false, "four");
            } else {
                m_fIsMarkerReady = false;
                Intent login = new Intent(this, AccountActivity.class);
                startActivity(login);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }
        } else if (dataModel.tabselected == 5) {
            if (session.isLoggedIn()) {
                if (SharedStorage.getValue(getApplicationContext(), "MobileNumber").equals("")) {
                    pagerpagechange();
                } else {
                    m_fIsMarkerReady = false;
                    menu.findItem(R.id.it_wallet).setChecked(true);
                    addFragment(new WalletFragment(), false, "five");
                }
            } else {
                m_fIsMarkerReady = false;
                Intent login = new Intent(this, AccountActivity.class);
                startActivity(login);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }

        }
        // SParkingModel is a shared instance, so the vehicle types fetched once outlive this
        // activity; the request runs again only while the list is still empty and this activity
        // is not finishing (a protected tab without a login has just sent the user to log in).
        if (!isFinishing() && dataModel.vehicleTypeListBeansArrayList.size() <= 0) {
            getVehicletypeList();
        }
    }
    /**
     * Shows a blocking progress dialog, then runs the request in the background; the response
     * comes back in processFinish, which closes the dialog and fills
     * dataModel.vehicleTypeListBeansArrayList.
     */
    private void getVehicletypeList() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/VehicleTypeList");
        // This tag is what processFinish compares against to pick the parser, so both strings must
        // stay equal.
        remoteAsync.type = "VehicleTypeList";
        // Results are delivered to this activity's processFinish.
        remoteAsync.delegate = this;
        remoteAsync.execute("");
        Log.e("params>>","");
    }
    private SpotsDialog progressDialog;
    /**
     * The dialog is non-cancelable, so the user waits for the response; any exception while
     * building or showing it is printed and ignored.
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
     * Nulling the field makes a second call a no-op.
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
    /**
     * Each branch stores the tapped tab in dataModel.tabselected before any login or mobile check,
     * so a later onCreate restores that tab even if this tap ended in a redirect or a dialog.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    dataModel.tabselected = 1;
                    addFragment(new HomeParkingFragment(), false, "one");
                    // Returning true lets the bar mark the tapped item as selected.
                    return true;
                case R.id.navigation_dashboard:
                    dataModel.tabselected = 2;
                    // rechargewallet sets insuf_bal to "1"; tapping any tab except home clears it
                    // again.
                    dataModel.insuf_bal = "";
                    if (session.isLoggedIn()) {
                        if (SharedStorage.getValue(getApplicationContext(), "MobileNumber").equals("")) {
                            pagerpagechange();
                        } else {
                            m_fIsMarkerReady = false;
                            addFragment(new DashboardFragment(), false, "two");
                        }
                    } else {
                        m_fIsMarkerReady = false;
                        Intent login = new Intent(DashBoardActivity.this, AccountActivity.class);
                        startActivity(login);
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        // Finishing here means the next DashBoardActivity start runs onCreate with
                        // tabselected already 2, so after login the dashboard is restored.
                        finish();
                    }
                    return true;
                case R.id.navigation_notifications:
                    dataModel.tabselected = 3;
                    dataModel.insuf_bal = "";
                    if (session.isLoggedIn()) {
                        mTextMessage.setText(R.string.title_notifications);
                        if (SharedStorage.getValue(getApplicationContext(), "MobileNumber").equals("")) {
                            pagerpagechange();
                        } else {
                            m_fIsMarkerReady = false;
                            addFragment(new NotificationFragment(), false, "three");
                        }
                    } else {
                        m_fIsMarkerReady = false;
                        Intent login = new Intent(DashBoardActivity.this, AccountActivity.class);
                        startActivity(login);
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        finish();
                    }
                    return true;
                case R.id.it_account:
                    dataModel.tabselected = 4;
                    dataModel.insuf_bal = "";
                    mTextMessage.setText(R.string.title_notifications);
                    if (session.isLoggedIn()) {

                        m_fIsMarkerReady = false;
                        addFragment(new AccountFragment(), false, "four");
                    } else {
                        m_fIsMarkerReady = false;
                        Intent login = new Intent(DashBoardActivity.this, AccountActivity.class);
                        startActivity(login);
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        finish();
                    }
                    return true;
                case R.id.it_wallet:
                    dataModel.tabselected = 5;
                    dataModel.insuf_bal = "";
                    if (session.isLoggedIn()) {
                        if (SharedStorage.getValue(getApplicationContext(), "MobileNumber").equals("")) {
                            pagerpagechange();
                        } else {
                            m_fIsMarkerReady = false;
                            addFragment(new WalletFragment(), false, "five");
                        }
                    } else {
                        m_fIsMarkerReady = false;
                        Intent login = new Intent(DashBoardActivity.this, AccountActivity.class);
                        startActivity(login);
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        finish();
                    }
                    return true;
            }
            // Item ids not matched above are still accepted as selected, with no fragment change.
            return true;
        }
    };

    @Override
    public void onHomeFargment() {

    }

    @Override
    public void onBackPressed() {
        Log.e("back_state", dataModel.back_state);
        if (dataModel.tabselected == 1) {
            if (dataModel.back_state.equals("2")) {
                HomeParkingFragment.getInstance().backstatechange();
            } else if (dataModel.back_state.equals("1")) {
                HomeParkingFragment.getInstance().backstatechange();
            } else if (dataModel.back_state.equals("3")) {
                HomeParkingFragment.getInstance().backstatechange();
            } else if (dataModel.back_state.equals("4")) {
                HomeParkingFragment.getInstance().backstatechange();
            } else {
                backexit();
            }
        } else if (dataModel.tabselected != 1) {
            // Only the wallet tab has an inner view that back closes before leaving the tab.
            if (dataModel.tabselected == 5) {
                if (dataModel.back_state.equals("2")) {
                    WalletFragment.getInstance().walletaddmoneyshowhide();
                } else {
                    dataModel.tabselected = 1;
                    menu.findItem(R.id.navigation_home).setChecked(true);
                    addFragment(new HomeParkingFragment(), false, "one");
                }
            } else {
                dataModel.tabselected = 1;
                menu.findItem(R.id.navigation_home).setChecked(true);
                addFragment(new HomeParkingFragment(), false, "one");
            }
        } else {
            backexit();
        }
    }


    /**
     * Public entry for fragments to return to the home tab, doing the same as a back press from a
     * non-home tab.
     */
    public void backtopagebook() {
        dataModel.tabselected = 1;
        menu.findItem(R.id.navigation_home).setChecked(true);
        addFragment(new HomeParkingFragment(), false, "one");
    }

    /**
     * Example: a press at 0 s sets the flag and shows the message; a press at 1.5 s opens the
     * launcher, finishes and ends the process; a press at 2.5 s only shows the message again,
     * since the posted reset already ran.
     */
    private void backexit() {
        if (presstwice) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            // Ending the process also discards the SParkingModel singleton, so the next launch
            // starts with fresh shared state.
            System.exit(0);
        }
        this.presstwice = true;
        showMsg("Please click BACK again to exit!");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presstwice = false;
            }
        }, 2000);
    }

    /**
     * Anchored to container_dash so the snackbar appears inside this activity's layout.
     */
    private void showMsg(String message) {
        Snackbar.make(container_dash, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onAccount() {


    }

    /**
     * Unlike addFragment, this always pushes onto the back stack, so a system back would pop it.
     */
    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Every caller in this class passes false, so fragment changes never go on the back stack and
     * back presses are handled by onBackPressed alone.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack)
            fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.replace(R.id.frame_container, fragment, tag);
        // Allows the replace after onSaveInstanceState, as from dialog clicks, without throwing
        // IllegalStateException; the change may be lost if the saved state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private static Fragment fragment;

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Shows the account tab without a login check and without changing tabselected, so a later
     * onCreate still restores the previous tab.
     */
    public void vehicleAddRedirect() {
        menu.findItem(R.id.it_account).setChecked(true);
        addFragment(new AccountFragment(), false, "four");
    }

    /**
     * Like vehicleAddRedirect, this leaves tabselected unchanged and skips the login and mobile
     * checks.
     */
    public void vehiclesetdefaultadd() {
        menu.findItem(R.id.navigation_dashboard).setChecked(true);
        addFragment(new DashboardFragment(), false, "two");
    }

    /**
     * Shared custom-dialog pattern used by the methods below: inflate customdialoglayout, clear
     * the window background so the layout's own shape shows, then fill title, message and the
     * single button.
     */
    public void pagerpagechange() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customdialoglayout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.title);
        TextView msg = dialogView.findViewById(R.id.msg_txt);
        Button ok_btn = dialogView.findViewById(R.id.btnOk);
        ok_btn.setText(getResources().getString(R.string.addmobile));
        title.setText(R.string.validation_name);
        msg.setText(getResources().getString(R.string.mobileaddmsg));
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button moves to the account tab and stores tab 4, so the next onCreate opens
                // it; dismissing the dialog any other way leaves the current fragment in place.
                m_fIsMarkerReady = false;
                dataModel.tabselected = 4;
                menu.findItem(R.id.it_account).setChecked(true);
                addFragment(new AccountFragment(), false, "four");
                alertDialog.dismiss();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        alertDialog.show();
    }


    /**
     * Same dialog layout, but the button opens AddVehicleActivity instead of switching tabs, after
     * clearing isBack and is_coming_from in the shared model.
     */
    public void addvehiclepagerpagechange() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customdialoglayout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.title);
        TextView msg = dialogView.findViewById(R.id.msg_txt);
        Button ok_btn = dialogView.findViewById(R.id.btnOk);
        ok_btn.setText(getResources().getString(R.string.addvehicle));
        title.setText(R.string.validation_name);
        msg.setText(getResources().getString(R.string.addvehicle_park_msg));
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataModel.isBack = false;
                dataModel.is_coming_from = "";
                Intent addve_intent = new Intent(DashBoardActivity.this, AddVehicleActivity.class);
                startActivity(addve_intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        alertDialog.show();
    }


    //buy credit dialog
    public void buycreditpager() {
        // Opens a fixed insufficient-balance dialog whose button moves to the wallet tab and
        // stores tab 5 for the next onCreate.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customdialoglayout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.title);
        TextView msg = dialogView.findViewById(R.id.msg_txt);
        Button ok_btn = dialogView.findViewById(R.id.btnOk);
        ok_btn.setText("Buy Credit");
        title.setText(R.string.validation_name);
        msg.setText("Your wallet amount not sufficient for Four wheeler vehicle park");
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_fIsMarkerReady = false;
                dataModel.tabselected = 5;
                menu.findItem(R.id.it_wallet).setChecked(true);
                addFragment(new WalletFragment(), false, "four");
                alertDialog.dismiss();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        alertDialog.show();
    }

    /**
     * Switches straight to the wallet tab with no dialog and no login or mobile check.
     */
    public void notificationpagechange() {
        dataModel.tabselected = 5;
        m_fIsMarkerReady = false;
        menu.findItem(R.id.it_wallet).setChecked(true);
        addFragment(new WalletFragment(), false, "four");
    }


    //Payment pop up
    public void paymentmodepager() {

        // Wallet_Amount holds the server's amount text: an empty value counts as 0 and one with
        // paise, such as "99.50", is compared as a number. A stored "99" shows the dialog, while
        // "100" or more shows nothing.
        String wallet = SharedStorage.getValue(getApplicationContext(), "Wallet_Amount");
        // A value that is not a plain decimal number makes parseDouble throw
        // NumberFormatException, which is not caught in this method.
        double amount = wallet.equals("") ? 0 : Double.parseDouble(wallet);

        // Nothing is shown at or above 100, so callers can invoke this on every check without
        // testing the balance first.
        if (amount < 100) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.customdialoglayout, null);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setView(dialogView);
            TextView title = dialogView.findViewById(R.id.title);
            TextView msg = dialogView.findViewById(R.id.msg_txt);
            Button ok_btn = dialogView.findViewById(R.id.btnOk);
            ok_btn.setText("Buy Credit");
            title.setText(R.string.validation_name);
            msg.setText("Your wallet amount not sufficient for Four wheeler vehicle park");
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_fIsMarkerReady = false;
                    dataModel.tabselected = 5;
                    menu.findItem(R.id.it_wallet).setChecked(true);
                    addFragment(new WalletFragment(), false, "four");
                    alertDialog.dismiss();
                }
            });
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            alertDialog.show();
            // Called after show, this still takes effect: back and outside taps no longer close
            // the dialog, leaving the button as the only way out.
            alertDialog.setCancelable(false);
        }
    }

    /**
     * Shows the caller's message; unlike a wallet tab tap, which clears insuf_bal, this button
     * sets insuf_bal to "1" before opening the wallet.
     */
    public void rechargewallet(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.customdialoglayout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogView);
        TextView title = dialogView.findViewById(R.id.title);
        TextView msg = dialogView.findViewById(R.id.msg_txt);
        Button ok_btn = dialogView.findViewById(R.id.btnOk);
        ok_btn.setText("Buy Credit");
        title.setText(R.string.validation_name);
        msg.setText(message);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_fIsMarkerReady = false;
                dataModel.tabselected = 5;
                dataModel.insuf_bal = "1";
                menu.findItem(R.id.it_wallet).setChecked(true);
                addFragment(new WalletFragment(), false, "four");
                alertDialog.dismiss();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        alertDialog.show();
    }

    @Override
    public void processFinish(String type, String response) {
        if (type.equals("VehicleTypeList")) {
            // Stopped before parsing, so a malformed response still closes the progress dialog.
            stop_progress_dialog();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                Log.e("Response-->", jsonObject.toString());
                // A missing status key throws JSONException, caught below, and leaves the shared
                // list unchanged.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("VehicleTypeList");
                    ArrayList<VehicleTypeListBean> vehicleTypeArrayList = new ArrayList<VehicleTypeListBean>();
                    // A placeholder entry with id "0" is always first, so index 0 is the prompt.
                    // Example: two server types give a list of three entries.
                    vehicleTypeArrayList.add(new VehicleTypeListBean("0", getResources().getString(R.string.selectvehicletype)));
                    // An empty server array leaves the shared list untouched, so it stays empty
                    // and onCreate requests it again next time.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            VehicleTypeListBean vdetBean = new VehicleTypeListBean();
                            vdetBean.setVehicle_type_id(jobj.getString("vehicle_type_id"));
                            vdetBean.setVehicle_type_name(jobj.getString("vehicle_type_name"));
                            vehicleTypeArrayList.add(vdetBean);
                        }
                        // removeAll on itself empties the list; contents are replaced in place
                        // rather than by reassigning the field.
                        dataModel.vehicleTypeListBeansArrayList.removeAll(dataModel.vehicleTypeListBeansArrayList);
                        dataModel.vehicleTypeListBeansArrayList.addAll(vehicleTypeArrayList);
                    }
                } else if (jsonObject.getString("status").equals("2")) {
                    // Status "2" and any other non-"1" status both show the server's message; a
                    // missing message key throws JSONException, caught below.
                    ShowAlertDialog.showAlertDialogFailure(this, jsonObject.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, jsonObject.getString("message"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
