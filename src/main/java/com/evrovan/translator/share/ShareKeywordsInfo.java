/*
 * Holds the values a share is built from. ShareTemplateManager copies each non-empty text field
 * into a placeholder map and reads url and video into the share parameters. The video flag also
 * makes the copy-link action shorten the link before copying it.
 */
package com.evrovan.translator.share;

public class ShareKeywordsInfo {
    private String title;// 标题
    private String pagename;
    private String author; // 作者
    private String number;
    private String url; // 链接地址
    /**
     * Filled into templates as {{picurl}}. When it is empty, a WebView screenshot may be attached
     * instead, if the template asks for one.
     */
    private String imageUrl; // 图片地址
    private boolean video;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
