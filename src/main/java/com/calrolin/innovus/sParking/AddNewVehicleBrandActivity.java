/*
 * Collects the brand, model and colour of a vehicle, then either registers it as a new vehicle or
 * saves edits to an existing one, and uploads a picked picture afterwards. onCreate stores the
 * phone number, vehicle number, type, chassis number and picture path from the launching intent,
 * then initViews sets up the screen and requests the brand list. Picking a suggested brand
 * requests that brand's models, and picking a spinner row sets the model. Every RemoteAsync
 * request carries a type string that processFinish switches on, and each request opens a blocking
 * progress dialog that the matching branch closes. Edit mode versus add mode is read from the
 * shared SParkingModel singleton, whose vehicle bean and brand and model lists this screen reads
 * and rewrites.
 */
package com.calrolin.innovus.sParking;

import adapters.AutoCompleteVehicleBrandAdapter;
import adapters.VehicleModelListAdapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ProgressBar;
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
import data_object.bean.VehicleNumberBean;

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
 * Receives the results of form-encoded requests through processFinish as the AsyncResponse
 * delegate. Its own onClick handles only the skip link; the floating button uses separate
 * anonymous listeners.
 */
public class AddNewVehicleBrandActivity extends AppCompatActivity implements AsyncResponse, View.OnClickListener {

    private CoordinatorLayout brand_main_lay;
    private TextInputLayout lay_vehiclebrand;
    AutoCompleteVehicleBrandAdapter autoCompleteVehicleBrandAdapter;
    private AutoCompleteTextView ac_input_brand;
    private EditText et_vehicle_color;
    private TextInputLayout input_lay_vehicle_color;
    VehicleModelListAdapter modelListAdapter;
    private Spinner sp_vehiclemodel;
    private TextView tv_sp_vehiclemodel;
    private CircleImageView img_profile_circle;
    private FloatingActionButton fab;
    private TextView txt_skip;
    private ProgressBar progress;
    private RelativeLayout WaveContainer;
    RemoteAsync remoteAsync;
    private static String email;
    private static String name;
    private static String device_id;
    /**
     * These fields are static, so their values outlive one instance of the screen; initViews
     * resets vehicle_brand and vehicle_model on each start. vehicle_brand holds only a confirmed
     * brand: it is set when a suggestion is picked or an edit is prefilled, and any other edit of
     * the brand field clears it, so typed text alone never passes validatevehicleBrand.
     */
    private static String phone_number, vehicle_brand = "", vehicle_model = "";
    /**
     * Parsed from the string extra "VehicleType" in onCreate; a value that is not a decimal
     * integer throws NumberFormatException there.
     */
    private static Integer vehicleType;
    private static String vehicleNumber;
    /**
     * currenntPath is the local path of a newly picked picture and is empty when none was picked;
     * after a successful save, a non-empty path triggers SetVehicleImageUpload. chassis_no is sent
     * unchanged with both the registration request and the edit request.
     */
    private static String chassis_no = "", currenntPath = "";
    private static String vehicleType_spinner = "";
    /**
     * Replaced on each start_progress_dialog call and set back to null by stop_progress_dialog.
     */
    private SpotsDialog progressDialog;
    private ArrayList<VehicleBrand> listVehicle;
    /**
     * Brands whose names contain the picked brand name, rebuilt through filteredlistseachVehicle
     * on each suggestion click.
     */
    private ArrayList<VehicleBrand> filteredlistVehicle = new ArrayList<>();
    private VehicleBrand vehicleBrand;
    /**
     * Output of the last compression in SetVehicleImageUpload; because it is a field, it keeps its
     * earlier value when a later compression throws.
     */
    File compressedImgFile;
    /**
     * Selects which of the five wave drawables StartAnimation shows; it runs from 1 to 5 and then
     * wraps back to 1.
     */
    private int AnimateNumber = 1;
    private SessionManager session;
    /**
     * Process-wide singleton shared with the other screens: is_coming_from, vehicleNumberBean,
     * isBack and the brand and model lists are all read and written here.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    /**
     * Refers to the shared bean in dataModel rather than a copy, so it holds the saved brand,
     * model, colour and image used to prefill an edit. It is set to null once the saved model has
     * been selected in the spinner.
     */
    public VehicleNumberBean vehicleNumberBean;

