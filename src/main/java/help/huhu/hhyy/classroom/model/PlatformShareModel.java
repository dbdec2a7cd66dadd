/*
 * Plain holder filled one field at a time through setters. Every field starts null, so each getter
 * returns null until its setter has run. The filled object is read back through the four share
 * getters.
 */
package help.huhu.hhyy.classroom.model;

/**
 * 网页发起的分享内容（由 JsInterface 打包后交给详情页分享）
 */
public class PlatformShareModel
{
    /**
     * The platform and media fields are set here but have no getters in this class.
     */
    private String mPlateformType;//分享平台
    private String mMediaType;//媒体类型
    private String mMediaUrl;//媒体地址
    private String mMediaImgUrl;//媒体图片地址
    private String mMediaMsg;//媒体描述
    private String mShareTitle;//分享标题
    private String mShareDesc;//分享描述
    private String mShareUrl;//分享链接
    private String mShareImgUrl;//分享图片地址

    /**
     * No-argument constructor: nothing is set, so the object is usable only after the setters have
     * run.
     */
    public PlatformShareModel()
    {
    }

    /**
     * Null until setShareTitle is called; the same holds for the other three getters.
     */
    public String getShareTitle()
    {
        return mShareTitle;
    }

    public String getShareDesc()
    {
        return mShareDesc;
    }

    public String getShareUrl()
    {
        return mShareUrl;
    }

    public String getShareImgUrl()
    {
        return mShareImgUrl;
    }

    public void setPlateformType(String strType)
    {
        mPlateformType = strType;
    }

    public void setMediaType(String strType)
    {
        mMediaType = strType;
    }

    public void setMediaUrl(String strUrl)
    {
        mMediaUrl = strUrl;
    }

    public void setMediaImgUrl(String strUrl)
    {
        mMediaImgUrl = strUrl;
    }

    public void setMediaMsg(String strMsg)
    {
        mMediaMsg = strMsg;
    }

    public void setShareTitle(String strTitle)
    {
        mShareTitle = strTitle;
    }

    public void setShareDesc(String strDesc)
    {
        mShareDesc = strDesc;
    }

    public void setShareUrl(String strUrl)
    {
        mShareUrl = strUrl;
    }

    public void setShareImgUrl(String strUrl)
    {
        mShareImgUrl = strUrl;
    }
}
