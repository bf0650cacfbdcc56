package com.norrovel.dating.browse.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter of the browse screens; it knows the fragment's root view.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected View mContentView;

    public void setContentView(View contentView) {
        mContentView = contentView;
    }
}
