/*
 * Carries one recognised text block between Android components as a Parcelable. It holds the
 * original and translated text, optional dish text, a dish flag and image lists, the language
 * pair, frame points, a direction and an id. writeToParcel and the Parcel constructor handle the
 * same twelve fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.evrovan.translator.texttranslate.data.bean;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WordBean implements Parcelable {

    private String originalText;
    private String translateText;
    private String dishText;
    private String dishTranText;
    private String fromLanguage;
    private String toLanguage;
    /**
     * Corner points of the text block. A null list survives a parcel round trip as null, because
     * writeTypedList writes a marker that createTypedArrayList turns back into null.
     */
    private ArrayList<Point> frame;
    private boolean isHasDish = false;
    private ArrayList<String> dishList;
    private ArrayList<String> thumbnailList;
    private int direction = 0; // 方向
    private String id = "";

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on
     * only one side shifts every later read and corrupts the object.
     */
    public WordBean(Parcel in) {
        originalText = in.readString();
        translateText = in.readString();
        dishText = in.readString();
        dishTranText = in.readString();
        frame = in.createTypedArrayList(Point.CREATOR);
        // The flag travels as a byte, and any non-zero byte is read as true.
        isHasDish = in.readByte() != 0;
        dishList = in.createStringArrayList();
        thumbnailList = in.createStringArrayList();
        direction = in.readInt();
        id = in.readString();
        fromLanguage = in.readString();
        toLanguage = in.readString();

    }


    /**
     * Leaves the text, list and language fields null, with id "", direction 0 and the dish flag
     * false.
     */
    public WordBean() {
    }



    public int getDirection() {
        return direction;
    }

    public ArrayList<String> getDishList() {
        return dishList;
    }

    public String getDishText() {
        return dishText;
    }

    public String getDishTranText() {
        return dishTranText;
    }

    public ArrayList<Point> getFrame() {
        return frame;
    }

    public String getFromLanguage() {
        return fromLanguage;
    }

    public String getId() {
        return id;
    }

    public String getOriginalText() {
        return originalText;
    }

    public ArrayList<String> getThumbnailList() {
        return thumbnailList;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public boolean isHasDish() {
        return isHasDish;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }


    public void setDishList(ArrayList<String> dishList) {
        this.dishList = dishList;
    }


    public void setDishText(String dishText) {
        this.dishText = dishText;
    }


    public void setDishTranText(String dishTranText) {
        this.dishTranText = dishTranText;
    }

    public void setFrame(ArrayList<Point> frame) {
        this.frame = frame;
    }

    public void setFromLanguage(String fromLanguage) {
        this.fromLanguage = fromLanguage;
    }

    public void setHasDish(boolean hasDish) {
        this.isHasDish = hasDish;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setThumbnailList(ArrayList<String> thumbnailList) {
        this.thumbnailList = thumbnailList;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }


    /**
     * Shows the original and translated text on two lines. A field that is unset prints as "null".
     */
    @Override
    public String toString() {
        return originalText + "\n" + translateText;
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(originalText);
        parcel.writeString(translateText);
        parcel.writeString(dishText);
        parcel.writeString(dishTranText);
        parcel.writeTypedList(frame);
        // Writes 1 or 0, which the constructor reads back with readByte() != 0.
        parcel.writeByte((byte) (isHasDish ? 1 : 0));
        parcel.writeStringList(dishList);
        parcel.writeStringList(thumbnailList);
        parcel.writeInt(direction);
        parcel.writeString(id);
        parcel.writeString(fromLanguage);
        parcel.writeString(toLanguage);

    }


    /**
     * Used by Parcel to rebuild WordBean objects and arrays of them.
     */
    public static final Creator<WordBean> CREATOR = new Creator<WordBean>() {
        @Override
        public WordBean createFromParcel(Parcel in) {
            return new WordBean(in);
        }

        @Override
        public WordBean[] newArray(int size) {
            return new WordBean[size];
        }
    };
}
