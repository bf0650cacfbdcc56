/*
 * Drives Facebook sign-in from the splash screen against the stub server and checks four outcomes:
 * a known account reaches the main screen with its Facebook photo uploaded, an unknown Facebook id
 * goes to registration, a deleted account gets a restore prompt, and a failed sign-in shows a
 * network error dialog. Each test first changes the stub's user "1" or the "facebook.account"
 * system property. It then calls signInWithFacebook and reads the next started activity or the
 * latest dialog. tearDown clears the property so the account file chosen in one test is not used
 * by the next.
 */
package com.norrovel.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.Host;
import com.norrovel.dating.basic.splash.activity.SplashActivity;
import com.norrovel.dating.lib.activity.FbOauthActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {
    /**
     * The picture URL the stub serves for this account; the known-account test expects it both on
     * the signed-in user's pictures and in the server's record for user "1".
     */
    private static final String FB_PHOTO = "http://127.0.0.1:18080/pictures/fb-ann.png";
    private StubServer server;
    /**
     * Set only by signInWithFacebook, so nextStarted and every assertion that reads it must run
     * after that call.
     */
    private SplashActivity splash;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.sign(App.getInstance());
    }

    @After
    public void tearDown() {
        System.clearProperty("facebook.account");
    }

    /**
     * Taps the Facebook button and hands the sign-in screen's result back as a device does: the
     * splash screen is paused meanwhile, gets the result, then resumes (which logs Facebook out).
     */
    private void signInWithFacebook() {
        // setup() takes the activity through create, start and resume, so the Facebook button
        // exists and reacts to the click.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        splash.findViewById(R.id.btnLoginWithFacebook).performClick();
        // The same intent is used twice: to build FbOauthActivity and as the request that
        // receiveResult matches against the splash screen's original start-for-result call.
        Intent request = shadowOf(splash).getNextStartedActivity();
        controller.pause();
        FbOauthActivity oauth = Robolectric.buildActivity(FbOauthActivity.class, request).create().get();
        // The OAuth screen must finish during create with its result already set; otherwise
        // getResultCode and getResultIntent would not hold the sign-in outcome yet.
        assertTrue(oauth.isFinishing());
        shadowOf(splash).receiveResult(request, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        controller.resume();
    }

    /**
     * The follow-up screen starts only after the server replies, so this polls with the
     * non-consuming peek and then takes the intent with get.
     */
    private Intent nextStarted() throws InterruptedException {
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void knownAccountOpensMainAndUploadsTheFacebookPhoto() throws Exception {
        signInWithFacebook();
        assertEquals("Main", nextStarted().getAction());
        assertEquals("ann", App.getCurrentUser().getUsername());
        assertEquals("AnnLee", FacebookBean.getInstance().getName());
        // The photo upload continues after the main screen has started, so this polls until the
        // user has exactly one picture before checking its URL.
        Host.waitFor(() -> App.getCurrentUser().getComplete_profile_info().getPictures().size() == 1);
        assertEquals(FB_PHOTO, App.getCurrentUser().getComplete_profile_info().getPictures().get(0).getUrl());
        assertEquals(FB_PHOTO, server.users.get("1").pictures.get(0));
    }

    @Test
    public void unknownFacebookIdOpensRegisterKeepingTheData() throws Exception {
        // With its facebook_id cleared, no server user matches the Facebook account, which sends
        // the flow to registration.
        server.users.get("1").facebook_id = null;
        signInWithFacebook();
        Intent register = nextStarted();
        assertEquals("Register", register.getAction());
        assertEquals(0, register.getIntExtra("target_tab", -1));
        assertTrue(register.getBooleanExtra("extra_is_from_facebook_re", false));
        assertEquals("fb1001", FacebookBean.getInstance().getFacebook_id());
        assertEquals(FB_PHOTO, FacebookBean.getInstance().getAvator());
        // Registration keeps the Facebook data in FacebookBean, but no user is signed in yet.
        assertNull(App.getCurrentUser());
    }

    @Test
    public void deletedAccountShowsTheRestoreDialog() throws Exception {
        server.users.get("1").deleted = true;
        signInWithFacebook();
        // The restore dialog is read only after the Facebook id has been cleared, which marks the
        // point where the deleted-account reply has been handled.
        Host.waitFor(() -> FacebookBean.getInstance().getFacebook_id() == null);
        Dialog restore = ShadowDialog.getLatestDialog();
        assertTrue(restore.isShowing());
        // The restore dialog has no tvMsg view; its message is the first child of the content
        // frame.
        assertEquals(splash.getString(R.string.tips_account_restore),
                ((TextView) ((ViewGroup) restore.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedSignInShowsTheNetworkDialog() throws Exception {
        // Makes the stub use the "no-account.json" file for the Facebook account, which leads to
        // the failed sign-in; tearDown removes it afterwards.
        System.setProperty("facebook.account", "no-account.json");
        signInWithFacebook();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.tips_network_error_with_facebook),
                ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
