package help.huhu.androidframe.util.share.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

/**
 * QQ friend sharing; every share passes EXT as the extInt target.
 */
public class ShareToQQSession extends AbstractShareToQQ {

    /**
     * Value sent as SHARE_TO_QQ_EXT_INT for this handler; ShareToQzone sends 1.
     */
    private static final int EXT = 2;

    public ShareToQQSession(String openID, Context context) {
        super(openID, context);
    }

    /**
     * 分享一个网页
     *
     * @param activity       当前活动页面
     * @param title          标题
     * @param summary        概要
     * @param targetUrl      链接地址
     * @param imgUrl         图片链接
     * @param qqString       QQ应用名称
     */
    public void shareWeb(Activity activity, String title, String summary, String targetUrl, String imgUrl, String qqString) {
        super.shareWeb(activity, title, summary, targetUrl, imgUrl, qqString, EXT);
    }

    @Override
    public void shareWeb(Activity activity, String title, String description, String targetUrl, int defaultImgHola) {

    }

    @Override
    public void shareWeb(Activity activity, String title, String description, String targetUrl, String imgUrl) {
        // The interface form has no app name, so it forwards null, which the bundle treats as
        // optional.
        this.shareWeb(activity, title, description, targetUrl, imgUrl, null);
    }

    /**
     * 分享一个图片
     * @param activity      当前页面
     * @param imgUrl        图片的缩略图
     * @param qqString      QQ应用名称
     */
    public void shareImage(Activity activity, String imgUrl, String qqString) {
        // imgUrl is stored under the local image path key, so it must be a file path on the
        // device.
        super.shareImage(activity, imgUrl, qqString, EXT);
    }

    /**
     * 分享一个音频
     * @param activity      当前活动页面
     * @param title         标题
     * @param summary       概要
     * @param targetUrl     链接地址
     * @param imgUrl        图片的缩略图
     * @param audioUrl      音频地址
     * @param qqString      QQ应用名称
     */
    public void shareAudio(Activity activity, String title, String summary, String targetUrl, String imgUrl, String audioUrl, String qqString) {
        super.shareAudio(activity, title, summary, targetUrl, imgUrl, audioUrl, qqString, EXT);
    }

    /**
     * 分享一个App小程序
     * @param activity      当前活动页面
     * @param title         标题
     * @param summary       概要
     * @param imgUrl        缩略图
     * @param qqString      QQ应用名称
     */
    public void shareApp(Activity activity,String title, String summary, String imgUrl, String qqString) {
        // App type sets neither a target URL nor an extInt value.
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_APP);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);//选填
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, qqString);//选填
        this.getApi().shareToQQ(activity, params, null);
    }

}
