/*
 * Reads the reply to a user-key login into the AppUser singleton, taking every field from the
 * nested userData object. It follows the same rules as the password-login reply but leaves id,
 * user name, key and city untouched. It returns no push alias, only code 1. A missing userData
 * object or any parse or cast error prints the stack trace and yields code 2 with the exception
 * text.
 */
package help.huhu.hhyy.login.action;

import android.text.TextUtils;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.user.Hospital;
import help.huhu.hhyy.service.user.Parenting;
import help.huhu.hhyy.service.user.Pregnancy;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class LoginUserKeyResponse extends BaseResponse {

    public LoginUserKeyResponse(ResponseActionHandler handler) {
        super(handler);
    }

    @Override
    public void onHttpResponseSuccess(String data) {
        try {
            // getJSONObject throws if userData is absent or is not an object.
            JSONObject json = new JSONObject(data).getJSONObject("userData");

            //昵称
            if (!json.isNull("name")) {
                AppUser.instance().setNickname(json.getString("name"));
            }
            //电话
            if (!json.isNull("telephone")) {
                AppUser.instance().setTelephone(json.getString("telephone"));
            }
            //怀孕期
            if (!json.isNull("pregnancyDate") && StringUtil.isValid(json.getString("pregnancyDate"))) {
                // The date string must match "yyyy-MM-dd HH:mm:ss" and is stored as a predicted
                // date; a parse error ends in code 2.
                Pregnancy pregnancy = new Pregnancy(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(json.getString("pregnancyDate")),
                        Pregnancy.DateType.PredictedDate);
                AppUser.instance().setPregnancy(pregnancy);
            }
            //住地医院
            if (!json.isNull("hospitals") && !TextUtils.isEmpty(json.getString("hospitals")) && !TextUtils.isEmpty(json.getString("hospitalName"))) {
                Hospital hospital = new Hospital(json.getString("hospitals"), json.getString("hospitals"), null, json.getString("hospitalName"));
                AppUser.instance().addHospital(hospital);
            }
            //头像
            if (!json.isNull("headImg")) {
                AppUser.instance().setHeadUrl("https://app.example:8085" + json.getString("headImg"));
            }
            //怀孕期亲宝期
            if (!json.isNull("pregantState")) {
                // A pregantState other than 1 or 2 leaves the stored stage unchanged here, whereas
                // the password-login reply clears it.
                if(((int) json.get("pregantState")) == 1){//1怀孕期
                    AppUser.instance().setStage(HuHu1_2017.HuHu1_22_2017.Pregnancy);
                }else if(((int) json.get("pregantState")) == 2){//2亲宝期
                    AppUser.instance().setStage(HuHu1_2017.HuHu1_22_2017.Parenting);
                }
            }
            // Shared by the sex block and the age block, so when both are present the last
            // setParenting call holds birthday, gender and age together.
            Parenting parenting = new Parenting();
            //性别
            if(!json.isNull("babySex")){
                // babyBirth must exist whenever babySex is non-null, because get throws on a
                // missing key. An empty string skips the birthday.
                String date = json.get("babyBirth").toString();
                int sex = (int) json.get("babySex");
                if (!date.isEmpty()) {
                    parenting.setBabyBirthday(TimeUtils.strToDate(date));
                }
                // For example, babySex 3 gives Male; values other than 1, 2 and 3 give
                // NotSpecified.
                if (sex == 1) {
                    parenting.setBabyGender(HuHu1_2017.HuHu1_1_2017.Unknown);
                } else if (sex == 2) {
                    parenting.setBabyGender(HuHu1_2017.HuHu1_1_2017.Female);
                } else if (sex == 3) {
                    parenting.setBabyGender(HuHu1_2017.HuHu1_1_2017.Male);
                } else {
                    parenting.setBabyGender(HuHu1_2017.HuHu1_1_2017.NotSpecified);
                }
                AppUser.instance().setParenting(parenting);
            }
            //年龄
            if(!json.isNull("babyBirthDayFormat")){
                String ageStr = json.get("babyBirthDayFormat").toString();
                if(ageStr == null){
                    ageStr = "";
                }
                parenting.setBabyAge(ageStr);
                AppUser.instance().setParenting(parenting);
            }

            getHandler().responseAction(LoginAction.RESPONSE_USER_KEY_SUCCESS, null);
        }catch (Exception e){
            e.printStackTrace();
            getHandler().responseAction(LoginAction.RESPONSE_USER_KEY_FAILURE, e.toString());
        }
    }

    @Override
    public void onHttpResponseErrorOrFailure(int code, String error, String info) {
        // Every failure passes the server's error text on as code 2.
        getHandler().responseAction(LoginAction.RESPONSE_USER_KEY_FAILURE, error);
    }
}
