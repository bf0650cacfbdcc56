// Stand-in for the Facebook SDK (a sign-in service): its one account comes from
// stubs/data/facebook-account.json (or the resource the "facebook.account" property names).
// It answers "me" (with the account's token) with the requested fields only, and the public
// "/{id}/picture" with the picture data.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mToken;
    private final String mGraphPath;
    private Bundle mParameters;
    private final Callback mCallback;

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        mToken = token;
        mGraphPath = graphPath;
        mParameters = parameters == null ? new Bundle() : parameters;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Unlike the SDK, whose executeAsync sends an HTTP request off the main thread and returns a
     * GraphRequestAsyncTask, this stub returns nothing and builds the response from the local
     * account file in a task posted to the main looper.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> mCallback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        JSONObject account = FacebookSdk.getAccount();
        try {
            JSONObject picture = account == null ? null : new JSONObject()
                    .put("url", account.getString("picture_url"))
                    .put("is_silhouette", account.getBoolean("is_silhouette"));
            // the picture edge is public: it needs no user token
            if (account != null && mGraphPath.equals("/" + account.getString("id") + "/picture")) {
                return new GraphResponse(new JSONObject().put("data", picture), null);
            }
            if (mToken == null || account == null || !mToken.getUserId().equals(account.optString("id"))) {
                return new GraphResponse(null, new FacebookRequestError("Invalid OAuth access token."));
            }
            if (!mGraphPath.equals("me")) {
                return new GraphResponse(null, new FacebookRequestError("Unknown path " + mGraphPath));
            }
            JSONObject me = new JSONObject();
            for (String field : mParameters.getString("fields", "id,name").split(",")) {
                if (field.equals("picture")) {
                    me.put("picture", new JSONObject().put("data", picture));
                } else if (account.has(field)) {
                    me.put(field, account.get(field));
                }
            }
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
