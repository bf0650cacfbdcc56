/*
 * Fills a pull-to-refresh, load-more list of profiles from the browse call one page at a time. The
 * subclass supplies the views, adapter, sort and filter. doFilter restarts at page 1 and each
 * load-more asks for mNextPage, with one request in flight at a time, and each success appends to
 * the list that the adapter shares. After the first successful load it asks once for a rating. It
 * also tracks whether the fragment is shown, so list actions happen only when the user can see
 * them.
 */
package com.norrovel.dating.browse.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norrovel.dating.browse.adapter.BaseAdapter;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.cache.RateUsStatusStore;
import com.norrovel.dating.lib.dialog.MessageRateUsDialog;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.widget.ProgressCombineView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A list of profiles from the browse call, a page at a time, with the subclass's filter and sort;
 * pull to refresh, scroll to the end for more.
 */
public abstract class DataLoadFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Hidden state from hide/show transactions. onHiddenChanged only fires on changes, so
     * viewCreated seeds it.
     */
    protected boolean isVisible;
    /**
     * The adapter from getAdapter is expected to show this same list, because success only mutates
     * it and then notifies.
     */
    protected List<UserProfileItemBean> userProfileList = new ArrayList<>();
    protected BaseAdapter mBaseAdapter;
    /**
     * Page number the next loadPage asks for. It starts at 1 and moves only after a success.
     */
    private int mNextPage = 1;
    /**
     * Set on the first successful page, so the rating prompt runs at most once per fragment
     * instance.
     */
    private boolean mLoadedOnce;
    /**
     * The one request in flight, kept so a newer load or onDestroy can cancel it.
     */
    private Call<List<UserProfileItemBean>> mListCall;

    protected abstract int getSortBy();

    protected abstract FilterBean getFilter();

    protected abstract ProgressCombineView getProgressCombineView();

    protected abstract XRecyclerView getRecyclerView();

    protected abstract boolean canRefresh();

    protected abstract BaseAdapter getAdapter();

    protected abstract void initLayoutManager();

    /**
     * The chain that asks for an in-app review and stores its outcome.
     */
    protected abstract OnCompleteListener<ReviewInfo> newReviewFlowListener(ReviewManager manager);

    /**
     * What the rate button of the rate-us dialog runs.
     */
    protected abstract MessageRateUsDialog.OnRateBtnClickListener newRateBtnClickListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.registerEventBus(this);
    }

    /**
     * Order matters: the layout manager and adapter are set on the list before the first load,
     * whose success notifies that adapter.
     */
    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        // Seeds the hidden state, because onHiddenChanged only reports later changes.
        isVisible = !isHidden();
        initLayoutManager();
        mBaseAdapter = getAdapter();
        getRecyclerView().setAdapter(mBaseAdapter);
        getRecyclerView().setPullRefreshEnabled(canRefresh());
        getRecyclerView().setLoadingListener(this);
        doFilter();
    }

    /**
     * Reloads from the first page with the current filter.
     */
    protected void doFilter() {
        // Starting again at 1 makes the success handler clear the list before adding, so a refresh
        // or new filter replaces the old results.
        mNextPage = 1;
        getProgressCombineView().showLoading();
        loadPage();
    }

    @Override
    public void onRefresh() {
        doFilter();
    }

    @Override
    public void onLoadMore() {
        loadPage();
    }

    private void loadPage() {
        // A newer load supersedes the old one. Cancelling keeps a late, stale page from being
        // added after a refresh.
        if (mListCall != null) {
            mListCall.cancel();
        }
        // Captured so the callback works with the page it asked for. Example: page 1 succeeds and
        // sets mNextPage to 2, load-more asks for 2, and success sets 3. A refresh then cancels
        // any page 3 call and starts again at 1.
        final int page = mNextPage;
        mListCall = RestClient.getBrowseList(page, getSortBy(), getFilter(), showRecentGoldMembers());
        mListCall.enqueue(new CustomCallBack<List<UserProfileItemBean>>() {
            @Override
            public void onSuccess(Call<List<UserProfileItemBean>> call, List<UserProfileItemBean> list) {
                if (page == 1) {
                    userProfileList.clear();
                }
                userProfileList.addAll(list);
                mBaseAdapter.notifyDataSetChanged();
                mNextPage = page + 1;
                // The empty state only shows when page 1 returns nothing. An empty later page
                // leaves the content shown.
                if (userProfileList.isEmpty()) {
                    getProgressCombineView().showEmpty();
                } else {
                    getProgressCombineView().showContent();
                }
                if (!mLoadedOnce) {
                    mLoadedOnce = true;
                    askRateUs();
                }
            }

            @Override
            public void onError(BaseBean error) {
                getProgressCombineView().showError(error.getErrmsg());
            }

            @Override
            public void onFailure(Call<List<UserProfileItemBean>> call, Throwable t) {
                // Cancelled calls, from a newer load or onDestroy, fail with isCanceled true and
                // are dropped without an error state or the base handling.
                if (!call.isCanceled()) {
                    getProgressCombineView().showError(t.getMessage());
                    super.onFailure(call, t);
                }
            }

            @Override
            public void onFinish(Call<List<UserProfileItemBean>> call) {
                // Skips the list calls when the fragment no longer has a view.
                if (getView() == null) {
                    return;
                }
                getRecyclerView().refreshComplete();
                getRecyclerView().loadMoreComplete();
                onGetBrowseListFinished();
            }
        });
    }

    /**
     * The first time nothing is stored, an in-app review is asked for; after "later", the rate-us
     * dialog asks again; once rated, nothing.
     */
    private void askRateUs() {
        // No stored status starts the in-app review flow. "STATUS_LATER" shows the rate-us dialog
        // again. Any other stored value does nothing.
        String status = RateUsStatusStore.get(mContext);
        if (status == null) {
            ReviewManager manager = ReviewManagerFactory.create(mContext);
            // The subclass's listener gets the manager so it can launch the flow and store the
            // outcome once the request completes.
            manager.requestReviewFlow().addOnCompleteListener(newReviewFlowListener(manager));
        } else if ("STATUS_LATER".equals(status)) {
            new MessageRateUsDialog(mContext, newRateBtnClickListener()).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        onHiddenChanged();
    }

    protected void onHiddenChanged() {
    }

    protected void onGetBrowseListFinished() {
    }

    protected boolean showRecentGoldMembers() {
        return false;
    }

    /**
     * A fragment hidden by a transaction stays resumed, so both checks are needed to know that the
     * user really sees it.
     */
    protected boolean realVisible() {
        return isVisible && isResumed();
    }

    /**
     * Jumps to the first item only when this fragment is actually on screen.
     */
    public void goTop(MainMenuItemClickEvent event) {
        if (realVisible()) {
            getRecyclerView().scrollToPosition(0);
        }
    }

    public void changeFilterOptions(View view) {
        openPage("BrowseFilter");
    }

    protected void openPage(String page) {
        openPage(page, null);
    }

    /**
     * The bus is unregistered and any pending request cancelled before the fragment goes away, so
     * no callback arrives later.
     */
    @Override
    public void onDestroy() {
        EventUtils.unregisterEventBus(this);
        if (mListCall != null) {
            mListCall.cancel();
        }
        super.onDestroy();
    }
}
