/*
 * Serializable holder for a detail page's ID, path and update time. ClassContentModel creates it
 * empty when a detail field is first set; the three-argument constructor fills it at once.
 */
package help.huhu.hhyy.classroom.model;

import java.io.Serializable;

//详情数据模型
public class ClazzDetailModel implements Serializable {
    private  String  mID;//ID（即唯一标识，表免生成）
    private  String  mDetailURL;//详情文件路径

    private  String  mUpdatedAt;//更新时间

    
    public  ClazzDetailModel(){

    }

    /**
     * The arguments are ID, path and update time in that order; every getter returns the stored
     * value as is, including null.
     */
    public ClazzDetailModel(String strID, String strURL, String strUpdated){
        this.mID=strID;
        this.mDetailURL=strURL;
        this.mUpdatedAt=strUpdated;
    }

    public String getID(){
        return this.mID;
    }

    public String getDetailURL(){
        return this.mDetailURL;
    }

    public String getUpdatedAt(){
        return this.mUpdatedAt;
    }

    public void setID(String strID){
        this.mID=strID;
    }

    public void setDetailURL(String strURL){
        this.mDetailURL=strURL;
    }

    public void setUpdatedAt(String strUpdated){
        this.mUpdatedAt=strUpdated;
    }
}
