/*
 * Adapts the first password-login reply. On success it passes the replyData string on as code 3,
 * while a malformed body or a transport or server error becomes code 4 with a message.
 */
package help.huhu.hhyy.login.action;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPwdFirstResponse extends BaseResponse {

    public LoginPwdFirstResponse(ResponseActionHandler handler) {
        super(handler);
    }

    @Override
    public void onHttpResponseSuccess(String data) {
        try {
            JSONObject debug = new JSONObject(data);
            getHandler().responseAction(LoginAction.RESPONSE_LOGIN_1_SUCCESS, debug.getString("replyData"));
        } catch (JSONException e) {
            getHandler().responseAction(LoginAction.RESPONSE_LOGIN_1_FAILURE, e.toString());
        }
    }

    @Override
    public void onHttpResponseErrorOrFailure(int code, String error, String info) {
        // Code 0 gets a fixed connection-failure text instead of the server's error string.
        if(code == 0){
            getHandler().responseAction(LoginAction.RESPONSE_LOGIN_1_FAILURE, "连接失败，请检查你的网络后再试");
        }else {
            getHandler().responseAction(LoginAction.RESPONSE_LOGIN_1_FAILURE, error);
        }
    }
}
