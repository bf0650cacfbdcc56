/*
 * Basic details held under UserProfileDetailBean; age is a primitive int, so it reads 0 when the
 * reply leaves it out.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileBasicsBean implements Serializable {
    private String kink_type;
    private int age;
    private String birthday;

    public String getKink_type() {
        return kink_type;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
