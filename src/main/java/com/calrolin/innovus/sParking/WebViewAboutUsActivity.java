/*
 * Shows a URL passed in the launching intent inside an embedded WebView, titled with a heading
 * from the same intent, with a blocking spinner until the first page finishes. The shared
 * SParkingModel flag about_web_view is set by whichever screen opened this one. It decides whether
 * a mobile number is read from the extras and which activity back navigation opens. The action
 * bar's Up button goes through the same back handler, so both exits follow one table.
 */
package com.calrolin.innovus.sParking;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import data_object.SParkingModel;

import dmax.dialog.SpotsDialog;

import utilities.constants.SessionManager;

public class WebViewAboutUsActivity extends AppCompatActivity {
    private WebView about_webview;
    private static final String TAG = "Main";
    private String web_view_string = "";
    private String web_view_heading = "";
    /**
     * This activity only reads the singleton. Its about_web_view value must already be set when
     * this activity starts, since both onCreate and onBackPressed branch on it.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    private SpotsDialog progressDialog;
    private SessionManager session;
    private String mobile_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_about_us);
        Bundle b = getIntent().getExtras();

        // If the intent carries no extras, the first getString throws and the catch swallows it.
        // Both strings then keep their empty defaults, so the title is blank and loadUrl is later
        // called with an empty string.
        try {
            web_view_string = b.getString("web_view_string");
            web_view_heading = b.getString("heading_webview");
            Log.e("web_url", web_view_string);
            if (dataModel.about_web_view==3){
                mobile_number = b.getString("myMobileNumber");
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(web_view_heading);
        session = new SessionManager(getApplicationContext());
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        about_webview = findViewById(R.id.about_webview);
        about_webview.getSettings().setJavaScriptEnabled(true);
        about_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        about_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Webview client that opens clicked links inside the webview

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Started before the client is attached and the load begins, and only onPageFinished
        // dismisses it. Link clicks inside the page do not restart it.
        start_progress_dialog();
        about_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Log.i(TAG, "Processing webview url click...");
                // Loading the URL in the same view and returning true tells the WebView the host
                // has handled the navigation itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                Log.i(TAG, "Finished loading URL: " +url);
                // Runs for every finished page, but the dismiss helper nulls its reference, so
                // calls after the first do nothing.
                stop_progress_dialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(WebViewAboutUsActivity.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle(getResources().getString(R.string.error));
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.show();
            }
        });
        about_webview.loadUrl(web_view_string);
    }



    void start_progress_dialog() {
        try {
            // A fresh dialog is made on each call. setCancelable(false) stops the user closing it
            // with back, so only stop_progress_dialog removes it. Failures to show are printed and
            // ignored.
            progressDialog = new SpotsDialog(WebViewAboutUsActivity.this, R.style.CustomWaitDialog);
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
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {

        // Logged in, 1 opens the dashboard and 0 the settings screen. Logged out, 1 opens
        // registration, 0 the account screen, 2 login, and 3 email verification with the number
        // read in onCreate. Any other pairing, such as logged in with 2, starts nothing and, since
        // super.onBackPressed is not called, leaves this screen open.
        if (session.isLoggedIn()) {
            if (dataModel.about_web_view==1) {
                startActivity(new Intent(WebViewAboutUsActivity.this, DashBoardActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            } else if (dataModel.about_web_view==0) {
                startActivity(new Intent(WebViewAboutUsActivity.this, SettingActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            }
        } else {
            if (dataModel.about_web_view==1) {
                startActivity(new Intent(WebViewAboutUsActivity.this, RegistrationActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            } else if (dataModel.about_web_view == 0) {
                startActivity(new Intent(WebViewAboutUsActivity.this, AccountActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            }else if (dataModel.about_web_view==2){
                startActivity(new Intent(WebViewAboutUsActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            } else if (dataModel.about_web_view==3){
                Intent intent = new Intent(WebViewAboutUsActivity.this,EmailVerificationActivity.class);
                intent.putExtra("myMobileNumber", mobile_number);
                startActivity(intent);
                finish();
            }
        }
    }
}
