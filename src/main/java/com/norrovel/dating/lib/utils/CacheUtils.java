/*
 * Reads and writes small strings in ACache through the application context. The two filters are
 * stored as JSON under separate keys and parsed back with Gson into FilterBean. The tip flag
 * becomes "1" once put and is not reset here. The verification image path is stored under a key
 * that contains the user id.
 */
package com.norrovel.dating.lib.utils;

import com.am.utility.cache.ACache;
import com.google.gson.Gson;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.FilterBean;

/**
 * Small values kept in ACache: the browse filters (written by the filter screens as JSON), the
 * browse tip flag and the income verification's step 1 image per user.
 */
public class CacheUtils {
    public static final String KEY_FILTER = "browse_filter";
    public static final String KEY_HOBBY_FILTER = "hobby_filter";
    private static final CacheUtils INSTANCE = new CacheUtils();

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    private ACache cache() {
        return ACache.get(App.getInstance());
    }

    public FilterBean getFilterBean() {
        return readFilter(KEY_FILTER);
    }

    public FilterBean getHobbyFilterBean() {
        return readFilter(KEY_HOBBY_FILTER);
    }

    /**
     * A missing key gives a new FilterBean rather than null, so callers always get an object with
     * its defaults.
     */
    private FilterBean readFilter(String key) {
        String json = cache().getAsString(key);
        return json == null ? new FilterBean() : new Gson().fromJson(json, FilterBean.class);
    }

    public boolean getShowChatWithOneTip() {
        // Comparing against "1" makes a missing entry, which is null, read as false.
        return "1".equals(cache().getAsString("show_chat_with_one_tip"));
    }

    public void putShowChatWithOneTip() {
        cache().put("show_chat_with_one_tip", "1");
    }

    public void putVerifyIncomeBitmap(String path, String usrId) {
        // Putting the user id in the key keeps one path per user; a second put for the same id
        // replaces the first.
        cache().put("verify_income_" + usrId, path);
    }

    public String getVerifyIncomeBitmap(String usrId) {
        return cache().getAsString("verify_income_" + usrId);
    }

    public void clearVerifyIncomeBitmap(String usrId) {
        cache().remove("verify_income_" + usrId);
    }
}
