package app.splash;

/**
 * The start-page image that the server offers: code 0 with an image id, its URL and MD5.
 */
public class SplashInfo {
    private int code = -1;
    private String imgId = "";
    private String md5 = "";
    private String imgUrl = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
