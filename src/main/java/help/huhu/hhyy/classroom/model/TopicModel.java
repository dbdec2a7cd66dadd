/*
 * Read-only record of one topic item, filled by field reflection. There are no setters and no
 * constructor arguments, so its values come only from parsing. Unlike EmphasisModel it is not
 * Serializable, and it carries playCount in place of the audio and isRead fields.
 */
package help.huhu.hhyy.classroom.model;

/**
 * 孕期话题: one item of the /content/pregnancy/list reply, parsed with Gson (旧版话题界面用).
 */
public class TopicModel {

    private String id;
    private String title;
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
    /**
     * An int, so it reads 0 when the reply leaves it out rather than null.
     */
    private int playCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public int getPlayCount() {
        return playCount;
    }
}
