/*
 * Wraps a platform AlertDialog that the constructor builds once from the given strings; show can
 * then be called at any time.
 */
package com.norrovel.dating.lib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list of actions; a tap reports the item's position.
 */
public class ActionSheetDialog {
    public interface MenuItemClickListener {
        void onItemClick(int position);
    }

    private final AlertDialog mDialog;

    /**
     * Items are copied into an array in list order, so the reported position is the index into the
     * given list. The listener must not be null, because a tap calls it without a check.
     */
    public ActionSheetDialog(Context context, List<String> items, final MenuItemClickListener listener) {
        mDialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onItemClick(which);
                    }
                })
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
