/*
 * Carries the version check result. versionNum holds an integer as a string, and lev selects no
 * update, a suggested update or a forced update. title, content, confirm and cancel hold the texts
 * of the update prompt, and url holds the download address.
 */
package help.huhu.hhyy.start.jo;

/**
 * 版本信息(版本检查返回的 version 对象)
 */
public class VersionJo {

    private String versionName;
    /** 版本号(整数) */
    private String versionNum;
    /** 0 不更新 / 1 推荐更新 / 2 强制更新 */
    private String lev;
    private String title;
    private String content;
    private String confirm;
    private String cancel;
    private String url;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getLev() {
        return lev;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getCancel() {
        return cancel;
    }

    public String getUrl() {
        return url;
    }

    /**
     * url is the only field with a setter, so it is the one value callers can replace after
     * parsing.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
