/*
 * One picture reduced to its URL; it is Serializable so that the profile beans holding lists of it
 * can be serialized whole.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
