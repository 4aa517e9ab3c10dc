/*
 * Runs one remote request off the UI thread and hands the raw response text back on the main
 * thread. A caller builds the task with an endpoint URL, sets type and delegate, then calls
 * execute with one parameter string. doInBackground uses type to choose how the request goes out:
 * a GET, a POST, or a separate autocomplete lookup for the address picker. onPostExecute then
 * passes the type and the response to the delegate, so one listener can serve several request
 * kinds.
 */
package utilities.async_tasks;

import android.os.AsyncTask;
import android.util.Log;

public class RemoteAsync extends AsyncTask<String, Void, String> {

    /**
     * Endpoint given at construction; every HTTP branch sends to it, while the address picker
     * branch ignores it.
     */
    private String url;
    /**
     * Holds the latest response from doInBackground, which also returns it.
     */
    private String string_JSON;
    /**
     * Must be set before the task finishes, because onPostExecute calls it without a null check.
     */
    public AsyncResponse delegate = null;
    /**
     * Defaults to empty, which matches no GET branch, so an unset type always sends a POST; it is
     * also echoed back to the delegate.
     */
    public String type = "";

    //SERVICE NAME
    public static final String GOOGLE_ADDRESS_PICKER = "googleAddrPicker"; //GET
    public static final String GOOGLE_LATLNG_PICKER = "googleLatlngPicker";//GET
    public static final String GETMOBILEAUTHENTICATION = "GetMobileAuthentication";
    public static final String GETVEHICLEDETAILSAGAINSTMOBILENO = "GetVehicleDetailsAgainstMobileNo";
    public static final String VEHICLETYPELIST = "VehicleTypeList";
    public static final String SETNEWVEHICLEREGISTRATION = "SetNewVehicleRegistration";
    public static final String SETLOGOUT = "SetLogout";
    public static final String GETOTPFORVEHICLEUSERREGISTRATION = "GetOTPForVehicleUserRegistration";
    public static final String SETVEHICLEUSERREGISTRATION = "NewVehicleRegistration";
    public static final String SETVEHICLEUSERREGISTRATIONBYUSER = "SetVehicleUserRegistrationByUser";
    public static final String GETSTICKERLIST = "GetSticker";
    public static final String SETPAYTMRESPONSE = "SetPaytmResponse";

    public static final String SETSTARTPARKING = "SetStartParking";
    public static final String GETCARPARKINGLIST = "GetCarParkingList";
    public static final String SETENDPARKING = "SetEndParking";
    public static final String SETPROMOCODEOFFER = "SetPromoOffer";
    public static final String GET_ADDRESS_ON_CAMERA_CHANGE = "getAddressOnCameraChange";

    public static final String ADVANCEBOOKINGREVEIVED = "AdvanceBookingReceived";
    public static final String GIVEADVBOOKINGHISTORY = "GetAdvBookingHistory";
    public static final String SETNAVIGATESTICKER = "SetNavigateSticker";

