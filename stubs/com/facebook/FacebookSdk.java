// Stand-in for the Facebook SDK (a sign-in service): its one account comes from
// stubs/data/facebook-account.json (or the resource the "facebook.account" property names).
package com.facebook;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FacebookSdk {
    private static Context sContext;

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * The device's Facebook account, or null when there is none.
     */
    public static JSONObject getAccount() {
        String name = System.getProperty("facebook.account", "facebook-account.json");
        try (InputStream in = FacebookSdk.class.getResourceAsStream("/" + name)) {
            return in == null ? null : new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
