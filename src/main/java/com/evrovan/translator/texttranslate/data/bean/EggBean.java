/*
 * Maps a direction code to a page URL and a support flag: setDirection stores the code and
 * recomputes isSupport, and getEggUrl looks the same code up in a static table. Only the code "1"
 * is in the table and only it sets the flag, so the two answers stay in step.
 */
package com.evrovan.translator.texttranslate.data.bean;

import java.util.HashMap;

public class EggBean {

    /**
     * Static and filled once by the class initializer below, so every instance shares it.
     */
    private static final HashMap<String, String> action2Url = new HashMap<>();
    private String direction;
    private String image;
    // 标记是否有雪花能力
    private Boolean isSupport = false;

    static {
        action2Url.put("1", "file:///android_asset/snow/demo.html");
    }

    private void checkSupport(String direction) {
        // Written as "1".equals(direction) so a null direction gives false instead of throwing.
        if ("1".equals(direction)) {
            isSupport = true;
        } else {
            isSupport = false;
        }
    }

    public String getDirection() {
        return direction;
    }

    public String getEggUrl() {
        // Any code not in the table, including null, gives an empty string rather than null.
        if (action2Url.containsKey(direction)) {
            return action2Url.get(direction);
        }
        return "";
    }

    public String getImage() {
        return image;
    }

    public Boolean getSupport() {
        return isSupport;
    }

    public void setDirection(String direction) {
        this.direction = direction;
        this.checkSupport(this.direction);
    }

    public void setImage(String image) {
        this.image = image;
    }
}
