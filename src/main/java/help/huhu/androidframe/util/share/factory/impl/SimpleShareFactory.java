/*
 * A single factory keeps one sharing object per platform in a map. register builds the object for
 * a platform from an app id and stores it, share looks it up, and onActivityResult hands QQ and
 * Qzone activity results to the Tencent SDK wrapped around the listener set on the stored object.
 * A platform must be registered before share or result routing can find it.
 */
package help.huhu.androidframe.util.share.factory.impl;

import android.content.Context;
import android.content.Intent;

import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;

import help.huhu.androidframe.util.share.AbstractShareToOther;
import help.huhu.androidframe.util.share.factory.ShareFactory;
import help.huhu.androidframe.util.share.tencent.QQShareListener;
import help.huhu.androidframe.util.share.tencent.ShareToQQSession;
import help.huhu.androidframe.util.share.tencent.ShareToQzone;
import help.huhu.androidframe.util.share.tencent.ShareToWXSession;
import help.huhu.androidframe.util.share.tencent.ShareToWXTimeline;

import java.util.Hashtable;
import java.util.Map;

/**
 * 对分享平台进行单例封装,并且进行工厂管理
 */
public class SimpleShareFactory implements ShareFactory {

    /**
     * Built eagerly when the class loads, so instance() always returns this same object.
     */
    private static final ShareFactory shareFactory = new SimpleShareFactory();
    /**
     * Hashtable keeps concurrent calls from corrupting the map, but it throws NullPointerException
     * on a null key.
     */
    private final Map<ShareFactory.SharePlatform, AbstractShareToOther> map;

    private SimpleShareFactory() {
        map = new Hashtable<>();
    }

    public static final ShareFactory instance() {
        return shareFactory;
    }

    @Override
    public AbstractShareToOther register(Context context, ShareFactory.SharePlatform platform, String id) {
        // 如果是QQ的分享平台
        if (platform == ShareFactory.SharePlatform.QQSession) {
            map.put(platform, new ShareToQQSession(id, context));
        } else if (platform == ShareFactory.SharePlatform.Qzone) {
            map.put(platform, new ShareToQzone(id, context));
        } else if (platform == ShareFactory.SharePlatform.WXSession) {
            map.put(platform, new ShareToWXSession(id, context));
        } else if (platform == ShareFactory.SharePlatform.WXTimeline) {
            map.put(platform, new ShareToWXTimeline(id, context));
        }
        // Registering a platform again replaces the earlier object along with any listener set on
        // it; a null platform matches no branch and then throws here, because Hashtable.get
        // rejects null.
        return map.get(platform);
    }

    @Override
    public AbstractShareToOther share(ShareFactory.SharePlatform platform) {
        // Returns null for a platform that was never registered.
        return map.get(platform);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two QQ request codes are handled; any other code, including WeChat results, is
        // ignored here.
        if (requestCode == Constants.REQUEST_QQ_SHARE) {
            // QQSession must already be registered when its result arrives, since the stored
            // object is read without a null check; with no listener set, the result is not passed
            // to the SDK at all.
            if (map.get(ShareFactory.SharePlatform.QQSession).getShareResponseListener() != null)
                Tencent.onActivityResultData(requestCode, resultCode, data, new QQShareListener(map.get(ShareFactory.SharePlatform.QQSession).getShareResponseListener()));
        }
        // A separate if rather than else, which works because the two request codes are distinct
        // constants.
        if (requestCode == Constants.REQUEST_QZONE_SHARE) {
            if (map.get(ShareFactory.SharePlatform.Qzone).getShareResponseListener() != null)
                Tencent.onActivityResultData(requestCode, resultCode, data, new QQShareListener(map.get(ShareFactory.SharePlatform.Qzone).getShareResponseListener()));
        }
    }
}
