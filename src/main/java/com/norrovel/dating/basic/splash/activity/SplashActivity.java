/*
 * Runs the launch screen. It shows or hides buttons according to resource flags, builds an
 * optional intro pager with dot indicators, makes the terms and privacy labels clickable, and
 * routes taps to the login, registration or Facebook sign-in flows. Facebook sign-in starts
 * FbOauthActivity with request code 1000. On RESULT_OK, FBLogin chains a Graph profile request, a
 * GPS lookup, a Firebase token fetch and the server's Facebook login. The nested callbacks share
 * fields such as facebookId, call and loadingDialog, and onDestroy cancels call.
 */
package com.norrovel.dating.basic.splash.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.am.utility.cache.ACache;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.http.HttpApiClient;
import com.norrovel.dating.basic.model.RegisterBean;
import com.norrovel.dating.basic.sign.fragment.AccountController;
import com.norrovel.dating.basic.splash.widget.FirstPageLayout;
import com.norrovel.dating.basic.splash.widget.SecondPageLayout;
import com.norrovel.dating.basic.splash.widget.ThirdPageLayout;
import com.norrovel.dating.lib.activity.FbOauthActivity;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.BaseActivity;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.LocationBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.config.ActivityIntentConfig;
import com.norrovel.dating.lib.config.IntentExtraDataKeyConfig;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.event.AvatarUpdatedEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.jni.CheckCode;
import com.norrovel.dating.lib.manager.LocationCustomManager;
import com.norrovel.dating.lib.mustache.listener.OnMustacheDataPickedListener;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 启动界面
 */
