/*
 * Forwards the outcome of an HTTP request to a ResponseActionHandler as an integer action code
 * plus the raw body: 600 on success, -1 when the failure carries status code 0, and -2 for any
 * other status code.
 */
package help.huhu.hhyy.classroom.response;

import android.content.Context;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

//重点课程详情
public class EmphasisDetailRequestResponse extends BaseResponse {
    private Context context;

    public EmphasisDetailRequestResponse(Context context, ResponseActionHandler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onHttpResponseSuccess(String responseBody) {
        getHandler().responseAction(600, responseBody);
    }

    @Override
    public void onHttpResponseErrorOrFailure(int statusCode, String errorMsg, String responseData) {
        // Status 0 is kept apart from real status codes; for example, a 404 failure reaches the
        // handler as action -2 with its response data.
        if (statusCode == 0) {
            getHandler().responseAction(-1, responseData);
        } else {
            getHandler().responseAction(-2, responseData);
        }
    }
}
