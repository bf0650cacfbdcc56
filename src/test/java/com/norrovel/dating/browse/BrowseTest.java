/*
 * Robolectric tests of the browse lists hosted by MainActivity and HobbyActivity, run against the
 * StubServer with a signed-in user. start builds a host activity, takes its first fragment as a
 * DataLoadFragment, and waits until the fragment's private userProfileList, read by reflection,
 * reaches an expected size with the progress view hidden. The tests then drive taps, scrolls and
 * event-bus posts, and check the list, the server's favourites, started intents, dialogs, toasts
 * and the stored rate-us status.
 */
package com.norrovel.dating.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.am.utility.cache.ACache;
import com.norrovel.dating.Host;
import com.norrovel.dating.basic.main.activity.MainActivity;
import com.norrovel.dating.browse.Event.HobbyListRefreshEvent;
import com.norrovel.dating.browse.activity.HobbyActivity;
import com.norrovel.dating.browse.activity.HobbyFilterActivity;
import com.norrovel.dating.browse.activity.MonthlyStarActivity;
import com.norrovel.dating.browse.fragment.DataLoadFragment;
import com.norrovel.dating.browse.fragment.libra.BrowseFragmentLibra;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.cache.RateUsStatusStore;
import com.norrovel.dating.lib.event.BrowseRefreshEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.UpdateMessageIconEvent;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The tall screen lets a whole page lay out: tapFave needs a bound view holder for each item it
 * taps, and the XRecyclerView stub loads more only when the list cannot scroll further down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BrowseTest {
    private StubServer server;
    private FragmentActivity activity;
    private DataLoadFragment fragment;
    private final List<MainMenuItemClickEvent> menuEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.signIn("ann", "ann-secret");
    }

    @Subscribe
    public void onMenu(MainMenuItemClickEvent event) {
        menuEvents.add(event);
    }

    private void start(Class<? extends FragmentActivity> host, int expected) throws Exception {
        activity = Robolectric.buildActivity(host).setup().get();
        fragment = (DataLoadFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitForList(expected);
    }

    @SuppressWarnings("unchecked")
    private List<UserProfileItemBean> list() {
        try {
            Field field = DataLoadFragment.class.getDeclaredField("userProfileList");
            field.setAccessible(true);
            // Returns the fragment's own list rather than a copy, so assertions see flags the
            // fragment updates in place.
            return (List<UserProfileItemBean>) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void waitForList(int size) throws Exception {
        // Visibility 0 is View.VISIBLE, so this waits for the expected count and for the progress
        // view to be hidden; a size check alone could already match during a reload that starts
        // and ends at six items.
        Host.waitFor(() -> list().size() == size && fragment.getView().findViewById(R.id.mProgressCombineView).getVisibility() != 0);
    }

    private UserProfileItemBean item(String name) {
        return list().stream().filter(i -> i.getUsername().equals(name)).findFirst().get();
    }

    private void tapFave(String name) {
        RecyclerView grid = fragment.getView().findViewById(R.id.mRecyclerView);
        // Uses the list index as the adapter position, so the grid must have no rows ahead of the
        // items; an item that is not laid out has no view holder, and the call then throws.
        grid.findViewHolderForAdapterPosition(list().indexOf(item(name))).itemView.findViewById(R.id.tvFave).performClick();
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString();
    }

    @Test
    public void mainHostsBrowseAndMeAndRetapGoesToTheTop() throws Exception {
        start(MainActivity.class, 6);
        assertTrue(fragment instanceof BrowseFragmentLibra);
        assertEquals("ida", list().get(0).getUsername());
        // Registered only after the first load, so menu events fired while the activity starts are
        // not counted.
        EventUtils.registerEventBus(this);
        activity.findViewById(R.id.tvTabMe).performClick();
        assertTrue(fragment.isHidden());
        // Coming back to Browse from another tab posts no menu event; a tap on the tab already
        // shown posts one with NONE and reloads, and the reload reflects the user deleted on the
        // server.
        activity.findViewById(R.id.tvTabBrowse).performClick();
        assertTrue(menuEvents.isEmpty());
        server.users.get("9").deleted = true;
        activity.findViewById(R.id.tvTabBrowse).performClick();
        assertEquals(MainMenuItemEnum.NONE, menuEvents.get(0).menuItem);
        waitForList(6);
        assertEquals("cleo", list().get(0).getUsername());
        EventUtils.unregisterEventBus(this);
    }

    @Test
    public void listPagesRefreshesAndMarksChatted() throws Exception {
        start(MainActivity.class, 6);
        RecyclerView grid = fragment.getView().findViewById(R.id.mRecyclerView);
        // With the whole page on screen the stub grid cannot scroll down, so an idle scroll state
        // requests the next page, growing the list from six to seven.
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitForList(7);
        assertEquals("ben", list().get(6).getUsername());

        EventUtils.post(new BrowseRefreshEvent());
        waitForList(6);

        UpdateMessageIconEvent chatted = new UpdateMessageIconEvent();
        chatted.userId = "3";
        // Handled synchronously: the item with user id 3 is marked chatted without any wait.
        EventUtils.post(chatted);
        assertEquals(1, item("cleo").getIs_chatted());
    }

    @Test
    public void favouritesAddRemoveRollBackAndRespectHiddenProfile() throws Exception {
        start(MainActivity.class, 6);
        tapFave("cleo");
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.tips_follows_each_other, "cleo"), dialogMessage());
        assertTrue(server.favorites.get("1").contains("3"));

        // An already favourited item first asks for confirmation; the positive button clears the
        // flag locally before the server removal is awaited.
        tapFave("eva");
        assertEquals(activity.getString(R.string.tips_remove_follow, "eva"), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertEquals(0, item("eva").getIsFavorited());
        Host.waitFor(() -> !server.favorites.get("1").contains("5"));

        // With the target deleted on the server, the tap sets the flag at once, then rolls it back
        // to 0 and shows a network-failure toast.
        server.users.get("8").deleted = true;
        tapFave("hans");
        assertEquals(1, item("hans").getIsFavorited());
        Host.waitFor(() -> item("hans").getIsFavorited() == 0);
        assertEquals(activity.getString(R.string.network_failed_title), ShadowToast.getTextOfLatestToast());

        // commit writes the hidden-profile flag synchronously, so the next tap sees it; that tap
        // is refused with a dialog and changes nothing locally or on the server.
        activity.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE).edit().putBoolean("hide_to_all", true).commit();
        tapFave("gro");
        assertEquals(activity.getString(R.string.unhidden_profile_use_feature), dialogMessage());
        assertEquals(0, item("gro").getIsFavorited());
        assertFalse(server.favorites.get("1").contains("7"));
    }

    @Test
    public void browseClickTargets() throws Exception {
        start(MainActivity.class, 6);
        activity.findViewById(R.id.ivFilter).performClick();
        assertEquals("BrowseFilter", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btnChangeFilter).performClick();
        assertEquals("BrowseFilter", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.llContest).performClick();
        assertEquals(MonthlyStarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.llHobbies).performClick();
        assertEquals(HobbyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_delete).performClick();
        assertTrue(CacheUtils.getInstance().getShowChatWithOneTip());
    }

    @Test
    public void hobbyListFollowsTheHobbyFilter() throws Exception {
        // The hobby filter is read from ACache as JSON, so it is written before the activity
        // loads.
        ACache.get(App.getInstance()).put(CacheUtils.KEY_HOBBY_FILTER, "{\"hobby\":\"chess\"}");
        start(HobbyActivity.class, 2);
        assertEquals("ida", list().get(0).getUsername());
        activity.findViewById(R.id.llFilter).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(HobbyFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The test writes the new filter and posts the refresh event itself, in place of the
        // filter screen, and the list reloads with three results.
        ACache.get(App.getInstance()).put(CacheUtils.KEY_HOBBY_FILTER, "{\"hobby\":\"hiking\"}");
        EventUtils.post(new HobbyListRefreshEvent());
        waitForList(3);
        assertEquals("hans", list().get(0).getUsername());
    }

    @Test
    public void rateUsAsksForAReviewFirstThenAfterLaterShowsTheDialog() throws Exception {
        ActivityController<HobbyActivity> left;
        synchronized (server) {
            left = Robolectric.buildActivity(HobbyActivity.class).setup();
        }
        fragment = (DataLoadFragment) left.get().getSupportFragmentManager().getFragments().get(0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, sleeping 10 ms when idle, until the first items
        // arrive, then destroys the activity; leaving this early stores no rate-us status.
        while (list().isEmpty()) {
            if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
        }
        left.pause().stop().destroy();
        looper.idle();
        assertNull(RateUsStatusStore.get(App.getInstance()));

        start(HobbyActivity.class, 6);
        Host.waitFor(() -> RateUsStatusStore.get(activity) != null);
        assertEquals("STATUS_HAVE_RATE", RateUsStatusStore.get(activity));

        RateUsStatusStore.store(App.getInstance(), null);
        // MainActivity with no stored status also ends at "STATUS_HAVE_RATE" and shows no dialog.
        start(MainActivity.class, 6);
        Host.waitFor(() -> RateUsStatusStore.get(activity) != null);
        assertEquals("STATUS_HAVE_RATE", RateUsStatusStore.get(activity));
        assertNull(ShadowDialog.getLatestDialog());

        // A stored "STATUS_LATER" makes MainActivity show the rate-us dialog during setup; its
        // positive button closes the dialog and leaves the status unchanged.
        RateUsStatusStore.store(App.getInstance(), "STATUS_LATER");
        start(MainActivity.class, 6);
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tips_rate_us), dialogMessage());
        rateUs.findViewById(R.id.btnPositive).performClick();
        Host.waitFor(() -> true);
        assertFalse(rateUs.isShowing());
        assertEquals("STATUS_LATER", RateUsStatusStore.get(activity));
    }
}
