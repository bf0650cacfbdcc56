/*
 * Reads the Graph API reply for a user's profile picture and acts on its data.url and
 * data.is_silhouette fields. A real photo goes to SplashActivity.uploadPublicPhotos or is stored
 * as the FacebookBean avatar, depending on isLogin. A silhouette resets the stored avatar to an
 * empty string. An error response, a null body or JSON without these fields ends the callback with
 * no change.
 */
package com.norrovel.dating.basic.splash.activity;

import android.util.Log;

import com.norrovel.dating.lib.bean.facebook.FacebookBean;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class FacebookPhotoCallback implements GraphRequest.Callback {
    final SplashActivity activity;
    /**
     * True when SplashActivity calls this after a successful server login, false when the user is
     * being sent to registration.
     */
    final boolean isLogin;

    FacebookPhotoCallback(SplashActivity activity, boolean isLogin) {
        this.activity = activity;
        this.isLogin = isLogin;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response == null || response.getError() != null) {
            return;
        }
        JSONObject jsonObject = response.getJSONObject();
        if (jsonObject == null) {
            return;
        }
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            boolean isSilhouette = data.getBoolean("is_silhouette");
            String url = data.getString("url");
            if (!isSilhouette) {
                if (this.isLogin) {
                    this.activity.uploadPublicPhotos(url);
                } else {
                    FacebookBean.getInstance().setAvator(url);
                }
            } else {
                // 默认头像不使用
                FacebookBean.getInstance().setAvator("");
            }
        } catch (Exception e) {
            Log.i("FaceBook", "get user facebook photos error 4" + e.getStackTrace().toString());
        }
    }
}
