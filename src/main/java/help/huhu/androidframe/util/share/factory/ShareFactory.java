package help.huhu.androidframe.util.share.factory;

import android.content.Context;
import android.content.Intent;

import help.huhu.androidframe.util.share.AbstractShareToOther;

/**
 * 分享工厂管理
 */
public interface ShareFactory {

    /**
     * 注册分享平台以及对应的信息
     * @param context  上下文
     * @param platform QQ或者微信分享
     * @param id 平台的 APPID
     */
    AbstractShareToOther register(Context context, SharePlatform platform, String id);

    /**
     * 分享需要注册后才能进行
     * @param platform 上面的分享平台
     * @return QQ分享或者微信分享
     */
    AbstractShareToOther share(SharePlatform platform);

    /**
     * 分享的信息回调
     *
     * @param requestCode 请求码
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * register() maps each value to one handler. Only QQSession and Qzone results are routed
     * through onActivityResult.
     */
    public enum SharePlatform {
        QQSession, Qzone, WXSession, WXTimeline
    }

}
