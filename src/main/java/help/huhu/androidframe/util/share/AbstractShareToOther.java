/*
 * Base for sharing targets that holds one optional ShareResponseListener; it starts as null, and
 * callers set it before sharing so results can reach them.
 */
package help.huhu.androidframe.util.share;

/**
 * 实现 ShareToOther 并提供客户端回调设置
 */
public abstract class AbstractShareToOther implements ShareToOther {

    private ShareResponseListener shareResponseListener = null;

    public ShareResponseListener getShareResponseListener() {
        return shareResponseListener;
    }

    public void setShareResponseListener(ShareResponseListener shareResponseListener) {
        this.shareResponseListener = shareResponseListener;
    }

}
