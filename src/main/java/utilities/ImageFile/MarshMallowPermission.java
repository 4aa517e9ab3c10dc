/*
 * Checks and requests Android runtime permissions on behalf of a single Activity. A check returns
 * at once whether the permission is already granted. A request only starts the system prompt, and
 * the answer reaches the activity's onRequestPermissionsResult, tagged with the request code. Each
 * request method has its own code from 1 to 7, which is how the callback tells the requests apart.
 * The storage check and request cover read and write together.
 */
package utilities.ImageFile;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests (API 23+). Each check tells whether the permission is
 * granted; each request asks the user for it with its own request code.
 */
public class MarshMallowPermission {

    /**
     * The values are distinct so that onRequestPermissionsResult can tell which prompt is
     * answering.
     */
    public static final int CALL_PHONE_PERMISSION_REQUEST_CODE = 1;
    public static final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = 2;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;
    public static final int ACCESS_LOCATION_PERMISSION_REQUEST_CODE = 4;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 5;
    public static final int RECORD_PERMISSION_REQUEST_CODE = 6;
    public static final int COARSE_LOCATION_PERMISSION_REQUEST_CODE = 7;

    /**
     * Used both for permission checks and as the receiver of request results.
     */
    private Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        // Denied and never-asked both give false.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void request(String[] permissions, int requestCode) {
        // Returns at once without waiting for the user; the outcome is delivered to the activity's
        // callback.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public boolean checkPermissionForCallPhone() {
        return isGranted(Manifest.permission.CALL_PHONE);
    }

    public boolean checkPermissionForReadPhoneState() {
        return isGranted(Manifest.permission.READ_PHONE_STATE);
    }

    public boolean checkPermissionForExternalStorage() {
        // True only when both are granted; write alone or read alone gives false.
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean checkPermissionForAccessLocation() {
        // Checks fine location only; coarse location has its own check and its own request code.
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean checkPermissionForCamera() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public boolean checkPermissionForRecord() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkPermissionForCoarseLocation() {
        return isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void requestPermissionForCallPhone() {
        request(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionReadPhoneState() {
        request(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForExternalStorage() {
        // One request code covers both permissions; the callback's result array lists them in this
        // order.
        request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionAccessLocation() {
        request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_LOCATION_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForCamera() {
        request(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForRecord() {
        request(new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionCorseLocation() {
        request(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, COARSE_LOCATION_PERMISSION_REQUEST_CODE);
    }
}
