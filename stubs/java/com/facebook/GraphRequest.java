/*
 * Stand-in for the Facebook SDK class of the same name. The sign-in services are not rebuilt
 * here, so this plain version logs in on this device from the Java system properties
 * stubs.facebook.id, stubs.facebook.name, stubs.facebook.email and stubs.facebook.photo
 * (no stubs.facebook.id: the user cancelled). Only the members the app calls.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

// The "me" request: the user of the access token, with the name, e-mail and picture from the
// properties (no "email" field when stubs.facebook.email is not set, as when the user keeps it
// back). Only the fields the "fields" parameter asks for, when it is given.
public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    // Like the real one, the callback comes later on the main thread, not inside this call.
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            me.put("id", accessToken.userId);
            me.put("name", System.getProperty("stubs.facebook.name", ""));
            String email = System.getProperty("stubs.facebook.email", "");
            if (!email.isEmpty()) {
                me.put("email", email);
            }
            me.put("picture", new JSONObject().put("data",
                    new JSONObject().put("url", System.getProperty("stubs.facebook.photo", ""))));
            String fields = parameters.getString("fields");
            if (fields != null) {
                List<String> asked = Arrays.asList(fields.split(","));
                List<String> notAsked = new ArrayList<>();
                Iterator<String> keys = me.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!asked.contains(key)) {
                        notAsked.add(key);
                    }
                }
                for (String key : notAsked) {
                    me.remove(key);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