    public static final String PASSLIST = "PassList";
    public static final String GETNOTIFICATION = "GetNotification";
    public static final String GETBOOKINGHISTORY = "GetBookingHistory";
    public static final String EDITOWNERPASSWORD = "EditOwnerPassword";
    public static final String GETMODELLISTBYBRANDID = "GetModelListByBrandID";
    public static final String GETALLPARKINGAREADETAILS = "GetAllParkingAreaDetails";
    public static final String EDITOWNER = "EditOwner";
    public static final String ADVBOOKINGCANCELBYUSER = "AdvBookingCancelByUser";
    public static final String OWNERVEHICLEDELETE = "OwnerVehicleDelete";
    public static final String SETADDFAVOURITE = "SetAddFavourite";
    public static final String SETREMOVEFAVOURITE = "SetRemoveFavourite";
    public static final String GETFAVOURITELIST = "GetFavouriteList";
    public static final String VEHICLECHECKIN = "VehicleCheckIN";
    public static final String VEHICLECHECKOUT = "VehicleCheckOut";
    public static final String GETAllPARKINGAREADETAILSBYPARKINGID = "GetParkingAreaDetailsByParkingAreaID";
    public static final String SETUSERFEEDBACK = "SetUserFeedBack";
    public static final String SETUSERLOGS = "SetUserLogs";
    public static final String CHECKAPPVERSION = "CheckAppVersion";
    public static final String SETUSERIMAGEUPLOAD = "SetUserImageUpload";
    public static final String CHANGEPAYMENTMODE = "ChangePaymentMode";
    public static final String SETOTP = "SetOTP";
    public static final String GETAUTHENTICATION = "GetAuthentication";
    public static final String GETLOGINUSER = "GetLoginUser";
    public static final String SETSOCIALLOGIN = "SetSocialLogIn";
    public static final String UPDATEREFERRALBONUS = "UpdateReferralBonus";
    public static final String ADVBOOKINGPARKINGPRICE = "AdvBookingParkingPrice";
    public static final String CHECKSUMHASHGENERATION = "PayTMCheckSumHashGeneration";
    public static final String ADDCONTACTNUMBER = "AddContactNumber";
    public static final String GETCURRENTWALLETAMOUNT = "GetCurrentWalletAmount";
    public static final String GENERATEOTP = "GenerateOTP";
    public static final String EDITVEHICLEDETAILS = "SetEditVehicleDetails";
    public static final String GETBRANDlIST = "GetBrandList";
    public static final String GETALLPARKINGAREASTATUS = "GetAllParkingAreaStatus";

    public RemoteAsync(String url) {
        Log.e("SERVICE URL # ", url);
        this.url = url;
    }

    /**
     * @param arg0 : Array of Url parameters :- [ 0 ] -> values
     */
    @Override
    protected String doInBackground(String... arg0) {
        // Only the first parameter is read: extra ones are ignored, and calling execute with none
        // throws.
        if (type.equals(GOOGLE_ADDRESS_PICKER)) {
            String loc = arg0[0];
            // Keeps the text from the first "=" onward, including the "=" itself, so "q=park"
            // becomes "=park"; with no "=", indexOf gives -1 and substring throws.
            String input = loc.substring((loc.indexOf("=")));
            Log.e("loc?>>", input);
            string_JSON = AutoCompleteConnection.autocomplete(input);
        } else if (type.equals(GOOGLE_LATLNG_PICKER)) {
            // The GET branches all pass the same URL and first parameter to getGetresponse and
            // differ only in which type selects them.
            string_JSON = new HttpUrlconnection().getGetresponse(this.url, arg0[0]);
        } else if (type.equals(SETSTARTPARKING)) {
            string_JSON = new HttpUrlconnection().getGetresponse(this.url, arg0[0]);
        } else if (type.equals(GETCARPARKINGLIST)) {
            string_JSON = new HttpUrlconnection().getGetresponse(this.url, arg0[0]);
        } else if (type.equals(SETENDPARKING)) {
            string_JSON = new HttpUrlconnection().getGetresponse(this.url, arg0[0]);
        } else if (type.equals(SETUSERLOGS)) {
            string_JSON = new HttpUrlconnection().getGetresponse(this.url, arg0[0]);
        } else if (type.equals(SETVEHICLEUSERREGISTRATIONBYUSER)) {
            string_JSON = new HttpUrlconnection().getGetresponse(this.url, arg0[0]);
        } else if (type.equals(GETSTICKERLIST)) {
            string_JSON = new HttpUrlconnection().getGetresponse(this.url, arg0[0]);
        }
        else {
            // Any type not matched above, including the empty default, is sent to getPostresponse
            // with the first parameter.
            string_JSON = new HttpUrlconnection().getPostresponse(this.url, arg0[0]);
        }

        // This value becomes the incomingMessage argument of onPostExecute.
        return string_JSON;
    }

    @Override
    protected void onPostExecute(String incomingMessage) {
        // Runs on the main thread after doInBackground; the type is passed along so the delegate
        // can tell which request this response answers.
        this.delegate.processFinish(type, incomingMessage);
    }
}
