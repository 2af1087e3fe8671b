/*
 * Holds one hot keyword as from and to strings, an id, a query and a label, and implements
 * Parcelable so it can pass between Android components.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  热词的数据存储类
 */
public class HotKeyBean implements Parcelable {
    public String from;
    public String to;
    public long id;
    public String query;
    public String label;

    /**
     * Leaves every string null and id at 0, for callers that fill the public fields directly.
     */
    public HotKeyBean() {

    }

    public static final Creator<HotKeyBean> CREATOR = new Creator<HotKeyBean>() {
        @Override
        public HotKeyBean createFromParcel(Parcel parcel) {
            return new HotKeyBean(parcel);
        }

        @Override
        public HotKeyBean[] newArray(int i) {
            return new HotKeyBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order from, to, id, query, label must match the read order in the Parcel
        // constructor, because a Parcel is read back by position; adding a field means changing
        // both places the same way.
        parcel.writeString(from);
        parcel.writeString(to);
        parcel.writeLong(id);
        parcel.writeString(query);
        parcel.writeString(label);
    }

    public HotKeyBean(Parcel in) {
        from = in.readString();
        to = in.readString();
        id = in.readLong();
        query = in.readString();
        label = in.readString();
    }
}
