/*
 * Builds the signed-in user's account screen from values kept in SharedStorage and from server
 * replies, and handles every tap on it. onCreateView fills the rows, wires the clickable views to
 * onClick, and starts the vehicle and booking-history requests; PassList, ChangePaymentMode and
 * logout are started from taps. Each RemoteAsync request carries a type string, and processFinish
 * routes the reply by that string, refilling lists in the shared SParkingModel singleton that the
 * adapters read. A new profile photo goes through selectImage, take_photo or gallery, then
 * onActivityResult, then setUserImageUpload, which posts a compressed copy through Retrofit. One
 * wait dialog is shared by all requests.
 */
package fragments;

import adapters.PassListAdapter;
import adapters.VehicleListAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.calrolin.innovus.sParking.AccountActivity;
import com.calrolin.innovus.sParking.AddVehicleActivity;
import com.calrolin.innovus.sParking.BookingStatusActivity;
import com.calrolin.innovus.sParking.DashBoardActivity;
import com.calrolin.innovus.sParking.EditProfileDetailsActivity;
import com.calrolin.innovus.sParking.FeedbackActivity;
import com.calrolin.innovus.sParking.PaymentModeSelectionActivity;
import com.calrolin.innovus.sParking.QRActivity;
import com.calrolin.innovus.sParking.R;
import com.calrolin.innovus.sParking.RegistrationActivity;
import com.calrolin.innovus.sParking.SettingActivity;
import com.calrolin.innovus.sParking.WebViewAboutUsActivity;

import data_object.SParkingModel;
import data_object.bean.AdvancedBookingStatusBean;
import data_object.bean.PassBean;
import data_object.bean.VehicleNumberBean;

import db.DatabaseHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shared_pref.SharedStorage;

import utilities.ShowAlertDialog;
import utilities.async_tasks.AsyncResponse;
import utilities.async_tasks.RemoteAsync;
import utilities.constants.SessionManager;
import utilities.listnerofRecyclerView.CustomItemClickListener;
import utilities.others.ConnectionStatus;
import utilities.retrofit.RetrofitError;
import utilities.retrofit.RetrofitUtil;

/**
 * The fragment is its own click listener, RemoteAsync delegate and Google API failure listener, so
 * one onClick and one processFinish serve every view and every request. The host must implement
 * OnFragmentInteractionListener, which onAttach checks. For the logout and payment-mode replies
 * the host must also be a DashBoardActivity, because processFinish casts getActivity() to that
 * class.
 */
