package help.huhu.androidframe.util.share.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import help.huhu.androidframe.util.share.AbstractShareToOther;

/**
 * Base for QQ friend and Qzone sharing; subclasses differ only in the extInt target they pass.
 */
public abstract class AbstractShareToQQ extends AbstractShareToOther {

    /**
     * Static, so every QQ handler shares one Tencent object, and the openID of the last handler
     * constructed applies to all of them.
     */
    private static Tencent tencent = null;

    public AbstractShareToQQ(String openID, Context context) {
        // Constructing either QQ handler replaces the instance the other one uses.
        tencent = Tencent.createInstance(openID, context);
    }

    @Override
    public Tencent getApi() {
        return AbstractShareToQQ.tencent;
    }

    /**
     * 分享一个Web链接
     *
     * @param activity  当前活动页面
     * @param title     标题
     * @param summary   概要
     * @param targetUrl 链接地址
     * @param imgUrl    图片链接
     * @param qqString  应用的名称
     * @param extInt    QQ好友或者QQ空间
     */
    protected void shareWeb(Activity activity, String title, String summary, String targetUrl, String imgUrl, String qqString, int extInt) {
        // Link card type: title and targetUrl are required, and the other fields may be null.
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);//必填
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);//选填
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);//必填
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);//选填
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, qqString);//选填
        //分享类型 QQ好友 QQ空间
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, extInt);
        // No listener is passed here; SimpleShareFactory attaches one when the activity result
        // comes back.
        this.getApi().shareToQQ(activity, params, null);
    }

    /**
     * 分享一个图片支持QQ空间、QQ好友
     *
     * @param activity   当前活动页面
     * @param qqString   应用的名称
     * @param imgLocalUrl 本地图片路径
     * @param extInt     分享到好友或者QQ空间
     */
    protected void shareImage(Activity activity, String imgLocalUrl, String qqString, int extInt) {
        final Bundle params = new Bundle();
        // Image type reads a local file path, not a web URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgLocalUrl);//选填
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, qqString);//选填
        //分享类型 QQ好友 QQ空间
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, extInt);
        this.getApi().shareToQQ(activity, params, null);
    }

    /**
     * 分享一个音频
     *
     * @param activity  当前活动页面
     * @param title     标题
     * @param summary   概要
     * @param targetUrl 链接地址
     * @param imgUrl    图片地址
     * @param audioUrl  音频地址
     * @param qqString  应用名称
     * @param extInt    分享到好友或者QQ空间
     */
    protected void shareAudio(Activity activity, String title, String summary, String targetUrl, String imgUrl, String audioUrl, String qqString, int extInt) {
        final Bundle params = new Bundle();
        // Audio type carries both the landing page and the audio URL.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_AUDIO);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);//选填
        params.putString(QQShare.SHARE_TO_QQ_AUDIO_URL, audioUrl);//选填
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, qqString);//选填
        //分享类型 QQ好友 QQ空间
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, extInt);
        this.getApi().shareToQQ(activity, params, null);
    }


}
