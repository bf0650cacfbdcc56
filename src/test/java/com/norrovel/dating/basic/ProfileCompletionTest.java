/*
 * Covers three signed-in screens backed by the stub server: the notification list, the
 * complete-profile form with its service-agreement dialog, and the add-photo permission flow on
 * the complete-profile screen and on the Me tab. setUp signs in as "ann" before each test, so each
 * screen loads that user's data. save moves the fake clock forward and taps the toolbar save item.
 * The agreement test calls it three times: for the empty-field toast, a declined agreement, and an
 * accepted one that saves and returns to the main screen.
 */
package com.norrovel.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norrovel.dating.Host;
import com.norrovel.dating.basic.main.activity.CompleteProfileActivity;
import com.norrovel.dating.basic.main.activity.MainActivity;
import com.norrovel.dating.basic.main.activity.taurus.NotificationActivityTaurus;
import com.norrovel.dating.basic.main.cache.ServiceAgreementCache;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.utils.EventUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileCompletionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.signIn("ann", "ann-secret");
    }

    @Test
    public void notificationsKeepTheTaurusTypes() throws Exception {
        NotificationActivityTaurus activity = Robolectric.buildActivity(NotificationActivityTaurus.class).setup().get();
        ListView list = activity.findViewById(R.id.lvNotification);
        // The stub holds three notifications for user "1"; the adapter loads them asynchronously,
        // so this polls for the count.
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        ListAdapter adapter = list.getAdapter();
        assertEquals("ben liked your moment", ((TextView) adapter.getView(0, null, list)).getText().toString());
        assertEquals("eva replied to your comment", ((TextView) adapter.getView(2, null, list)).getText().toString());
        assertNotNull(activity.getToolBar().getNavigationIcon());
        TextView title = (TextView) activity.getToolBar().getChildAt(0);
        assertEquals(activity.getString(R.string.Activity_notification_title), title.getText().toString());
        // Equal top and bottom padding within one pixel means the title text is vertically centred
        // in the toolbar.
        assertEquals(title.getTotalPaddingBottom(), title.getTotalPaddingTop(), 1);

        // A fourth notification is added on the server; after the UserBlockEvent is posted, the
        // list is expected to fetch again and show four rows.
        StubServer.Notification more = new StubServer.Notification();
        more.usr_id = "1";
        more.notification_type = "24";
        more.content = "gro mentioned you";
        server.notifications.add(more);
        EventUtils.post(new UserBlockEvent("7", "1"));
        Host.waitFor(() -> list.getAdapter().getCount() == 4);
    }

    private void save(FragmentActivity activity) {
        // Each save moves the clock a second forward, so the three saves in the agreement test are
        // spaced apart in time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(activity).clickMenuItem(R.id.action_save);
    }

    @Test
    public void aboutIsSavedAfterTheServiceAgreement() throws Exception {
        CompleteProfileActivity activity = Robolectric.buildActivity(CompleteProfileActivity.class).setup().get();
        EditText about = activity.findViewById(R.id.etAboutMe);
        // With the about field empty, save shows the required-item toast naming the self-summary
        // label and opens no agreement.
        save(activity);
        assertEquals(activity.getString(R.string.tips_item_is_requested, activity.getString(R.string.label_self_summary)),
                ShadowToast.getTextOfLatestToast());

        // Three blank lines between the words; the server later receives them collapsed to a
        // single newline, while the local copy keeps them.
        about.setText("Likes hiking\n\n\nand chess");
        save(activity);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.tvTermOfService).performClick();
        // These link values are the same pair, 272 and 273 with page 274, that the splash screen's
        // agreement links use.
        assertEquals(272, shadowOf(activity).getNextStartedActivity().getIntExtra("target_tab", -1));
        agreement.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals("Settings", privacy.getAction());
        assertEquals(274, privacy.getIntExtra("extra_target_page", -1));
        assertEquals(273, privacy.getIntExtra("target_tab", -1));
        agreement.findViewById(R.id.btnDisagree).performClick();
        assertFalse(agreement.isShowing());
        // Declining closes the dialog without recording the agreement, so the next save shows it
        // again.
        assertFalse(ServiceAgreementCache.hasWriteAboutShowAgreementCache());

        // Clearing the local about text before the accepted save means the final local value can
        // only come from that save.
        App.getCurrentUser().getComplete_profile_info().setAbout(null);
        save(activity);
        agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.btnAgree).performClick();
        assertTrue(ServiceAgreementCache.hasWriteAboutShowAgreementCache());
        Host.waitFor(() -> activity.isFinishing());
        assertEquals("Main", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("Likes hiking\nand chess", server.users.get("1").about_me);
        assertEquals("Likes hiking\n\n\nand chess", App.getCurrentUser().getComplete_profile_info().getAbout().getAbout_me());
    }

    private Intent tapAddPhoto(FragmentActivity activity, Fragment fragment) {
        fragment.getView().findViewById(R.id.btnAddPhoto).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void addPhotoAsksForThePermissionsThenOpensTheSelector() throws Exception {
        CompleteProfileActivity complete = Robolectric.buildActivity(CompleteProfileActivity.class).setup().get();
        Fragment upload = complete.getSupportFragmentManager().findFragmentById(R.id.flUploadPhoto);
        // Without granted permissions, the first tap starts the platform's permission request
        // instead of the selector.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tapAddPhoto(complete, upload).getAction());
        // Request code 4096 with empty results grants nothing, so no activity is started.
        upload.onRequestPermissionsResult(4096, new String[0], new int[0]);
        assertNull(shadowOf(complete).getNextStartedActivity());
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so with both permissions
        // granted the selector opens.
        upload.onRequestPermissionsResult(4096, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0});
        Intent selector = shadowOf(complete).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The complete-profile screen opens the selector with show_camera_intent 0, while the Me
        // tab below opens it with 1.
        assertEquals(0, selector.getIntExtra("show_camera_intent", -1));

        // Granting both permissions up front lets the Me tab open the selector directly, with no
        // permission request.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvTabMe).performClick();
        Fragment me = main.getSupportFragmentManager().getFragments().get(1);
        Host.waitFor(() -> !me.getChildFragmentManager().getFragments().isEmpty());
        selector = tapAddPhoto(main, me.getChildFragmentManager().getFragments().get(0));
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        assertEquals(1, selector.getIntExtra("show_camera_intent", -1));
    }
}
