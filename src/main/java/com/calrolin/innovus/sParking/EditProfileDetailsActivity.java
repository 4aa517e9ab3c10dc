/*
 * Validates the profile form and the password form separately and sends each to its own endpoint
 * through RemoteAsync. Both replies arrive in processFinish, told apart by the type string set on
 * the request. The values sent are kept in fullName, emailId and password, so a successful reply
 * stores exactly those in SharedStorage rather than whatever the fields hold by then. A
 * non-cancelable progress dialog covers each request from its start until its reply is handled.
 * Leaving by Back or the up arrow returns to the dashboard.
 */
package com.calrolin.innovus.sParking;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import data_object.SParkingModel;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.others.ConnectionStatus;

/**
 * Edits the user's name and e-mail (EditOwner) and adds or changes the password
 * (EditOwnerPassword); the stored values are the ones the account tab shows.
 */
public class EditProfileDetailsActivity extends AppCompatActivity implements AsyncResponse, View.OnClickListener {

    SParkingModel dataModel = SParkingModel.getInstance();
    private EditText et_edit_name, et_edit_email, et_edit_password, et_edit_confirm_password;
    private TextInputLayout lay_edit_name, lay_edit_email, lay_edit_password, lay_edit_confirm_password;
    private TextView tv_edit_password_title;
    private Button btn_edit_save_profile, btn_edit_save_password;
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;
    /**
     * Copies of the last values submitted; processFinish writes them to storage when the reply
     * reports success.
     */
    private String fullName = "", emailId = "", password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.edit_profile_title) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        et_edit_name = findViewById(R.id.et_edit_name);
        et_edit_email = findViewById(R.id.et_edit_email);
        et_edit_password = findViewById(R.id.et_edit_password);
        et_edit_confirm_password = findViewById(R.id.et_edit_confirm_password);
        lay_edit_name = findViewById(R.id.lay_edit_name);
        lay_edit_email = findViewById(R.id.lay_edit_email);
        lay_edit_password = findViewById(R.id.lay_edit_password);
        lay_edit_confirm_password = findViewById(R.id.lay_edit_confirm_password);
        tv_edit_password_title = findViewById(R.id.tv_edit_password_title);
        btn_edit_save_profile = findViewById(R.id.btn_edit_save_profile);
        btn_edit_save_password = findViewById(R.id.btn_edit_save_password);
        btn_edit_save_profile.setOnClickListener(this);
        btn_edit_save_password.setOnClickListener(this);

        // Both fields start from the stored values, under the same keys that processFinish later
        // updates.
        et_edit_name.setText(SharedStorage.getValue(this, "Userame"));
        et_edit_email.setText(SharedStorage.getValue(this, "emailid"));
        // The password is stored under the key VehicleNumber; none stored means add, not change.
        if (SharedStorage.getValue(this, "VehicleNumber").equals("")) {
            tv_edit_password_title.setText(getResources().getString(R.string.edit_profile_add_password));
        } else {
            tv_edit_password_title.setText(getResources().getString(R.string.edit_profile_change_password));
        }
    }

    void start_progress_dialog() {
        try {
            // setCancelable(false) keeps Back and outside taps from closing the dialog while the
            // request runs.
            progressDialog = new SpotsDialog(this, R.style.CustomWaitDialog);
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
                // Set to null so that a second call does nothing.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each button has its own block. A failed check sets that field's error and returns before
        // any request is made.
        if (v.getId() == R.id.btn_edit_save_profile) {
            fullName = et_edit_name.getText().toString().trim();
            emailId = et_edit_email.getText().toString().trim();
            if (fullName.equals("")) {
                lay_edit_name.setError(getResources().getString(R.string.name_required));
                return;
            }
            // Once the field passes, this clears any message left from an earlier failed try.
            lay_edit_name.setErrorEnabled(false);
            // Patterns.EMAIL_ADDRESS rejects an empty string too, so a blank e-mail is caught
            // here.
            if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
                lay_edit_email.setError(getResources().getString(R.string.hint_email));
                return;
            }
            lay_edit_email.setErrorEnabled(false);
            // Without a connection, no request is made and no progress dialog is shown.
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                EditOwner(fullName, emailId);
            } else {
                ShowAlertDialog.showAlertDialogNoInternet(this);
            }
        }
        if (v.getId() == R.id.btn_edit_save_password) {
            password = et_edit_password.getText().toString().trim();
            if (password.equals("")) {
                lay_edit_password.setError(getResources().getString(R.string.password_required));
                return;
            }
            lay_edit_password.setErrorEnabled(false);
            // Both fields are trimmed before comparing, so "abc " and "abc" count as equal.
            if (!password.equals(et_edit_confirm_password.getText().toString().trim())) {
                lay_edit_confirm_password.setError(getResources().getString(R.string.edit_profile_password_mismatch));
                return;
            }
            lay_edit_confirm_password.setErrorEnabled(false);
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                EditOwnerPassword(password);
            } else {
                ShowAlertDialog.showAlertDialogNoInternet(this);
            }
        }
    }

    private void EditOwner(String name, String email) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/EditOwner");
        // processFinish switches on type, so this string must match the one tested there.
        remoteAsync.type = "EditOwner";
        remoteAsync.delegate = this;
        String params = "";
        try {
            // Each value is URL-encoded as UTF-8 for a form body, e.g. "a b" becomes "a+b" and "&"
            // becomes "%26". This keeps a value from splitting into extra fields.
            params = "UserID=" + URLEncoder.encode(SharedStorage.getValue(this, "UserId"), "UTF-8")
                    + "&FullName=" + URLEncoder.encode(name, "UTF-8")
                    + "&EmailID=" + URLEncoder.encode(email, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    private void EditOwnerPassword(String newPassword) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/EditOwnerPassword");
        remoteAsync.type = "EditOwnerPassword";
        remoteAsync.delegate = this;
        String params = "";
        try {
            // The stored password goes out as the old one, read from the same key that
            // processFinish writes on success.
            params = "UserID=" + URLEncoder.encode(SharedStorage.getValue(this, "UserId"), "UTF-8")
                    + "&OldPassword=" + URLEncoder.encode(SharedStorage.getValue(this, "VehicleNumber"), "UTF-8")
                    + "&NewPassword=" + URLEncoder.encode(newPassword, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(params);
    }

    @Override
    public void processFinish(String type, String output) {
        if (type.equals("EditOwner")) {
            // The dialog is dismissed before parsing, so a malformed reply still frees the screen;
            // the JSONException is only printed.
            stop_progress_dialog();
            try {
                JSONObject obj = new JSONObject(output);
                Log.e("Response-->", obj.toString());
                // Status "1" means success; the reply's message is shown in either case.
                if (obj.getString("status").equals("1")) {
                    SharedStorage.setValue(this, "Userame", fullName);
                    SharedStorage.setValue(this, "emailid", emailId);
                    ShowAlertDialog.showAlertDialog(this, obj.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type.equals("EditOwnerPassword")) {
            stop_progress_dialog();
            try {
                JSONObject obj = new JSONObject(output);
                if (obj.getString("status").equals("1")) {
                    // Storing the new password makes it the old one for the next change, and the
                    // title switches from add to change.
                    SharedStorage.setValue(this, "VehicleNumber", password);
                    et_edit_password.setText("");
                    et_edit_confirm_password.setText("");
                    tv_edit_password_title.setText(getResources().getString(R.string.edit_profile_change_password));
                    ShowAlertDialog.showAlertDialog(this, obj.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back reopens the dashboard on the account tab, which then reads the stored values again.
     */
    @Override
    public void onBackPressed() {
        // Selects tab 4 before starting DashBoardActivity. FLAG_ACTIVITY_CLEAR_TOP brings back a
        // dashboard already in the task and closes the screens above it.
        dataModel.tabselected = 4;
        Intent intent = new Intent(this, DashBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
