/*
 * Landing screen that offers three exits, each of which finishes this activity so it leaves the
 * back stack: the account screen for login, the location screen for picking a destination, and the
 * dashboard via skip. The login option is hidden once SessionManager reports a session. Each time
 * the screen resumes on Android 6.0 and later, it checks a series of runtime permissions and
 * requests any missing one. A second back press within two seconds ends the whole process.
 */
package com.calrolin.innovus.sParking;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data_object.SParkingModel;

import utilities.ImageFile.MarshMallowPermission;
import utilities.constants.SessionManager;

public class WelcomeActivity extends Activity {

    private TextView tv_login, tv_skip, tv_destination;
    private SessionManager session;
    private RelativeLayout welcome_lay;
    /**
     * checkperm gates the permission pass in onResume. presstwice marks that one back press
     * happened within the last two seconds.
     */
    boolean checkperm = true,presstwice=false;
    SParkingModel dataModel = SParkingModel.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        session = new SessionManager(getApplicationContext());
        initView();

    }

    private void initView() {
        tv_login = findViewById(R.id.tv_login);
        tv_skip = findViewById(R.id.tv_skip);
        welcome_lay = findViewById(R.id.welcome_lay);
        tv_destination = findViewById(R.id.tv_destination);

        if (session.isLoggedIn()) {
            tv_login.setVisibility(View.GONE);
        } else {
            tv_login.setVisibility(View.VISIBLE);
        }
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WelcomeActivity.this, AccountActivity.class));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }
        });
        tv_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataModel.location_back_press=0;
                startActivity(new Intent(WelcomeActivity.this, LocationActivity.class));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a 0 value is bumped to 1 and any other value is kept, so skipping never
                // leaves tabselected at 0.
                if (dataModel.tabselected == 0) {
                    dataModel.tabselected = 1;
                }
                startActivity(new Intent(WelcomeActivity.this, DashBoardActivity.class));
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Second press inside the window: the home intent sends the user to the launcher, then
        // System.exit(0) ends the process, which also discards every value held in SParkingModel.
        if (presstwice) {
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(a);
            finish();
            System.exit(0);
        }
        // A first press only arms the flag and shows a hint, and the handler below disarms it
        // after 2000 ms. So two presses 2.5 s apart each just show the hint.
        presstwice = true;

        showMsg(getResources().getString(R.string.click_back));
        // Created on the main thread during onBackPressed, so the delayed reset also runs on that
        // thread and does not race the flag.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presstwice = false;
            }
        }, 2000);
    }
    private void showMsg(String msg) {
        // Anchored to welcome_lay, so it only works after initView has found that view.
        Snackbar.make(welcome_lay, msg, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        // Each check below overwrites checkperm, so its final value reflects only the last one,
        // coarse location. For example, if the camera permission is missing but coarse location is
        // granted, checkperm ends false and later resumes skip the whole pass.
        if (checkperm) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(WelcomeActivity.this);
                if (marshMallowPermission.checkPermissionForCallPhone() != true) {
                    checkperm = true;
                    marshMallowPermission.requestPermissionForCallPhone();
                } else {
                    checkperm = false;
                }
                if (marshMallowPermission.checkPermissionForReadPhoneState() != true) {
                    checkperm = true;
                    marshMallowPermission.requestPermissionReadPhoneState();
                } else {
                    checkperm = false;
                }
                if (marshMallowPermission.checkPermissionForExternalStorage() != true) {
                    checkperm = true;
                    marshMallowPermission.requestPermissionForExternalStorage();
                } else {
                    checkperm = false;
                }
                if (marshMallowPermission.checkPermissionForAccessLocation() != true) {
                    checkperm = true;
                    marshMallowPermission.requestPermissionAccessLocation();
                } else {
                    checkperm = false;
                }
                if (marshMallowPermission.checkPermissionForCamera() != true) {
                    checkperm = true;
                    marshMallowPermission.requestPermissionForCamera();
                } else {
                    checkperm = false;
                }
                if (marshMallowPermission.checkPermissionForRecord() != true) {
                    checkperm = true;
                    marshMallowPermission.requestPermissionForRecord();
                } else {
                    checkperm = false;
                }
                if (marshMallowPermission.checkPermissionForCoarseLocation() != true) {
                    checkperm = true;
                    marshMallowPermission.requestPermissionCorseLocation();
                } else {
                    checkperm = false;
                }
            }
        }
        super.onResume();
    }

}
