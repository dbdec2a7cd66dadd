/*
 * Turns the reply to an SMS-code request into RegisterAction's send-success or send-failure code,
 * passing the reply's "msg" string on success and the error message on HTTP errors or failures.
 */
package help.huhu.hhyy.register.action;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsResponse extends BaseResponse {

    private RegisterAction action = null;

    public SmsResponse(RegisterAction action, ResponseActionHandler handler) {
        super(handler);
        this.action = action;
    }

    @Override
    public void onHttpResponseSuccess(String json) {
        try {

            JSONObject jsonObject = new JSONObject(json);

            getHandler().responseAction(action.ACTION_SMS_SUCCESS, jsonObject.getString("msg"));

        } catch (JSONException e) {

            // A JSONException, for instance from a missing "msg" key, reports its cause, which may
            // be null; the screen then shows no toast but still resets the send button.
            getHandler().responseAction(action.ACTION_SMS_FAILURE, e.getCause());
        }
    }

    @Override
    public void onHttpResponseErrorOrFailure(int code, String msg, String data) {
        getHandler().responseAction(action.ACTION_SMS_FAILURE, msg);
    }
}
