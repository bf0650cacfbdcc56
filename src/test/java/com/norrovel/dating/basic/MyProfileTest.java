/*
 * Tests the "Me" tab of the main screen for a stub user: setting the birthday, changing the
 * username and signing in again, the forgot-password link, the user's own photo gallery, and
 * another user's gallery opened from a hand-built profile. openMe signs in and stores the Me
 * fragment, which text, editUserName and openGallery read from, so each test calls it first. The
 * other-user gallery test registers the test instance on the event bus so onBlock collects
 * UserBlockEvent posts. It checks block, unblock, report and expired-token outcomes against the
 * stub server's blocks and reports.
 */
package com.norrovel.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.am.utility.cache.ACache;
import com.google.gson.Gson;
import com.norrovel.dating.Host;
import com.norrovel.dating.basic.main.activity.MainActivity;
import com.norrovel.dating.basic.profile.dialog.libra.ProfileGalleryDialogLibra;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.view.datepicker.DateChooseView;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    private StubServer server;
    private MainActivity main;
    private Fragment me;
    /**
     * Events are stored in arrival order, and the gallery test reads them by index 0, 1 and 2, so
     * each block or unblock action must post exactly one event in turn.
     */
    private final List<UserBlockEvent> blockEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /**
     * Receives events only while registered, between registerEventBus and unregisterEventBus in
     * the gallery test.
     */
    @Subscribe
    public void onBlock(UserBlockEvent event) {
        blockEvents.add(event);
    }

    private void openMe(String username, String password) throws Exception {
        Host.signIn(username, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvTabMe).performClick();
        // After the tab click, the Me fragment is taken as index 1 in the fragment manager's list,
        // so this depends on the order the main screen adds its fragments.
        me = main.getSupportFragmentManager().getFragments().get(1);
    }

    private String text(int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void birthdayShowsTheAgeAndIsSent() throws Exception {
        openMe("ann", "ann-secret");
        me.getView().findViewById(R.id.mAge).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // A birthday exactly 30 years before today gives an age of 30; updateDate takes a
        // zero-based month, hence getMonthValue() - 1, so March is passed as 2.
        LocalDate birthday = LocalDate.now().minusYears(30);
        ((DateChooseView) picker.findViewById(R.id.dateChooseView)).updateDate(birthday.getYear(), birthday.getMonthValue() - 1, birthday.getDayOfMonth());
        picker.findViewById(R.id.btnOk).performClick();
        assertEquals("30", text(R.id.mAge));
        // The server gets the birthday as an ISO string from LocalDate.toString, and the update
        // arrives asynchronously, so this polls.
        Host.waitFor(() -> birthday.toString().equals(server.users.get("1").birthday));
        Host.waitFor(() -> main.getString(R.string.tips_birthday_updated).equals(ShadowToast.getTextOfLatestToast()));
        // The cached user JSON must contain age and birthday next to each other in that order,
        // with the age already recalculated to 30.
        assertTrue(ACache.get(main).getAsString("acache_user").contains("\"age\":30,\"birthday\":\"" + birthday + "\""));
    }

    private Dialog editUserName(String name) {
        me.getView().findViewById(R.id.mUserName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etUserName)).setText(name);
        return dialog;
    }

    @Test
    public void usernameChangeSignsInAgainUnderTheNewName() throws Exception {
        openMe("ann", "ann-secret");
        // "ben" already belongs to another stub user, so the change is refused and user "1" keeps
        // the name "ann".
        editUserName("ben").findViewById(R.id.btnOk).performClick();
        Host.waitFor(() -> "This username is taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ann", server.users.get("1").username);

        Dialog edit = editUserName("annie");
        edit.findViewById(R.id.btnOk).performClick();
        Host.waitFor(() -> "annie".equals(server.users.get("1").username));
        // The confirmation dialog counts as open only once the latest dialog is no longer the edit
        // dialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != edit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.change_username_tip_when_logged, "annie"),
                ((TextView) confirm.findViewById(R.id.tvMsg)).getText().toString());
        // Signing in again under the new name issues a new token, so the old one is kept to poll
        // for the change.
        String oldToken = App.getCurrentUser().getToken();
        confirm.findViewById(R.id.btnPositive).performClick();
        Host.waitFor(() -> !oldToken.equals(App.getCurrentUser().getToken()));
        assertEquals("annie", App.getCurrentUser().getUsername());
        // The stored password is reused for the new sign-in, so it stays "ann-secret".
        assertEquals("ann-secret", App.getCurrentUser().getPassword());
        assertEquals(server.users.get("1").token, App.getCurrentUser().getToken());
        assertEquals("annie", text(R.id.mUserName));
        assertEquals("annie", ACache.get(main).getAsString("acache_user_name"));
        assertFalse(edit.isShowing());
    }

    @Test
    public void forgotPasswordOpensForgotPsw() throws Exception {
        openMe("ann", "ann-secret");
        editUserName("ann").findViewById(R.id.tvForgotPsw).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("ForgotPsw", intent.getAction());
        assertEquals(1, intent.getIntExtra("target_tab", -1));
        assertEquals("Login", intent.getStringExtra("extra_open_from"));
        assertEquals(1, intent.getIntExtra("feedback_topic", -1));
        // The default is true, so assertFalse proves the extra was actually set to false.
        assertFalse(intent.getBooleanExtra("EXTRA_IS_NEED_SHOW_USERNAME", true));
    }

    private ProfileGalleryDialogLibra openGallery() throws Exception {
        // The first child fragment of Me holds the photo strip, and tapping its first photo opens
        // the gallery dialog in that fragment's parent manager.
        Fragment photos = me.getChildFragmentManager().getFragments().get(0);
        ((LinearLayout) photos.getView().findViewById(R.id.llPhotos)).getChildAt(0).performClick();
        Host.waitFor(() -> photos.getParentFragmentManager().findFragmentByTag(ProfileGalleryDialogLibra.TAG) != null);
        return (ProfileGalleryDialogLibra) photos.getParentFragmentManager().findFragmentByTag(ProfileGalleryDialogLibra.TAG);
    }

    /**
     * Another user's gallery, as another screen of the app hands the profile to newInstance.
     */
    private ProfileGalleryDialogLibra showGallery(UserProfileBean profile, int photoType) throws Exception {
        // photoType is an integer resource id; its resolved value selects the public or private
        // layout.
        ProfileGalleryDialogLibra.newInstance(0, profile, main.getResources().getInteger(photoType))
                .show(main.getSupportFragmentManager(), ProfileGalleryDialogLibra.TAG);
        Host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(ProfileGalleryDialogLibra.TAG) != null);
        return (ProfileGalleryDialogLibra) main.getSupportFragmentManager().findFragmentByTag(ProfileGalleryDialogLibra.TAG);
    }

    private void pickMenuItem(ProfileGalleryDialogLibra gallery, int position, String label) {
        gallery.getView().findViewById(R.id.ivReport).performClick();
        // Asserting the label before clicking makes sure the position hits the intended item,
        // since index 1 reads Block or Unblock depending on the current state.
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(label, items.getAdapter().getItem(position));
        // The fake clock moves a second forward before each pick so that consecutive picks in one
        // test are not made at the same instant.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(items).performItemClick(position);
    }

    private static String indicator(ProfileGalleryDialogLibra gallery) {
        return ((TextView) gallery.getView().findViewById(R.id.tvIndicator)).getText().toString();
    }

    @Test
    public void ownGalleryPagesTogglesItsBarAndClosesOnItsIcon() throws Exception {
        openMe("cleo", "cleo-secret");
        Host.waitFor(() -> !me.getChildFragmentManager().getFragments().isEmpty());
        ProfileGalleryDialogLibra gallery = openGallery();
        View root = gallery.getView();
        assertEquals(View.GONE, root.findViewById(R.id.ivReport).getVisibility());
        // The indicator is 1-based "current/total": page 0 of two pictures shows "1/2", page 1
        // shows "2/2".
        assertEquals("1/2", indicator(gallery));
        ((ViewPager) root.findViewById(R.id.mViewPager)).setCurrentItem(1);
        assertEquals("2/2", indicator(gallery));
        View pager = root.findViewById(R.id.mViewPager);
        // A down at (50,50) and an up at (52,50) 10 ms later is a two-pixel move, handled as a tap
        // that hides the top bar rather than as a swipe.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 52, 50, 0));
        assertEquals(View.GONE, root.findViewById(R.id.rlGalleryTop).getVisibility());
        root.findViewById(R.id.iv_dismiss_gallery).performClick();
        Host.waitFor(() -> !gallery.isAdded());
    }

    @Test
    public void anotherUsersGalleryBlocksUnblocksReportsAndLocksTheirPrivateAlbum() throws Exception {
        openMe("ann", "ann-secret");
        // Gson's default lenient parsing accepts the single-quoted JSON; the profile is user "2",
        // not blocked, with one public picture and one private picture.
        UserProfileBean ben = new Gson().fromJson("{'account':{'usr_id':'2'},'status':{'isBlocked':'0','requested_private_album_approved':'0'},"
                + "'pictures':[{'url':'http://127.0.0.1:18080/pictures/blue.png'}],'private_pictures':[{'url':'x'}]}", UserProfileBean.class);
        ProfileGalleryDialogLibra gallery = showGallery(ben, R.integer.photo_edit_layout_public);
        assertEquals(View.VISIBLE, gallery.getView().findViewById(R.id.ivReport).getVisibility());
        EventUtils.registerEventBus(this);
        pickMenuItem(gallery, 1, main.getString(R.string.BLOCK_USER));
        Host.waitFor(() -> !blockEvents.isEmpty());
        assertEquals("1", blockEvents.get(0).isBlocked);
        assertTrue(server.blocks.get("1").contains("2"));

        // The gallery is reopened after the block so its menu reflects the new state, which shows
        // Unblock at position 1.
        gallery = showGallery(ben, R.integer.photo_edit_layout_public);
        pickMenuItem(gallery, 1, main.getString(R.string.Unblock_user));
        Host.waitFor(() -> blockEvents.size() == 2);
        assertEquals("0", blockEvents.get(1).isBlocked);
        assertFalse(server.blocks.get("1").contains("2"));

        // Two report picks are made, one with isReportingConcern set and one with it cleared, and
        // the server must end up with exactly one report.
        Utils.isReportingConcern = true;
        pickMenuItem(gallery, 0, main.getString(R.string.profile_menu_report));
        Utils.isReportingConcern = false;
        pickMenuItem(gallery, 0, main.getString(R.string.profile_menu_report));
        Host.waitFor(() -> !server.reports.isEmpty());
        assertEquals(1, server.reports.size());

        // Once the server token no longer matches, the block request fails: the posted event
        // carries "0" and no block is stored.
        server.users.get("1").token = "expired";
        pickMenuItem(gallery, 1, main.getString(R.string.BLOCK_USER));
        Host.waitFor(() -> blockEvents.size() == 3);
        assertEquals("0", blockEvents.get(2).isBlocked);
        assertFalse(server.blocks.get("1").contains("2"));
        EventUtils.unregisterEventBus(this);

        // With the private layout and approval "0", the single private picture shows "1/1", and
        // tapping it closes the gallery.
        ProfileGalleryDialogLibra locked = showGallery(ben, R.integer.photo_edit_layout_private);
        assertEquals("1/1", indicator(locked));
        ((ViewPager) locked.getView().findViewById(R.id.mViewPager)).getChildAt(0).performClick();
        Host.waitFor(() -> !locked.isAdded());
    }
}
