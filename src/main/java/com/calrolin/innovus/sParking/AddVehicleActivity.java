/*
 * Collects a vehicle number, a vehicle type from dataModel.vehicleTypeListBeansArrayList and an
 * optional chassis number, then passes them as extras to AddNewVehicleBrandActivity and finishes.
 * When dataModel.isBack is set, onCreate reads the same extras back, and initViews refills the
 * fields and reselects the type. validate drives the floating button's tint on every text or type
 * change. submitForm repeats those checks, with error messages, before leaving. Typed text goes
 * through an InputFilter against blockCharacterSet, and the chassis number is capped at maxLength
 * characters.
 */
package com.calrolin.innovus.sParking;

import adapters.VehicleTypeListAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import data_object.SParkingModel;

import shared_pref.SharedStorage;

/**
 * The first add-vehicle screen for a logged-in user: vehicle number, type and chassis number; the brand
 * screen follows and sends the user back here with the same extras.
 */
public class AddVehicleActivity extends AppCompatActivity {

    SParkingModel dataModel = SParkingModel.getInstance();
    private Spinner sp_class;
    private TextInputLayout input_lay_chassis_number, lay_vehicleno;
    private EditText et_vehicle_number, et_chassis_number;
    private TextView tv_vehicle_type;
    private FloatingActionButton fab;
    /**
     * 0 stands for no type chosen; otherwise this holds the chosen type's id, parsed from its
     * string form.
     */
    Integer iVehicleType = 0;
    String vehicleType = "";
    String vehicleNumber = "";
    String chassis_no = "";
    VehicleTypeListAdapter vehicleTypeListAdapter;
    private String blockCharacterSet = "~#^|$%&*@)+=-_:;'<>?.,{}[]|/(!₹";
    /**
     * Cap for the chassis number only; the vehicle number gets no length filter.
     */
    int maxLength = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.addvehicle) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // isBack: the brand screen sent the user back with what was entered here.
        if (dataModel.isBack) {
            Bundle bundle = getIntent().getExtras();
            vehicleNumber = bundle.getString("VehicleNumber");
            chassis_no = bundle.getString("chassis_no");
            // The type id travels as a string, so it is parsed back here; a non-numeric value
            // throws NumberFormatException.
            iVehicleType = Integer.valueOf(bundle.getString("VehicleType"));
        }
        initViews();
    }

    public void initViews() {
        fab = findViewById(R.id.fab);
        sp_class = findViewById(R.id.sp_class);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);
        et_vehicle_number = findViewById(R.id.et_vehicle_number);
        et_chassis_number = findViewById(R.id.et_chassis_number);
        lay_vehicleno = findViewById(R.id.lay_vehicleno);
        input_lay_chassis_number = findViewById(R.id.input_lay_chassis_number);

        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.correct_symbol));
        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // Position 0 is a prompt: it is drawn gray in the drop-down and disabled, so it can't be
        // picked from the list.
        vehicleTypeListAdapter = new VehicleTypeListAdapter(this, dataModel.vehicleTypeListBeansArrayList) {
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
                return position != 0;
            }
        };
        sp_class.setAdapter(vehicleTypeListAdapter);

        // Reselects the type carried back from the brand screen by matching its id. The loop has
        // no break, so if ids repeat, the last match wins.
        if (iVehicleType != 0) {
            for (int i = 0; i < dataModel.vehicleTypeListBeansArrayList.size(); i++) {
                if (dataModel.vehicleTypeListBeansArrayList.get(i).getVehicle_type_id().equals(String.valueOf(iVehicleType))) {
                    sp_class.setSelection(i);
                }
            }
        }

        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores both the name, sent on as vehicleType_spinner, and the id, which validate
                // and validateVehicleType test against 0.
                vehicleType = dataModel.vehicleTypeListBeansArrayList.get(i).getVehicle_type_name();
                iVehicleType = Integer.valueOf(dataModel.vehicleTypeListBeansArrayList.get(i).getVehicle_type_id());
                tv_vehicle_type.setText(vehicleType);
                setFabTint();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // On the chassis field the character filter runs before the length cap, in array order.
        et_vehicle_number.setFilters(new InputFilter[]{filter});
        et_chassis_number.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
        et_vehicle_number.addTextChangedListener(new MyTextWatcher(et_vehicle_number));
        et_chassis_number.addTextChangedListener(new MyTextWatcher(et_chassis_number));

        if (!vehicleNumber.equals("")) {
            et_vehicle_number.setText(vehicleNumber);
        }
        // getString returns null for a missing extra, so chassis_no is checked for null before
        // use.
        if (chassis_no != null && !chassis_no.equals("")) {
            et_chassis_number.setText(chassis_no);
        }
        // Covers the case where neither field was refilled, so no watcher has run setFabTint yet.
        setFabTint();
    }

    private void setFabTint() {
        // The button turns blue when validate passes. Otherwise it gets bottom_line_color, the
        // same tint initViews sets at start.
        if (validate()) {
            fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.blue_Lotus));
        } else {
            fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
        }
    }

    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Scans only the inserted range start..end. Returning null keeps that text as typed
            // when none of its characters is in blockCharacterSet.
            for (int i = start; i < end; i++) {
                if (source != null && blockCharacterSet.contains(("" + source.charAt(i)))) {
                    return source.toString().substring(start, source.toString().length() - 1);
                }
            }
            return null;
        }
    };

    public class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Re-tints on each change, before the text is final; afterTextChanged then checks the
         * number field alone.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setFabTint();
        }

        public void afterTextChanged(Editable editable) {
            if (view.getId() == R.id.et_vehicle_number) {
                // Shows the too-short error and moves focus while the number is under 6 trimmed
                // characters. For example, "KA01" (4) shows the error and "KA01AB" (6) clears it.
                validatevehicleNo();
            }
        }
    }

    /**
     * The same checks as VehicleDetailsActivity: at least 6 characters, a type chosen, and a
     * number that starts with a letter and ends with a digit.
     */
    private void submitForm() {
        if (!validatevehicleNo()) {
            return;
        }
        if (!validateVehicleType()) {
            return;
        }
        // The number is upper-cased both for the check and for the extra, e.g. "ka01ab" is sent as
        // "KA01AB".
        if (VehicleDetailsActivity.isValid(et_vehicle_number.getText().toString().toUpperCase())) {
            // Clearing isBack makes the next start of this screen begin with empty fields, unless
            // the brand screen sets it again.
            dataModel.isBack = false;
            dataModel.is_coming_from = "";
            Intent intent = new Intent(AddVehicleActivity.this, AddNewVehicleBrandActivity.class);
            intent.putExtra("phone_number", SharedStorage.getValue(this, "MobileNumber"));
            intent.putExtra("VehicleNumber", et_vehicle_number.getText().toString().toUpperCase());
            // Sent as a string, the form that onCreate parses when the user comes back.
            intent.putExtra("VehicleType", String.valueOf(iVehicleType));
            intent.putExtra("chassis_no", et_chassis_number.getText().toString());
            intent.putExtra("vehicleType_spinner", vehicleType);
            intent.putExtra("picturepath", "");
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            // Finishing removes this screen from the back stack, which is why the values must
            // travel as extras.
            finish();
        } else {
            lay_vehicleno.setError(getResources().getString(R.string.validate_number));
        }
    }

    private boolean validate() {
        // The trimmed length is what counts, so spaces alone never meet the 6-character minimum.
        return et_vehicle_number.getText().toString().trim().length() >= 6 && iVehicleType != 0;
    }

    private boolean validatevehicleNo() {
        if (et_vehicle_number.getText().toString().trim().length() < 6) {
            lay_vehicleno.setError(getResources().getString(R.string.valid_number));
            requestFocus(et_vehicle_number);
            return false;
        } else {
            lay_vehicleno.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateVehicleType() {
        if (iVehicleType == 0) {
            // The error appears on the vehicle number layout, while focus moves to the spinner.
            lay_vehicleno.setError(getResources().getString(R.string.valid_type));
            requestFocus(sp_class);
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the system Back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
