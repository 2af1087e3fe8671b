package com.evrovan.translator.share;

import android.graphics.drawable.Drawable;

/**
 * One choice of the share dialog: the type handed to its listener (a platform name or
 * ShareDialog.TYPE_COPYLINK), the title under the icon and the icon.
 */
public class e {
    private String type;
    private String title;
    private Drawable icon;

    public void a(String type) {
        this.type = type;
    }

    public String a() {
        return type;
    }

    public void b(String title) {
        this.title = title;
    }

    public String b() {
        return title;
    }

    public void a(Drawable icon) {
        this.icon = icon;
    }

    public Drawable c() {
        return icon;
    }
}
