/*
 * Runs the account entry screen: from here the user either moves to the email login or
 * registration screens or signs in with Google (through Firebase) or Facebook, and the chosen
 * identity is then posted to the backend's login service. The Google path goes signIn, then
 * onActivityResult, then firebaseAuthWithGoogle, then handleSignInResult; the Facebook path goes
 * through the SDK callback to RequestData; both meet in getLoginAccess, whose reply arrives in
 * processFinish. Profile values are held in static fields shared by these steps, and login_type
 * records which provider started the request so the reply can be stored or the provider signed
 * out. On first show it also fetches the vehicle type list into the shared SParkingModel when that
 * list is empty.
 */
package com.calrolin.innovus.sParking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import data_object.SParkingModel;
import data_object.bean.VehicleTypeListBean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ImageFile.MarshMallowPermission;
import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.gps.GPSTracker;
import utilities.others.ConnectionStatus;

/**
 * Handles its own Google icon clicks, Google API connection failures and RemoteAsync replies;
 * processFinish tells the two remote calls apart by the type string set on each RemoteAsync.
 */
public class AccountActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, AsyncResponse {

    /**
     * Only one dialog reference is held; stop_progress_dialog dismisses whichever was created
     * last.
     */
    private SpotsDialog progressDialog;
    /**
     * Static, so the value outlives this activity instance for the life of the process;
     * processFinish resets only email after a successful login.
     */
    private static String email = "";
    private static String fullname = "";
    private ScrollView accountactivity_lay;
    private SignInButton btn_google_login;

    //google Parameters
    private static final int RC_SIGN_IN = 7;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = AccountActivity.class.getSimpleName();
    // firebase the Authentication
    private FirebaseAuth mAuth;
    private TextView terms_condition_txt;
    /**
     * Must be fed every activity result so the Facebook SDK can deliver login results to the
     * callback registered in initView.
     */
    CallbackManager callbackManager;
    private LoginButton loginButton;
    private Button bt_login;
    private Button bt_sign_up;
    /**
     * Set once a Facebook Graph reply has been parsed and checked before that reply leads to a
     * backend login; cleared again after a successful login.
     */
    private boolean emailval = false;
    /**
     * Each click handler sets this to true and then tests it in the same handler, so it does not
     * block a handler from running.
     */
    private boolean isClicked = true;
    private RelativeLayout WaveContainer;
    /**
     * Selects the next wave drawable in StartAnimation; it moves through 1 to 5 and wraps back to
     * 1.
     */
    private int AnimateNumber = 1;


    // Data model, Session management
    SParkingModel dataModel = SParkingModel.getInstance();
    /**
     * Holds the logged-in flag that processFinish sets and onBackPressed reads.
     */
    private SessionManager session;

    //variable
    private ImageView iv_facebook, iv_google;
    /**
     * Cleared when a login request starts and set back to true only in the success branch of
     * processFinish; RequestData sends a Facebook login only while it is true.
     */
    private boolean servicehit = true;
    /**
     * Controls whether onResume runs the runtime permission checks again.
     */
    boolean checkperm = true;
    /**
     * True for two seconds after the first back press on the home tab; a second press in that time
     * leaves the app.
     */
    boolean presstwice = false;


    //Local Data Variables
    String stringLongitude, stringLatitude, device_id, login_type = "";
    /**
     * Static like email; filled from the Facebook profile, the Graph reply or the Firebase user,
     * and sent as ProfilePic.
     */
    private static String profile_image = "";
    private static String f_name = "";
    private static String l_name = "";
    private static String socialid = "";
    /**
     * Opened in onCreate; its "tokenid" entry is sent to the backend as PushID.
     */
    private SharedPreferences pref;
    /**
     * Replaced with a new instance for each remote call, since an AsyncTask can run only once.
     */
    RemoteAsync remoteAsync;


