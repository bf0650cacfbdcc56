package com.norrovel.dating.basic.main.cache;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;

/**
 * Whether the user accepted the service agreement before writing about themselves.
 */
public class ServiceAgreementCache {
    private static final String KEY = "write_about_show_agreement";

    public static void saveWriteAboutShowAgreementCache() {
        ACache.get(App.getInstance()).put(KEY, "1");
    }

    public static boolean hasWriteAboutShowAgreementCache() {
        return "1".equals(ACache.get(App.getInstance()).getAsString(KEY));
    }
}
