/*
 * Shows the login screen for signing in with a 10-digit phone number and a password. The screen
 * also has an auto-swiping banner slider, a cycling wave background, and clickable terms and
 * privacy links. initView wires the views, and the arrow button runs submitForm, which validates
 * both fields, checks connectivity and posts the credentials through RemoteAsync. RemoteAsync
 * calls processFinish back with a tag naming the request. processFinish closes the progress dialog
 * and either saves the returned profile to SharedStorage and opens the dashboard, or shows the
 * server's message. The SParkingModel singleton is shared state: this screen writes the slider
 * list, vehicle types and tab selection into it.
 */
package com.calrolin.innovus.sParking;

import adapters.CustomPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data_object.SParkingModel;
import data_object.bean.LoginSliderImagesBean;
import data_object.bean.VehicleTypeListBean;

import dmax.dialog.SpotsDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.others.ConnectionStatus;

import view_components.com.viewpagerindicator.CirclePageIndicator;

/*
Class for login the user using phone number and password
 */
public class LoginActivity extends Activity implements AsyncResponse {

    private TextInputLayout input_layout_user, input_layout_pass;
    private EditText et_username, et_password;
    private SessionManager session;
    private FloatingActionButton fab_login;
    private CoordinatorLayout cl_login;
    private SharedPreferences pref;
    private SpotsDialog progressDialog;
    private TextView terms_condition_txt;
    private CirclePageIndicator indicator_login_slider;

    private ViewPager viewpager_content_comparecar_details;
    /**
     * Index the next auto-swipe tick will move to. It runs one ahead of the visible page and wraps
     * to 0 when it reaches the adapter count.
     */
    private int page = 0;

    String password = "", device_id;
    private boolean text_focus = false;

