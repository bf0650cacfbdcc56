/*
 * Lets the user add a first photo. A tap on btnAddPhoto asks for camera and storage-read
 * permissions, and SelectPhotoPermissionListener then opens ImageSelectorActivity. The listener
 * keeps the fragment, to reach its context, and the Bundle it is given. It sets show_camera_intent
 * to 0 before starting the selector with FLAG_ACTIVITY_REORDER_TO_FRONT.
 */
package com.norrovel.dating.basic.main.fragment.taurus;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.utils.ActivityUtils;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

import java.util.List;

/**
 * Profile completion: adding the first photo.
 */
public class UploadPhotoFragmentTaurus extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_photo_taurus, container, false);
    }

    @OnClickEvent(ids = {"btnAddPhoto"})
    public void addPhoto(View view) {
        // Each tap builds a new Bundle, so no extras from an earlier tap reach the selector.
        askPermissions(new SelectPhotoPermissionListener(this, mContext, new Bundle()), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static class SelectPhotoPermissionListener extends BasePermissionListener {
        final UploadPhotoFragmentTaurus fragment;
        final Bundle bundle;

        SelectPhotoPermissionListener(UploadPhotoFragmentTaurus outer, Context context, Bundle bundle) {
            super(context);
            fragment = outer;
            this.bundle = bundle;
        }

        public void onGranted(List<String> permissions) {
        }

        /**
         * 0 opens the choice of camera and album; UploadPhotoUtil.takePhoto's 1 goes straight to
         * the camera. The launch matches onGranted().
         */
        public void onLessTarget() {
            bundle.putInt("show_camera_intent", 0);
            ActivityUtils.getInstance().switchActivity(fragment.mContext
                    , ImageSelectorActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        public void onGranted() {
            bundle.putInt("show_camera_intent", 0);
            ActivityUtils.getInstance().switchActivity(fragment.mContext,
                    ImageSelectorActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        }
    }
}
