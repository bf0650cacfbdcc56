package com.norrovel.dating.browse;

import com.norrovel.dating.browse.fragment.DataLoadFragment;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Reads a browse fragment's list.
 */
interface BrowseTestAccess {
    DataLoadFragment fragment();

    @SuppressWarnings("unchecked")
    default List<UserProfileItemBean> list() {
        try {
            Field field = DataLoadFragment.class.getDeclaredField("userProfileList");
            field.setAccessible(true);
            return (List<UserProfileItemBean>) field.get(fragment());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
