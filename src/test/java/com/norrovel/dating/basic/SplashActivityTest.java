/*
 * Tests the splash screen: its three-page pager with indicator dots, the register, login and
 * Facebook buttons, the two agreement links, back press, the hash shown on a long press, and the
 * debug environment picker. It also covers the return to the splash screen after the same account
 * signs in elsewhere. start builds a resumed SplashActivity and stores it in the controller and
 * activity fields that click and the tests use. Each call to start replaces both fields, which the
 * debug picker test relies on when it starts the screen twice.
 */
package com.norrovel.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.am.utility.cache.ACache;
import com.norrovel.dating.Host;
import com.norrovel.dating.basic.main.activity.taurus.NotificationActivityTaurus;
import com.norrovel.dating.basic.model.RegisterBean;
import com.norrovel.dating.basic.splash.activity.SplashActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.http.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ActivityController<SplashActivity> controller;
    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.sign(App.getInstance());
    }

    private void start() {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = controller.get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started no activity, which the debug picker test depends on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static int dotRes(LinearLayout dots, int i) {
        // Reports which drawable resource the i-th dot's background was inflated from, so focused
        // and normal dots can be told apart.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void splashShowsPagesDotsButtonsAndAgreement() {
        start();
        ViewPager pager = activity.findViewById(R.id.vpContent);
        LinearLayout dots = activity.findViewById(R.id.lnlIndicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Before any paging, the first of the three dots is focused.
        assertEquals(R.drawable.splash_page_indicator_focused, dotRes(dots, 0));
        pager.setCurrentItem(2);
        ArrayList<View> page3 = new ArrayList<>();
        // Searching by text checks that the third page shows its string exactly once after moving
        // to page 2.
        pager.findViewsWithText(page3, activity.getString(R.string.splash_page_3), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, page3.size());
        assertEquals(R.drawable.splash_page_indicator_normal, dotRes(dots, 0));
        assertEquals(R.drawable.splash_page_indicator_focused, dotRes(dots, 2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnRegister).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLoginWithFacebook).getVisibility());
        // Only the app's own Facebook button is shown; the custom_facebook_btn view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.custom_facebook_btn).getVisibility());
        Spanned tip = (Spanned) ((TextView) activity.findViewById(R.id.tvTip)).getText();
        assertEquals(2, tip.getSpans(0, tip.length(), ClickableSpan.class).length);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignInElsewhereBringsBackTheSplashWithTheConflictNotice() throws Exception {
        Host.signIn("ben", "ben-secret");
        // A second login for ben is made directly through RestClient while ben is already signed
        // in, and a new screen is then opened to make a request that should detect the conflict.
        RestClient.login("ben", "ben-secret", "", "", "").execute();
        Robolectric.buildActivity(NotificationActivityTaurus.class).setup();
        Host.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Intent launcher = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Masks the flags so the check passes whether or not other flags are also set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(ACache.get(App.getInstance()).getAsString("acache_user").contains("\"conflict\":true"));

        activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tips_login_conflict),
                ((TextView) notice.findViewById(R.id.tvMsg)).getText().toString());
        // Once the notice is shown, the cached user's conflict flag is reset to false.
        assertTrue(ACache.get(activity).getAsString("acache_user").contains("\"conflict\":false"));
    }

    @Test
    public void loginButtonOpensLogin() {
        start();
        Intent intent = click(R.id.btnLogin);
        assertEquals("Login", intent.getAction());
        assertEquals("Splash", intent.getStringExtra("extra_open_from"));
        assertEquals("login_type_normal", intent.getStringExtra("login_type"));
        assertEquals(1, intent.getIntExtra("target_tab", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerClearsBeansAndOpensRegister() {
        // Both beans are filled before start so the test can show that the register button clears
        // them.
        FacebookBean.getInstance().setFacebook_id("fb1001");
        RegisterBean.getInstance().setUsername("ann");
        start();
        Intent intent = click(R.id.btnRegister);
        assertEquals("Register", intent.getAction());
        assertEquals(0, intent.getIntExtra("target_tab", -1));
        assertNull(FacebookBean.getInstance().getFacebook_id());
        assertNull(RegisterBean.getInstance().getUsername());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreementLinksOpenSettings() {
        start();
        TextView tip = activity.findViewById(R.id.tvTip);
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        // The first link opens tab 272 and the second 273, both on settings page 274.
        int[] tabs = {272, 273};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(tip);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals("Settings", intent.getAction());
            assertEquals(274, intent.getIntExtra("extra_target_page", -1));
            assertEquals(tabs[i], intent.getIntExtra("target_tab", -1));
        }
    }

    @Test
    public void longPressOnRegisterShowsTheCertificateHash() {
        start();
        activity.findViewById(R.id.btnRegister).performLongClick();
        TextView code = activity.findViewById(R.id.tvCode);
        assertEquals(View.VISIBLE, code.getVisibility());
        // The displayed text must equal Signature.hashCode of Host.CERT.
        assertEquals(String.valueOf(new Signature(Host.CERT).hashCode()), code.getText().toString());
    }

    @Test
    public void debugEnvironmentPickerBacksOutOrStoresThePick() throws Exception {
        // With both debug flags set, the login and register buttons open an environment picker
        // instead of starting a screen right away.
        App.IS_DEBUG = true;
        App.IS_SUPPORT_CHANGE_ENV = true;
        start();
        Intent none = click(R.id.btnLogin);
        assertNull(none);
        Host.waitFor(() -> true);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, list.getCount());
        // Cancelling the picker still goes on to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        Host.waitFor(() -> true);
        assertEquals("Login", shadowOf(activity).getNextStartedActivity().getAction());

        start();
        activity.findViewById(R.id.btnRegister).performClick();
        Host.waitFor(() -> true);
        list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // the pick ends the process: the host keeps the test's JVM alive
        System.setSecurityManager(new SecurityManager() {
            // The empty checkPermission lets installing the manager and every other permission
            // check go through.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the exit into an exception that carries the status, so the test can assert
                // on it and keep running.
                throw new SecurityException("exit " + status);
            }
        });
        // finally removes the manager whether or not the exit happened, so it cannot affect later
        // tests.
        try {
            shadowOf(list).performItemClick(1);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Picking item 1 stores "local-alt" under "mason_env" and schedules an alarm before the
        // process exits.
        assertEquals("local-alt", ACache.get(activity).getAsString("mason_env"));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
