/*
 * Handles the server reply to a block request started by the gallery dialog's doBlock. On success
 * it closes the progress dialog, posts a UserBlockEvent with "1", saves the blocked state through
 * Utils and on the shared profile object, posts a LetMeetRemoveEvent and closes the gallery. On a
 * server error it posts a UserBlockEvent with "0"; on a network failure the gallery shows its
 * offline toast.
 */
package com.norrovel.dating.basic.profile.dialog.libra;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.LetMeetRemoveEvent;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Holds the gallery, to reach its profile and failure toast, and the progress dialog it must
 * close.
 */
class BlockCallback extends CustomCallBack<BaseBean> {
    final ProfileGalleryDialogLibra gallery;
    final CustomProgressDialog progressDialog;

    BlockCallback(ProfileGalleryDialogLibra gallery, CustomProgressDialog progressDialog) {
        this.gallery = gallery;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Call<BaseBean> call, BaseBean response) {
        // The isShowing check lets the dismiss calls in onSuccess, onFinish and onError all run
        // without closing an already closed dialog.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().post(new UserBlockEvent(gallery.getUserProfileBean().getAccount().getUsr_id(), "1"));
        // Integer.parseInt throws NumberFormatException if the user id is not a decimal number, so
        // the steps after it would not run.
        Utils.upBlockStatus(Integer.parseInt(gallery.getUserProfileBean().getAccount().getUsr_id()), 1);
        // Marks the shared profile as blocked, so the next showProfileMenu labels the item
        // Unblock.
        gallery.getUserProfileBean().getStatus().setIsBlocked("1");
        EventUtils.post(new LetMeetRemoveEvent(gallery.getUserProfileBean().getAccount().getUsr_id()));
        gallery.dismiss();
    }

    @Override
    public void onFailure(Call<BaseBean> call, Throwable t) {
        super.onFailure(call, t);
        gallery.handleFailure();
    }

    @Override
    public void onFinish(Call<BaseBean> call) {
        super.onFinish(call);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(BaseBean baseBean) {
        // A rejected block is announced as "0", so listeners keep the user shown as not blocked.
        EventBus.getDefault().post(new UserBlockEvent(gallery.getUserProfileBean().getAccount().getUsr_id(), "0"));
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
