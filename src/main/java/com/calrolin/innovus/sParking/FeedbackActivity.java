/*
 * Collects user feedback and posts it to a remote endpoint. On creation the name, phone and email
 * fields are filled from SharedStorage and locked, so the user mainly types the feedback text.
 * Text watchers tint the check button and re-run one field's validator on each edit. Tapping the
 * button validates all fields in a fixed order, checks connectivity and sends a form-encoded
 * request through RemoteAsync. The reply returns in processFinish, matched by the same type
 * string, which shows a result dialog and on success returns to DashBoardActivity.
 */
package com.calrolin.innovus.sParking;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import data_object.SParkingModel;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.others.ConnectionStatus;

/**
 * Implements AsyncResponse so that RemoteAsync can hand its result back to processFinish once this
 * activity is set as its delegate.
 */
public class FeedbackActivity extends AppCompatActivity implements AsyncResponse {

    private Button btn_submit;
    private TextInputLayout input_layout_edt_name, input_layout_phone, input_layout_edt_email, input_layout_feedback;
    private FloatingActionButton fab;
    private EditText et_feedback, et_edt_email, et_phone, et_edt_name;
    private RelativeLayout WaveContainer;
    /**
     * Picks which of the five wave drawables StartAnimation uses next; it stays within 1 to 5
     * because case 5 resets it to 0 before the shared increment.
     */
    private int AnimateNumber = 1;
    SParkingModel dataModel = SParkingModel.getInstance();
    private CircleImageView img_profile_circle;
    private ProgressBar progress;
    private SharedPreferences pref;
    private SpotsDialog progressDialog;
    RemoteAsync remoteAsync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.feedback) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    private void initView() {
        fab = findViewById(R.id.fab);
        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.correct_symbol));
        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        input_layout_edt_name = findViewById(R.id.input_layout_edt_name);
        input_layout_phone = findViewById(R.id.input_layout_phone);
        input_layout_edt_email = findViewById(R.id.input_layout_edt_email);
        input_layout_feedback = findViewById(R.id.input_layout_feedback);
        WaveContainer = findViewById(R.id.WaveContainer);
        img_profile_circle = findViewById(R.id.img_profile_circle);
        et_feedback = findViewById(R.id.et_feedback);
        et_edt_email = findViewById(R.id.et_edt_email);
        et_phone = findViewById(R.id.et_phone);
        et_edt_name = findViewById(R.id.et_edt_name);
        progress = findViewById(R.id.progress);

        // The three profile fields are filled before their watchers are attached just below, so
        // these setText calls trigger no validation errors on first display.
        et_edt_name.setText(SharedStorage.getValue(this, "Userame"));
        et_phone.setText(SharedStorage.getValue(this, "MobileNumber"));
        et_edt_email.setText(SharedStorage.getValue(this, "emailid"));
        // The profile fields are read-only here; only the feedback field is edited, and the
        // prefilled values still have to pass validation before sending.
        et_edt_name.setEnabled(false);
        et_phone.setEnabled(false);
        et_edt_email.setEnabled(false);
        btn_submit = findViewById(R.id.btn_submit);
        et_edt_name.addTextChangedListener(new MyTextWatcher(et_edt_name));
        et_phone.addTextChangedListener(new MyTextWatcher(et_phone));
        et_edt_email.addTextChangedListener(new MyTextWatcher(et_edt_email));
        et_feedback.addTextChangedListener(new MyTextWatcher(et_feedback));

        // Below Lollipop the first wave drawable is set as the background up front; StartAnimation
        // then replaces it with a freshly created and started drawable on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1));
        }

        Log.e("image_path", SharedStorage.getValue(this, "image_path"));
        // The profile image is requested only when a non-empty path is stored; otherwise the
        // circle view keeps its layout default.
        if (!SharedStorage.getValue(getApplicationContext(), "image_path").equals("")) {
            // Both caches are skipped, so the image is fetched from its path each time the screen
            // opens and a changed picture is not hidden by a cached copy.
            Glide.with(this).load(SharedStorage.getValue(this, "image_path")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Load failed: the spinner is hidden anyway, and returning false lets Glide go
                    // on with its normal failure handling for the target.
                    progress.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false leaves it to Glide to place the drawable into
                    // img_profile_circle; the listener only hides the spinner.
                    progress.setVisibility(View.GONE);
                    return false;
                }
            }).into(img_profile_circle);
        }
        StartAnimation();
    }

    /**
     * Builds the wave drawable selected by AnimateNumber, sets it as the container background and
     * starts it. Traced from 1, successive calls use waves 1, 2, 3, 4, 5 and then 1 again, because
     * case 5 sets the counter to 0 and the increment below raises it to 1.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat avd;
        switch (AnimateNumber) {
            case 1:
                avd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
                break;
            case 2:
                avd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_2);
                break;
            case 3:
                avd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_3);
                break;
            case 4:
                avd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_4);
                break;
            case 5:
                avd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_5);
                AnimateNumber = 0;
                break;
            default:
                avd = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
                break;
        }
        AnimateNumber = AnimateNumber + 1;
        WaveContainer.setBackground(avd);
        Drawable drawable = avd;
        // The instanceof check keeps start() from being called on a drawable that cannot animate.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Validators run in a fixed order and stop at the first failure, so only that field shows an
     * error and takes focus.
     */
    private void submitForm() {
        if (!validateName()) {
            return;
        }
        if (!validatePhone()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!validatefeedback()) {
            return;
        }
        // Even with a ten-character phone, the number must also match isValidMobile before
        // anything is sent; otherwise the phone field shows an error and no request is made.
        if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
            if (isValidMobile(et_phone.getText().toString())){
                // All four values are trimmed before being sent, matching the trimmed checks in
                // the validators.
                SetUserFeedBack(et_edt_name.getText().toString().trim(),et_phone.getText().toString().trim(),et_edt_email.getText().toString().trim(),et_feedback.getText().toString().trim());
            } else{
                input_layout_phone.setError(getResources().getString(R.string.invalid_phoneNumber));
            }
        } else {
            ShowAlertDialog.showAlertDialogNoInternet(FeedbackActivity.this);
        }
    }

    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(FeedbackActivity.this, R.style.CustomWaitDialog);
            // The dialog cannot be cancelled, which blocks the screen until processFinish
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        } catch (Exception sd) {
            sd.printStackTrace();
        }
    }

    void stop_progress_dialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the reference turns a repeated stop call into a no-op.
                progressDialog = null;
            }
        } catch (Exception sd) {
            sd.printStackTrace();
        }
    }

    /**
     * Shows the wait dialog, then sends the stored UserId plus the four fields as an
     * application/x-www-form-urlencoded body. Each value is UTF-8 URL-encoded, so for example a
     * name "A B" becomes "A+B" and an "&" inside the feedback cannot split the parameters.
     */
    private void SetUserFeedBack(String username,String phone,String email,String feedback) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetUserFeedBack");
        // processFinish compares against this tag, so the two strings must stay identical or the
        // response is ignored.
        remoteAsync.type = "SetUserFeedBack";
        // Without the delegate the result would have nowhere to go and the wait dialog would never
        // be dismissed.
        remoteAsync.delegate = this;
        String params = "";
        try {
            params = "UserID=" + URLEncoder.encode(SharedStorage.getValue(getApplicationContext(),"UserId"), "UTF-8") + "&FullName=" + URLEncoder.encode(username, "UTF-8") + "&ContactNumber=" + URLEncoder.encode(phone, "UTF-8") +
                    "&EmailID=" + URLEncoder.encode(email, "UTF-8") + "&FeedBack=" + URLEncoder.encode(feedback, "UTF-8");

        } catch (Exception ex) {
        }
        remoteAsync.execute(params);
        Log.e("params>>", params);
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Each validator both returns the verdict and updates its field's error state: it sets the
     * message on failure and disables the error slot on success, which also clears an earlier
     * message.
     */
    private boolean validateName() {
        String name = et_edt_name.getText().toString().trim();
        if (name.equals("")) {
            input_layout_edt_name.setError(getResources().getString(R.string.name_required));
            requestFocus(et_edt_name);
            return false;
        } else {
            input_layout_edt_name.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatefeedback() {
        String feedback = et_feedback.getText().toString().trim();
        if (feedback.equals("")) {
            input_layout_feedback.setError(getResources().getString(R.string.feedback_required));
            requestFocus(et_feedback);
            return false;
        } else {
            input_layout_feedback.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails on a blank value or on text that does not match the platform EMAIL_ADDRESS pattern;
     * the hint_email string is reused as the error text.
     */
    private boolean validateEmail() {
        String email = et_edt_email.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(et_edt_email.getText().toString())) {
            input_layout_edt_email.setError(getResources().getString(R.string.hint_email));
            requestFocus(et_edt_email);
            return false;
        } else {
            input_layout_edt_email.setErrorEnabled(false);
        }

        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validatePhone() {
        String phone = et_phone.getText().toString().trim();

        // The raw, untrimmed length must be exactly ten characters, so a number written with a
        // country prefix such as "+91" fails here before isValidMobile is reached.
        if (et_phone.getText().length() != 10) {
            input_layout_phone.setError(getResources().getString(R.string.valid_phone));
            requestFocus(et_phone);
            return false;
        } else {
            input_layout_phone.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same field checks as the validators but with no effect on the UI, used only to choose the
     * button tint. The phone is only required to be non-blank here, so the button can look ready
     * while validatePhone would still reject the number.
     */
    private boolean validate() {
        boolean valid = true;
        if (et_edt_email.getText().toString().trim().equals("") || !isValidEmail(et_edt_email.getText().toString())) {
            valid = false;
        } else if (et_edt_name.getText().toString().trim().equals("")) {
            valid = false;
        } else if (et_phone.getText().toString().trim().equals("")) {
            valid = false;
        } else if (et_feedback.getText().toString().trim().equals("")) {
            valid = false;
        }

        return valid;
    }

    /**
     * Accepts an optional prefix (a plus or up to two zeros followed by 91, optionally followed by
     * a dash with spaces around it, or else a single 0) and then a digit from 6 to 9 followed by
     * nine digits. For example "9876543210" matches, while "5876543210" fails on its first digit.
     */
    private boolean isValidMobile(String phone) {
        String regEx = "^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(phone);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * One instance per field; the stored view decides which validator afterTextChanged runs, while
     * every instance re-evaluates the button tint across all fields.
     */
    public class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Each keystroke in any field re-checks the whole form, so the tint stays in step with
            // the combined state.
            if (validate()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }

        public void afterTextChanged(Editable editable) {
            // Only the edited field's validator runs, so editing one field never shows errors on
            // the others.
            switch (view.getId()) {
                case R.id.et_edt_name:
                    validateName();
                    break;
                case R.id.et_phone:
                    validatePhone();
                    break;
                case R.id.et_feedback:
                    validatefeedback();
                    break;
                case R.id.et_edt_email:
                    validateEmail();
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(FeedbackActivity.this, DashBoardActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public void processFinish(String type, String response) {
        // Only results tagged "SetUserFeedBack" are handled; the wait dialog is closed first so
        // that it does not stay over the result dialog.
        if (type.equals("SetUserFeedBack")) {
            stop_progress_dialog();
            try {
                JSONObject jsonResponse = new JSONObject(response);
                Log.e("Response-->", jsonResponse.toString());
                // Status "1" is success; "2" and any other status show the server's message as a
                // failure, and a parse error or missing key falls through to the generic message
                // in the catch.
                if (jsonResponse.getString("status").equals("1")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    final AlertDialog alertDialog = builder.create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.customdialoglayout, null);
                    // The transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(dialogView);
                    TextView title = dialogView.findViewById(R.id.title);
                    TextView text = dialogView.findViewById(R.id.msg_txt);
                    Button dialogButton = dialogView.findViewById(R.id.btnOk);
                    title.setText(R.string.validation_name);
                    text.setText(jsonResponse.getString("message"));
                    dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The OK button is the only way out of this dialog because it is made
                            // non-cancelable below; it returns to the dashboard with the
                            // left-slide transition.
                            alertDialog.dismiss();
                            Intent intent = new Intent(FeedbackActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                            finish();

                        }
                    });
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    // Set after show, so back presses and outside touches cannot dismiss the
                    // dialog once it is on screen.
                    alertDialog.setCancelable(false);
                } else if (jsonResponse.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(FeedbackActivity.this, jsonResponse.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(FeedbackActivity.this, jsonResponse.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ShowAlertDialog.showAlertDialogFailure(FeedbackActivity.this, getResources().getString(R.string.something_wrong));
            }
        }
    }
}
