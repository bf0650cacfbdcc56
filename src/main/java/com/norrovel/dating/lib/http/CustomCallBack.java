package com.norrovel.dating.lib.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrovel.dating.lib.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A 2xx reply goes to onSuccess, any other to onError with the parsed {"errcode","errmsg"} body;
 * onFinish follows both. A transport failure goes to onFailure, which calls onFinish.
 */
public abstract class CustomCallBack<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response.body());
        } else {
            onError(parseError(response));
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
