/*
 * Plain holder that ties a user ID to an article ID and type plus an update-time string, each read
 * and written through matching getters and setters with no checks.
 */
package help.huhu.hhyy.classroom.model;

//文章阅读状态数据模型
public class ClassArticleReadStatusModel {
    private String  mUserID;
    private String  mArticleID;//文章ID
    private String  mArticleType;//文章类型
    /**
     * Kept as an unparsed string; nothing here orders or compares it.
     */
    private String  mUpdatedAt;

    public String getUserID(){
        return this.mUserID;
    }

    public String getArticleID(){
        return  this.mArticleID;
    }

    public String getArticleType(){
        return  this.mArticleType;
    }

    public String getUpdatedAt(){
        return  this.mUpdatedAt;
    }

    public void setUserID(String strID){
        this.mUserID=strID;
    }

    public void setArticleID(String strID){
        this.mArticleID=strID;
    }

    public void setArticleType(String strType){
        this.mArticleType=strType;
    }


    public void setUpdatedAt(String strUpdated){
        this.mUpdatedAt=strUpdated;
    }
}
