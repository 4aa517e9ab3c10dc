/*
 * Collects a vehicle's brand, model and colour, then sends them with the user's details to a
 * remote registration endpoint. Identity and vehicle values arrive as Intent extras and are kept
 * in static fields, so a later instance of this screen can reuse them when SParkingModel.isBack is
 * set. The brand list and the per-brand model list are fetched through RemoteAsync, and every
 * reply comes back to processFinish with a type string that picks the branch. Picking a brand
 * starts the model fetch, and the floating button or the skip link starts registration. A
 * registration reply with status 1 or 4 writes the returned profile to SharedStorage, may upload a
 * photo through Retrofit, and opens the dashboard.
 */
package com.calrolin.innovus.sParking;

import adapters.AutoCompleteVehicleBrandAdapter;
import adapters.VehicleModelListAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import data_object.SParkingModel;
import data_object.bean.VehicleBrand;
import data_object.bean.VehicleModel;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.others.ConnectionStatus;
import utilities.retrofit.RetrofitError;
import utilities.retrofit.RetrofitUtil;

/**
 * Implements AsyncResponse so that RemoteAsync replies reach processFinish, and
 * View.OnClickListener for the skip link registered in initViews.
 */
public class VehicleBrandActivity extends AppCompatActivity implements AsyncResponse, View.OnClickListener {

    /**
     * Used only by SetVehicleImageUpload: mSourceFile is the picked photo and compressedImgFile
     * its compressed copy, which is what gets uploaded; compressedImgFile stays as it was when
     * compression throws.
     */
    File mSourceFile;
    File compressedImgFile;
    private TextView txt_skip;
    private Spinner sp_vehiclemodel;
    private EditText et_vehicle_color;
    private TextInputLayout lay_vehiclebrand;
    private TextView tv_model;
    private SpotsDialog progressDialog;
    private SharedPreferences pref;
    private SessionManager session;
    /**
     * Chooses which of the five wave drawables StartAnimation plays next; it starts at 1 and
     * StartAnimation wraps it from 5 back to 1.
     */
    private int AnimateNumber = 1;
    private RelativeLayout WaveContainer;
    private CircleImageView img_profile_circle;
    private CoordinatorLayout brand_main_lay;
    private FloatingActionButton fab;
    private TextInputLayout input_lay_vehicle_color;
    private AutoCompleteTextView ac_input_brand;
    /**
     * Created only when a GetBrandList reply has status 1 and a non-empty BrandList, and built
     * over dataModel.vehicleBrandArrayList itself; the dropdown click handler reads the adapter's
     * filtered list, so it must exist before any item can be picked.
     */
    AutoCompleteVehicleBrandAdapter autoCompleteVehicleBrandAdapter;
      private ArrayList<VehicleBrand> listVehicle;

    /**
     * The brand object last picked from the dropdown, taken from the adapter's filtered list at
     * the clicked index.
     */
    private VehicleBrand vehicleBrand;
    VehicleModelListAdapter modelListAdapter;

    /**
     * Static so it survives into the next instance; filled from the extras, sent with
     * registration, stored by a status 1 reply and passed back by onBackPressed.
     */
    private static String ReferredByCode = "";

    /**
     * These static fields are shared by every instance of the activity in the process; onCreate
     * overwrites them from the extras only when dataModel.isBack is false, and otherwise the
     * values left by the earlier instance are used for registration and for the back navigation.
     */
    private static String name;
    private static String email;
    private static String phone_number;
    private static String vehicleNumber;
    /**
     * Path of the picked photo; the empty string means no photo, and initViews and processFinish
     * compare against it before loading a preview or starting an upload.
     */
    private static String currenntPath = "";
    private static String chassis_no = "";
    private static Integer vehicleType;
    private static String device_id;
    /**
     * The confirmed choices sent with registration. vehicle_brand is set only by a dropdown click
     * and cleared by the text watcher once the typed text differs; vehicle_model is set by the
     * spinner, and the hint text counts as no model in validate and validateVehicleModel.
     */
    private static String vehicle_brand = "";
    private static String vehicle_model = "";

