/*
 * Handles the server reply to an unblock request. On success it closes the progress dialog, saves
 * the unblocked state through Utils and on the shared profile, and posts a UserBlockEvent with
 * "0". On a server error it posts "1", and on a network failure it shows the gallery's offline
 * toast. Unlike BlockCallback it leaves the gallery open.
 */
package com.norrovel.dating.basic.profile.dialog.libra;

import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

class UnblockCallback extends CustomCallBack<BaseBean> {
    final ProfileGalleryDialogLibra gallery;
    final CustomProgressDialog progressDialog;

    UnblockCallback(ProfileGalleryDialogLibra gallery, CustomProgressDialog progressDialog) {
        this.gallery = gallery;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Call<BaseBean> call, BaseBean response) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Stores 0 for this user id. parseInt throws if the id is not numeric.
        Utils.upBlockStatus(Integer.parseInt(gallery.getUserProfileBean().getAccount().getUsr_id()), 0);
        if (gallery.getUserProfileBean() != null)
            gallery.getUserProfileBean().getStatus().setIsBlocked("0");
        EventBus.getDefault().post(new UserBlockEvent(gallery.getUserProfileBean().getAccount().getUsr_id(), "0"));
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
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A rejected unblock is announced as "1", so listeners keep the user shown as blocked.
        EventBus.getDefault().post(new UserBlockEvent(gallery.getUserProfileBean().getAccount().getUsr_id(), "1"));
    }
}
