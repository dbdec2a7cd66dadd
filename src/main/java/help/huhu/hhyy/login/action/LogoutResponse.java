/*
 * Passes the logout reply body to the handler as code 7, after which LoginAction clears the
 * device's push alias.
 */
package help.huhu.hhyy.login.action;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

/**
 * 登出后返回函数
 */
public class LogoutResponse extends BaseResponse {

    public LogoutResponse(ResponseActionHandler handler) {
        super(handler);
    }

    @Override
    public void onHttpResponseSuccess(String data) {
        getHandler().responseAction(LoginAction.RESPONSE_LOGOUT_SUCCESS, data);
    }

    @Override
    public void onHttpResponseErrorOrFailure(int code, String error, String info) {
        getHandler().responseAction(LoginAction.RESPONSE_LOGOUT_SUCCESS, error);
    }
}
