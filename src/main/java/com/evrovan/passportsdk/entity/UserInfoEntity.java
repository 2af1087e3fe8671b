/*
 * Mutable record with a getter and setter for each field and no logic. Strings start null, and
 * gender and infotime start at 0. Unlike the entities handed between pages, it does not implement
 * Serializable, so it cannot be put into an intent extra as a Serializable or written with
 * ObjectOutputStream as it stands.
 */
package com.evrovan.passportsdk.entity;

/**
 * The logged-in passport user as kept on the device.
 */
public class UserInfoEntity {

    private String packageName;
    private String sgid;
    private String userid;
    private String uniqname;
    private String avataurl;
    /**
     * A plain int with no range check. An unset value and an explicit 0 read the same, so the two
     * cannot be told apart.
     */
    private int gender;
    private String accouttype;
    /**
     * A long that reads 0 until set. This class fixes no unit for it.
     */
    private long infotime;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public String getUniqname() {
        return uniqname;
    }

    public void setUniqname(String uniqname) {
        this.uniqname = uniqname;
    }

    public String getAvataurl() {
        return avataurl;
    }

    public void setAvataurl(String avataurl) {
        this.avataurl = avataurl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAccouttype() {
        return accouttype;
    }

    public void setAccouttype(String accouttype) {
        this.accouttype = accouttype;
    }

    public long getInfotime() {
        return infotime;
    }

    public void setInfotime(long infotime) {
        this.infotime = infotime;
    }

}
