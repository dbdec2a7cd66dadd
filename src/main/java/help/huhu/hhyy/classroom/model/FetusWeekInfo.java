/*
 * Holds per-week data: a week number, a week image, a zoosemy image with its description, and an
 * update time. The one-argument constructor sets every string to empty, unlike FetusDayInfo, which
 * uses "-" for missing weight and height. No getter returns null unless a setter or the full
 * constructor stores null.
 */
package help.huhu.hhyy.classroom.model;

//胎宝宝当周信息实体
public class FetusWeekInfo {
    private int mWeek;
    private String mWeekImg;
    private String mZoosemyImg;
    private String mZoosemyDesc;
    private String mUpdatedAt;


    /**
     * The week number is not range-checked.
     */
    public FetusWeekInfo(int nWeek) {
        this.mWeek=nWeek;
        this.mWeekImg="";
        this.mZoosemyImg="";
        this.mZoosemyDesc="";
        this.mUpdatedAt="";
    }

    /**
     * String arguments are stored as given, including null, in the order week image, zoosemy
     * image, zoosemy description and update time.
     */
    public FetusWeekInfo(int nWeek, String strWeekImg, String strZoosemyImg, String strZoosemyDesc, String strUpdated) {
        this.mWeek=nWeek;
        this.mWeekImg=strWeekImg;
        this.mZoosemyImg=strZoosemyImg;
        this.mZoosemyDesc=strZoosemyDesc;
        this.mUpdatedAt=strUpdated;
    }

    public void setWeek(int nWeek){
        this.mWeek=nWeek;
    }

    public void setWeekImg(String strImg){
        this.mWeekImg=strImg;
    }

    public void setZoosemyImg(String strImg){
        this.mZoosemyImg=strImg;
    }

    public void setZoosemyDesc(String strDesc){
        this.mZoosemyDesc=strDesc;
    }

    public void setUpdatedAt(String strUpdated){
        this.mUpdatedAt=strUpdated;
    }

    public  int getWeek(){
        return this.mWeek;
    }

    public  String  getWeekImg(){
        return this.mWeekImg;
    }

    public  String  getZoosemyImg(){
        return this.mZoosemyImg;
    }

    public  String  getZoosemyDesc(){
        return this.mZoosemyDesc;
    }

    public  String  getUpdatedAt(){
        return this.mUpdatedAt;
    }
}
