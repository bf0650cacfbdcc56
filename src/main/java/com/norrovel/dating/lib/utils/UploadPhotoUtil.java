package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrovel.dating.lib.activity.ImageSelectorActivity;

/**
 * Opens the image selector: straight to the camera, or to the choice of camera and album.
 */
public class UploadPhotoUtil {
    public static void takePhoto(Context context, Bundle bundle) {
        bundle.putInt("show_camera_intent", 1);
        showUploadPhotoDialog(context, bundle);
    }

    public static void showUploadPhotoDialog(Context context, Bundle bundle) {
        ActivityUtils.getInstance().switchActivity(context, ImageSelectorActivity.class, bundle, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }
}
