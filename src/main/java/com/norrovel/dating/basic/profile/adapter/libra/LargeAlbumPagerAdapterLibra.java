/*
 * Pager over one of a profile's two picture lists, chosen by comparing photoType with the private
 * photo-layout integer. Each page is a new SimpleDraweeView, added in instantiateItem and removed
 * in destroyItem, and the view itself is the page key. Locked pages never set an image URL: they
 * show the lock placeholder and run the dismiss action when tapped.
 */
package com.norrovel.dating.basic.profile.adapter.libra;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.PictureBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;

import java.util.List;

/**
 * One full-size picture a page: the public ones, or the private ones, each a locked placeholder
 * until approved; a tap on a locked page runs the dismiss action.
 */
public class LargeAlbumPagerAdapterLibra extends PagerAdapter {
    private final Context mContext;
    private final List<PictureBean> mPictures;
    private final Runnable mDismissAction;
    private final boolean mLocked;

    public LargeAlbumPagerAdapterLibra(Context context, UserProfileBean profile, boolean isApproved, Runnable dismissAction, int photoType) {
        mContext = context;
        mDismissAction = dismissAction;
        boolean isPrivate = photoType == context.getResources().getInteger(R.integer.photo_edit_layout_private);
        // Any photoType other than the private value selects the public pictures.
        mPictures = isPrivate ? profile.getPrivate_pictures() : profile.getPictures();
        // Only private pictures can be locked, so public pages show even when isApproved is false.
        mLocked = isPrivate && !isApproved;
    }

    @Override
    public int getCount() {
        // One page per picture, whether locked or not.
        return mPictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(mContext);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        if (mLocked) {
            // Sets only a placeholder and no URL, so a locked private picture is never requested.
            view.getHierarchy().setPlaceholderImage(R.drawable.icon_private_locked, ScalingUtils.ScaleType.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDismissAction.run();
                }
            });
        } else {
            view.setImageURI(mPictures.get(position).getUrl());
        }
        // The view is added to the container before it is returned as the key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
