/*
 * Static helpers around the REST API. Facebook sign-in hands its arguments straight to
 * RestClient.api(), and a conflict alert is shown on the given context. Verification upload turns
 * bitmaps into JPEG multipart parts, sends them next to two plain-text parts, and returns the
 * Retrofit Call for the caller to enqueue or execute.
 */
package com.norrovel.dating.basic.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;
import com.norrovel.dating.lib.http.RestClient;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class HttpApiClient {

    /**
     * Passes all five values unchanged to the API, and the Call is not started here.
     */
    public static Call<UserBean> loginFB(String facebookId, String facebookToken, String gpsLat, String gpsLon, String pushToken) {
        return RestClient.api().loginFB(facebookId, facebookToken, gpsLat, gpsLon, pushToken);
    }

    /**
     * Tells the user that the account was signed in on another device.
     */
    public static void loginConflict(Context context) {
        // The title is the app name string, and the single OK button is given no listener of its
        // own.
        new CustomAlertDialog(context).builder()
                .setTitle(R.string.mason_app_name)
                .setMsg(R.string.tips_login_conflict)
                .setPositiveButton(R.string.label_ok, null)
                .show();
    }

    /**
     * Sends the verify types, the full name and the images as JPEG: the income step 1 image first
     * when there is one, then the photo.
     */
    public static Call<BaseBean> uploadVerify(String verifyTypes, Bitmap step1, Bitmap photo, String fullName) {
        // Parts keep insertion order, so step1 comes before photo when it is present. With step1
        // null, the list holds only the photo.
        List<MultipartBody.Part> images = new ArrayList<>();
        if (step1 != null) {
            images.add(jpegPart("step1", step1));
        }
        // photo has no null check, so it must be non-null, since jpegPart calls compress on it.
        images.add(jpegPart("photo", photo));
        // A null fullName is sent as an empty string, while verifyTypes is passed as given.
        MediaType text = MediaType.parse("text/plain");
        return RestClient.api().uploadVerify(RequestBody.create(text, verifyTypes),
                RequestBody.create(text, fullName == null ? "" : fullName), images);
    }

    /**
     * Compresses into memory at JPEG quality 90 and names the part after the field, so "photo"
     * becomes the file photo.jpg.
     */
    private static MultipartBody.Part jpegPart(String name, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return MultipartBody.Part.createFormData(name, name + ".jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
    }
}
