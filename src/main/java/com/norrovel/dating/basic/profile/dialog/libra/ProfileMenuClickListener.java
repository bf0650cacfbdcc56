/*
 * Turns a tap on the gallery's action sheet into report, block or unblock by matching the tapped
 * label against the menu strings, and ignores quick repeat taps.
 */
package com.norrovel.dating.basic.profile.dialog.libra;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;

class ProfileMenuClickListener implements ActionSheetDialog.MenuItemClickListener {
    final ProfileGalleryDialogLibra gallery;


    ProfileMenuClickListener(ProfileGalleryDialogLibra gallery) {
        this.gallery = gallery;
    }


    @Override
    public void onItemClick(int position) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        // position indexes the list built by the last showProfileMenu, so the label matches what
        // was shown.
        String item = gallery.menuItems.get(position);
        if (item.equals(ViewUtils.getString(R.string.profile_menu_report))) {
            // A report still in flight makes further Report taps do nothing.
            if (Utils.isReportingConcern) return;
            else {
                gallery.reportUser();
            }
        }

        if (item.equals(ViewUtils.getString(R.string.BLOCK_USER)) || item.equals(ViewUtils.getString(R.string.Unblock_user))) {
            // The label only marks this as the block item; the live blocked status decides whether
            // to block or unblock.
            if (!"1".equals(gallery.getUserProfileBean().getStatus().getIsBlocked())) {
                gallery.doBlock();
            } else {
                gallery.unBlock();
            }
        }
    }
}
