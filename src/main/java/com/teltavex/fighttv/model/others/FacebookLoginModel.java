/*
 * Carries the Facebook app id, email, user id and user name of a login as plain strings with
 * unchecked access.
 */
package com.teltavex.fighttv.model.others;

/**
 * The Facebook account a login is made with.
 */
public class FacebookLoginModel {
    private String fbAppID;
    private String fbEmail;
    private String fbUserID;
    /**
     * The user name can be set but has no getter, unlike the other three fields.
     */
    private String fbUserName;

    public String getFbAppID() {
        return fbAppID;
    }

    public void setFbAppID(String fbAppID) {
        this.fbAppID = fbAppID;
    }

    public String getFbEmail() {
        return fbEmail;
    }

    public void setFbEmail(String fbEmail) {
        this.fbEmail = fbEmail;
    }

    public String getFbUserID() {
        return fbUserID;
    }

    public void setFbUserID(String fbUserID) {
        this.fbUserID = fbUserID;
    }

    public void setFbUserName(String fbUserName) {
        this.fbUserName = fbUserName;
    }
}
