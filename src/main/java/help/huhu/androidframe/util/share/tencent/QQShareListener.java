/*
 * Adapts the Tencent SDK's IUiListener callbacks to a ShareResponseListener. Each outcome builds a
 * ShareObject, passes it to onResponse, then calls the matching onComplete, onError or onCancel.
 * The listener given to the constructor must be non-null, because every callback uses it without a
 * check.
 */
package help.huhu.androidframe.util.share.tencent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import help.huhu.androidframe.util.share.ShareObject;
import help.huhu.androidframe.util.share.ShareResponseListener;

/**
 * 通过的tencent包
 */
public class QQShareListener implements IUiListener {

    private ShareResponseListener responseListener = null;

    public QQShareListener(ShareResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onComplete(Object response) {
        ShareObject shareObject = new ShareObject();
        // Code 0 marks success.
        shareObject.setCode(0);
        responseListener.onResponse(shareObject);
        responseListener.onComplete();
    }

    @Override
    public void onError(UiError uiError) {
        ShareObject shareObject = new ShareObject();
        shareObject.setMessage(uiError.errorCode + "");
        shareObject.setMessage(uiError.errorMessage);
        // Concatenating with "" turns a null errorDetail into the string "null".
        shareObject.setDetail(uiError.errorDetail + "");
        // onResponse is called for errors as well, before onError.
        responseListener.onResponse(shareObject);
        responseListener.onError(shareObject);
    }

    @Override
    public void onCancel() {
        ShareObject shareObject = new ShareObject();
        // Cancel also reports code 0, the same as success, so a caller can tell them apart only by
        // whether onCancel or onComplete follows.
        shareObject.setCode(0);
        responseListener.onResponse(shareObject);
        responseListener.onCancel();
    }
}
