/*
 * Shows the current user's public pictures as 96dp squares in a horizontal strip, one view per
 * picture in list order, so a child's index in llPhotos equals the picture's index. A tap opens
 * the gallery dialog at that index, and the dialog's dismiss callback uses the returned position
 * to find the matching strip child and scroll to it. The add button asks for camera and storage
 * permissions with a listener that opens the image selector.
 */
package com.norrovel.dating.basic.profile.fragment.libra;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.dialog.libra.ProfileGalleryDialogLibra;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.utils.ScreenUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.List;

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
        // The profile is read once, so the strip shows the pictures present when the view was
        // created.
        final UserProfileBean profile = getUser().getComplete_profile_info();
        int size = ScreenUtils.dip2px(mContext, 96);
        for (int i = 0; i < profile.getPictures().size(); i++) {
            // Copied into a final local so each click listener keeps its own picture index.
            final int index = i;
            SimpleDraweeView photo = new SimpleDraweeView(mContext);
            photo.setImageURI(profile.getPictures().get(i).getUrl());
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(profile, index);
                }
            });
            // Added in list order, which the dismiss scroll relies on to map a gallery position to
            // a child.
            llPhotos.addView(photo, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void openGallery(UserProfileBean profile, int index) {
        ProfileGalleryDialogLibra gallery = ProfileGalleryDialogLibra.newInstance(index, profile,
                getResources().getInteger(R.integer.photo_edit_layout_public));
        gallery.mOnDismissListener = new ProfileGalleryDialogLibra.OnDismissListener() {
            @Override
            public void onDismiss(int pos) {
                // pos is used as a child index, and scrolling to that child's left edge brings the
                // photo to the strip's start as far as the strip can scroll.
                hsvPhotos.smoothScrollTo(llPhotos.getChildAt(pos).getLeft(), 0);
            }
        };
        gallery.show(getParentFragmentManager(), ProfileGalleryDialogLibra.TAG);
    }

    @OnClickEvent(ids = {"btnAddPhoto"})
    public void addPhoto(View view) {
        // mContext goes to the base listener, while mActivity is kept separately as the context
        // that launches the selector.
        askPermissions(new SelectPhotoPermissionListener(this, mContext, new Bundle(), mActivity), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Permission callback that opens ImageSelectorActivity with "show_camera_intent" set to 1. The
     * granted path and onLessTarget launch it the same way.
     */
    static class SelectPhotoPermissionListener extends BasePermissionListener {
        final AddPhotoFragmentLibra fragment;
        final Bundle bundle;
        /**
         * The context both launching callbacks start ImageSelectorActivity from.
         */
        final Context activityContext;

        SelectPhotoPermissionListener(AddPhotoFragmentLibra fragment, Context context, Bundle bundle, Context activityContext) {
            super(context);
            this.fragment = fragment;
            this.bundle = bundle;
            this.activityContext = activityContext;
        }

        /**
         * Same launch as onGranted(), so the selector opens on this path too. The shared bundle is
         * written again each time, so the key simply keeps the value 1.
         */
        public void onLessTarget() {
            bundle.putInt("show_camera_intent", 1);
            // REORDER_TO_FRONT brings an existing selector forward instead of starting a second
            // one.
            ActivityUtils.getInstance().switchActivity(activityContext, ImageSelectorActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        public void onGranted() {
            bundle.putInt("show_camera_intent", 1);
            ActivityUtils.getInstance().switchActivity(activityContext, ImageSelectorActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        /**
         * Does nothing, so this overload never opens the selector.
         */
        public void onGranted(List<String> list) {
        }
    }
}
