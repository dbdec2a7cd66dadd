/*
 * Sends the two SMS requests of the registration screen, one asking for a code to be sent and one
 * checking an entered code, and routes their outcomes back to that screen. Each request puts a
 * JSON map into the shared Request's "data" parameter and calls https with a response object that
 * reports to responseAction. responseAction maps action codes 1 to 4 onto the activity's DRAW_
 * codes of the same meaning. Network exceptions take the same failure paths, carrying a
 * connection-error message.
 */
package help.huhu.hhyy.register.action;

import com.google.gson.Gson;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.R;
import help.huhu.hhyy.register.activity.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterAction extends BaseAction implements ResponseActionHandler {

    private RegisterActivity activity = null;

    /**
     * Package-private so that SmsResponse and SmsCheckReponse, which receive this object, can
     * choose which code to report.
     */
    final int ACTION_SMS_SUCCESS = 1;

    final int ACTION_SMS_FAILURE = 2;

    final int ACTION_SMS_CHECK_SUCCESS = 3;

    final int ACTION_SMS_CHECK_FAILURE = 4;

    public RegisterAction(RegisterActivity activity, DrawViewHandler handler) {
        super(handler);
        this.activity = activity;
    }

    public void requestSms(int activityType, String tel) {

        Gson gson = new Gson();

        Map<String, String> jsonMap = new HashMap<String, String>();

        jsonMap.put("telephone", tel);

        // Forgot-password asks the server to check that the user exists, while registration and
        // the guide entry send checkUser instead; e.g. type 2 gives
        // {"telephone":"<tel>","checkUserExist":"true"}.
        if (activityType == RegisterActivity.ACTIVITY_FORGET_PASSWORD) {

            jsonMap.put("checkUserExist", "true");

        } else {

            jsonMap.put("checkUser", "true");
        }

        try {

            Request.instance().setParameter("data", gson.toJson(jsonMap));

            // This object is passed twice, once as the source of the action codes and once as the
            // handler that receives the result.
            Request.instance().https(this.activity, this.activity.getString(R.string.http_sms), new SmsResponse(this, this));

        } catch (HttpException e) {

            // Reporting failure here makes the screen reset its send button, which it disabled
            // just before calling requestSms.
            responseAction(ACTION_SMS_FAILURE, this.activity.getString(R.string.network_ex_connection));
        }
    }

    public void checkSmsCode(String tel, String sms) {

        Gson gson = new Gson();

        Map<String, String> jsonMap = new HashMap<String, String>();

        jsonMap.put("telephone", tel);

        jsonMap.put("smsCode", sms);

        try {

            Request.instance().setParameter("data", gson.toJson(jsonMap));

            Request.instance().https(this.activity, this.activity.getString(R.string.http_sms_check), new SmsCheckReponse(this, this));

        } catch (HttpException e) {

            responseAction(ACTION_SMS_CHECK_FAILURE, this.activity.getString(R.string.network_ex_connection));
        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        switch (actionCode) {
            case ACTION_SMS_SUCCESS:

                getHandler().drawView(activity.DRAW_SMS_SUCCESS, data);

                break;

            case ACTION_SMS_FAILURE:

                getHandler().drawView(activity.DRAW_SMS_FAILURE, data);

                break;

            case ACTION_SMS_CHECK_SUCCESS:

                getHandler().drawView(activity.DRAW_SMS_CHECK_SUCCESS, data);

                break;

            case ACTION_SMS_CHECK_FAILURE:

                getHandler().drawView(activity.DRAW_SMS_CHECK_FAILURE, data);

                break;
        }
    }
}