public class AccountFragment extends Fragment implements View.OnClickListener, AsyncResponse,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Request code for the gallery pick. onActivityResult compares it with the camera code to
     * choose how to find the picture.
     */
    private static final int RESULT_LOAD_IMAGE = 101;
    /**
     * Request code for the camera capture. The result of this request carries no image; the
     * picture is read from the file at currenntPath.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 102;
    /**
     * Absolute path of the latest camera temp file, written by createImageFile and read in
     * onActivityResult. Because it is static, every instance of this fragment shares it, so an
     * instance re-created while the camera app is in front still finds the file. An empty value
     * makes the capture branch do nothing.
     */
    private static String currenntPath = "";
    SharedPreferences pref;
    /**
     * mBottomSheetDialog holds whichever sheet was opened last, either the photo chooser or the
     * contact sheet. gallery and take_photo dismiss through this field, so they rely on
     * selectImage having just stored the photo sheet there. passbottomSheetDialog holds the
     * pass-list sheet.
     */
    BottomSheetDialog mBottomSheetDialog, passbottomSheetDialog;
    /**
     * mSourceFile is the picked or captured image. compressedImgFile is the smaller copy that
     * Compressor writes and that setUserImageUpload sends.
     */
    File mSourceFile, compressedImgFile;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String phone_number = "";
    /**
     * Process-wide singleton shared with other screens. processFinish replaces its vehicle, pass
     * and booking lists in place, and the adapters and the booking-status tap read them. Flags
     * such as isBack, back_state, about_web_view and tabselected are also set on it before other
     * screens open.
     */
    SParkingModel dataModel = SParkingModel.getInstance();
    /**
     * The refund tap fills web_view_heading and about_webview and passes both to
     * WebViewAboutUsActivity as intent extras.
     */
    private String web_view_heading = "";
    String about_webview;


    /**
     * A failed Google API connection is ignored here. The method has to exist because
     * enableAutoManage in onCreateView takes an OnConnectionFailedListener, and this fragment is
     * that listener.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Masks tv_password. Each character is drawn as '*' while the length still matches the stored
     * text, so a value of 8 characters shows as 8 asterisks.
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        /**
         * Wraps the source text without copying it, so length() always follows the current source.
         */
        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            /**
             * Every index reports '*', so the view never draws the real characters.
             */
            public char charAt(int index) {
                return '*'; // This is the important part
            }

            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }

    /**
     * Copied from the arguments bundle in onCreate. Both stay null when the no-argument
     * newInstance created the fragment.
     */
    private String mParam1;
    private String mParam2;

    /**
     * rv_pass_list is looked up again inside each new pass sheet, as are no_result and
     * noitem_in_cart. getpasslist fills the sheet that was opened last.
     */
    private RecyclerView recycler_vehicleList, rv_pass_list;
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the last request started, and every request method replaces it. Each RemoteAsync keeps
     * its own type and delegate, so requests started earlier still finish and reach processFinish.
     */
    RemoteAsync remoteAsync;
    /**
     * A single wait dialog is shared by all requests and is non-null while it is shown. Because it
     * is shared, the first reply to call stop_progress_dialog closes it even when another request
     * is still pending, as with the two requests started together in onCreateView.
     */
    private SpotsDialog progressDialog;
    private LinearLayout lay_editemail, lay_addemail, ll_booked_status, ll_phone, ll_addphone, ll_addpassword, fab_logout, ll_password, ll_click_edit, ll_addpayment_mode, ll_payment_mode_selection,
            ll_paytm_select, ll_cash_select, ll_settings, ll_contact_us, ll_rate_us, ll_feedback, ll_refund, ll_pass_select;
    private TextView tv_userName, tv_name, txt_phone, tv_email, tv_logout, tv_password, tv_booking_count;
    private ImageView iv_editName, iv_editEmail, iv_editPhone, iv_editPassword, noitem_in_cart,
            iv_addVehicle, iv_addEmail, iv_addpassword, iv_camera, paymode_selection, settings_img, paytm_img, cash_img;
    private ProgressBar progress;
    private PassListAdapter passListAdapter;

    /**
     * Number of advanced bookings whose Adv_booking_status_id is "1" or "2". It is reset on each
     * successful history reply and shown in tv_booking_count.
     */
    int bookingstatuscount = 0;
    private RelativeLayout no_result;
    /**
     * Built in onCreateView with enableAutoManage and released again in onPause.
     */
    private GoogleApiClient mGoogleApiClient;
    private CircleImageView img_profile_circle;
    /**
     * Login-state store; the logout reply clears it through setLogin(false).
     */
    private SessionManager session;

    public AccountFragment() {
    }

    /**
     * Creates the fragment with no arguments bundle, so mParam1 and mParam2 remain null.
     */
    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AccountFragment.
     */
    public static AccountFragment newInstance(String param1, String param2) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments bundle survives re-creation by the system, unlike constructor values, and
        // onCreate reads it back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the no-argument factory was used, so the two parameters are
        // read only when a bundle exists.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        pref = getActivity().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.fragment_account, container, false);


        recycler_vehicleList = view.findViewById(R.id.recycler_vehicleList);
        lay_addemail = view.findViewById(R.id.lay_addemail);
        ll_phone = view.findViewById(R.id.ll_phone);
        ll_addphone = view.findViewById(R.id.ll_addphone);
        ll_addpassword = view.findViewById(R.id.ll_addpassword);
        ll_pass_select = view.findViewById(R.id.ll_pass_select);
        ll_click_edit = view.findViewById(R.id.ll_click_edit);

        ll_password = view.findViewById(R.id.ll_password);
        lay_editemail = view.findViewById(R.id.lay_editemail);

        ll_addpayment_mode = view.findViewById(R.id.ll_addpayment_mode);
        ll_payment_mode_selection = view.findViewById(R.id.ll_payment_mode_selection);
        ll_paytm_select = view.findViewById(R.id.ll_paytm_select);
        ll_cash_select = view.findViewById(R.id.ll_cash_select);
        ll_settings = view.findViewById(R.id.ll_settings);
        ll_contact_us = view.findViewById(R.id.ll_contact_us);
        ll_rate_us = view.findViewById(R.id.ll_rate_us);
        ll_feedback = view.findViewById(R.id.ll_feedback);

        ll_booked_status = view.findViewById(R.id.ll_booked_status);
        progress = view.findViewById(R.id.progress);
        ll_refund = view.findViewById(R.id.ll_refund);
       tv_booking_count = view.findViewById(R.id.tv_booking_count);

        tv_userName = view.findViewById(R.id.tv_userName);
        // The name, email, phone and password rows are filled from values SharedStorage kept at
        // sign-in. Each check compares with "", which is what the logout reply writes back, so an
        // empty string means the value was never set or has been cleared.
        tv_userName.setText(SharedStorage.getValue(getActivity(), "Userame"));

        txt_phone = view.findViewById(R.id.txt_phone);

        tv_name = view.findViewById(R.id.tv_name);
        fab_logout = view.findViewById(R.id.fab_logout);


        tv_name.setText(SharedStorage.getValue(getActivity(), "Userame"));
        tv_email = view.findViewById(R.id.tv_email);
        tv_email.setText(SharedStorage.getValue(getActivity(), "emailid"));
        // An empty stored email shows the add-email row and hides the edit row. Any other value
        // shows the edit row, with the address already placed in tv_email above.
        if (SharedStorage.getValue(getActivity(), "emailid").equals("") ||
                SharedStorage.getValue(getActivity(), "emailid") == null) {
            lay_addemail.setVisibility(View.VISIBLE);
            lay_editemail.setVisibility(View.GONE);
        } else {
            lay_editemail.setVisibility(View.VISIBLE);
            lay_addemail.setVisibility(View.GONE);
        }
        // With no stored mobile number, the add-phone row is shown and the number text is hidden;
        // ll_phone stays visible in both cases. Most taps in onClick are blocked by the same
        // empty-number check.
        if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
            ll_addphone.setVisibility(View.VISIBLE);
            ll_phone.setVisibility(View.VISIBLE);
            txt_phone.setVisibility(View.GONE);
        } else {
            ll_addphone.setVisibility(View.GONE);
            ll_phone.setVisibility(View.VISIBLE);
            txt_phone.setText(SharedStorage.getValue(getActivity(), "MobileNumber"));
        }
        tv_password = view.findViewById(R.id.tv_password);
        Log.e("Password", String.valueOf(SharedStorage.getValue(getActivity(), "VehicleNumber").equals("")));
        // The stored VehicleNumber value controls the password rows. An empty value shows the add
        // row. Any other value keeps both password rows hidden and only puts the text into
        // tv_password, which the transformation below masks.
        if (SharedStorage.getValue(getActivity(), "VehicleNumber").equals("")) {
            ll_addpassword.setVisibility(View.VISIBLE);
            ll_password.setVisibility(View.GONE);
            tv_password.setVisibility(View.GONE);
        } else {
            ll_addpassword.setVisibility(View.GONE);
            ll_password.setVisibility(View.GONE);
            tv_password.setText(SharedStorage.getValue(getActivity(), "VehicleNumber"));
        }

        tv_password.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        img_profile_circle = view.findViewById(R.id.img_profile_circle);

        iv_addEmail = view.findViewById(R.id.iv_addEmail);
        iv_addpassword = view.findViewById(R.id.iv_addpassword);
        iv_camera = view.findViewById(R.id.iv_camera);
        paymode_selection = view.findViewById(R.id.paymode_selection);
        settings_img = view.findViewById(R.id.settings_img);

        iv_editName = view.findViewById(R.id.iv_editName);
        iv_editEmail = view.findViewById(R.id.iv_editEmail);
        iv_editPhone = view.findViewById(R.id.iv_editPhone);
        iv_editPassword = view.findViewById(R.id.iv_editPassword);
        iv_addVehicle = view.findViewById(R.id.iv_addVehicle);

        paytm_img = view.findViewById(R.id.paytm_img);
        cash_img = view.findViewById(R.id.cash_img);


        tv_logout = view.findViewById(R.id.tv_logout);

        iv_addEmail.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_addVehicle.setOnClickListener(this);
        iv_editName.setOnClickListener(this);
        iv_editEmail.setOnClickListener(this);
        iv_editPhone.setOnClickListener(this);
        img_profile_circle.setOnClickListener(this);
        iv_editPassword.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        fab_logout.setOnClickListener(this);
        ll_click_edit.setOnClickListener(this);
        ll_addphone.setOnClickListener(this);
        ll_addpassword.setOnClickListener(this);
        ll_addpayment_mode.setOnClickListener(this);
        ll_paytm_select.setOnClickListener(this);
        ll_cash_select.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        settings_img.setOnClickListener(this);
        paymode_selection.setOnClickListener(this);
        ll_contact_us.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
        ll_rate_us.setOnClickListener(this);
        ll_refund.setOnClickListener(this);
        ll_pass_select.setOnClickListener(this);
        ll_booked_status.setOnClickListener(this);


        // Google sign-in client tied to the host activity. enableAutoManage connects and
        // disconnects it with the activity's lifecycle and reports connection failures to
        // onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        session = new SessionManager(getActivity().getApplicationContext());

        // The add-payment row shows when Wallet_Amount is empty, or when no default mode id is
        // stored. When both are set, the selection row shows and the icon follows the id: "2"
        // shows paytm_img and any other value shows cash_img. These match the ids
        // ChangePaymentMode sends from the two mode rows.
        if (SharedStorage.getValue(getActivity().getApplicationContext(), "Wallet_Amount").equals("")) {
            ll_payment_mode_selection.setVisibility(View.GONE);
            ll_addpayment_mode.setVisibility(View.VISIBLE);
        } else {
            if (!SharedStorage.getValue(getActivity(), "default_payment_mode_id").equals("")) {
                ll_payment_mode_selection.setVisibility(View.VISIBLE);
                ll_addpayment_mode.setVisibility(View.GONE);
                if (SharedStorage.getValue(getActivity(), "default_payment_mode_id").equals("2")) {
                    paytm_img.setVisibility(View.VISIBLE);
                    cash_img.setVisibility(View.GONE);
                } else {
                    paytm_img.setVisibility(View.GONE);
                    cash_img.setVisibility(View.VISIBLE);
                }
            } else {
                ll_payment_mode_selection.setVisibility(View.GONE);
                ll_addpayment_mode.setVisibility(View.VISIBLE);
            }
        }

        Log.e("image_path", SharedStorage.getValue(getActivity().getApplicationContext(), "image_path"));
        // The profile photo is loaded only when an image_path is stored. The disk and memory
        // caches are both skipped, so every load fetches the image at that address again instead
        // of reusing a cached copy.
        if (!SharedStorage.getValue(getActivity().getApplicationContext(), "image_path").equals("")) {
            Glide.with(this).load(SharedStorage.getValue(getActivity().getApplicationContext(), "image_path"))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // A load error shows the progress bar. Returning false leaves Glide's own
                        // error handling in place.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progress.setVisibility(View.VISIBLE);
                            return false;
                        }

                        // Hides the progress bar once the picture is ready. Returning false lets
                        // Glide put the image into img_profile_circle itself.
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(img_profile_circle);

        }
        // Shows the vehicles dataModel already holds straight away; the request below replaces
        // them when its reply arrives. The request is sent only when a mobile number is stored,
        // because the server looks vehicles up by that number.
        getVehicleList();
        if (!SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
            GetVehicleDetailsAgainstMobileNo(SharedStorage.getValue(getActivity(), "MobileNumber"));
        }
        // The booking-history reply sets the count badge and fills the list that the
        // booking-status tap checks before opening its screen.
        GetAdvBookingHistory();

        return view;
    }

    /**
     * Any exception while building or showing the dialog is printed and ignored, so the request
     * that called this still goes ahead without a dialog.
     */
    void start_progress_dialog() {
        try {
            // one wait dialog for requests that overlap: a second one would never be dismissed
            if (progressDialog != null) {
                return;
            }
            progressDialog = new SpotsDialog(getActivity(), R.style.CustomWaitDialog);
            progressDialog.setCancelable(false);
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog and forgets it, so the next start_progress_dialog creates a new one.
     * When no dialog is shown, this does nothing.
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
     * Releases the auto-managed Google client. An activity accepts only one auto-managed client
     * per id, so a later onCreateView calling enableAutoManage again would fail if this one were
     * still registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    /**
     * Api call used for get the user vehicle details from api.
     *
     * @param phoneno is the number of the logged user.
     */
    private void GetVehicleDetailsAgainstMobileNo(String phoneno) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetVehicleDetailsAgainstMobileNo");
        // processFinish matches this exact string to pick the parser, so it must stay equal to the
        // one checked there.
        remoteAsync.type = "GetVehicleDetailsAgainstMobileNo";
        remoteAsync.delegate = this;
        String parameter = "";
        try {
            // The number goes as a form-encoded ContactNumber pair; for example "A B&C" is encoded
            // as "A+B%26C". If encoding throws, the exception is swallowed and an empty parameter
            // string is sent.
            parameter += "ContactNumber=" + URLEncoder.encode(phoneno, "UTF-8");
        } catch (Exception e) {

        }
        remoteAsync.execute(parameter);
    }

    /**
     * Passes a Uri to the host through OnFragmentInteractionListener. It does nothing before
     * onAttach or after onDetach, when mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement the listener, so mListener is
        // never an object of the wrong type.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to an activity it is no longer attached to.
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs rather than else-ifs, but every view has a different id, so
        // each tap runs one branch. Most branches first need a stored mobile number and otherwise
        // show the add-your-phone alert.
        if (v.getId() == R.id.iv_addVehicle) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                // isBack is cleared on the shared model before AddVehicleActivity opens, so that
                // screen sees the flag reset.
                dataModel.isBack = false;
                startActivity(new Intent(getActivity(), AddVehicleActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }

        }
        // The name, email, add-email, edit-row, password and add-password taps all open
        // EditProfileDetailsActivity behind the same phone check.
        if (v.getId() == R.id.iv_editName) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                startActivity(new Intent(getActivity(), EditProfileDetailsActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }

        }
        if (v.getId() == R.id.iv_editEmail) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                startActivity(new Intent(getActivity(), EditProfileDetailsActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        }
        if (v.getId() == R.id.iv_addEmail) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                startActivity(new Intent(getActivity(), EditProfileDetailsActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        }
        // Each tap builds a new pass sheet and stores its list, empty view and icon in fields,
        // because getpasslist fills them later when the PassList reply reaches processFinish. The
        // request is sent before the sheet is shown, so the sheet appears at once and fills when
        // the reply arrives.
        if (v.getId() == R.id.ll_pass_select) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                passbottomSheetDialog = new BottomSheetDialog(getActivity());
                View passSheetView = getActivity().getLayoutInflater().inflate(R.layout.passbottobsheetlayout, null);
                rv_pass_list = passSheetView.findViewById(R.id.rv_pass_list);
                noitem_in_cart = passSheetView.findViewById(R.id.noitem_in_cart);
                no_result = passSheetView.findViewById(R.id.no_result);

                PassList();
                passbottomSheetDialog.setContentView(passSheetView);
                passbottomSheetDialog.show();
            }
        }

        if (v.getId() == R.id.iv_camera) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                // Photo selection also needs a stored number, because the upload that follows
                // sends the stored UserId.
                selectImage();
            }
        }

        // The text logout button checks only connectivity, while fab_logout below also needs a
        // stored mobile number. Both send the stored number, which is an empty string when none is
        // stored.
        if (v.getId() == R.id.tv_logout) {
            if (ConnectionStatus.checkConnectionStatus(getContext())) {
                logout(SharedStorage.getValue(getActivity(), "MobileNumber"));
            } else {
                ShowAlertDialog.showAlertDialogNoInternet(getActivity());
            }

        }
        if (v.getId() == R.id.fab_logout) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                if (ConnectionStatus.checkConnectionStatus(getContext())) {
                    logout(SharedStorage.getValue(getActivity(), "MobileNumber"));

                } else {
                    ShowAlertDialog.showAlertDialogNoInternet(getActivity());
                }
            }

        }
        if (v.getId() == R.id.ll_click_edit) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                startActivity(new Intent(getActivity(), EditProfileDetailsActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        }

        if (v.getId() == R.id.iv_editPassword) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                startActivity(new Intent(getActivity(), EditProfileDetailsActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        }
        // Adding a phone opens registration, and the host activity is finished so that back does
        // not return to this screen.
        if (v.getId() == R.id.ll_addphone) {
            startActivity(new Intent(getActivity(), RegistrationActivity.class));
            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            getActivity().finish();
        }
        if (v.getId() == R.id.ll_addpassword) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                startActivity(new Intent(getActivity(), EditProfileDetailsActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        }

        // Opens the full payment-mode screen, unlike the two mode rows below, which change the
        // mode in place.
        if (v.getId() == R.id.paymode_selection) {
            if (SharedStorage.getValue(getActivity(), "MobileNumber").equals("")) {
                ShowAlertDialog.showAlertDialogFailure(getActivity(),
                        getResources().getString(R.string.add_your_phone_number));
            } else {
                startActivity(new Intent(getActivity(), PaymentModeSelectionActivity.class));
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        }
        // Only reveals the selection row; nothing is sent to the server until one of the mode rows
        // is tapped.
        if (v.getId() == R.id.ll_addpayment_mode) {

            ll_payment_mode_selection.setVisibility(View.VISIBLE);
            ll_addpayment_mode.setVisibility(View.GONE);

        }
        // ll_paytm_select sends mode id "2" and ll_cash_select sends "1". processFinish then sets
        // the icons from the id the server sends back.
        if (v.getId() == R.id.ll_paytm_select) {
            ChangePaymentMode("2");
        }
        if (v.getId() == R.id.ll_cash_select) {
            ChangePaymentMode("1");
        }
        // The settings, feedback and booking-status taps, and a tap on a vehicle in the list,
        // finish the host after opening their screen. The edit-profile taps do not.
        if (v.getId() == R.id.ll_settings) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            getActivity().finish();
        }
        if (v.getId() == R.id.settings_img) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            getActivity().finish();
        }
        // Contact sheet with two actions. Mail opens an email chooser with a fixed subject, and
        // call opens the dialer with the support number already filled in. ACTION_DIAL needs no
        // call permission because the user still places the call.
        if (v.getId() == R.id.ll_contact_us) {
            mBottomSheetDialog = new BottomSheetDialog(getActivity());
            View v1 = getLayoutInflater().inflate(R.layout.contact_selection_dialog, null);
            TextView tv_mail = v1.findViewById(R.id.tv_mail);
            TextView tv_call = v1.findViewById(R.id.tv_call);
            tv_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* Create the Intent */
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "info@helpdesk.example", null));

                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Need any Help");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
            });
            tv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:5550100200"));
                    startActivity(intent);
                }
            });
            mBottomSheetDialog.setContentView(v1);

            mBottomSheetDialog.show();
        }

        // First tries the store app's market URI for this package, and falls back to the web store
        // page when no app handles that URI. The flags open the store in its own task, kept out of
        // this app's history, so back returns here.
        if (v.getId() == R.id.ll_rate_us) {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }
        }
        // Sets about_web_view on the shared model, then passes the page address and heading to
        // WebViewAboutUsActivity as extras.
        if (v.getId() == R.id.ll_refund) {
            dataModel.about_web_view = 1;
            about_webview = "http://www.helpdesk.example/refundpolicies.html";
            web_view_heading = "Refund";
            Intent webvie = new Intent(getActivity(), WebViewAboutUsActivity.class);
            webvie.putExtra("web_view_string", about_webview);
            webvie.putExtra("heading_webview", web_view_heading);
            startActivity(webvie);
        }

        if (v.getId() == R.id.ll_feedback) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            getActivity().finish();
        }
        if (v.getId() == R.id.ll_booked_status) {

                // Only the GetAdvBookingHistory reply fills this list. Until that reply arrives,
                // or when it holds no bookings, the no-booking alert is shown instead of the
                // status screen.
                if (dataModel.advancedBookingStatusBeanArrayList.size()>0) {
                    startActivity(new Intent(getActivity(), BookingStatusActivity.class));
                    getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    getActivity().finish();
                }else{
                    ShowAlertDialog.showAlertDialogFailure(getActivity(),
                            getResources().getString(R.string.no_booking_yet),getResources().getString(R.string.thank_you));
                }



        }

    }

    /**
     * Api call used for change the payment mode of the user.
     *
     * @param paymodeId is the mode of payment.
     */
    private void ChangePaymentMode(String paymodeId) {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/ChangePaymentMode");
        remoteAsync.type = "ChangePaymentMode";
        remoteAsync.delegate = this;
        String parameter = "";
        try {
            // The body is UserID=<id>&PaymentModeID=<mode>, with each value URL-encoded; for mode
            // "2" the second pair reads PaymentModeID=2. An encoding exception is swallowed and
            // leaves whatever part of the string was already built.
            parameter += "UserID=" + URLEncoder.encode(SharedStorage.getValue(getActivity().getApplicationContext(), "UserId"), "UTF-8");
            parameter += "&PaymentModeID=" + URLEncoder.encode(paymodeId, "UTF-8");
        } catch (Exception e) {

        }
        remoteAsync.execute(parameter);
    }

    /**
     * Api call used for Get the Advanced Booking History of the user.
     */
    private void GetAdvBookingHistory() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/GetAdvBookingHistory");
        remoteAsync.type = "GetAdvBookingHistory";
        remoteAsync.delegate = this;
        String parameter = "";
        try {
            // Uses the one-argument URLEncoder.encode, which takes the platform's default charset
            // instead of naming UTF-8 as the other requests do.
            parameter += "UserID=" + URLEncoder.encode(SharedStorage.getValue(getActivity().getApplicationContext(), "UserId"));
        } catch (Exception e) {
        }
        remoteAsync.execute(parameter);
        Log.e("params>>>>", parameter);
    }

    /**
     * Api call used for Get the pass details of the users.
     */
    private void PassList() {
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/PassList");
        remoteAsync.type = "PassList";
        remoteAsync.delegate = this;
        String parameter = "";
        try {
            // Only the user id is sent. The reply, typed "PassList", refills
            // dataModel.passBeansArrayList and then the sheet that is open.
            parameter += "UserID=" + URLEncoder.encode(SharedStorage.getValue(getActivity().getApplicationContext(), "UserId"), "UTF-8");

        } catch (Exception e) {

        }
        remoteAsync.execute(parameter);
    }

    /**
     * Bottom Dialog fragment to display the images select from  gallery or by Camera
     **/
    private void selectImage() {
        // Chooser sheet for the photo source. Each option dismisses this sheet through
        // mBottomSheetDialog before starting its own activity for a result.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View v = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_photo_selection_dialog, null);

        TextView take_photo_txt = v
                .findViewById(R.id.take_photo_txt);
        TextView gallery_txt = v.findViewById(R.id.gallery_txt);
        gallery_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery();
            }
        });
        take_photo_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take_photo();
            }
        });
        mBottomSheetDialog.setContentView(v);
        mBottomSheetDialog.show();
    }

    /**
     * Open the Camera to take a photo into a temporary image file.
     */
    public void take_photo() {
        mBottomSheetDialog.dismiss();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app can handle the intent, nothing happens, so startActivityForResult
        // never meets an ActivityNotFoundException.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException while creating the file leaves photoFile null, and the camera is
                // then not started.
                photoFile = createImageFile();
            } catch (IOException ex) {

            }

            if (photoFile != null) {
                try {
                    // The authority must match the FileProvider declared for the app. The content
                    // Uri lets the camera app write into this app's private picture folder, and
                    // EXTRA_OUTPUT makes it save the full-size picture there instead of returning
                    // it in the result intent.
                    Uri photoURI = FileProvider.getUriForFile(
                            getActivity(),
                            "com.calrolin.innovus.sParking.fileprovider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Open the Gallery to select the image from gallery.
     */
    public void gallery() {
        mBottomSheetDialog.dismiss();
        // ACTION_PICK on the external images table returns a content Uri for the chosen picture.
        // The pick is skipped when no app can handle it.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (gallery.resolveActivity(getActivity().getPackageManager()) != null)
            startActivityForResult(gallery, RESULT_LOAD_IMAGE);
    }

    /**
     * Creates the temporary image file for the camera photo and remembers its path.
     *
     * @return the file.
     * @throws IOException it throws the exception.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is the prefix plus a timestamp in yyyyMMdd_HHmmss form. createTempFile adds
        // random digits before ".jpg", so two photos taken in the same second still get separate
        // files.
        String imageFileName = "JPEG_temp" + timeStamp;
        // App-specific folder on external storage; its files are removed together with the app.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        if (!image.getAbsolutePath().equals("")) {
            // The capture result has no data, so this static path is the only link from
            // onActivityResult back to the file.
            currenntPath = image.getAbsolutePath();
        }
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Matrix matrix;
        Bitmap bmRotated;
        // rotationAngle starts at 0 and only the three rotated EXIF orientations change it. Any
        // other orientation, including a missing tag, leaves the picture as decoded.
        int rotationAngle = 0;

        // The gallery branch needs data because the chosen Uri arrives in it. A cancelled pick or
        // capture returns a result other than RESULT_OK and skips both branches.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri selectedImage = data.getData();
                Log.e("selectedImage", String.valueOf(selectedImage));
                // Turns the content Uri into a file path through the DATA column, because
                // ExifInterface and BitmapFactory.decodeFile below both read from a path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                Log.e("picturePath", picturePath);


                matrix = new Matrix();

                ExifInterface exifInterface = new ExifInterface(picturePath);
                String orientString = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                // A missing orientation tag is treated as ORIENTATION_NORMAL, which leaves the
                // angle at 0.
                int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;


                // For example, ORIENTATION_ROTATE_90 gives 90, and a 4000x3000 decoded bitmap then
                // comes out of createBitmap as 3000x4000, turned upright.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = 270;
                        break;
                }
                bmRotated = BitmapFactory.decodeFile(picturePath);

                // The rotation is about the bitmap's centre. createBitmap with this matrix sizes
                // the result to the turned bounds, and true asks for filtered pixels.
                matrix.setRotate(rotationAngle, (float) bmRotated.getWidth() / 2, (float) bmRotated.getHeight() / 2);
                bmRotated = Bitmap.createBitmap(bmRotated, 0, 0, bmRotated.getWidth(), bmRotated.getHeight(), matrix, true);

                img_profile_circle.setImageBitmap(bmRotated);
                // The path is kept on the shared model and the original file is uploaded, not the
                // rotated bitmap; the rotation only affects the preview.
                if (!picturePath.equals("")) {
                    dataModel.picturePath = picturePath;
                    /**call upload Image api**/
                    setUserImageUpload(SharedStorage.getValue(getActivity(), "UserId"), picturePath);
                }
            } catch (Exception e) {
                Log.e("strMessage", e.getMessage());
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {

            // Unlike the gallery branch, this one does not check data, because with EXTRA_OUTPUT
            // the camera may return no intent. The picture is read from currenntPath instead.
            Bitmap bitmap;
            try {
                Log.e("current_image", currenntPath);
                if (!currenntPath.equals("")) {
                    matrix = new Matrix();
                    ExifInterface exifInterface = new ExifInterface(currenntPath);
                    String orientString = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                    int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;


                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotationAngle = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotationAngle = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotationAngle = 270;
                            break;
                    }
                    bitmap = BitmapFactory.decodeFile(currenntPath);

                    matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    img_profile_circle.setImageBitmap(bitmap);

                    // Uploads the captured file by its path. As in the gallery branch, the turned
                    // bitmap is only the preview.
                    setUserImageUpload(SharedStorage.getValue(getActivity(), "UserId"), currenntPath);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Api call used for Upload the Profile picture of the user.
     *
     * @param id          is the id of the user.
     * @param picturePath is the path for the the images.
     */
    private void setUserImageUpload(String id, String picturePath) {
        // The wait dialog is started here, so it stays up during compression and the upload, and
        // the callbacks below stop it.
        start_progress_dialog();
        mSourceFile = new File(picturePath);
        try {
            // Compressor writes a reduced copy of the source image to a new file, and that copy is
            // what gets sent.
            compressedImgFile = new Compressor(getActivity()).compressToFile(mSourceFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("File..." + compressedImgFile);

        if (compressedImgFile.exists()) {
            // The file goes as a multipart part named "files" that keeps the original file name,
            // and the user id goes as a separate text part.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImgFile);

            MultipartBody.Part body = MultipartBody.Part.createFormData("files", mSourceFile.getName(), requestFile);
            System.out.println("RequstFile = =>> " + requestFile);
            RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), id);

            // Retrofit is built against the API base address. enqueue runs the call off the main
            // thread, and on Android onResponse and onFailure are delivered on the main thread, so
            // they may touch views.
            Call<ResponseBody> call = RetrofitUtil.retrofit("https://203.0.113.10/api/")
                    .SetUserImageUpload(body, name, body);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // the screen was left or turned before the answer came: nothing is left to show it in
                    if (getActivity() == null) {
                        stop_progress_dialog();
                        return;
                    }
                    String res = null;
                    try {
                        // an HTTP error status has no body() but an errorBody()
                        res = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                        System.out.println("Response..." + res);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    try {
                        // A body that is not valid JSON, or lacks status or message, throws here
                        // and falls to the generic error alert below.
                        JSONObject json = new JSONObject(res);

                        Log.e("Response-->", json.toString());
                        // On status "1", the new ProfilePic address replaces image_path, the
                        // server's message is shown, and the picture is reloaded from that address
                        // with caches skipped, as in onCreateView.
                        if (json.getString("status").equals("1")) {
                            SharedStorage.setValue(getActivity().getApplicationContext(), "image_path", "");
                            SharedStorage.setValue(getActivity().getApplicationContext(), "image_path", json.getString
                                    ("ProfilePic"));
                            Log.e("Image Path", SharedStorage.getValue(getActivity().getApplicationContext(), "image_path"));
                            ShowAlertDialog.showAlertDialog(getActivity(), json.getString("message"));
                            Glide
                                    .with(getActivity())
                                    .load(SharedStorage.getValue(getActivity().getApplicationContext(), "image_path"))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            progress.setVisibility(View.VISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            progress.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(img_profile_circle);

                        } else {
                            ShowAlertDialog.showAlertDialog(getActivity(), json.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowAlertDialog.showAlertDialogFailure(getActivity(), getResources().getString(R.string.something_wrong));
                    }

                    // Reached after either branch or the catch, so the dialog closes whatever the
                    // response held.
                    stop_progress_dialog();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The dialog is stopped before the activity check, so it never stays up after
                    // a network failure.
                    stop_progress_dialog();
                    if (getActivity() == null) {
                        return;
                    }
                    // RetrofitError turns the throwable into the message shown in the toast.
                    Toast.makeText(getActivity(), RetrofitError.showErrorMessage(t), Toast.LENGTH_SHORT).show();

                }
            });

        }

    }


    /**
     * Api call used for Logout of the Application.
     *
     * @param mobileNumber is the registered Phone number used for register.
     */
    public void logout(String mobileNumber) {
        // Sends the mobile number as UserName. Local data is cleared only when the reply reports
        // status "1".
        start_progress_dialog();
        remoteAsync = new RemoteAsync("https://203.0.113.10/api/SetLogout");
        remoteAsync.type = "SetLogout";
        remoteAsync.delegate = this;
        String parameter = "";
        try

        {
            parameter += "UserName=" + URLEncoder.encode(mobileNumber, "UTF-8");
        } catch (
                Exception e)

        {

        }
        remoteAsync.execute(parameter);

    }


    /**
     * Host callback contract; onAttach refuses any host that does not implement it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void processFinish(String type, String result) {
        // the screen was left or turned before the answer came: nothing is left to show it in
        if (getActivity() == null) {
            stop_progress_dialog();
            return;
        }
        if (type.equals("GetVehicleDetailsAgainstMobileNo")) {
            stop_progress_dialog();
            try {
                JSONObject json = new JSONObject(result);
                Log.e("Response-->", json.toString());
                if (json.getString("status").equals("1")) {
                    JSONArray jsonArray = json.getJSONArray("VehicleList");
                    ArrayList<VehicleNumberBean> vehicleNumberBeanArrayList = new ArrayList<>();
                    // Items are first parsed into a fresh list, so a missing field throws before
                    // the shared list is touched. The shared list is then emptied and refilled in
                    // place, because the adapter holds that same object, and getVehicleList binds
                    // it again. An empty VehicleList leaves the previous vehicles as they were.
                    if (jsonArray.length() > 0) {
                        VehicleNumberBean vehicleNumberBean = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject j2 = jsonArray.getJSONObject(i);
                            vehicleNumberBean = new VehicleNumberBean();
                            vehicleNumberBean.setVehicle_id(j2.getString("vehicle_id"));
                            vehicleNumberBean.setVehicle_number(j2.getString("vehicle_number"));
                            vehicleNumberBean.setVehicle_make(j2.getString("vehicle_make"));
                            vehicleNumberBean.setVehicle_brand(j2.getString("vehicle_brand"));
                            vehicleNumberBean.setVehicle_model(j2.getString("vehicle_model"));
                            vehicleNumberBean.setVehicle_type(j2.getString("vehicle_type"));
                            vehicleNumberBean.setVehicle_chassis_number(j2.getString("vehicle_chassis_number"));
                            vehicleNumberBean.setVehicle_engine_number(j2.getString("vehicle_engine_number"));
                            vehicleNumberBean.setVehicle_color(j2.getString("vehicle_color"));
                            vehicleNumberBean.setVehicle_image(j2.getString("vehicle_image"));
                            vehicleNumberBean.setViewtype(1);
                            vehicleNumberBeanArrayList.add(vehicleNumberBean);
                        }

                        dataModel.vehicleNumberBeanArrayList.removeAll(dataModel.vehicleNumberBeanArrayList);
                        dataModel.vehicleNumberBeanArrayList.addAll(vehicleNumberBeanArrayList);
                        getVehicleList();
                    }


                } else if (json.getString("status").equals("2")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    View v = getLayoutInflater().inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertDialog.setView(v);

                    final TextView title = v.findViewById(R.id.title);
                    final TextView msg = v.findViewById(R.id.msg_txt);
                    final Button ok = v.findViewById(R.id.btnOk);
                    ok.setText(getResources().getString(R.string.retry));
                    msg.setText(json.getString("message"));

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            alertDialog.dismiss();
                            GetVehicleDetailsAgainstMobileNo(SharedStorage.getValue(getActivity(),
                                    "MobileNumber"));
                        }
                    });
                    getActivity().getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    // Any other status shows the server's message in the standard failure alert.
                    ShowAlertDialog.showAlertDialogFailure(getActivity(), json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (type.equals("SetLogout")) {
            stop_progress_dialog();
            try {
                JSONObject json = new JSONObject(result);
                Log.e("Response-->", json.toString());

                // On success every stored user value is cleared, the saved addresses are deleted,
                // the login flag is reset and the dashboard tab index goes back to 0, so the next
                // sign-in starts from empty state.
                if (json.getString("status").equals("1")) {
                    SharedStorage.setValue(getActivity(), "UserId", "");
                    SharedStorage.setValue(getActivity(), "emailid", "");
                    SharedStorage.setValue(getActivity(), "Userame", "");
                    SharedStorage.setValue(getActivity(), "MobileNumber", "");
                    SharedStorage.setValue(getActivity(), "VehicleNumber", "");
                    SharedStorage.setValue(getActivity(), "Wallet_Amount", "");
                    SharedStorage.setValue(getActivity(), "paymentmode", "");
                    SharedStorage.setValue(getActivity(), "default_payment_mode_id", "");
                    SharedStorage.setValue(getActivity(), "default_payment_mode_id", "");
                    SharedStorage.setValue(getActivity(), "defaultvehiclenumber", "");
                    SharedStorage.setValue(getActivity().getApplicationContext(), "image_path", "");

                    SharedStorage.setValue(getActivity(), "UserId", "");
                    SharedStorage.setValue(getActivity(), "owner_id", "");
                    SharedStorage.setValue(getActivity(), "emailid", "");
                    SharedStorage.setValue(getActivity(), "Userame", "");
                    SharedStorage.setValue(getActivity(), "MobileNumber", "");
                    SharedStorage.setValue(getActivity(), "VehicleNumber", "");
                    SharedStorage.setValue(getActivity(), "image_path", "");
                    SharedStorage.setValue(getActivity(), "location", "");
                    SharedStorage.setValue(getActivity(), "UserType", "");
                    SharedStorage.setValue(getActivity(), "Wallet_Amount", "");
                    SharedStorage.setValue(getActivity(), "referal_bonus", "");
                    SharedStorage.setValue(getActivity(), "default_payment_mode_id", "");
                    SharedStorage.setValue(getActivity(), "user_referral_code", "");
                    SharedStorage.setValue(getActivity(), "referral_status", "");
                    SharedStorage.setValue(getActivity(), "ReferredByCode", "");


                    DatabaseHandler db = new DatabaseHandler(getActivity().getApplicationContext());

                    // On the next step the host is cast to DashBoardActivity to clear its marker
                    // flag, so this reply must arrive while that activity hosts the fragment.
                    db.deleteAddress();
                    ((DashBoardActivity) getActivity()).m_fIsMarkerReady = false;
                    session.setLogin(false);
                    dataModel.tabselected = 0;

                    Log.e("login_type", SharedStorage.getValue(getActivity().getApplicationContext(), "login_type"));
                    // login_type is read before it is cleared because it decides which provider to
                    // sign out of: Firebase for GOOGLE, or the Facebook LoginManager for FACEBOOK.
                    // Every path then empties it.
                    if (SharedStorage.getValue(getActivity().getApplicationContext(), "login_type").equals("GOOGLE")) {
                        FirebaseAuth.getInstance().signOut();

                        SharedStorage.setValue(getActivity(), "login_type", "");

                    } else if (SharedStorage.getValue(getActivity().getApplicationContext(), "login_type").equals("FACEBOOK")) {
                        LoginManager.getInstance().logOut();
                        SharedStorage.setValue(getActivity(), "login_type", "");
                    } else {
                        SharedStorage.setValue(getActivity(), "login_type", "");
                    }
                    // Stops the home-parking scheduler before leaving, then opens AccountActivity
                    // and finishes the host, so back cannot return to the signed-out dashboard.
                    HomeParkingFragment.getInstance().schedulerStop();
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                    getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    getActivity().finish();


                } else if (json.getString("status").equals("2")) {

                    // Status "2" and any other status only show the server's message, each in its
                    // own alert style, and leave all stored data in place.
                    ShowAlertDialog.showAlertDialogFailure(getActivity(), json.getString("message"));
                } else {
                    Log.e("error", json.getString("message"));

                    ShowAlertDialog.showAlertDialog(getActivity(), json.getString("message"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (type.equals("ChangePaymentMode")) {
            stop_progress_dialog();
            try {
                JSONObject json = new JSONObject(result);
                Log.e("Response-->", json.toString());
                if (json.getString("status").equals("1")) {

                    // The icons and stored default follow the payment_mode_id the server returns,
                    // not the id that was sent. Only mode "2" also asks the dashboard to refresh
                    // its payment pager.
                    if (json.getString("payment_mode_id").equals("2")) {
                        paytm_img.setVisibility(View.VISIBLE);
                        cash_img.setVisibility(View.GONE);
                        SharedStorage.setValue(getActivity(), "default_payment_mode_id", json.getString("payment_mode_id"));
                        ((DashBoardActivity) getActivity()).paymentmodepager();
                    } else {
                        paytm_img.setVisibility(View.GONE);
                        cash_img.setVisibility(View.VISIBLE);

                        SharedStorage.setValue(getActivity(), "default_payment_mode_id", json.getString("payment_mode_id"));
                    }
                } else if (json.getString("status").equals("2")) {
                    // A failed change leaves the icons and the stored default as they were and
                    // shows the server's message.
                    ShowAlertDialog.showAlertDialogFailure(getActivity(), json.getString("message"));
                } else {
                    Log.e("error", json.getString("message"));
                    ShowAlertDialog.showAlertDialog(getActivity(), json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (type.equals("PassList")) {
            stop_progress_dialog();
            try {
                JSONObject json = new JSONObject(result);
                Log.e("Response-->", json.toString());
                if (json.getString("status").equals("1")) {
                    JSONArray jsonArray = json.getJSONArray("ValidPassList");
                    ArrayList<PassBean> passBeanArrayList = new ArrayList<>();
                    // Unlike the vehicle reply, this empties the shared pass list before the array
                    // is checked. An empty ValidPassList therefore leaves no passes, and
                    // getpasslist shows no_result.
                    dataModel.passBeansArrayList.removeAll(dataModel.passBeansArrayList);
                    if (jsonArray.length() > 0) {
                        PassBean passBean = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject j2 = jsonArray.getJSONObject(i);
                            passBean = new PassBean();
                            passBean.setPassID(j2.getString("PassID"));
                            passBean.setLocation(j2.getString("Location"));
                            passBean.setVehicleNumber(j2.getString("VehicleNumber"));
                            passBean.setParkingAreaID(j2.getString("ParkingAreaID"));
                            passBean.setValidFrom(j2.getString("ValidFrom"));
                            passBean.setValidUpTo(j2.getString("ValidUpTo"));
                            passBean.setViewType(1);
                            passBeanArrayList.add(passBean);
                        }

                        dataModel.passBeansArrayList.addAll(passBeanArrayList);
                    }

                    // Runs for every status-"1" reply, whether or not passes came back, so the
                    // sheet always switches to either the list or the empty view.
                    getpasslist();
                } else if (json.getString("status").equals("2")) {
                    ShowAlertDialog.showAlertDialogFailure(getActivity(), json.getString("message"));
                } else {
                    Log.e("error", json.getString("message"));
                    ShowAlertDialog.showAlertDialog(getActivity(), json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(type.equals("GetAdvBookingHistory")){
            stop_progress_dialog();
            try {
                JSONObject json = new JSONObject(result);
                Log.e("Response-->", json.toString());
                if (json.getString("status").equals("1")) {
                    // The count starts again from 0 for each successful reply, so it reflects only
                    // this reply's entries.
                    bookingstatuscount = 0;
                    JSONArray jsonArray = json.getJSONArray("AdvBookingHistoryList");
                    ArrayList<AdvancedBookingStatusBean> advancedBookingStatusBeanArrayList = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        AdvancedBookingStatusBean advancedBookingStatusBean = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject j2 = jsonArray.getJSONObject(i);
                            advancedBookingStatusBean = new AdvancedBookingStatusBean();
                            advancedBookingStatusBean.setVehicle_id(j2.getString("Vehicle_id"));
                            advancedBookingStatusBean.setVehicle_number(j2.getString("Vehicle_no"));
                            advancedBookingStatusBean.setParking_type(j2.getString("Parking_type"));
                            advancedBookingStatusBean.setLoccation(j2.getString("Location"));
                            advancedBookingStatusBean.setAddress(j2.getString("Address"));
                            advancedBookingStatusBean.setLat(j2.getString("Latitude"));
                            advancedBookingStatusBean.setLng(j2.getString("Longitude"));
                            // Start and end values are split on a space, so each must hold a date
                            // part and then a time part; for example "d t" gives date "d" and time
                            // "t".
                            String[] parts = j2.getString("Adv_booking_start_time").split(" ");
                            advancedBookingStatusBean.setStartTime(parts[1]);
                            advancedBookingStatusBean.setBooking_date(parts[0]);
                            String[] parts2 = j2.getString("Adv_booking_end_time").split(" ");
                            advancedBookingStatusBean.setEndTime(parts2[1]);
                            advancedBookingStatusBean.setBooking_dateend(parts2[0]);
                            advancedBookingStatusBean.setBooking_duaration(j2.getString("Total_time"));
                            advancedBookingStatusBean.setBooking_status(j2.getString("Adv_booking_state"));
                            advancedBookingStatusBean.setTotalAmount(j2.getString("Total_amount"));
                            advancedBookingStatusBean.setAgentContactNo(j2.getString("Agent_Corporate_Contact_No"));
                            advancedBookingStatusBean.setVehicle_type(j2.getString("Vehicle_type_name"));
                            advancedBookingStatusBean.setAdv_booking_status_id(j2.getString("Adv_booking_status_id"));
                            advancedBookingStatusBean.setAdvbookingid(j2.getString("Adv_booking_id"));
                            // Status ids "1" and "2" each add one; for example ids "1", "3", "2"
                            // give a count of 2.
                            if(j2.getString("Adv_booking_status_id").equals("1")){
                                bookingstatuscount++;
                            }
                            if(j2.getString("Adv_booking_status_id").equals("2")){
                                bookingstatuscount++;
                            }
                            advancedBookingStatusBean.setViewtype(1);
                            advancedBookingStatusBeanArrayList.add(advancedBookingStatusBean);


                        }

                        // The shared list is emptied and refilled in place, so the booking-status
                        // tap and other readers see the new bookings without any rebinding.
                        dataModel.advancedBookingStatusBeanArrayList.removeAll(dataModel.advancedBookingStatusBeanArrayList);
                        dataModel.advancedBookingStatusBeanArrayList.addAll(advancedBookingStatusBeanArrayList);
                        tv_booking_count.setText(String.valueOf(bookingstatuscount));

                    }else{
                        // An empty history empties the shared list and shows 0.
                        dataModel.advancedBookingStatusBeanArrayList.removeAll(dataModel.advancedBookingStatusBeanArrayList);
                        tv_booking_count.setText(String.valueOf(dataModel.advancedBookingStatusBeanArrayList.size()));
                    }


                } else if (json.getString("status").equals("2")) {
                    // Status "2" also empties the list and shows 0, then offers a retry dialog
                    // that cannot be cancelled. Its button sends the request again and then
                    // dismisses the dialog.
                    dataModel.advancedBookingStatusBeanArrayList.removeAll(dataModel.advancedBookingStatusBeanArrayList);
                    tv_booking_count.setText(String.valueOf(dataModel.advancedBookingStatusBeanArrayList.size()));
                    Log.e("error", json.getString("message"));
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    View v = getLayoutInflater().inflate(R.layout.customdialog_failurelayout, null);
                    alertDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    alertDialog.setView(v);
                    final TextView title = v.findViewById(R.id.title);
                    final TextView msg = v.findViewById(R.id.msg_txt);
                    final Button ok = v.findViewById(R.id.btnOk);
                    ok.setText(getActivity().getResources().getString(R.string.retry));
                    msg.setText(json.getString("message"));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v1) {
                            GetAdvBookingHistory();
                            alertDialog.dismiss();
                        }
                    });
                    getActivity().getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                    alertDialog.show();
                    alertDialog.setCancelable(false);
                } else {
                    // Any other status empties the list and shows 0, logging the message without
                    // an alert.
                    dataModel.advancedBookingStatusBeanArrayList.removeAll(dataModel.advancedBookingStatusBeanArrayList);
                    tv_booking_count.setText(String.valueOf(dataModel.advancedBookingStatusBeanArrayList.size()));
                    Log.e("error", json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the pass sheet opened last from the shared pass list, or shows its no_result view when
     * the list is empty. Each call makes a new adapter over that same shared list, and taps on a
     * pass do nothing.
     */
    private void getpasslist() {
        if (dataModel.passBeansArrayList.size() > 0) {
            no_result.setVisibility(View.GONE);
            rv_pass_list.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rv_pass_list.setLayoutManager(mLayoutManager);
            rv_pass_list.setItemAnimator(new DefaultItemAnimator());
            passListAdapter = new PassListAdapter(dataModel.passBeansArrayList, getActivity(),
                    new CustomItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });

            rv_pass_list.setAdapter(passListAdapter);
        } else {
            rv_pass_list.setVisibility(View.GONE);
            no_result.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaced by every getVehicleList call.
     */
    VehicleListAdapter vehicleListAdapter;

    /**
     * To make a list of the Details of the user vehicle made from backend.
     */
    public void getVehicleList() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_vehicleList.setLayoutManager(mLayoutManager);
        recycler_vehicleList.setItemAnimator(new DefaultItemAnimator());
        vehicleListAdapter = new VehicleListAdapter(dataModel.vehicleNumberBeanArrayList, getActivity(),
                new CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // A tap sets back_state to "account" on the shared model, passes that
                        // vehicle's number and type to QRActivity, and finishes the host. The
                        // position indexes the shared list the adapter displays.
                        dataModel.back_state = "account";
                        Intent in = new Intent(getActivity(), QRActivity.class);
                        in.putExtra("vehicle_number", dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_number());
                        in.putExtra("vehicle_type", dataModel.vehicleNumberBeanArrayList.get(position).getVehicle_type());
                        startActivity(in);
                        getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                        getActivity().finish();
                    }
                });

        recycler_vehicleList.setAdapter(vehicleListAdapter);
    }
}
