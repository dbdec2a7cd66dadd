/*
 * Adapts the HTTP callbacks of the registration request into RegisterPwdAction result codes and
 * hands them to the handler given at construction.
 */
package help.huhu.hhyy.registerPwd.action;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;

public class RegisterResponce extends BaseResponse{

    public RegisterResponce(ResponseActionHandler handler){
        super(handler);
    }
    @Override
    public void onHttpResponseSuccess(String jsonStr) {
        getHandler().responseAction(RegisterPwdAction.RESPONSE_REGISTER_SUCCESS, jsonStr);
    }

    @Override
    public void onHttpResponseErrorOrFailure(int responseCode,String msg, String data){
        // The handler receives only msg; responseCode and data are not passed on.
        getHandler().responseAction(RegisterPwdAction.RESPONSE_REGISTER_FAILURE, msg);
    }
}
