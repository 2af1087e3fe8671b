/*
 * Holds the four string fields of a package-check response, mapped from JSON keys by fastjson
 * annotations and passed between components as a Parcelable. The field names zly, message, code
 * and updates are read from JSON and written to a Parcel in that same order.
 */
package com.evrovan.translator.offline.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class CheckPackageBean implements Parcelable {
    /**
     * fastjson fills this field from the "zly" key; the other fields follow the key named in each
     * annotation.
     */
    @JSONField(name = "zly")
    private String zly;
    @JSONField(name = "message")
    private String message;
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "updates")
    private String mUpdates;

    /**
     * fastjson needs this no-argument constructor to create the bean before it sets the fields.
     */
    public CheckPackageBean() {
    }

    public String getCode() {
        return code;
    }

    public String getUpdates() {
        return mUpdates;
    }

    public String getZly() {
        return zly;
    }

    /**
     * Despite the boolean-style name, this returns the message string, which may be null.
     */
    public String isMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdates(String updates) {
        mUpdates = updates;
    }

    public void setZly(String zly) {
        this.zly = zly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order zly, message, code, updates must match the read order in the Parcel
        // constructor, or the values end up in the wrong fields.
        dest.writeString(zly);
        dest.writeString(message);
        dest.writeString(code);
        dest.writeString(mUpdates);
    }

    public static final Creator<CheckPackageBean> CREATOR = new Creator<CheckPackageBean>() {
        @Override
        public CheckPackageBean createFromParcel(Parcel parcel) {
            return new CheckPackageBean(parcel);
        }

        @Override
        public CheckPackageBean[] newArray(int size) {
            return new CheckPackageBean[size];
        }
    };

    public CheckPackageBean(Parcel parcel) {
        zly = parcel.readString();
        message = parcel.readString();
        code = parcel.readString();
        mUpdates = parcel.readString();
    }

}
