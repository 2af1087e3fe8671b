package com.evrovan.translator.share;

/**
 * One share template from the share_info_conf asset: the text patterns for one share type
 * ("from") on one platform, and whether a screenshot of the page may stand in for a missing image.
 */
public class ShareTemplateInfo {
    private final String from;
    private final String title;
    private final String content;
    private final String imageUrl;
    private final boolean useScreenShot;

    public ShareTemplateInfo(String from, String title, String content, String imageUrl, boolean useScreenShot) {
        this.from = from;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.useScreenShot = useScreenShot;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isUseScreenShot() {
        return useScreenShot;
    }
}
