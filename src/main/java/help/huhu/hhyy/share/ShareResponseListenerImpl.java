/*
 * Implements every share callback as an empty method, so an instance can be passed wherever a
 * listener is required and no share outcome has any effect.
 */
package help.huhu.hhyy.share;

import help.huhu.androidframe.util.share.ShareObject;
import help.huhu.androidframe.util.share.ShareResponseListener;

public class ShareResponseListenerImpl implements ShareResponseListener{

    @Override
    public void onResponse(ShareObject data) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(ShareObject data) {

    }

    @Override
    public void onCancel() {

    }
}
