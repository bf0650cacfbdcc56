package com.norrovel.dating.basic.profile.fragment.libra;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;

import retrofit2.Call;

/**
 * Every outcome calls access$3000 on the fragment, so whatever it resets happens on success, error
 * and failure alike.
 */
class MyProfileFragmentLibra$9$1 extends CustomCallBack<BaseBean> {
    final MyProfileFragmentLibra$9 parent;

    MyProfileFragmentLibra$9$1(MyProfileFragmentLibra$9 o) {
        super();
        this.parent = o;
    }

    public void onSuccess(Call<BaseBean> call, BaseBean response) {
        MyProfileFragmentLibra.access$3000(parent.fragment);
        // The in-memory user gets the new name before the dialog shows it.
        App.getUser_2().setUsername(MyProfileFragmentLibra.access$3200(parent.fragment));
        String title = ViewUtils.getString(R.string.change_username_title_when_logged);
        String content = ViewUtils.getString(R.string.change_username_tip_when_logged, MyProfileFragmentLibra.access$3200(this.parent.fragment));
        // Not cancelable, so the OK button, which calls access$3600, is the intended way out.
        new CustomAlertDialog(MyProfileFragmentLibra.access$3500(parent.fragment)).builder().setTitle(title).setCanceledOnTouchOutside(true).setMsg(content).setCancelable(false).setIsThemeSingleButton(Boolean.valueOf(true)).setPositiveButton(R.string.OK, new MyProfileFragmentLibra$9$1$1(this)).show();
    }

    /**
     * Shows the server's own message as is.
     */
    public void onError(BaseBean arg0) {
        ToastUtils.textToast(arg0.getErrmsg());
        MyProfileFragmentLibra.access$3000(parent.fragment);
    }

    /**
     * Network or parse failure. It shows a fixed string instead of a server message.
     */
    public void onFailure(Call<BaseBean> arg0, Throwable arg1) {
        super.onFailure(arg0, arg1);
        ToastUtils.textToast(ViewUtils.getString(R.string.clear_pattern_request_failed));
        MyProfileFragmentLibra.access$3000(parent.fragment);
    }
}
