/*
 * Runs the password login, user-key check and logout requests, and turns their results into
 * drawView codes for the caller. Password login is a two-step exchange. loginPwd stores the user
 * name, password hash, a client random, the handler and an AES cipher in static fields.
 * loginPwdFirst proves the hash against the client random and receives an encrypted server number.
 * loginPwdSecond derives a new key from the hash and that number to finish. Every request sets
 * parameters on the shared Request instance before calling https. Push aliases are set after login
 * and cleared after logout.
 */
package help.huhu.hhyy.login.action;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.cipher.Mode;
import help.huhu.androidframe.util.cipher.Padding;
import help.huhu.androidframe.util.cipher.aes.AES;
import help.huhu.androidframe.util.cipher.sha.SHA;
import help.huhu.androidframe.util.http.Request;
import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.RandomUtils;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class LoginAction extends BaseAction {

    /**
     * Codes 1 to 7 are shared with the response classes, which pass them to a
     * ResponseActionHandler. The callbacks here forward only some of them to the DrawViewHandler.
     */
    static final int RESPONSE_USER_KEY_SUCCESS        = 1;
    static final int RESPONSE_USER_KEY_FAILURE        = 2;

    static final int RESPONSE_LOGIN_1_SUCCESS         = 3;
    static final int RESPONSE_LOGIN_1_FAILURE         = 4;
    static final int RESPONSE_LOGIN_2_SUCCESS         = 5;
    static final int RESPONSE_LOGIN_2_FAILURE         = 6;

    static final int RESPONSE_LOGOUT_SUCCESS          = 7;

    /**
     * State for one password login. loginPwd writes it, and the later steps and their callbacks
     * read it, so a new loginPwd call overwrites whatever an earlier attempt stored.
     */
    private static Context                        pContext        = null;
    private static String                         pRandom         = null;
    private static HuHu1_2017.HuHu1_20_2017       pLoginType      = null;
    private static String                         pUserName       = null;
    private static byte[]                         pPwd            = null;
    private static DrawViewHandler                pHandler        = null;
    private static AES                            pAes            = null;

    public LoginAction(DrawViewHandler handler) {
        super(handler);
    }

    /**
     * 验证密码登录
     * @param context                           上下文
     * @param loginType                         登录类型
     * @param userName                          电话号码或者邮箱
     * @param pwd                               密码明文
     * @param handler                           控制器回传句柄
     */
    public static synchronized void loginPwd(@NonNull final Context context, @NonNull final HuHu1_2017.HuHu1_20_2017 loginType, @NonNull final String userName, @NonNull final String pwd, DrawViewHandler handler){
        pContext = context;
        pUserName = userName;
        pLoginType = loginType;
        // Client random for this attempt; it is appended to the user name in the first step's
        // encrypted payload.
        pRandom = RandomUtils.getRandomNumbers(4);
        pHandler = handler;
        try {
            // pPwd is the raw SHA-256 digest of the password bytes. It serves as the AES key in
            // the first step and, in lowercase hex, as the seed for the second step's key.
            pPwd = SHA.encode256(pwd.getBytes());
            // Uses CBC with PKCS7 padding and an IV read from a string resource. The key is passed
            // as null here and supplied through setSecretKey before each encrypt.
            pAes = new AES(Mode.CBC, Padding.PKCS7Padding, context.getString(R.string.login_ivParameter).getBytes(), null);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is reported as code 4 with the generic connection message, and
            // no request is sent.
            handler.drawView(RESPONSE_LOGIN_1_FAILURE, pContext.getString(R.string.network_ex_connection));
            return;
        }
        loginPwdFirst();
    }

    /**
     * 验证userKey登录
     * @param context                           上下文
     * @param loginType                         登录类型
     * @param userName                          用户名
     * @param userKey                           密钥
     * @param handler                           控制器回传句柄
     */
    public static void loginUserKey(@NonNull final Context context, @NonNull final HuHu1_2017.HuHu1_20_2017 loginType, @NonNull final String userName, @NonNull final String userKey, final DrawViewHandler handler){
        try {
            // Parameters are placed on the shared Request singleton and go out with the https call
            // that follows them.
            Request.instance().setParameter("userName",  userName);
            Request.instance().setParameter("userKey", userKey);
            Request.instance().setParameter("loginType", loginType.getUseCode());
            Request.instance().https(context, context.getString(R.string.http_login_user_key), new LoginUserKeyResponse(new ResponseActionHandler() {
                @Override
                public void responseAction(int actionCode, Object data) {
                    // LoginUserKeyResponse reports 1 or 2; anything other than 1 is forwarded as
                    // code 2 with data's text as the message.
                    if (RESPONSE_USER_KEY_SUCCESS == actionCode) {
                        handler.drawView(RESPONSE_USER_KEY_SUCCESS, null);
                    } else {
                        handler.drawView(RESPONSE_USER_KEY_FAILURE, data.toString());
                    }
                }
            }));
        } catch (HttpException e) {
            handler.drawView(RESPONSE_USER_KEY_FAILURE, context.getString(R.string.network_ex_connection));
        }
    }

    /**
     * 登出
     * @param context                           上下文
     * @param userName                          电话号码或者邮箱
     * @param userKey                           密钥
     * @param handler                           控制器回传句柄
     */
    public static void logout(@NonNull final Context context, @NonNull final String userName, @NonNull final String userKey, final DrawViewHandler handler){
        try {
            Request.instance().setParameter("userName", userName);
            Request.instance().setParameter("userKey", userKey);
            Request.instance().https(context, context.getString(R.string.http_logout), new LogoutResponse(new ResponseActionHandler() {
                @Override
                public void responseAction(int actionCode, Object data) {
                    // On success the push alias is cleared next, and the final result to the UI
                    // comes from that callback rather than from here.
                    if(RESPONSE_LOGOUT_SUCCESS == actionCode){
                        logoutPushAlias(context, handler);
                    }else {
                        // Logout reuses the second-step codes: 6 for failure here, and 5 or 6 from
                        // logoutPushAlias.
                        handler.drawView(RESPONSE_LOGIN_2_FAILURE, data.toString());
                    }
                }
            }));
        } catch (HttpException e) {
            handler.drawView(RESPONSE_LOGIN_2_FAILURE, context.getString(R.string.network_ex_connection));
        }
    }

    private static void loginPwdFirst(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userName", pUserName);
        // The first step's key is the password hash itself.
        pAes.setSecretKey(pPwd);
        try {
            // Encrypts the bytes of pUserName followed by pRandom and sends the ciphertext as
            // lowercase hex. An encryption error stops the login with code 4.
            map.put("password", StringUtil.byte2Hex(pAes.encrypt((pUserName + pRandom).getBytes())).toLowerCase());
        } catch (Exception e) {
            pHandler.drawView(RESPONSE_LOGIN_1_FAILURE, pContext.getString(R.string.network_ex_connection));
            return;
        }
        // The login type is sent as its use code converted to a string.
        map.put("loginType", pLoginType.getUseCode() + "");
        map.put("eqType", "android");
        try {
            // All fields travel as a single JSON string under the one "data" parameter.
            Request.instance().setParameter("data", new Gson().toJson(map));
            Request.instance().https(pContext, pContext.getString(R.string.http_login_pwd_1), new LoginPwdFirstResponse(new ResponseActionHandler() {
                @Override
                public void responseAction(int actionCode, Object data) {
                    if(RESPONSE_LOGIN_1_SUCCESS == actionCode){
                        try {
                            // replyData is hex ciphertext under the same hash key. Decrypting it
                            // must yield JSON containing serverNum, and any decrypt or parse error
                            // is reported as the connection failure.
                            JSONObject jsonObject = new JSONObject(new String(pAes.decrypt(StringUtil.hex2Byte(data.toString()))));
                            loginPwdSecond(jsonObject.getString("serverNum"));
                        } catch (Exception e) {
                            pHandler.drawView(RESPONSE_LOGIN_1_FAILURE, pContext.getString(R.string.network_ex_connection));
                        }
                    }else {
                        // data carries the error text produced by LoginPwdFirstResponse.
                        pHandler.drawView(RESPONSE_LOGIN_1_FAILURE, data.toString());
                    }
                }
            }));
        } catch (Exception e) {
            pHandler.drawView(RESPONSE_LOGIN_1_FAILURE, pContext.getString(R.string.network_ex_connection));
        }
    }

    private static void loginPwdSecond(String serverRandom){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userName", pUserName);
        try {
            // Second-step key is SHA-256 of the lowercase hex of pPwd followed by the server
            // number. For example, hex "ab…" with serverNum "77" hashes the bytes of "ab…77".
            pAes.setSecretKey(SHA.encode256((new String(StringUtil.byte2Hex(pPwd)).toLowerCase() + serverRandom).getBytes()));
            // The payload is the server number encrypted under the new key.
            map.put("password", StringUtil.byte2Hex(pAes.encrypt(serverRandom.getBytes())).toLowerCase());
        } catch (Exception e) {
            pHandler.drawView(RESPONSE_LOGIN_1_FAILURE, pContext.getString(R.string.network_ex_connection));
            return;
        }
        map.put("loginType", pLoginType.getUseCode() + "");
        map.put("eqType", "android");
        // Unlike the first step, this step also sends the device id.
        map.put("imei", APPApplication.getDeviceId_2());
        try {
            Request.instance().setParameter("data", new Gson().toJson(map));
            Request.instance().https(pContext, pContext.getString(R.string.http_login_pwd_2), new LoginPwdSecondResponse(new ResponseActionHandler() {
                @Override
                public void responseAction(int actionCode, Object data) {
                    // On success, data is the pushAlignKey from LoginPwdSecondResponse, which
                    // becomes this device's push alias.
                    if(RESPONSE_LOGIN_2_SUCCESS == actionCode){
                        //设置推送别名
                        loginPushAlias(data.toString());
                        //清除其他内容
                        AppUser.instance().clearOthers(pContext);

                        // Both steps report to the caller with the step-one codes, so the UI sees
                        // only 3 on success and 4 when either step fails.
                        pHandler.drawView(RESPONSE_LOGIN_1_SUCCESS, null);
                    }else {
                        pHandler.drawView(RESPONSE_LOGIN_1_FAILURE, data.toString());
                    }
                }
            }));
        } catch (HttpException e) {
            pHandler.drawView(RESPONSE_LOGIN_1_FAILURE, pContext.getString(R.string.network_ex_connection));
        }
    }

    /**
     * Sets the JPush alias for this device. A non-zero result code calls this method again with
     * the same alias.
     */
    private static void loginPushAlias(final String alias){
        JPushInterface.setAlias(pContext, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if(i != 0){
                    loginPushAlias(alias);
                }
            }
        });
    }

    /**
     * Clears the alias by setting it to an empty string. A JPush result of 0 is reported as 5; any
     * other result is reported as 6 with the connection message.
     */
    private static void logoutPushAlias(final Context context, final DrawViewHandler handler){
        JPushInterface.setAlias(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if(i == 0){
                    handler.drawView(RESPONSE_LOGIN_2_SUCCESS, null);
                }else {
                    handler.drawView(RESPONSE_LOGIN_2_FAILURE, context.getString(R.string.network_ex_connection));
                }
            }
        });
    }
}
