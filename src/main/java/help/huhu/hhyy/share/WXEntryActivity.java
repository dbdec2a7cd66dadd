/*
 * Receives the results that the WeChat open SDK sends back to the app and relays them to the
 * listener from getResponseListener. Both create and newIntent hand the activity's intent to the
 * SDK API, which calls back into onReq or onResp. onResp turns the SDK error code into exactly one
 * outcome callback, then always calls onResponse, then closes the activity.
 */
package help.huhu.hhyy.share;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.androidframe.util.share.ShareObject;
import help.huhu.androidframe.util.share.tencent.WXAPIEventHandler;

public class WXEntryActivity extends WXAPIEventHandler
{

    @Override
    protected void create(Bundle savedInstanceState)
    {
        getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void newIntent(Intent intent)
    {
        super.newIntent(intent);

        // If the SDK does not recognise the intent, the activity finishes instead of staying open
        // with nothing to show.
        if (!getApi().handleIntent(getIntent(), this))
        {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq)
    {

    }

    @Override
    public void onResp(BaseResp baseResp)
    {
        // The same ShareObject holds the raw SDK code and message; only the error path and
        // onResponse receive it.
        ShareObject shareObject = new ShareObject();

        shareObject.setCode(baseResp.errCode);
        shareObject.setMessage(baseResp.errStr);

        // ERR_OK maps to onComplete and ERR_USER_CANCEL maps to onCancel, both without a payload;
        // every other code goes to onError.
        switch (baseResp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                getResponseListener().onComplete();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                getResponseListener().onCancel();
                break;
            default:
                getResponseListener().onError(shareObject);
                break;
        }

        // This runs after the outcome callback in every case, so a listener always gets the code
        // and message, whatever the result.
        getResponseListener().onResponse(shareObject);
        finish();
    }

    @Override
    public void drawView(int ui, Object msg) {

    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }
}
