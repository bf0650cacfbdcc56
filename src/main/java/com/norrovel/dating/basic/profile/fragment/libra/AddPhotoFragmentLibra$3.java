package com.norrovel.dating.basic.profile.fragment.libra;

import android.content.Context;
import android.os.Bundle;

import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.utils.ActivityUtils;

import java.util.List;

/**
 * Permission callback that opens ImageSelectorActivity with "show_camera_intent" set to 1. The
 * granted path and onLessTarget launch it the same way.
 */
class AddPhotoFragmentLibra$3 extends BasePermissionListener {
    final AddPhotoFragmentLibra fragment;
    final Bundle bundle;
    final Context activityContext;

    AddPhotoFragmentLibra$3(AddPhotoFragmentLibra fragment, Context context, Bundle bundle, Context activityContext) {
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
        ActivityUtils.getInstance().switchActivity(activityContext, ImageSelectorActivity.class, bundle, 131072);
    }

    public void onGranted() {
        bundle.putInt("show_camera_intent", 1);
        ActivityUtils.getInstance().switchActivity(activityContext, ImageSelectorActivity.class, bundle, 131072);
    }

    /**
     * Does nothing, so this overload never opens the selector.
     */
    public void onGranted(List<String> list) {
    }
}
