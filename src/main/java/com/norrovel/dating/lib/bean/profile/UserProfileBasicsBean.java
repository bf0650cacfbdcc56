package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileBasicsBean implements Serializable {
    private String kink_type;
    private int age;

    public String getKink_type() {
        return kink_type;
    }

    public int getAge() {
        return age;
    }
}
