/*
 * Wraps the basics section of the profile detail reply.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileDetailBean implements Serializable {
    private UserProfileBasicsBean basics;

    public UserProfileBasicsBean getBasics() {
        return basics;
    }
}
