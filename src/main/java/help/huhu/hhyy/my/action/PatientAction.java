/*
 * Wraps the server's patient, card, phone, SMS and profile endpoints as HTTPS calls. Each request
 * method first writes userName and userKey from AppUser onto the shared Request singleton. It then
 * usually adds a "data" parameter with the Gson JSON of its argument, or a file for the avatar
 * upload, and calls https with a response object. Most calls report the outcome to the caller's
 * ResponseActionHandler as a numeric code, and the codes differ per endpoint; a transport failure
 * (type 0) shows a toast. The SMS calls instead send their results back into this object's
 * responseAction, which pulls out a message text and forwards it through drawView.
 */
package help.huhu.hhyy.my.action;

import android.content.Context;
import android.widget.Toast;

import com.cicue.tools.Toasts;
import com.google.gson.Gson;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.my.patient.PatientPersonDataActivity;
import help.huhu.hhyy.my.response.ChangePatientPhoneResponse;
import help.huhu.hhyy.my.response.DeletePatientCardResponse;
import help.huhu.hhyy.my.response.ObtainPatientCardListResponse;
import help.huhu.hhyy.my.response.UpdataSmsCheckReponse;
import help.huhu.hhyy.my.response.UpdataSmsResponse;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据服务器接口来的，取出病人的基本信息
 * 根据条件返回就诊人列表
 *
 */

