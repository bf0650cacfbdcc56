/*
 * Reply of the favourites-add call; Gson sets the public is_favorite_each_other field from the
 * JSON key of that name.
 */
package com.norrovel.dating.lib.bean.profile;

public class FaveResultBean {
    public int is_favorite_each_other;
}
