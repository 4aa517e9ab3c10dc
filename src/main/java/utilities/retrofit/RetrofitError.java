/*
 * Turns a failed call into one of four fixed user-facing messages, chosen by the Throwable's type
 * and tested from the most specific type down.
 */
package utilities.retrofit;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Turns a failed Retrofit call's Throwable into a short message for a Toast.
 */
public class RetrofitError {

    public static String showErrorMessage(Throwable t) {
        // All three of these types are IOExceptions (ConnectException through SocketException), so
        // they must be tested before the general IOException branch, or they would get the generic
        // network message.
        if (t instanceof SocketTimeoutException) {
            return "The server took too long to respond. Please try again.";
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            return "Unable to reach the server. Please check your internet connection.";
        } else if (t instanceof IOException) {
            return "Network error. Please try again.";
        }
        return "Something went wrong. Please try again.";
    }
}
