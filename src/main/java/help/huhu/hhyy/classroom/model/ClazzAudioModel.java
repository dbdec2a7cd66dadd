/*
 * Serializable holder for an audio item's ID, file path, duration and update time, built either
 * empty for field-by-field filling or with all four values at once.
 */
package help.huhu.hhyy.classroom.model;

import java.io.Serializable;

//音频数据模型
public class ClazzAudioModel implements Serializable {
    private String mID;//ID（即唯一标识，表免生成）
    private String mAudioURL;//音频文件路径
    private String mDuration;//音频时长

    private String mUpdatedAt;//更新时间

    
    public ClazzAudioModel(){

    }

    public ClazzAudioModel(String strID, String strURL, String strDuration, String strUpdated){
        this.mID=strID;
        this.mAudioURL=strURL;
        this.mDuration=strDuration;
        this.mUpdatedAt=strUpdated;
    }

    public String getID(){
        return this.mID;
    }

    public String getAudioURL(){
        return this.mAudioURL;
    }

    /**
     * An unset duration reads as "0", so this getter never returns null, while the other getters
     * return null for unset fields.
     */
    public String getDuration(){
        return this.mDuration==null ? "0" : this.mDuration;
    }

    public String getUpdatedAt(){
        return this.mUpdatedAt;
    }

    public void setID(String strID){
        this.mID=strID;
    }

    public void setAudioURL(String strURL){
        this.mAudioURL=strURL;
    }

    /**
     * Storing null here brings back the "0" default on the next read.
     */
    public void setDuration(String strDuration){
        this.mDuration =strDuration;
    }

    public void setUpdatedAt(String strUpdatedAt){
        this.mUpdatedAt=strUpdatedAt;
    }
}
