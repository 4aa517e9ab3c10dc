/*
 * Reads a vehicle number and type from the intent extras, shows them as text and draws the number
 * as a QR code. ZXing's QRCodeWriter turns the number into a BitMatrix of QR_SIZE by QR_SIZE
 * cells, which is copied pixel by pixel into a bitmap. Back returns to the dashboard on tab 4.
 */
package com.calrolin.innovus.sParking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import data_object.SParkingModel;

/**
 * A QR code of the vehicle number picked on the account tab, with the number and type.
 */
public class QRActivity extends AppCompatActivity {

    /**
     * Width and height in pixels of both the encoded matrix and the bitmap, so each matrix cell
     * maps to exactly one pixel.
     */
    private static final int QR_SIZE = 512;
    SParkingModel dataModel = SParkingModel.getInstance();
    private ImageView iv_qr_code;
    private TextView tv_qr_vehicle_number, tv_qr_vehicle_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#3774DA'>" + getResources().getString(R.string.qr_title) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iv_qr_code = findViewById(R.id.iv_qr_code);
        tv_qr_vehicle_number = findViewById(R.id.tv_qr_vehicle_number);
        tv_qr_vehicle_type = findViewById(R.id.tv_qr_vehicle_type);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, and this line would then
        // throw.
        String vehicleNumber = extras.getString("vehicle_number");
        String vehicleType = extras.getString("vehicle_type");
        tv_qr_vehicle_number.setText(vehicleNumber);
        tv_qr_vehicle_type.setText(vehicleType);

        try {
            // Asking for 512 by 512 makes the writer scale the code up to that size, with a white
            // margin around it.
            BitMatrix bitMatrix = new QRCodeWriter().encode(vehicleNumber, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // RGB_565 has no alpha channel, which is enough for black and white and uses half the
            // memory of ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
            // 512 × 512 means 262,144 setPixel calls, all made in onCreate on the main thread;
            // true cells become black, false cells white.
            for (int x = 0; x < QR_SIZE; x++) {
                for (int y = 0; y < QR_SIZE; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            iv_qr_code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // back_state is cleared along with selecting tab 4 before the dashboard comes back.
        dataModel.back_state = "";
        dataModel.tabselected = 4;
        Intent intent = new Intent(this, DashBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
