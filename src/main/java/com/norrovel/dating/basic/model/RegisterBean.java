/*
 * One shared instance, held statically, stores the registration username until clear sets it back
 * to null.
 */
package com.norrovel.dating.basic.model;

/**
 * What the register flow has collected so far.
 */
public class RegisterBean {
    private static final RegisterBean INSTANCE = new RegisterBean();
    private String username;

    public static RegisterBean getInstance() {
        return INSTANCE;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void clear() {
        username = null;
    }
}
