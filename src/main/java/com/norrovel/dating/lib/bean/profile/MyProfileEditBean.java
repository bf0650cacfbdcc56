/*
 * The year, month and day match the three int fields of ApiService.updateBirthday; the age is held
 * beside them and is optional.
 */
package com.norrovel.dating.lib.bean.profile;

/**
 * The birthday being edited on the profile screen.
 */
public class MyProfileEditBean {
    /**
     * Primitive ints read 0 before their setter runs; the boxed age reads null instead.
     */
    private int age_year;
    private int age_month;
    private int age_day;
    private Integer age;

    public int getAge_year() {
        return age_year;
    }

    public void setAge_year(int age_year) {
        this.age_year = age_year;
    }

    public int getAge_month() {
        return age_month;
    }

    public void setAge_month(int age_month) {
        this.age_month = age_month;
    }

    public int getAge_day() {
        return age_day;
    }

    public void setAge_day(int age_day) {
        this.age_day = age_day;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }
}
