package help.huhu.androidframe.util.share;

import android.app.Activity;

/**
 * 分享到第三方平台的服务
 * @param <Api> 设置为自己需要的Api
 *
 */
public interface ShareToOther<Api> {

    /**
     * 获取到第三方的 api
     * @return 返回 api
     */
    Api getApi();

    /**
     * 分享一个网页
     *
     * @param activity    当前活动页面
     * @param title       标题
     * @param description 描述
     * @param imgUrl      图片路径
     * @param targetUrl   链接地址
     */
    void shareWeb(Activity activity, String title, String description, String targetUrl, String imgUrl);

    /**
     * 分享一个网页
     *
     * @param activity       当前活动页面
     * @param title          标题
     * @param description    描述
     * @param defaultImgHola 图片的id
     * @param targetUrl      链接地址
     */
    void shareWeb(Activity activity, String title, String description, String targetUrl, int defaultImgHola);

}
