/*
 * Gson builds it from the login and Facebook-login replies. It is Serializable, as is every type
 * it holds, so it can be written out whole. RestClient sends its token as the token header, and
 * CustomCallBack sets conflict when the server reports a replaced session.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

/**
 * The signed-in user as the login replies give it.
 */
public class UserBean implements Serializable {
    private String usr_id;
    private String username;
    private String password;
    /**
     * RestClient's interceptor reads this on every request; while it is null, requests go out
     * without a token header.
     */
    private String token;
    private String facebookToken;
    private String city;
    private String city_name;
    /**
     * CustomCallBack sets this to true and saves the user when an error reply reports the session
     * replaced, just before it restarts at the launcher.
     */
    private boolean conflict;
    private boolean golden;
    private UserProfileBean complete_profile_info;

    public String getUsr_id() {
        return usr_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getCity() {
        return city;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean isGolden() {
        return golden;
    }

    public UserProfileBean getComplete_profile_info() {
        return complete_profile_info;
    }

    public void setComplete_profile_info(UserProfileBean complete_profile_info) {
        this.complete_profile_info = complete_profile_info;
    }
}