@BindLayoutById(layoutId = "activity_splash")
public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ActivityIntentConfig, IntentExtraDataKeyConfig {
    /**
     * Custom Facebook button, used instead of the stock LoginButton when show_new_facebook_btn is
     * true. Code here checks it for null before each use.
     */
    @BindViewById(id = "custom_facebook_btn")
    private View mCustomFacebookBtn;
    /**
     * Stock Facebook LoginButton. Its presence decides whether initView touches any of the
     * Facebook views at all.
     */
    @BindViewById
    private LoginButton btnLoginWithFacebook;
    @BindViewById
    private Button btnLogin;
    @BindViewById
    private Button btnRegister;
    @BindViewById
    private LinearLayout lnlIndicator;
    @BindViewById
    private TextView tvCode;
    @BindViewById
    private TextView tvTip;
    @BindViewById
    private ViewPager vpContent;

    /**
     * Intro pages for vpContent. The list is filled only when app_support_multi_splash_page is
     * true, so otherwise the pager has zero pages.
     */
    private List<View> mPageViews = new ArrayList<View>();
    /**
     * One dot per intro page. It stays null unless lnlIndicator exists and there are at least two
     * pages, and setImageBackground checks for that.
     */
    private ImageView[] tips;
    private boolean hasFacebookButton;
    /**
     * Set true only by a successful server Facebook login and false on failure or error. The
     * register button clears FacebookBean only while this is false.
     */
    private boolean isFacebookLoginSuccess = false;
    private CustomProgressDialog loadingDialog;
    /**
     * Pending server Facebook-login request, kept so onDestroy can cancel it.
     */
    private Call call;
    private String gender;
    private String facebookId;
    private String name;
    private String avator;
    String email;
    private String birthday;
    /**
     * Graph "me" request built and executed asynchronously in FBLogin.
     */
    private GraphRequest request;
    private Dialog mRestoreAccountDialog;
    @BindViewById(id = "facebook_tip")
    private View mFacebookTip;
    /**
     * Read from the launching intent. When true, initUI clicks a Facebook button programmatically,
     * so the screen goes straight into Facebook sign-in.
     */
    private boolean isUseFacebookLogin = false;

    @Override
    protected void getExtraData() {
        Intent intent = getIntent();
        // A missing intent or a missing extra both give false.
        if (intent != null) {
            isUseFacebookLogin = intent.getBooleanExtra("is_use_facebook_login", false);
        } else {
            isUseFacebookLogin = false;
        }
    }

    @Override
    protected void initUI() {
        UltimateBarX.with(this).transparent().light(false).applyStatusBar();
        checkHashKey();
        initView();
        // This runs after initView, so it picks the button initView made visible: the custom one
        // when show_new_facebook_btn is set and the view exists, otherwise the stock LoginButton.
        if (isUseFacebookLogin) {
            if (ViewUtils.getBoolean(R.bool.show_new_facebook_btn) && mCustomFacebookBtn != null) {
                mCustomFacebookBtn.performClick();
            } else if (btnLoginWithFacebook != null) {
                btnLoginWithFacebook.performClick();
            }
        }
        // Applied after initView, so only_facebook_sign_up hides the register button even when
        // splash_has_signup_button showed it.
        if (ViewUtils.getBoolean(R.bool.only_facebook_sign_up)) {
            btnRegister.setVisibility(View.GONE);
        }
        if (ViewUtils.getBoolean(R.bool.register_has_phone_number_input)) {
            btnRegister.setText(R.string.sign_up_with_phone_num);
        }
        if (btnLoginWithFacebook != null) {
            btnLoginWithFacebook.setTypeface(btnLoginWithFacebook.getTypeface(), Typeface.NORMAL);
        }
        if (tvTip != null) {
            // initView already ran initAgreement with another color. getText().toString() drops
            // the earlier spans, so this color and these links replace those.
            initAgreement(tvTip, ViewUtils.getColor(R.color.left_menu_text_color_activity), true);
        }
    }

    private void initView() {
        // Base visibility of the register button; initUI may later hide it or change its text.
        boolean hasSignUpBtn = ViewUtils.getBoolean(R.bool.splash_has_signup_button);
        btnRegister.setVisibility(hasSignUpBtn ? View.VISIBLE : View.GONE);

        if (btnLoginWithFacebook != null) {
            // hasFacebookButton is computed only when the stock LoginButton exists. Otherwise it
            // stays false, and neither Facebook button nor the tip is changed.
            hasFacebookButton = ViewUtils.getBoolean(R.bool.splash_has_face_book_button);

            if (hasFacebookButton) {
                // Exactly one of the two Facebook buttons becomes visible: the custom one under
                // show_new_facebook_btn, the stock LoginButton otherwise.
                if (ViewUtils.getBoolean(R.bool.show_new_facebook_btn)) {
                    if (mCustomFacebookBtn != null) {
                        mCustomFacebookBtn.setVisibility(View.VISIBLE);
                    }
                    btnLoginWithFacebook.setVisibility(View.GONE);
                } else {
                    if (mCustomFacebookBtn != null) {
                        mCustomFacebookBtn.setVisibility(View.GONE);
                    }
                    btnLoginWithFacebook.setVisibility(View.VISIBLE);
                }
            } else {
                btnLoginWithFacebook.setVisibility(View.GONE);
                if (mCustomFacebookBtn != null) {
                    mCustomFacebookBtn.setVisibility(View.GONE);
                }
            }

            // The Facebook tip follows the same flag as the buttons: visible only when a Facebook
            // button is offered.
            if (mFacebookTip != null) {
                mFacebookTip.setVisibility(!hasFacebookButton ? View.GONE : View.VISIBLE);
            }
        }

        // The three intro layouts are added in a fixed order. Index 0 is the first page and gets
        // the focused dot below.
        if (ViewUtils.getBoolean(R.bool.app_support_multi_splash_page)) {
            mPageViews.add(new FirstPageLayout(this));
            mPageViews.add(new SecondPageLayout(this));
            mPageViews.add(new ThirdPageLayout(this));
        }

        // The adapter is set even when mPageViews is empty. The page-change listener keeps the
        // dots in step with swipes.
        vpContent.setAdapter(new PageAdapter());
        vpContent.addOnPageChangeListener(this);
        vpContent.setCurrentItem(0);

        // A long press on the register button writes the CheckCode hash into tvCode and reveals
        // it. Returning false leaves the long press unconsumed.
        btnRegister.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                CheckCode checkCode = new CheckCode(mActivity);
                int hashCode = checkCode.getHash();
                tvCode.setText("" + hashCode);
                tvCode.setVisibility(View.VISIBLE);
                return false;
            }
        });

        if (lnlIndicator == null) {
            return;
        }
        // Dots are built only for two or more pages; with zero or one page the row is hidden and
        // tips stays null. For example, three pages give a tips array of length 3, with index 0
        // focused and 1 and 2 normal.
        if (mPageViews.size() > 1) {
            tips = new ImageView[mPageViews.size()];
            for (int i = 0, size = mPageViews.size(); i < size; i++) {
                // 将需要显示的ImageView存入数组中
                ImageView imgView = new ImageView(this);
                imgView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(16, 16));
                tips[i] = imgView;
                if (i == 0) {
                    //默认选中第一张图片
                    tips[i].setBackgroundResource(R.drawable.splash_page_indicator_focused);
                } else {
                    tips[i].setBackgroundResource(R.drawable.splash_page_indicator_normal);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margins are raw pixels, 10 on each side of every dot.
                layoutParams.leftMargin = 10;
                layoutParams.rightMargin = 10;
                lnlIndicator.addView(imgView, layoutParams);
            }
        } else {
            lnlIndicator.setVisibility(View.GONE);
        }

        if (tvTip != null) {
            initAgreement(tvTip, ViewUtils.getColor(R.color.main_tab_text_color_normol), true);
        }
    }

    /**
     * Turns the view's current text into two clickable spans by finding the localized
     * terms-of-service and privacy-policy labels inside it. Both labels must occur in the text:
     * indexOf returns -1 otherwise, and setSpan rejects a negative start. Only the first
     * occurrence of each label is linked.
     */
    public void initAgreement(TextView textView, int color, boolean isShowUnderLine) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        String serviceAgreement, privacyPolicy;

        serviceAgreement = ViewUtils.getString(R.string.label_term_of_service);
        privacyPolicy = ViewUtils.getString(R.string.label_Privacy_Policy);
        // Each span covers the label's own range. For example, a label found at index 12 with
        // length 16 spans indices 12 to 28, exclusive at both ends.
        spannableString.setSpan(new AccountController.Clickable(onServiceAgreementClick, color, isShowUnderLine), text.indexOf(serviceAgreement), text.indexOf(serviceAgreement) + serviceAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AccountController.Clickable(onPrivacyPolicyClick, color, isShowUnderLine), text.indexOf(privacyPolicy), text.indexOf(privacyPolicy) + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod lets the clickable spans receive taps, and the transparent highlight
        // color hides the selection flash on tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ViewUtils.getColor(R.color.transparent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login conflict flagged on the saved user is reported once through
        // HttpApiClient.loginConflict. The flag is then cleared and saved, so the next resume does
        // not report it again.
        if (App.getCurrentUser() != null && App.getCurrentUser().isConflict()) {
            HttpApiClient.loginConflict(this);
            App.getCurrentUser().setConflict(false);
            App.saveUser();
        }
        // Every resume signs out of the Facebook SDK, and any exception from it is ignored.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    @OnClickEvent(ids = {//
            "btnLogin", // 登录
            "btnLoginWithFacebook", // Facebook 登录
            "btnRegister", // 注册
            "custom_facebook_btn",
    })
    @Override
    public void onClick(View v) {
        // In debug builds that allow switching environments, the picker appears only while no
        // environment is stored under mason_env. Once a key is stored, or in other builds, taps go
        // straight to doClickAction.
        String environment = ACache.get(mContext).getAsString("mason_env");
        if (App.IS_DEBUG && App.IS_SUPPORT_CHANGE_ENV && TextUtils.isEmpty(environment)) {
            setEnvironment(v);
        } else {
            doClickAction(v);
        }
    }

    /**
     * Both agreement links open the Settings page with the same extra_target_page value and differ
     * only in target_tab.
     */
    protected View.OnClickListener onServiceAgreementClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_target_page", 274);
            bundle.putInt("target_tab", 272);
            openPage("Settings", bundle);
        }
    };

    protected View.OnClickListener onPrivacyPolicyClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_target_page", 274);
            bundle.putInt("target_tab", 273);
            openPage("Settings", bundle);
        }
    };

    /**
     * Routes by view id. Login and Register open their pages and finish the splash. Both Facebook
     * buttons share loginWithFacebook, which keeps the splash open so it receives the result.
     */
    private void doClickAction(View v) {
        int id = v.getId();
        if (id == R.id.btnLogin) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("extra_open_from", "Splash");
            bundle.putCharSequence("login_type", "login_type_normal");
            bundle.putInt("target_tab", 1);
            openPage("Login", bundle);

            finish();
        } else if (id == R.id.btnLoginWithFacebook) {
            loginWithFacebook();
        } else if (id == R.id.custom_facebook_btn) {
            loginWithFacebook();
        } else if (id == R.id.btnRegister) {
            // Register keeps Facebook data only after a successful Facebook login. It clears
            // RegisterBean when one exists, so the registration form starts without earlier input.
            FacebookBean bean = FacebookBean.getInstance();
            if (!isFacebookLoginSuccess && bean != null) {
                bean.clear();
            }

            RegisterBean rbean = RegisterBean.getInstance();
            if (rbean != null) {
                rbean.clear();
            }

            Bundle bundle = new Bundle();
            bundle.putInt("target_tab", 0);
            openPage("Register", bundle);

            finish();
        }
    }

    /**
     * Clears any partial registration data, then starts FbOauthActivity with request code 1000,
     * which onActivityResult matches.
     */
    private void loginWithFacebook() {
        RegisterBean rbean = RegisterBean.getInstance();
        if (rbean != null) {
            rbean.clear();
        }
        Bundle bundle = new Bundle();
        bundle.getInt("ImageSelectorCallFrom", -1);
        Intent intent = new Intent(this, FbOauthActivity.class).putExtras(bundle);
        startActivityForResult(intent, 1000);
    }

    /**
     * Without an environment object the tap does nothing. Backing out of the picker performs the
     * original click. Picking an entry stores its key, schedules a relaunch and kills the process,
     * so the app restarts in the chosen environment.
     */
    private void setEnvironment(final View view) {
        MustacheManager.MustacheEnvironment environment = MustacheManager.getInstance().getEnvironment();
        if (environment == null) {
            return;
        }

        environment.showDataPickDialog(getSupportFragmentManager(), R.string.label_choose_environment, false, new OnMustacheDataPickedListener() {
            @Override
            public void back() {
                doClickAction(view);
            }

            @Override
            public void onMustacheDataPicked(Set<Map.Entry<String, String>> data, String key, String value, int afterOneTimeIsShowLog) {
                // Uses the package's launch intent, so the relaunch opens the app's launcher
                // activity.
                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());

                PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);//这是退出activity，延迟设置pending打开

                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                // RTC fires relative to wall-clock time, here about 500 ms after this moment.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, mPendingIntent);

                ACache.get(mContext).put("mason_env", key); //记录debug时选择的环境
                // The process ends here; the one-shot pending intent set above brings the app
                // back.
                System.exit(0);//退出系统
            }
        });
    }

    /**
     * Shown for server error 107. The dialog contains only the dialog_account_restore layout and
     * uses the Transparent style.
     */
    private void showDialogRestoreAccount() {
        mRestoreAccountDialog = new Dialog(mContext, R.style.Transparent);
        mRestoreAccountDialog.setContentView(R.layout.dialog_account_restore);
        mRestoreAccountDialog.show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
    }

    /**
     * 设置引导页底部小点的图片
     */
    private void setImageBackground(int selectItems) {
        // Without an indicator container there are no dots to update.
        if (tips == null) {
            return;
        }
        // Focuses only the dot at selectItems and resets every other one. For example, selecting 2
        // of 3 gives normal, normal, focused.
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.splash_page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.splash_page_indicator_normal);
            }
        }
    }

    /**
     * Serves the prebuilt views from mPageViews directly. Each view is added to the container when
     * instantiated and removed when destroyed, and isViewFromObject compares identity because the
     * page object is the view itself.
     */
    public class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = mPageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // existing ones.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void checkHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels the pending server Facebook-login request, if any, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 from FbOauthActivity is handled here; RESULT_OK continues into
        // FBLogin.
        if (requestCode == 1000) {//facebook request
            if (resultCode == Activity.RESULT_OK) {
                FBLogin();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    // 获取错误码
                    int errorCode = data.getIntExtra("extra_facebook_login_error_code", 404);
                    // The error dialog appears when the error-code extra is 404 or absent, since
                    // 404 is also the default. A cancel without data, or with another code, shows
                    // nothing.
                    if (errorCode == 404) {
                        new CustomAlertDialog(this)
                                .builder()
                                .setTitle(R.string.mason_app_name)
                                .setMsg(R.string.tips_network_error_with_facebook)
                                .setPositiveButton(R.string.label_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .show();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Chains four asynchronous steps, each started inside the previous callback: the Graph "me"
     * request, the GPS lookup, the Firebase token and the server loginFB call. It relies on
     * FbOauthActivity having left a current AccessToken, because that token's string is stored
     * into FacebookBean.
     */
    private void FBLogin() {
        final AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
        //根据用户的accessToken获取用户的相关信息
        request = GraphRequest.newMeRequest(mAccessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The activity may have finished before the Graph reply arrives; then, or when no
                // profile came back, nothing more happens.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                if (object == null) {
                    return;
                }
                // The loading dialog appears only once a profile has arrived; onFailure, onFinish
                // and onError each dismiss it.
                loadingDialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
                loadingDialog.show();
                facebookId = object.optString("id");
                // First and last name are joined with no separator, so "x" and "y" give "xy";
                // optString yields "" for missing fields.
                name = object.optString("first_name") + object.optString("last_name");
                email = object.optString("email");
                birthday = object.optString("birthday");
                gender = object.optString("gender");
                try {
                    // If the picture object is missing, avator keeps whatever value it already
                    // held and the JSONException is only printed.
                    avator = object.getJSONObject("picture").getJSONObject("data")
                            .optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final FacebookBean fb = FacebookBean.getInstance();
                fb.setFacebook_id(facebookId);
                fb.setName(name);
                fb.setEmail(email);
                fb.setBirthday(birthday);
                fb.setGender(gender);
                fb.setAvator(avator);
                fb.setFacebook_token(mAccessToken.getToken());

                LocationCustomManager manager = new LocationCustomManager();
                manager.getGPS(new LocationCustomManager.onLocationCustomManagerInterface() {
                    @Override
                    public void onLocationCustomManagerCallBack(int errorCode, LocationBean bean) {
                        // Coordinates default to empty strings when the lookup returns no bean or
                        // blank values, so loginFB always gets non-null strings.
                        String gpsLat = "";
                        String gpsLon = "";

                        if (bean != null) {
                            gpsLat = !TextUtils.isEmpty(bean.getGps_latitude()) ? bean.getGps_latitude() : "";
                            gpsLon = !TextUtils.isEmpty(bean.getGps_longitude()) ? bean.getGps_longitude() : "";
                        }

                        final String finalGpsLat = gpsLat;
                        final String finalGpsLon = gpsLon;
                        // The Firebase token is fetched only after location resolves, and loginFB
                        // runs only once the token is available.
                        RestClient.getFirebaseToken(new RestClient.OnGetTokenSuccessListener() {
                            @Override
                            public void getTokenSuccess(String token) {
                                // Stored in the field so onDestroy can cancel it while it is in
                                // flight.
                                call = HttpApiClient.loginFB(facebookId //
                                        , fb.getFacebook_token() //
                                        , finalGpsLat //
                                        , finalGpsLon //
                                        , token);

                                call.enqueue(new CustomCallBack<UserBean>() {

                                    // Marks success, attaches the Facebook token to the user and
                                    // saves it. Main then opens and the splash finishes without
                                    // waiting for any photo fetch started here.
                                    public void onSuccess(Call<UserBean> call, final UserBean user) {
                                        isFacebookLoginSuccess = true;
                                        user.setFacebookToken(fb.getFacebook_token());
                                        saveUser(user);

                                        // A server profile with zero pictures triggers a Graph
                                        // picture fetch with isLogin true, so
                                        // FacebookPhotoCallback uploads the photo through
                                        // uploadPublicPhotos.
                                        if (user.getComplete_profile_info().getPictures().size() == 0) {
                                            getFacebookUserPictureAsync(facebookId, true);
                                        }
                                        openPage("Main", null);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(Call<UserBean> call, Throwable t) {
                                        super.onFailure(call, t);
                                        isFacebookLoginSuccess = false;
                                        ToastUtils.textToast(mContext, R.string.tips_facebook_login_failed);
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onFinish(Call<UserBean> call) {
                                        super.onFinish(call);
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(BaseBean baseBean) {
                                        isFacebookLoginSuccess = false;
                                        // Error 109 sends the user to registration marked as
                                        // coming from Facebook. It first prefetches the photo with
                                        // isLogin false, so the URL lands in FacebookBean for the
                                        // form.
                                        if (baseBean.getErrcode().equals("109")) {// 跳转注册
                                            getFacebookUserPictureAsync(facebookId, false);

                                            Bundle bundle = new Bundle();
                                            bundle.putInt("target_tab", 0);
                                            bundle.putBoolean("extra_is_from_facebook_re", true);
                                            openPage("Register", bundle);
                                            finish();
                                        } else if ("107".equals(baseBean.getErrcode())) {
                                            FacebookBean.getInstance().clear();
                                            showDialogRestoreAccount();
                                            LoginManager.getInstance().logOut();
                                        } else {
                                            FacebookBean.getInstance().clear();
                                            ToastUtils.textToast(mContext, baseBean.getErrmsg());
                                            LoginManager.getInstance().logOut();
                                        }
                                        loadingDialog.dismiss();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        Bundle parameters = new Bundle();
        // Fields requested from the Graph "me" endpoint. The picture field is read above as
        // picture.data.url.
        parameters.putString("fields", "id,first_name,last_name,email,birthday,gender,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Called by FacebookPhotoCallback on the post-login path; asks the server to import the photo
     * at url.
     */
    final void uploadPublicPhotos(String url) {
        CustomProgressDialog dialog = ProgressDialogUtil.getCustomProgressDialog(mContext);
        dialog.show();
        Call<NewAllPhotosBean> call = RestClient.uploadPhotoFromUrl(url);
        call.enqueue(new CustomCallBack<NewAllPhotosBean>() {
            @Override
            public void onSuccess(Call<NewAllPhotosBean> call, NewAllPhotosBean bean) {
                // Pictures returned by the server are appended to the current user's profile list
                // and saved. AvatarUpdatedEvent is posted when that list then holds at least one
                // picture.
                App.getCurrentUser().getComplete_profile_info().getPictures().addAll(bean.getPicture());
                App.saveUser();

                if (App.getCurrentUser().getComplete_profile_info().getPictures() != null
                        && App.getCurrentUser().getComplete_profile_info().getPictures().size() >= 1) {
                    EventUtils.post(new AvatarUpdatedEvent(false));
                }
            }

            @Override
            public void onError(BaseBean baseBean) {

            }

            @Override
            public void onFailure(Call<NewAllPhotosBean> call, Throwable t) {

            }
        });
    }

    /**
     * A null or empty id returns without any request.
     */
    private void getFacebookUserPictureAsync(String facebookId, final boolean isLogin) {
        if (facebookId == null || facebookId.length() == 0) {
            return;
        }

        Bundle params = new Bundle();
        // With redirect false, the Graph picture endpoint returns JSON with data.url and
        // data.is_silhouette instead of the image bytes; 720 by 720 is the requested size.
        params.putBoolean("redirect", false);
        params.putString("height", "720");
        params.putString("type", "normal");
        params.putString("width", "720");

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/" + facebookId + "/picture", params, HttpMethod.GET, new FacebookPhotoCallback(this, isLogin));
        request.executeAsync();
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole app through App.appExit instead of only closing this screen.
        App.appExit();
    }

    // 状态栏已在 initUI 中设置
    @Override
    public void setStatusBar() {

    }
}
