/*
 * Collects a mobile number and terms acceptance, posts them to a remote OTP endpoint, and opens
 * the OTP screen when the reply succeeds. initViews wires the views, a timer-driven banner slider,
 * clickable terms and privacy links, a phone-number hint request through Google Play services and
 * a wave animation. The `check` flag and the phone text feed validate(), which sets the FAB tint
 * on every keystroke and checkbox change. submitForm runs stricter checks before mobileAccess
 * sends the request. RemoteAsync hands the reply to processFinish with a type tag, and that tag
 * decides how the JSON is read.
 */
package com.calrolin.innovus.sParking;

import adapters.CustomPagerAdapter;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import data_object.SParkingModel;
import data_object.bean.LoginSliderImagesBean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.others.ConnectionStatus;

import view_components.com.viewpagerindicator.CirclePageIndicator;

public class RegistrationActivity extends AppCompatActivity implements AsyncResponse, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private TextInputLayout input_layout_phone;
    private EditText et_phone;
    private FloatingActionButton fab;
    private SpotsDialog progressDialog;
    /**
     * Index of the next banner page. The slider runnable shows it, then increments it, and wraps
     * it to 0 once it equals the adapter count.
     */
    private int page = 0;
    private SharedPreferences pref;
    /**
     * Advances the banner from a background thread and is cancelled in onDestroy.
     */
    Timer swipeTimer;
    private ViewPager viewpager_content_comparecar_details;
    private TextView tv_terms_condition;
    private CheckBox terms_condition_txt;
    private CirclePageIndicator indicator_login_slider;
    CustomPagerAdapter customPagerAdapter;
    SParkingModel dataModel = SParkingModel.getInstance();
    private RelativeLayout WaveContainer;
    /**
     * Selects which wave drawable StartAnimation shows next, cycling from 1 to 5.
     */
    private int AnimateNumber = 1;
    private SessionManager session;
    /**
     * Terms acceptance flag. It holds "checked" when the user accepted or a login_type is already
     * stored, and "" otherwise. validate() and validateCheck() read it.
     */
    String check = "";
    GoogleApiClient mGoogleApiClient;
    /**
     * Request code that routes the hint picker's result back into onActivityResult.
     */
    private int RESOLVE_HINT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = findViewById(R.id.toolbar);

        session = new SessionManager(getApplicationContext());
        pref = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
        Log.e("mono_share_home", "????");
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // reports unresolved connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        initViews();
    }

    /**
     * Asks Play services for a picker of the device's phone numbers, and the chosen number returns
     * through onActivityResult under RESOLVE_HINT. If the intent cannot be sent, the error is only
     * printed and the user types the number by hand.
     */
    public void getHintPhoneNumber() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                mGoogleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the hint picker result is handled. A cancelled picker or null data leaves et_phone
        // unchanged.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK &&
                    data != null) {
                Credential credential = data.getParcelableExtra(
                        Credential.EXTRA_KEY
                );
                // Removes every "+91" occurrence from the credential id, so "+919876543210"
                // becomes "9876543210", the 10 characters validatePhone accepts. Setting the text
                // also fires MyTextWatcher, which re-tints the FAB.
                String phone = credential.getId().replace("+91", "");
                et_phone.setText(phone);
            }
        }
    }

    /**
     * The connection callbacks take no action. The hint request in initViews does not wait for
     * onConnected.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Runs once from onCreate after mGoogleApiClient is built, because getHintPhoneNumber near the
     * end of this method uses that client.
     */
    public void initViews() {
        fab = findViewById(R.id.fab);
        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_forward));
        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
        // The FAB starts with the inactive tint, but submitForm still runs on every tap whatever
        // the tint.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        Log.e("base64hash", dataModel.base64hash);
        et_phone = findViewById(R.id.et_phone);
        WaveContainer = findViewById(R.id.WaveContainer);
        tv_terms_condition = findViewById(R.id.tv_terms_condition);
        terms_condition_txt = findViewById(R.id.terms_condition_txt);
        ArrayList<LoginSliderImagesBean> loginSliderImagesBeanArrayList = new ArrayList<>();
        loginSliderImagesBeanArrayList.add(new LoginSliderImagesBean("1", R.drawable.login_banner_img, 1));
        loginSliderImagesBeanArrayList.add(new LoginSliderImagesBean("2", R.drawable.banner_img2, 1));
        loginSliderImagesBeanArrayList.add(new LoginSliderImagesBean("3", R.drawable.banner_img3, 1));
        // Clears the shared singleton list in place and then refills it, so re-creating the
        // activity keeps three slides rather than adding duplicates. The adapter is given this
        // same list.
        dataModel.loginSliderImagesBeanArrayList.removeAll(dataModel.loginSliderImagesBeanArrayList);
        dataModel.loginSliderImagesBeanArrayList.addAll(loginSliderImagesBeanArrayList);
        viewpager_content_comparecar_details = findViewById(R.id.viewpager_content_comparecar_details);
        indicator_login_slider = findViewById(R.id.indicator_login_slider);
        customPagerAdapter = new CustomPagerAdapter(RegistrationActivity.this, dataModel.loginSliderImagesBeanArrayList);
        viewpager_content_comparecar_details.setAdapter(customPagerAdapter);
        indicator_login_slider.setViewPager(viewpager_content_comparecar_details);

        // Auto-advance the banner slider every few seconds
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With three slides, page shows 0, 1 and 2, then equals the count 3 and resets, so
                // the slider loops back to the first banner.
                if (customPagerAdapter.getCount() == page) {
                    page = 0;
                }
                viewpager_content_comparecar_details.setCurrentItem(page++, true);
            }
        };

        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 3000);

        SpannableString termsText = new SpannableString(getResources().getString(R.string.agree_terms_condition_txt));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Sets the shared about_web_view flag before opening the web view screen. It then
                // finishes this activity, so going back does not return here.
                dataModel.about_web_view = 1;
                Intent i = new Intent(RegistrationActivity.this, WebViewAboutUsActivity.class);
                i.putExtra("web_view_string", "http://www.mobility-portal.example/termscondition.html");
                i.putExtra("heading_webview", "Terms and Conditions");
                startActivity(i);
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_text));
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View textView) {
                dataModel.about_web_view = 1;
                Intent i = new Intent(RegistrationActivity.this, WebViewAboutUsActivity.class);
                i.putExtra("web_view_string", "http://www.mobility-portal.example/privacypolicy.html");
                i.putExtra("heading_webview", "Privacy Policy");
                startActivity(i);
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_Lotus));
                ds.setUnderlineText(true);
            }
        };
        // Span bounds are end-exclusive character offsets into agree_terms_condition_txt, so that
        // string must be at least 60 characters or setSpan throws. The first range opens the terms
        // page and the second opens the privacy page.
        termsText.setSpan(clickableSpan, 23, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.setSpan(clickableSpan1, 46, 60, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_terms_condition.setText(termsText);
        // LinkMovementMethod lets the ClickableSpans receive taps.
        tv_terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
        // A stored login_type hides the checkbox and link text and pre-accepts the terms, so
        // validateCheck passes without any user action.
        if (!SharedStorage.getValue(getApplicationContext(),"login_type").equals("")) {
            terms_condition_txt.setVisibility(View.GONE);
            tv_terms_condition.setVisibility(View.GONE);
            check = "checked";
        } else {
            terms_condition_txt.setVisibility(View.VISIBLE);
            tv_terms_condition.setVisibility(View.VISIBLE);
        }
        getHintPhoneNumber();
        // Each toggle updates check, then re-tints the FAB. The FAB turns dark only when the phone
        // text is non-empty and the terms are accepted.
        terms_condition_txt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    check = "checked";
                    if (validate()) {
                        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
                    } else {
                        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
                    }
                } else {
                    check = "";
                    if (validate()) {
                        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
                    } else {
                        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
                    }
                }
            }
        });

        // Before Lollipop this sets the compat wave drawable as the background, and StartAnimation
        // below then sets its own drawable on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat
                    .create(RegistrationActivity.this, R.drawable.animate_wave_1));
        }
        input_layout_phone = findViewById(R.id.input_layout_phone);
        et_phone.addTextChangedListener(new MyTextWatcher(et_phone));
        StartAnimation();
    }

    /**
     * Creates a new non-cancellable dialog on each call, replacing the reference in
     * progressDialog. A failure while showing it is printed and ignored.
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

    void stop_progress_dialog() {
        try {
            // Nulling the reference after dismiss makes a repeated stop do nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validating form
     */
    private void submitForm() {
        // The checks run in order and stop at the first failure: raw length of 10, terms
        // acceptance, network, then the mobile pattern. For example, "9876543210" reaches
        // mobileAccess. "5876543210" passes the length check but fails the pattern, so it shows
        // invalid_phoneNumber.
        if (!validatePhone()) {
            return;
        }
        if (!validateCheck()) {
            return;
        }
        if (SharedStorage.getValue(getApplicationContext(),"login_type").equals("")) {
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                if(isValidMobile(et_phone.getText().toString())) {
                    mobileAccess(et_phone.getText().toString().trim());
                }else{
                    input_layout_phone.setError(getResources().getString(R.string.invalid_phoneNumber));
                }
            } else {
                ShowAlertDialog.showAlertDialogNoInternet(RegistrationActivity.this);
            }
        } else {
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                if(isValidMobile(et_phone.getText().toString())) {
                    mobileAccess(et_phone.getText().toString().trim());
                }else{
                    input_layout_phone.setError(getResources().getString(R.string.invalid_phoneNumber));
                }
            } else {
                ShowAlertDialog.showAlertDialogNoInternet(RegistrationActivity.this);
            }
        }
    }

    /**
     * Holds the latest request. Each send replaces it and sets this activity as the delegate, so
     * processFinish receives the reply.
     */
    RemoteAsync remoteAsync;

    /**
     * Picks the wave drawable for AnimateNumber and then increments it. Case 5 resets to 0 before
     * the increment, giving the order 1, 2, 3, 4, 5, 1, and any other value falls back to wave 1.
     * Its single call from initViews shows wave 1.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat vectorDrawableCompat;
        switch (AnimateNumber) {
            case 1:
                vectorDrawableCompat = AnimatedVectorDrawableCompat
                        .create(RegistrationActivity.this, R.drawable.animate_wave_1);
                break;
            case 2:
                vectorDrawableCompat = AnimatedVectorDrawableCompat
                        .create(RegistrationActivity.this, R.drawable.animate_wave_2);
                break;
            case 3:
                vectorDrawableCompat = AnimatedVectorDrawableCompat
                        .create(RegistrationActivity.this, R.drawable.animate_wave_3);
                break;
            case 4:
                vectorDrawableCompat = AnimatedVectorDrawableCompat
                        .create(RegistrationActivity.this, R.drawable.animate_wave_4);
                break;
            case 5:
                vectorDrawableCompat = AnimatedVectorDrawableCompat
                        .create(RegistrationActivity.this, R.drawable.animate_wave_5);
                AnimateNumber = 0;
                break;
            default:
                vectorDrawableCompat = AnimatedVectorDrawableCompat
                        .create(RegistrationActivity.this, R.drawable.animate_wave_1);
                break;
        }
        AnimateNumber++;
        WaveContainer.setBackground(vectorDrawableCompat);
        vectorDrawableCompat.start();
    }

    /**
     * Posts MobileNo and the stored UserId as OwnerID, URL-encoded as UTF-8, to GenerateOTP. The
     * reply goes to the "GenerateOTP" branch of processFinish.
     */
    private void sendOtp(String mobile) {
        start_progress_dialog();
        String postData = "";
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GenerateOTP");
        remoteAsync.type = "GenerateOTP";
        remoteAsync.delegate = RegistrationActivity.this;
        try {
            postData = "MobileNo=" + URLEncoder.encode(mobile, "UTF-8") + "&OwnerID=" + URLEncoder.encode(SharedStorage.getValue(getApplicationContext(), "UserId"), "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(postData);
        Log.e("params>>", postData);
    }

    /**
     * Posts PhoneNumber and the model's base64hash as HashKey, form-encoded, to SetOTP, and shows
     * the progress dialog until processFinish dismisses it. If encoding throws, postData stays
     * empty and is still sent.
     */
    private void mobileAccess(String mobile) {
        start_progress_dialog();
        String postData = "";
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetOTP");
        remoteAsync.type = "SetOTP";
        remoteAsync.delegate = RegistrationActivity.this;
        try {
            postData = "PhoneNumber=" + URLEncoder.encode(mobile, "UTF-8") + "&HashKey=" + URLEncoder.encode(dataModel.base64hash, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(postData);
        Log.e("params>>", postData);
    }

    /**
     * Forces the keyboard open only when the view actually gains focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Counts the raw, untrimmed text, so only exactly 10 characters pass. On failure it sets the
     * error and focuses the field; on success it disables the error display.
     */
    private boolean validatePhone() {
        String phone = et_phone.getText().toString().trim();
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
     * Shows a failure dialog built from the terms and condition strings when acceptance is
     * missing.
     */
    private boolean validateCheck() {
        if (check.equals("")) {
            ShowAlertDialog.showAlertDialogFailure(RegistrationActivity.this
                    , getResources().getString(R.string.terms) + " " + "&" + " " + getResources().getString(R.string.condition));
            return false;
        }
        return true;
    }

    /**
     * Checks without setting any error, and is used for the FAB tint. It returns true when the
     * trimmed phone text is non-empty and the terms are accepted.
     */
    private boolean validate() {
        if (et_phone.getText().toString().trim().equals("")) {
            return false;
        } else if (check.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Attached only to et_phone in initViews. The view-id switch in afterTextChanged picks which
     * validator runs.
     */
    public class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Because && short-circuits, validatePhone runs here only when validate() passes.
            // afterTextChanged then validates again in every case, so the field error follows each
            // edit. The FAB turns dark only with 10 characters and accepted terms.
            if (validate() && validatePhone()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_phone:
                    validatePhone();
                    break;
            }
        }
    }

    /**
     * Accepts an optional "+91", "91", "091" or "0091" prefix with an optional dash, or a single
     * leading 0, followed by a digit from 6 to 9 and nine more digits. submitForm first requires
     * exactly 10 characters, so only the bare form such as "9876543210" can pass there.
     */
    private boolean isValidMobile(String phone) {
        boolean check=false;
        Pattern mPattern = Pattern.compile("^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$");
        Matcher mMatcher = mPattern.matcher(phone);
        if(mMatcher.matches()){
            check=true;
        }
        return check;
    }

    /**
     * RemoteAsync calls this with the type set before execute. Both request types dismiss the
     * dialog first. On status "1" they open OTPActivity with the typed number and finish this
     * activity. Any other status shows the server's message, and a parse error or a missing key
     * shows technical_error.
     */
    @Override
    public void processFinish(String type, String response){
        if(type.equals("SetOTP")) {
            stop_progress_dialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.e("Response-->", jsonObject.toString());
                if (jsonObject.getString("status").equals("1")) {
                    Intent intent = new Intent(RegistrationActivity.this, OTPActivity.class);
                    // Passes the untrimmed field text, which submitForm already required to be 10
                    // characters matching the pattern.
                    intent.putExtra("MobileNumber", et_phone.getText().toString());
                    Log.e("mobile nu", et_phone.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();
                } else {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("2")) {
                        ShowAlertDialog.showAlertDialogFailure(RegistrationActivity.this, json.getString("message"));
                    } else {
                        ShowAlertDialog.showAlertDialogFailure(RegistrationActivity.this, json.getString("message"));
                    }
                }
            } catch (Exception e) {
                ShowAlertDialog.showAlertDialogFailure(RegistrationActivity.this, getResources().getString(R.string.technical_error));
                e.printStackTrace();
            }
        }else if(type.equals("GenerateOTP")){
            stop_progress_dialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                Log.e("Response-->", jsonObject.toString());
                if (jsonObject.getString("status").equals("1")) {
                    Intent intent = new Intent(RegistrationActivity.this, OTPActivity.class);
                    intent.putExtra("MobileNumber", et_phone.getText().toString());
                    Log.e("mobile nu", et_phone.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();
                } else {
                    JSONObject jsonObject1 = new JSONObject(response);
                    ShowAlertDialog.showAlertDialogFailure(RegistrationActivity.this, jsonObject1.getString("message"));
                }
            } catch (Exception e) {
                ShowAlertDialog.showAlertDialogFailure(RegistrationActivity.this, getResources().getString(R.string.technical_error));
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the default back handling and never calls super. A logged-in user is sent to the
     * dashboard without finishing this activity. Otherwise AccountActivity opens and this activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (session.isLoggedIn()) {
            Intent intent = new Intent(RegistrationActivity.this, DashBoardActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        } else {
            Intent intent = new Intent(RegistrationActivity.this, AccountActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further banner ticks, which would otherwise keep posting page changes to this
        // activity's pager after it is destroyed.
        swipeTimer.cancel();
        super.onDestroy();
    }
}
