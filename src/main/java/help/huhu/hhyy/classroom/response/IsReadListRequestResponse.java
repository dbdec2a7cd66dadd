/*
 * Forwards the outcome of an HTTP request to a ResponseActionHandler: 8041 with the body on
 * success, and 8042 with the response data for a failure with a nonzero status code.
 */
package help.huhu.hhyy.classroom.response;

import android.content.Context;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

//判断是否已阅读
public class IsReadListRequestResponse extends BaseResponse {
    private Context context;

    public IsReadListRequestResponse(Context context, ResponseActionHandler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onHttpResponseSuccess(String responseBody) {
        getHandler().responseAction(8041, responseBody);
    }

    @Override
    public void onHttpResponseErrorOrFailure(int statusCode, String errorMsg, String responseData) {
        // With status 0 the handler is not called at all, so a caller waiting on 8041 or 8042 gets
        // nothing; only a short toast is shown.
        if (statusCode == 0) {
            Toast.makeText(context, "请求数据失败，请检查你的网络后再试", Toast.LENGTH_SHORT).show();
        } else {
            getHandler().responseAction(8042, responseData);
        }
    }
}
