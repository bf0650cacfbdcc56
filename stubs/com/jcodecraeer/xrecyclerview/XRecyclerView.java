// Stand-in for XRecyclerView (served only by jcenter, which is gone): a RecyclerView that asks
// its listener to refresh, and to load more once scrolled to the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoading;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void refresh() {
        if (mPullRefreshEnabled && mListener != null) {
            mLoading = true;
            mListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mLoading = false;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !mLoading && mListener != null && !canScrollVertically(1)) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }
}
