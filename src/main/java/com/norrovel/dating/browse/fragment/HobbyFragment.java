/*
 * Shows a two-column grid of user profiles filtered by the cached hobby filter, and supplies
 * DataLoadFragment with the views, filter and adapter it loads into. Tapping a card's fave button
 * toggles that favorite: removing asks for confirmation first, and both ways set the item's flag
 * and redraw before the request is sent, then restore the flag if the request fails. A successful
 * change is posted as a FavoriteEvent on the default EventBus, and a mutual-favorite reply opens a
 * dialog. A HobbyListRefreshEvent re-applies the filter, and the rate-us hooks hand out listeners
 * that start the Play in-app review flow.
 */
package com.norrovel.dating.browse.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.am.utility.utils.NetworkUtil;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.norrovel.dating.browse.Event.HobbyListRefreshEvent;
import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.activity.HobbyFilterActivity;
import com.norrovel.dating.browse.adapter.BaseAdapter;
import com.norrovel.dating.browse.adapter.libra.BrowseAdapterLibra;
import com.norrovel.dating.browse.view.SpaceItemDecoration;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.profile.FaveResultBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.dialog.FollowsEachOtherDialog;
import com.norrovel.dating.lib.dialog.MessageRateUsDialog;
import com.norrovel.dating.lib.event.FavoriteEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.sharedpreference.LockSharedpreferences;
import com.norrovel.dating.lib.utils.CacheUtils;
import com.norrovel.dating.lib.utils.CustomAlertDialogUtil;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.utils.ViewUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;
import com.norrovel.dating.lib.widget.ProgressCombineView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HobbyFragment extends DataLoadFragment {

    @BindViewById
    private XRecyclerView mRecyclerView;

    @BindViewById
    private ProgressCombineView mProgressCombineView;

    private BrowseAdapterLibra adapter;
    /**
     * Latest add and remove requests, held only so onDestroy and onAttach can cancel them; a newer
     * request replaces the stored one.
     */
    private Call addFavCall;
    private Call removeFavCall;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The parent argument is not used, so the root view comes back unattached.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_hobby, null);
    }

    @Override
    protected int getSortBy() {
        // A fixed sort value of 0, whatever the filter holds.
        return 0;
    }

    @Override
    protected FilterBean getFilter() {
        // Read from the cache on every call, so a filter stored after this fragment was created is
        // used on the next load.
        return CacheUtils.getInstance().getHobbyFilterBean();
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
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Builds a new adapter over the shared userProfileList on each call; a fave tap hands the
        // item's position to addDelFavorite.
        adapter = new BrowseAdapterLibra(mContext, userProfileList);
        adapter.setContentView(getContentView());
        adapter.setBrowseItemListener(new BrowseAdapterLibra.BrowseItemListener() {
            @Override
            public void onFaveClick(int pos) {
                addDelFavorite(pos);
            }
        });
        return adapter;
    }

    @Override
    protected void initLayoutManager() {
        // Two columns, scrolling vertically.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // 14 dp converted to pixels for this screen, so about 42 px at a density of 3.0.
        final int spacePx = ScreenUtils.dip2px(mActivity, 14);
        SpaceItemDecoration decoration = new SpaceItemDecoration(spacePx);
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    @OnClickEvent(ids = "btnChangeFilter")
    public void changeFilterOptions(View view) {
        // Opens the filter screen from the btnChangeFilter button.
        startActivity(new Intent(mActivity, HobbyFilterActivity.class));
    }

    @OnClickEvent(ids = {"llFilter"})
    public void onClickListener(View view) {
        int id = view.getId();
        // Opens the same filter screen when the click came from the filter row or its icon.
        if (id == R.id.ivFilter || id == R.id.llFilter) {
            startActivity(new Intent(mActivity, HobbyFilterActivity.class));
        }
    }

    /**
     * @description: 编辑收藏列表
     */
    public void addDelFavorite(int pos) {
        // The item's isFavorited flag picks the action: 1 means remove after confirmation, any
        // other value means add.
        final UserProfileItemBean itemBean = userProfileList.get(pos);
        if (itemBean == null) {
            return;
        }
        if (itemBean.getIsFavorited() == 1) {
            final CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext);
            // The confirmation text has the user's name filled into the string resource.
            String tips = String.format(ViewUtils.getString(R.string.tips_remove_follow), itemBean.getUsername());
            customAlertDialog.builder()
                    .setMsg(tips)
                    .setPositiveButton(R.string.label_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customAlertDialog.dismiss();
                            delFavorite(itemBean);
                        }
                    }).setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customAlertDialog.dismiss();
                }
            }).show();
        } else {
            // While the profile is hidden from everyone, adding is blocked and a dialog asks the
            // user to open the profile; in both other branches the favorite is added.
            if (LockSharedpreferences.getHideToAll(mContext)) {
                showOpenProfile(ViewUtils.getString(R.string.unhidden_profile_use_feature), null);
            } else if (LockSharedpreferences.getShowtofavoriteonly(mContext)) {
                addFavorite(itemBean);
            } else {
                addFavorite(itemBean);
            }
        }
    }

    /**
     * 显示开启Profile弹窗
     */
    private void showOpenProfile(String msgRes, Runnable runnable) {
        // The runnable is passed through to the dialog helper as is.
        CustomAlertDialogUtil.getOpenProfileDialog(mContext, runnable)
                .setMsg(msgRes)
                .show();
    }

    private void delFavorite(final UserProfileItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // The flag is cleared before the request, so a second confirmation for the same item sends
        // no second request.
        if (itemBean.getIsFavorited() == 1) {
            // The card shows as unfavorited at once; the callbacks below put it back if the server
            // does not confirm.
            itemBean.setIsFavorited(0);
            mBaseAdapter.notifyDataSetChanged();

            removeFavCall = RestClient.removeFavor(itemBean.getUsr_id());
            removeFavCall.enqueue(new CustomCallBack<BaseBean>() {
                @Override
                public void onSuccess(Call<BaseBean> call, BaseBean response) {
                    // When mContext is null the event is not posted.
                    if (mContext == null) {
                        return;
                    }
                    // Posts the changed item on the default EventBus for any subscriber.
                    FavoriteEvent favoriteEvent = new FavoriteEvent(itemBean);
                    EventBus.getDefault().post(favoriteEvent);

                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable error) {
                    super.onFailure(call, error);
                    // A transport failure shows a network tip and restores the flag to 1.
                    showNetWorkTip();
                    itemBean.setIsFavorited(1);
                    mBaseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish(Call<BaseBean> call) {
                    super.onFinish(call);
                }

                @Override
                public void onError(BaseBean error) {
                    if (mContext == null) {
                        return;
                    }
                    // A server-side error restores the flag without a toast.
                    itemBean.setIsFavorited(1);
                    mBaseAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void addFavorite(final UserProfileItemBean itemBean) {
        // No null check here; the only caller, addDelFavorite, has already returned on a null
        // item.
        itemBean.setIsFavorited(1);
        mBaseAdapter.notifyDataSetChanged();

        addFavCall = RestClient.addFavor(itemBean.getUsr_id());
        addFavCall.enqueue(new CustomCallBack<FaveResultBean>() {
            @Override
            public void onSuccess(Call<FaveResultBean> call, FaveResultBean response) {
                if (mContext == null) {
                    return;
                }
                // Posts the item only after the server accepted the add.
                FavoriteEvent favoriteEvent = new FavoriteEvent(itemBean);
                EventBus.getDefault().post(favoriteEvent);

                // A null response shows no dialog; a value of 1 means both users now favorite each
                // other.
                if (response != null && response.is_favorite_each_other == 1) {
                    FollowsEachOtherDialog followsEachOtherDialog = new FollowsEachOtherDialog(mContext);
                    followsEachOtherDialog.builder(itemBean).show();
                }
            }

            @Override
            public void onFailure(Call<FaveResultBean> call, Throwable error) {
                super.onFailure(call, error);
                // Undoes the optimistic flag so the card shows as not favorited again.
                itemBean.setIsFavorited(0);
                mBaseAdapter.notifyDataSetChanged();
                showNetWorkTip();
            }

            @Override
            public void onFinish(Call<FaveResultBean> call) {
                super.onFinish(call);
            }

            @Override
            public void onError(BaseBean error) {
                if (mContext == null) {
                    return;
                }
                itemBean.setIsFavorited(0);
                mBaseAdapter.notifyDataSetChanged();
                // Unlike removal, a rejected add also shows a toast.
                ToastUtils.textToast(mContext, R.string.network_failed_title);
            }
        });
    }

    private void showNetWorkTip() {
        // Picks one of two messages by the current network state; textToastOnce is used so
        // repeated failures do not stack toasts.
        if (NetworkUtil.isNetworkAvaliable(App.getInstance())) {
            ToastUtils.textToastOnce(R.string.network_offline);
        } else {
            ToastUtils.textToastOnce(R.string.network_offline_msg);
        }
    }

    /**
     * Runs on each HobbyListRefreshEvent while this fragment is registered with EventBus,
     * reloading through doFilter.
     */
    @Subscribe
    public void refreshHobbyList(HobbyListRefreshEvent event) {
        doFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last add or remove request if one was started.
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
        // Also cancels any request left over when the fragment is attached again.
        if (addFavCall != null) {
            addFavCall.cancel();
        }
        if (removeFavCall != null) {
            removeFavCall.cancel();
        }
    }

    @Override
    protected OnCompleteListener<ReviewInfo> newReviewFlowListener(ReviewManager manager) {
        // This listener launches the review flow and stores a rate-us status for each outcome.
        return new RequestReviewListener(this, manager);
    }

    @Override
    protected MessageRateUsDialog.OnRateBtnClickListener newRateBtnClickListener() {
        // The rate button starts its own review request through RateBtnClickListener.
        return new RateBtnClickListener(this);
    }
}