    /**
     * Id of the brand last picked from the suggestions; the retry button of the model-list failure
     * dialog fetches models for this value.
     */
    String brand_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_vehicle_brand);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        session = new SessionManager(getApplicationContext());
        // is_coming_from equal to "vehicle edit" puts the screen in edit mode. Both branches give
        // the toolbar a white background and a blue title and differ only in the title string.
        if (dataModel.is_coming_from.equals("vehicle edit")) {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.edit_vehicle) + "</font>"));
        } else {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.addvehicle) + "</font>"));
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with them. The keys read are phone_number, VehicleNumber, VehicleType, chassis_no,
        // vehicleType_spinner and picturepath.
        Bundle extras = getIntent().getExtras();
        Log.e("phone_number", extras.getString("phone_number"));
        Log.e("vehicleNumber", extras.getString("VehicleNumber"));
        Log.e("vehicleType", extras.getString("VehicleType"));
        phone_number = extras.getString("phone_number");
        vehicleNumber = extras.getString("VehicleNumber");
        vehicleType = Integer.valueOf(extras.getString("VehicleType"));
        chassis_no = extras.getString("chassis_no");
        vehicleType_spinner = extras.getString("vehicleType_spinner");
        // Expected to be an empty string rather than absent when no picture was taken, because
        // initViews and processFinish call equals on it.
        currenntPath = extras.getString("picturepath");
        vehicleNumberBean = new VehicleNumberBean();
        // The bean created on the line above is replaced at once, which leaves this field an alias
        // of the shared bean.
        vehicleNumberBean = dataModel.vehicleNumberBean;
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // Runs after the extras have been stored, because initViews reads currenntPath,
        // is_coming_from and vehicleNumberBean to choose the hints and which picture to load.
        initViews();

    }

    /**
     * Binds the form views, chooses the hints and the picture to show, starts the wave animation
     * and requests the brand list. It also installs the listeners that tie the brand field, the
     * model spinner and the button colour together.
     */
    public void initViews() {
        fab = findViewById(R.id.fab);
        // The button starts grey. The text watchers and the spinner listener switch it to
        // button_dark whenever validate passes, and back to grey otherwise.
        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.correct_symbol));
        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        tv_sp_vehiclemodel = findViewById(R.id.tv_sp_vehiclemodel);
        txt_skip = findViewById(R.id.txt_skip);
        sp_vehiclemodel = findViewById(R.id.sp_vehiclemodel);
        brand_main_lay = findViewById(R.id.brand_main_lay);
        lay_vehiclebrand = findViewById(R.id.lay_vehiclebrand);
        ac_input_brand = findViewById(R.id.ac_input_brand);
        input_lay_vehicle_color = findViewById(R.id.input_lay_vehicle_color);
        et_vehicle_color = findViewById(R.id.et_vehicle_color);
        WaveContainer = findViewById(R.id.WaveContainer);
        img_profile_circle = findViewById(R.id.img_profile_circle);
        progress = findViewById(R.id.progress);
        // Cleared here because the fields are static and could still hold the brand and model
        // confirmed on an earlier visit to this screen.
        vehicle_brand = "";
        vehicle_model = "";
        txt_skip.setOnClickListener(this);
        // In edit mode, a vehicle saved without a brand gets optional hints and a visible skip
        // link, while a vehicle that already has a brand hides the skip link. In add mode the link
        // is always shown and the layout's own hints are kept.
        if (dataModel.is_coming_from.equals("vehicle edit")) {
            // The shared bean and its brand must be non-null here, because equals is called on
            // them.
            if (vehicleNumberBean.getVehicle_brand().equals("")) {
                ac_input_brand.setHint(getResources().getString(R.string.enter_brand_optional));
                lay_vehiclebrand.setHint(getResources().getString(R.string.enter_brand_optional));
                et_vehicle_color.setHint(getResources().getString(R.string.vehicle_color_optional));
                input_lay_vehicle_color.setHint(getResources().getString(R.string.vehicle_color_optional));
                txt_skip.setVisibility(View.VISIBLE);
            } else {
                ac_input_brand.setHint(getResources().getString(R.string.enter_brand));
                lay_vehiclebrand.setHint(getResources().getString(R.string.enter_brand));
                et_vehicle_color.setHint(getResources().getString(R.string.vehicle_color));
                input_lay_vehicle_color.setHint(getResources().getString(R.string.vehicle_color));
                txt_skip.setVisibility(View.GONE);
            }
        } else {
            txt_skip.setVisibility(View.VISIBLE);
        }
        // A newly picked picture takes precedence; only when there is none does edit mode fall
        // back to the saved image address. Both loads bypass the disk and memory caches, so a
        // picture replaced under the same path or address is fetched again instead of being served
        // from cache.
        if (!currenntPath.equals("")) {
            Glide.with(this).load(currenntPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progress.setVisibility(View.VISIBLE);
                            // Returning false lets Glide carry on with its default handling of the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(img_profile_circle);
        } else {
            if (dataModel.is_coming_from.equals("vehicle edit")) {
                if (!dataModel.vehicleNumberBean.getVehicle_image().equals("")) {
                    // The progress bar is shown before the request and hidden by whichever of the
                    // two callbacks fires, so it disappears on both success and failure.
                    progress.setVisibility(View.VISIBLE);
                    Glide.with(this).load(dataModel.vehicleNumberBean.getVehicle_image())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    progress.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    progress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(img_profile_circle);
                } else {
                    progress.setVisibility(View.GONE);
                }
            }
        }
        // Below Lollipop the container first gets a wave drawable through the compat loader;
        // StartAnimation, called right after, sets the animated drawable on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1));
        }
        StartAnimation();
        // Recolours the button on every keystroke in the brand field; it is one of two watchers
        // added to this field.
        ac_input_brand.addTextChangedListener(new MyTextWatcher(ac_input_brand));
        // Without a connection no request is made, so no suggestion adapter is set and the brand
        // field offers no suggestions.
        if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
            getBrandList();
        } else {
            ShowAlertDialog.showAlertDialogNoInternet(this);
        }

        // The click position indexes the adapter's filtered list, not
        // dataModel.vehicleBrandArrayList, so every lookup goes through getfilterdlistvehicle().
        // vehicle_brand is assigned before setText so that the second text watcher sees text equal
        // to the confirmed brand and does not wipe the brand and model set here.
        ac_input_brand.setOnItemClickListener((adapterView, view, i, l) -> {
            vehicle_brand = autoCompleteVehicleBrandAdapter.getfilterdlistvehicle().get(i).getBrand_name();
            ac_input_brand.setText(vehicle_brand);
            brand_id = autoCompleteVehicleBrandAdapter.getfilterdlistvehicle().get(i).getBrand_id();
            // A confirmed brand triggers a fetch of its models; the GetModelListByBrandID branch
            // of processFinish uses the response to fill the spinner.
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                getBrandListById(brand_id);
            } else {
                ShowAlertDialog.showAlertDialogNoInternet(AddNewVehicleBrandActivity.this);
            }
            vehicleBrand = autoCompleteVehicleBrandAdapter.getfilterdlistvehicle().get(i);
            // The match is a case-insensitive substring test, so picking "Alpha" also collects
            // "Alpha Plus". The filter is skipped when the shared brand list is empty.
            if (dataModel.vehicleBrandArrayList.size() > 0) {
                filteredlistVehicle = (ArrayList<VehicleBrand>) filteredlistseachVehicle(dataModel.vehicleBrandArrayList, autoCompleteVehicleBrandAdapter.getfilterdlistvehicle().get(i).getBrand_name());
            }
        });
        // Any non-empty text that differs from the confirmed brand unsets the brand and model and
        // resets the spinner to just its placeholder. Example: after "Alpha" is picked, deleting
        // one letter leaves "Alph", so vehicle_brand and vehicle_model become empty and the models
        // loaded earlier disappear.
        ac_input_brand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String charString = String.valueOf(charSequence);
                // Empty text changes nothing here. Clearing the field letter by letter still
                // passes through the non-empty branch first.
                if (charString.length() > 0) {
                    if (charString.equals(vehicle_brand)) {
                        lay_vehiclebrand.setErrorEnabled(false);
                    } else {
                        vehicle_brand = "";
                        vehicle_model = "";
                        // removeAll with the list itself empties the shared model list in place,
                        // so the adapter built below and the spinner listener index the same
                        // object.
                        dataModel.vehicleModelArrayList.removeAll(dataModel.vehicleModelArrayList);
                        // Index 0 is always the placeholder row, so real models start at index 1.
                        dataModel.vehicleModelArrayList.add(new VehicleModel("", getResources().getString(R.string.select_vehicle_model), 1));
                        // Shows the placeholder in grey and reports it as disabled so it cannot be
                        // chosen from the drop-down; real models appear in black.
                        modelListAdapter = new VehicleModelListAdapter(AddNewVehicleBrandActivity.this, dataModel.vehicleModelArrayList) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }
                                return view;
                            }
                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        };
                        sp_vehiclemodel.setAdapter(modelListAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Runs for picks by the user and for setSelection calls, including the initial selection
        // of the placeholder at index 0. The shown item is coloured white, the model name at the
        // same index of the shared list becomes vehicle_model and is mirrored into
        // tv_sp_vehiclemodel, and the button colour follows validate.
        sp_vehiclemodel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // If the spinner has no child view yet, the cast line throws. The exception is
                // caught and vehicle_model keeps its previous value for that selection.
                try {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                    // Index i is valid in dataModel.vehicleModelArrayList because both spinner
                    // adapters are built over that same list.
                    vehicle_model = dataModel.vehicleModelArrayList.get(i).getModel_name().trim();
                    tv_sp_vehiclemodel.setText(vehicle_model);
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
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Picks the wave drawable for the current AnimateNumber and starts it on the container. Case 5
     * sets the counter to 0 so that the increment after the switch brings it back to 1, which
     * makes the sequence 1, 2, 3, 4, 5, 1. Any out-of-range value falls back to the first wave.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat mAvd = null;
        switch (AnimateNumber) {
            case 1:
                mAvd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
                break;
            case 2:
                mAvd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_2);
                break;
            case 3:
                mAvd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_3);
                break;
            case 4:
                mAvd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_4);
                break;
            case 5:
                mAvd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_5);
                AnimateNumber = 0;
                break;
            default:
                mAvd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
        }
        AnimateNumber += 1;
        // The drawable replaces whatever background the container had, including the one set for
        // older versions in initViews.
        WaveContainer.setBackground(mAvd);
        mAvd.start();
    }

    private void showMsg(String msg) {
        Snackbar.make(brand_main_lay, msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Requests the models of one brand. The type string must match the GetModelListByBrandID
     * branch of processFinish, which also closes the progress dialog opened here.
     */
    private void getBrandListById(String brandId) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetModelListByBrandID");
        remoteAsync.type = "GetModelListByBrandID";
        remoteAsync.delegate = this;
        String params = "";
        // The body is form-encoded as BrandID=<id>. A null id makes encode throw; the empty catch
        // then leaves params empty, and the request is still sent.
        try {
            params = "BrandID=" + URLEncoder.encode(brandId, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    /**
     * Requests every brand with an empty body. The GetBrandList branch of processFinish fills the
     * suggestions and, in edit mode, prefills the form.
     */
    private void getBrandList() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetBrandList");
        remoteAsync.type = "GetBrandList";
        remoteAsync.delegate = this;
        String params = "";
        remoteAsync.execute("");
        Log.e("params>>", params);
    }

    /**
     * Returns, in their original order, the brands whose lower-cased name contains the lower-cased
     * query, and an empty query matches every brand. A brand with a null name throws inside the
     * loop; the catch then returns only the matches found before that brand.
     */
    private List<VehicleBrand> filteredlistseachVehicle(final List<VehicleBrand> brandList, final String query) {
        // query must be non-null, because it is lower-cased before the try block.
        final String lowercaseQuery = query.toLowerCase();
        final List<VehicleBrand> filteredModelList = new ArrayList<>();
        try {
            for (VehicleBrand model : brandList) {
                final String brand = model.getBrand_name().toLowerCase();
                if (brand.contains(lowercaseQuery)) {
                    filteredModelList.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filteredModelList;
    }

    /**
     * Each call builds a new non-cancelable dialog, so the user cannot dismiss it while a request
     * runs; only stop_progress_dialog closes it.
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
     * Dismisses and forgets the current dialog. With no dialog open it does nothing, so calling it
     * twice has no further effect.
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
     * Checks the confirmed brand and then the model, and stops at the first failure so only one
     * error is shown. Add mode sends the registration at once. Edit mode first asks for
     * confirmation in a custom dialog and sends the edit only when the save button is pressed.
     */
    private void submitForm() {
        if (!validatevehicleBrand()) {
            return;
        }
        if (!validateVehicleModel()) {
            return;
        }
        if (!dataModel.is_coming_from.equals("vehicle edit")) {
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                // The colour is optional and is sent exactly as typed; the success handlers store
                // it trimmed in the shared bean.
                setNewVehicleRegistration(phone_number, vehicleNumber, String.valueOf(vehicleType), vehicle_model, vehicle_brand, et_vehicle_color.getText().toString());
            } else {
                ShowAlertDialog.showAlertDialogNoInternet(this);
            }
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.customdialogsavelayout, null);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setView(dialogLayout);
            final TextView heading = dialogLayout.findViewById(R.id.heading);
            final TextView msg_text = dialogLayout.findViewById(R.id.msg_txt);
            Button btnsave = dialogLayout.findViewById(R.id.btnsave);
            btnsave.setText(getResources().getString(R.string.btn_save));
            Button btncancel = dialogLayout.findViewById(R.id.btncancel);
            btncancel.setText(getResources().getString(R.string.cancel));
            heading.setText(R.string.validation_name);
            msg_text.setText(getResources().getString(R.string.sure_text));
            btnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The connection is checked when save is clicked, not when the dialog opened.
                    // The dialog closes whether or not the request was sent.
                    if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                        SetEditVehicleDetails(phone_number, vehicleNumber, String.valueOf(vehicleType), vehicle_model, vehicle_brand, et_vehicle_color.getText().toString());
                    } else {
                        ShowAlertDialog.showAlertDialogNoInternet(AddNewVehicleBrandActivity.this);
                    }
                    alertDialog.dismiss();
                }
            });
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            alertDialog.show();
            // Non-cancelable, so neither a touch outside nor the back key closes it; only save or
            // cancel do.
            alertDialog.setCancelable(false);
        }
    }

    /**
     * Registers a new vehicle with a form-encoded body. VehicleMake and VehicleEngineNo are always
     * sent empty, and the chassis number comes from the static field rather than a parameter. The
     * parameter et_vehicle_color hides the field of the same name, so the text passed in is what
     * gets sent.
     */
    private void setNewVehicleRegistration(String phone_number, String VehicleNumber, String vehicleType, String vehiclemodel, String vehiclebrand, String et_vehicle_color) {
        String params = "";
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetNewVehicleRegistration");
        remoteAsync.type = "SetNewVehicleRegistration";
        remoteAsync.delegate = this;
        // A null argument makes encode throw; the empty catch leaves params as an empty string,
        // which is still sent.
        try {
            params = "PhoneNumber=" + URLEncoder.encode(phone_number, "UTF-8")
                    + "&VehicleNumber=" + URLEncoder.encode(VehicleNumber, "UTF-8")
                    + "&VehicleTypeID=" + URLEncoder.encode(vehicleType, "UTF-8")
                    + "&VehicleMake=" + URLEncoder.encode("", "UTF-8")
                    + "&VehicleChassisNo=" + URLEncoder.encode(chassis_no, "UTF-8")
                    + "&VehicleEngineNo=" + URLEncoder.encode("", "UTF-8")
                    + "&VehicleColor=" + URLEncoder.encode(et_vehicle_color, "UTF-8")
                    + "&VehicleModel=" + URLEncoder.encode(vehiclemodel, "UTF-8")
                    + "&VehicleBrand=" + URLEncoder.encode(vehiclebrand, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    /**
     * Saves edits with the same fields as setNewVehicleRegistration, in a different order.
     * processFinish matches the type string SetEditVehicleDetails, not the address.
     */
    private void SetEditVehicleDetails(String phone_number, String VehicleNumber, String vehicleType, String vehiclemodel, String vehiclebrand, String et_vehicle_color) {
        String params = "";
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/EditVehicleDetails");
        remoteAsync.type = "SetEditVehicleDetails";
        remoteAsync.delegate = this;
        try {
            params = "PhoneNumber=" + URLEncoder.encode(phone_number, "UTF-8")
                    + "&VehicleNumber=" + URLEncoder.encode(VehicleNumber, "UTF-8")
                    + "&VehicleTypeID=" + URLEncoder.encode(vehicleType, "UTF-8")
                    + "&VehicleMake=" + URLEncoder.encode("", "UTF-8")
                    + "&VehicleBrand=" + URLEncoder.encode(vehiclebrand, "UTF-8")
                    + "&VehicleModel=" + URLEncoder.encode(vehiclemodel, "UTF-8")
                    + "&VehicleChassisNo=" + URLEncoder.encode(chassis_no, "UTF-8")
                    + "&VehicleEngineNo=" + URLEncoder.encode("", "UTF-8")
                    + "&VehicleColor=" + URLEncoder.encode(et_vehicle_color, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    /**
     * Checks the confirmed brand, not the field text: typing a known brand name without picking it
     * from the suggestions leaves vehicle_brand empty, so the check fails here. When the check
     * passes, the error slot is collapsed.
     */
    private boolean validatevehicleBrand() {
        if (vehicle_brand.equals("")) {
            lay_vehiclebrand.setError(getResources().getString(R.string.brand_required));
            return false;
        } else {
            lay_vehiclebrand.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Rejects an empty model and the literal placeholder text; it then shows a snackbar and moves
     * focus to the spinner.
     */
    private boolean validateVehicleModel() {
        if (vehicle_model.isEmpty() || vehicle_model.equals("Select Vehicle Model")) {
            showMsg(getResources().getString(R.string.model_required));
            requestFocus(sp_vehiclemodel);
            return false;
        }
        return true;
    }

    /**
     * Decides only the button colour. It looks at the typed brand text instead of vehicle_brand,
     * so the button can turn dark while submitForm still rejects an unconfirmed brand.
     */
    private boolean validate() {
        if (ac_input_brand.getText().toString().trim().equals("")) {
            return false;
        } else if (vehicle_model.equals("") || vehicle_model.equals("Select Vehicle Model")) {
            return false;
        }
        return true;
    }

    /**
     * The keyboard is asked to stay visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    File mSourceFile;

    /**
     * Compresses the picked picture and uploads it with the vehicle id in a multipart request,
     * then finishes the same way as a save without a picture. Edit mode refreshes the shared bean
     * and returns to the dashboard; add mode shows msg, the message from the earlier save
     * response.
     */
    private void SetVehicleImageUpload(String vehicle_id, String picturePath, String msg) {
        start_progress_dialog();
        mSourceFile = new File(picturePath);
        try {
            compressedImgFile = new Compressor(this).compressToFile(mSourceFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        System.out.println("File..." + compressedImgFile);
        // When compression failed or produced no file, the upload is skipped and a generic error
        // is shown.
        if (compressedImgFile != null && compressedImgFile.exists()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImgFile);
            // The part is named "files" and carries the source file's name, while its content is
            // the compressed file.
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("files", mSourceFile.getName(), requestBody);
            System.out.println("RequstFile = =>> " + requestBody);
            RequestBody vehicleIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), vehicle_id);
            Call<ResponseBody> vehicleImageUpload = RetrofitUtil.retrofit("https://203.0.113.10/api/").SetVehicleImageUpload(fileToUpload, fileToUpload, vehicleIdBody);
            // enqueue runs the call off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so the views can be updated directly.
            vehicleImageUpload.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String responsevalue = null;
                    try {
                        // an HTTP error status has no body() but an errorBody()
                        responsevalue = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        System.out.println("Response..." + responsevalue);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        // If reading the body failed, responsevalue is still null; the parse then
                        // fails and the catch below shows the generic error.
                        JSONObject obj = new JSONObject(responsevalue);
                        Log.e("Response-->", obj.toString());
                        // Status "1" means the picture was stored. In edit mode, the returned
                        // image address replaces the old one in the shared bean, the new picture
                        // is shown, the form values are copied into the bean, edit mode ends and
                        // the dashboard opens. In add mode, the earlier save message is shown.
                        if (obj.getString("status").equals("1")) {
                            if (dataModel.is_coming_from.equals("vehicle edit")) {
                                currenntPath = "";
                                dataModel.vehicleNumberBean.setVehicle_image("");
                                dataModel.vehicleNumberBean.setVehicle_image(obj.getString("VehicleImage"));
                                Glide.with(AddNewVehicleBrandActivity.this).load(dataModel.vehicleNumberBean.getVehicle_image())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .listener(new RequestListener<String, GlideDrawable>() {
                                            @Override
                                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                progress.setVisibility(View.VISIBLE);
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                progress.setVisibility(View.GONE);
                                                return false;
                                            }
                                        })
                                        .into(img_profile_circle);
                                // Clearing is_coming_from ends edit mode in the shared model, so
                                // later screens see add mode until it is set again.
                                dataModel.isBack = false;
                                dataModel.is_coming_from = "";
                                dataModel.vehicleNumberBean.setVehicle_chassis_number(chassis_no);
                                dataModel.vehicleNumberBean.setVehicle_type(vehicleType_spinner);
                                dataModel.vehicleNumberBean.setVehicle_brand(vehicle_brand);
                                dataModel.vehicleNumberBean.setVehicle_model(vehicle_model);
                                dataModel.vehicleNumberBean.setVehicle_color(et_vehicle_color.getText().toString().trim());
                                startActivity(new Intent(AddNewVehicleBrandActivity.this, DashBoardActivity.class));
                                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                                finish();
                            } else {
                                currenntPath = "";
                                showCustomAlertDialog(msg);
                            }
                        } else {
                            ShowAlertDialog.showAlertDialog(AddNewVehicleBrandActivity.this, obj.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowAlertDialog.showAlertDialogFailure(AddNewVehicleBrandActivity.this, getResources().getString(R.string.something_wrong));
                    }
                    // Runs after every parse outcome, including the branch that has already
                    // finished the screen.
                    stop_progress_dialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a transport failure the dialog closes and a short toast shows the text
                    // that RetrofitError builds from the throwable.
                    stop_progress_dialog();
                    Toast.makeText(AddNewVehicleBrandActivity.this, RetrofitError.showErrorMessage(t), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            stop_progress_dialog();
            ShowAlertDialog.showAlertDialogFailure(this, getResources().getString(R.string.something_wrong));
        }
    }

    /**
     * Dispatches on the type string set on each RemoteAsync. Each branch closes the progress
     * dialog before parsing, and a parse error is only printed.
     */
    @Override
    public void processFinish(String type, String output) {
        if (type.equals("SetNewVehicleRegistration")) {
            stop_progress_dialog();
            try {
                JSONObject obj = new JSONObject(output);
                Log.e("Response-->", obj.toString());
                if (obj.getString("status").equals("1")) {
                    // The vehicle type id returned by the server is kept in shared storage under
                    // "vehicleTypeID".
                    SharedStorage.setValue(getApplicationContext(), "vehicleTypeID", obj.getString("vehicle_type_id"));
                    if (!currenntPath.equals("")) {
                        // A picked picture chains an upload, which opens a new progress dialog;
                        // the success dialog then waits for the upload result.
                        SetVehicleImageUpload(obj.getString("vehicle_id"), currenntPath, obj.getString("message"));
                    } else {
                        currenntPath = "";
                        showCustomAlertDialog(obj.getString("message"));
                    }
                } else if (obj.getString("status").equals("2")) {
                    // Status "2" and any other non-success status both show the server's message
                    // in a failure dialog.
                    ShowAlertDialog.showAlertDialogFailure(this, obj.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, obj.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("GetBrandList")) {
            stop_progress_dialog();
            try {
                JSONObject obj = new JSONObject(output);
                Log.e("Response-->", obj.toString());
                if (obj.getString("status").equals("1")) {
                    // Each entry becomes a VehicleBrand with view type 1. When BrandList is empty
                    // nothing below runs, so the shared list, the adapter and the form keep their
                    // previous state.
                    JSONArray jsonArray = obj.getJSONArray("BrandList");
                    ArrayList<VehicleBrand> brandList = new ArrayList<VehicleBrand>();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            VehicleBrand vehicleBrand = new VehicleBrand();
                            vehicleBrand.setBrand_id(jsonObject.getString("brand_id"));
                            vehicleBrand.setBrand_name(jsonObject.getString("brand_name"));
                            vehicleBrand.setViewType(1);
                            brandList.add(vehicleBrand);
                        }
                        // The shared list is emptied and refilled in place, so the new adapter and
                        // dataModel refer to the same list object.
                        dataModel.vehicleBrandArrayList.removeAll(dataModel.vehicleBrandArrayList);
                        dataModel.vehicleBrandArrayList.addAll(brandList);
                        autoCompleteVehicleBrandAdapter = new AutoCompleteVehicleBrandAdapter(this, dataModel.vehicleBrandArrayList);
                        ac_input_brand.setAdapter(autoCompleteVehicleBrandAdapter);
                        // Prefills an edit, setting the colour only when one was saved. setText on
                        // the brand field fires the second watcher, which clears vehicle_brand
                        // because the text differs from the empty confirmed brand. The next line
                        // then sets vehicle_brand from the field, so this order matters.
                        if (dataModel.is_coming_from.equals("vehicle edit") && vehicleNumberBean != null) {
                            if (!vehicleNumberBean.getVehicle_color().equals("")) {
                                et_vehicle_color.setText(vehicleNumberBean.getVehicle_color());
                            }
                            if (!vehicleNumberBean.getVehicle_brand().equals("")) {
                                ac_input_brand.setText(vehicleNumberBean.getVehicle_brand());
                                vehicle_brand = ac_input_brand.getText().toString().trim();
                                try {
                                    // Brand names are compared case-insensitively to find the
                                    // saved brand's id, and every matching entry starts a model
                                    // fetch, so a name listed twice would start two fetches. The
                                    // local brand_id hides the field, which keeps its earlier
                                    // value.
                                    for (int i = 0; i < dataModel.vehicleBrandArrayList.size(); i++) {
                                        String brand_name = dataModel.vehicleBrandArrayList.get(i).getBrand_name().toLowerCase();
                                        String brand_id = dataModel.vehicleBrandArrayList.get(i).getBrand_id().toLowerCase();
                                        if (brand_name.equals(vehicleNumberBean.getVehicle_brand().toLowerCase())) {
                                            getBrandListById(brand_id);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (obj.getString("status").equals("2")) {
                    // Status "2" offers a retry: the dialog's button closes it and requests the
                    // brand list again.
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(dialogLayout);
                    final TextView heading = dialogLayout.findViewById(R.id.title);
                    final TextView msg_text = dialogLayout.findViewById(R.id.msg_txt);
                    Button btnOk = dialogLayout.findViewById(R.id.btnOk);
                    btnOk.setText(getResources().getString(R.string.retry));
                    msg_text.setText(obj.getString("message"));
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            getBrandList();
                        }
                    });
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("GetModelListByBrandID")) {
            stop_progress_dialog();
            try {
                JSONObject obj = new JSONObject(output);
                Log.e("Response-->", obj.toString());
                if (obj.getString("status").equals("1")) {
                    JSONArray jsonArray = obj.getJSONArray("ModelList");
                    ArrayList<VehicleModel> modelList = new ArrayList<VehicleModel>();
                    // The placeholder goes in first, so with three models from the server the list
                    // holds four rows and the models sit at indices 1 to 3.
                    modelList.add(new VehicleModel("", getResources().getString(R.string.select_vehicle_model), 1));
                    // An empty ModelList leaves the spinner and the shared model list unchanged.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            VehicleModel model = new VehicleModel();
                            model.setModel_id(jsonObject.getString("model_id"));
                            model.setModel_name(jsonObject.getString("model_name"));
                            model.setViewType(1);
                            modelList.add(model);
                        }
                        Log.e("modelList", modelList.toString());
                        dataModel.vehicleModelArrayList.removeAll(dataModel.vehicleModelArrayList);
                        dataModel.vehicleModelArrayList.addAll(modelList);
                        modelListAdapter = new VehicleModelListAdapter(this, dataModel.vehicleModelArrayList) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }
                                return view;
                            }

                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        };
                        sp_vehiclemodel.setAdapter(modelListAdapter);
                        // Selects the saved model when an edit is prefilled, matching names
                        // case-insensitively; setSelection then fires the spinner listener, which
                        // sets vehicle_model from the list again. Setting vehicleNumberBean to
                        // null afterwards means later model fetches, such as after the user picks
                        // another brand, no longer reselect the saved model.
                        if (dataModel.is_coming_from.equals("vehicle edit") && vehicleNumberBean != null) {
                            if (!vehicleNumberBean.getVehicle_model().equals("")) {
                                try {
                                    for (int i = 0; i < dataModel.vehicleModelArrayList.size(); i++) {
                                        String model_name = dataModel.vehicleModelArrayList.get(i).getModel_name().toLowerCase();
                                        if (model_name.equals(vehicleNumberBean.getVehicle_model().toLowerCase())) {
                                            vehicle_model = vehicleNumberBean.getVehicle_model();
                                            sp_vehiclemodel.setSelection(i);
                                            // A passing check here uses add_button_color, while
                                            // the listeners use button_dark.
                                            if (validate()) {
                                                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.add_button_color));
                                            } else {
                                                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
                                            }
                                            vehicleNumberBean = null;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (obj.getString("status").equals("2")) {
                    // The retry requests models again for the brand_id field.
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(dialogLayout);
                    final TextView heading = dialogLayout.findViewById(R.id.title);
                    final TextView msg_text = dialogLayout.findViewById(R.id.msg_txt);
                    Button btnOk = dialogLayout.findViewById(R.id.btnOk);
                    btnOk.setText(getResources().getString(R.string.retry));
                    msg_text.setText(obj.getString("message"));
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            getBrandListById(brand_id);
                        }
                    });
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("SetEditVehicleDetails")) {
            // On status "1", a picked picture chains an upload, and the upload finishes the edit.
            // Otherwise the form values are written into the shared bean, edit mode ends and the
            // dashboard opens.
            stop_progress_dialog();
            try {
                JSONObject obj = new JSONObject(output);
                Log.e("Response-->", obj.toString());
                if (obj.getString("status").equals("1")) {
                    if (!currenntPath.equals("")) {
                        SetVehicleImageUpload(obj.getString("vehicle_id"), currenntPath, obj.getString("message"));
                    } else {
                        currenntPath = "";
                        dataModel.isBack = false;
                        dataModel.is_coming_from = "";
                        dataModel.vehicleNumberBean.setVehicle_chassis_number(chassis_no);
                        dataModel.vehicleNumberBean.setVehicle_type(vehicleType_spinner);
                        dataModel.vehicleNumberBean.setVehicle_brand(vehicle_brand);
                        dataModel.vehicleNumberBean.setVehicle_model(vehicle_model);
                        dataModel.vehicleNumberBean.setVehicle_color(et_vehicle_color.getText().toString().trim());
                        startActivity(new Intent(AddNewVehicleBrandActivity.this, DashBoardActivity.class));
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                        finish();
                    }
                } else if (obj.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(this, obj.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, obj.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the server's message in a non-cancelable dialog whose only button opens the dashboard
     * and finishes this screen.
     */
    private void showCustomAlertDialog(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customdialoglayout, null);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setView(dialogLayout);
        final TextView ok_title = dialogLayout.findViewById(R.id.title);
        final TextView ok_msg_txt = dialogLayout.findViewById(R.id.msg_txt);
        Button btnOk = dialogLayout.findViewById(R.id.btnOk);
        ok_title.setText(R.string.validation_name);
        ok_msg_txt.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Intent dashboard = new Intent(AddNewVehicleBrandActivity.this, DashBoardActivity.class);
                startActivity(dashboard);
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        alertDialog.show();
        alertDialog.setCancelable(false);
    }


    /**
     * Opens the dashboard on OK like showCustomAlertDialog, but adds a cancel button that only
     * closes the dialog. Unlike the other dialogs, it keeps the default window background.
     */
    public void showmessage(String msg) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.customdialogsavelayout, null);
        alertDialog.setView(dialogLayout);
        final TextView heading = dialogLayout.findViewById(R.id.heading);
        final TextView msg_text = dialogLayout.findViewById(R.id.msg_txt);
        Button btnsave = dialogLayout.findViewById(R.id.btnsave);
        btnsave.setText(getResources().getString(R.string.ok));
        Button btncancel = dialogLayout.findViewById(R.id.btncancel);
        btncancel.setText(getResources().getString(R.string.cancel));
        heading.setText(R.string.validation_name);
        msg_text.setText(msg);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivity(new Intent(AddNewVehicleBrandActivity.this, DashBoardActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * In edit mode the back key returns to the vehicle details screen. In add mode it sets isBack
     * and reopens AddVehicleActivity with the vehicle number, type, chassis number and spinner
     * type, taking the phone number from shared storage under "MobileNumber"; the picture path is
     * not passed back.
     */
    @Override
    public void onBackPressed() {
        if (dataModel.is_coming_from.equals("vehicle edit")) {
            startActivity(new Intent(this, VehicleInfoDetailsActivity.class));
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finish();
        } else {
            dataModel.isBack = true;
            Intent back = new Intent(AddNewVehicleBrandActivity.this, AddVehicleActivity.class);
            back.putExtra("phone_number", SharedStorage.getValue(this, "MobileNumber"));
            back.putExtra("VehicleNumber", vehicleNumber);
            Log.e("VehicleNumber", vehicleNumber);
            Log.e("VehicleType", String.valueOf(vehicleType));
            back.putExtra("chassis_no", chassis_no);
            back.putExtra("vehicleType_spinner", vehicleType_spinner);
            back.putExtra("VehicleType", String.valueOf(vehicleType));
            startActivity(back);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finish();
        }
    }

    /**
     * The skip link saves without a brand or model: both are sent as empty strings and the brand
     * and model checks are bypassed. Edit mode asks for confirmation first, while add mode
     * registers at once.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_skip:
                if (dataModel.is_coming_from.equals("vehicle edit")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(AddNewVehicleBrandActivity.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.customdialogsavelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(dialogLayout);
                    final TextView heading = dialogLayout.findViewById(R.id.heading);
                    final TextView msg_text = dialogLayout.findViewById(R.id.msg_txt);
                    Button btnsave = dialogLayout.findViewById(R.id.btnsave);
                    btnsave.setText(getResources().getString(R.string.btn_save));
                    Button btncancel = dialogLayout.findViewById(R.id.btncancel);
                    btncancel.setText(getResources().getString(R.string.cancel));
                    heading.setText(R.string.validation_name);
                    msg_text.setText(getResources().getString(R.string.sure_text));
                    btnsave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                                SetEditVehicleDetails(phone_number, vehicleNumber, String.valueOf(vehicleType), "", "", et_vehicle_color.getText().toString());
                            } else {

                                ShowAlertDialog.showAlertDialogNoInternet(AddNewVehicleBrandActivity.this);
                            }
                            alertDialog.dismiss();
                        }
                    });
                    btncancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                        setNewVehicleRegistration(phone_number, vehicleNumber, String.valueOf(vehicleType), "", "", et_vehicle_color.getText().toString());
                    } else {
                        ShowAlertDialog.showAlertDialogNoInternet(this);
                    }
                }
                break;
        }
    }

    /**
     * Recolours the button as the watched text changes. After each change it dispatches to a
     * validator chosen by the watched view's id.
     */
    class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs validate on each change so the button colour tracks the form.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (validate()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }

        public void afterTextChanged(Editable editable) {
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
     * The toolbar's up arrow takes the same route as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
