/*
 * Passes an HTTP result on to the given handler. A success sends the raw response body with code
 * 1. An error with a nonzero status sends the error text with code 2. Status 0 only shows a
 * network-failure toast and never calls the handler.
 */
package help.huhu.hhyy.check.response;

import android.content.Context;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.hhyy.utils.ToastUtils;

public class ObtainPicListResponse extends BaseResponse {

    /**
     * Used only to show the failure toast.
     */
    private Context context;

    public ObtainPicListResponse(Context context, ResponseActionHandler responseActionHandler) {
        super(responseActionHandler);
        this.context = context;
    }

    @Override
    public void onHttpResponseSuccess(String response) {
        getHandler().responseAction(1, response);
    }

    @Override
    public void onHttpResponseErrorOrFailure(int statusCode, String errorInfo, String errorResponse) {
        if (statusCode == 0) {
            ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
        } else {
            getHandler().responseAction(2, errorInfo);
        }
    }
}
