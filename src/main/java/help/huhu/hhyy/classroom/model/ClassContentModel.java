/*
 * Serializable implementation of the content contract that stores flat fields directly and
 * delegates anchor, detail and audio fields to nested models, which are Serializable too.
 * Per-field getters return an empty string when a nested model is absent. Per-field setters create
 * the nested model on first use, so fields can be filled one by one in any order. A whole-object
 * setter replaces the nested model and drops the fields set earlier through the per-field setters.
 * Play count, read flag, play-list index and state are kept beside the content data.
 */
package help.huhu.hhyy.classroom.model;

import java.io.Serializable;

//文章详情数据模型
public class ClassContentModel implements ClassContentBaseModel, Serializable {
    //文章信息
    private String mID;//ID（即唯一标识，表免生成）
    private String mTitle;//标题
    private String mWeek;//孕周
    private String mLowImg;//封面图片
    private String mTopImg;//置顶图片
    private String mDefaultColor;//背景色
    private String mUpdatedAt;//更新时间

    //播主信息
    private ClazzAnchorModel mAnchor=null;//播主信息模型

    //详情介绍信息
    private ClazzDetailModel mDetail=null;//详情数据模型

    //音频信息
    private ClazzAudioModel mAudio=null;//音频数据模型

    //额外状态信息
    private int mPlayCount=0;//播放数
    private boolean mIsRead=false;//是否已阅读
    /**
     * Starts at -1, outside any valid list index, until setPlayListIndex stores a position.
     */
    private int mPlayListIndex=-1;//语音播放列表下标索引
    /**
     * Starts at the int default 0; this class gives its values no meaning.
     */
    private int state;//状态


    //获取
    @Override
    public  String getID(){
        return this.mID;
    }

    @Override
    public String getTitle(){
        return  this.mTitle;
    }

    @Override
    public String getWeek(){
        return this.mWeek;
    }

    @Override
    public String getLowImg(){
        return this.mLowImg;
    }

    @Override
    public String getTopImg(){
        return  this.mTopImg;
    }

    @Override
    public String getDefaultColor(){
        return this.mDefaultColor;
    }

    @Override
    public  String getUpdatedAt(){
        return  this.mUpdatedAt;
    }

    //播主
    @Override
    public ClazzAnchorModel getAnchor(){
        return this.mAnchor;
    }

    @Override
    public  String getAnchorID(){
        // Gives an empty string, not null, when no anchor is set; an existing anchor can still
        // return null for a field it never received.
        return mAnchor==null ? "" : this.mAnchor.getID();
    }

    @Override
    public  String getAnchorName(){
        return mAnchor==null ? "" : this.mAnchor.getAnchorName();
    }

    @Override
    public String getAnchorHeadImgURL(){
        // The URL is read from the anchor's head-image field.
        return mAnchor==null ? "" : this.mAnchor.getAnchorHeadImg();
    }

    @Override
    public String getAnchorAbstract(){
        // The abstract is stored in the anchor's content field.
        return mAnchor==null ? "" : this.mAnchor.getAnchorContent();
    }

    @Override
    public String getAnchorUpdatedAt(){
        return mAnchor==null ? "" : this.mAnchor.getUpdatedAt();
    }

    //详情
    @Override
    public ClazzDetailModel getDetail(){
        return this.mDetail;
    }

    @Override
    public String getDetailID(){
        // Same rule as the anchor getters: a missing detail gives an empty string, while an
        // existing detail returns its field as stored.
        return this.mDetail==null ? "" : this.mDetail.getID();
    }

    @Override
    public String getDetailURL(){
        return this.mDetail==null ? "" : this.mDetail.getDetailURL();
    }

    @Override
    public  String getDetailUpdatedAt(){
        return this.mDetail==null ? "" : this.mDetail.getUpdatedAt();
    }

    //音频
    @Override
    public ClazzAudioModel getAudio(){
        return this.mAudio;
    }

    @Override
    public  String getAudioID(){
        return this.mAudio==null ? "" : this.mAudio.getID();
    }

    @Override
    public  String getAudioURL(){
        return this.mAudio==null ? "" : this.mAudio.getAudioURL();
    }

    @Override
    public  String getAudioDuration(){
        // With an audio model present, its getDuration supplies "0" for an unset duration, so only
        // a missing model gives an empty string here.
        return this.mAudio==null ? "" : this.mAudio.getDuration();
    }

    @Override
    public  String getAudioUpdatedAt(){
        return this.mAudio==null ? "" : this.mAudio.getUpdatedAt();
    }

    //额外状态信息
    @Override
    public  int getPlayCount(){
        return  this.mPlayCount;
    }

    @Override
    public  boolean getIsRead(){
        return  this.mIsRead;
    }

