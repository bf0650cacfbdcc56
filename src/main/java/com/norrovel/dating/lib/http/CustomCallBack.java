package com.norrovel.dating.lib.http;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A 2xx reply goes to onSuccess, any other to onError with the parsed {"errcode","errmsg"} body;
 * onFinish follows both. A replaced session ("102") also marks the user's conflict and opens the
 * launcher. A transport failure goes to onFailure, which calls onFinish.
 */
public abstract class CustomCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response.body());
        } else {
            BaseBean error = parseError(response);
            // "102": the session was replaced by a sign-in elsewhere; the launcher tells the user
            if ("102".equals(error.getErrcode()) && App.getCurrentUser() != null) {
                App.getCurrentUser().setConflict(true);
                App.saveUser();
                Context context = App.getInstance();
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
            onError(error);
        }
        onFinish(call);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFinish(call);
    }

    public abstract void onSuccess(Call<T> call, T body);

    public abstract void onError(BaseBean error);

    public void onFinish(Call<T> call) {
    }

    private static BaseBean parseError(Response<?> response) {
        try {
            BaseBean bean = new Gson().fromJson(response.errorBody().string(), BaseBean.class);
            if (bean != null && bean.getErrcode() != null) {
                return bean;
            }
        } catch (Exception e) {
            // not the server's error format
        }
        JsonObject json = new JsonObject();
        json.addProperty("errcode", String.valueOf(response.code()));
        json.addProperty("errmsg", response.message());
        return new Gson().fromJson(json, BaseBean.class);
    }
}
