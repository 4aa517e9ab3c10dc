/*
 * Reports whether the device is online by asking the system ConnectivityManager for its active
 * network. It returns true only when such a network exists and is connected, and false when there
 * is none or the service is unavailable.
 */
package utilities.others;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network right now.
 */
public class ConnectionStatus {

    public static boolean checkConnectionStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