    @Override
    public int getPlayListIndex(){
        return this.mPlayListIndex;
    }

    @Override
    public int getState(){
        return this.state;
    }


    //设置
    @Override
    public  void setID(String strID){
        this.mID=strID;
    }

    @Override
    public  void setTitle(String strTitle){
        this.mTitle=strTitle;
    }

    @Override
    public void setWeek(String strWeek){
        this.mWeek=strWeek;
    }

    @Override
    public void setLowImg(String strImg){
        this.mLowImg=strImg;
    }

    @Override
    public void setTopImg(String strImg){
        this.mTopImg=strImg;
    }

    @Override
    public void setDefaultColor(String strColor){
        this.mDefaultColor=strColor;
    }

    @Override
    public  void setUpdatedAt(String strUpdated){
        this.mUpdatedAt=strUpdated;
    }

    //播主
    @Override
    public void setAnchor(ClazzAnchorModel anchor){
        // Replaces the whole anchor, including fields filled through the per-field setters;
        // passing null makes the anchor getters return empty strings again.
        this.mAnchor=anchor;
    }

    @Override
    public void setAnchorID(String strID){
        // Creates an empty anchor on first use so that anchor fields can arrive in any order;
        // later per-field calls reuse the same object.
        if(this.mAnchor==null)
            this.mAnchor=new ClazzAnchorModel();

        this.mAnchor.setID(strID);
    }

    @Override
    public void setAnchorName(String strName){
        if(this.mAnchor==null)
            this.mAnchor=new ClazzAnchorModel();

        this.mAnchor.setAnchorName(strName);
    }

    @Override
    public void setAnchorHeadImgURL(String strURL){
        if(this.mAnchor==null)
            this.mAnchor=new ClazzAnchorModel();

        this.mAnchor.setAnchorHeadImg(strURL);
    }

    @Override
    public void setAnchorAbstract(String strAbstract){
        if(this.mAnchor==null)
            this.mAnchor=new ClazzAnchorModel();

        this.mAnchor.setAnchorContent(strAbstract);
    }

    @Override
    public void setAnchorUpdatedAt(String strUpdated){
        if(this.mAnchor==null)
            this.mAnchor=new ClazzAnchorModel();

        this.mAnchor.setUpdatedAt(strUpdated);
    }

    //详情
    @Override
    public void setDetail(ClazzDetailModel content){
        // Replaces the whole detail model, including any fields set earlier through setDetailID,
        // setDetailURL or setDetailUpdatedAt.
        this.mDetail=content;
    }

    @Override
    public void setDetailID(String strID){
        // Lazily creates the detail model, as the anchor setters do, so the detail setters can be
        // called in any order.
        if(this.mDetail==null)
            this.mDetail=new ClazzDetailModel();

        this.mDetail.setID(strID);
    }

    @Override
    public void setDetailURL(String strURL){
        if(this.mDetail==null)
            this.mDetail=new ClazzDetailModel();

        this.mDetail.setDetailURL(strURL);
    }

    @Override
    public void setDetailUpdatedAt(String strUpdated){
        if(this.mDetail==null)
            this.mDetail=new ClazzDetailModel();

        this.mDetail.setUpdatedAt(strUpdated);
    }

    //音频
    @Override
    public void setAudio(ClazzAudioModel audio){
        // Replaces the whole audio model; passing null brings back the empty-string results of the
        // audio getters.
        this.mAudio=audio;
    }

    @Override
    public void setAudioID(String strID){
        // Lazily creates the audio model so that ID, URL, duration and update time can be set
        // independently.
        if(this.mAudio==null)
            this.mAudio=new ClazzAudioModel();

        this.mAudio.setID(strID);
    }

    @Override
    public void setAudioURL(String strURL){
        if(this.mAudio==null)
            this.mAudio=new ClazzAudioModel();

        this.mAudio.setAudioURL(strURL);
    }

    @Override
    public void setAudioDuration(String strDuration){
        if(this.mAudio==null)
            this.mAudio=new ClazzAudioModel();

        this.mAudio.setDuration(strDuration);
    }

    @Override
    public void setAudioUpdatedAt(String strUpdated){
        if(this.mAudio==null)
            this.mAudio=new ClazzAudioModel();

        this.mAudio.setUpdatedAt(strUpdated);
    }

    //额外状态信息
    @Override
    public void setPlayCount(int nCount){
        this.mPlayCount=nCount;
    }

    @Override
    public void setIsRead(boolean isRead){
        this.mIsRead=isRead;
    }

    @Override
    public void setPlayListIndex(int nIndex){
        this.mPlayListIndex=nIndex;
    }

    @Override
    public void setState(int state){
        this.state=state;
    }
}
