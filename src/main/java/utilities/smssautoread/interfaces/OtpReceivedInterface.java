package utilities.smssautoread.interfaces;

/**
 * Result of SMS auto-read: the OTP code taken from the SMS, or the retriever's timeout.
 */
public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();
}
