/*
 * Receiver type that GuideConfigConverter passes the parsed colors, image URLs and MD5 strings to
 * through its setters.
 */
package app.guide2;

import java.util.ArrayList;

public class GuideConfig {

    public void setSlideCurColor(String slideCurColor) {
    }

    public void setSlideNotCurColor(String slideNotCurColor) {
    }

    public void setUrls(ArrayList<String> images) {
    }

    public void setMd5s(ArrayList<String> newMd5s) {
    }

    public void setBgColor(String bgColor) {
    }
}
