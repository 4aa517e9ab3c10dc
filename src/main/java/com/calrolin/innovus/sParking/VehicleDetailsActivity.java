/*
 * Collects a vehicle number, vehicle type, optional chassis number and optional vehicle photo,
 * then either forwards them to VehicleBrandActivity or registers the vehicle directly with the
 * server. Values typed on earlier screens arrive as intent extras and are carried forward or back
 * on every navigation. The form's state lives in fields shared by the spinner listener, the text
 * watchers and submitForm. The fab is tinted as a live readiness hint through validate, while
 * submitForm applies the strict checks. Registration runs through RemoteAsync and returns in
 * processFinish, which saves the account data and, when a photo path exists, starts the Retrofit
 * image upload.
 */
package com.calrolin.innovus.sParking;

import adapters.VehicleTypeListAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import data_object.SParkingModel;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.retrofit.RetrofitError;
import utilities.retrofit.RetrofitUtil;

/**
 * Acts as the AsyncResponse delegate for the registration request, so processFinish receives its
 * result tagged with the type string set in getRegisterAccess.
 */
public class VehicleDetailsActivity extends AppCompatActivity implements AsyncResponse {


    private Spinner sp_class;
    private TextInputLayout input_lay_chassis_number,lay_vehicleno;
    private EditText et_vehicle_number,et_chassis_number;
    private FloatingActionButton fab;
    private ImageView iv_camera;
    /**
     * Start as empty strings, so later equality checks and URL encoding work even if the bundle
     * never sets them.
     */
    private String name="",email="", ReferredByCode ="";
    private String phone_number;
    /**
     * Holds the server-side vehicle type id. Zero means nothing chosen, which blocks submission in
     * validateVehicleType and skips restoring a spinner selection.
     */
    Integer iVehicleType = 0;
    /**
     * Holds the spinner item's display text. It is compared against the hint text in validate and
     * validateVehicleType to detect that no real type was picked.
     */
    String vehicleType ="";
    String device_id = "";
    String vehicleNumber= "";
    String chassis_no = "";
    private CircleImageView img_profile_circle;
    BottomSheetDialog mBottomSheetDialog;
    private static final int RESULT_LOAD_IMAGE = 101;
    private static final int REQUEST_IMAGE_CAPTURE = 102;
    /**
     * Static, so the chosen or captured image path outlives this activity instance within the
     * process, and initViews reloads it into the avatar. An empty string means no image is
     * selected.
     */
    private static String currenntPath = "";
    private CoordinatorLayout brand_main_lay;
    /**
     * Shared singleton that carries the vehicle type list, the isBack flag, the tab index and the
     * uploaded image URL between screens.
     */
    SParkingModel dataModel = SParkingModel.getInstance();


    /**
     * Characters rejected by the input filter on both the vehicle number and chassis number
     * fields.
     */
    private String blockCharacterSet = "~#^|$%&*@)+=-_:;'<>?.,{}[]|/(!₹";
    /**
     * Filled with four labels in initViews; the spinner adapter is built from the data model's
     * list instead.
     */
    List<String> vehicleListArrayList =new ArrayList<>();
    VehicleTypeListAdapter vehicleTypeListAdapter;

    private RelativeLayout WaveContainer;
    /**
     * Selects which of the five wave drawables StartAnimation uses next; it cycles 1 through 5.
     */
    private int AnimateNumber=1;

