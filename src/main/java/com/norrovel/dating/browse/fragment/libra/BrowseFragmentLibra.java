/*
 * Shows browsed user profiles in a two-column staggered grid and lets the user follow or unfollow
 * each profile from its card. The overridden hooks give DataLoadFragment the recycler view,
 * progress view, adapter, a copied filter and a sort order. A fave tap on a card reaches
 * addDelFavorite, which changes the item's flag at once, sends the request and puts the old flag
 * back on error or failure. EventBus events trigger a filter refresh, a scroll-to-top refresh and
 * chat-flag updates. The fragment also builds the Play in-app review listeners, which reach the
 * context and activity through it.
 */
package com.norrovel.dating.browse.fragment.libra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.am.utility.utils.NetworkUtil;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.activity.HobbyActivity;
import com.norrovel.dating.browse.activity.MonthlyStarActivity;
import com.norrovel.dating.browse.activity.SearchHobbiesActivity;
import com.norrovel.dating.browse.adapter.BaseAdapter;
import com.norrovel.dating.browse.adapter.libra.BrowseAdapterLibra;
import com.norrovel.dating.browse.fragment.DataLoadFragment;
import com.norrovel.dating.browse.view.SpaceItemDecoration;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.profile.FaveResultBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBasicsBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileDetailBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.FollowsEachOtherDialog;
import com.norrovel.dating.lib.dialog.MessageRateUsDialog;
import com.norrovel.dating.lib.event.BrowseRefreshEvent;
import com.norrovel.dating.lib.event.FavoriteEvent;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.event.UpdateMessageIconEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.Utils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class BrowseFragmentLibra extends DataLoadFragment {
    private BrowseAdapterLibra adapter;
    @BindViewById
    private ProgressCombineView mProgressCombineView;
    @BindViewById
    private XRecyclerView mRecyclerView;
    @BindViewById
    private ImageView ivFilter;
    private ImageView ivContest;
    @BindViewById
    private View lnlBrowseTip;
    /**
     * Only the most recent add and remove requests are held; each new request replaces the
     * reference, so onDestroy and onAttach can cancel only those last two.
     */
    private Call addFavCall;
    private Call removeFavCall;
    /**
     * Starts true, and onGetBrowseListFinished clears it after the first finished load; nothing in
     * this class sets it back to true.
     */
    private boolean showBanner = true;


    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_libra, container, false);

        return view;
    }

    @Override
    protected void viewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.viewCreated(view, savedInstanceState);

        setToolBar();
        // The tip banner stays hidden in every case
        if (App.getCurrentUser().isGolden()) {
            lnlBrowseTip.setVisibility(View.GONE);
        } else {
            if (CacheUtils.getInstance().getShowChatWithOneTip()) {
                lnlBrowseTip.setVisibility(View.GONE);
            } else {
                lnlBrowseTip.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The host activity must be a ToolbarActivity, or the cast throws ClassCastException.
     */
    public void setToolBar() {
        ((ToolbarActivity) getActivity()).getToolBar().setVisibility(View.GONE);
    }

    @Override
    protected void onHiddenChanged() {
        // Hides the toolbar again each time the fragment becomes visible, so coming back to this
        // screen leaves the toolbar hidden.
        if (isVisible) {
            setToolBar();
        }
    }

    @Override
    protected int getSortBy() {
        // When the sort_by_in_filter_of_browse flag is off, the cached filter's sort_by is ignored
        // and 0 is used.
        if (ViewUtils.getBoolean(R.bool.sort_by_in_filter_of_browse)) {
            return CacheUtils.getInstance().getFilterBean().getSort_by();
        }
        return 0;
    }

    @Override
    protected FilterBean getFilter() {
        // Copies the cached filter's non-null properties into a fresh FilterBean, so the returned
        // object is separate from the cached one; if copying throws, the stack trace is printed
        // and the partly filled bean is still returned.
        FilterBean filter = new FilterBean();
        try {
            Utils.copyPropertysWithoutNull(filter, CacheUtils.getInstance().getFilterBean());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter;
    }

    @Override
    protected ProgressCombineView getProgressCombineView() {
        return mProgressCombineView;
    }

    @Override
    protected XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // A new adapter is built on each call and kept in the adapter field. It works on
        // userProfileList, so favourite flags changed on those items show on the cards once the
        // adapter is notified.
        adapter = new BrowseAdapterLibra(mContext, userProfileList);
        adapter.setContentView(getContentView());
        // The card's position is passed on and used by addDelFavorite as an index into
        // userProfileList.
        adapter.setBrowseItemListener(new BrowseAdapterLibra.BrowseItemListener() {
            @Override
            public void onFaveClick(int position) {
                addDelFavorite(position);
            }
        });

        return adapter;
    }

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected void initLayoutManager() {
        // Two vertical columns of staggered height, spaced by a 14dp gap that is converted to
        // pixels for the current screen.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        SpaceItemDecoration decoration = new SpaceItemDecoration(ScreenUtils.dip2px(mActivity, 14));
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void onGetBrowseListFinished() {
        if (showBanner) {
            showBanner = false;
        }
    }

    @Override
    protected boolean showRecentGoldMembers() {
        return ViewUtils.getBoolean(R.bool.show_high_light_gold);
    }

    @OnClickEvent(ids = "btnChangeFilter")
    public void changeFilterOptions(View v) {
        // Only ties the base implementation to the btnChangeFilter click through the OnClickEvent
        // annotation.
        super.changeFilterOptions(v);
    }


    @OnClickEvent(ids = {"ivFilter", "ivContest", "iv_delete", "llHobbies", "llContest", "llFilter"})
    public void onClickListener(View v) {
        // Each icon and row pair shares one action: filter opens the BrowseFilter page, contest
        // opens MonthlyStarActivity, and iv_delete records that the tip was dismissed before
        // hiding it.
        int id = v.getId();
        if (id == R.id.ivFilter || id == R.id.llFilter) {
            openPage("BrowseFilter");
        } else if (id == R.id.ivContest || id == R.id.llContest) {
            startActivity(new Intent(mActivity, MonthlyStarActivity.class));
        } else if (id == R.id.iv_delete) {
            CacheUtils.getInstance().putShowChatWithOneTip();
            lnlBrowseTip.setVisibility(View.GONE);
        } else if (id == R.id.llHobbies) {

            // Walks from the user to the complete profile, the detail and the basics; a null at
            // any level ends the click with no screen opened. A null or empty kink type opens
            // SearchHobbiesActivity, and any other value opens HobbyActivity.
            UserBean user = getUser();
            if (user != null) {
                UserProfileBean profile = user.getComplete_profile_info();
                if (profile != null) {
                    UserProfileDetailBean detail = profile.getDetail();
                    if (detail != null) {
                        UserProfileBasicsBean basis = detail.getBasics();
                        if (basis != null) {
                            if (TextUtils.isEmpty(basis.getKink_type())) {
                                startActivity(new Intent(mActivity, SearchHobbiesActivity.class));
                            } else {
                                startActivity(new Intent(mActivity, HobbyActivity.class));
                            }
                        }
                    }
                }
            }
        }
    }


    @Subscribe
    public void doFilterRefresh(BrowseRefreshEvent event) {
        // Every BrowseRefreshEvent is handed to doFilter, whatever the event holds.
        doFilter();
    }

    @Subscribe
    @Override
    public void goTop(MainMenuItemClickEvent event) {
        // Ignored unless realVisible() is true, so a menu click while this fragment is not really
        // visible neither scrolls nor refreshes its list.
        if (!realVisible())
            return;

        if (event != null && mRecyclerView != null) {
            // Only MainMenuItemEnum.NONE triggers this; the list scrolls to position 0 first and
            // then refreshes, so the reloaded list starts at the top.
            if (event.menuItem == MainMenuItemEnum.NONE) {
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.refresh();
            }
        }
    }


    /**
     * Runs on the main thread. It finds the first profile whose usr_id equals the event's user id
     * and sets is_chatted to 1 for a new message, or to 0 when the chat was deleted, then stops
     * searching; if no profile matches, the list is unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessageIcon(UpdateMessageIconEvent event) {

        for (int i = 0; i < userProfileList.size(); i++) {
            if (userProfileList.get(i).getUsr_id().equals(event.userId)) {

                if (!event.isDelete) {
                    if (userProfileList.get(i).getIs_chatted() != 1) {
                        userProfileList.get(i).setIs_chatted(1);
                    }
                } else {
                    userProfileList.get(i).setIs_chatted(0);
                }

                break;
            }
        }
    }


    public void addDelFavorite(int position) {
        // position must be a valid index into userProfileList. A followed item (flag 1) asks for
        // confirmation first: yes calls delFavorite, and cancel only closes the dialog.
        UserProfileItemBean itemBean = userProfileList.get(position);
        if (itemBean == null) {
            return;
        }
        if (itemBean.getIsFavorited() == 1) {
            CustomAlertDialog confirmDialog = new CustomAlertDialog(mContext);
            // The tips_remove_follow string takes the username as its format argument.
            String msg = String.format(ViewUtils.getString(R.string.tips_remove_follow), itemBean.getUsername());
            confirmDialog.builder()
                    .setMsg(msg)
                    .setPositiveButton(R.string.label_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            delFavorite(itemBean);
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // If the profile is hidden from everyone, following is blocked and the open-profile
            // dialog is shown with no ignore action. Otherwise the favourite is added, whatever
            // the show-to-favourite-only setting says.
            if (LockSharedpreferences.getHideToAll(mContext)) {
                showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);
            } else if (LockSharedpreferences.getShowtofavoriteonly(mContext)) {
                addFavorite(itemBean);
            } else {
                addFavorite(itemBean);
            }
        }
    }

    private void showOpenProfile(String in, Runnable onIgnore) {
        // Builds the open-profile dialog with the given ignore callback, sets its message to in
        // and shows it.
        CustomAlertDialog in_dlg = CustomAlertDialogUtil.getOpenProfileDialog(mContext, onIgnore).setMsg(in);
        in_dlg.show();
    }


    private void delFavorite(final UserProfileItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // The update happens before the answer: the flag goes to 0 and the list redraws, then the
        // request is sent. For example, an item at 1 becomes 0, and an onError response sets it
        // back to 1, so the card shows as followed again.
        if (itemBean.getIsFavorited() == 1) {
            itemBean.setIsFavorited(0);
            mBaseAdapter.notifyDataSetChanged();

            removeFavCall = RestClient.removeFavor(itemBean.getUsr_id());
            removeFavCall.enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean data) {
                    // If mContext is null, the success result is dropped and no event is posted.
                    if (mContext == null) {
                        return;
                    }
                    // The FavoriteEvent tells other EventBus subscribers that this item's follow
                    // state changed.
                    FavoriteEvent favoriteEvent = new FavoriteEvent(itemBean);
                    EventBus.getDefault().post(favoriteEvent);
                }

                @Override
                public void onError(BaseBean data) {
                    if (mContext == null) {
                        return;
                    }
                    itemBean.setIsFavorited(1);
                    mBaseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    super.onFailure(call, t);
                    // After a transport failure a network toast is shown and the flag goes back to
                    // 1.
                    showNetWorkTip();
                    itemBean.setIsFavorited(1);
                    mBaseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                }
            });
        }
    }

    private void addFavorite(final UserProfileItemBean itemBean) {

        // Sets the flag to 1 and redraws before the server answers; unlike delFavorite, the
        // current flag is not checked here.
        itemBean.setIsFavorited(1);
        mBaseAdapter.notifyDataSetChanged();

        addFavCall = RestClient.addFavor(itemBean.getUsr_id());
        addFavCall.enqueue(new CustomCallBack<FaveResultBean>() {
            @Override
            public void onSuccess(Call<FaveResultBean> call, FaveResultBean data) {
                if (mContext == null) {
                    return;
                }
                FavoriteEvent favoriteEvent = new FavoriteEvent(itemBean);
                EventBus.getDefault().post(favoriteEvent);

                // When is_favorite_each_other is 1, FollowsEachOtherDialog is opened for this
                // item; a null result or any other value opens nothing.
                if (data != null && data.is_favorite_each_other == 1) {
                    FollowsEachOtherDialog dialog = new FollowsEachOtherDialog(mContext);
                    dialog.builder(itemBean).show();
                }
            }

            @Override
            public void onError(BaseBean data) {
                if (mContext == null) {
                    return;
                }
                // On a server error the flag goes back to 0, the list redraws and
                // network_failed_title is toasted.
                itemBean.setIsFavorited(0);
                mBaseAdapter.notifyDataSetChanged();

                ToastUtils.textToast(mContext, R.string.network_failed_title);
            }

            @Override
            public void onFailure(Call<FaveResultBean> call, Throwable t) {
                super.onFailure(call, t);
                // On a transport failure the flag goes back to 0 and the network tip is shown.
                itemBean.setIsFavorited(0);
                mBaseAdapter.notifyDataSetChanged();

                showNetWorkTip();
            }

            @Override
            public void onFinish(Call<FaveResultBean> call) {
                super.onFinish(call);
            }
        });
    }

    private void showNetWorkTip() {
        // If NetworkUtil reports a connection, network_offline is shown; with no connection,
        // network_offline_msg is shown. Both use textToastOnce.
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(R.string.network_offline_msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base teardown, cancels the last add and remove requests still referenced.
        if (addFavCall != null) {
            addFavCall.cancel();
        }
        if (removeFavCall != null) {
            removeFavCall.cancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The same cancelling runs on attach, dropping any request still held from an earlier
        // attachment.
        if (addFavCall != null) {
            addFavCall.cancel();
        }
        if (removeFavCall != null) {
            removeFavCall.cancel();
        }
    }

    @Override
    protected OnCompleteListener<ReviewInfo> newReviewFlowListener(ReviewManager manager) {
        // Both factories bind their listeners to this fragment, which the review classes use for
        // the context and activity.
        return new ReviewFlowListener(this, manager);
    }

    @Override
    protected MessageRateUsDialog.OnRateBtnClickListener newRateBtnClickListener() {
        return new RateUsClickListener(this);
    }
}