    boolean presstwice = false;
    private RelativeLayout WaveContainer;
    /**
     * Singleton model. This activity overwrites its slider list and vehicle type list and may
     * change tabselected.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    /**
     * A new instance is made for every request, and its type string comes back as the tag in
     * processFinish.
     */
    RemoteAsync remoteAsync;
    /**
     * Which wave drawable StartAnimation shows next, kept in the range 1 to 5.
     */
    private int AnimateNumber = 1;
    /**
     * True while the password is masked. The eye-icon touch handler flips it.
     */
    boolean touch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The push token is read from these preferences and sent as PushID at login. An empty
        // string is used when none was saved.
        pref = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        Log.e("mono_share_home","????"+pref.getString("tokenid", ""));
        session = new SessionManager(getApplicationContext());
        // Runs after setContentView so that findViewById can find the inflated views.
        initView();
    }

    //Init the view
    private void initView() {
        fab_login = findViewById(R.id.fab_login);
        fab_login.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_forward));
        // The button starts grey and turns blue only once MyTextWatcher sees both fields filled
        // and a 10-character phone.
        fab_login.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));

        fab_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        input_layout_user = findViewById(R.id.input_layout_user);
        input_layout_pass = findViewById(R.id.input_layout_pass);
        cl_login = findViewById(R.id.cl_login);

        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);

        WaveContainer=findViewById(R.id.WaveContainer);
        terms_condition_txt = findViewById(R.id.terms_condition_txt);
        ArrayList<LoginSliderImagesBean> loginSliderImagesBeens = new ArrayList<>();
        loginSliderImagesBeens.add(new LoginSliderImagesBean("1", R.drawable.login_banner_img, 1));
        loginSliderImagesBeens.add(new LoginSliderImagesBean("2", R.drawable.banner_img2, 1));
        loginSliderImagesBeens.add(new LoginSliderImagesBean("3", R.drawable.banner_img3, 1));
        // Removing the list from itself empties it, so the shared list ends up with exactly these
        // three slides however often this screen is created.
        dataModel.loginSliderImagesBeanArrayList.removeAll(dataModel.loginSliderImagesBeanArrayList);
        dataModel.loginSliderImagesBeanArrayList.addAll(loginSliderImagesBeens);

        /*login slider*/
        viewpager_content_comparecar_details = findViewById(R.id.viewpager_content_comparecar_details);
        indicator_login_slider = findViewById(R.id.indicator_login_slider);
        // The adapter is given the shared list itself, not a copy made here.
        customPagerAdapter = new CustomPagerAdapter(this, dataModel.loginSliderImagesBeanArrayList);
        viewpager_content_comparecar_details.setAdapter(customPagerAdapter);
        indicator_login_slider.setViewPager(viewpager_content_comparecar_details);


        /*auto swipe slider*/
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before moving. With 3 slides the ticks show pages 0, 1 and 2, then page
                // equals 3, resets to 0 and page 0 is shown again.
                if (customPagerAdapter.getCount() == page) {
                    page = 0;
                }
                viewpager_content_comparecar_details.setCurrentItem(page++, true);
            }
        };

        // The Timer runs on its own thread, so each tick posts Update to the main-thread handler,
        // because the ViewPager must be changed on the UI thread. The first tick comes after 500
        // ms and then one every 3000 ms until onDestroy cancels it.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 3000);

        /*terms and condition section*/
        SpannableString ss = new SpannableString(getResources().getString(R.string.terms_condition_txt));
        // Opens the terms page in the in-app web view, passing its address and heading as extras,
        // and then closes the login screen.
        ClickableSpan clickableSpan_terms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dataModel.about_web_view = 2;
                Intent intent = new Intent(LoginActivity.this, WebViewAboutUsActivity.class);
                intent.putExtra("web_view_string", "http://www.company.example/termscondition.html");
                intent.putExtra("heading_webview", "Terms and Conditions");
                startActivity(intent);
                finish();

            }

            // Draws the link text underlined in the app's blue instead of the default link colour.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_Lotus));
                ds.setUnderlineText(true);
            }
        };

        // Works like the terms link but opens the privacy policy page.
        ClickableSpan clickableSpan_privacy_policy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dataModel.about_web_view = 2;
                Intent intent = new Intent(LoginActivity.this, WebViewAboutUsActivity.class);
                intent.putExtra("web_view_string", "http://www.company.example/privacypolicy.html");
                intent.putExtra("heading_webview", "Privacy Policy");
                startActivity(intent);
                finish();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_Lotus));
                ds.setUnderlineText(true);
            }
        };

        // The spans use fixed character offsets into the terms string resource, end exclusive: 39
        // to 57 for terms and 62 to 76 for privacy. Rewording or translating that string must keep
        // the link words at these positions.
        ss.setSpan(clickableSpan_terms, 39, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan_privacy_policy, 62, 76, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        terms_condition_txt.setText(ss);
        // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick.
        terms_condition_txt.setMovementMethod(LinkMovementMethod.getInstance());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(LoginActivity.this,R.drawable.animate_wave_1));
        }
        
        // Both fields use the same watcher class, and each instance knows which field it watches.
        et_username.addTextChangedListener(new MyTextWatcher(et_username));
        et_password.addTextChangedListener(new MyTextWatcher(et_password));
        try {
            // ANDROID_ID is sent as DeviceID at login. If it comes back null, a fixed fallback
            // value is used so the later encode step gets a string.
            device_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (device_id == null) {
                device_id = "1111111";
            } else {
                Log.e("deviceId==>>", device_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*onclick drawable right*/
        et_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, since the array is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the eye icon when its x position lies within
                    // the icon's width of the field's right edge.
                    if (event.getRawX() >= (et_password.getRight() - et_password.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (touch) {
                            touch = false;
                            // Plain text shows the password, and the icon switches to
                            // hide_passowrd so that the next tap masks it again.
                            et_password.setInputType(InputType.TYPE_CLASS_TEXT);
                            et_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_lock_icon, 0, R.drawable.hide_passowrd, 0);
                        } else {
                            touch = true;
                            // Restores masking. TYPE_TEXT_VARIATION_PASSWORD takes effect together
                            // with TYPE_CLASS_TEXT.
                            et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            et_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_lock_icon, 0, R.drawable.show_passowrd, 0);
                        }
                        // Consuming the event keeps a tap on the icon from also acting as a normal
                        // tap on the field. Other touches return false and reach the EditText as
                        // usual.
                        return true;
                    }
                }
                return false;
            }
        });

        // Call initial animation method
        StartAnimation();

    }

    /**
     * Picks the wave drawable for AnimateNumber, starts it on WaveContainer, then advances the
     * counter. Case 5 sets the counter to 0 so the increment brings it back to 1, giving 1, 2, 3,
     * 4, 5, 1 across calls.
     */
    private void StartAnimation() {

        AnimatedVectorDrawableCompat animatedVectorDrawableCompat=null;
        switch (AnimateNumber){
            case 1:
                animatedVectorDrawableCompat=AnimatedVectorDrawableCompat.create(LoginActivity.this,R.drawable.animate_wave_1);
                break;
            case 2:
                animatedVectorDrawableCompat=AnimatedVectorDrawableCompat.create(LoginActivity.this,R.drawable.animate_wave_2);
                break;
            case 3:
                animatedVectorDrawableCompat=AnimatedVectorDrawableCompat.create(LoginActivity.this,R.drawable.animate_wave_3);
                break;
            case 4:
                animatedVectorDrawableCompat=AnimatedVectorDrawableCompat.create(LoginActivity.this,R.drawable.animate_wave_4);
                break;
            case 5:
                animatedVectorDrawableCompat=AnimatedVectorDrawableCompat.create(LoginActivity.this,R.drawable.animate_wave_5);
                AnimateNumber=0;
                break;
            default:
                animatedVectorDrawableCompat=AnimatedVectorDrawableCompat.create(LoginActivity.this,R.drawable.animate_wave_1);
                break;
        }
        AnimateNumber++;
        // Set the drawable and invoke start to begin playing the animation sequence.
        WaveContainer.setBackground(animatedVectorDrawableCompat);
        animatedVectorDrawableCompat.start();

    }

    //Check network connectivity when click on the submit button
    private void submitForm() {
        // The phone is checked first and a failure stops the submit there, so on that tap the
        // password is not checked and focus goes to the phone field.
        if (!validatePhone()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }

        // Sends only when a connection is reported. Otherwise a no-internet dialog is shown and
        // nothing is sent.
        if (ConnectionStatus.checkConnectionStatus(getApplicationContext())) {
            // Both values are trimmed before sending, and the push token defaults to an empty
            // string.
            getLoginAccess(et_username.getText().toString().trim(), et_password.getText().toString().trim(), device_id, pref.getString("tokenid", ""));
        } else {
            ShowAlertDialog.showAlertDialogNoInternet(this);
        }
    }

    /**
     * Web Service for login
     */
    private void getLoginAccess(String username, String password, String device_id, String push_id) {
        String params = "";
        // The dialog is not cancelable, so the screen stays blocked until processFinish dismisses
        // it.
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetLoginUser");
        remoteAsync.type = "GetLoginUser";
        remoteAsync.delegate = LoginActivity.this;
        try {
            // Builds a URL-encoded form body. User type and login type are fixed to 1; phone,
            // password, device id and push id come from the arguments; name, email, social id and
            // picture are sent empty.
            params = "UserTypeID=" + URLEncoder.encode("1", "UTF-8") + "&" +
                    "LoginTypeID=" + URLEncoder.encode("1", "UTF-8") + "&" +
                    "UserName=" + URLEncoder.encode(username, "UTF-8") + "&" +
                    "Password=" + URLEncoder.encode(password, "UTF-8") + "&" +
                    "DeviceID=" + URLEncoder.encode(device_id, "UTF-8") + "&" +
                    "PushID=" + URLEncoder.encode(push_id, "UTF-8") + "&" +
                    "FullName=" + URLEncoder.encode("", "UTF-8") + "&" +
                    "EmailID=" + URLEncoder.encode("", "UTF-8") + "&" +
                    "SocialID=" + URLEncoder.encode("", "UTF-8") + "&" +
                    "ProfilePic=" + URLEncoder.encode("", "UTF-8");

        } catch (Exception e) {
        }
        // Runs asynchronously. The answer arrives in processFinish with the tag GetLoginUser
        // because delegate and type were set above.
        remoteAsync.execute(params);
    }

    /**
     * Web Service vehicle types
     */
    private void getVehicletypeList() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/VehicleTypeList");
        remoteAsync.type = "VehicleTypeList";
        remoteAsync.delegate = LoginActivity.this;
        remoteAsync.execute("");
        Log.e("params>>", "");
    }

    //check validation of phone no. and set the error
    private boolean validatePhone() {
        String phone = et_username.getText().toString().trim();
        // Counts the raw characters typed, spaces included, and requires exactly 10. For example,
        // 9 digits shows the phone_required error and moves focus to this field.
        if (et_username.getText().length() != 10) {
            input_layout_user.setError(getResources().getString(R.string.phone_required));
            requestFocus(et_username);
            return false;
        } else {
            // setErrorEnabled(false) clears an earlier error message.
            input_layout_user.setErrorEnabled(false);
        }

        return true;
    }

    // check the value against the pattern: letters/underscores/digits, starting with a letter or underscore and ending with a digit
    public static boolean isValid(String value) {
        String regex = "^[a-z_A-Z][a-z_A-Z0-9]*[0-9]$";
        return Pattern.compile(regex).matcher(value).matches();
    }

    /**
     * Returns true only when both trimmed fields are non-empty. The watcher uses it to choose the
     * button tint.
     */
    private boolean validate(){
        String user_name = et_username.getText().toString().trim();
        String password = et_password.getText().toString().trim();
        if(user_name.equals("")){
            return false;
        }else if(password.equals("")){
            return false;
        }else
            return true;
    }
    //set the validation on the edittext
    private boolean validatePassword() {
        // Saves the trimmed password in the field. Input made only of whitespace counts as empty.
        password = et_password.getText().toString().trim();
        if (et_password.getText().toString().trim().isEmpty()) {
            input_layout_pass.setError(getResources().getString(R.string.password_required));
            requestFocus(et_password);
            return false;
        } else {
            input_layout_pass.setErrorEnabled(false);
        }
        return true;
    }

    //request focus on the edittext field
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // Forces the soft keyboard open only when the view actually took focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //method to start the progress dailog
    void start_progress_dialog() {
        try {
            // Each call makes a new dialog and replaces the reference, so stop_progress_dialog
            // dismisses only the latest one. Failures to show are logged, not thrown.
            progressDialog = new SpotsDialog(this, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to stop the progress dailog
    void stop_progress_dialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // Clearing the reference makes repeated calls do nothing, and processFinish's
                // failure branches call this a second time.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the tag that was set as remoteAsync.type. Each branch first closes the
     * progress dialog, then parses the output as a JSON object whose status string decides
     * success. Parse errors and missing keys are only logged, so the user stays on this screen.
     */
    @Override
    public void processFinish(String tag, String output) {
        if (tag.equals("GetLoginUser")) {
            stop_progress_dialog();

            try {
                JSONObject jsonObject = new JSONObject(output);
                Log.e("Response-->", jsonObject.toString());
                // Status 1 means signed in, and every profile field is copied into SharedStorage.
                // getString throws when a key is absent, which ends the branch before the later
                // steps run.
                if (jsonObject.getString("status").equals("1")) {
                    SharedStorage.setValue(getApplicationContext(), "UserId", jsonObject.getString("u_id"));
                    SharedStorage.setValue(getApplicationContext(), "owner_id", jsonObject.getString("owner_id"));
                    SharedStorage.setValue(getApplicationContext(), "emailid", jsonObject.getString("email_id"));

                    SharedStorage.setValue(getApplicationContext(), "Userame", jsonObject.getString("full_name"));
                    SharedStorage.setValue(getApplicationContext(), "MobileNumber", jsonObject.getString("mobile_number"));
                    SharedStorage.setValue(getApplicationContext(), "VehicleNumber", jsonObject.getString("password"));
                    SharedStorage.setValue(getApplicationContext(), "login_type", "NORMAL");
                    SharedStorage.setValue(getApplicationContext(), "image_path", jsonObject.getString("profile_pic"));
                    SharedStorage.setValue(getApplicationContext(), "location", jsonObject.getString("address"));
                    SharedStorage.setValue(getApplicationContext(), "UserType", "2");
                    SharedStorage.setValue(getApplicationContext(), "Wallet_Amount", jsonObject.getString("wallet_amount"));
                    SharedStorage.setValue(getApplicationContext(), "referal_bonus", jsonObject.getString("referal_bonus"));
                    SharedStorage.setValue(getApplicationContext(), "promo_balance", jsonObject.getString("promo_balance"));
                    SharedStorage.setValue(getApplicationContext(), "user_referral_code", jsonObject.getString("user_referral_code"));
                    SharedStorage.setValue(getApplicationContext(), "referral_status", jsonObject.getString("referral_status"));
                    SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id", jsonObject.getString("default_payment_mode_id"));
                    // Reached only after every value above was stored without an exception.
                    session.setLogin(true);
                    // A tab value of 0 is changed to 1 before the dashboard opens; any other value
                    // is kept.
                    if(dataModel.tabselected==0){
                        dataModel.tabselected=1;
                    }
                    Intent in=new Intent(LoginActivity.this,DashBoardActivity.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    // finish closes this screen, so Back from the dashboard does not return here.
                    finish();
                } else if (jsonObject.getString("status").equals("2")) {
                    stop_progress_dialog();
                    ShowAlertDialog.showAlertDialogFailure(LoginActivity.this, jsonObject.getString("message"));
                } else {
                    stop_progress_dialog();
                    ShowAlertDialog.showAlertDialogFailure(LoginActivity.this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (tag.equals("VehicleTypeList")) {
            stop_progress_dialog();

            try {
                JSONObject jsonObject = new JSONObject(output);
                Log.e("Response-->", jsonObject.toString());
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("VehicleTypeList");
                    ArrayList<VehicleTypeListBean> vehicleTypeListBeens = new ArrayList<>();

                    // A placeholder entry with id 0 and the select-vehicle-type label is added
                    // first, ahead of the server's types.
                    vehicleTypeListBeens.add(new VehicleTypeListBean("0", getResources().getString(R.string.selectvehicletype)));
                    // The shared list is replaced only when the server returned at least one type.
                    // An empty array leaves the previous list untouched.
                    if (jsonArray.length() > 0){
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            VehicleTypeListBean vehicleTypeListBean = new VehicleTypeListBean();
                            vehicleTypeListBean.setVehicle_type_id(jsonObject1.getString("vehicle_type_id"));
                            vehicleTypeListBean.setVehicle_type_name(jsonObject1.getString("vehicle_type_name"));
                            vehicleTypeListBeens.add(vehicleTypeListBean);
                        }
                        dataModel.vehicleTypeListBeansArrayList.removeAll(dataModel.vehicleTypeListBeansArrayList);
                        dataModel.vehicleTypeListBeansArrayList.addAll(vehicleTypeListBeens);
                    }
                } else if (jsonObject.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(LoginActivity.this, jsonObject.getString("message"));
                } else {
                    ShowAlertDialog.showAlertDialogFailure(LoginActivity.this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One watcher is made per field, and view records which field it serves so that
     * afterTextChanged validates only that field.
     */
    public class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Tints the button blue only when both fields are non-blank and the phone has exactly
            // 10 characters, and grey otherwise. submitForm still validates on tap.
            if(validate() && et_username.getText().length() == 10){
                fab_login.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.blue_Lotus));
            }else{
                fab_login.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Validating on each edit shows or clears that field's error while the user types, and
            // an error also requests focus for the field.
            switch (view.getId()) {

                case R.id.et_username:
                    validatePhone();
                    break;
                case R.id.et_password:
                    validatePassword();
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens AccountActivity and closes this screen, rather than returning to whatever was
        // below.
        startActivity(new Intent(LoginActivity.this, AccountActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the swipe timer thread, which would otherwise keep posting page changes after the
        // screen is destroyed.
        swipeTimer.cancel();
        super.onDestroy();
    }

    CustomPagerAdapter customPagerAdapter;
    /**
     * Created in initView, and onDestroy cancels it.
     */
    Timer swipeTimer;
}
