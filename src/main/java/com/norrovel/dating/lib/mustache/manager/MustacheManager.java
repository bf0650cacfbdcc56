/*
 * Builds and shows a debug picker of server environments. getEnvironments pairs two string-array
 * resources by position into an ordered map. getEnvironment hands out a MustacheEnvironment only
 * when both App debug flags are set and returns null otherwise, so callers must check for null.
 * MustacheEnvironment fills the package-private fields of an EnvironmentDialog and shows it. The
 * dialog lists each name with its URL and reports a tap or a cancel to the listener.
 */
package com.norrovel.dating.lib.mustache.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Debug tools; the environment picker lists the server environments of the resources.
 */
public class MustacheManager {
    private static final MustacheManager INSTANCE = new MustacheManager();

    public static MustacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The environment picker, only in debug builds that allow switching.
     */
    public MustacheEnvironment getEnvironment() {
        // Each call makes a new MustacheEnvironment, which holds no state.
        return App.IS_DEBUG && App.IS_SUPPORT_CHANGE_ENV ? new MustacheEnvironment() : null;
    }

    /**
     * Environment name to base URL, in resource order.
     */
    public static Map<String, String> getEnvironments() {
        // Names and URLs are matched by index and the loop runs over names, so urls needs at least
        // as many entries; a repeated name keeps the later URL but stays in its first position.
        String[] names = App.getInstance().getResources().getStringArray(R.array.env_names);
        String[] urls = App.getInstance().getResources().getStringArray(R.array.env_urls);
        Map<String, String> environments = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++) {
            environments.put(names[i], urls[i]);
        }
        return environments;
    }

    public static class MustacheEnvironment {
        public void showDataPickDialog(FragmentManager manager, int titleRes, boolean showLog, OnMustacheDataPickedListener listener) {
            EnvironmentDialog dialog = new EnvironmentDialog();
            dialog.titleRes = titleRes;
            // The boolean travels as 1 or 0 and is handed back unchanged in onMustacheDataPicked.
            dialog.afterOneTimeIsShowLog = showLog ? 1 : 0;
            dialog.listener = listener;
            // The fields are set before show() because the dialog reads them when it builds its
            // content.
            dialog.show(manager, "environment");
        }
    }

    public static class EnvironmentDialog extends DialogFragment {
        int titleRes;
        int afterOneTimeIsShowLog;
        OnMustacheDataPickedListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Map<String, String> environments = getEnvironments();
            // keys keeps the map's order, so the row index the AlertDialog reports picks the same
            // entry that built that row.
            final List<String> keys = new ArrayList<>(environments.keySet());
            List<String> items = new ArrayList<>();
            for (Map.Entry<String, String> entry : environments.entrySet()) {
                // Each row shows the name, a line break, then the URL.
                items.add(entry.getKey() + "\n" + entry.getValue());
            }
            return new AlertDialog.Builder(getContext())
                    .setTitle(titleRes)
                    .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the tapped row's index, so row 0 gives the first name in
                            // resource order and its URL; the listener also gets the whole entry
                            // set.
                            listener.onMustacheDataPicked(environments.entrySet(), keys.get(which),
                                    environments.get(keys.get(which)), afterOneTimeIsShowLog);
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Only a cancel, such as the back key, reaches back(); picking an item dismisses the
            // dialog without calling it.
            listener.back();
        }
    }
}
