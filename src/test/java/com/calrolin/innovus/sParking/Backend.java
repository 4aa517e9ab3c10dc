package com.calrolin.innovus.sParking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;
import shared_pref.SharedStorage;
import utilities.constants.SessionManager;

/** The replacement server, started once in-process, and the app pointed at it. */
final class Backend {
    static final ReplacementServer SERVER = ReplacementServer.start(0);

    static {
        System.setProperty("sparking.server", SERVER.url());
    }

    private Backend() {
    }

    static ReplacementServer server() {
        return SERVER;
    }

    /** Calls a service of the server directly, as the parking agent or another device would. */
    static JSONObject call(String service, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/api/" + service).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a new user up on the server by OTP with one vehicle of the given type id, and keeps them
     * logged in on this device under the keys the app's sign-up stores.
     */
    static JSONObject signUp(Context context, String phone, String name, String vehicle, String typeId) {
        call("SetOTP", "PhoneNumber=" + phone);
        call("GetMobileAuthentication", "PhoneNumber=" + phone + "&OTP=" + SERVER.lastOtp(phone));
        JSONObject user = call("NewVehicleRegistration", "UserName=" + name + "&PhoneNumber=" + phone
                + "&VehicleNumber=" + vehicle + "&VehicleTypeID=" + typeId + "&EmailID=" + name + "@example.com");
        try {
            String[][] keys = {{"UserId", "u_id"}, {"owner_id", "owner_id"}, {"emailid", "email_id"},
                    {"Userame", "full_name"}, {"MobileNumber", "mobile_number"}, {"VehicleNumber", "password"},
                    {"image_path", "profile_pic"}, {"location", "address"}, {"Wallet_Amount", "wallet_amount"},
                    {"referal_bonus", "referal_bonus"}, {"default_payment_mode_id", "default_payment_mode_id"},
                    {"user_referral_code", "user_referral_code"}, {"referral_status", "referral_status"}};
            for (String[] k : keys) {
                SharedStorage.setValue(context, k[0], user.getString(k[1]));
            }
        } catch (Exception e) {
            throw new AssertionError(user.toString(), e);
        }
        SharedStorage.setValue(context, "login_type", "NORMAL");
        new SessionManager(context).setLogin(true);
        return user;
    }

    /** Runs the main looper until the condition holds: replies arrive from background threads. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
