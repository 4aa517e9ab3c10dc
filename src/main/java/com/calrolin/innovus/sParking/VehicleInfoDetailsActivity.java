/*
 * Shows one of the user's vehicles, read from dataModel.vehicleNumberBean, which the dashboard's
 * vehicle list sets before starting this screen, and leads on to its booking history or to the
 * edit flow. onCreate fills the text fields and picks the picture. onClick starts the next screen
 * and finishes this one, handing the vehicle on as Intent extras and setting the is_coming_from
 * flag in the shared model. Back and the toolbar's up arrow both start a fresh dashboard, because
 * the dashboard finished itself when it opened this screen.
 */
package com.calrolin.innovus.sParking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import data_object.SParkingModel;
import data_object.bean.VehicleNumberBean;
import data_object.bean.VehicleTypeListBean;

import shared_pref.SharedStorage;

/**
 * Details of dataModel.vehicleNumberBean, the vehicle picked on the dashboard tab, with its
 * booking history and the edit flow.
 */
public class VehicleInfoDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Process-wide singleton; the selected vehicle comes in through it, not through Intent extras.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    private ImageView iv_vehicle_info_image;
    private TextView tv_vehicle_info_number, tv_vehicle_info_type, tv_vehicle_info_brand,
            tv_vehicle_info_model, tv_vehicle_info_color, tv_vehicle_info_chassis;
    private Button btn_vehicle_info_history, btn_vehicle_info_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.vehicle_info_title) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iv_vehicle_info_image = findViewById(R.id.iv_vehicle_info_image);
        tv_vehicle_info_number = findViewById(R.id.tv_vehicle_info_number);
        tv_vehicle_info_type = findViewById(R.id.tv_vehicle_info_type);
        tv_vehicle_info_brand = findViewById(R.id.tv_vehicle_info_brand);
        tv_vehicle_info_model = findViewById(R.id.tv_vehicle_info_model);
        tv_vehicle_info_color = findViewById(R.id.tv_vehicle_info_color);
        tv_vehicle_info_chassis = findViewById(R.id.tv_vehicle_info_chassis);
        btn_vehicle_info_history = findViewById(R.id.btn_vehicle_info_history);
        btn_vehicle_info_edit = findViewById(R.id.btn_vehicle_info_edit);
        btn_vehicle_info_history.setOnClickListener(this);
        btn_vehicle_info_edit.setOnClickListener(this);

        // Read once here with no null check, so the dashboard must set vehicleNumberBean before
        // this activity starts.
        VehicleNumberBean vehicleNumberBean = dataModel.vehicleNumberBean;
        tv_vehicle_info_number.setText(vehicleNumberBean.getVehicle_number());
        tv_vehicle_info_type.setText(vehicleNumberBean.getVehicle_type());
        tv_vehicle_info_brand.setText(vehicleNumberBean.getVehicle_brand());
        tv_vehicle_info_model.setText(vehicleNumberBean.getVehicle_model());
        tv_vehicle_info_color.setText(vehicleNumberBean.getVehicle_color());
        tv_vehicle_info_chassis.setText(vehicleNumberBean.getVehicle_chassis_number());
        // A photo address that is null or empty falls back to a type picture; a type other than
        // the three named ones leaves the layout's default image.
        if (vehicleNumberBean.getVehicle_image() != null && !vehicleNumberBean.getVehicle_image().equals("")) {
            // With both the disk and memory caches turned off, the photo is fetched again each
            // time the screen opens, so a picture replaced under the same address is not shown
            // from a cached copy.
            Glide.with(this).load(vehicleNumberBean.getVehicle_image())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(iv_vehicle_info_image);
        } else if ("Four Wheeler".equals(vehicleNumberBean.getVehicle_type())) {
            // no photo: the type's picture, as on the vehicle cards
            iv_vehicle_info_image.setImageResource(R.drawable.dashboard_car);
        } else if ("Two Wheeler".equals(vehicleNumberBean.getVehicle_type()) || "Six Wheeler".equals(vehicleNumberBean.getVehicle_type())) {
            iv_vehicle_info_image.setImageResource(R.drawable.dashboard_bike);
        }
    }

    @Override
    public void onClick(View v) {
        // The two ids differ, so at most one branch runs per click, and each branch finishes this
        // screen after starting the next one.
        if (v.getId() == R.id.btn_vehicle_info_history) {
            startActivity(new Intent(this, BookingHistoryActivity.class));
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            finish();
        }
        if (v.getId() == R.id.btn_vehicle_info_edit) {
            VehicleNumberBean vehicleNumberBean = dataModel.vehicleNumberBean;
            // The vehicle list carries the type name; the brand screen needs the type id.
            String vehicleTypeId = "0";
            // Every entry is compared and the loop never breaks, so if two types share a name the
            // last one's id wins; with no match vehicleTypeId stays "0".
            for (VehicleTypeListBean vehicleTypeListBean : dataModel.vehicleTypeListBeansArrayList) {
                if (vehicleTypeListBean.getVehicle_type_name().equals(vehicleNumberBean.getVehicle_type())) {
                    vehicleTypeId = vehicleTypeListBean.getVehicle_type_id();
                }
            }
            // Set on the shared model before the next screen starts, so the value is already in
            // place when AddNewVehicleBrandActivity runs.
            dataModel.is_coming_from = "vehicle edit";
            Intent intent = new Intent(this, AddNewVehicleBrandActivity.class);
            intent.putExtra("phone_number", SharedStorage.getValue(this, "MobileNumber"));
            intent.putExtra("VehicleNumber", vehicleNumberBean.getVehicle_number());
            // VehicleType carries the id found above, while vehicleType_spinner carries the type
            // name itself.
            intent.putExtra("VehicleType", vehicleTypeId);
            intent.putExtra("chassis_no", vehicleNumberBean.getVehicle_chassis_number());
            intent.putExtra("vehicleType_spinner", vehicleNumberBean.getVehicle_type());
            intent.putExtra("picturepath", "");
            startActivity(intent);
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The dashboard finished when this screen opened, so Back starts a new one instead of
        // returning to it; tabselected is set to 2 on the shared model first.
        dataModel.tabselected = 2;
        startActivity(new Intent(this, DashBoardActivity.class));
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
