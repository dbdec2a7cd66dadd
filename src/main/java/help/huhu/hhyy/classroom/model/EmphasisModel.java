/*
 * Holds one weekly highlight, filled by reflection from the reply JSON. Only isRead has a setter,
 * so every other field stays as parsed for the life of the object. Because the class is
 * Serializable, the whole object, including its two List fields, can be written to a Serializable
 * stream such as a Bundle extra.
 */
package help.huhu.hhyy.classroom.model;

import java.io.Serializable;
import java.util.List;

/**
 * 本周重点: one item of the /content/weeknotice/list reply, parsed with Gson (旧版本周重点界面用).
 * audio holds the Ximalaya track id; isRead is "1" once listened to.
 */
public class EmphasisModel implements Serializable {

    /**
     * All fields are strings except the two lists, so numbers such as week reach callers as text
     * and must be parsed before arithmetic.
     */
    private String id;
    private String week;
    private String lowImg;
    private String topImg;
    private String defaultColor;
    private String updatedAt;
    private String anchorId;
    private String anchorName;
    private String anchorHeadImg;
    private String anchorContent;
    private String contentId;
    private String detail;
    private String audioId;
    private String audio;
    /** 未听为"0"(回复中没有时同样) */
    private String isRead = "0";
    /**
     * Null when the reply leaves the key out, so callers check before iterating.
     */
    private List<String> label;
    private List<String> labelColor;

    public String getId() {
        return id;
    }

    public String getWeek() {
        return week;
    }

    public String getLowImg() {
        return lowImg;
    }

    public String getTopImg() {
        return topImg;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorHeadImg() {
        return anchorHeadImg;
    }

    public String getAnchorContent() {
        return anchorContent;
    }

    public String getContentId() {
        return contentId;
    }

    public String getDetail() {
        return detail;
    }

    public String getAudioId() {
        return audioId;
    }

    public String getAudio() {
        return audio;
    }

    public String getIsRead() {
        return isRead;
    }

    /**
     * This is the only setter, so marking an item as heard changes this object in memory and
     * nothing here sends the change back to the server.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public List<String> getLabel() {
        return label;
    }

    public List<String> getLabelColor() {
        return labelColor;
    }
}
