/*
 * Runs the app once under Robolectric as a launcher and asserts nothing. start prepares the host
 * (server replacement, signing certificate, optional sign-in), builds an Intent from system
 * properties and sets the activity up. It then lets the main looper run for about three seconds,
 * prints the visible texts and saves a PNG of the decor view. The server, signature and sign-in
 * are all set up before the activity is built.
 */
package com.norrovel.dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start (README), not a test: boots the app under Robolectric against the server
 * replacement, starts the launcher activity (or -Dstart.activity with -Dstart.extras
 * "key=value,..."; true/false and whole numbers become boolean and int extras), optionally signed
 * in first as -Dstart.login=username:password, prints the texts on screen and writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The returned server is not kept; it is started for the first environment URL in resource
        // order.
        Host.server();
        Host.sign(context);
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            // The value is split at every colon, so user:pass gives both parts, a password
            // containing a colon is cut at it, and a value with no colon throws.
            Host.signIn(login.split(":")[0], login.split(":")[1]);
        }
        Intent intent;
        String activity = System.getProperty("start.activity", "");
        if (activity.isEmpty()) {
            // With no activity named, the launcher is found by resolving MAIN/LAUNCHER within this
            // package.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(context, launcher.activityInfo.name);
        } else {
            intent = new Intent().setClassName(context, activity);
        }
        // For "id=5,vip=true,name=x" this puts int 5, boolean true and the String x; items without
        // '=' are skipped, only the first '=' splits, and digits outside int range make parseInt
        // throw.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('='));
                String value = extra.substring(extra.indexOf('=') + 1);
                if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out before drawing.
        Activity started = Robolectric.buildActivity(cls, intent).setup().get();
        // let loads finish and animations (Fresco's fade-in) run on the looper's clock
        for (int i = 0; i < 30; i++) {
            // Thirty 100 ms steps move the looper clock about three seconds in total, and the real
            // sleeps give background work time to post its results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        System.out.println("=== " + cls.getName() + " ===");
        View root = started.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // a fade-in starts at its first draw: let it run, then draw again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        // Reports an activity the started one launched, such as a splash screen moving on; only
        // the next one is read.
        Intent next = shadowOf(started).getNextStartedActivity();
        if (next != null) {
            System.out.println("started next: " + next);
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree, and empty texts are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
