package help.huhu.androidframe.util.share.tencent;

import android.app.Activity;
import android.content.Context;

/**
 * Qzone sharing, backed by the same shared Tencent instance as ShareToQQSession.
 */
public class ShareToQzone extends AbstractShareToQQ {

    /**
     * EXT 为1 表示分享到 Qzone
     */
    private static final int EXT = 1;

    public ShareToQzone(String openID, Context context) {
        super(openID, context);
    }

    /**
     * 分享一个网页
     *
     * @param activity       当前活动页面
     * @param title          标题
     * @param summary        概要
     * @param targetUrl      链接地址
     * @param imgUrl         图片地址
     * @param qqString       QQ应用名称
     */
    public void shareWeb(Activity activity, String title, String summary, String targetUrl, String imgUrl, String qqString) {
        super.shareWeb(activity, title, summary, targetUrl, imgUrl, qqString, EXT);
    }

    /**
     * 重载无应用名称
     */
    @Override
    public void shareWeb(Activity activity, String title, String summary, String targetUrl, String imgUrl) {
        // Calls the base directly with a null app name, giving the same result as the six-argument
        // form.
        super.shareWeb(activity, title, summary, targetUrl, imgUrl, null, EXT);
    }

    @Override
    public void shareWeb(Activity activity, String title, String summary, String targetUrl, int defaultImgHola) {

    }

    /**
     * 分享一个图片
     *
     * @param activity 当前活动页面
     * @param imgUrl   短图地址
     * @param qqString QQ应用名称
     */
    public void shareImage(Activity activity, String imgUrl, String qqString) {
        // imgUrl is passed as a local image path, not a web URL.
        super.shareImage(activity, imgUrl, qqString, EXT);
    }

    /**
     * 分享一个音频
     *
     * @param activity  当前活动页面
     * @param title     标题
     * @param summary   概要
     * @param targetUrl 链接地址
     * @param imgUrl    短图地址
     * @param audioUrl  音频链接地址
     * @param qqString  QQ应用名称
     */
    public void shareAudio(Activity activity, String title, String summary, String targetUrl, String imgUrl, String audioUrl, String qqString) {
        super.shareAudio(activity, title, summary, targetUrl, imgUrl, audioUrl, qqString, EXT);
    }
}
