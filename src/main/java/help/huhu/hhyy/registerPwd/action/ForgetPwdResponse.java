/*
 * Adapts the HTTP callbacks of the forgot-password request into RegisterPwdAction result codes and
 * forwards them to the handler given at construction.
 */
package help.huhu.hhyy.registerPwd.action;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class ForgetPwdResponse extends BaseResponse {

    public ForgetPwdResponse(ResponseActionHandler handler){
        super(handler);
    }

    @Override
    public void onHttpResponseSuccess(String jsonStr) {
        getHandler().responseAction(RegisterPwdAction.RESPONSE_FORGET_PWD_SUCCESS, jsonStr);
    }

    @Override
    public void onHttpResponseErrorOrFailure(int responseCode,String msg, String data){
        // Only msg reaches the handler; responseCode and data are dropped.
        getHandler().responseAction(RegisterPwdAction.RESPONSE_FORGET_PWD_FAILURE, msg);
    }
}
