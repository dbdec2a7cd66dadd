/*
 * Forwards the outcome of an HTTP request to a ResponseActionHandler as an integer action code
 * plus the raw body: 1 on success, 3 when the failure carries status code 0, and 2 for any other
 * status code.
 */
package help.huhu.hhyy.classroom.response;

import android.content.Context;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

//专题列表
public class TopicDataRequestRequestResponse extends BaseResponse {
    private Context context;

    public TopicDataRequestRequestResponse(Context context, ResponseActionHandler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onHttpResponseSuccess(String responseBody) {
        getHandler().responseAction(1, responseBody);
    }

    @Override
    public void onHttpResponseErrorOrFailure(int statusCode, String errorMsg, String responseData) {
        // Status 0 is kept apart from real status codes; for example, a 502 failure reaches the
        // handler as action 2.
        if (statusCode == 0) {
            getHandler().responseAction(3, responseData);
        } else {
            getHandler().responseAction(2, responseData);
        }
    }
}
