/*
 * Exists only to run a Facebook sign-in for the profile and email read permissions, then finishes
 * with a result for the caller. No layout is set. Success, cancel and error each end the activity
 * at once, and only an error adds the error-code extra, so a caller can tell a failure from a
 * plain cancel.
 */
package com.norrovel.dating.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Signs in with Facebook: RESULT_OK when signed in; RESULT_CANCELED when the user cancels, with
 * "extra_facebook_login_error_code" 404 when the sign-in failed.
 */
public class FbOauthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login callback is passed here and is the only place where the result code is chosen.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"),
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // A plain cancel carries no intent, so the presence of this extra is what
                        // marks a failed sign-in.
                        setResult(RESULT_CANCELED, new Intent().putExtra("extra_facebook_login_error_code", 404));
                        finish();
                    }
                });
    }
}
