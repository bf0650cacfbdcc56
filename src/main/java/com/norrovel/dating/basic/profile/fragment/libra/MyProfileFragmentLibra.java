package com.norrovel.dating.basic.profile.fragment.libra;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.dialog.DatePickerDialog;
import com.norrovel.dating.basic.profile.dialog.EditUserNameDialog;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.profile.MyProfileEditBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBasicsBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProfileItemView;

import java.util.Locale;

import retrofit2.Call;

/**
 * The signed-in user's own profile: username, age (from the birthday) and photos.
 */
public class MyProfileFragmentLibra extends BaseFragment {
    @BindViewById
    ProfileItemView mUserName;
    @BindViewById
    ProfileItemView mAge;
    EditUserNameDialog mEditUserNameDialog;
    private final MyProfileEditBean mMyProfileEditBean = new MyProfileEditBean();
    private final MyProfileFragmentLibra$9 mForgotPswListener = new MyProfileFragmentLibra$9(this);
    private final MyProfileFragmentLibra$11 mDateSetListener = new MyProfileFragmentLibra$11(this);
    private CustomProgressDialog mLoadingDialog;
    private String mNewUserName;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile_libra, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        UserBean user = getUser();
        mUserName.setTvContent(user.getUsername());
        UserProfileBean profile = user.getComplete_profile_info();
        if (profile.getDetail() != null && profile.getDetail().getBasics().getAge() > 0) {
            mAge.setTvContent(String.valueOf(profile.getDetail().getBasics().getAge()));
        }
        getChildFragmentManager().beginTransaction().replace(R.id.flPhotos, new AddPhotoFragmentLibra()).commit();
    }

    @OnClickEvent(ids = {"mUserName", "mAge"})
    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.mUserName) {
            mEditUserNameDialog = new EditUserNameDialog(mContext, getUser().getUsername(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeUsername();
                }
            }, mForgotPswListener);
            mEditUserNameDialog.show();
        } else {
            new DatePickerDialog(mContext, mDateSetListener).show();
        }
    }

    MyProfileEditBean getMyProfileEditBean() {
        return mMyProfileEditBean;
    }

    void updateBirthday() {
        RestClient.updateBirthday(mMyProfileEditBean.getAge_year(), mMyProfileEditBean.getAge_month(), mMyProfileEditBean.getAge_day())
                .enqueue(new CustomCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean body) {
                        UserProfileBasicsBean basics = getUser().getComplete_profile_info().getDetail().getBasics();
                        basics.setAge(mMyProfileEditBean.getAge());
                        basics.setBirthday(String.format(Locale.US, "%d-%02d-%02d", mMyProfileEditBean.getAge_year(),
                                mMyProfileEditBean.getAge_month(), mMyProfileEditBean.getAge_day()));
                        App.saveUser();
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new MyProfileFragmentLibra$16(MyProfileFragmentLibra.this, getString(R.string.tips_birthday_updated)));
                        }
                    }

                    @Override
                    public void onError(BaseBean error) {
                        showErrorPrompt(error.getErrmsg());
                    }
                });
    }

    private void changeUsername() {
        mNewUserName = mEditUserNameDialog.getContent().trim();
        showLoading();
        RestClient.changeUsername(mNewUserName).enqueue(new MyProfileFragmentLibra$9$1(mForgotPswListener));
    }

    /**
     * Signs in again under the new name, so that the session carries it.
     */
    private void reLogin() {
        showLoading();
        new LocationCustomManager().getGPS(new LocationCustomManager.onLocationCustomManagerInterface() {
            @Override
            public void onLocationCustomManagerCallBack(int errorCode, LocationBean bean) {
                String gpsLat = bean == null || TextUtils.isEmpty(bean.getGps_latitude()) ? "" : bean.getGps_latitude();
                String gpsLon = bean == null || TextUtils.isEmpty(bean.getGps_longitude()) ? "" : bean.getGps_longitude();
                RestClient.getFirebaseToken(new MyProfileFragmentLibra$11$1(mDateSetListener, gpsLat, gpsLon));
            }
        });
    }

    private void showLoading() {
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        mLoadingDialog.show();
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    static void access$3000(MyProfileFragmentLibra fragment) {
        fragment.hideLoading();
    }

    static EditUserNameDialog access$3100(MyProfileFragmentLibra fragment) {
        return fragment.mEditUserNameDialog;
    }

    static String access$3200(MyProfileFragmentLibra fragment) {
        return fragment.mNewUserName;
    }

    static String access$3300(MyProfileFragmentLibra fragment) {
        return fragment.getUser().getPassword();
    }

    static Context access$3500(MyProfileFragmentLibra fragment) {
        return fragment.mContext;
    }

    static void access$3600(MyProfileFragmentLibra fragment) {
        fragment.reLogin();
    }

    static void access$3800(MyProfileFragmentLibra fragment, UserBean user) {
        App.saveUser(user);
    }

    static ProfileItemView access$3900(MyProfileFragmentLibra fragment) {
        return fragment.mUserName;
    }

    static void access$4000(MyProfileFragmentLibra fragment, String msg) {
        fragment.showErrorPrompt(msg);
    }

    /**
     * The row shows the name the saved user holds.
     */
    static void access$4100(MyProfileFragmentLibra fragment) {
        fragment.mUserName.setTvContent(fragment.getUser().getUsername());
    }

    static void access$4200(MyProfileFragmentLibra fragment, String msg) {
        fragment.showErrorPrompt(msg);
    }
}
