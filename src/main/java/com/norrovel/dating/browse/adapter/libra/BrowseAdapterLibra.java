/*
 * Binds each profile in a shared list to a grid card that shows the picture, a "name, age" line
 * and a favourite toggle. Taps on the toggle are reported by adapter position to a
 * BrowseItemListener, and the owner updates the list and notifies the adapter.
 */
package com.norrovel.dating.browse.adapter.libra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.browse.R;
import com.norrovel.dating.browse.adapter.BaseAdapter;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.util.List;

/**
 * A grid card a profile: picture, name and age, and the favourite button.
 */
public class BrowseAdapterLibra extends BaseAdapter {
    /**
     * Gets the adapter position of the tapped card, which can be RecyclerView.NO_POSITION (-1)
     * while that item is being removed.
     */
    public interface BrowseItemListener {
        void onFaveClick(int pos);
    }

    private final Context mContext;
    private final List<UserProfileItemBean> mList;
    private BrowseItemListener mListener;

    /**
     * Keeps the caller's list reference, not a copy, so the caller's later changes show up after a
     * notify call.
     */
    public BrowseAdapterLibra(Context context, List<UserProfileItemBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Must be set before any favourite tap, because the click handler calls it directly.
     */
    public void setBrowseItemListener(BrowseItemListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // card, and views are looked up on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_browse_libra, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        UserProfileItemBean item = mList.get(position);
        View view = holder.itemView;
        ((SimpleDraweeView) view.findViewById(R.id.ivPicture)).setImageURI(item.getPicture());
        ((TextView) view.findViewById(R.id.tvName)).setText(mContext.getString(R.string.format_name_age, item.getUsername(), item.getAge()));
        TextView fave = view.findViewById(R.id.tvFave);
        // Only the value 1 counts as favourited. Any other value, such as 0 or 2, shows the plain
        // favourite label unselected.
        fave.setSelected(item.getIsFavorited() == 1);
        fave.setText(item.getIsFavorited() == 1 ? R.string.label_favorited : R.string.label_favorite);
        fave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays right after items above are inserted or removed.
                mListener.onFaveClick(holder.getAdapterPosition());
            }
        });
    }
}
