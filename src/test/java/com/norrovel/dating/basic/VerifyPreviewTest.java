/*
 * Robolectric tests of the identity-verification preview screen: each test writes a JPEG to the
 * app cache, starts VerifyPreviewActivity with that photo's URI and the verify extras, fills the
 * full-name field and clicks upload. Results are checked on the StubServer's recorded
 * verifications, on the VerifyEvents this test object collects from the event bus, and on toasts,
 * dialogs and popups. Uploaded images are compared by byte count against a local JPEG re-encode of
 * the same file, so each photo file must still exist when its size is computed.
 */
package com.norrovel.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovel.dating.Host;
import com.norrovel.dating.basic.profile.activity.VerifyPreviewActivity;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.event.VerifyEvent;
import com.norrovel.dating.lib.event.VerifyRetryPhotoEvent;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.widget.SnackTopPopup;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyPreviewTest {
    private StubServer server;
    private VerifyPreviewActivity activity;
    /**
     * VerifyEvents in arrival order, filled by onVerify; tests wait on its size to know that an
     * upload has finished.
     */
    private final List<VerifyEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.signIn("ann", "ann-secret");
        // Registered before any screen starts so no VerifyEvent is missed; tearDown unregisters it
        // so an instance from a finished test stops receiving events.
        EventUtils.registerEventBus(this);
    }

    @After
    public void tearDown() {
        EventUtils.unregisterEventBus(this);
    }

    @Subscribe
    public void onVerify(VerifyEvent event) {
        events.add(event);
    }

    /**
     * A photo as the image selector hands it over: a JPEG file, as a file:// URI.
     */
    private static String photo(String name, int size, int color) throws Exception {
        // The file lives in the app cache directory; the income test later checks that these same
        // files are deleted after upload.
        File file = new File(App.getInstance().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.setPixel(1, 1, Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return "file://" + file.getPath();
    }

    /**
     * Gives the byte count the tests expect the server to record: the file is decoded and
     * re-compressed in memory as JPEG at quality 90, so the assertion holds only if the activity
     * uploads that same re-encoding. Once the file is deleted, decodeFile returns null and this
     * throws a NullPointerException.
     */
    private static int uploadedSize(String uri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BitmapFactory.decodeFile(uri.substring(7)).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.size();
    }

    /**
     * setup() drives the activity through create, start and resume to visible; setClass gives the
     * extras intent its component, so one intent carries both the target and the test's extras.
     */
    private void start(Intent extras) {
        activity = Robolectric.buildActivity(VerifyPreviewActivity.class,
                extras.setClass(App.getInstance(), VerifyPreviewActivity.class)).setup().get();
    }

    private void upload(String name) {
        ((EditText) activity.findViewById(R.id.etFullName)).setText(name);
        // Each click lands one emulated second after the previous one, since tests call this twice
        // on the same screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnUploadVerify).performClick();
    }

    @Test
    public void photoVerificationUploadsWithTheName() throws Exception {
        String photo = photo("photo.jpg", 120, Color.RED);
        start(new Intent().putExtra("photoUri", photo));
        upload("Ann!");
        // The first name tried is rejected with a toast and nothing reaches the server; the second
        // name then goes through.
        assertEquals(activity.getString(R.string.full_name_on_id_is_required), ShadowToast.getTextOfLatestToast());
        assertTrue(server.verifications.isEmpty());

        upload("Ann Lee");
        Host.waitFor(() -> !events.isEmpty());
        StubServer.Verification sent = server.verifications.get(0);
        // With no verify_type extra, the upload is sent as the photo type with a single image.
        assertEquals("[\"photo\"]", sent.verify_types);
        assertEquals("Ann Lee", sent.full_name);
        assertEquals(List.of(uploadedSize(photo)), sent.image_sizes);
        assertEquals("Ann Lee", events.get(0).fullName);
        assertEquals(activity.getString(R.string.tips_upload_verify_photo_successfully),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void incomeStep1CachesItsPhotoAndStep2UploadsBoth() throws Exception {
        String step1 = photo("step1.jpg", 100, Color.BLUE);
        start(new Intent().putExtra("photoUri", step1).putExtra("photoIsCapture", true)
                .putExtra("verify_type", 1).putExtra("is_step1", true));
        // Income step 1 uploads nothing: the screen finishes and keeps the photo URI in the cache
        // under key "1" for step 2.
        upload("Ann Lee");
        assertTrue(activity.isFinishing());
        assertEquals(step1, CacheUtils.getInstance().getVerifyIncomeBitmap("1"));
        assertTrue(server.verifications.isEmpty());

        String step2 = photo("step2.jpg", 140, Color.GREEN);
        // Step 2 takes the full name from this extra, so the empty field is accepted.
        start(new Intent().putExtra("photoUri", step2).putExtra("photoIsCapture", true)
                .putExtra("verify_type", 1).putExtra("is_step2", true).putExtra("EXTRA_VERIFY_PHOTO_FULL_NAME", "Ann Lee"));
        // Measured before the upload because the step-2 file is deleted afterwards, as the last
        // assertion checks.
        int step2Size = uploadedSize(step2);
        upload("");
        // Two VerifyEvents are expected across both steps: one from step 1 and one from the step-2
        // upload.
        Host.waitFor(() -> events.size() == 2);
        StubServer.Verification sent = server.verifications.get(0);
        assertEquals("[\"income\"]", sent.verify_types);
        // Both images go in one request, with the step-2 photo second; afterwards the cached
        // step-1 URI and both files are gone.
        assertEquals(2, sent.image_sizes.size());
        assertEquals(step2Size, (int) sent.image_sizes.get(1));
        assertNull(CacheUtils.getInstance().getVerifyIncomeBitmap("1"));
        assertFalse(new File(step1.substring(7)).exists());
        assertFalse(new File(step2.substring(7)).exists());
    }

    @Test
    public void serverErrorShowsTheSnackPopup() throws Exception {
        // Step 2 runs here without a step 1 and without a full-name extra; the failure is expected
        // as a SnackTopPopup on the app, with nothing recorded on the server.
        start(new Intent().putExtra("photoUri", photo("step2.jpg", 100, Color.GRAY))
                .putExtra("verify_type", 1).putExtra("is_step2", true));
        upload("");
        Host.waitFor(() -> shadowOf(App.getInstance()).getLatestPopupWindow() instanceof SnackTopPopup);
        assertTrue(server.verifications.isEmpty());
    }

    @Test
    public void retryOpensTheSelectorAndItsPhotoIsTheOneUploaded() throws Exception {
        String first = photo("first.jpg", 100, Color.RED);
        start(new Intent().putExtra("photoUri", first).putExtra("photoIsCapture", true));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnRetry).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The selector is started with caller code 200, and the current photo goes along as
        // oldPhotoUri.
        assertEquals(200, selector.getIntExtra("ImageSelectorCallFrom", -1));
        assertEquals(first, selector.getStringExtra("oldPhotoUri"));

        // Posting this event replaces the selector's result and swaps the screen's photo; the size
        // check shows that the new file is the one uploaded, not the first.
        VerifyRetryPhotoEvent retry = new VerifyRetryPhotoEvent();
        retry.photoPath = photo("second.jpg", 160, Color.YELLOW);
        EventUtils.post(retry);
        upload("Ann Lee");
        Host.waitFor(() -> !server.verifications.isEmpty());
        assertEquals(List.of(uploadedSize(retry.photoPath)), server.verifications.get(0).image_sizes);
    }
}
