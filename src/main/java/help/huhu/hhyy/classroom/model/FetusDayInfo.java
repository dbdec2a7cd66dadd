/*
 * Holds one day's weight, height and update time within a week, keyed by a day number. The
 * one-argument constructor sets weight and height to "-" and the update time to empty, so a day
 * without data still gives non-null strings. The four-argument constructor stores its values as
 * given.
 */
package help.huhu.hhyy.classroom.model;

//胎宝宝-当周每日信息
public class FetusDayInfo {
    private int mDay;
    private String mWeight;
    private String mHeight;
    private String mUpdatedAt;


    /**
     * The day number is stored as given, with no range check.
     */
    public FetusDayInfo(int nDay) {
        this.mDay=nDay;
        this.mWeight="-";
        this.mHeight="-";
        this.mUpdatedAt="";
    }

    public FetusDayInfo(int nDay, String strWeight, String strHeight, String strUpdated) {
        this.mDay=nDay;
        this.mWeight=strWeight;
        this.mHeight=strHeight;
        this.mUpdatedAt=strUpdated;
    }

    public void setDay(int nDay){
        this.mDay=nDay;
    }

    public void setWeight(String strWeight){
        this.mWeight=strWeight;
    }

    public void setHeight(String strHeight){
        this.mHeight=strHeight;
    }

    public void setUpdatedAt(String strUpdated){
        this.mUpdatedAt=strUpdated;
    }

    public  int getDay(){
        return this.mDay;
    }

    public  String  getWeight(){
        return this.mWeight;
    }

    public  String  getHeight(){
        return this.mHeight;
    }

    public  String  getUpdatedAt(){
        return this.mUpdatedAt;
    }
}
