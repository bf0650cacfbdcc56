/*
 * A full-screen dialog that pages through one user's public or private photos and offers report,
 * block and unblock for other users. newInstance stores the start index, photo type and profile in
 * the arguments. onAttach reads them back and picks the picture list, and onCreateView binds the
 * views and sets up the pager, the "n/total" indicator and a tap that toggles the top bar. The
 * action menu is handled by ProfileMenuClickListener, and the block calls by BlockCallback and
 * UnblockCallback. Those read the profile through getUserProfileBean and write its blocked flag
 * back, so the menu label follows the last successful call.
 */
package com.norrovel.dating.basic.profile.dialog.libra;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.adapter.libra.LargeAlbumPagerAdapterLibra;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.dialog.ActionSheetDialog;
import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.ProgressDialogUtil;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.norrovel.dating.lib.widget.MultipleTouchViewPager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ProfileGalleryDialogLibra extends DialogFragment {

    public final static String TAG = "GalleryDialogFragment";

    /**
     * Receives the zero-based page that was showing when the dialog closed.
     */
    public interface OnDismissListener {
        void onDismiss(int pos);
    }

    /**
     * Set by the caller after creation; while null, closing notifies no one.
     */
    public OnDismissListener mOnDismissListener;
    private static final String ARG_KEY_USER_PROFILE = "userProfileBean";
    private static final String ARG_KEY_INDEX = "index";
    private static final String ARG_KEY_IS_PURE = "isPure";
    private static final String ARG_KEY_REPORT_MARGIN = "reportMarginStatus";
    private static final String ARG_KEY_PHOTO_TYPE = "photo_type";
    private UserProfileBean userProfileBean;
    private int index;
    private int photoType;


    /**
     * These view fields are filled by the inject call in onCreateView and stay null until then.
     */
    @BindViewById
    private MultipleTouchViewPager mViewPager;
    @BindViewById
    private ImageView iv_dismiss_gallery;
    @BindViewById
    private FrameLayout flContentView;
    @BindViewById
    private TextView tvIndicator;
    @BindViewById
    private TextView tvDescription;
    @BindViewById
    private RelativeLayout rlGalleryTop;
    @BindViewById
    private View ivReport;
    private LargeAlbumPagerAdapterLibra largeAlbumWithPrivateViewPagerAdapter;
    /**
     * Picked in onAttach; stays null when there is no profile or the photo type matches neither
     * the public nor the private layout value, which hides the indicator.
     */
    private LinkedList<PictureBean> mProfileBeanPictures;
    /**
     * Zero-based page shown now, updated by the page listener and passed to mOnDismissListener.
     */
    private int currentPos;
    protected boolean isApproved = false;
    private String userId;

    // Labels of the profile action menu, indexed by menu position
    List<String> menuItems;


    /**
     * photoRequestId is stored as the photo type and later compared with the public and private
     * layout integers to choose which picture list is shown.
     */
    public static ProfileGalleryDialogLibra newInstance(int index,
                                                        UserProfileBean userProfileBean, int photoRequestId) {
        ProfileGalleryDialogLibra fragment = new ProfileGalleryDialogLibra();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY_INDEX, index);
        args.putInt(ARG_KEY_PHOTO_TYPE, photoRequestId);
        args.putSerializable(ARG_KEY_USER_PROFILE, userProfileBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A normal style with a fullscreen, no-title theme makes the gallery cover the whole
        // screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments every field keeps its default, so userProfileBean and userId stay
        // null.
        if (getArguments() == null) {
            return;
        }
        userProfileBean = (UserProfileBean) getArguments().getSerializable(
                ARG_KEY_USER_PROFILE);
        // index falls back to 0. photoType uses Bundle.getInt without a default, so a missing key
        // gives 0.
        index = getArguments().getInt(ARG_KEY_INDEX, 0);
        photoType = getArguments().getInt(ARG_KEY_PHOTO_TYPE);
        if (userProfileBean != null) {
            userId = userProfileBean.getAccount().getUsr_id();
            if (photoType == ViewUtils.getInteger(R.integer.photo_edit_layout_public)) {
                mProfileBeanPictures = userProfileBean.getPictures();
            } else if (photoType == ViewUtils.getInteger(R.integer.photo_edit_layout_private)) {
                mProfileBeanPictures = userProfileBean.getPrivate_pictures();
            }
        }
    }

    /**
     * Hands out the same profile object, so status changes made by the callbacks and the menu
     * listener are seen here.
     */
    UserProfileBean getUserProfileBean() {
        return userProfileBean;
    }

    /**
     * The profile menu: report, and block or unblock by the current status.
     */
    @OnClickEvent(ids = {"ivReport"})
    public void showProfileMenu(View view) {
        // Rebuilt on every open: position 0 is Report and position 1 is Block or Unblock.
        // ProfileMenuClickListener reads the tapped label back by position.
        menuItems = new ArrayList<>();
        menuItems.add(ViewUtils.getString(R.string.profile_menu_report));
        // Only "1" counts as blocked and shows Unblock; any other value, null included, shows
        // Block.
        menuItems.add(ViewUtils.getString("1".equals(userProfileBean.getStatus().getIsBlocked()) ? R.string.Unblock_user : R.string.BLOCK_USER));
        new ActionSheetDialog(getContext(), menuItems, new ProfileMenuClickListener(this)).show();
    }

    @OnClickEvent(ids = {"iv_dismiss_gallery"})
    public void dismissGallery(View view) {
        dismiss();
    }

    void reportUser() {
        // Set before the request and cleared in onFinish; while it is set the menu listener
        // ignores Report taps, so only one report is in flight at a time.
        Utils.isReportingConcern = true;
        RestClient.report(userId).enqueue(new CustomCallBack<BaseBean>() {
            @Override
            public void onSuccess(retrofit2.Call<BaseBean> call, BaseBean body) {
                ToastUtils.textToast(App.getInstance(), R.string.tips_report_sent);
            }

            @Override
            public void onError(BaseBean error) {
                // The server's own error message is shown as the toast text.
                ToastUtils.textToast(App.getInstance(), error.getErrmsg());
            }

            @Override
            public void onFinish(retrofit2.Call<BaseBean> call) {
                Utils.isReportingConcern = false;
            }
        });
    }

    /**
     * Used by both block callbacks when the request fails at the network level.
     */
    void handleFailure() {
        ToastUtils.textToastOnce(App.getInstance(), R.string.network_offline_msg);
    }

    public void doBlock() {
        // The progress dialog is shown before the request and handed to the callback, which closes
        // it.
        CustomProgressDialog dialog = ProgressDialogUtil.getCustomProgressDialog(getContext());
        dialog.show();
        RestClient.block(userId).enqueue(new BlockCallback(this, dialog));
    }

    public void unBlock() {
        CustomProgressDialog dialog = ProgressDialogUtil.getCustomProgressDialog(getContext());
        dialog.show();
        RestClient.unblock(userId).enqueue(new UnblockCallback(this, dialog));
    }

    private void setIndexText() {
        // With no pictures the indicator is hidden instead of showing "1/0".
        if (mProfileBeanPictures == null || mProfileBeanPictures.size() <= 0) {
            tvIndicator.setVisibility(View.GONE);
        } else {
            tvIndicator.setVisibility(View.VISIBLE);
            // currentPos is zero-based, so page 0 of 5 pictures shows "1/5". Locale.US keeps the
            // digits ASCII.
            String indexText = String.format(Locale.US, "%d/%d", currentPos + 1,
                    mProfileBeanPictures.size());
            tvIndicator.setText(indexText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_gallery, container, false);
        MasonViewUtils.getInstance(getContext()).inject(this, contentView);


        // Only "1" marks the private album as approved; the adapter gets this flag.
        isApproved = "1".equals(userProfileBean.getStatus().getRequested_private_album_approved());
        tvDescription.setVisibility(View.GONE);
        ivReport.setVisibility(View.GONE);
        // Another user's gallery offers the report / block menu; one's own keeps it hidden.
        if (!userId.equals(App.getCurrentUser().getUsr_id())) {
            ivReport.setVisibility(View.VISIBLE);
        }
        // The Runnable lets the adapter close this dialog from inside a page.
        largeAlbumWithPrivateViewPagerAdapter = new LargeAlbumPagerAdapterLibra(getActivity(),
                userProfileBean, isApproved, new Runnable() {
            public void run() {
                ProfileGalleryDialogLibra.this.dismiss();
            }
        }, photoType);
        mViewPager.setAdapter(largeAlbumWithPrivateViewPagerAdapter);
        mViewPager.setPageMargin(0);
        // The page listener is added below, so this jump raises no onPageSelected and currentPos
        // must be set by hand.
        mViewPager.setCurrentItem(index);
        currentPos = index;
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        tvDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        setIndexText();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                currentPos = pos;
                setIndexText();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A tap (little horizontal movement) toggles the top bar and description
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // The ACTION_DOWN x is kept in lastX and compared with the x at ACTION_UP.
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Less than 10 px of sideways movement counts as a tap: down at 100 and up
                        // at 105 gives 5 and toggles the bars, while up at 130 gives 30 and is
                        // treated as a swipe.
                        if (Math.abs(lastX - event.getX()) < 10.f) {
                            if (!isHideBar) {
                                rlGalleryTop.setVisibility(View.GONE);
                                tvDescription.setVisibility(View.GONE);
                                isHideBar = true;
                            } else {
                                rlGalleryTop.setVisibility(View.VISIBLE);
                                // The description comes back only when isShowDescription is set;
                                // otherwise just the top bar is restored.
                                if (isShowDescription)
                                    tvDescription.setVisibility(View.VISIBLE);
                                isHideBar = false;
                            }

                        }
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still pages.
                return false;
            }
        });
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports the last selected page to the caller.
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(currentPos);
    }

    /**
     * Touch state for the tap toggle: start x of the gesture, whether the bars are hidden, and
     * whether the description may be shown.
     */
    private float lastX = 0;
    private boolean isHideBar = false;
    private boolean isShowDescription = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
