/*
 * Gson fills one of these from each element of the browse reply list.
 */
package com.norrovel.dating.lib.bean.profile;

/**
 * One profile of the browse list.
 */
public class UserProfileItemBean {
    private String usr_id;
    private String username;
    private int age;
    private String picture;
    /**
     * Unlike the other fields, isFavorited and is_chatted have setters, so a row's values can
     * change in place without a new browse request.
     */
    private int isFavorited;
    private int is_chatted;

    public String getUsr_id() {
        return usr_id;
    }

    public String getUsername() {
        return username;
    }

    public int getAge() {
        return age;
    }

    public String getPicture() {
        return picture;
    }

    public int getIsFavorited() {
        return isFavorited;
    }

    public void setIsFavorited(int isFavorited) {
        this.isFavorited = isFavorited;
    }

    public int getIs_chatted() {
        return is_chatted;
    }

    public void setIs_chatted(int is_chatted) {
        this.is_chatted = is_chatted;
    }
}
