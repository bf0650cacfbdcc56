package com.norrovel.dating;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * What a device and the backend give the app: the server replacement at the default environment,
 * a signing certificate, a signed-in user.
 */
public final class Host {
    public static final String CERT = "3082017b30820124a003020102020101300d06092a864886f70d01010505003011310f300d06035504031306646174696e67";

    private Host() {
    }

    public static StubServer server() throws Exception {
        return StubServer.startFor(MustacheManager.getEnvironments().values().iterator().next());
    }

    public static void sign(Context context) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature(CERT)};
    }

    /**
     * Signs in through the server and saves the user, as an earlier session would have.
     */
    public static UserBean signIn(String username, String password) throws Exception {
        UserBean user = RestClient.login(username, password, "", "", "").execute().body();
        user.setPassword(password);
        App.saveUser(user);
        return user;
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
