/*
 * Static facade over one lazily built Retrofit ApiService. api builds it on first use, and every
 * wrapper method calls through it, returning a Call that the caller still has to enqueue or
 * execute. All requests share the service, its OkHttpClient and the interceptor. login(String)
 * drops the service so that the next api call rebuilds it, and closeIMConnection evicts the
 * client's pooled connections.
 */
package com.norrovel.dating.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.am.utility.cache.ACache;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.bean.FilterBean;
import com.norrovel.dating.lib.bean.NewAllPhotosBean;
import com.norrovel.dating.lib.bean.profile.FaveResultBean;
import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.bean.profile.UserProfileBean;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;
import com.norrovel.dating.lib.mustache.manager.MustacheManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend client: the base URL is the environment stored under "mason_env" (the first one by
 * default), callbacks run on the main thread, and requests carry the signed-in user's token.
 */
public class RestClient {
    /**
     * Number of profiles each browse page asks for; getBrowseList sends it as page_size on every
     * request.
     */
    public static final int PAGE_SIZE = 6;
    private static OkHttpClient sClient;
    private static ApiService sApi;

    public interface OnGetTokenSuccessListener {
        void getTokenSuccess(String token);
    }

    public static ApiService api() {
        // The service is built once and reused. Because the base URL is read only here, a changed
        // mason_env value takes effect only after login(String) resets sApi.
        if (sApi == null) {
            Map<String, String> environments = MustacheManager.getEnvironments();
            String key = ACache.get(App.getInstance()).getAsString("mason_env");
            // The map's keys are environment names and its values base URLs; the saved key picks
            // one, or else the first value in iteration order is used, so the map must hold at
            // least one entry or next throws NoSuchElementException.
            String baseUrl = environments.containsKey(key) ? environments.get(key) : environments.values().iterator().next();
            sClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The interceptor reads the current user on each request, so a token that
                    // changes after sign-in is picked up without rebuilding the client; with no
                    // user or no token, the header is simply absent.
                    Request.Builder request = chain.request().newBuilder();
                    UserBean user = App.getCurrentUser();
                    if (user != null && user.getToken() != null) {
                        request.header("token", user.getToken());
                    }
                    return chain.proceed(request.build());
                }
            }).build();
            // Retrofit delivers enqueue callbacks through this executor, which posts each one to
            // the main looper, so callbacks may touch views directly.
            final Handler main = new Handler(Looper.getMainLooper());
            sApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(sClient)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return sApi;
    }

    /**
     * Hands over the push token the app holds; empty when it holds none.
     */
    public static void getFirebaseToken(OnGetTokenSuccessListener listener) {
        // Synchronous: the listener has run, on the calling thread, before this method returns.
        String token = ACache.get(App.getInstance()).getAsString("push_token");
        listener.getTokenSuccess(token == null ? "" : token);
    }

    public static Call<UserBean> login(String username, String password, String gpsLat, String gpsLon, String pushToken) {
        return api().login(username, password, gpsLat, gpsLon, pushToken);
    }

    /**
     * Restarts the session: the next request is built anew for the saved user.
     */
    public static void login(String serviceType) {
        // Clearing the cached service makes the next api call build a new client and reread the
        // stored environment.
        sApi = null;
    }

    /**
     * Drops the open connections of the ended session.
     */
    public static void closeIMConnection() {
        if (sClient != null) {
            // Evicting the idle pooled connections makes later requests open new ones; this does
            // nothing if api has never run.
            sClient.connectionPool().evictAll();
        }
    }

    public static Call<NewAllPhotosBean> uploadPhotoFromUrl(String url) {
        return api().uploadPhotoFromUrl(url);
    }

    public static Call<UserProfileBean> updateProfile(Map<String, Object> params) {
        return api().updateProfile(params);
    }

    public static Call<BaseBean> updateBirthday(int year, int month, int day) {
        return api().updateBirthday(year, month, day);
    }

    public static Call<BaseBean> changeUsername(String username) {
        return api().changeUsername(username);
    }

    /**
     * sortBy comes from the argument and the other values from the filter, which must not be null;
     * goldFirst is sent as 1 or 0. For example, page 2 with only age_min 25 set sends page=2,
     * page_size=6, sort_by, age_min=25 and gold_first, leaving out gender, age_max and hobby.
     */
    public static Call<List<UserProfileItemBean>> getBrowseList(int page, int sortBy, FilterBean filter, boolean goldFirst) {
        return api().browse(page, PAGE_SIZE, sortBy, filter.getGender(), filter.getAge_min(), filter.getAge_max(),
                filter.getHobby(), goldFirst ? 1 : 0);
    }

    public static Call<FaveResultBean> addFavor(String usrId) {
        return api().addFavor(usrId);
    }

    public static Call<BaseBean> removeFavor(String usrId) {
        return api().removeFavor(usrId);
    }

    public static Call<BaseBean> block(String usrId) {
        return api().block(usrId);
    }

    public static Call<BaseBean> unblock(String usrId) {
        return api().unblock(usrId);
    }

    public static Call<BaseBean> report(String usrId) {
        return api().report(usrId);
    }

    public static Call<List<ActivityBlogNotificationBean>> getNotifications() {
        return api().notifications();
    }
}