    /**
     * mAuth and callbackManager are created before initView, because initView registers the
     * Facebook callback and onStart, which runs after onCreate, reads mAuth.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        mAuth = FirebaseAuth.getInstance();
        //facebook Integration
        callbackManager = CallbackManager.Factory.create();
        //Session Management
        session = new SessionManager(getApplicationContext());
        //initialization of SharePreference
        pref = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        Log.e("mono_share_home", "????" + pref.getString("tokenid", ""));
        initView();

    }

    /**
     * Binds the views, sets up the clickable legal text and the background animation, starts the
     * vehicle type fetch when needed, and wires the Google, Facebook, login and sign-up controls.
     * A Facebook token that is still present makes it request the Graph profile right away.
     */
    private void initView() {

        //Object Declaration
        bt_login = findViewById(R.id.bt_login);
        bt_sign_up = findViewById(R.id.bt_sign_up);
        accountactivity_lay = findViewById(R.id.accountactivity_lay);
        btn_google_login = findViewById(R.id.btn_google_login);
        loginButton = findViewById(R.id.login_button);
        WaveContainer = findViewById(R.id.WaveContainer);

        //object declaration
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_google = findViewById(R.id.iv_google);
        loginButton.setReadPermissions(Arrays.asList("email"));
        terms_condition_txt = findViewById(R.id.terms_condition_txt);
        //Style the URL link in resource file
        SpannableString ss = new SpannableString(getResources().getString(R.string.terms_condition_txt));
        // Opens the terms page in WebViewAboutUsActivity, passing the page address and heading as
        // extras, then finishes this screen.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                dataModel.about_web_view = 0;
                String headingtxt = getResources().getString(R.string.TermsandConditions);
                Intent intent = new Intent(AccountActivity.this, WebViewAboutUsActivity.class);
                intent.putExtra("web_view_string", "http://www.webhost.example/termscondition.html");
                intent.putExtra("heading_webview", headingtxt);
                startActivity(intent);
                finish();

            }

