/*
 * Offers two links, terms and privacy. Each opens WebViewAboutUsActivity with a page URL and a
 * heading, then finishes this screen. Back or the up arrow returns to the dashboard with tab 4
 * selected.
 */
package com.calrolin.innovus.sParking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import data_object.SParkingModel;

/**
 * Settings: the terms and privacy pages; WebViewAboutUsActivity brings the user back here.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    SParkingModel dataModel = SParkingModel.getInstance();
    private TextView tv_setting_terms, tv_setting_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.setting_title) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_setting_terms = findViewById(R.id.tv_setting_terms);
        tv_setting_privacy = findViewById(R.id.tv_setting_privacy);
        tv_setting_terms.setOnClickListener(this);
        tv_setting_privacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // about_web_view 0: the web page's Back returns to this screen.
        if (v.getId() == R.id.tv_setting_terms) {
            dataModel.about_web_view = 0;
            Intent intent = new Intent(this, WebViewAboutUsActivity.class);
            // The extras carry the page to load and the heading to show above it.
            intent.putExtra("web_view_string", "http://www.webhost.example/termscondition.html");
            intent.putExtra("heading_webview", getResources().getString(R.string.TermsandConditions));
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            // finish removes Settings from the stack, so this screen comes back only when the web
            // page reopens it.
            finish();
        }
        // A separate if rather than else; a click comes from one view, so only one id can match.
        if (v.getId() == R.id.tv_setting_privacy) {
            dataModel.about_web_view = 0;
            Intent intent = new Intent(this, WebViewAboutUsActivity.class);
            intent.putExtra("web_view_string", "http://www.webhost.example/privacypolicy.html");
            intent.putExtra("heading_webview", getResources().getString(R.string.privacy));
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same return path as the other account screens: tab 4 is selected, then the dashboard is
        // brought forward by FLAG_ACTIVITY_CLEAR_TOP.
        dataModel.tabselected = 4;
        Intent intent = new Intent(this, DashBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
