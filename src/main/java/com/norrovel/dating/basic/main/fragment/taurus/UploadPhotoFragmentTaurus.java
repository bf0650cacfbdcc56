package com.norrovel.dating.basic.main.fragment.taurus;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.app.BaseFragment;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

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
        askPermissions(new UploadPhotoFragmentTaurus$4(this, mContext, new Bundle()), Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
