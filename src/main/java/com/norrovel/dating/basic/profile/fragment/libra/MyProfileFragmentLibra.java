/*
 * Shows and edits the signed-in user's username and birthday, and hosts the photo grid. A new name
 * is sent by changeUsername. ChangeUsernameCallBack then shows a dialog whose OK calls reLogin,
 * which gets a GPS fix, then a token, then logs in under the new name through ReLoginCallBack. A
 * picked date goes through BirthdaySetListener into mMyProfileEditBean and then updateBirthday.
 * The nested listeners hold a parent chain to reach the fragment (parent.parent.fragment) and
 * share its fields mNewUserName, mEditUserNameDialog and mLoadingDialog.
 */
package com.norrovel.dating.basic.profile.fragment.libra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.utility.cache.ACache;
import com.facebook.FacebookSdk;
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
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.service.StartServiceType;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.view.datepicker.DateChooseView;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProfileItemView;

import java.util.Locale;

import retrofit2.Call;

/**
 * The signed-in user's own profile: username, age (from the birthday) and photos.
 */
public class MyProfileFragmentLibra extends BaseFragment {
    /**
     * The empty id binds the view whose id is the field's own name, which is the R.id.mUserName
     * that onClickEvent tests.
     */
    @BindViewById
    ProfileItemView mUserName;
    @BindViewById
    ProfileItemView mAge;
    /**
     * Replaced on each username tap and read later by changeUsername, ForgotPasswordClickListener
     * and ReLoginCallBack.
     */
    EditUserNameDialog mEditUserNameDialog;
    /**
     * Holds the last picked birth date and age; updateBirthday and its success callback read it.
     */
    private final MyProfileEditBean mMyProfileEditBean = new MyProfileEditBean();
    private final ForgotPasswordClickListener mForgotPswListener = new ForgotPasswordClickListener(this);
    private final BirthdaySetListener mDateSetListener = new BirthdaySetListener(this);
    /**
     * Each showLoading overwrites this reference, so hideLoading dismisses only the most recent
     * dialog.
     */
    private CustomProgressDialog mLoadingDialog;
    /**
     * Set by changeUsername and read by every later step of the rename and sign-in chain.
     */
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
        // The age is shown only when the profile has a detail and a positive age; otherwise the
        // row keeps the layout's content.
        if (profile.getDetail() != null && profile.getDetail().getBasics().getAge() > 0) {
            mAge.setTvContent(String.valueOf(profile.getDetail().getBasics().getAge()));
        }
        // replace rather than add, so flPhotos holds a single AddPhotoFragmentLibra even if
        // viewCreated runs again.
        getChildFragmentManager().beginTransaction().replace(R.id.flPhotos, new AddPhotoFragmentLibra()).commit();
    }

    @OnClickEvent(ids = {"mUserName", "mAge"})
    @Override
    public void onClickEvent(View view) {
        // Any id other than mUserName is treated as the age row.
        if (view.getId() == R.id.mUserName) {
            // The dialog is prefilled with the current name; the first listener confirms the
            // change and mForgotPswListener opens password recovery.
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
        // Sends the parts as picked; on success it writes them into the cached user's basics and
        // saves. For example, 1990, 3 and 7 become "1990-03-07"; Locale.US keeps the digits ASCII
        // on any device locale.
        RestClient.updateBirthday(mMyProfileEditBean.getAge_year(), mMyProfileEditBean.getAge_month(), mMyProfileEditBean.getAge_day())
                .enqueue(new CustomCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Call<BaseBean> call, BaseBean body) {
                        UserProfileBasicsBean basics = getUser().getComplete_profile_info().getDetail().getBasics();
                        basics.setAge(mMyProfileEditBean.getAge());
                        basics.setBirthday(String.format(Locale.US, "%d-%02d-%02d", mMyProfileEditBean.getAge_year(),
                                mMyProfileEditBean.getAge_month(), mMyProfileEditBean.getAge_day()));
                        App.saveUser();
                        // The toast is posted through runOnUiThread and is skipped once the
                        // fragment has no activity.
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new BirthdayUpdatedToast(MyProfileFragmentLibra.this, getString(R.string.tips_birthday_updated)));
                        }
                    }

                    @Override
                    public void onError(BaseBean error) {
                        // The cached user keeps its earlier age and birthday.
                        showErrorPrompt(error.getErrmsg());
                    }
                });
    }

    private void changeUsername() {
        // The trimmed name goes into a field because the success and sign-in callbacks need it
        // later.
        mNewUserName = mEditUserNameDialog.getContent().trim();
        showLoading();
        RestClient.changeUsername(mNewUserName).enqueue(new ChangeUsernameCallBack(mForgotPswListener));
    }

    /**
     * Signs in again under the new name, so that the session carries it.
     */
    private void reLogin() {
        // The dialog is shown again because ChangeUsernameCallBack hid it before this step.
        showLoading();
        new LocationCustomManager().getGPS(new LocationCustomManager.onLocationCustomManagerInterface() {
            @Override
            public void onLocationCustomManagerCallBack(int errorCode, LocationBean bean) {
                // A missing fix or an empty coordinate becomes "", so the sign-in still goes ahead
                // without a location.
                String gpsLat = bean == null || TextUtils.isEmpty(bean.getGps_latitude()) ? "" : bean.getGps_latitude();
                String gpsLon = bean == null || TextUtils.isEmpty(bean.getGps_longitude()) ? "" : bean.getGps_longitude();
                RestClient.getFirebaseToken(new LoginTokenListener(mDateSetListener, gpsLat, gpsLon));
            }
        });
    }

    private void showLoading() {
        mLoadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        mLoadingDialog.show();
    }

    private void hideLoading() {
        // The null check covers a call that comes before any showLoading.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    static class ForgotPasswordClickListener implements View.OnClickListener {
        final MyProfileFragmentLibra fragment;

        ForgotPasswordClickListener(MyProfileFragmentLibra fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            // Both branches open ForgotPsw with target_tab 1, extra_open_from "Login" and
            // feedback_topic 1. A non-empty typed name only adds EXTRA_IS_NEED_SHOW_USERNAME as
            // false.
            String userName = this.fragment.mEditUserNameDialog.getContent().trim();
            // The keyboard is hidden before the page changes, since the dialog's input may still
            // hold focus.
            ScreenUtils.hideSoftKeyboardIfShow(this.fragment.mActivity);
            Bundle bundle = new Bundle();
            bundle.putInt("target_tab", 1);
            bundle.putString("extra_open_from", "Login");
            bundle.putInt("feedback_topic", 1);
            if (!TextUtils.isEmpty(userName)) {
                bundle.putBoolean("EXTRA_IS_NEED_SHOW_USERNAME", false);
                this.fragment.openPage("ForgotPsw", bundle);
                return;
            }
            this.fragment.openPage("ForgotPsw", bundle);
        }
    }

    /**
     * Every outcome hides the loading dialog, on success, error and failure alike.
     */
    static class ChangeUsernameCallBack extends CustomCallBack<BaseBean> {
        final ForgotPasswordClickListener parent;

        ChangeUsernameCallBack(ForgotPasswordClickListener parent) {
            super();
            this.parent = parent;
        }

        public void onSuccess(Call<BaseBean> call, BaseBean response) {
            parent.fragment.hideLoading();
            // Only the in-memory user gets the name here; App.saveUser is not called until
            // ReLoginCallBack.
            App.getCurrentUser().setUsername(parent.fragment.mNewUserName);
            String title = ViewUtils.getString(R.string.change_username_title_when_logged);
            // The new name is the format argument of the tip string.
            String content = ViewUtils.getString(R.string.change_username_tip_when_logged, this.parent.fragment.mNewUserName);
            // Not cancelable, so the OK button, which signs in again, is the intended way out.
            new CustomAlertDialog(parent.fragment.mContext).builder().setTitle(title).setCanceledOnTouchOutside(true).setMsg(content).setCancelable(false).setIsThemeSingleButton(true).setPositiveButton(R.string.OK, new ReLoginClickListener(this)).show();
        }

        public void onError(BaseBean bean) {
            ToastUtils.textToast(bean.getErrmsg());
            parent.fragment.hideLoading();
        }

        public void onFailure(Call<BaseBean> call, Throwable t) {
            // super.onFailure calls onFinish, which is empty for this callback; the toast and
            // hideLoading follow.
            super.onFailure(call, t);
            ToastUtils.textToast(ViewUtils.getString(R.string.clear_pattern_request_failed));
            parent.fragment.hideLoading();
        }
    }

    static class ReLoginClickListener implements View.OnClickListener {
        final ChangeUsernameCallBack parent;

        ReLoginClickListener(ChangeUsernameCallBack parent) {
            this.parent = parent;
        }

        /**
         * OK button of the username dialog; signs in again under the new name.
         */
        public void onClick(View v) {
            // Reaches the fragment through ChangeUsernameCallBack and ForgotPasswordClickListener.
            parent.parent.fragment.reLogin();
        }
    }

    static class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
        final MyProfileFragmentLibra fragment;

        BirthdaySetListener(MyProfileFragmentLibra fragment) {
            this.fragment = fragment;
        }

        public void onDateSet(DateChooseView dateChooseWheelView, int selectYear, int selectMonth, int selectDay) {
            // The parts are stored first because updateBirthday reads them from the bean.
            this.fragment.getMyProfileEditBean().setAge_year(selectYear);
            this.fragment.getMyProfileEditBean().setAge_month(selectMonth);
            this.fragment.getMyProfileEditBean().setAge_day(selectDay);
            // Counts whole years. For example, for a birthday in the current month of a year 30
            // years back, a day of the month still before the birth day gives 29.
            int age = Utils.calculateAge(selectYear, selectMonth, selectDay);
            // A result of 0 or less, meaning less than a year ago or in the future, clears the
            // row.
            if (age > 0) {
                this.fragment.mAge.setTvContent(String.valueOf(age));
            } else {
                this.fragment.mAge.setTvContent("");
            }
            // The age is stored and the update is sent even when it is 0 or less.
            this.fragment.getMyProfileEditBean().setAge(age);
            this.fragment.updateBirthday();
        }
    }

    static class LoginTokenListener implements RestClient.OnGetTokenSuccessListener {
        final BirthdaySetListener parent;
        /**
         * These are the coordinates that reLogin resolved, or "" when no fix was found.
         */
        final String gpsLat;
        final String gpsLon;

        LoginTokenListener(BirthdaySetListener parent, String gpsLat, String gpsLon) {
            this.parent = parent;
            this.gpsLat = gpsLat;
            this.gpsLon = gpsLon;
        }

        public void getTokenSuccess(String token) {
            // Signs in with the new name and the stored password, so that the new session carries
            // the name.
            RestClient.login(parent.fragment.mNewUserName, parent.fragment.getUser().getPassword(), gpsLat, gpsLon, token).enqueue(new ReLoginCallBack(this));
        }
    }

    /**
     * Handles the login reply requested from LoginTokenListener.
     */
    static class ReLoginCallBack extends CustomCallBack<UserBean> {
        final LoginTokenListener parent;

        ReLoginCallBack(LoginTokenListener parent) {
            super();
            this.parent = parent;
        }

        public void onSuccess(Call<UserBean> call, UserBean response) {
            // Copies the stored password and the new name onto the returned user, and city_name
            // from its city, before it replaces the saved user.
            response.setPassword(parent.parent.fragment.getUser().getPassword());
            response.setUsername(parent.parent.fragment.mNewUserName);
            response.setCity_name(response.getCity());
            App.saveUser(response);
            // The new name is also cached under acache_user_name through ACache.
            ACache.get(FacebookSdk.getApplicationContext()).put("acache_user_name", parent.parent.fragment.mNewUserName);
            // The IM connection is closed first, then started again through RestClient.login with
            // RESTART.
            RestClient.closeIMConnection();
            RestClient.login(StartServiceType.TYPE.RESTART.toString());
            // The username dialog can be null here, so it is checked before cancel().
            if (parent.parent.fragment.mEditUserNameDialog != null) {
                parent.parent.fragment.mEditUserNameDialog.cancel();
            }
            // Only now does the row show the new name.
            parent.parent.fragment.mUserName.setTvContent(parent.parent.fragment.mNewUserName);
        }

        public void onError(BaseBean baseBean) {
            parent.parent.fragment.showErrorPrompt(baseBean.getErrmsg());
            // The row is set to whatever getUser() reports at this point.
            parent.parent.fragment.mUserName.setTvContent(parent.parent.fragment.getUser().getUsername());
        }

        public void onFinish(Call<UserBean> call) {
            // hideLoading runs after super.onFinish. ChangeUsernameCallBack also calls it on every
            // outcome.
            super.onFinish(call);
            parent.parent.fragment.hideLoading();
        }

        public void onFailure(Call<UserBean> call, Throwable t) {
            super.onFailure(call, t);
            // super.onFailure calls onFinish, so the loading dialog is hidden before this prompt.
            parent.parent.fragment.showErrorPrompt(ViewUtils.getString(R.string.request_failed));
        }
    }

    static class BirthdayUpdatedToast implements Runnable {
        final MyProfileFragmentLibra fragment;
        final String topMsg;

        BirthdayUpdatedToast(MyProfileFragmentLibra fragment, String topMsg) {
            this.fragment = fragment;
            this.topMsg = topMsg;
        }

        public void run() {
            // Duration 2 gives a short toast; ToastUtils shows the success level no differently.
            ToastUtils.textToast(App.getInstance(), topMsg, 2, ToastUtils.TOAST_LEVEL_SUCCESS);
        }
    }
}
