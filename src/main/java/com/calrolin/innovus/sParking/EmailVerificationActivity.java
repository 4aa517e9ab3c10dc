/*
 * Collects a new user's name and email, with an optional referral code, before sign-up moves on to
 * vehicle details. onCreate reads the phone number from the launching intent, and also earlier
 * answers when the shared model's isBack flag is set, then initViews wires the views and pre-fills
 * them. The forward button runs submitForm, which validates the fields and hands all values to
 * VehicleDetailsActivity. A bottom sheet collects the referral code, and the shared dialog_idf
 * flag, set to "2" while it is open, tells MyTextWatcher which button to recolour. A Timer
 * auto-scrolls a login image slider until onDestroy cancels it.
 */
package com.calrolin.innovus.sParking;

import adapters.CustomPagerAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data_object.SParkingModel;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import view_components.com.viewpagerindicator.CirclePageIndicator;

public class EmailVerificationActivity extends Activity {
    private ViewPager viewpager_content_comparecar_details;
    CustomPagerAdapter customPagerAdapter;
    private CirclePageIndicator indicator_login_slider;
    /**
     * Background timer that drives the slider; it is created in initViews and must be cancelled in
     * onDestroy, or it keeps posting page changes after the activity is gone.
     */
    Timer swipeTimer;
    /**
     * Next slider index to show; it is post-incremented on each tick and reset to 0 once it
     * reaches the adapter count.
     */
    private int page = 0;
    private RelativeLayout WaveContainer;
    /**
     * Selects which wave drawable StartAnimation uses; it cycles 1 to 5.
     */
    private int AnimateNumber = 1;
    private FloatingActionButton fab,fab_referral;
    private String name = "", referal_code="";

    private String email = "";
    private String mobile_number;

    private EditText et_name;
    private EditText et_email;
    private TextView tv_phone;
    private TextView tv_referral;
    private EditText et_refferal;
    SParkingModel dataModel = SParkingModel.getInstance();
    private TextInputLayout input_layout_email, input_lay_name,input_lay_refferal;
    private boolean isBack = false;
    BottomSheetDialog mBottomSheetDialog;
    AlertDialog alertDialogReferral ;
    private BottomSheetBehavior bottomSheetBehavior;
    private String phone_number = "";
    private TextView tv_referal_code,terms_condition_refferral_txt;

    /**
     * Characters the name field refuses, including all digits and the rupee sign; isValid later
     * also rejects anything that is not a letter, space or underscore.
     */
    private String blockCharacterSet = "~#^|$%&*@)+=-_:;'<>?,{}[]|/(!1234567890\u20b9";
    private InputFilter filter = new InputFilter() {

        // Returning null keeps the typed text as is; otherwise the returned text replaces the
        // inserted range. A paste is scanned character by character, and the first blocked
        // character triggers a regex replacement over the whole inserted range, built from the
        // blocked set.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            for (int i = start; i < end; i++) {
                if (source != null && blockCharacterSet.contains(("" + source.charAt(i)))) {
                    return source.subSequence(start, end).toString().replaceAll("[" + Pattern.quote(blockCharacterSet) + "]", "");
                }
            }
            return null;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Bundle extras = getIntent().getExtras();
        // isBack is set when the user returns from a later step, so the extras then carry the
        // earlier answers under the same keys submitForm writes; on a first visit only the number
        // under "myMobileNumber" is present.
        if (dataModel.isBack){
            name = extras.getString("userName");
            email = extras.getString("userEmail");
            mobile_number = extras.getString("phone_number");
            referal_code  = extras.getString("ReferredByCode");
            Log.e("name--->",name);
        }else{
            mobile_number = extras.getString("myMobileNumber");

        }

