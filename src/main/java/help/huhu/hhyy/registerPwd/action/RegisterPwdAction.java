/*
 * Sends registration and password-reset requests and passes their outcome to the view. register
 * and forgetPwd each build a map of phone, SMS code and hashed password and put it as JSON under a
 * single "data" parameter on the shared Request singleton. They then call https with a response
 * object bound to this action. That object calls responseAction back, which turns the four result
 * codes into DRAW_SUCCESS or DRAW_FAILURE on the DrawViewHandler.
 */
package help.huhu.hhyy.registerPwd.action;

import android.content.Context;

import com.google.gson.Gson;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.cipher.sha.SHA;
import help.huhu.androidframe.util.http.Request;
import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.registerPwd.activity.RegisterPwdActivity;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class RegisterPwdAction extends BaseAction implements ResponseActionHandler{

    /**
     * Used to read the URL and error-text string resources, and passed on to Request.https.
     */
    private Context context = null;

    /**
     * Result codes sent back by RegisterResponce and ForgetPwdResponse; they only need to be
     * distinct for the switch in responseAction.
     */
    static final int RESPONSE_REGISTER_SUCCESS = 0b0001;
    static final int RESPONSE_REGISTER_FAILURE = 0b0010;
    static final int RESPONSE_FORGET_PWD_SUCCESS = 0b0011;
    static final int RESPONSE_FORGET_PWD_FAILURE = 0b0100;

    /**
     * 注册页面设置密码功能类
     * @param context
     *      上下文
     * @param handler
     *      绑定view的接口
     */
    public RegisterPwdAction(Context context, DrawViewHandler handler){
        super(handler);
        this.context = context;
    }

    /**
     * 注册
     * @param tel          手机号
     * @param smscode      验证码
     * @param pwd          密码
     */
    public void register(String tel, String smscode, String pwd){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("telephone", tel);
        paramMap.put("smsCode", smscode);
        try {
            // The password value is the SHA-256 digest of the password's default-charset bytes,
            // converted by StringUtil.byte2Hex and then lowercased.
            paramMap.put("password", StringUtil.byte2Hex(SHA.encode256(pwd.getBytes())).toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            getHandler().drawView(RegisterPwdActivity.DRAW_FAILURE,context.getString(R.string.network_ex_connection));
        }
        try {
            // 添加Data包裹请求参数
            Request.instance().setParameter("data",new Gson().toJson(paramMap));
            // The URL comes from a string resource; the reply arrives later through
            // RegisterResponce into responseAction.
            Request.instance().https(context, context.getString(R.string.http_register), new RegisterResponce(this));
        } catch (HttpException e) {
            // A failed send is shown with the generic connection-error text, not a server message.
            getHandler().drawView(RegisterPwdActivity.DRAW_FAILURE,context.getString(R.string.network_ex_connection));
        }
    }

    /**
     * 忘记密码
     * @param tel          手机号
     * @param smscode      验证码
     * @param pwd          密码
     */
    public void forgetPwd(String tel, String smscode, String pwd){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("telephone", tel);
        paramMap.put("smsCode", smscode);
        try {
            paramMap.put("password", StringUtil.byte2Hex(SHA.encode256(pwd.getBytes())).toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            getHandler().drawView(RegisterPwdActivity.DRAW_FAILURE,context.getString(R.string.network_ex_connection));
        }
        // 添加Data包裹请求参数
        Request.instance().setParameter("data",new Gson().toJson(paramMap));
        try {
            // Same flow as register, but with the reset URL and ForgetPwdResponse.
            Request.instance().https(context, context.getString(R.string.http_forget_pwd), new ForgetPwdResponse(this));
        } catch (HttpException e) {
            getHandler().drawView(RegisterPwdActivity.DRAW_FAILURE,context.getString(R.string.network_ex_connection));
        }
    }
    @Override
    public void responseAction(int actionCode, Object data) {
        // Both success codes map to DRAW_SUCCESS and both failure codes to DRAW_FAILURE. data is
        // the JSON body on success or the error message on failure. Codes outside these four are
        // ignored.
        switch (actionCode) {
            case RESPONSE_REGISTER_SUCCESS:
                getHandler().drawView(RegisterPwdActivity.DRAW_SUCCESS, data);
                break;
            case RESPONSE_REGISTER_FAILURE:
                getHandler().drawView(RegisterPwdActivity.DRAW_FAILURE, data);
                break;
            case RESPONSE_FORGET_PWD_SUCCESS:
                getHandler().drawView(RegisterPwdActivity.DRAW_SUCCESS, data);
                break;
            case RESPONSE_FORGET_PWD_FAILURE:
                getHandler().drawView(RegisterPwdActivity.DRAW_FAILURE, data);
                break;
        }
    }
}
