// Stand-in for the Facebook SDK (a sign-in service): its one account comes from
// stubs/data/facebook-account.json (or the resource the "facebook.account" property names).
package com.facebook;

public class FacebookRequestError {
    public FacebookRequestError(String message) {
    }
}
