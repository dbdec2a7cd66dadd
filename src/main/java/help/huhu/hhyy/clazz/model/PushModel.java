/*
 * Holds one push to show; the three values are set once in the constructor and only read
 * afterwards, since there are no setters.
 */
package help.huhu.hhyy.clazz.model;

/**
 * 一条待弹出的推送（网页地址、图片地址、按钮文字）
 */
public class PushModel {
    private String webUrl;
    private String imgUrl;
    private String mText;

    public PushModel(String url, String picUrl, String mText) {
        this.webUrl = url;
        this.imgUrl = picUrl;
        this.mText = mText;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getmText() {
        return mText;
    }
}