    /**
     * Singleton state shared with other screens: isBack, is_coming_from, the brand and model
     * lists, vehicleNumberBean and tabselected. The adapters here wrap the shared lists directly,
     * so clearing and refilling those lists changes what the adapters hold.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    /**
     * Brands whose name contains the picked brand's name, ignoring case; recomputed on each
     * dropdown click when the shared brand list is non-empty.
     */
    private ArrayList<VehicleBrand> filteredlistVehicle = new ArrayList<>();
    /**
     * Replaced on every request; each instance gets its own type tag before execute, and that tag
     * is what routes its reply in processFinish.
     */
    RemoteAsync remoteAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_brand);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title depends on whether the earlier screen marked the flow as "vehicle
        // edit"; both branches use a white bar and colour the title through an HTML font tag.
        if(dataModel.is_coming_from.equals("vehicle edit")){
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));

            getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>"+ getResources().getString(R.string.edit_vehicle) +"</font>"));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>"+ getResources().getString(R.string.addvehicle) +"</font>"));
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The only value read from these preferences is "tokenid", sent as PushID with
        // registration and defaulting to the empty string.
        pref = this.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        // importing Session Manager
        session = new SessionManager(getApplicationContext());
        // The extras are read only on a fresh entry; when isBack is set the static fields keep the
        // values of the earlier instance.
        Bundle extras = getIntent().getExtras();
        if(!dataModel.isBack) {
            name = extras.getString("userName");
            Log.e("name",name);
            email = extras.getString("userEmail");
            phone_number = extras.getString("phone_number");
            vehicleNumber = extras.getString("VehicleNumber");
            // VehicleType arrives as a string and is parsed here, so a value that is not a whole
            // number throws NumberFormatException; it is turned back into a string for the request
            // and for onBackPressed.
            vehicleType = Integer.valueOf(extras.getString("VehicleType"));
            device_id = extras.getString("device_id");
            chassis_no = extras.getString("chassis_no");
            ReferredByCode = extras.getString("ReferredByCode");

            currenntPath = extras.getString("picturepath");
        }

        // initViews later sets a new click listener on the same button, and a View keeps only its
        // last click listener, so the submit handler set there is the one that takes effect.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        initViews();
    }

    /**
     * Binds the views and wires the form. It starts the brand-list request, fetches models when a
     * dropdown item is clicked, clears the selection when the typed text drifts from the picked
     * brand, and recolours the submit button as the form becomes complete or incomplete.
     */
    public void initViews() {
        fab = findViewById(R.id.fab);
        // The button starts in bottom_line_color as the incomplete state; validate passing
        // switches it to button_dark through the text watcher and spinner listener.
        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.correct_symbol));
        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        sp_vehiclemodel = findViewById(R.id.sp_vehiclemodel);
        lay_vehiclebrand = findViewById(R.id.lay_vehiclebrand);
        tv_model = findViewById(R.id.tv_model);
        txt_skip = findViewById(R.id.txt_skip);
        ac_input_brand = findViewById(R.id.ac_input_brand);
        input_lay_vehicle_color = findViewById(R.id.input_lay_vehicle_color);
        brand_main_lay = findViewById(R.id.brand_main_lay);
        et_vehicle_color = findViewById(R.id.et_vehicle_color);
        img_profile_circle = findViewById(R.id.img_profile_circle);

        txt_skip.setOnClickListener(this);

        WaveContainer = findViewById(R.id.WaveContainer);
        // Before Lollipop the container first gets wave 1 as its background; StartAnimation below
        // replaces the background on every version.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1));
        }

        // A preview of the picked photo is shown only when a path was passed in.
        if (!currenntPath.equals("")) {
            Glide.with(this)
                    .load(currenntPath)
                    .into(img_profile_circle);
        }
        StartAnimation();

        // MyTextWatcher recolours the submit button on every edit of the brand field.
        ac_input_brand.addTextChangedListener(new MyTextWatcher(ac_input_brand));

        // Without a connection only the no-internet dialog is shown, and the brand adapter stays
        // unset until a later successful GetBrandList reply.
        if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
            getBrandList();
        } else {
            ShowAlertDialog.showAlertDialogNoInternet(VehicleBrandActivity.this);
        }

        ac_input_brand.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int indexInAdapter, long arg3)
            {
                // indexInAdapter is a position in the adapter's filtered list, not in the full
                // brand list, so each lookup goes through getfilterdlistvehicle. vehicle_brand is
                // assigned before setText because setText fires the text watcher below, and the
                // text then equals vehicle_brand, so the selection is kept rather than cleared.
                vehicle_brand = autoCompleteVehicleBrandAdapter.getfilterdlistvehicle().get(indexInAdapter).getBrand_name();
                ac_input_brand.setText(vehicle_brand);
                // Kept in the brand_id field so the retry button of a failed model request can
                // resend the same id.
                brand_id = autoCompleteVehicleBrandAdapter.getfilterdlistvehicle().get(indexInAdapter).getBrand_id();

                if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                    // The reply fills the model spinner in processFinish under
                    // GetModelListByBrandID.
                    getBrandListById(brand_id);
                } else {
                    ShowAlertDialog.showAlertDialogNoInternet(VehicleBrandActivity.this);
                }
                vehicleBrand = autoCompleteVehicleBrandAdapter.getfilterdlistvehicle().get(indexInAdapter);
                // Example: for a picked name "Ab", brands named "ab" and "Cab" are kept and "Ba"
                // is dropped.
                if (dataModel.vehicleBrandArrayList.size() > 0) {
                    filteredlistVehicle = (ArrayList<VehicleBrand>) filteredlistseachVehicle(dataModel.vehicleBrandArrayList, autoCompleteVehicleBrandAdapter.getfilterdlistvehicle().get(indexInAdapter).getBrand_name());
                }

            }
        });
        // Second watcher on the brand field. Once the typed text differs from the picked brand,
        // the brand and model choices are cleared and the spinner drops back to the hint row
        // alone, so a stale model can never be submitted with a different brand. An empty field
        // skips both branches, leaving the earlier values in place.
        ac_input_brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String textValue = String.valueOf(s);

                if (textValue.length() > 0) {
                    if (textValue.equals(vehicle_brand)) {
                        lay_vehiclebrand.setErrorEnabled(false);
                    } else {
                        vehicle_brand = "";
                        vehicle_model = "";
                        // removeAll with the list itself empties it; the list object stays the
                        // same, so other holders of dataModel.vehicleModelArrayList see it
                        // cleared.
                        dataModel.vehicleModelArrayList.removeAll(dataModel.vehicleModelArrayList);
                        // The hint row goes in at index 0, matching the layout built for a model
                        // reply, so spinner positions and list indices stay aligned.
                        dataModel.vehicleModelArrayList.add(new VehicleModel("", getResources().getString(R.string.select_vehicle_model), 1));
                            // Row 0 is shown grey and cannot be picked, while the real models are
                            // shown black.
                            modelListAdapter = new VehicleModelListAdapter(VehicleBrandActivity.this, dataModel.vehicleModelArrayList) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View mView = super.getDropDownView(position, convertView, parent);
                                    TextView mTextView = (TextView) mView;
                                    if (position == 0) {
                                        mTextView.setTextColor(Color.GRAY);
                                    } else {
                                        mTextView.setTextColor(Color.BLACK);
                                    }
                                    return mView;
                                }

                                // Disable selection for the first item
                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        // Disable the first item from Spinner
                                        // First item will be used for hint
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }

                            };
                            // A new adapter replaces the old one each time the text drifts from
                            // the picked brand.
                            sp_vehiclemodel.setAdapter(modelListAdapter);

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setting an adapter makes the spinner report position 0, the hint row, so vehicle_model
        // then holds the hint text, which the validators treat as no model. A real pick sets
        // vehicle_model, shows it in tv_model and recolours the button.
        sp_vehiclemodel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // Change the selected item's text color
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                    // position indexes dataModel.vehicleModelArrayList directly because the
                    // spinner's adapter wraps that same list.
                    vehicle_model = dataModel.vehicleModelArrayList.get(position).getModel_name();
                    tv_model.setText(vehicle_model);
                    // validate also sets the brand error when the brand field is blank, so picking
                    // a model with no brand shows that error.
                    if (validate()) {
                        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
                    } else {
                        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Id of the last picked brand; declared here next to its use and read again by the retry
     * button of a failed model request.
     */
    String brand_id = "";
    /**
     * Posts the form-encoded body "BrandID=<id>" to the model-list endpoint; the progress dialog
     * opened here is closed in the GetModelListByBrandID branch of processFinish.
     */
    private void getBrandListById(String id) {

        start_progress_dialog();
        String params = "";
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetModelListByBrandID");
        remoteAsync.type = "GetModelListByBrandID";
        remoteAsync.delegate = this;
        try {
            params = "BrandID=" +
                    URLEncoder.encode(id, "UTF-8");
        } catch (Exception ex) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }
    /**
     * Requests all brands with an empty body; the GetBrandList branch of processFinish closes the
     * dialog and fills the brand dropdown.
     */
    private void getBrandList() {

        start_progress_dialog();
        String params = "";
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetBrandList");
        remoteAsync.type = "GetBrandList";
        remoteAsync.delegate = this;
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    /**
     * Returns the brands whose name, lowercased, contains the lowercased subject. An empty subject
     * keeps every brand, since every string contains the empty string; an exception in the loop,
     * such as a null brand name, is printed and the matches found so far are returned.
     */
    private List<VehicleBrand> filteredlistseachVehicle(List<VehicleBrand> _brandList, String _subject) {
        _subject = _subject.toLowerCase();

        List<VehicleBrand> filteredModelList = new ArrayList<>();
        try {
            for (VehicleBrand model : _brandList) {

                final String s = model.getBrand_name().toLowerCase();

                if (s.contains(_subject)) {
                    filteredModelList.add(model);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filteredModelList;
    }

    /**
     * Each call creates a new non-cancelable dialog and stores it in progressDialog, which
     * stop_progress_dialog then dismisses; a failure to show it is printed and ignored.
     */
    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(VehicleBrandActivity.this, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /**
     * The null check and the reset to null let this run more than once, as processFinish and
     * onDestroy both do, without dismissing the same dialog twice.
     */
    void stop_progress_dialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    /* Validating form */
    private void submitForm() {
        // The brand is checked before the model, so with both missing only the brand error
        // appears; each check shows its own message and stops submission.
        if (!validatevehicleBrand()) {
            return;
        }
        if (!validateVehicleModel()) {
            return;
        }
        if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
            // The colour is trimmed and may be empty; the push token comes from preferences and
            // the other values from the static fields.
            getRegisterAccess(
                    name,
                    phone_number,
                    vehicleNumber,
                    String.valueOf(vehicleType),
                    email,
                    device_id,
                    pref.getString("tokenid",""),
                    vehicle_model,
                    vehicle_brand,
                    et_vehicle_color.getText().toString().trim(),
                    ReferredByCode
            );
        } else {
            ShowAlertDialog.showAlertDialogNoInternet(VehicleBrandActivity.this);
        }
    }


    /**
     * Builds an application/x-www-form-urlencoded body with each value URL-encoded. VehicleMake
     * and VehicleEngineNo are always empty, RegistrationBy is always "2", and VehicleChassisNo
     * comes from the static chassis_no rather than from a parameter. The reply is handled in
     * processFinish under NewVehicleRegistration.
     */
    private void getRegisterAccess(String name, String phone_number, String vehicleNun, String type,
                                   String email, String device_id, String push_id,  String vehicle_model,
                                   String vehicle_brand, String vehicle_color, String refrlCode) {
        start_progress_dialog();
        String params = "";
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/NewVehicleRegistration");
        remoteAsync.type = "NewVehicleRegistration";
        remoteAsync.delegate = this;
        try {
            params = "UserName=" +
                    URLEncoder.encode(name, "UTF-8") + "&" +
                    "PhoneNumber=" +
                    URLEncoder.encode(phone_number, "UTF-8") + "&" +
                    "VehicleNumber=" +
                    URLEncoder.encode(vehicleNun, "UTF-8") + "&" +
                    "VehicleTypeID=" +
                    URLEncoder.encode(type, "UTF-8") + "&" +
                    "EmailID=" + URLEncoder.encode(email, "UTF-8") + "&" +
                    "DeviceID=" +
                    URLEncoder.encode(device_id, "UTF-8") + "&" +
                    "PushID=" + URLEncoder.encode(push_id, "UTF-8") + "&" +
                    "VehicleMake="+
                    URLEncoder.encode("", "UTF-8") + "&" +
                    "VehicleModel="+
                    URLEncoder.encode(vehicle_model, "UTF-8") + "&" +
                    "VehicleBrand="+
                    URLEncoder.encode(vehicle_brand, "UTF-8") + "&" +
                    "ReferredByCode="+
                    URLEncoder.encode(refrlCode, "UTF-8") + "&" +
                    "VehicleEngineNo="+
                    URLEncoder.encode("", "UTF-8") + "&" +
                    "VehicleColor="+
                    URLEncoder.encode(vehicle_color, "UTF-8") + "&" +
                    "RegistrationBy="+
                    URLEncoder.encode("2", "UTF-8") + "&" +
                    "VehicleChassisNo="+
                    URLEncoder.encode(chassis_no, "UTF-8");
        } catch (Exception ex) {
        }
        remoteAsync.execute(params);
    }


    /**
     * Checks only the text in the field, trimmed, so a name typed without using the dropdown
     * passes and a field of spaces fails; on success the layout's error is switched off.
     */
    private boolean validatevehicleBrand() {
        String Brand = ac_input_brand.getText().toString().trim();
        if (Brand.equals("")) {
            lay_vehiclebrand.setError(getResources().getString(R.string.brand_required));
            return false;
        }

        lay_vehiclebrand.setErrorEnabled(false);

        return true;
    }

    /**
     * The Snackbar is anchored to the coordinator layout brand_main_lay.
     */
    private void showMsg(String msg) {
        Snackbar.make(brand_main_lay, msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Fails when no model has been chosen or only the hint row is selected; it then shows a
     * message and moves focus to the spinner.
     */
    private boolean validateVehicleModel() {

        if (vehicle_model.isEmpty() || vehicle_model.equals(getResources().getString(R.string.select_vehicle_model))) {

            showMsg(getResources().getString(R.string.model_required));
            requestFocus(sp_vehiclemodel);
            return false;
        }

        return true;
    }

    /**
     * Same checks as the two validators together, but it only sets the brand error and never shows
     * the model message; the button-tint logic calls it on each edit and selection.
     */
    private boolean validate() {
        String Brand = ac_input_brand.getText().toString().trim();

        if (Brand.equals("")) {
            lay_vehiclebrand.setError(getResources().getString(R.string.brand_required));
            return false;
        }
        if (vehicle_model.equals("") || vehicle_model.equals(getResources().getString(R.string.select_vehicle_model))) {
            return false;
        }
        return true;
    }
    /* Request focus */
    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /* Setting listener to edittext*/
    class MyTextWatcher implements TextWatcher {
        /**
         * The watched view; afterTextChanged picks a validator by its id.
         */
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs on every character change and sets the button tint: button_dark when validate
         * passes, bottom_line_color otherwise.
         */
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (validate()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }

        /**
         * Only the two listed ids run a validator; any other id does nothing.
         */
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.lay_vehiclebrand:
                    validatevehicleBrand();
                    break;
                case R.id.sp_vehiclemodel:
                    validateVehicleModel();
                    break;
            }
        }
    }

    /**
     * Plays one wave drawable on WaveContainer and advances AnimateNumber. Starting from 1, calls
     * play waves 1, 2, 3, 4, 5 and then 1 again, because case 5 resets the counter to 0 and the
     * increment below brings it to 1; the default case covers any other value with wave 1.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat vectorDrawableCompat = null;
        switch (AnimateNumber) {
            case 1:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this,
                        R.drawable.animate_wave_1);
                break;
            case 2:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this,
                        R.drawable.animate_wave_2);
                break;
            case 3:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this,
                        R.drawable.animate_wave_3);
                break;
            case 4:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this,
                        R.drawable.animate_wave_4);
                break;
            case 5:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this,
                        R.drawable.animate_wave_5);
                AnimateNumber = 0;
                break;

            default:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this,
                        R.drawable.animate_wave_1);
                break;
        }
        AnimateNumber++;
        WaveContainer.setBackground(vectorDrawableCompat);
        // The drawable is started after it becomes the background.
        vectorDrawableCompat.start();
    }
    /**
     * Compresses the photo, then uploads it as a multipart request together with the vehicle id
     * from the registration reply; the upload is sent only when a compressed file exists. The
     * reply updates the vehicle image in dataModel and reloads the preview.
     */
    private void SetVehicleImageUpload(String v_id, String filePath) {
        start_progress_dialog();
        mSourceFile = new File(filePath);
        try {
            compressedImgFile = new Compressor(this).compressToFile(mSourceFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("File..." + compressedImgFile);

        if (compressedImgFile != null && compressedImgFile.exists()) {
            RequestBody RequstFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImgFile);
            // The part carries the compressed bytes but takes the original file's name.
            MultipartBody.Part files = MultipartBody.Part.createFormData("files", mSourceFile.getName(), RequstFile);
            System.out.println("RequstFile = =>> " + RequstFile);
            RequestBody VehicleID = RequestBody.create(MediaType.parse("multipart/form-data"), v_id);
            // The interface method takes two file parts, and the same part is passed for both.
            Call<ResponseBody> vehicleImageUpload = RetrofitUtil.retrofit("https://203.0.113.10/api/").SetVehicleImageUpload(files, files, VehicleID);
            vehicleImageUpload.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // The reply is ignored once the activity is finishing, which includes the
                    // status 1 registration path, where finish() runs right after this upload is
                    // queued; onDestroy then closes the dialog.
                    if (isFinishing()) {
                        return;
                    }
                    String result = null;
                    try {
                        // an HTTP error status has no body() but an errorBody()
                        result = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        System.out.println("Response..." + result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        String success;
                        // A null result, left when reading the body throws, makes this throw; the
                        // catch below then shows the generic failure dialog.
                        JSONObject obj = new JSONObject(result);
                        Log.e("Response-->", obj.toString());
                        success = obj.getString("status");
                        // Status "1" stores the returned image URL and shows the server message;
                        // any other status shows the message only.
                        if (success.equals("1")) {
                            dataModel.vehicleNumberBean.setVehicle_image("");
                            dataModel.vehicleNumberBean.setVehicle_image(obj.getString("VehicleImage"));
                            ShowAlertDialog.showAlertDialog(VehicleBrandActivity.this, obj.getString("message"));
                            // Disk and memory caching are both off, so the new image is fetched
                            // fresh even when its URL matches an earlier one.
                            Glide
                                    .with(VehicleBrandActivity.this)
                                    .load(dataModel.vehicleNumberBean.getVehicle_image())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        // Both callbacks return false, which leaves Glide to apply
                                        // the image or its error handling in the usual way.
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                                   boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(img_profile_circle);
                        } else {
                            ShowAlertDialog.showAlertDialog(VehicleBrandActivity.this, obj.getString("message"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ShowAlertDialog.showAlertDialogFailure(VehicleBrandActivity.this,
                                getResources().getString(R.string.something_wrong));
                    }
                    // Reached after both the success and the failure handling, so the dialog
                    // closes either way.
                    stop_progress_dialog();

                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // Network failures close the dialog and show a short message built by
                    // RetrofitError from the throwable.
                    stop_progress_dialog();
                    Toast.makeText(VehicleBrandActivity.this, RetrofitError.showErrorMessage(t), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Single callback for every RemoteAsync request; type is the tag set before execute and picks
     * the branch, and each branch first closes the progress dialog opened by its request. A
     * registration reply with status 1 or 4 stores the profile and leads to the dashboard, while a
     * brand or model reply with status 2 offers a retry dialog that resends the same request.
     */
    @Override
    public void processFinish(String type, String result) {
        if (type.equals("NewVehicleRegistration")) {
            stop_progress_dialog();
            try {
                String success;
                JSONObject obj = new JSONObject(result);
                Log.e("Response-->", obj.toString());
                success = obj.getString("status");
                // Each getString throws when its key is missing; the exception is caught and
                // printed at the end of this branch, so values written before it stay stored and
                // no navigation happens.
                if (success.equals("1")) {

                    SharedStorage.setValue(getApplicationContext(), "UserId", obj.getString("u_id"));
                    SharedStorage.setValue(getApplicationContext(), "owner_id", obj.getString("owner_id"));
                    SharedStorage.setValue(getApplicationContext(), "emailid", obj.getString("email_id"));
                    SharedStorage.setValue(getApplicationContext(), "Userame", obj.getString("full_name"));
                    SharedStorage.setValue(getApplicationContext(), "MobileNumber", obj.getString("mobile_number"));
                    SharedStorage.setValue(getApplicationContext(), "VehicleNumber", obj.getString("password"));

                    SharedStorage.setValue(getApplicationContext(), "image_path", obj.getString("profile_pic"));
                    SharedStorage.setValue(getApplicationContext(), "location", obj.getString("address"));
                    // UserType and login_type are fixed values, not taken from the reply.
                    SharedStorage.setValue(getApplicationContext(), "UserType", "2");

                    SharedStorage.setValue(getApplicationContext(), "Wallet_Amount", obj.getString("wallet_amount"));
                    SharedStorage.setValue(getApplicationContext(), "referal_bonus", obj.getString("referal_bonus"));
                    SharedStorage.setValue(getApplicationContext(), "user_referral_code", obj.getString("user_referral_code"));
                    SharedStorage.setValue(getApplicationContext(), "referral_status", obj.getString("referral_status"));

                    SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id", obj.getString("default_payment_mode_id"));
                    SharedStorage.setValue(getApplicationContext(), "login_type", "NORMAL");

                    // The referral code sent with the request is stored here, while the status 4
                    // path stores an empty one.
                    SharedStorage.setValue(getApplicationContext(), "ReferredByCode", ReferredByCode);
                    // The photo upload uses the vehicle_id returned by the server and runs only
                    // when a photo path was passed in.
                    if (!currenntPath.equals("")){
                        SetVehicleImageUpload(obj.getString("vehicle_id"),currenntPath);
                    }


                    // The session is marked logged in before leaving; a tabselected of 0 becomes
                    // 1, and any other value is kept.
                    session.setLogin(true);

                    if(dataModel.tabselected == 0){
                        dataModel.tabselected = 1;
                    }
                    // finish() removes this screen, so back from the dashboard does not return
                    // here.
                    startActivity(new Intent(VehicleBrandActivity.this, DashBoardActivity.class));
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    finish();
                } else if (success.equals("2")) {
                    // Status 2 shows the server message in the failure dialog and keeps the user
                    // on the form.
                    ShowAlertDialog.showAlertDialogFailure(VehicleBrandActivity.this, obj.getString("message"));
                } else if (success.equals("4")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VehicleBrandActivity.this);
                    final AlertDialog alertDialog = builder.create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.customdialoglayout, null);
                    alertDialog.setView(dialogLayout);
                    TextView title = dialogLayout.findViewById(R.id.title);
                    TextView msg_text = dialogLayout.findViewById(R.id.msg_txt);
                    Button btnOK = dialogLayout.findViewById(R.id.btnOk);
                    btnOK.setText(getResources().getString(R.string.ok));
                    title.setText(R.string.validation_name);
                    msg_text.setText(obj.getString("message"));
                    SharedStorage.setValue(getApplicationContext(), "UserId", obj.getString("u_id"));
                    SharedStorage.setValue(getApplicationContext(), "owner_id", obj.getString("owner_id"));
                    SharedStorage.setValue(getApplicationContext(), "emailid", obj.getString("email_id"));
                    SharedStorage.setValue(getApplicationContext(), "Userame", obj.getString("full_name"));
                    SharedStorage.setValue(getApplicationContext(), "MobileNumber", obj.getString("mobile_number"));
                    SharedStorage.setValue(getApplicationContext(), "VehicleNumber", obj.getString("password"));
                    SharedStorage.setValue(getApplicationContext(), "image_path", obj.getString("profile_pic"));
                    SharedStorage.setValue(getApplicationContext(), "location", obj.getString("address"));
                    SharedStorage.setValue(getApplicationContext(), "UserType", "2");
                    SharedStorage.setValue(getApplicationContext(), "Wallet_Amount", obj.getString("wallet_amount"));
                    SharedStorage.setValue(getApplicationContext(), "referal_bonus", obj.getString("referal_bonus"));
                    SharedStorage.setValue(getApplicationContext(), "user_referral_code", obj.getString("user_referral_code"));
                    SharedStorage.setValue(getApplicationContext(), "referral_status", obj.getString("referral_status"));
                    SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id", obj.getString("default_payment_mode_id"));
                    SharedStorage.setValue(getApplicationContext(), "login_type", "NORMAL");
                    SharedStorage.setValue(getApplicationContext(), "ReferredByCode","");
                    if (!currenntPath.equals("")){
                        SetVehicleImageUpload(obj.getString("vehicle_id"),currenntPath);
                    }
                    session.setLogin(true);

                    if(dataModel.tabselected == 0){
                        dataModel.tabselected = 1;
                    }
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            startActivity(new Intent(VehicleBrandActivity.this, DashBoardActivity.class));
                            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                            finish();
                        }
                    });
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    ShowAlertDialog.showAlertDialogFailure(VehicleBrandActivity.this, obj.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (type.equals("GetBrandList")) {
            stop_progress_dialog();
            try {
                String success;
                JSONObject obj = new JSONObject(result);
                Log.e("Response-->", obj.toString());
                success = obj.getString("status");
                if (success.equals("1")) {
                    JSONArray array = obj.getJSONArray("BrandList");
                    ArrayList<VehicleBrand> brandList = new ArrayList<>();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            VehicleBrand brand = new VehicleBrand();
                            brand.setBrand_id(jsonObject.getString("brand_id"));
                            brand.setBrand_name(jsonObject.getString("brand_name"));
                            brand.setViewType(1);

                            brandList.add(brand);
                        }
                        // The shared list is emptied and refilled in place rather than replaced,
                        // so the new adapter and dataModel hold the same list object.
                        dataModel.vehicleBrandArrayList.removeAll(dataModel.vehicleBrandArrayList);
                        dataModel.vehicleBrandArrayList.addAll(brandList);
                        autoCompleteVehicleBrandAdapter = new AutoCompleteVehicleBrandAdapter(VehicleBrandActivity.this, dataModel.vehicleBrandArrayList);
                        ac_input_brand.setAdapter(autoCompleteVehicleBrandAdapter);

                    }
                } else if (success.equals("2")) {
                    // Status 2 shows a retry dialog; OK closes it and calls getBrandList again,
                    // which opens a new progress dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VehicleBrandActivity.this);
                    final AlertDialog alertDialog = builder.create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(dialogLayout);
                    TextView title = dialogLayout.findViewById(R.id.title);
                    TextView msg_text = dialogLayout.findViewById(R.id.msg_txt);
                    Button btnOK = dialogLayout.findViewById(R.id.btnOk);
                    btnOK.setText(getResources().getString(R.string.retry));
                    msg_text.setText(obj.getString("message"));
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            getBrandList();
                        }
                    });
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);

                } else {
                    ShowAlertDialog.showAlertDialogFailure(VehicleBrandActivity.this, obj.getString("message"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        else if (type.equals("GetModelListByBrandID")) {
            stop_progress_dialog();
            try {
                String success;
                JSONObject obj = new JSONObject(result);
                Log.e("Response-->", obj.toString());
                success = obj.getString("status");
                if (success.equals("1")) {
                    JSONArray array = obj.getJSONArray("ModelList");
                    ArrayList<VehicleModel> modelList = new ArrayList<>();

                    modelList.add(new VehicleModel("", getResources().getString(R.string.select_vehicle_model), 1));
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            VehicleModel vehicleModel = new VehicleModel();
                            vehicleModel.setModel_id(jsonObject.getString("model_id"));
                            vehicleModel.setModel_name(jsonObject.getString("model_name"));
                            vehicleModel.setViewType(1);

                            modelList.add(vehicleModel);
                        }
                        Log.e("modelList",modelList.toString());
                        // Refilled in place so that the spinner listener, which indexes
                        // dataModel.vehicleModelArrayList, sees the same rows as this adapter.
                        dataModel.vehicleModelArrayList.removeAll(dataModel.vehicleModelArrayList);
                        dataModel.vehicleModelArrayList.addAll(modelList);
                        // Same adapter layout as in the text watcher: row 0 is the grey hint and
                        // cannot be picked.
                        modelListAdapter = new VehicleModelListAdapter(this, dataModel.vehicleModelArrayList) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View mView = super.getDropDownView(position, convertView, parent);
                                TextView mTextView = (TextView) mView;
                                if (position == 0) {
                                    mTextView.setTextColor(Color.GRAY);
                                } else {
                                    mTextView.setTextColor(Color.BLACK);
                                }
                                return mView;
                            }

                            // Disable selection for the first item
                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    // Disable the first item from Spinner
                                    // First item will be used for hint
                                    return false;
                                } else {
                                    return true;
                                }
                            }

                        };
                        sp_vehiclemodel.setAdapter(modelListAdapter);
                    }
                } else if (success.equals("2")) {
                    // Status 2 offers a retry that resends the model request for the brand_id
                    // field, the last brand picked.
                    AlertDialog.Builder builder = new AlertDialog.Builder(VehicleBrandActivity.this);
                    final AlertDialog alertDialog = builder.create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(dialogLayout);
                    TextView title = dialogLayout.findViewById(R.id.title);
                    TextView msg_text = dialogLayout.findViewById(R.id.msg_txt);
                    Button btnOK = dialogLayout.findViewById(R.id.btnOk);
                    btnOK.setText(getResources().getString(R.string.retry));
                    msg_text.setText(obj.getString("message"));
                    btnOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            getBrandListById(brand_id);
                        }
                    });
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);

                } else {
                    ShowAlertDialog.showAlertDialogFailure(VehicleBrandActivity.this, obj.getString("message"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The skip link registers straight away with an empty brand and model, bypassing both
     * validators, but still sends whatever colour was typed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_skip:
                if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                    getRegisterAccess(
                            name,
                            phone_number,
                            vehicleNumber,
                            String.valueOf(vehicleType),
                            email,
                            device_id,
                            pref.getString("tokenid",""),
                            "",
                            "",
                            et_vehicle_color.getText().toString().trim(),
                            ReferredByCode
                    );
                } else {
                    ShowAlertDialog.showAlertDialogNoInternet(VehicleBrandActivity.this);
                }
                break;

        }
    }

    /**
     * A progress dialog still showing when the activity is destroyed is dismissed here.
     */
    @Override
    protected void onDestroy() {
        stop_progress_dialog();
        super.onDestroy();
    }

    /**
     * Back does not pop the stack; it sets isBack, opens VehicleDetailsActivity with the values
     * collected so far, and finishes this screen. VehicleType goes back as a string.
     */
    @Override
    public void onBackPressed() {
        dataModel.isBack = true;
        Intent intent = new Intent(VehicleBrandActivity.this, VehicleDetailsActivity.class);
        intent.putExtra("userName", name);
        intent.putExtra("userEmail", email);
        intent.putExtra("phone_number", phone_number);
        intent.putExtra("device_id", device_id);
        intent.putExtra("chassis_no", chassis_no);
        intent.putExtra("VehicleNumber", vehicleNumber);
        intent.putExtra("ReferredByCode",ReferredByCode);
        Log.e("vehicleType", String.valueOf(vehicleType));
        intent.putExtra("VehicleType", String.valueOf(vehicleType));
        startActivity(intent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();

    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so both routes reopen the details screen
     * in the same way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