    private SharedPreferences pref;
    RemoteAsync remoteAsync;
    private SessionManager session;
    private SpotsDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.white));
        // Wraps the title in a font tag so Html.fromHtml renders it in a fixed blue over the white
        // action bar.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='" + "#3774DA" + "'>" + getResources().getString(R.string.addvehicle) + "</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        session = new SessionManager(getApplicationContext());

        Bundle bundle = getIntent().getExtras();

        // Private preferences file that supplies the push token sent as PushID during
        // registration.
        pref=getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        Log.e("mono_share_home","????"+pref.getString("tokenid",""));

        // isBack is set true by onBackPressed and false before opening VehicleBrandActivity. When
        // true, the already entered vehicle number, chassis number and type id are read back so
        // the form can be refilled. This path needs a non-null bundle and a numeric VehicleType
        // string, otherwise Integer.valueOf throws.
        if( dataModel.isBack){
            name = bundle.getString("userName");
            Log.e("name",name);
            email =  bundle.getString("userEmail");
            phone_number = bundle.getString("phone_number");
            chassis_no = bundle.getString("chassis_no");
            vehicleNumber = bundle.getString("VehicleNumber");
            iVehicleType = Integer.valueOf(bundle.getString("VehicleType"));
            ReferredByCode = bundle.getString("ReferredByCode");
        }
        else{

            name = bundle.getString("userName");
            email =  bundle.getString("userEmail");
            phone_number = bundle.getString("phone_number");
            ReferredByCode = bundle.getString("ReferredByCode");
        }

        // Runs after the extras are read because initViews uses vehicleNumber, chassis_no and
        // iVehicleType to prefill the form.
        initViews();

    }

    public void initViews() {
        fab = findViewById(R.id.fab);
        WaveContainer = findViewById(R.id.WaveContainer);


        // Below Lollipop the container gets a first wave background here; StartAnimation at the
        // end of initViews replaces it on every version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            WaveContainer.setBackground(AnimatedVectorDrawableCompat.create(VehicleDetailsActivity.this, R.drawable.animate_wave_1));
        }

        fab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.correct_symbol));
        fab.setBackgroundTintList(ContextCompat.
                getColorStateList(getApplicationContext(),R.color.bottom_line_color));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        sp_class = findViewById(R.id.sp_class);
        et_chassis_number = findViewById(R.id.et_chassis_number);
        input_lay_chassis_number = findViewById(R.id.input_lay_chassis_number);
        tv_vehicle_type = findViewById(R.id.tv_vehicle_type);
        iv_camera = findViewById(R.id.iv_camera);
        img_profile_circle = findViewById(R.id.img_profile_circle);
        brand_main_lay = findViewById(R.id.brand_main_lay);

        // Reshows a photo picked earlier in the process, since the static path is not cleared when
        // the activity is recreated.
        if(!currenntPath.equals("")) {
            Glide.with(this).load(currenntPath).into(img_profile_circle);
        }
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        // The chassis watcher only refreshes the fab tint; afterTextChanged does no chassis
        // validation.
        et_chassis_number.addTextChangedListener(new MyTextWatcher(et_chassis_number));


            try {
                // ANDROID_ID is used as the DeviceID sent to the server. A null value is replaced
                // by a fixed placeholder, and any exception leaves device_id as the empty string.
                device_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.e("deviceId==>>" , "" + device_id);

                if (device_id != null) {
                    Log.e("deviceId==>>", device_id);
                } else {
                    device_id = "1111111";
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        vehicleListArrayList.add("Select Vehicle Type");
        vehicleListArrayList.add("2 Wheeler");
        vehicleListArrayList.add("4 Wheeler");

        vehicleListArrayList.add("Big Vehicle");

        // The adapter reads the vehicle type beans held by the data model, so item positions match
        // the indexes used in onItemSelected.
        vehicleTypeListAdapter = new VehicleTypeListAdapter(this,dataModel.vehicleTypeListBeansArrayList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // Position 0 acts as a hint entry: it is drawn gray in the dropdown and isEnabled
                // returns false for it, so it cannot be chosen from the list.
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;

            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        sp_class.setAdapter(vehicleTypeListAdapter);

        // Restores the earlier choice by passing the stored type id to setSelection as a position.
        // The id 0 is treated as no previous choice.
        if (iVehicleType!= 0) {
            sp_class.setSelection(iVehicleType);
        }

        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
                // The selected item's text goes into vehicleType and the bean's id into
                // iVehicleType. For example, picking a bean whose id is "2" sets iVehicleType to
                // 2, which makes submitForm open VehicleBrandActivity. Integer.valueOf throws if
                // the id is not numeric.
                vehicleType =( sp_class.getSelectedItem().toString());
                iVehicleType =Integer.valueOf(dataModel.vehicleTypeListBeansArrayList.get(i).getVehicle_type_id()) ;
                tv_vehicle_type.setText(dataModel.vehicleTypeListBeansArrayList.get(i).getVehicle_type_name());

                // Tints the fab blue when validate passes, meaning a non-blank number and a real
                // type; otherwise it gets the neutral color. The same check runs after typing and
                // prefilling.
                if(validate()){
                    fab.setBackgroundTintList(ContextCompat.
                            getColorStateList(getApplicationContext(),R.color.blue_Lotus));
                }else{
                    fab.setBackgroundTintList(ContextCompat.
                            getColorStateList(getApplicationContext(),R.color.bottom_line_color));
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        et_vehicle_number = findViewById(R.id.et_vehicle_number);
        // The vehicle number gets only the character filter. The chassis field also has a
        // 5-character cap from maxLength.
        et_vehicle_number.setFilters(new InputFilter[]{filter});
        et_chassis_number.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(maxLength)});
        lay_vehicleno = findViewById(R.id.lay_vehicleno);

        et_vehicle_number.addTextChangedListener(new MyTextWatcher(et_vehicle_number));

        // Prefills the number restored on return; setText also fires the text watcher, which
        // validates and retints the fab.
        if(!vehicleNumber.equals("")){
            et_vehicle_number.setText(vehicleNumber);

            if(validate()){
                fab.setBackgroundTintList(ContextCompat.
                        getColorStateList(getApplicationContext(),R.color.blue_Lotus));
            }else{
                fab.setBackgroundTintList(ContextCompat.
                        getColorStateList(getApplicationContext(),R.color.bottom_line_color));
            }

        }


        if(!chassis_no.equals("")){
            et_chassis_number.setText(chassis_no);

            if(validate()){
                fab.setBackgroundTintList(ContextCompat.
                        getColorStateList(getApplicationContext(),R.color.blue_Lotus));
            }else{
                fab.setBackgroundTintList(ContextCompat.
                        getColorStateList(getApplicationContext(),R.color.bottom_line_color));
            }

        }

        // Called once per initViews, so each new activity instance starts from wave 1.
        StartAnimation();
    }

    // Camera Pop Up

    private TextView tv_vehicle_type;

    /**
     * Shows a bottom sheet with camera and gallery choices. Each choice dismisses the sheet
     * through mBottomSheetDialog before starting its intent.
     */
    private void selectImage() {


        mBottomSheetDialog= new BottomSheetDialog(VehicleDetailsActivity.this);

        View dialog_layout = getLayoutInflater().inflate(R.layout.fragment_photo_selection_dialog, null);

        TextView take_photo_txt=dialog_layout.findViewById(R.id.take_photo_txt);
        TextView gallery_txt = dialog_layout.findViewById(R.id.gallery_txt);

        gallery_txt.setOnClickListener(v -> gallery());

        take_photo_txt.setOnClickListener(v -> take_photo());


        mBottomSheetDialog.setContentView(dialog_layout);

        mBottomSheetDialog.show();

    }

    /**
     * Clears the path first, so a failed file creation or missing camera app leaves no stale image
     * selected.
     */
    private void take_photo() {
        mBottomSheetDialog.dismiss();

        currenntPath="";

        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity guards against devices with no camera app; without one, nothing is
        // launched.
        if(camera_intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();


            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                try {
                    // The camera app writes the full-size photo to the FileProvider URI of the
                    // temp file. The result intent therefore carries no image data, and
                    // onActivityResult reads currenntPath instead.
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(this, "com.calrolin.innovus.sParking.fileprovider", photoFile));
                    startActivityForResult(camera_intent, REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates a uniquely named .jpg in the app's external Pictures directory and records its path
     * in currenntPath before the camera starts. The camera result depends on that path being set
     * first.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_temp"+timeStamp;
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)   /* directory */
        );
        // A File's absolute path is normally non-empty, so this almost always stores the temp
        // file's path.
        if(!image.getAbsolutePath().equals("")){
            currenntPath = image.getAbsolutePath();
        }
        return image;
    }

    /**
     * Clears the old path, then opens the system picker on external images if an app can handle
     * it.
     */
    private void gallery() {
        mBottomSheetDialog.dismiss();
        currenntPath="";
        Intent gallery_intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

// Start the Intent
        if(gallery_intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(gallery_intent, RESULT_LOAD_IMAGE);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result: the content URI is turned into a file path through the MediaStore DATA
        // column, then shown in the avatar. Any failure, such as a null cursor or a missing column
        // value, lands in the catch and leaves the earlier image in place.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            try {

                Uri selectedImage = data.getData();
                Log.e("selectedImage", String.valueOf(selectedImage));
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                Log.e("picturePath", picturePath);
                int rotate = 0;

                Matrix matrix = new Matrix();
                ExifInterface exif = new ExifInterface(picturePath);
                String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                // A missing EXIF orientation tag counts as normal, so rotate stays 0.
                int orientation = orientString != null ? Integer.parseInt(orientString) :  ExifInterface.ORIENTATION_NORMAL;

                // Only the three rotation tags set an angle; mirrored or unknown orientations
                // leave rotate at 0. For example, a tag value of ORIENTATION_ROTATE_90 gives a
                // 90-degree turn about the bitmap centre.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }

                Bitmap bm =  BitmapFactory.decodeFile(picturePath);

                // Rotates about the bitmap centre. With rotate 0 the matrix is the identity, so
                // createBitmap yields an unrotated copy.
                matrix.setRotate(rotate, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
               Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);



                cursor.close();
                // Stores the path both in the data model and in the static field; the static field
                // is what registration later reads in processFinish.
                if(!picturePath.equals("")){
                    dataModel.picturePath = picturePath;
                    currenntPath = picturePath;
                    Glide.with(this).load(dataModel.picturePath).into(img_profile_circle);
                }


            } catch (Exception e) {
                Log.e("strMessage", e.getMessage());

            }
        } else if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK){
            try {
                Log.e("current_image",currenntPath);


                if (!currenntPath.equals("")) {

                    Bitmap rotatedBitmap;

                    Matrix matrix = new Matrix();
                    int rotate=0;
                    ExifInterface exif = new ExifInterface(currenntPath);
                    String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
                    int orientation = orientString != null ? Integer.parseInt(orientString) :  ExifInterface.ORIENTATION_NORMAL;


                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                    }

                    Bitmap bm =  BitmapFactory.decodeFile(currenntPath);
                    matrix.setRotate(rotate, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
                     rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                    Glide.with(this).load(currenntPath).into(img_profile_circle);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            currenntPath = "";
        }


    }

    File mSourceFile;
    File compressedImgFile;

    /**
     * Compresses the image at imgPath and posts it with the vehicle id as a multipart request.
     * Results come back asynchronously, and the progress dialog started here is dismissed in the
     * callbacks.
     */
    private void SetVehicleImageUpload(String VehicleID,String imgPath) {
        start_progress_dialog();
        mSourceFile = new File(imgPath);

        try {
            // If compression throws, compressedImgFile keeps its earlier value, which is null on
            // first use, and the existence check below skips the upload.
            compressedImgFile = new Compressor(this).compressToFile(mSourceFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("File..." + compressedImgFile);

        if (compressedImgFile != null && compressedImgFile.exists()) {

            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), compressedImgFile);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("files", mSourceFile.getName(), requestFile);

            System.out.println("RequstFile = =>> " + requestFile);
            // add another part within the multipart request


            RequestBody requesParamsFormBody =
                    RequestBody.create(MediaType.parse("multipart/form-data"), VehicleID);


            RetrofitUtil.retrofit("https://203.0.113.10/api/").SetVehicleImageUpload(body, body, requesParamsFormBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Skips parsing and UI work once the activity is finishing, because dialogs
                    // and Glide loads need a live activity.
                    if (isFinishing()) {
                        return;
                    }

                    String dataString = null;
                    try {
                        // an HTTP error status has no body() but an errorBody()
                        dataString = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        System.out.println("Response..." + dataString);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    try {
                        JSONObject response_data = new JSONObject(dataString);
                        Log.e("Response-->", response_data.toString());
                        // Status "1" means the server stored the image: the returned URL is saved
                        // to the vehicle bean and loaded with both caches off, so the new picture
                        // replaces any copy cached under the same URL.
                        if (response_data.getString("status").equals("1")) {

                            dataModel.vehicleNumberBean.setVehicle_image("");
                            dataModel.vehicleNumberBean.setVehicle_image(response_data.getString("VehicleImage"));
                            ShowAlertDialog.showAlertDialog(VehicleDetailsActivity.this, response_data.getString("message"));
                            Glide.with(VehicleDetailsActivity.this).load(dataModel.vehicleNumberBean.getVehicle_image())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE) // not caching the image.
                                    .skipMemoryCache(true)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).into(img_profile_circle);
                        } else {


                            ShowAlertDialog.showAlertDialog(VehicleDetailsActivity.this,response_data.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowAlertDialog.showAlertDialogFailure(VehicleDetailsActivity.this,
                                getResources().getString(R.string.something_wrong));
                    }
                    stop_progress_dialog();

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable error) {
                    // Transport failures, such as no network or a timeout, stop the spinner and
                    // show a short toast built from the throwable.
                    stop_progress_dialog();
                    Toast.makeText(VehicleDetailsActivity.this, RetrofitError.showErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Picks the wave drawable for the current AnimateNumber and starts it. After 5 the counter is
     * set to 0 and then incremented, so the next call uses wave 1 again.
     */
    private void StartAnimation() {
        AnimatedVectorDrawableCompat animatedVectorDrawableCompat;
        switch (AnimateNumber) {
            case 1:

                animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(VehicleDetailsActivity.this, R.drawable.animate_wave_1);
                break;

            case 2:
                animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(VehicleDetailsActivity.this, R.drawable.animate_wave_2);
                break;
            case 3:
                animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(VehicleDetailsActivity.this, R.drawable.animate_wave_3);
                break;
            case 4:
                animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(VehicleDetailsActivity.this, R.drawable.animate_wave_4);
                break;
            case 5:
                animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(VehicleDetailsActivity.this, R.drawable.animate_wave_5);
                AnimateNumber = 0;
                break;
            default:
                animatedVectorDrawableCompat = AnimatedVectorDrawableCompat.create(VehicleDetailsActivity.this, R.drawable.animate_wave_1);
                break;
        }
        AnimateNumber++;
        WaveContainer.setBackground(animatedVectorDrawableCompat);
        animatedVectorDrawableCompat.start();

    }


    /**
     * Exact chassis length: the LengthFilter caps input at this value and validateChassisNumber
     * requires exactly this many characters.
     */
    int maxLength = 5;

    /**
     * Returning null keeps the typed text unchanged. When any blocked character appears, it
     * returns the source minus its last character. Typing a single "#" gives start 0 and length 1,
     * so substring(0, 0) is empty and the key press is dropped.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (source != null && blockCharacterSet.contains(("" + source.charAt(i)))) {
                    return source.toString().substring(start, source.toString().length() - 1);
                }
            }
            return null;
        }
    };

    /**
     * One watcher instance per field; the stored view tells afterTextChanged which field changed.
     */
    public class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs on every edit of either field so the fab tint always reflects the current form
         * state.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            if(validate()){
                fab.setBackgroundTintList(ContextCompat.
                        getColorStateList(getApplicationContext(),R.color.blue_Lotus));
            }else{
                fab.setBackgroundTintList(ContextCompat.
                        getColorStateList(getApplicationContext(),R.color.bottom_line_color));
            }

        }

        /**
         * Only the vehicle number is checked as the user types, so its error appears live. The
         * chassis number is never validated here.
         */
        public void afterTextChanged(Editable editable) {

            switch (view.getId()) {
                case R.id.et_vehicle_number:{
                    validatevehicleNo();
                    break;
                }
                case R.id.et_chassis_number:break;
            }

        }
    }

    /**
     * Validating form
     */

    private void submitForm() {


        // validate vehicle number
        if (!validatevehicleNo()) {
            // Each check stops at the first failure, so only one error is shown at a time.
            return;
        }


        if (!validateVehicleType()) {
            return;
        }

        // The number is upper-cased before the pattern check. It is also sent upper-cased to the
        // brand screen, but the direct registration path sends it as typed.
        if (isValid(et_vehicle_number.getText().toString().toUpperCase())) {
            // Type id 2 needs brand details, so the data is forwarded to VehicleBrandActivity.
            // isBack is set false there so this screen does not treat a later return as a refill.
            // Other types register immediately with empty make and brand.
            if (iVehicleType == 2) {

                dataModel.isBack = false;
                Intent intent = new Intent(VehicleDetailsActivity.this, VehicleBrandActivity.class);
                intent.putExtra("userName", name);
                intent.putExtra("userEmail", email);
                intent.putExtra("phone_number", phone_number);
                intent.putExtra("device_id", device_id);
                intent.putExtra("chassis_no", et_chassis_number.getText().toString());
                intent.putExtra("ReferredByCode", ReferredByCode);
                intent.putExtra("VehicleNumber", et_vehicle_number.getText().toString().toUpperCase());
                Log.e("vehicleType",String.valueOf(iVehicleType));
                intent.putExtra("VehicleType", String.valueOf(iVehicleType));
                // Passes the photo path along so the brand screen can upload it after its own
                // registration.
                intent.putExtra("picturepath",currenntPath);

                startActivity(intent);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                finish();
            } else {
                getRegisterAccess(name, phone_number,  et_vehicle_number.getText().toString(),
                        String.valueOf(iVehicleType),email, device_id ,"","",
                        et_chassis_number.getText().toString(), ReferredByCode);
            }
        } else {
            // Pattern failures, such as a number ending in a letter, set the format error on the
            // number layout.
            lay_vehicleno.setError(getResources().getString(R.string.validate_number));
        }
    }

    /**
     * Accepts a letter or underscore first, then letters, digits or underscores, and requires a
     * final digit. "KA01AB1234" passes; "1234AB" fails at both ends; a single character can never
     * pass because the pattern needs at least two.
     */
    public static boolean isValid(String vehicleNumber) {
        String expression = "^[a-z_A-Z][a-z_A-Z0-9]*[0-9]$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(vehicleNumber);
        if(matcher.matches())
            return true;
        else
            return false;
    }

    /**
     * Creates a new non-cancelable dialog on every call. Failures such as showing on a closed
     * window are only logged.
     */
    void start_progress_dialog() {
        try {


            progressDialog = new SpotsDialog(this,
                    R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nulls the reference after dismissing, so extra calls from onDestroy or a second callback do
     * nothing.
     */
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


    /**
     * Builds a URL-encoded form body and posts it through RemoteAsync; the result arrives in
     * processFinish under the type "NewVehicleRegistration".
     */
    private void getRegisterAccess( String UserName, String PhoneNumber,String VehicleNumber, String VehicleTypeID,
                                    String EmailID,String DeviceID,  String VehicleMake,String VehicleBrand,
                                    String VehicleChassisNo,String strRefferalCode) {
        start_progress_dialog();

        String postData = "";
        String url = "https://203.0.113.10/api/NewVehicleRegistration";


        remoteAsync = new RemoteAsync(url);
        remoteAsync.type = "NewVehicleRegistration";
        remoteAsync.delegate = this;

        try {
            // PushID comes from the stored push token, RegistrationBy is fixed at "2", and model,
            // engine number and color go out empty. If any argument is null, URLEncoder throws,
            // the catch swallows it, and an empty body is sent.
            postData = "UserName=" + URLEncoder.encode(UserName, "UTF-8") +
                    "&PhoneNumber=" + URLEncoder.encode(PhoneNumber, "UTF-8") +
                    "&VehicleNumber=" + URLEncoder.encode(VehicleNumber, "UTF-8") +
                    "&VehicleTypeID=" + URLEncoder.encode(VehicleTypeID, "UTF-8") +
                    "&EmailID=" + URLEncoder.encode(EmailID, "UTF-8") +
                    "&PushID=" + URLEncoder.encode(pref.getString("tokenid",""), "UTF-8") +
                    "&DeviceID=" + URLEncoder.encode(DeviceID, "UTF-8") +
                    "&VehicleMake=" + URLEncoder.encode(VehicleMake, "UTF-8") +
                    "&ReferredByCode=" + URLEncoder.encode(strRefferalCode, "UTF-8") +
                    "&VehicleModel=" + URLEncoder.encode("", "UTF-8") +
                    "&VehicleBrand=" + URLEncoder.encode(VehicleBrand, "UTF-8") +
                    "&VehicleEngineNo=" + URLEncoder.encode("", "UTF-8") +
                    "&VehicleColor=" + URLEncoder.encode("", "UTF-8") +
                    "&RegistrationBy=" + URLEncoder.encode("2", "UTF-8")+
                    "&VehicleChassisNo=" + URLEncoder.encode(VehicleChassisNo, "UTF-8");
        } catch (Exception e) {
        }
        remoteAsync.execute(postData);
        Log.e("params>>", postData);
    }


    private boolean validatevehicleNo() {
        // Counts characters after trimming, so "KA01  " has length 4 and fails. On success the
        // error label is removed from the layout.
        if (et_vehicle_number.getText().toString().trim().length() < 6) {
            lay_vehicleno.setError(getResources().getString(R.string.valid_number));
            requestFocus(et_vehicle_number);
            return false;
        } else {
            lay_vehicleno.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateChassisNumber() {
        // Requires exactly 5 characters after trimming, matching maxLength.
        if (et_chassis_number.getText().toString().trim().length() != 5) {
            input_lay_chassis_number.setError(getResources().getString(R.string.valid_chasis));
            requestFocus(et_chassis_number);
            return false;
        } else {
            input_lay_chassis_number.setErrorEnabled(false);
        }
        return true;
    }

    private void showMsg(String msg) {
        Snackbar.make(brand_main_lay, msg, Snackbar.LENGTH_LONG).show();
    }


    private boolean validateVehicleType() {
        // Both checks are needed: the text check covers the hint still being selected, and the id
        // check covers a bean whose id is zero. The first reports on the number layout, the second
        // in a Snackbar.
        if (vehicleType.equals("Select Vehicle Type")) {
            lay_vehicleno.setError(getResources().getString(R.string.valid_type));
            requestFocus(sp_class);
            return false;
        } else {
            lay_vehicleno.setErrorEnabled(false);
        }
        if (iVehicleType == 0) {
            showMsg(getResources().getString(R.string.valid_type));
            requestFocus(sp_class);
            return false;
        }
        return true;
    }

    /**
     * Has no side effects, unlike the validate* methods, so it can run on every keystroke just to
     * choose the fab tint. It compares against a string resource rather than the literal hint
     * text.
     */
    private boolean validate() {
        if(et_vehicle_number.getText().toString().trim().equals("")){
            return false;
        }

        if (vehicleType.isEmpty() || vehicleType.equals(getResources().getString(R.string.selectvehicletype))) {
            return false;
        }
        return true;
    }


    /**
     * The soft keyboard is forced visible only if the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void processFinish(String type, String result) {
        // The progress dialog is stopped before parsing, so a malformed response only logs and
        // leaves the user on the form.
        if (type.equals("NewVehicleRegistration")) {
            stop_progress_dialog();
            try {
                JSONObject response_data = new JSONObject(result);
                Log.e("Response-->", response_data.toString());
                // Status "1" means the vehicle was registered: the returned profile is saved to
                // SharedStorage, the photo upload starts if a path exists, the session is marked
                // logged in, and the dashboard opens at once.
                if (response_data.getString("status").equals("1")) {

                    SharedStorage.setValue(getApplicationContext(),
                            "UserId", response_data.getString("u_id"));
                    SharedStorage.setValue(getApplicationContext(),
                            "owner_id", response_data.getString("owner_id"));

                    SharedStorage.setValue(getApplicationContext(),
                            "emailid",response_data.getString("email_id"));
                    SharedStorage.setValue(getApplicationContext(), "Userame",
                            response_data.getString("full_name"));
                    SharedStorage.setValue(getApplicationContext(), "MobileNumber",
                            response_data.getString("mobile_number"));
                    SharedStorage.setValue(getApplicationContext(), "VehicleNumber",
                            response_data.getString("password"));
                    SharedStorage.setValue(getApplicationContext(), "image_path",
                            response_data.getString("profile_pic"));
                    SharedStorage.setValue(getApplicationContext(), "location",
                            response_data.getString("address"));
                    SharedStorage.setValue(getApplicationContext(), "UserType",
                            "2");
                    SharedStorage.setValue(getApplicationContext(), "Wallet_Amount",
                            response_data.getString("wallet_amount"));
                    SharedStorage.setValue(getApplicationContext(), "referal_bonus",
                            response_data.getString("referal_bonus"));
                    SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id",
                            response_data.getString("default_payment_mode_id"));
                    SharedStorage.setValue(getApplicationContext(), "user_referral_code",
                            response_data.getString("user_referral_code"));
                    SharedStorage.setValue(getApplicationContext(), "referral_status",
                            response_data.getString("referral_status"));
                    SharedStorage.setValue(getApplicationContext(), "login_type", "NORMAL");
                    SharedStorage.setValue(getApplicationContext(), "ReferredByCode", ReferredByCode);
                    if (!currenntPath.equals("")) {
                        SetVehicleImageUpload(response_data.getString("vehicle_id"), currenntPath);
                    }
                    session.setLogin(true);
                    // A tab index of 0 is moved to 1 before opening the dashboard; any other
                    // stored tab is kept.
                    if(dataModel.tabselected == 0){
                        dataModel.tabselected =1;
                    }
                    startActivity(new Intent(VehicleDetailsActivity.this, DashBoardActivity.class));
                    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    finish();

                } else if(response_data.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(VehicleDetailsActivity.this,response_data.getString("message"));
                }
                else if(response_data.getString("status").equals("4")){
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater inflater = this.getLayoutInflater();
                    View convertView = inflater.inflate(R.layout.customdialoglayout, null);

                    builder.setView(convertView);

                    TextView title = convertView.findViewById(R.id.title);
                    TextView desc = convertView.findViewById(R.id.msg_txt);
                    Button btnOk = convertView.findViewById(R.id.btnOk);

                    btnOk.setText(getResources().getString(R.string.ok));


                    title.setText(R.string.validation_name);
                    desc.setText(response_data.getString("message"));

                    SharedStorage.setValue(getApplicationContext(),
                            "UserId", response_data.getString("u_id"));
                    SharedStorage.setValue(getApplicationContext(),
                            "owner_id", response_data.getString("owner_id"));

                    SharedStorage.setValue(getApplicationContext(),
                            "emailid",response_data.getString("email_id"));
                    SharedStorage.setValue(getApplicationContext(), "Userame",
                            response_data.getString("full_name"));
                    SharedStorage.setValue(getApplicationContext(), "MobileNumber",
                            response_data.getString("mobile_number"));
                    SharedStorage.setValue(getApplicationContext(), "VehicleNumber",
                            response_data.getString("password"));
                    SharedStorage.setValue(getApplicationContext(), "image_path",
                            response_data.getString("profile_pic"));
                    SharedStorage.setValue(getApplicationContext(), "location",
                            response_data.getString("address"));
                    SharedStorage.setValue(getApplicationContext(), "UserType",
                            "2");
                    SharedStorage.setValue(getApplicationContext(), "Wallet_Amount",
                            response_data.getString("wallet_amount"));
                    SharedStorage.setValue(getApplicationContext(), "referal_bonus",
                            response_data.getString("referal_bonus"));
                    SharedStorage.setValue(getApplicationContext(), "default_payment_mode_id",
                            response_data.getString("default_payment_mode_id"));
                    SharedStorage.setValue(getApplicationContext(), "user_referral_code",
                            response_data.getString("user_referral_code"));
                    SharedStorage.setValue(getApplicationContext(), "referral_status",
                            response_data.getString("referral_status"));

                    SharedStorage.setValue(getApplicationContext(), "login_type", "NORMAL");
                    // Unlike status "1", the referral code is stored as empty in this branch.
                    SharedStorage.setValue(getApplicationContext(), "ReferredByCode", "");
                    Log.e("ReferredByCode",SharedStorage.getValue(getApplicationContext(),"ReferredByCode"));
                    if (!currenntPath.equals("")) {
                        SetVehicleImageUpload(response_data.getString("vehicle_id"), currenntPath);
                    }
                    session.setLogin(true);
                    if(dataModel.tabselected == 0){
                        dataModel.tabselected =1;
                    }
                    final AlertDialog alertDialog = builder.create();

                    getFragmentManager().beginTransaction().
                            setCustomAnimations(android.R.animator.fade_in,
                                    android.R.animator.fade_out);

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();

                            startActivity(new Intent(VehicleDetailsActivity.this, DashBoardActivity.class));
                            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                            finish();

                        }
                    });

                    alertDialog.show();
                    alertDialog.setCancelable(false);



                } else {
                    // Any other status shows the server message as a failure.
                    ShowAlertDialog.showAlertDialogFailure(this,response_data.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog left open so it does not outlive the activity window.
        stop_progress_dialog();
        super.onDestroy();
    }

    /**
     * Back does not pop the stack. It starts EmailVerificationActivity with the user's details and
     * sets isBack so a later return to this screen reads the vehicle extras.
     */
    @Override
    public void onBackPressed() {
        dataModel.isBack = true;
        Intent intent = new Intent(VehicleDetailsActivity.this,EmailVerificationActivity.class);
        intent.putExtra("userName", name);
        intent.putExtra("userEmail", email);
        intent.putExtra("phone_number", phone_number);
        intent.putExtra("ReferredByCode", ReferredByCode);
        startActivity(intent);
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar arrow goes through onBackPressed, so it follows the same navigation and
            // flag rules as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
