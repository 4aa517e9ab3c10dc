/*
 * Verifies the 4-character one-time code sent to the mobile number passed in the launching intent,
 * then either signs the user in or adds the number to an existing account. An empty stored
 * login_type selects sign-in (GetMobileAuthentication, also sending the device id and a stored
 * token); any other value selects AddContactNumber for the stored UserId. The code is typed into a
 * pin view or filled in by the SMS Retriever broadcast receiver, which calls onOtpReceived and
 * submits at once. Each request tags a RemoteAsync with a type string, and processFinish uses that
 * tag to route the reply, store profile values and move to the next screen. An auto-swiping image
 * slider and a wave animation run alongside.
 */
package com.calrolin.innovus.sParking;

import adapters.CustomPagerAdapter;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import data_object.SParkingModel;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.others.ConnectionStatus;
import utilities.smssautoread.interfaces.OtpReceivedInterface;
import utilities.smssautoread.receiver.SmsBroadcastReceiver;

import view_components.PinViewNew;
import view_components.com.viewpagerindicator.CirclePageIndicator;

/**
 * Receives server replies through processFinish, SMS codes through onOtpReceived, and Google API
 * connection callbacks, which it leaves empty.
 */
public class OTPActivity extends AppCompatActivity implements AsyncResponse, GoogleApiClient.ConnectionCallbacks, OtpReceivedInterface, GoogleApiClient.OnConnectionFailedListener {