        // The fields read above must be set before initViews, which copies them into the views.
        initViews();
    }


    public void initViews() {
        fab = findViewById(R.id.fab);

        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_forward));

        fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        tv_phone = findViewById(R.id.tv_phone);
        tv_referral = findViewById(R.id.tv_referral);
        et_refferal = findViewById(R.id.et_refferal);

        input_layout_email = findViewById(R.id.input_layout_email);
        input_lay_name = findViewById(R.id.input_lay_name);
        WaveContainer = findViewById(R.id.WaveContainer);
        viewpager_content_comparecar_details = findViewById(R.id.viewpager_content_comparecar_details);
        indicator_login_slider = findViewById(R.id.indicator_login_slider);
        // The slider images come from the shared model, so that list must be filled before this
        // screen opens.
        customPagerAdapter = new CustomPagerAdapter(this, dataModel.loginSliderImagesBeanArrayList);
        viewpager_content_comparecar_details.setAdapter(customPagerAdapter);
        indicator_login_slider.setViewPager(viewpager_content_comparecar_details);
        // The Handler is created on the main thread, so posting Update through it moves each Timer
        // tick off the timer thread and onto the thread allowed to touch the ViewPager.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With three images, page runs 0, 1, 2; on the next tick it equals the count, 3,
                // so it wraps to 0 and the slider returns to the first image.
                if (customPagerAdapter.getCount() == page) {
                    page = 0;
                }
                viewpager_content_comparecar_details.setCurrentItem(page++, true);
            }
        };
        swipeTimer = new Timer();
        // First tick after 500 ms, then one every 3000 ms.
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 500, 3000);
        tv_referral.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBottomSheetDialog = new BottomSheetDialog(EmailVerificationActivity.this);
                View sheetView = getLayoutInflater().inflate(R.layout.custom_refferaldialoglayout, null);
                // Marks the referral sheet as open, so MyTextWatcher recolours fab_referral
                // instead of the main button; the dismiss listener clears it again.
                dataModel.dialog_idf = "2";
                input_lay_refferal = sheetView.findViewById(R.id.input_lay_refferal);
                terms_condition_refferral_txt = sheetView.findViewById(R.id.terms_condition_refferral_txt);
                input_lay_refferal.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                // et_refferal is rebound to the sheet's field each time the sheet opens, so from
                // then on submitForm and validateReferral read the sheet's text, not the field in
                // the main layout.
                et_refferal = sheetView.findViewById(R.id.et_refferal);
                fab_referral = sheetView.findViewById(R.id.fab_referral);
                et_refferal.addTextChangedListener(new MyTextWatcher(et_refferal));
                fab_referral.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_forward));
                fab_referral.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.float_gray));
                // Each ClickableSpan opens WebViewAboutUsActivity with the page address, a heading
                // and the phone number, then finishes this screen, so the activity is closed when
                // the user returns from the page.
                SpannableString fullMsgSpanString = new SpannableString(getResources().getString(R.string.terms_condition_rfrltxt));
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    public void onClick(View textView) {
                        dataModel.about_web_view = 3;
                        String heading = getResources().getString(R.string.TermsandConditions);
                        Intent u = new Intent(EmailVerificationActivity.this, WebViewAboutUsActivity.class);
                        u.putExtra("web_view_string", "http://www.lotspace.example/tc-referral.html");
                        u.putExtra("heading_webview", heading);
                        u.putExtra("myMobileNumber", mobile_number);
                        startActivity(u);
                        finish();
                    }

                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.blue_Lotus));
                        ds.setUnderlineText(true);
                    }

                };

                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    public void onClick(View arg0) {
                        dataModel.about_web_view = 3;
                        String heading = getResources().getString(R.string.privacy);
                        Intent u = new Intent(EmailVerificationActivity.this, WebViewAboutUsActivity.class);
                        u.putExtra("web_view_string", "http://www.lotspace.example/pp-referral.html");
                        u.putExtra("heading_webview", heading);
                        u.putExtra("myMobileNumber", mobile_number);
                        startActivity(u);
                        finish();
                    }

                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.blue_text));
                        ds.setUnderlineText(true); // to show underline

                    }

                };
                // The offsets are fixed character positions inside the terms_condition_rfrltxt
                // string: 54 to 73 for the terms link and 77 to 91 for the privacy link. They must
                // be updated whenever that text changes; a shorter string makes setSpan throw
                // IndexOutOfBoundsException.
                fullMsgSpanString.setSpan(clickableSpan1, 54, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fullMsgSpanString.setSpan(clickableSpan2, 77, 91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                terms_condition_refferral_txt.setText(fullMsgSpanString);
                // LinkMovementMethod is what routes touches on the spans to their onClick methods.
                terms_condition_refferral_txt.setMovementMethod(LinkMovementMethod.getInstance());
                fab_referral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitCoupan();
                    }
                });

                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dataModel.dialog_idf = "";
                    }
                });
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();

            }

        });
        // Because && binds tighter than ||, for a non-null name the test reduces to name being
        // non-empty. The button tint is then refreshed, since setText alone does not show whether
        // both fields are filled.
        if (name != null && name.equalsIgnoreCase("add") || !name.equals("")) {
            et_name.setText(name);
            if (validate()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }
        if (email != null && email.equalsIgnoreCase("add") || !email.equals("")) {
            et_email.setText(email);
            if (validate()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }
        if (mobile_number != null && mobile_number.equalsIgnoreCase("add") || !mobile_number.equals("")) {
            tv_phone.setText(mobile_number);
            if (validate()) {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
            } else {
                fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
            }
        }
        // Before Lollipop the first wave drawable is set right away; StartAnimation below replaces
        // it on every API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1));
        }
        et_name.addTextChangedListener(new MyTextWatcher(et_name));
        // The filter is attached after the pre-fill above, so it screens only new input, not the
        // restored name.
        et_name.setFilters(new InputFilter[]{filter});
        et_email.addTextChangedListener(new MyTextWatcher(et_email));
        tv_phone.setText(mobile_number);

        StartAnimation();
    }
    /**
     * Accepts a non-empty referral code, stores it trimmed in referal_code for submitForm to send,
     * and closes the sheet; an empty code keeps the sheet open with an error.
     */
    private void submitCoupan(){
        if (!validateReferral()) {
            return;
        } else{
            mBottomSheetDialog.dismiss();
            dataModel.dialog_idf ="";
            referal_code = et_refferal.getText().toString().trim();

        }
    }

    /**
     * Besides returning the result, this shows or clears the error on the sheet's layout. It is
     * also called on every keystroke, so an emptied field shows the error at once.
     */
    private boolean validateReferral() {
        if (et_refferal.getText().toString().trim().isEmpty()) {
            input_lay_refferal.setError(getResources().getString(R.string.referral_required));
            requestFocus(et_refferal);
            return false;
        } else {
            input_lay_refferal.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validaterefaral(){
        String referral = et_refferal.getText().toString().trim();
        if(referral.equals("")){
            return false;
        }
        return true;

    }
    /**
     * Called once here from initViews, with AnimateNumber at 1, so it shows animate_wave_1 and
     * leaves the counter at 2. At case 5 the counter is set to 0 and then incremented, so the next
     * call starts again at 1.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat animation = null;
        switch (AnimateNumber) {
            case 1:
                animation = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
                break;
            case 2:
                animation = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_2);
                break;
            case 3:
                animation = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_3);
                break;
            case 4:
                animation = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_4);
                break;
            case 5:
                animation = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_5);
                AnimateNumber = 0;
                break;
            default:
                animation = AnimatedVectorDrawableCompat.create(this, R.drawable.animate_wave_1);
                break;
        }
        AnimateNumber += 1;
        WaveContainer.setBackground(animation);
        animation.start();
    }

    /**
     * Order matters: the empty-name check runs first, then the email check, and only then the
     * character check in isValid. For example, "Anu.R" passes validateName and the input filter,
     * since '.' is not blocked, but fails isValid and gets the valid_name error.
     */
    private void submitForm() {
        if (!validateName()) {
            return;
        }

        if (!validateEmail()) {
            return;
        }
        // Any text in the referral field overrides a code kept from an earlier visit; an empty
        // field keeps the earlier code.
        if (!et_refferal.getText().toString().equals("")) {
            referal_code = et_refferal.getText().toString().trim();
        }
        if (isValid(et_name.getText().toString().trim())) {
            // isBack is cleared before moving on; the extras below use the keys onCreate reads
            // when the user comes back.
            dataModel.isBack = false;
            Intent in = new Intent(EmailVerificationActivity.this, VehicleDetailsActivity.class);
            in.putExtra("userName", et_name.getText().toString().trim());
            in.putExtra("userEmail", et_email.getText().toString().trim());
            in.putExtra("phone_number", tv_phone.getText().toString().trim());
            if (referal_code.equals("")){
                in.putExtra("ReferredByCode", "");
            }else{
                in.putExtra("ReferredByCode", referal_code);
            }
            startActivity(in);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            finish();
        } else {
            input_lay_name.setError(getResources().getString(R.string.valid_name));
        }

    }

    /**
     * The keyboard is forced visible only when the view actually gained focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A name of only spaces counts as empty because of the trim.
     */
    private boolean validateName() {
        String name = et_name.getText().toString().trim();
        if (et_name.getText().toString().trim().isEmpty()) {
            input_lay_name.setError(getResources().getString(R.string.name_required));
            requestFocus(et_name);
            return false;
        } else {
            input_lay_name.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Letters, spaces and underscores only; the * also lets an empty string match, which
     * validateName already rejects first.
     */
    private boolean isValid(String name) {
        String NAME_PATTERN = "^[a-z_A-Z ]*$";
        Pattern pattern = Pattern.compile(NAME_PATTERN);
        Matcher matcher = pattern.matcher(name);
        return matcher.matches();
    }

    /**
     * Checks only that both fields have non-blank text, not the email's format; it decides only
     * the button colour, while submitForm applies the real checks.
     */
    private boolean validate() {

        if (et_name.getText().toString().trim().equals("")) {
            return false;
        } else if (et_email.getText().toString().trim().equals("")) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onBackPressed() {

        // Leaving by Back resets isBack, so a fresh entry into this screen does not expect earlier
        // answers in the extras.
        dataModel.isBack = false;
        startActivity(new Intent(EmailVerificationActivity.this, AccountActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        swipeTimer.cancel();
        super.onDestroy();
    }

    /**
     * An empty address and a badly formed one get the same hint_email error, and both move the
     * focus back to the field.
     */
    private boolean validateEmail() {
        String email = et_email.getText().toString().trim();
        if (et_email.getText().toString().trim().isEmpty()) {
            input_layout_email.setError(getResources().getString(R.string.hint_email));
            requestFocus(et_email);
            return false;
        } else {
            if (isValidEmail(et_email.getText().toString())) {
                input_layout_email.setErrorEnabled(false);
            } else {
                input_layout_email.setError(getResources().getString(R.string.hint_email));
                requestFocus(et_email);
                return false;
            }
        }
        return true;
    }

    /**
     * Uses Android's built-in EMAIL_ADDRESS pattern, which must match the whole string.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * One watcher type serves the name, email and referral fields; the view passed in picks the
     * validation in afterTextChanged, while dialog_idf picks which button onTextChanged recolours.
     */
    public class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // While the referral sheet is open only its button changes: dark for a non-blank code,
            // and gray otherwise.
            if (dataModel.dialog_idf.equals("2")) {
                if (validateReferral()) {
                    fab_referral.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
                } else {
                    fab_referral.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
                }

            } else {
                if (validate()) {
                    fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.button_dark));
                } else {
                    fab.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.bottom_line_color));
                }
            }

        }

        public void afterTextChanged(Editable editable) {
            // The IDs match the views the watchers are attached to; each keystroke thus re-runs
            // that field's check and shows its error at once.
            switch (view.getId()) {
                case R.id.et_name:
                    validateName();
                    break;
                case R.id.et_email:
                    validateEmail();
                    break;
                case R.id.et_refferal:
                    validateReferral();
                    break;
            }
        }


    }
}
