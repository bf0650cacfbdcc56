/*
 * Free-text about section of a profile; the setter lets edited text be put back and attached to
 * UserProfileBean through setAbout.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileAboutBean implements Serializable {
    private String about_me;

    public String getAbout_me() {
        return about_me;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }
}
