/*
 * Contract for one classroom content entry: flat text fields, nested anchor, detail and audio
 * models, and extra play and read status. Each nested model can be reached as a whole object and
 * also through accessors for its single fields, so callers can read or fill it without handling
 * the nested type.
 */
package help.huhu.hhyy.classroom.model;

//文章基本信息接口
public interface ClassContentBaseModel {
    //获取
    String getID();
    String getTitle();
    String getWeek();
    String getLowImg();
    String getTopImg();
    String getDefaultColor();
    String getUpdatedAt();
    /**
     * getAnchor returns the nested object, while the getAnchor* methods read its single fields;
     * implementations decide what those return when no anchor is set.
     */
    ClazzAnchorModel getAnchor();
    String getAnchorID();
    String getAnchorName();
    String getAnchorHeadImgURL();
    String getAnchorAbstract();
    String getAnchorUpdatedAt();
    ClazzDetailModel getDetail();
    String getDetailID();
    String getDetailURL();
    String getDetailUpdatedAt();
    ClazzAudioModel getAudio();
    String getAudioID();
    String getAudioURL();
    String getAudioDuration();
    String getAudioUpdatedAt();
    int getPlayCount();
    boolean getIsRead();
    int getPlayListIndex();
    int getState();

    //设置
    void setID(String strID);
    void setTitle(String strTitle);
    void setWeek(String strWeek);
    void setLowImg(String strImg);
    void setTopImg(String strImg);
    void setDefaultColor(String strColor);
    void setUpdatedAt(String strUpdated);
    void setAnchor(ClazzAnchorModel anchor);
    void setAnchorID(String strID);
    void setAnchorName(String strName);
    void setAnchorHeadImgURL(String strURL);
    void setAnchorAbstract(String strAbstract);
    void setAnchorUpdatedAt(String strUpdated);
    void setDetail(ClazzDetailModel content);
    void setDetailID(String strID);
    void setDetailURL(String strURL);
    void setDetailUpdatedAt(String strUpdated);
    void setAudio(ClazzAudioModel audio);
    void setAudioID(String strID);
    void setAudioURL(String strURL);
    void setAudioDuration(String strDuration);
    void setAudioUpdatedAt(String strUpdated);
    void setPlayCount(int nCount);
    void setIsRead(boolean isRead);
    void setPlayListIndex(int nIndex);
    void setState(int state);
}
