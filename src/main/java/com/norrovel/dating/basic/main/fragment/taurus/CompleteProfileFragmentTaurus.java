/*
 * Collects the user's self-summary on a profile-completion screen and saves it to the server. The
 * options-menu save action calls doSave, which validates the text and shows the service-agreement
 * dialog on the first save, tracked in ServiceAgreementCache. updateAbout then sends the text,
 * writes it into the cached user and notifies the host activity through OnInitUserProfileListener.
 * The fragment should be built with newInstance, because the arguments it sets carry the initial
 * about bean and gate creation of the loading dialog that updateAbout shows. The pending update
 * call is kept so detach and destroy can cancel it.
 */
package com.norrovel.dating.basic.main.fragment.taurus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.am.utility.utils.NetworkUtil;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.cache.ServiceAgreementCache;
import com.norrovel.dating.basic.main.fragment.CompleteProfileFragment;
import com.norrovel.dating.basic.main.listener.OnInitUserProfileListener;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserProfileAboutBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.StringUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CompleteProfileFragmentTaurus extends CompleteProfileFragment {

    @BindViewById
    private EditText etAboutMe;

    private OnInitUserProfileListener mOnInitUserProfileListener;
    private UserProfileAboutBean aboutBean;
    private CustomProgressDialog loadingDialog;
    /**
     * Holds the most recent update request so onDetach and onDestroy can cancel it. A second save
     * replaces this reference.
     */
    private Call updateCall;
    /**
     * Kept in a field because the static click listeners reach it through their fragment reference
     * to dismiss it.
     */
    private Dialog agreementDialog;

    /**
     * The bean is serialized under the key that onCreate reads back. Passing null still sets
     * arguments, so the loading dialog is created either way.
     */
    public static CompleteProfileFragmentTaurus newInstance(final UserProfileAboutBean bean) {
        CompleteProfileFragmentTaurus fragment = new CompleteProfileFragmentTaurus();
        Bundle args = new Bundle();
        args.putSerializable("arg_user_profile_about_bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnInitUserProfileListener. Any other host fails at
        // attach time with ClassCastException, before any save can run.
        if (context instanceof OnInitUserProfileListener) {
            mOnInitUserProfileListener = (OnInitUserProfileListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement OnInitUserProfileListener");
        }
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_init_profile_complete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the save item is consumed here; every other item falls through to the superclass
        // handling.
        boolean result = true;
        if (item.getItemId() == R.id.action_save) {
            doSave();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void doSave() {
        // Returns early when ViewUtils.isFastClick reports a fast click, so neither the dialog nor
        // a request starts.
        if (ViewUtils.isFastClick()) {
            return;
        }
        String about_me = etAboutMe.getText().toString().trim();
        about_me = StringUtils.deleteUselessEnter(about_me);
        // After trimming, text made only of spaces or newlines is empty. It triggers the
        // required-field prompt, which names the self-summary label.
        if (TextUtils.isEmpty(about_me)) {
            showErrorPrompt(ViewUtils.getString(R.string.tips_item_is_requested,ViewUtils.getString(R.string.label_self_summary)));
            return;
        }
        // The first save asks for the service agreement; agreeing continues this save.
        if (!ServiceAgreementCache.hasWriteAboutShowAgreementCache()) {
            // The text is copied into a final local so the anonymous listener can send it after
            // the user agrees. Disagreeing sends nothing, and the dialog appears again on the next
            // save.
            final String aboutMe = about_me;
            showAgreementDialog(new AgreementListener() {
                @Override
                public void agree() {
                    updateAbout(aboutMe);
                }
            });
            return;
        }
        updateAbout(about_me);
    }

    private void updateAbout(String about_me) {
        // loadingDialog is created in onCreate only when arguments exist, so this relies on
        // construction through newInstance.
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        // Only the about field is sent. onSuccess does not read the returned bean and updates the
        // cached profile locally instead.
        params.put("about", about_me);
        updateCall = RestClient.updateProfile(params);
        updateCall.enqueue(new CustomCallBack<UserProfileBean>() {
            @Override
            public void onSuccess(final Call<UserProfileBean> call, final UserProfileBean bean) {
                // If the cached user has no profile or no about section yet, an empty one is
                // created, so the write below has a target.
                UserProfileBean userProfileBean = getUser().getComplete_profile_info();
                if (userProfileBean == null) {
                    userProfileBean = new UserProfileBean();
                    userProfileBean.setAbout(new UserProfileAboutBean());
                    getUser().setComplete_profile_info(userProfileBean);
                }

                UserProfileAboutBean aboutBean = userProfileBean.getAbout();
                // A missing about section gets a fresh bean, which the setAbout call below
                // attaches to the cached profile.
                if (aboutBean == null) {
                    aboutBean = new UserProfileAboutBean();
                }
                aboutBean.setAbout_me(etAboutMe.getText().toString());
                getUser().getComplete_profile_info().setAbout(aboutBean);
                // The cached user is persisted before the host activity is told that the profile
                // step is complete.
                saveUser();
                if (mOnInitUserProfileListener != null) {
                    mOnInitUserProfileListener.onCompletedProfileListener();
                }
            }

            @Override
            public void onFailure(final Call<UserProfileBean> call, final Throwable t) {
                super.onFailure(call, t);
                if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline);
                } else {
                    ToastUtils.textToastOnce(App.getInstance(), com.norrovel.dating.lib.R.string.network_offline_msg);
                }
            }

            @Override
            public void onFinish(final Call<UserProfileBean> call) {
                super.onFinish(call);
                // Cancels the loading dialog that updateAbout showed before enqueuing the request.
                loadingDialog.cancel();
            }

            @Override
            public void onError(final BaseBean bean) {
                // A server error with a non-empty message shows that message; otherwise a generic
                // something-wrong toast appears.
                if (bean != null
                        && !TextUtils.isEmpty(bean.getErrmsg())) {
                    ToastUtils.textToast(mContext, bean.getErrmsg());
                } else {
                    ToastUtils.textToast(mContext, R.string.tips_something_wrong);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before createView runs, so the loading dialog, toasts and the agreement
        // dialog have a context to use.
        mContext = getContext();
        ScreenUtils.hideSoftKeyboardIfShow(getActivity());
        if (getArguments() != null) {
            aboutBean = (UserProfileAboutBean) getArguments()
                    .getSerializable("arg_user_profile_about_bean");
            // The dialog is only created inside this branch, so it exists only when the fragment
            // was given arguments.
            loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complete_profile_taurus, container, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // Prefills the field only when the passed bean has non-empty text, and leaves the layout's
        // default content otherwise.
        if (aboutBean != null) {
            if (!TextUtils.isEmpty(aboutBean.getAbout_me())) {
                etAboutMe.setText(aboutBean.getAbout_me());
            }
        }
    }

    @OnClickEvent(ids = {"etAboutMe"})
    @Override
    public void onClickEvent(View view) {
        view.getId();
    }

    @Override
    public void onDetach() {
        // Clearing the listener makes onSuccess skip the host notification, and any pending update
        // request is cancelled.
        mOnInitUserProfileListener = null;
        if (updateCall != null) {
            updateCall.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        mOnInitUserProfileListener = null;
        if (updateCall != null) {
            updateCall.cancel();
        }
        super.onDestroy();
    }

    private void showAgreementDialog(AgreementListener listener) {
        // Each call builds a new dialog and replaces the field, so the click listeners dismiss
        // whichever dialog was shown last.
        agreementDialog = new Dialog(mContext, R.style.Transparent);
        agreementDialog.setContentView(R.layout.dialog_service_agreement);
        agreementDialog.findViewById(R.id.tvTermOfService).setOnClickListener(new TermOfServiceClickListener(this));
        agreementDialog.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(new PrivacyPolicyClickListener(this));
        agreementDialog.findViewById(R.id.btnDisagree).setOnClickListener(new DisagreeClickListener(this));
        agreementDialog.findViewById(R.id.btnAgree).setOnClickListener(new AgreeClickListener(this, listener));
        agreementDialog.show();
    }

    public interface AgreementListener {
        void agree();
    }

    static class TermOfServiceClickListener implements View.OnClickListener {
        final CompleteProfileFragmentTaurus fragment;

        TermOfServiceClickListener(CompleteProfileFragmentTaurus outer) {
            fragment = outer;
        }

        /**
         * Both link listeners open the Settings page with the same extra_target_page value and
         * differ only in the target_tab value.
         */
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_target_page", 274);
            bundle.putInt("target_tab", 272);
            fragment.openPage("Settings", bundle);
        }
    }

    static class PrivacyPolicyClickListener implements View.OnClickListener {
        final CompleteProfileFragmentTaurus fragment;

        PrivacyPolicyClickListener(CompleteProfileFragmentTaurus outer) {
            fragment = outer;
        }

        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_target_page", 274);
            bundle.putInt("target_tab", 273);
            fragment.openPage("Settings", bundle);
        }
    }

    static class DisagreeClickListener implements View.OnClickListener {
        final CompleteProfileFragmentTaurus fragment;

        DisagreeClickListener(CompleteProfileFragmentTaurus outer) {
            fragment = outer;
        }

        public void onClick(View v) {
            // Dismisses without saving the agreement flag or calling the listener, so no update is
            // sent.
            fragment.agreementDialog.dismiss();
        }
    }

    static class AgreeClickListener implements View.OnClickListener {
        final CompleteProfileFragmentTaurus fragment;
        final AgreementListener agreementListener;

        AgreeClickListener(CompleteProfileFragmentTaurus outer, AgreementListener agreementListener) {
            fragment = outer;
            this.agreementListener = agreementListener;
        }

        public void onClick(View v) {
            // The flag is saved before dismissal and the callback, so later saves skip the dialog
            // even if this update fails.
            ServiceAgreementCache.saveWriteAboutShowAgreementCache();
            fragment.agreementDialog.dismiss();
            if(agreementListener != null) {
                agreementListener.agree();
            }
        }
    }
}
