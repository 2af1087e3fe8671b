package com.evrovan.translator.share;

import android.graphics.drawable.Drawable;

/**
 * One choice of the share dialog: the type handed to its listener (a platform name or
 * ShareDialog.TYPE_COPYLINK), the title under the icon and the icon.
 */
public class ShareIconItem {
    private String type;
    private String title;
    private Drawable icon;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
