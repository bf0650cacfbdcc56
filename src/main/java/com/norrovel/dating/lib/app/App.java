/*
 * Starts the app-wide libraries and keeps two pieces of shared state. The first is the signed-in
 * user, cached in a static field and stored as JSON under one ACache key. The second is the list
 * of live activities, kept by lifecycle callbacks so appExit can finish them all. The static
 * helpers reach the cache through sInstance, so they only work after onCreate has run.
 */
package com.norrovel.dating.lib.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.am.utility.cache.ACache;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.profile.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the signed-in user (as JSON in ACache) and the open activities.
 */
public class App extends Application {
    /**
     * ACache key under which the user's JSON is stored.
     */
    private static final String KEY_USER = "acache_user";
    /**
     * Set from boolean resources in onCreate, so they read false before that.
     */
    public static boolean IS_DEBUG;
    public static boolean IS_SUPPORT_CHANGE_ENV;
    private static App sInstance;
    /**
     * In-memory copy of the stored user. null means either "not loaded yet" or "nobody signed in".
     */
    private static UserBean sUser;
    /**
     * Activities in creation order. Each is added on create and removed on destroy.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Reset so the first getCurrentUser reads from the cache, not from a value left from an
        // earlier run.
        sUser = null;
        IS_DEBUG = getResources().getBoolean(R.bool.is_debug);
        IS_SUPPORT_CHANGE_ENV = getResources().getBoolean(R.bool.is_support_change_env);
        FacebookSdk.sdkInitialize(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * The signed-in user, read once from the cache; null when nobody is signed in.
     */
    public static UserBean getCurrentUser() {
        // Because null also stands for "not loaded", the cache is read again on every call while
        // nobody is signed in.
        if (sUser == null) {
            String json = ACache.get(sInstance).getAsString(KEY_USER);
            if (json != null) {
                sUser = new Gson().fromJson(json, UserBean.class);
            }
        }
        return sUser;
    }

    public static void saveUser(UserBean user) {
        sUser = user;
        saveUser();
    }

    /**
     * Writes whatever sUser holds now, so changes made in place on the returned UserBean are
     * persisted by calling this.
     */
    public static void saveUser() {
        ACache.get(sInstance).put(KEY_USER, new Gson().toJson(sUser));
    }

    public static void appExit() {
        // Iterates over a copy, so removals made by onActivityDestroyed cannot change the list
        // during the loop.
        for (Activity activity : new ArrayList<>(sInstance.mActivities)) {
            activity.finish();
        }
    }
}