public class PatientAction extends BaseAction implements
        ResponseActionHandler {
    /**
     * Used only by the SMS methods, which take no Context argument; every other request method
     * uses the Context passed to it.
     */
    private Context context;

    /**
     * The DrawViewHandler goes to BaseAction, and responseAction reaches it through getHandler()
     * when it forwards SMS results with drawView.
     */
    public PatientAction(Context context, DrawViewHandler handler) {
        super(handler);
        this.context = context;
    }

    /**
     * 封装公共数据
     */
    private void getCommonData() {
        // Runs first in every request method, so each call to the server carries the account's
        // credentials. The values are read from AppUser at call time, so a user change is picked
        // up by the next request.
        Request.instance().setParameter("userName", AppUser.instance().getUserName());
        Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
    }

    /**
     * 获取就诊人状态列表
     *
     * @param context
     * @param handler
     */
    public void obtainPationList(final Context context,
                                 final ResponseActionHandler handler) {
        try {
            // Only the credentials are set here; this method writes no "data" parameter of its own
            // before calling https.
            this.getCommonData();
            Request.instance().https(context, "/patient/list",
                    new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            // Code 601 carries the raw response body on success; the caller parses
                            // it.
                            getHandler().responseAction(601, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            // Type 0 is treated as a connection failure. The user gets a toast
                            // that says the connection failed and to check the network, and the
                            // handler still gets code 3 so it can leave its loading state. Any
                            // other type gives 602. Both failure codes pass the title, not the
                            // message.
                            if (type == 0) {
                                ToastUtils.showToast(context, "连接失败，请检查你的网络后再试");
                                getHandler().responseAction(3, title);
                            } else {
                                getHandler().responseAction(602, title);
                            }
                        }

                    });
        } catch (HttpException e) {
            // An HttpException thrown while the request is set up never reaches the handler; only
            // a short toast with the exception text is shown.
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除病人信息
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void deletePatientData(final Context context, HashMap infoModel,
                                  final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            // Gson turns the map into a JSON object, e.g. {"id":"7"}, and sends it as the "data"
            // form field.
            Request.instance().setParameter("data", gson.toJson(infoModel));

            Request.instance().https(context, "/patient/del",
                    new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            getHandler().responseAction(601, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            // On a connection failure only the toast is shown and the handler
                            // receives no code; server errors send 602 with the message text.
                            if (type == 0) {
                                Toast.makeText(context, "连接失败，请检查你的网络后再试",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                getHandler().responseAction(602, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 病人绑定解绑手机
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void changePatientPhone(final Context context, HashMap infoModel,
                                   final ResponseActionHandler handler) {
        try {

            this.getCommonData();
            Gson gson = new Gson();

            Request.instance().setParameter("data", gson.toJson(infoModel));
            // Success and error handling are done by ChangePatientPhoneResponse. A setup failure
            // is only printed to the stack trace, so the handler hears nothing.
            Request.instance().https(context,
                    "/patient/changeTel",
                    new ChangePatientPhoneResponse(context, handler));
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加就诊人绑定的卡
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void addPatientCard(final Context context, HashMap infoModel,
                               final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            Request.instance().setParameter("data", gson.toJson(infoModel));
            // Same code scheme as deletePatientData: 601 with the body on success, 602 with the
            // message on a server error, and no code on a connection failure.
            Request.instance().https(context,
                    "/patient/card/save", new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            getHandler().responseAction(601, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            if (type == 0) {
                                Toast.makeText(context, "连接失败，请检查你的网络后再试",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                getHandler().responseAction(602, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加就诊人绑定的卡(批量添加)
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void addPatientCardBulkSave(final Context context, HashMap infoModel,
                                       final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            Request.instance().setParameter("data", gson.toJson(infoModel));
            Request.instance().https(context,
                    "/patient/card/bulkSave", new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            // The bulk save uses 1024 and 1025 instead of 601 and 602, so a
                            // handler that serves both the single and the bulk save can tell their
                            // replies apart.
                            getHandler().responseAction(1024, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            if (type == 0) {
                                Toast.makeText(context, "连接失败，请检查你的网络后再试",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                getHandler().responseAction(1025, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取一个卡的详情
     *
     * @param context
     * @param id
     * @param handler
     */
    public void obtainSinglePatientCard(final Context context, String id,
                                        final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            // Gson encodes a bare String as a quoted JSON string, so an id of 7 is sent as "7"
            // with the quotes included, not as an object.
            Request.instance().setParameter("data", gson.toJson(id));
            Request.instance().https(context,
                    "/patient/card/get", new BaseResponse(
                            handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            getHandler().responseAction(603, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            // Both branches send 604 with the message, so the handler always hears
                            // of a failure. A connection failure also shows the toast first.
                            if (type == 0) {
                                Toast.makeText(context, "连接失败，请检查你的网络后再试",
                                        Toast.LENGTH_SHORT).show();
                                getHandler().responseAction(604, message);
                            } else {
                                getHandler().responseAction(604, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取就诊人下绑定的卡列表
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void obtainPatientCardList(final Context context, HashMap infoModel,
                                      final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            Request.instance().setParameter("data", gson.toJson(infoModel));
            // Parsing and dispatch of the card list are left to ObtainPatientCardListResponse.
            Request.instance().https(context,
                    "/patient/card/list",
                    new ObtainPatientCardListResponse(context, handler));
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询就诊人的卡列表
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void getCardListByPatient(final Context context, HashMap infoModel,
                                     final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            Request.instance().setParameter("data", gson.toJson(infoModel));
            Request.instance().https(context,
                    "/patient/getCardListByPatient",
                    new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            // This endpoint uses small codes: 1 with the body on success, 2 with
                            // the message on a server error, and 3 with the message on a
                            // connection failure.
                            getHandler().responseAction(1, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            if (type == 0) {
                                Toast.makeText(context, "连接失败，请检查你的网络后再试",
                                        Toast.LENGTH_SHORT).show();
                                getHandler().responseAction(3, message);
                            } else {
                                getHandler().responseAction(2, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除就诊人下的卡
     *
     * @param context
     * @param id
     * @param handler
     */
    public void deletePatientCard(final Context context, String id,
                                  final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            // The id is sent as a quoted JSON string, as in obtainSinglePatientCard, and
            // DeletePatientCardResponse handles the reply.
            Request.instance().setParameter("data", gson.toJson(id));
            Request.instance().https(context,
                    "/patient/card/del",
                    new DeletePatientCardResponse(context, handler));
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存添加就诊人信息
     *
     * @param infoModel
     * @param handler
     */
    public void addPatient(final Context context, HashMap infoModel,
                           final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            Request.instance().setParameter("data", gson.toJson(infoModel));
            Request.instance().https(context, "/patient/save",
                    new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            // 601 carries the saved patient's response body.
                            getHandler().responseAction(601, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            // A connection failure here sends the separate code 8022 as well as
                            // the toast, while a server error sends 602, so the handler can tell a
                            // network problem from a rejected save.
                            if (type == 0) {
                                Toast.makeText(context, "连接失败，请检查你的网络后再试",
                                        Toast.LENGTH_SHORT).show();
                                getHandler().responseAction(8022, message);
                            } else {
                                getHandler().responseAction(602, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取就诊人信息
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void obtainSinglePatient(final Context context, HashMap infoModel,
                                    final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            Request.instance().setParameter("data", gson.toJson(infoModel));
            Request.instance().https(context,
                    "/patient/get", new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            getHandler().responseAction(601, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            // On a connection failure this reaches the static
                            // PatientPersonDataActivity.instance and cancels its wait dialog. That
                            // instance must be set whenever this call can fail this way. The
                            // handler receives no code in this case.
                            if (type == 0) {
                                PatientPersonDataActivity.instance
                                        .getWaitDialog().cancel();
                                Toast.makeText(context, "连接失败，请检查你的网络后再试",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                getHandler().responseAction(602, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求短信验证码
     *
     * @param tel
     */
    public void requestSms(String tel) {
        // The SMS methods take no Context; they use the field set in the constructor.
        Gson gson = new Gson();
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("telephone", tel);
        // checkUser is sent as the string "true", not as a JSON boolean, because the map holds
        // only String values.
        jsonMap.put("checkUser", "true");

        try {
            this.getCommonData();
            Request.instance().setParameter("data", gson.toJson(jsonMap));
            // UpdataSmsResponse gets this object in both of its handler roles, so its results come
            // back through responseAction.
            Request.instance().https(context, "/user/smsCode",
                    new UpdataSmsResponse(this, this));

        } catch (HttpException e) {
            // The exception text is not JSON, so responseAction falls back to the raw text and
            // draws it with code 2.
            responseAction(2, e.toString());
        }
    }

    /**
     * 不验证添加获取手机验证码
     *
     * @param tel
     */
    public void requestSMSNoCheck(String tel) {
        Gson gson = new Gson();
        Map<String, String> jsonMap = new HashMap<String, String>();
        // Same endpoint and handling as requestSms, but without the checkUser field.
        jsonMap.put("telephone", tel);

        try {
            this.getCommonData();
            Request.instance().setParameter("data", gson.toJson(jsonMap));
            Request.instance().https(context, "/user/smsCode",
                    new UpdataSmsResponse(this, this));

        } catch (HttpException e) {
            responseAction(2, e.toString());
        }
    }

    /**
     * 验证短信验证码
     */
    public void checkSmsCode(String tel, String sms) {
        Gson gson = new Gson();
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("telephone", tel);
        jsonMap.put("smsCode", sms);

        try {
            this.getCommonData();
            Request.instance().setParameter("data", gson.toJson(jsonMap));
            // UpdataSmsCheckReponse also reports back into responseAction. A setup failure uses
            // code 4 here, not 2, so the view can tell a failed check request from a failed send
            // request.
            Request.instance().https(context,
                    "/user/smsCodeCheck",
                    new UpdataSmsCheckReponse(this, this));
        } catch (HttpException e) {
            responseAction(4, e.toString());
        }
    }

    /**
     * 修改手机号码
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void updatePhoneNumber(final Context context, HashMap infoModel,
                                  final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            // Posts to the same /patient/changeTel endpoint as changePatientPhone, but with its
            // own inline response handling.
            Request.instance().setParameter("data", gson.toJson(infoModel));
            Request.instance().https(context,
                    "/patient/changeTel",
                    new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            // Success uses code 600 here, not 601.
                            getHandler().responseAction(600, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            if (type == 0) {
                                Toasts.show(context, "连接失败，请检查你的网络后再试");
                            } else {
                                // The server-side failure type is passed on as the action code
                                // itself, so the handler must be ready for whatever type values
                                // BaseResponse reports.
                                getHandler().responseAction(type, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改登录的手机号码
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void updateUserPhoneNumber(final Context context, HashMap infoModel,
                                      final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            Request.instance().setParameter("data", gson.toJson(infoModel));
            Request.instance().https(context,
                    "/user/resetTel", new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            // Code 1 carries the body on success and code 2 the message on a
                            // server error. A connection failure only shows a toast through
                            // Toasts.show.
                            getHandler().responseAction(1, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            if (type == 0) {
                                Toasts.show(context, "连接失败，请检查你的网络后再试");
                            } else {
                                getHandler().responseAction(2, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传图片
     *
     * @param context
     * @param imgPath
     * @param handler
     */
    public void uploadImgRequest(final Context context, String imgPath,
                                 final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            // When imgPath is null no file is attached and the request carries only the
            // credentials. Otherwise the file at that path goes up as the "headImg" parameter.
            if (imgPath != null) {
                Request.instance().setParameter("headImg", new File(imgPath));
            }


            Request.instance().https(context,
                    "/user/update", new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            getHandler().responseAction(1, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            if (type == 0) {
                                Toasts.show(context, "连接失败，请检查你的网络后再试");
                            } else {
                                getHandler().responseAction(2, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新昵称
     *
     * @param context
     * @param infoModel
     * @param handler
     */
    public void updateNickNameRequest(final Context context, HashMap infoModel,
                                      final ResponseActionHandler handler) {
        try {
            this.getCommonData();
            Gson gson = new Gson();
            Request.instance().setParameter("data", gson.toJson(infoModel));
            // Posts to /user/update like uploadImgRequest, but sends the nickname map as JSON
            // "data" instead of a file, with the same 1 and 2 codes.
            Request.instance().https(context,
                    "/user/update", new BaseResponse(handler) {
                        @Override
                        public void onHttpResponseSuccess(String data) {
                            getHandler().responseAction(1, data);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int type,
                                                                 String title, String message) {
                            if (type == 0) {
                                Toasts.show(context, "连接失败，请检查你的网络后再试");
                            } else {
                                getHandler().responseAction(2, message);
                            }
                        }
                    });
        } catch (HttpException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results of the SMS requests come back here, because those calls pass this object as the
     * response handler. Code 5 carries plain text and is used as it is. Every other code is read
     * as JSON, and its "msg" field becomes the text; text that is not JSON (the server's message of
     * a failure) is used as it is. obj must not be null, since toString is called on it in both
     * branches.
     */
    @Override
    public void responseAction(int actionCode, Object obj) {
        // Stays empty only if obj's text is itself empty; every path below gives it some text.
        String strMsg = "";
        if (actionCode == 5) {
            strMsg = obj.toString();
        } else {
            try {
                // Example: actionCode 1 with obj {"msg":"sent","code":0} gives strMsg "sent". If
                // the JSON has no "msg" key, getString throws JSONException and the whole text is
                // used instead.
                JSONObject ja = new JSONObject(obj.toString());
                if (ja != null) {
                    strMsg = ja.getString("msg");
                }
            } catch (JSONException e) {
                strMsg = obj.toString();
            }
        }

        // Codes 1 to 4 are passed to drawView unchanged, and code 5 is drawn with code 2, so the
        // view handles its plain text in the same case. Any other code is dropped and nothing is
        // drawn.
        switch (actionCode) {
            case 1:
                getHandler().drawView(1, strMsg);
                break;
            case 2:
                getHandler().drawView(2, strMsg);
                break;
            case 3:
                getHandler().drawView(3, strMsg);
                break;
            case 4:
                getHandler().drawView(4, strMsg);
                break;
            case 5:
                getHandler().drawView(2, strMsg);
                break;
            default:
                break;
        }
    }
}
