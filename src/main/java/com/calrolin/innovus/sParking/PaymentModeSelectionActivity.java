/*
 * Shows the signed-in user's profile, wallet balance and the current date and time, and lets the
 * user pick a default payment mode and send it to a remote API. onCreate sets up the toolbar and
 * pay button, then initviews binds the views, fires the wallet-balance request and fills the
 * screen from SharedStorage. The card clicks and the pay button share the paymode field: cards set
 * it, and the button sends it. Both requests run through RemoteAsync with this activity as
 * delegate, and processFinish tells their replies apart by the type string set before each
 * execute. When the server confirms mode "2", paymentmodepager checks the balance and may send the
 * user to the dashboard to buy credit.
 */
package com.calrolin.innovus.sParking;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;

/**
 * Serves as the click listener for the payment cards and as the delegate for both network calls,
 * so every request must set a type that processFinish recognises.
 */
public class PaymentModeSelectionActivity extends AppCompatActivity implements View.OnClickListener, AsyncResponse {

    /**
     * A new instance is built for every request instead of being reused, and this field only keeps
     * the most recent one.
     */
    RemoteAsync remoteAsync;
    /**
     * Shared singleton; only tabselected is written here, just before the dashboard is opened.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    private CircleImageView prfl_img;
    private TextView txt_amount, tv_userName, tv_email, txt_date, txt_time, tv_mobile, txt_mobile_number;
    private CardView card_view_paytm, card_view_s_parking_wallet, card_view_cash;
    private FloatingActionButton fab_pay;
    /**
     * Holds the selected mode id as a string. It stays "" until a stored default or a card click
     * sets it, and the pay button sends whatever it holds at that moment.
     */
    private String paymode = "";
    /**
     * Set by start_progress_dialog and cleared to null by stop_progress_dialog, so a second stop
     * call does nothing.
     */
    private SpotsDialog progressDialog;
    private ImageView iv_cash_arrow, iv_paytm_arrow, iv_s_pakring_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode_selection);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.payment) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fab_pay = findViewById(R.id.fab);
        fab_pay.setBackgroundTintList(ContextCompat.getColorStateList(getApplicationContext(), R.color.blue_Lotus));

        // The listener reads paymode when it is clicked, not when it is attached, so it picks up
        // later card selections.
        fab_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePaymentMode(paymode);
            }
        });

        // Must come after setContentView, because initviews looks up every view by id in that
        // layout.
        initviews();
    }


    /**
     * The dialog cannot be cancelled, so the user has to wait for processFinish to dismiss it.
     * Failures while showing it are only logged.
     */
    void start_progress_dialog() {
        try {
            progressDialog = new SpotsDialog(this, R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void stop_progress_dialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initviews() {
        prfl_img = this.findViewById(R.id.prfl_img);

        txt_amount = this.findViewById(R.id.txt_amount);

        tv_userName = this.findViewById(R.id.tv_userName);
        tv_email = this.findViewById(R.id.tv_email);
        txt_date = this.findViewById(R.id.txt_date);
        txt_time = this.findViewById(R.id.txt_time);
        tv_mobile = this.findViewById(R.id.tv_mobile);
        txt_mobile_number = this.findViewById(R.id.txt_mobile_number);

        card_view_paytm = this.findViewById(R.id.card_view_paytm);
        card_view_s_parking_wallet = this.findViewById(R.id.card_view_s_parking_wallet);
        card_view_cash = this.findViewById(R.id.card_view_cash);

        iv_cash_arrow = this.findViewById(R.id.iv_cash_arrow);
        iv_paytm_arrow = this.findViewById(R.id.iv_paytm_arrow);
        iv_s_pakring_arrow = this.findViewById(R.id.iv_s_pakring_arrow);


        card_view_paytm.setOnClickListener(this);
        card_view_s_parking_wallet.setOnClickListener(this);
        card_view_cash.setOnClickListener(this);

        // The request starts before the cached balance is shown below. The cached value appears at
        // once, and processFinish overwrites txt_amount when the server replies with status "1".
        GetCurrentWalletAmount();


        // A missing stored balance is shown as ₹0 rather than a bare currency sign.
        if (SharedStorage.getValue(getApplicationContext(), "Wallet_Amount").equals("")) {
            txt_amount.setText("₹" + "0");
        } else
            txt_amount.setText("₹" + SharedStorage.getValue(getApplicationContext(), "Wallet_Amount"));


        // Only the stored id "2" selects the wallet arrow. Any other non-empty id, such as "1",
        // selects the cash arrow, and paymode copies the stored id as it is.
        if (!SharedStorage.getValue(getApplicationContext(), "default_payment_mode_id").equals("")) {

            if (SharedStorage.getValue(getApplicationContext(), "default_payment_mode_id").equals("2")) {
                paymode = SharedStorage.getValue(getApplicationContext(), "default_payment_mode_id");
                iv_s_pakring_arrow.setVisibility(View.VISIBLE);
                iv_cash_arrow.setVisibility(View.GONE);
            } else {
                paymode = SharedStorage.getValue(getApplicationContext(), "default_payment_mode_id");
                iv_s_pakring_arrow.setVisibility(View.GONE);
                iv_cash_arrow.setVisibility(View.VISIBLE);
            }


        }
        if (!SharedStorage.getValue(getApplicationContext().getApplicationContext(), "image_path").equals("")) {
            // Disk and memory caching are off, so a new image saved under the same path is fetched
            // again. Both callbacks return false, which leaves error and result handling to
            // Glide's default behaviour.
            Glide.with(this).load(SharedStorage.getValue(getApplicationContext().getApplicationContext(), "image_path")).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(prfl_img);
        }

        // These patterns give the full weekday name, a comma and 24-hour time such as "Monday ,
        // 14:05", and a year-month-day date, all in the device's default locale and time zone.
        SimpleDateFormat time_format = new SimpleDateFormat("EEEE , HH:mm");
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
        txt_time.setText(time_format.format(System.currentTimeMillis()));
        txt_date.setText(date_format.format(System.currentTimeMillis()));

        // The key is read exactly as spelled here, so it must match the key used when the value
        // was stored.
        tv_userName.setText(SharedStorage.getValue(getApplicationContext(), "Userame"));
        tv_email.setText(SharedStorage.getValue(getApplicationContext(), "emailid"));
        tv_mobile.setText(SharedStorage.getValue(getApplicationContext(), "MobileNumber"));
        txt_mobile_number.setText(SharedStorage.getValue(getApplicationContext(), "MobileNumber"));

    }

    /**
     * Posts the stored UserID as a form-encoded parameter. If encoding throws, the exception is
     * swallowed and an empty parameter string is sent. The reply arrives in processFinish under
     * the type "GetCurrentWalletAmount".
     */
    private void GetCurrentWalletAmount() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetCurrentWalletAmount");
        remoteAsync.type = "GetCurrentWalletAmount";
        remoteAsync.delegate = this;

        String params = "";
        try {
            params = "UserID=" + URLEncoder.encode(SharedStorage.getValue(getApplicationContext(), "UserId"), "UTF-8");
        } catch (Exception ec) {
        }
        remoteAsync.execute(params);

        Log.e("params>>", params);
    }

    @Override
    public void onClick(View v) {
        // Each handled card updates paymode and swaps the two arrows. A click on any other
        // registered card leaves both the selection and the arrows unchanged.
        int id = v.getId();
        // "2" is the S-Parking wallet, "1" is cash
        if (v.getId() == R.id.card_view_s_parking_wallet) {
            paymode = "2";
            iv_s_pakring_arrow.setVisibility(View.VISIBLE);
            iv_cash_arrow.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.card_view_cash) {
            paymode = "1";
            iv_s_pakring_arrow.setVisibility(View.GONE);
            iv_cash_arrow.setVisibility(View.VISIBLE);

        }
    }

    /**
     * The parameter shadows the field of the same name. The body is sent form-encoded, for example
     * UserID=<id>&PaymentModeID=2.
     */
    private void ChangePaymentMode(String paymode) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/ChangePaymentMode");
        remoteAsync.type = "ChangePaymentMode";
        remoteAsync.delegate = this;

        String params = "";
        try {
            params = "UserID=" + URLEncoder.encode(SharedStorage.getValue(getApplicationContext(), "UserId"), "UTF-8")
                    + "&PaymentModeID=" + URLEncoder.encode(paymode, "UTF-8");
        } catch (Exception ec) {
        }
        Log.e("params>>", params);
        remoteAsync.execute(params);
    }

    /**
     * Each branch dismisses the progress dialog before parsing, so the spinner is cleared even
     * when the JSON is bad. In both branches status "1" means success and "2" means failure with a
     * server message.
     */
    @Override
    public void processFinish(String type, String output) {

        if (type.equals("ChangePaymentMode")) {
            stop_progress_dialog();
            try {
                JSONObject resp = new JSONObject(output);
                Log.e("Response-->", resp.toString());
                if (resp.getString("status").equals("1")) {
                    // The arrows and the stored default follow the id the server returns, not the
                    // local paymode. Mode "2" then goes through the balance check, and any other
                    // mode shows the server's message.
                    if (resp.getString("payment_mode_id").equals("2")) {
                        iv_s_pakring_arrow.setVisibility(View.VISIBLE);
                        iv_cash_arrow.setVisibility(View.GONE);
                        SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id", resp.getString("payment_mode_id"));
                        paymentmodepager();
                    } else {
                        iv_s_pakring_arrow.setVisibility(View.GONE);
                        iv_cash_arrow.setVisibility(View.VISIBLE);
                        SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id", resp.getString("payment_mode_id"));
                        ShowAlertDialog.showAlertDialog(PaymentModeSelectionActivity.this, resp.getString("message"));
                    }
                } else if (resp.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(PaymentModeSelectionActivity.this, resp.getString("message"));
                } else {
                    Log.e("error", resp.getString("message"));
                    ShowAlertDialog.showAlertDialog(PaymentModeSelectionActivity.this, resp.getString("message"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                ShowAlertDialog.showAlertDialogFailure(PaymentModeSelectionActivity.this, getResources().getString(R.string.something_wrong));
            }
        } else if (type.equals("GetCurrentWalletAmount")) {
            stop_progress_dialog();
            try {
                JSONObject resp = new JSONObject(output);
                Log.e("Response-->", resp.toString());
                // All three balances are cached for use elsewhere, and only the wallet amount is
                // shown on this screen.
                if (resp.getString("status").equals("1")) {
                    SharedStorage.setValue(getApplicationContext(), "Wallet_Amount", resp.getString("wallet_amount"));
                    SharedStorage.setValue(getApplicationContext(), "referal_bonus", resp.getString("referal_bonus"));
                    SharedStorage.setValue(getApplicationContext(), "promo_balance", resp.getString("promo_balance"));
                    txt_amount.setText("₹" + SharedStorage.getValue(getApplicationContext(), "Wallet_Amount"));
                } else if (resp.getString("status").equals("2")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(PaymentModeSelectionActivity.this).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.setView(convertView);
                    TextView title = convertView.findViewById(R.id.title);
                    TextView msg_txt = convertView.findViewById(R.id.msg_txt);
                    Button button = convertView.findViewById(R.id.btnOk);
                    button.setText(getResources().getString(R.string.retry));
                    msg_txt.setText(resp.getString("message"));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            GetCurrentWalletAmount();
                        }
                    });
                    getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    Log.e("error", resp.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ShowAlertDialog.showAlertDialogFailure(PaymentModeSelectionActivity.this, getResources().getString(R.string.something_wrong));
            }
        }
    }

    /**
     * A missing balance counts as 0 and the threshold is 100. For example "85.50" parses to 85.5,
     * which is below 100, so the dialog opens; "150" shows nothing. The dialog cannot be
     * cancelled, so its button is the only way out.
     */
    public void paymentmodepager() {
        String wallet = SharedStorage.getValue(getApplicationContext(), "Wallet_Amount");
        if ((wallet.equals("") ? 0 : Double.parseDouble(wallet)) < 100) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = this.getLayoutInflater();
            View convertView = inflater.inflate(R.layout.customdialoglayout, null);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setView(convertView);
            TextView title = convertView.findViewById(R.id.title);
            TextView msg_txt = convertView.findViewById(R.id.msg_txt);
            Button button = convertView.findViewById(R.id.btnOk);
            button.setText(getResources().getString(R.string.buy_credit));
            title.setText(R.string.validation_name);
            msg_txt.setText(getResources().getString(R.string.insufficent_Wallet));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs after finish, so the dialog is closed while the activity is
                    // already finishing.
                    dataModel.tabselected = 5;
                    startActivity(new Intent(PaymentModeSelectionActivity.this, DashBoardActivity.class));
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    finish();
                    alertDialog.dismiss();
                }
            });
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
            alertDialog.show();
            alertDialog.setCancelable(false);
        }
    }


    /**
     * Does not call super. Instead it opens the dashboard with the slide animation and finishes,
     * so back always lands on the dashboard rather than on whatever screen came before. The
     * toolbar's up arrow goes through this path too.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashBoardActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