            // Draws the linked text blue and underlined instead of in the default link style.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_text));
                ds.setUnderlineText(true);
            }
        };

        // Same flow as the terms link, but for the privacy page.
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                dataModel.about_web_view = 0;
                String headingtxt = getResources().getString(R.string.privacy);
                Intent intent = new Intent(AccountActivity.this, WebViewAboutUsActivity.class);
                intent.putExtra("web_view_string", "http://www.webhost.example/privacypolicy.html");
                intent.putExtra("heading_webview", headingtxt);
                startActivity(intent);
                finish();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_text));
                ds.setUnderlineText(true);
            }
        };
        // The offsets are character positions in the terms_condition_txt string with an exclusive
        // end: 39 to 57 covers 18 characters and 62 to 76 covers 14. They must be updated whenever
        // that string or any of its translations changes.
        ss.setSpan(clickableSpan, 39, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpanPrivacy, 62, 76, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms_condition_txt.setText(ss);
        // Without LinkMovementMethod the TextView does not send touches to the ClickableSpans, so
        // the links would not respond.
        terms_condition_txt.setMovementMethod(LinkMovementMethod.getInstance());

        // StartAnimation, called next, sets WaveContainer's background again on every API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1));
        }

        StartAnimation();
        //Call for Vehicle Type List only if the list is empty
        if (dataModel.vehicleTypeListBeansArrayList.size() <= 0) {
            // A list that was already loaded by an earlier visit is reused, so the request is sent
            // only once per process unless the list is empty.
            getVehicletypeList();
        }

        btn_google_login.setOnClickListener(this);
        iv_google.setOnClickListener(this);
        iv_facebook.setOnClickListener(this);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn_FB = accessToken != null && !accessToken.isExpired();

        // An existing Facebook token means an earlier Facebook login, so the Graph profile is
        // requested at once and RequestData can log the user in without a tap.
        if (AccessToken.getCurrentAccessToken() != null) {
            RequestData();
        }

        // Writes this package's signing key hashes to the log.
        getKeyHash();
        //Google Integration
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // failures to onConnectionFailed; any exception during building is only logged.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            try {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this, this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This client supplies the sign-in intent that signIn launches; the requested ID token is
        // what firebaseAuthWithGoogle exchanges for a Firebase credential.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        btn_google_login.setSize(SignInButton.SIZE_STANDARD);
        btn_google_login.setScopes(gso.getScopeArray());


        //set click listener of login button
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All entry controls are disabled before this screen is left, so another tap
                // cannot start a second flow before finish takes effect.
                isClicked = true;
                bt_sign_up.setEnabled(false);
                bt_login.setEnabled(false);
                loginButton.setEnabled(false);
                iv_google.setEnabled(false);
                iv_facebook.setEnabled(false);
                btn_google_login.setEnabled(false);

                if (isClicked) {
                    isClicked = false;

                    startActivity(new Intent(AccountActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();
                }
            }
        });

        //set click listener of sign_up button
        bt_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isClicked = true;
                bt_sign_up.setEnabled(false);
                bt_login.setEnabled(false);
                loginButton.setEnabled(false);
                iv_google.setEnabled(false);
                iv_facebook.setEnabled(false);
                btn_google_login.setEnabled(false);
                if (isClicked) {
                    isClicked = false;
                    // login_type is cleared so the registration screen does not see the provider
                    // of an earlier social login.
                    SharedStorage.setValue(getApplicationContext(), "login_type", "");

                    startActivity(new Intent(AccountActivity.this, RegistrationActivity.class));
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();

                }
            }

        });

        // Callback registration for Facebook SDK
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    // Runs after a Facebook login, once callbackManager has received the result in
                    // onActivityResult. The controls stay disabled while the profile is fetched;
                    // RequestData's reply re-enables them only on its error paths.
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        isClicked = true;
                        bt_sign_up.setEnabled(false);
                        bt_login.setEnabled(false);
                        loginButton.setEnabled(false);
                        btn_google_login.setEnabled(false);
                        iv_google.setEnabled(false);
                        iv_facebook.setEnabled(false);
                        if (AccessToken.getCurrentAccessToken() != null) {
                            if (isClicked) {
                                isClicked = false;
                                RequestData();
                                // The cached profile, when present, fills the name, id and picture
                                // fields at once; RequestData runs asynchronously, so its reply
                                // overwrites email, fullname, socialid and profile_image
                                // afterwards. The picture URI is asked for at 400 by 400.
                                Profile profile = Profile.getCurrentProfile();
                                if (profile != null) {
                                    socialid = profile.getId();
                                    Log.e("facebook_id", socialid);
                                    f_name = profile.getFirstName();
                                    Log.e("f_name", f_name);
                                    l_name = profile.getLastName();
                                    Log.e("l_name", l_name);
                                    fullname = profile.getName();
                                    Log.e("full_name", fullname);
                                    profile_image = profile.getProfilePictureUri(400, 400).toString();
                                    Log.e("profile_image", profile_image);
                                }
                            }

                        } else {
                            ShowAlertDialog.showAlertDialog(AccountActivity.this, getResources().getString(R.string.technical_error));
                        }

                    }

                    // A cancelled or failed Facebook login puts every control back into a usable
                    // state.
                    @Override
                    public void onCancel() {
                        isClicked = true;
                        bt_sign_up.setEnabled(true);
                        bt_login.setEnabled(true);
                        loginButton.setEnabled(true);
                        btn_google_login.setEnabled(true);
                        iv_google.setEnabled(true);
                        iv_facebook.setEnabled(true);

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        isClicked = true;
                        bt_sign_up.setEnabled(true);
                        bt_login.setEnabled(true);
                        loginButton.setEnabled(true);
                        btn_google_login.setEnabled(true);
                        iv_google.setEnabled(true);
                        iv_facebook.setEnabled(true);
                    }
                });

    }


    /**
     * Asks the backend for vehicle types; the reply arrives in processFinish under the type
     * "VehicleTypeList", which also closes the progress dialog.
     */
    private void getVehicletypeList() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/VehicleTypeList");
        remoteAsync.type = "VehicleTypeList";
        remoteAsync.delegate = this;
        remoteAsync.execute("");
        Log.e("params>>", "");
    }


    /**
     * Shows one wave drawable and starts it. Each call uses the current AnimateNumber and then
     * advances it: with AnimateNumber at 5, the case sets it to 0 and the increment makes it 1, so
     * the next call shows wave 1 again.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat vectorDrawableCompat = null;
        switch (AnimateNumber) {
            case 1:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
                break;
            case 2:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_2);
                break;
            case 3:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_3);
                break;
            case 4:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_4);
                break;
            case 5:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_5);
                // Set to 0 rather than 1 because the increment after the switch adds one.
                AnimateNumber = 0;
                break;
            default:
                vectorDrawableCompat = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);

        }
        AnimateNumber++;

        WaveContainer.setBackground(vectorDrawableCompat);
        vectorDrawableCompat.start();

    }

    /**
     * Sends a form-encoded login request for a social account and shows a non-cancelable progress
     * dialog until processFinish gets the reply. Only full_name, email_id, device_id, socialid,
     * tokenid and profile_image are put in the request body.
     */
    private void getLoginAccess(String full_name, String email_id, String educational_level, String device_id, String stringLatitude, String stringLongitude, String socialid, String tokenid, String profile_image, String social_id_type) {

        // Cleared first so that RequestData will not start a second login while this one is
        // pending.
        servicehit = false;
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetLoginUser");
        remoteAsync.type = "GetLoginUser";
        remoteAsync.delegate = this;
        String params = "";
        String logintype = "";
        // Maps the provider recorded in login_type to the code sent as LoginTypeID; any other
        // value sends an empty code.
        if (login_type.equals("GOOGLE"))
            logintype = "2";
        else if (login_type.equals("FACEBOOK"))
            logintype = "3";
        else
            logintype = "";

        try {
            // With login_type "GOOGLE" the body begins
            // "UserTypeID=1&LoginTypeID=2&UserName=&Password=&DeviceID=" followed by the encoded
            // device id. URLEncoder.encode throws on a null argument, and the catch below then
            // leaves params empty.
            params = "UserTypeID=" + URLEncoder.encode("1", "UTF-8") +
                    "&LoginTypeID=" + URLEncoder.encode(logintype, "UTF-8") +
                    "&UserName=" + URLEncoder.encode("", "UTF-8") +
                    "&Password=" + URLEncoder.encode("", "UTF-8") +
                    "&DeviceID=" + URLEncoder.encode(device_id, "UTF-8") +
                    "&PushID=" + URLEncoder.encode(tokenid, "UTF-8") +
                    "&FullName=" + URLEncoder.encode(full_name, "UTF-8") +
                    "&EmailID=" + URLEncoder.encode(email_id, "UTF-8") +
                    "&SocialID=" + URLEncoder.encode(socialid, "UTF-8") +
                    "&ProfilePic=" + URLEncoder.encode(profile_image, "UTF-8");


        } catch (Exception e) {
            Log.e("ParamsException-->", e.getMessage());
        }
        // The request is sent even when building params failed, in which case the body is empty.
        remoteAsync.execute(new String[]{params});
        Log.e("params>>", params);
    }

    /**
     * RC_SIGN_IN, 7, marks the Google sign-in intent started by signIn; other request codes go to
     * the Facebook SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Request_code", String.valueOf(requestCode));
        // Passing every result to the Facebook SDK first is what makes its login callback in
        // initView fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // getResult throws ApiException when sign-in was cancelled or failed, which sends
                // control to the catch below instead of the Firebase exchange.
                firebaseAuthWithGoogle(account);


            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                isClicked = true;
                bt_sign_up.setEnabled(true);
                bt_login.setEnabled(true);
                loginButton.setEnabled(true);
                btn_google_login.setEnabled(true);
                iv_google.setEnabled(true);
                Log.w(TAG, "Google sign in failed", e);
                Toast.makeText(this, getResources().getString(R.string.googleauthentication_error), Toast.LENGTH_LONG).show();
            }
        } else {
            // The result was already passed to the Facebook SDK at the top of this method.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A Firebase user remaining from an earlier Google sign-in logs in to the backend each time
     * this screen starts; with no user, handleSignInResult only re-enables the controls.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        handleSignInResult(currentUser);
    }

    //***************  Progress Dialog Start Methods   ************//

    void start_progress_dialog() {
        try {
            // Not cancelable, so the user cannot dismiss it while a remote call is in flight; any
            // exception while showing it is only logged.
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
     * Required by GoogleApiClient.OnConnectionFailedListener; connection failures are not acted
     * on.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Fetches the Facebook Graph "me" object and, when it has a non-empty email and name, logs in
     * to the backend as a Facebook user. With no email, the user is logged out of Facebook and
     * shown an error.
     */
    public void RequestData() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject json, GraphResponse response) {
                // The callback's json argument is not read; the object is taken from the response,
                // and a null object ends the callback with nothing changed.
                JSONObject data = response.getJSONObject();
                System.out.println("Json data :" + data);
                if (data != null) {
                    try {
                        //FB SEtup

                        if (data.has("email")) {
                            // Email is present only when the user granted the email permission, so
                            // its absence is treated as a normal case.
                            email = data.getString("email");
                            Log.e("email", email);
                        } else {
                            email = "";
                        }

                        emailval = true;
                        if (data.has("name")) {
                            fullname = data.getString("name");
                        } else {
                            fullname = "";
                        }
                        // id and picture.data.url are read without a has check; if either is
                        // missing a JSONException goes to the outer catch, which only logs it.
                        socialid = data.getString("id");

                        JSONObject picture_obj = data.getJSONObject("picture");
                        JSONObject picture_data = picture_obj.getJSONObject("data");
                        profile_image = picture_data.getString("url");

                        try {
                            if (!email.equals("")) {
                                if (emailval == true && !fullname.equals("")) {

                                    try {
                                        //Local Data Lat Lon and Device Id
                                        GPSTracker gps = new GPSTracker(AccountActivity.this);
                                        // The location is read from the tracker fields at this
                                        // moment and is not sent in the login request body.
                                        stringLatitude = String.valueOf(gps.latitude);
                                        stringLongitude = String.valueOf(gps.longitude);

                                        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                                        Log.e("deviceId==>>", "" + device_id);
                                        // A fixed fallback id is used so that the encoded DeviceID
                                        // is never null.
                                        if (device_id == null) {
                                            device_id = "1111111";
                                        } else {
                                            Log.e("deviceId==>>", device_id);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Blocks a second login while one is pending or after a
                                    // non-success reply, because only processFinish's success
                                    // branch sets servicehit back to true.
                                    if (servicehit == true) {
                                        boolean isconnectiondetects = ConnectionStatus.checkConnectionStatus(getApplicationContext());
                                        if (isconnectiondetects) {
                                            login_type = "FACEBOOK";
                                            getLoginAccess(fullname, email, "", device_id, stringLatitude, stringLongitude, socialid, pref.getString("tokenid", ""), profile_image, "FACEBOOK");
                                        } else {
                                            isClicked = true;
                                            bt_sign_up.setEnabled(true);
                                            bt_login.setEnabled(true);
                                            loginButton.setEnabled(true);
                                            btn_google_login.setEnabled(true);
                                            iv_google.setEnabled(true);
                                            ShowAlertDialog.showAlertDialogNoInternet(AccountActivity.this);
                                        }
                                    }

                                }

                            } else {
                                // Clears the Facebook session and the stored login type so the
                                // next Facebook tap starts a fresh login that can ask for the
                                // email permission again.
                                isClicked = true;
                                bt_sign_up.setEnabled(true);
                                bt_login.setEnabled(true);
                                loginButton.setEnabled(true);
                                btn_google_login.setEnabled(true);
                                iv_google.setEnabled(true);
                                LoginManager.getInstance().logOut();
                                SharedStorage.setValue(getApplicationContext(), "login_type", "");
                                ShowAlertDialog.showAlertDialogFailure(AccountActivity.this, getResources().getString(R.string.facebook_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        // These are the fields requested from the Graph API; the callback reads only id, name,
        // email and picture.
        bundle.putString("fields", "id,name,link,email,picture");
        request.setParameters(bundle);
        request.executeAsync();
    }

    /**
     * Computes a Base64 SHA-1 digest of each signing certificate of this package and logs it, the
     * key hash form used when registering an app for Facebook login. Lookup or digest failures are
     * logged and nothing else happens.
     */
    private void getKeyHash() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.calrolin.innovus.sParking",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" names SHA-1 in the standard Java providers.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key", new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }


    /**
     * On the home tab back needs two presses within two seconds to leave the app; on any other tab
     * it returns to DashBoardActivity.
     */
    @Override
    public void onBackPressed() {

        if (dataModel.tabselected == 0) {
            // Second press inside the window: the home screen is opened, this activity finishes
            // and the process is ended by System.exit.
            if (presstwice) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
                System.exit(0);
            }
            presstwice = true;
            showMsg(getResources().getString(R.string.click_back));
            // Resets the flag after 2000 ms, so a press after that counts as a first press again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presstwice = false;
                }
            }, 2000);
        } else {
            // A logged-in user returns to the dashboard with the tab left as it is.
            if (session.isLoggedIn()) {
                Intent intent = new Intent(AccountActivity.this, DashBoardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            } else {
                // A logged-out user is sent to the dashboard with tab 1 selected.
                dataModel.tabselected = 1;
                Intent intent = new Intent(AccountActivity.this, DashBoardActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }
        }
    }

    /**
     * Shown on accountactivity_lay, which gives the Snackbar its parent view.
     */
    private void showMsg(String msg) {
        Snackbar.make(accountactivity_lay, msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Handles only the two icon views. Google sign-in starts only when a connection is detected;
     * Facebook login starts without that check, and its result comes back through onActivityResult
     * to the SDK callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_google) {
            isClicked = true;
            bt_sign_up.setEnabled(false);
            bt_login.setEnabled(false);
            loginButton.setEnabled(false);
            btn_google_login.setEnabled(false);
            if (isClicked) {
                isClicked = false;

                boolean siconnectiondetected = ConnectionStatus.checkConnectionStatus(getApplicationContext());
                if (siconnectiondetected) {
                    signIn();
                } else {
                    bt_sign_up.setEnabled(true);
                    bt_login.setEnabled(true);
                    loginButton.setEnabled(true);
                    btn_google_login.setEnabled(true);
                    ShowAlertDialog.showAlertDialogNoInternet(AccountActivity.this);
                }
            }
        }
        if (v.getId() == R.id.iv_facebook) {
            // Asks only for the email permission, which RequestData needs to proceed.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));

        }

    }


    //Google Method Start
    private void signIn() {
        // The result returns to onActivityResult with RC_SIGN_IN.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Signs out through the auto-managed GoogleApiClient; the result callback does nothing.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    /**
     * Revokes the app's Google access through the same client; the result is not examined.
     */
    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    /**
     * Exchanges the Google account's ID token for a Firebase credential and signs in with it; the
     * listener is bound to this activity, so it is not called after the activity stops.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // The ID token exists because the sign-in options request it with default_web_client_id.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            // On success the Firebase user continues into the shared handler that
                            // sends the backend login.
                            FirebaseUser user = mAuth.getCurrentUser();

                            handleSignInResult(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            isClicked = true;
                            bt_sign_up.setEnabled(true);
                            bt_login.setEnabled(true);
                            loginButton.setEnabled(true);
                            btn_google_login.setEnabled(true);
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(AccountActivity.this, getResources().getString(R.string.authentication_error), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Copies name, email, photo and uid from the Firebase user, reads location and device id, and
     * sends a Google login when a connection is detected. Called from onStart and after a Firebase
     * sign-in; a null user only re-enables the controls.
     */
    private void handleSignInResult(FirebaseUser user) {
        Log.e("result", String.valueOf(user));

        if (user != null) {
            //firebase name of  email and profile pic
            fullname = user.getDisplayName();
            email = user.getEmail();
            // A user with no photo sends an empty ProfilePic instead of the text "null".
            profile_image = user.getPhotoUrl() == null ? "" : String.valueOf(user.getPhotoUrl());
            socialid = user.getUid();

            //Log for printing  name of  email and profile pic
            Log.e("fullname", fullname);
            Log.e("email", email);
            Log.e("profile_image", profile_image);
            Log.e("socialid", socialid);
            //Local Data Lat Lon and Device Id
            try {
                // If the tracker or the settings lookup throws, the controls are re-enabled but
                // the login below still runs with whatever values are set.
                GPSTracker gps = new GPSTracker(this);
                stringLatitude = String.valueOf(gps.latitude);
                stringLongitude = String.valueOf(gps.longitude);

                device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                Log.e("deviceId==>>", "" + device_id);
                // Same fixed fallback as the Facebook path, so DeviceID is never null.
                if (device_id == null) {
                    device_id = "1111111";
                } else {
                    Log.e("deviceId==>>", device_id);
                }
            } catch (Exception e) {
                isClicked = true;
                bt_sign_up.setEnabled(true);
                bt_login.setEnabled(true);
                loginButton.setEnabled(true);
                btn_google_login.setEnabled(true);
                e.printStackTrace();
            }

            // login_type is set just before the request so processFinish can store it or sign out
            // of Google on failure.
            boolean isconnectiondetected = ConnectionStatus.checkConnectionStatus(getApplicationContext());
            if (isconnectiondetected) {
                login_type = "GOOGLE";
                getLoginAccess(fullname, email, "", device_id, stringLatitude, stringLongitude, socialid, pref.getString("tokenid", ""), profile_image, "GOOGLE");
            } else {
                isClicked = true;
                bt_sign_up.setEnabled(true);
                bt_login.setEnabled(true);
                loginButton.setEnabled(true);
                btn_google_login.setEnabled(true);
                ShowAlertDialog.showAlertDialogNoInternet(AccountActivity.this);

            }

        } else {
            // Reached on every start with no Firebase user, so the controls are always usable in
            // that case.
            isClicked = true;
            bt_sign_up.setEnabled(true);
            bt_login.setEnabled(true);
            loginButton.setEnabled(true);
            btn_google_login.setEnabled(true);
            Log.e("fail to login", "failed");
        }
    }

    //if permissions remain off will  be asked for permission
    @Override
    protected void onResume() {
        // On API 23 and above, each permission that is not granted is requested, one check after
        // another. Each branch overwrites checkperm, so its final value follows the coarse
        // location check; while that stays true, the checks run again on the next resume.
        if (checkperm == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MarshMallowPermission permission = new MarshMallowPermission(AccountActivity.this);


                if (permission.checkPermissionForCallPhone() == false) {
                    checkperm = true;
                    permission.requestPermissionForCallPhone();
                } else
                    checkperm = false;

                if (permission.checkPermissionForExternalStorage() == false) {
                    checkperm = true;
                    permission.requestPermissionForExternalStorage();
                } else
                    checkperm = false;

                if (permission.checkPermissionForAccessLocation() == false) {
                    checkperm = true;
                    permission.requestPermissionAccessLocation();
                } else
                    checkperm = false;

                if (permission.checkPermissionForCamera() == false) {
                    checkperm = true;
                    permission.requestPermissionForCamera();
                } else
                    checkperm = false;

                if (permission.checkPermissionForRecord() == false) {
                    checkperm = true;
                    permission.requestPermissionForRecord();
                } else
                    checkperm = false;

                if (permission.checkPermissionForCoarseLocation() == false) {
                    checkperm = true;
                    permission.requestPermissionCorseLocation();
                } else
                    checkperm = false;
            }

        }
        // Called after the permission requests, at the end of the method.
        super.onResume();
    }

    /**
     * Receives both remote replies and closes the progress dialog for each. A login reply with
     * status "1" stores the user's data and opens the dashboard; any other status or a parse error
     * re-enables the controls and signs out of the provider. A vehicle type reply fills the shared
     * list or shows an error or a retry dialog.
     */
    @Override
    public void processFinish(String type, String output) {

        if (type.equals("GetLoginUser")) {
            stop_progress_dialog();
            Log.e("OUTPUT-->", output.toString());
            try {
                JSONObject obj = new JSONObject(output.toString());
                Log.e("Response-->", obj.toString());
                // Every listed key is read with getString, so a missing key throws and goes to the
                // catch below, which treats the reply as a failure.
                if (obj.getString("status").equals("1")) {

                    // These SharedStorage keys are the names other screens use to read the
                    // logged-in user's data.
                    SharedStorage.setValue(getApplicationContext(), "UserId", obj.getString("u_id"));
                    SharedStorage.setValue(getApplicationContext(), "owner_id", obj.getString("owner_id"));
                    SharedStorage.setValue(getApplicationContext(), "emailid", obj.getString("email_id"));
                    SharedStorage.setValue(getApplicationContext(), "Userame", obj.getString("full_name"));
                    SharedStorage.setValue(getApplicationContext(), "MobileNumber", obj.getString("mobile_number"));
                    SharedStorage.setValue(getApplicationContext(), "image_path", obj.getString("profile_pic"));
                    SharedStorage.setValue(getApplicationContext(), "location", obj.getString("address"));
                    SharedStorage.setValue(getApplicationContext(), "Wallet_Amount", obj.getString("wallet_amount"));
                    SharedStorage.setValue(getApplicationContext(), "referal_bonus", obj.getString("referal_bonus"));
                    SharedStorage.setValue(getApplicationContext(), "user_referral_code", obj.getString("user_referral_code"));
                    SharedStorage.setValue(getApplicationContext(), "referral_status", obj.getString("referral_status"));
                    SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id", obj.getString("default_payment_mode_id"));
                    SharedStorage.setValue(getApplicationContext(), "VehicleNumber", obj.getString("password"));
                    // Saving the provider lets other screens know this session came from a social
                    // login; sign-up clears the same key.
                    SharedStorage.setValue(getApplicationContext(), "login_type", login_type);
                    Log.e("login_type_account", login_type);
                    Log.e("login_type_account", SharedStorage.getValue(getApplicationContext(), "login_type"));
                    // Resets the per-attempt state so a later Facebook reply can start a new
                    // login.
                    servicehit = true;
                    emailval = false;
                    email = "";
                    // Sets the flag that onBackPressed checks before choosing how to return to the
                    // dashboard.
                    session.setLogin(true);

                    // Moves the user off the home tab so that back from the dashboard does not use
                    // the double-press exit.
                    if (dataModel.tabselected == 0) {
                        dataModel.tabselected = 1;
                    }
                    Intent intent = new Intent(AccountActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    finish();

                } else {
                    isClicked = true;
                    bt_sign_up.setEnabled(true);
                    bt_login.setEnabled(true);
                    loginButton.setEnabled(true);
                    btn_google_login.setEnabled(true);
                    // The provider is signed out by comparing login_type with the google_txt or
                    // facebook string resources, so the user can pick an account again.
                    if (login_type.equals(getResources().getString(R.string.google_txt))) {
                        FirebaseAuth.getInstance().signOut();
                    } else if (login_type.equals(getResources().getString(R.string.facebook))) {
                        LoginManager.getInstance().logOut();
                    }
                    ShowAlertDialog.showAlertDialogFailure(AccountActivity.this, obj.getString("message"));
                    Log.e("status", obj.getString("status"));
                }
            } catch (Exception e) {
                // A reply that is not valid JSON or lacks a key is handled as a failed login.
                isClicked = true;
                bt_sign_up.setEnabled(true);
                bt_login.setEnabled(true);
                loginButton.setEnabled(true);
                btn_google_login.setEnabled(true);
                if (login_type.equals(getResources().getString(R.string.google_txt))) {
                    FirebaseAuth.getInstance().signOut();
                } else if (login_type.equals(getResources().getString(R.string.facebook))) {
                    LoginManager.getInstance().logOut();
                }
                e.printStackTrace();
            }
        } else if (type.equals("VehicleTypeList")) {
            // Also closes the dialog shown by getVehicletypeList when this fetch was started from
            // initView.
            stop_progress_dialog();
            try {
                JSONObject obj = new JSONObject(output.toString());
                Log.e("Response-->", obj.toString());
                if (obj.getString("status").equals("1")) {
                    JSONArray jsonArray = obj.getJSONArray("VehicleTypeList");
                    ArrayList<VehicleTypeListBean> vehicleTypeListBeans = new ArrayList<>();
                    // A placeholder entry with id "0" is always first, so a server list of two
                    // types gives three entries.
                    vehicleTypeListBeans.add(new VehicleTypeListBean("0", getResources().getString(R.string.selectvehicletype)));
                    // With an empty server array the shared list is left as it was, so an earlier
                    // list is not replaced by the placeholder alone.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            VehicleTypeListBean vehicleTypeListBean = new VehicleTypeListBean();
                            vehicleTypeListBean.setVehicle_type_id(jsonObject1.getString("vehicle_type_id"));
                            vehicleTypeListBean.setVehicle_type_name(jsonObject1.getString("vehicle_type_name"));
                            vehicleTypeListBeans.add(vehicleTypeListBean);
                        }
                        // The shared list is cleared and refilled in place, so other holders of
                        // the same list object see the new contents.
                        dataModel.vehicleTypeListBeansArrayList.removeAll(dataModel.vehicleTypeListBeansArrayList);
                        dataModel.vehicleTypeListBeansArrayList.addAll(vehicleTypeListBeans);

                    }
                } else if (obj.getString("status").equals("2")) {
                    // Status "2" shows a non-cancelable dialog whose button, relabelled as retry,
                    // sends the request again.
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    View convertView = getLayoutInflater().inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(convertView);
                    TextView title = convertView.findViewById(R.id.title);
                    TextView msg_txt = convertView.findViewById(R.id.msg_txt);
                    Button btnOk = convertView.findViewById(R.id.btnOk);
                    btnOk.setText(getResources().getString(R.string.retry));
                    msg_txt.setText(obj.getString("message"));
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissing before the retry keeps one dialog on screen, since a
                            // repeated "2" reply builds a new one.
                            alertDialog.dismiss();
                            getVehicletypeList();
                        }
                    });
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    // Any other status only shows the server's message; the list stays as it was.
                    ShowAlertDialog.showAlertDialogFailure(AccountActivity.this, obj.getString("message"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
