/*
 * Turns the reply to an SMS-code check into RegisterAction's check-success or check-failure code.
 * A successful reply must be a JSON object with a "msg" string, and that string is what the screen
 * shows. If parsing fails or "msg" is missing, the JSONException is caught and the failure code is
 * sent with the exception text. HTTP errors and failures report the server's message.
 */
package help.huhu.hhyy.register.action;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCheckReponse extends BaseResponse {

    private RegisterAction action = null;

    public SmsCheckReponse(RegisterAction action, ResponseActionHandler handler) {
        super(handler);
        this.action = action;
    }

    @Override
    public void onHttpResponseSuccess(String json) {
        try {

            JSONObject jsonObject = new JSONObject(json);

            getHandler().responseAction(action.ACTION_SMS_CHECK_SUCCESS, jsonObject.getString("msg"));

        } catch (JSONException e) {

            getHandler().responseAction(action.ACTION_SMS_CHECK_FAILURE, e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpResponseErrorOrFailure(int code, String msg, String data) {
        getHandler().responseAction(action.ACTION_SMS_CHECK_FAILURE, msg);
    }
}
