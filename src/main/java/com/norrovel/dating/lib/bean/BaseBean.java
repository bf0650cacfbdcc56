package com.norrovel.dating.lib.bean;

import java.io.Serializable;

/**
 * A server reply; error replies carry errcode and errmsg.
 */
public class BaseBean implements Serializable {
    private String errcode;
    private String errmsg;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
