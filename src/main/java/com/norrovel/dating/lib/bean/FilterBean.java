/*
 * Browse filter whose values RestClient.getBrowseList passes to the browse query; boxed types let
 * an unset value stay null.
 */
package com.norrovel.dating.lib.bean;

/**
 * Browse filter; a null field is not sent.
 */
public class FilterBean {
    private Integer sort_by;
    private String gender;
    private Integer age_min;
    private Integer age_max;
    private String hobby;

    /**
     * Unboxes the sort choice, giving 0 when none was set, so callers never see null.
     */
    public int getSort_by() {
        return sort_by == null ? 0 : sort_by;
    }

    public String getGender() {
        return gender;
    }

    public Integer getAge_min() {
        return age_min;
    }

    public Integer getAge_max() {
        return age_max;
    }

    public String getHobby() {
        return hobby;
    }
}
