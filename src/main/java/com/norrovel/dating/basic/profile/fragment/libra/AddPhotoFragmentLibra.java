package com.norrovel.dating.basic.profile.fragment.libra;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.dialog.libra.ProfileGalleryDialogLibra;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

/**
 * The user's photos in a strip; a tap opens the gallery there, and closing the gallery scrolls
 * the strip to the photo last shown.
 */
public class AddPhotoFragmentLibra extends BaseFragment {
    @BindViewById
    private HorizontalScrollView hsvPhotos;
    @BindViewById
    private LinearLayout llPhotos;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_photo_libra, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        final UserProfileBean profile = getUser().getComplete_profile_info();
        int size = ScreenUtils.dip2px(mContext, 96);
        for (int i = 0; i < profile.getPictures().size(); i++) {
            final int index = i;
            SimpleDraweeView photo = new SimpleDraweeView(mContext);
            photo.setImageURI(profile.getPictures().get(i).getUrl());
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(profile, index);
                }
            });
            llPhotos.addView(photo, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void openGallery(UserProfileBean profile, int index) {
        ProfileGalleryDialogLibra gallery = ProfileGalleryDialogLibra.newInstance(index, profile,
                getResources().getInteger(R.integer.photo_edit_layout_public));
        gallery.mOnDismissListener = new ProfileGalleryDialogLibra.OnDismissListener() {
            @Override
            public void onDismiss(int pos) {
                hsvPhotos.smoothScrollTo(llPhotos.getChildAt(pos).getLeft(), 0);
            }
        };
        gallery.show(getParentFragmentManager(), ProfileGalleryDialogLibra.TAG);
    }

    @OnClickEvent(ids = {"btnAddPhoto"})
    public void addPhoto(View view) {
        askPermissions(new AddPhotoFragmentLibra$3(this, mContext, new Bundle(), mActivity), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
