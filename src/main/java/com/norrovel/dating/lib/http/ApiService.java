/*
 * Retrofit interface in which each method maps to one backend path. The Gson converter that
 * RestClient installs parses each reply body into the declared bean. The form-encoded POSTs send
 * their arguments as fields, browse and notifications are GETs, and uploadVerify is multipart.
 * RestClient's api() builds the implementation, and its wrapper methods make the calls.
 */
package com.norrovel.dating.lib.http;

import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.profile.FaveResultBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The dating backend's calls.
 */
public interface ApiService {
    /**
     * Retrofit leaves out a form field whose value is null, so a missing location or push token is
     * not sent at all.
     */
    @FormUrlEncoded
    @POST("login/facebook")
    Call<UserBean> loginFB(@Field("facebook_id") String facebookId, @Field("facebook_token") String facebookToken,
                           @Field("gps_latitude") String gpsLat, @Field("gps_longitude") String gpsLon,
                           @Field("push_token") String pushToken);

    @FormUrlEncoded
    @POST("login")
    Call<UserBean> login(@Field("username") String username, @Field("password") String password,
                         @Field("gps_latitude") String gpsLat, @Field("gps_longitude") String gpsLon,
                         @Field("push_token") String pushToken);

    @FormUrlEncoded
    @POST("photos/from_url")
    Call<NewAllPhotosBean> uploadPhotoFromUrl(@Field("url") String url);

    /**
     * The map's entries become form fields named by their keys; Retrofit throws an exception for a
     * null key or value in a field map.
     */
    @FormUrlEncoded
    @POST("profile/update")
    Call<UserProfileBean> updateProfile(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("profile/birthday")
    Call<BaseBean> updateBirthday(@Field("year") int year, @Field("month") int month, @Field("day") int day);

    @FormUrlEncoded
    @POST("profile/username")
    Call<BaseBean> changeUsername(@Field("username") String username);

    /**
     * Boxed Integer and String query values are left out of the URL when null, while the ints
     * page, page_size, sort_by and gold_first are always sent.
     */
    @GET("browse")
    Call<List<UserProfileItemBean>> browse(@Query("page") int page, @Query("page_size") int pageSize,
                                           @Query("sort_by") int sortBy, @Query("gender") String gender,
                                           @Query("age_min") Integer ageMin, @Query("age_max") Integer ageMax,
                                           @Query("hobby") String hobby, @Query("gold_first") int goldFirst);

    /**
     * Unlike the other user actions, adding a favourite replies with a FaveResultBean whose field
     * reports is_favorite_each_other.
     */
    @FormUrlEncoded
    @POST("favorites/add")
    Call<FaveResultBean> addFavor(@Field("usr_id") String usrId);

    @FormUrlEncoded
    @POST("favorites/remove")
    Call<BaseBean> removeFavor(@Field("usr_id") String usrId);

    @FormUrlEncoded
    @POST("block")
    Call<BaseBean> block(@Field("usr_id") String usrId);

    @FormUrlEncoded
    @POST("unblock")
    Call<BaseBean> unblock(@Field("usr_id") String usrId);

    @FormUrlEncoded
    @POST("report")
    Call<BaseBean> report(@Field("usr_id") String usrId);

    @GET("notifications")
    Call<List<ActivityBlogNotificationBean>> notifications();

    /**
     * The two text parts are sent under the names given here; each MultipartBody.Part in the
     * unnamed image list keeps the name and body it already carries.
     */
    @Multipart
    @POST("verify")
    Call<BaseBean> uploadVerify(@Part("verify_types") RequestBody types, @Part("full_name") RequestBody fullName,
                                @Part List<MultipartBody.Part> images);
}
