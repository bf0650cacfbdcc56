/*
 * Full profile reply; it is reached through UserBean.complete_profile_info, and its basics through
 * detail. Every nested type implements Serializable because Java serialization of the object graph
 * needs each held object to; a field of any other type would make writing it throw
 * NotSerializableException.
 */
package com.norrovel.dating.lib.bean.profile;

import com.norrovel.dating.lib.bean.PictureBean;

import java.io.Serializable;
import java.util.LinkedList;

public class UserProfileBean implements Serializable {
    private Account account;
    private Status status;
    /**
     * Both picture lists start empty, so a reply that leaves them out still gives an empty list
     * rather than null.
     */
    private LinkedList<PictureBean> pictures = new LinkedList<>();
    private LinkedList<PictureBean> private_pictures = new LinkedList<>();
    private UserProfileAboutBean about;
    private UserProfileDetailBean detail;

    public Account getAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }

    public LinkedList<PictureBean> getPictures() {
        return pictures;
    }

    public LinkedList<PictureBean> getPrivate_pictures() {
        return private_pictures;
    }

    public UserProfileAboutBean getAbout() {
        return about;
    }

    public void setAbout(UserProfileAboutBean about) {
        this.about = about;
    }

    public UserProfileDetailBean getDetail() {
        return detail;
    }

    public static class Account implements Serializable {
        private String usr_id;

        public String getUsr_id() {
            return usr_id;
        }
    }

    public static class Status implements Serializable {
        /**
         * Kept as a string, like the isBlocked value UserBlockEvent carries; the setter lets a
         * block or unblock update it in place.
         */
        private String isBlocked;
        private String requested_private_album_approved;

        public String getIsBlocked() {
            return isBlocked;
        }

        public void setIsBlocked(String isBlocked) {
            this.isBlocked = isBlocked;
        }

        public String getRequested_private_album_approved() {
            return requested_private_album_approved;
        }
    }
}
