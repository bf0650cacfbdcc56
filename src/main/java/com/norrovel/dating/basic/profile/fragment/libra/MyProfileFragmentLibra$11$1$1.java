package com.norrovel.dating.basic.profile.fragment.libra;

import com.am.utility.cache.ACache;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.facebook.FacebookSdk;

import retrofit2.Call;

/**
 * Handles the login reply requested from MyProfileFragmentLibra$11$1.
 */
class MyProfileFragmentLibra$11$1$1 extends CustomCallBack<UserBean> {
    final MyProfileFragmentLibra$11$1 parent;

    MyProfileFragmentLibra$11$1$1(MyProfileFragmentLibra$11$1 o) {
        super();
        this.parent = o;
    }

    /**
     * Password and username are overwritten with the same two fragment values that were passed to
     * RestClient.login, so the saved bean holds what was sent.
     */
    public void onSuccess(Call<UserBean> call, UserBean response) {
        response.setPassword(MyProfileFragmentLibra.access$3300(parent.parent.fragment));
        response.setUsername(MyProfileFragmentLibra.access$3200(parent.parent.fragment));
        // city_name is filled from city before the bean is handed on.
        response.setCity_name(response.getCity());
        MyProfileFragmentLibra.access$3800(parent.parent.fragment, response);
        ACache.get(FacebookSdk.getApplicationContext()).put("acache_user_name", MyProfileFragmentLibra.access$3200(parent.parent.fragment));
        RestClient.closeIMConnection();
        RestClient.login(StartServiceType.TYPE.RESTART.toString());
        // access$3100 can be null here, so it is checked before cancel().
        if (MyProfileFragmentLibra.access$3100(parent.parent.fragment) != null) {
            MyProfileFragmentLibra.access$3100(parent.parent.fragment).cancel();
        }
        MyProfileFragmentLibra.access$3900(parent.parent.fragment).setTvContent(MyProfileFragmentLibra.access$3200(parent.parent.fragment));
    }

    public void onError(BaseBean baseBean) {
        MyProfileFragmentLibra.access$4000(parent.parent.fragment, baseBean.getErrmsg());
        MyProfileFragmentLibra.access$4100(parent.parent.fragment);
    }

    public void onFinish(Call<UserBean> call) {
        // access$3000 runs after super.onFinish. It is also called on every outcome in
        // MyProfileFragmentLibra$9$1.
        super.onFinish(call);
        MyProfileFragmentLibra.access$3000(parent.parent.fragment);
    }

    public void onFailure(Call<UserBean> call, Throwable t) {
        super.onFailure(call, t);
        MyProfileFragmentLibra.access$4200(parent.parent.fragment, ViewUtils.getString(R.string.request_failed));
    }
}
