// Stand-in for the Facebook SDK (a sign-in service): its one account comes from
// stubs/data/facebook-account.json (or the resource the "facebook.account" property names).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    public LoginResult(AccessToken accessToken) {
    }
}
