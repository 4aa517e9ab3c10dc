/*
 * Lets the user type a vehicle model and returns it to the calling activity as the "VehicleModel"
 * extra with RESULT_OK. A text watcher re-tints the FAB and re-validates the field on each edit.
 * Tapping the FAB validates again before finishing with the result. Pressing back opens the
 * dashboard instead of returning a result.
 */
package com.calrolin.innovus.sParking;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

public class SearchByModelActivity extends AppCompatActivity {
    private TextInputLayout input_layout_vehicleModel;
    private FloatingActionButton fab;
    private EditText et_vehicleModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_model);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initViews();
    }

    public void initViews() {
        fab = findViewById(R.id.fab);
        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.correct_symbol));
        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
        // Each tap shows a Snackbar, then submitForm sets or clears the field error. The result is
        // returned and the activity finishes only when the trimmed text is non-empty, so an input
        // of "  " stays on screen with the error shown.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, getResources().getString(R.string.replace_action), Snackbar.LENGTH_LONG)
                        .setAction(getResources().getString(R.string.action), null).show();
                submitForm();
                if (validate()) {
                    // Returns the trimmed text, so " abc " arrives as "abc".
                    setResult(RESULT_OK, new Intent().putExtra("VehicleModel", et_vehicleModel.getText().toString().trim()));
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();
                }
            }
        });
        et_vehicleModel = findViewById(R.id.et_vehicleModel);
        input_layout_vehicleModel = findViewById(R.id.input_layout_vehicleModel);
        et_vehicleModel.addTextChangedListener(new MyTextWatcher(et_vehicleModel));
    }

    /**
     * Validating form
     */
    private void submitForm() {
        if (!validateVehicleModel()) {
            return;
        }
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Treats whitespace-only input as empty. On failure it shows the error and focuses the field
     * with the keyboard forced open.
     */
    private boolean validateVehicleModel() {
        String vehicleModel = et_vehicleModel.getText().toString().trim();
        if (et_vehicleModel.getText().toString().trim().isEmpty()) {
            input_layout_vehicleModel.setError("Enter Vehicle Model");
            requestFocus(et_vehicleModel);
            return false;
        } else {
            input_layout_vehicleModel.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Uses the same emptiness test as validateVehicleModel but leaves the error alone, so it
     * serves only to pick the FAB tint.
     */
    private boolean validate() {
        if (et_vehicleModel.getText().toString().trim().equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * The FAB shows add_button_color while the trimmed text is non-empty and bottom_line_color
         * otherwise.
         */
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (validate()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.add_button_color));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_vehicleModel:
                    validateVehicleModel();
                    break;
            }
        }
    }

    /**
     * Starts DashBoardActivity and finishes without calling setResult, so the caller receives the
     * default cancelled result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SearchByModelActivity.this, DashBoardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }
}
