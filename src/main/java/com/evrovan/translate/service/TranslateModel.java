/*
 * Carries a list of paths and a direction code between components as a Parcelable; the parcel
 * constructor and CREATOR rebuild what writeToParcel wrote.
 */
package com.evrovan.translate.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TranslateModel implements Parcelable {
    private int direction;
    private List<String> paths;
    public TranslateModel() {
    }

    /**
     * Reads in the same order writeToParcel writes, paths then direction; changing one side
     * without the other misreads the parcel.
     */
    public TranslateModel(Parcel in) {
        paths = in.createStringArrayList();
        direction = in.readInt();
    }

    public static final Creator<TranslateModel> CREATOR = new Creator<TranslateModel>() {
        @Override
        public TranslateModel createFromParcel(Parcel in) {
            return new TranslateModel(in);
        }

        @Override
        public TranslateModel[] newArray(int size) {
            return new TranslateModel[size];
        }
    };

    public int getDirection() {
        return direction;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public String toString() {
        return "TranslateModel{" + "paths=" + paths + ", direction=" + direction + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list, as left by the no-argument constructor, is written as null and read back as
        // null.
        dest.writeStringList(paths);
        dest.writeInt(direction);
    }
}
