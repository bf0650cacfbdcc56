package com.norrovel.dating.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * A list of actions; a tap reports the item's position.
 */
public class ActionSheetDialog {
    public interface MenuItemClickListener {
        void onItemClick(int position);
    }

    private final AlertDialog mDialog;

    public ActionSheetDialog(Context context, List<String> items, final MenuItemClickListener listener) {
        mDialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (dialog, which) -> listener.onItemClick(which))
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
