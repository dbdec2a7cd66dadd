/*
 * Serializable holder for an anchor's ID, name, head image, profile text and update time.
 * ClassContentModel uses the empty constructor when it builds an anchor field by field, and the
 * five-argument constructor fills every field at once. No getter substitutes a default, so unset
 * fields read as null.
 */
package help.huhu.hhyy.classroom.model;

import java.io.Serializable;

//播主数据模型
public class ClazzAnchorModel implements Serializable
{
    private  String  mID;//ID（即唯一标识，表免生成）
    private  String  mAnchorName;//播主名
    private  String  mAnchorHeadImg;//播主头像
    private  String  mAnchorContent;//播主简介
    private  String  mUpdatedAt;//更新时间

    
    public  ClazzAnchorModel(){

    }

    /**
     * The arguments are ID, name, head image, content and update time in that order; since all
     * five are strings, a swapped order still compiles.
     */
    public ClazzAnchorModel(String strID, String strName, String strHeadImg, String strContent, String strUpdated){
        this.mID=strID;
        this.mAnchorName=strName;
        this.mAnchorHeadImg=strHeadImg;
        this.mAnchorContent=strContent;
        this.mUpdatedAt=strUpdated;
    }

    public String getID(){
        return this.mID;
    }

    public String getAnchorName(){
        return this.mAnchorName;
    }

    public String getAnchorHeadImg(){
        return this.mAnchorHeadImg;
    }

    public String getAnchorContent(){
        return this.mAnchorContent;
    }

    public String getUpdatedAt(){
        return this.mUpdatedAt;
    }

    public void setID(String strID){
        this.mID=strID;
    }

    public void setAnchorName(String strName){
        this.mAnchorName=strName;
    }

    public void setAnchorHeadImg(String strImg){
        this.mAnchorHeadImg=strImg;
    }

    public void setAnchorContent(String strContent){
        this.mAnchorContent=strContent;
    }

    public void setUpdatedAt(String strUpdated){
        this.mUpdatedAt=strUpdated;
    }
}
