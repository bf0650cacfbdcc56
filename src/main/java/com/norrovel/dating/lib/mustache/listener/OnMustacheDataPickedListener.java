/*
 * Callback for the environment picker: back() when it is cancelled, onMustacheDataPicked with the
 * chosen entry.
 */
package com.norrovel.dating.lib.mustache.listener;

import java.util.Map;
import java.util.Set;

public interface OnMustacheDataPickedListener {
    void back();

    void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String key, String value, int afterOneTimeIsShowLog);
}
