/*
 * Mutable holder for a user's identity and avatar strings, with one getter and setter per field
 * and no checks, defaults other than null, or other logic.
 */
package com.evrovan.translator.share;

public class User {
    /**
     * Fields have package access, so classes in this package can read and write them directly as
     * well as through the accessors. Every field starts as null.
     */
    String sgid;
    String userName;
    String tinyAvatar;
    String midAvatar;
    String largeAvatar;
    String gender;
    String userid;
    String accouttype;

    /**
     * The accessor names keep the field's spelling, so callers must use getAccouttype and
     * setAccouttype exactly.
     */
    public String getAccouttype() {
        return accouttype;
    }

    public void setAccouttype(String accouttype) {
        this.accouttype = accouttype;
    }

    public String getLargeAvatar() {
        return largeAvatar;
    }

    public void setLargeAvatar(String largeAvatar) {
        this.largeAvatar = largeAvatar;
    }

    public String getMidAvatar() {
        return midAvatar;
    }

    public void setMidAvatar(String midAvatar) {
        this.midAvatar = midAvatar;
    }

    public String getTinyAvatar() {
        return tinyAvatar;
    }

    public void setTinyAvatar(String tinyAvatar) {
        this.tinyAvatar = tinyAvatar;
    }

    public String getSgid() {
        return sgid;
    }

    public void setSgid(String sgid) {
        this.sgid = sgid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
