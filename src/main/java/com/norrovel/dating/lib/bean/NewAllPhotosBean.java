package com.norrovel.dating.lib.bean;

import java.util.LinkedList;

/**
 * The pictures that an upload added.
 */
public class NewAllPhotosBean {
    private LinkedList<PictureBean> picture;

    public LinkedList<PictureBean> getPicture() {
        return picture;
    }
}
