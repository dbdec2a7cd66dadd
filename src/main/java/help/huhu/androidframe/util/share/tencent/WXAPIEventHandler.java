/*
 * Abstract activity base for handling WeChat SDK events. It keeps the IWXAPI instance and the
 * ShareResponseListener in static fields, so all subclasses and callers share one pair of values.
 * The setters replace them, and the getters return null until they are set.
 */
package help.huhu.androidframe.util.share.tencent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.share.ShareResponseListener;

public abstract class WXAPIEventHandler extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Static, so the value outlives any single activity instance and is shared by all of them.
     */
    private static ShareResponseListener responseListener = null;
    private static IWXAPI api = null;

    public static ShareResponseListener getResponseListener() {
        return responseListener;
    }

    public static void setResponseListener(ShareResponseListener responseListener) {
        WXAPIEventHandler.responseListener = responseListener;
    }

    public static IWXAPI getApi() {
        return api;
    }

    public static void setApi(IWXAPI api) {
        WXAPIEventHandler.api = api;
    }

}