    private TextInputLayout input_layout_otp;
    private EditText et_otp;
    private PinViewNew et_otp_pinview;
    private TextView tv_resendotp, tv_otpnumber, tv_edit_number;
    private FloatingActionButton fab;
    private String m_strMobileNumber;
    private SessionManager session;
    private SpotsDialog progressDialog;
    /**
     * Replaced on every request; its type field must match one of the strings checked in
     * processFinish, or the reply is dropped.
     */
    RemoteAsync remoteAsync;
    /**
     * Starts at 0 and is never reset, so showTimer carries on counting from wherever it stopped.
     */
    public int counter;
    /**
     * Filled from ANDROID_ID just before a sign-in request; stays empty if reading it throws.
     */
    String device_id = "";
    /**
     * Assigned only when login_type is empty in onCreate, and read only on the sign-in branch,
     * which checks the same condition.
     */
    private SharedPreferences pref;
    /**
     * Shared singleton that supplies the slider images, the hash sent on resend, and the tab and
     * back flags set after a reply.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    private RelativeLayout WaveContainer;
    /**
     * Selects which wave drawable StartAnimation shows; runs 1 to 5 and then wraps back to 1.
     */
    private int AnimateNumber = 1;
    private ViewPager viewpager_content_comparecar_details;
    CustomPagerAdapter customPagerAdapter;
    private CirclePageIndicator indicator_login_slider;
    GoogleApiClient mGoogleApiClient;
    SmsBroadcastReceiver mSmsBroadcastReceiver;
    /**
     * Index of the next slider page; the timer task advances it and wraps it to 0.
     */
    private int page = 0;
    /**
     * Keeps sliding the pager until it is cancelled in onDestroy.
     */
    Timer swipeTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Toolbar toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);

        //data access
        session = new SessionManager(getApplicationContext());
        // The launching intent must carry a MobileNumber extra; if the intent has no extras at
        // all, getExtras() returns null and this line throws.
        m_strMobileNumber = getIntent().getExtras().getString("MobileNumber");

        // An empty login_type means the user is not signed in yet, so the push token preferences
        // are loaded here for mobileAccess.
        if (SharedStorage.getValue(getApplicationContext(), "login_type").equals("")) {
            pref = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
            Log.e("mono_share_home", "????" + pref.getString("tokenid", ""));
        }
        // Must run after m_strMobileNumber is set, because initViews shows the number and the
        // resend handler sends it.
        initViews();

        //otp mobile setting..
        mSmsBroadcastReceiver = new SmsBroadcastReceiver();
        // enableAutoManage ties the client's connection to this activity's lifecycle; its
        // connection callbacks do nothing here.
        mGoogleApiClient = new GoogleApiClient.Builder(OTPActivity.this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();

        // The listener is set before registration, so any SMS_RETRIEVED broadcast already reaches
        // onOtpReceived.
        mSmsBroadcastReceiver.setOnOtpListeners(this);

        // register the SMS retriever receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Registered on the application context; onDestroy must unregister it on that same
        // context, or the receiver outlives the activity.
        getApplicationContext().registerReceiver(mSmsBroadcastReceiver, intentFilter);


    }


    /**
     * Asks the SMS Retriever to start watching for the code message; a match arrives as an
     * SMS_RETRIEVED broadcast to the receiver registered in onCreate. It is called at startup and
     * again after each resend, so the new message can also be caught.
     */
    public void startSMSListener() {
        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        SmsRetrieverClient client = SmsRetriever.getClient(OTPActivity.this /* context */);
        // Starts SmsRetriever; the matching SMS message will be sent via a Broadcast Intent with
        // action SmsRetriever#SMS_RETRIEVED_ACTION.
        Task<Void> task = client.startSmsRetriever();


        // Listen for success/failure of the start Task.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        // Both outcomes of the start task are ignored; if it fails, typing into the pin view is
        // the only way to enter the code.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }


    public void initViews() {

        // The button starts with the light tint and turns dark only once the pin view holds
        // exactly 4 characters.
        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_forward));
        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tint is only a hint: the button stays clickable, and submitForm runs the
                // length check again before sending anything.
                submitForm();
            }
        });


        // The typed text watched on et_otp is never sent; every request reads the code from
        // et_otp_pinview.
        et_otp = findViewById(R.id.et_otp);
        et_otp_pinview = findViewById(R.id.et_otp_pinview);
        tv_resendotp = findViewById(R.id.tv_resendotp);
        tv_otpnumber = findViewById(R.id.tv_otpnumber);
        tv_edit_number = findViewById(R.id.tv_edit_number);
        input_layout_otp = findViewById(R.id.input_layout_otp);

        viewpager_content_comparecar_details = findViewById(R.id.viewpager_content_comparecar_details);
        indicator_login_slider = findViewById(R.id.indicator_login_slider);
        // The slider shows dataModel.loginSliderImagesBeanArrayList, which must already be filled
        // before this screen opens.
        customPagerAdapter = new CustomPagerAdapter(OTPActivity.this, dataModel.loginSliderImagesBeanArrayList);
        viewpager_content_comparecar_details.setAdapter(customPagerAdapter);
        indicator_login_slider.setViewPager(viewpager_content_comparecar_details);
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps at the end: with 3 pages, page takes 0, 1, 2, and at 3 it is reset to 0
                // before the next move.
                if (customPagerAdapter.getCount() == page) {
                    page = 0;
                }
                // Post-increment shows the current page, then moves page to the next one.
                viewpager_content_comparecar_details.setCurrentItem(page++, true);
            }
        };
        swipeTimer = new Timer();
        // The Timer runs on a background thread, so it only posts Update to a Handler created on
        // the main thread, which moves the ViewPager. The first move is after 500 ms, then one
        // every 3000 ms.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 3000);

        et_otp.addTextChangedListener(new MyTextWatcher(et_otp));

        // Shows the target number after the otp_msg text, separated by a space.
        tv_otpnumber.setText(getResources().getString(R.string.otp_msg) + " " + m_strMobileNumber);

        // Listening starts before the user can act, so a code sent before this screen opened can
        // still be caught.
        startSMSListener();

        //Animation Set
        WaveContainer = findViewById(R.id.WaveContainer);
        // Below Lollipop the first wave is set as the background here; StartAnimation below
        // replaces it on every version anyway.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(OTPActivity.this, R.drawable.animate_wave_1));
        }

        tv_resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A resend needs a connection; it requests a new code and restarts the SMS
                // listener so the new message is also caught.
                if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                    resendOtp(m_strMobileNumber);
                    startSMSListener();

                } else {
                    ShowAlertDialog.showAlertDialogNoInternet(OTPActivity.this);
                }
            }
        });

        tv_edit_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to registration to enter a different number and finishes this screen,
                // so it is not left on the back stack.
                Intent i = new Intent(OTPActivity.this, RegistrationActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            }
        });


        // Applies the same tint rule as MyTextWatcher, but for changes made in the pin view
        // itself.
        et_otp_pinview.setPinViewEventListener(new PinViewNew.PinViewEventListener() {
            @Override
            public void onDataEntered(PinViewNew pinview, boolean fromUser) {

                if (validate()) {
                    fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
                } else {
                    fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
                }


            }
        });

        // Runs only once here, so only the first wave drawable plays unless StartAnimation is
        // called again.
        StartAnimation();


    }


    /**
     * Ticks once a second for 20 seconds; each tick shows counter and then increments it, so the
     * label counts upward (0, 1, 2 on a first run). On finish the label goes back to the hint_otp
     * text.
     */
    private void showTimer() {
        new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_resendotp.setText(getResources().getString(R.string.timeremaining) + String.valueOf(counter));
                counter++;
            }

            @Override
            public void onFinish() {
                tv_resendotp.setText(getResources().getString(R.string.hint_otp));
            }
        }.start();
    }

    /**
     * Picks one of five wave drawables by AnimateNumber and starts it as the container background.
     * Case 5 sets AnimateNumber to 0, so the increment below brings it back to 1; for example 4
     * gives wave 4 and then 5, and 5 gives wave 5 and then 1.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat avd = null;
        switch (AnimateNumber) {
            case 1:
                avd = AnimatedVectorDrawableCompat.create(OTPActivity.this, R.drawable.animate_wave_1);
                break;

            case 2:
                avd = AnimatedVectorDrawableCompat.create(OTPActivity.this, R.drawable.animate_wave_2);

                break;

            case 3:
                avd = AnimatedVectorDrawableCompat.create(OTPActivity.this, R.drawable.animate_wave_3);

                break;
            case 4:
                avd = AnimatedVectorDrawableCompat.create(OTPActivity.this, R.drawable.animate_wave_4);

                break;
            case 5:
                avd = AnimatedVectorDrawableCompat.create(OTPActivity.this, R.drawable.animate_wave_5);
                AnimateNumber = 0;

                break;
            // Any value outside 1 to 5 falls back to the first wave, and the increment still runs
            // afterwards.
            default:
                avd = AnimatedVectorDrawableCompat.create(OTPActivity.this, R.drawable.animate_wave_1);

                break;

        }
        AnimateNumber = AnimateNumber + 1;
        WaveContainer.setBackground(avd);
        avd.start();


    }


    /**
     * Checks the code length, then sends it either for sign-in or for linking the number, chosen
     * by whether login_type is empty. The same branching is repeated in onOtpReceived.
     */
    private void submitForm() {
        // validate otp

        if (!validateOtp()) {
            return;
        }
        if (SharedStorage.getValue(getApplicationContext(), "login_type").equals("")) {
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                //check otp code
                try {
                    // If ANDROID_ID comes back null, a fixed value is sent instead; if reading it
                    // throws, device_id keeps its earlier value.
                    device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.e("deviceId==>>", "" + device_id);
                    if (device_id == null) {
                        device_id = "1111111";
                    } else {
                        Log.e("deviceId==>>", device_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // pref is non-null here only because onCreate loaded it under the same empty
                // login_type check.
                mobileAccess(et_otp_pinview.getValue().trim(), device_id, pref.getString("tokenid", ""));

            } else {
                ShowAlertDialog.showAlertDialogNoInternet(OTPActivity.this);
            }


        } else {


            //verify otp
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {

                // The signed-in path links this number to the stored UserId; no device id or token
                // is sent.
                VerifyOTP(et_otp_pinview.getValue().trim());

            } else {
                ShowAlertDialog.showAlertDialogNoInternet(OTPActivity.this);
            }


        }

    }

    /**
     * Makes a new non-cancelable dialog on every call, so only the stop call in processFinish
     * closes it.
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
     * Clears the reference after dismissing, so a second call does nothing.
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
     * Builds a form-encoded body of PhoneNumber, OTP, DeviceID and PushID, each URL-encoded as
     * UTF-8; for example a number "+91 98" is sent as "%2B91+98". The reply comes back to
     * processFinish tagged GetMobileAuthentication.
     */
    private void mobileAccess(String otp, String device_id, String push_id) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetMobileAuthentication");
        remoteAsync.type = "GetMobileAuthentication";
        remoteAsync.delegate = this;
        StringBuilder stringBuilder;
        String str_params = "";

        try {
            stringBuilder = new StringBuilder();
            stringBuilder.append("PhoneNumber=");
            stringBuilder.append(URLEncoder.encode(m_strMobileNumber, "UTF-8"));
            stringBuilder.append("&OTP=");
            stringBuilder.append(URLEncoder.encode(otp, "UTF-8"));
            stringBuilder.append("&DeviceID=");
            stringBuilder.append(URLEncoder.encode(device_id, "UTF-8"));
            stringBuilder.append("&PushID=");
            stringBuilder.append(URLEncoder.encode(push_id, "UTF-8"));

            str_params = stringBuilder.toString();


        } catch (Exception e) {

        }
        // Runs even when building the body threw above; in that case the body is the empty string.
        remoteAsync.execute(str_params);
    }


    /**
     * Sends ContactNumber, OTP and the stored UserId, encoded the same way; the reply is tagged
     * AddContactNumber.
     */
    private void VerifyOTP(String otp) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/AddContactNumber");
        remoteAsync.type = "AddContactNumber";
        remoteAsync.delegate = this;
        StringBuilder stringBuilder;
        String str_params = "";

        try {
            stringBuilder = new StringBuilder();
            stringBuilder.append("ContactNumber=");
            stringBuilder.append(URLEncoder.encode(m_strMobileNumber, "UTF-8"));
            stringBuilder.append("&OTP=");
            stringBuilder.append(URLEncoder.encode(otp, "UTF-8"));
            stringBuilder.append("&UserID=");
            stringBuilder.append(URLEncoder.encode(SharedStorage.getValue(this, "UserId"), "UTF-8"));

            str_params = stringBuilder.toString();


        } catch (Exception e) {

        }
        remoteAsync.execute(str_params);

    }


    /**
     * Passes only when the untrimmed pin view value is exactly 4 characters long. Otherwise it
     * shows an error on the input layout, focuses the pin view and forces the keyboard open.
     */
    private boolean validateOtp() {

        String otp = et_otp.getText().toString().trim();

        if (et_otp_pinview.getValue().length() != 4) {
            input_layout_otp.setError(getResources().getString(R.string.btn_verify_otp));
            requestFocus(et_otp_pinview);
            return false;
        } else {
            input_layout_otp.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Changes the soft input mode only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Attached to et_otp; on every edit it recolours the button by the pin view's value, and after
     * the edit it runs validateOtp to show or clear the error.
     */
    public class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (validate()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }

        public void afterTextChanged(Editable editable) {
            // Checking the id keeps validateOtp tied to the code field, even if this watcher is
            // attached to other views.
            if (view.getId() == R.id.et_otp) {
                validateOtp();
            }
        }
    }

    /**
     * True only when the trimmed value is non-empty and the untrimmed value has length 4; for
     * example "123" gives false and "1234" gives true.
     */
    private boolean validate() {
        String strOtp = et_otp_pinview.getValue().trim();

        if (strOtp.equals("")) {
            return false;
        }

        if (et_otp_pinview.getValue().length() == 4) {
            return true;

        } else {
            return false;
        }


    }

    /**
     * Asks for a new code for the given number, sending dataModel.base64hash as HashKey; the reply
     * is tagged SetOTP.
     */
    private void resendOtp(String mobilenumber) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetOTP");
        remoteAsync.type = "SetOTP";
        remoteAsync.delegate = this;
        StringBuilder stringBuilder;
        String str_params = "";

        try {
            stringBuilder = new StringBuilder();
            stringBuilder.append("PhoneNumber=");
            stringBuilder.append(URLEncoder.encode(mobilenumber, "UTF-8"));
            stringBuilder.append("&HashKey=");
            stringBuilder.append(URLEncoder.encode(dataModel.base64hash, "UTF-8"));


            str_params = stringBuilder.toString();


        } catch (Exception e) {

        }
        remoteAsync.execute(str_params);
        Log.e("params>>", str_params);
    }


    /**
     * Routes each reply by the type tag set on the request, and dismisses the progress dialog
     * first in every known branch. A parse error or missing key is caught and only printed, so the
     * dialog closes but nothing is shown to the user.
     */
    @Override
    public void processFinish(String type, String response) {


        // Status 1 stores the profile and opens the dashboard, status 3 opens email verification,
        // and any other status shows the server's message.
        if (type.equals("GetMobileAuthentication")) {
            stop_progress_dialog();
            try {

                JSONObject jSONObject = new JSONObject(response);
                Log.e("Response-->", jSONObject.toString());
                if (jSONObject.getString("status").equals("1")) {
                    // Each getString throws if its key is missing, which skips the rest of this
                    // block: values already stored stay, but the login flag is not set and the
                    // screen does not change.
                    SharedStorage.setValue(getApplicationContext(), "UserId", jSONObject.getString("u_id"));
                    SharedStorage.setValue(getApplicationContext(), "owner_id", jSONObject.getString("owner_id"));
                    SharedStorage.setValue(getApplicationContext(), "MobileNumber", jSONObject.getString("mobile_number"));
                    SharedStorage.setValue(getApplicationContext(), "emailid", jSONObject.getString("email_id"));
                    SharedStorage.setValue(getApplicationContext(), "location", jSONObject.getString("address"));
                    SharedStorage.setValue(getApplicationContext(), "image_path", jSONObject.getString("profile_pic"));

                    SharedStorage.setValue(getApplicationContext(), "Wallet_Amount", jSONObject.getString("wallet_amount"));
                    SharedStorage.setValue(getApplicationContext(), "referal_bonus", jSONObject.getString("referal_bonus"));
                    SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id", jSONObject.getString("default_payment_mode_id"));
                    SharedStorage.setValue(getApplicationContext(), "Userame", jSONObject.getString("full_name"));
                    SharedStorage.setValue(getApplicationContext(), "VehicleNumber", jSONObject.getString("password"));

                    SharedStorage.setValue(getApplicationContext(), "user_referral_code", jSONObject.getString("user_referral_code"));
                    SharedStorage.setValue(getApplicationContext(), "referral_status", jSONObject.getString("referral_status"));
                    SharedStorage.setValue(getApplicationContext(), "promo_balance", jSONObject.getString("promo_balance"));
                    // Storing a non-empty login_type means the next time this screen opens it
                    // takes the VerifyOTP path.
                    SharedStorage.setValue(getApplicationContext(), "UserType", "2");
                    SharedStorage.setValue(getApplicationContext(), "login_type", "NORMAL");
                    session.setLogin(true);
                    // Sets the tab to 1 only when it is still 0; any other selected tab is kept.
                    if (dataModel.tabselected == 0) {
                        dataModel.tabselected = 1;
                    }
                    Intent i = new Intent(OTPActivity.this, DashBoardActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();


                } else if (jSONObject.getString("status").equals("3")) {
                    // Hands the number on under the key myMobileNumber and finishes this screen,
                    // so back does not return here.
                    Intent i = new Intent(OTPActivity.this, EmailVerificationActivity.class);
                    dataModel.isBack = false;
                    i.putExtra("myMobileNumber", m_strMobileNumber);
                    startActivity(i);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();
                } else if (jSONObject.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(this, jSONObject.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, jSONObject.getString("message"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("SetOTP")) {
            stop_progress_dialog();
            try {

                JSONObject jSONObject = new JSONObject(response);
                Log.e("Response-->", jSONObject.toString());
                // Only shows a message on success; the resend countdown is not started.
                if (jSONObject.getString("status").equals("1")) {
                    ShowAlertDialog.showAlertDialog(this, "OTP successfully send");


                } else if (jSONObject.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(this, jSONObject.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, jSONObject.getString("message"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("AddContactNumber")) {
            stop_progress_dialog();
            try {

                JSONObject jSONObject = new JSONObject(response);

                if (jSONObject.getString("status").equals("1")) {

                    // The number is stored locally only after the server accepts it.
                    SharedStorage.setValue(getApplicationContext(), "MobileNumber", m_strMobileNumber);

                    Intent i = new Intent(OTPActivity.this, DashBoardActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();

                } else if (jSONObject.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(this, jSONObject.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(this, jSONObject.getString("message"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The connection callbacks below, including onConnectionFailed, do nothing; the client is
     * built only for the credentials API.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Puts the received string into the pin view and submits it straight away. Unlike submitForm
     * it does not run the 4-character check, so the received value is sent exactly as the receiver
     * passed it.
     */
    @Override
    public void onOtpReceived(String message) {
        Log.d("otp_mssg", "OTP received");
        et_otp_pinview.setValue(message);

        if (SharedStorage.getValue(getApplicationContext(), "login_type").equals("")) {
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
                //check otp code
                try {
                    device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.e("deviceId==>>", "" + device_id);
                    if (device_id == null) {
                        device_id = "1111111";
                    } else {
                        Log.e("deviceId==>>", device_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Relies on pref having been loaded in onCreate under the same empty login_type
                // condition.
                mobileAccess(et_otp_pinview.getValue().trim(), device_id, pref.getString("tokenid", ""));

            } else {
                ShowAlertDialog.showAlertDialogNoInternet(OTPActivity.this);
            }


        } else {


            //verify otp
            if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {

                VerifyOTP(et_otp_pinview.getValue().trim());

            } else {
                ShowAlertDialog.showAlertDialogNoInternet(OTPActivity.this);
            }


        }
    }

    /**
     * A timeout is ignored; the user can still type the code or tap resend.
     */
    @Override
    public void onOtpTimeout() {

    }

    /**
     * Overrides the default back action: a logged-in user goes to the dashboard and this screen
     * stays open, otherwise the account screen opens and this one finishes.
     */
    @Override
    public void onBackPressed() {

        if (session.isLoggedIn()) {
            Intent i = new Intent(OTPActivity.this, DashBoardActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);


        } else {
            Intent i = new Intent(OTPActivity.this, AccountActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finish();
        }

    }

    /**
     * Cancelling the timer stops further posts to the pager, and the receiver is unregistered on
     * the same application context it was registered on in onCreate.
     */
    @Override
    protected void onDestroy() {
        swipeTimer.cancel();
        getApplicationContext().unregisterReceiver(mSmsBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


}
