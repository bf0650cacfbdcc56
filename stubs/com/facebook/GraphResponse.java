// Stand-in for the Facebook SDK (a sign-in service): its one account comes from
// stubs/data/facebook-account.json (or the resource the "facebook.account" property names).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJson;
    private final FacebookRequestError mError;

    public GraphResponse(JSONObject json, FacebookRequestError error) {
        mJson = json;
        mError = error;
    }

    public FacebookRequestError getError() {
        return mError;
    }

    public JSONObject getJSONObject() {
        return mJson;
    }
}
