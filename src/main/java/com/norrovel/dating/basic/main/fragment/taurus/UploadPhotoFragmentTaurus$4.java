package com.norrovel.dating.basic.main.fragment.taurus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrovel.dating.lib.activity.ImageSelectorActivity;
import com.norrovel.dating.lib.app.BasePermissionListener;
import com.norrovel.dating.lib.utils.ActivityUtils;

import java.util.List;

/**
 * Permission listener that opens ImageSelectorActivity with the caller's bundle. The bundle is
 * mutated in place, so the caller sees show_camera_intent set.
 */
class UploadPhotoFragmentTaurus$4 extends BasePermissionListener {
    final UploadPhotoFragmentTaurus fragment;
    final Bundle bundle;

    UploadPhotoFragmentTaurus$4(UploadPhotoFragmentTaurus outer, Context context, Bundle bundle) {
        super(context);
        fragment = outer;
        this.bundle = bundle;
    }

    /**
     * The list overload does nothing; only the no-argument onGranted and onLessTarget open the
     * selector.
     */
    public void onGranted(List<String> permissions) {
    }

    public void onLessTarget() {
        bundle.putInt("show_camera_intent", 0);
        // REORDER_TO_FRONT brings an existing ImageSelectorActivity forward rather than stacking a
        // second one.
        ActivityUtils.getInstance().switchActivity(fragment.mContext
                , ImageSelectorActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    public void onGranted() {
        bundle.putInt("show_camera_intent", 0);
        ActivityUtils.getInstance().switchActivity(fragment.mContext,
                ImageSelectorActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    }
}
