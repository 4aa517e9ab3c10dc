/*
 * Reduces SMS Retriever broadcasts to at most one listener call each. A success that contains a
 * standalone four-digit code becomes onOtpReceived, and a timeout becomes onOtpTimeout. Anything
 * else is dropped silently: another action, missing extras or status, a null message, or no code
 * in the text. setOnOtpListeners has to run before the broadcast arrives, because without a
 * listener the receiver ignores it.
 */
package utilities.smssautoread.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utilities.smssautoread.interfaces.OtpReceivedInterface;

/**
 * Receives the SMS Retriever broadcast (SmsRetriever.SMS_RETRIEVED_ACTION). On success it takes the
 * first 4-digit number of the SMS text and hands it to the listener as the OTP; on timeout it
 * tells the listener so.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * The lookarounds forbid a digit on either side, so "OTP 4821, valid 5 min" yields "4821"
     * while "code 123456" yields nothing. A longer run of digits is never cut down to a four-digit
     * piece.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

    private OtpReceivedInterface otpReceiveInterface = null;

    public void setOnOtpListeners(OtpReceivedInterface otpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // With no listener set there is nobody to tell, so the broadcast is ignored instead of
        // failing on a null call.
        if (extras == null || otpReceiveInterface == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        int statusCode = status.getStatusCode();
        if (statusCode == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (message == null) {
                return;
            }
            Matcher matcher = OTP_PATTERN.matcher(message);
            if (matcher.find()) {
                otpReceiveInterface.onOtpReceived(matcher.group(1));
            } else {
                Log.d("SmsBroadcastReceiver", "No 4-digit code in the SMS");
            }
        } else if (statusCode == CommonStatusCodes.TIMEOUT) {
            // Status codes other than success and timeout fall through, so the listener hears
            // nothing for them.
            otpReceiveInterface.onOtpTimeout();
        }
    }
}
