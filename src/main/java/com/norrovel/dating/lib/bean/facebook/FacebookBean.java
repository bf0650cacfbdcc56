/*
 * One eagerly created instance is shared through getInstance, so whatever one screen sets, every
 * other screen reads. Values stay until clear nulls them; without that call, a later sign-in could
 * see the previous account's values.
 */
package com.norrovel.dating.lib.bean.facebook;

/**
 * What the Facebook sign-in gave, kept for the register flow.
 */
public class FacebookBean {
    private static final FacebookBean INSTANCE = new FacebookBean();
    private String facebook_id;
    private String name;
    private String email;
    private String birthday;
    private String gender;
    private String avator;
    private String facebook_token;

    public static FacebookBean getInstance() {
        return INSTANCE;
    }

    public void clear() {
        // A single chained assignment nulls all seven fields; any field added to the class must be
        // added here too.
        facebook_id = name = email = birthday = gender = avator = facebook_token = null;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getFacebook_token() {
        return facebook_token;
    }

    public void setFacebook_token(String facebook_token) {
        this.facebook_token = facebook_token;
    }
}
