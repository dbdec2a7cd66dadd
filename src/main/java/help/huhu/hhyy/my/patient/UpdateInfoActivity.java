/*
 * Edits one field of a patient or user (a phone number, a name or an ID card number), picking the
 * mode from the "updateTitle" intent extra in onCreate. The save button in the navigation bar
 * checks the input and calls PatientAction. Results come back through drawView and responseAction,
 * which show toasts, close the wait dialog, set a result for PatientPersonDataActivity and finish.
 * For phone changes, the SMS button asks for a code and starts a countdown task on a scheduled
 * executor; the task posts each tick to checkCodeHandler, which redraws the button. The fields tel
 * and smsCode are filled at validation time and read again when the later callbacks send the
 * update request.
 */
package help.huhu.hhyy.my.patient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.vertify.Vertify;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 修改手机号码、病人姓名、身份证号码
 */
public class UpdateInfoActivity extends Base2Activity implements OnNavigationListener, View.OnClickListener, ResponseActionHandler {

    /**
     * States of the SMS button; send falls through to the same branch as normal in
     * setSmsBtnStatus, so it draws the default label.
     */
    enum BtnStatus {
        normal, @Deprecated send, replay, countdowm
    }

    private ProgressDialog waitDialog = null;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText nickNameEdit;
    private EditText idCardEdit;
    private String tel = null;
    private String smsCode = null;
    private String nickName = null;
    private String idCard = null;
    private String patientId = null;
    private String updateTitle = null;
    /**
     * Stays "0" unless the ID card mode replaces it from the intent, and only "0" lets the ID card
     * save go ahead.
     */
    private String idCardChange = "0";
    /**
     * Mode chosen in onCreate: 1 for the three phone titles, 2 for name, 3 for ID card; an unknown
     * title leaves it 0, so save then does nothing.
     */
    private int subjectVerification;
    private Button smsBtn;
    private Context context;
    private PatientAction action = new PatientAction(this, this);
    
    /**
     * Runs the countdown task; checkCodeHandler shuts it down and replaces it when a countdown
     * ends, so the next code request has a fresh pool to schedule on.
     */
    private ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        getNavigation().setReturnImage(R.drawable.lcaf_navigation_return).setRightText("保存").setOnNavigationClick(this);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        context = this;
        LinearLayout updatePhone = (LinearLayout) findViewById(R.id.mine_update_phone);
        RelativeLayout updateName = (RelativeLayout) findViewById(R.id.mine_update_name);
        LinearLayout updateIdCard = (LinearLayout) findViewById(R.id.mine_update_id_card);
        waitDialog = new ProgressDialog(this);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(false);
        waitDialog.setCancelable(false); // 不让取消
        waitDialog.setCanceledOnTouchOutside(false); // 外部点击不可取消
        // Needs non-null extras; a missing "updateTitle" would make the String switch below throw
        // NullPointerException.
        patientId = getIntent().getExtras().getString("id");
        updateTitle = getIntent().getExtras().getString("updateTitle");
        // The three phone titles set up the same screen here and only branch apart later, in
        // drawView case 3.
        switch (updateTitle) {
            case "updatePhone":
                subjectVerification = 1;
                getNavigation().setTitle(R.string.patient_update_title_phone);
                updatePhone.setVisibility(View.VISIBLE);
                updateName.setVisibility(View.GONE);
                updateIdCard.setVisibility(View.GONE);
                break;
            case "changePhone":
                subjectVerification = 1;
                getNavigation().setTitle(R.string.patient_update_title_phone);
                updatePhone.setVisibility(View.VISIBLE);
                updateName.setVisibility(View.GONE);
                updateIdCard.setVisibility(View.GONE);
                break;
            case "changeUserPhone":
                subjectVerification = 1;
                getNavigation().setTitle(R.string.patient_update_title_phone);
                updatePhone.setVisibility(View.VISIBLE);
                updateName.setVisibility(View.GONE);
                updateIdCard.setVisibility(View.GONE);
                break;
            case "updateName":
                subjectVerification = 2;
                getNavigation().setTitle(R.string.patient_update_title_name);
                updatePhone.setVisibility(View.GONE);
                updateName.setVisibility(View.VISIBLE);
                updateIdCard.setVisibility(View.GONE);
                break;
            case "updateIdCard":
                subjectVerification = 3;
                getNavigation().setTitle(R.string.patient_update_title_id_card);
                updatePhone.setVisibility(View.GONE);
                updateName.setVisibility(View.GONE);
                updateIdCard.setVisibility(View.VISIBLE);
                idCardChange = getIntent().getExtras().getString("idCardChange");
                break;
        }
        phoneEdit = (EditText) findViewById(R.id.update_phone_edit);
        codeEdit = (EditText) findViewById(R.id.update_code_edit);
        nickNameEdit = (EditText) findViewById(R.id.update_name_edit);
        idCardEdit = (EditText) findViewById(R.id.update_id_card_edit);
        smsBtn = (Button) findViewById(R.id.update_sms_btn);
        smsBtn.setOnClickListener(this);
    }

    @Override
    public void onNavigationClick(View view, int index) {
        switch (index) {
            case 0:
                finish();

                break;
            case 1:
                switch (subjectVerification) {
                    case 1:
                        tel = phoneEdit.getText().toString();
                        smsCode = codeEdit.getText().toString();
                        // Empty checks run before format checks, so with tel "" the user sees
                        // tel_null even if the code is also bad; with tel "123" and code "1234"
                        // the format toast shows instead.
                        if (tel.equals("")) { // 校验手机号
                            Toast.makeText(this, getString(R.string.tel_null), Toast.LENGTH_SHORT).show();
                        } else if (smsCode.equals("")) { // 校验验证码
                            Toast.makeText(this, getString(R.string.cc_null), Toast.LENGTH_SHORT).show();
                        } else if (!Vertify.isValidMobilePhoneNumber(tel)) {
                            Toast.makeText(this, getString(R.string.tel_err_format), Toast.LENGTH_SHORT).show();
                        } else if (!Vertify.isValidSmsCode(smsCode)) {
                            Toast.makeText(this, getString(R.string.cc_prompt_err), Toast.LENGTH_SHORT).show();
                        } else {
                            waitDialog.show();
                            // Only checks the SMS code; the actual phone update is sent from
                            // drawView case 3 once that check succeeds.
                            action.checkSmsCode(tel, smsCode);
                        }
                        break;
                    case 2:
                        nickName = nickNameEdit.getText().toString();
                        if (TextUtils.isEmpty(nickName)) {
                            ToastUtils.showToast(this, "未填写昵称");
                            break;
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("id", patientId);
                        map.put("name", nickName);
                        action.addPatient(context, map, this);
                        // The dialog cannot be cancelled by the user, so it stays up until a
                        // callback in drawView or responseAction cancels it.
                        waitDialog.show();
                        break;
                    case 3:
                        // When the intent passed any value other than "0", the save press is
                        // ignored without a message.
                        if (idCardChange.equals("0")) {
                            idCard = idCardEdit.getText().toString();
                            if (TextUtils.isEmpty(idCard)) {
                                ToastUtils.showToast(this, "未填写身份证号");
                            } else {
                                if (!Vertify.isValidIdCard(idCard)) { // idCard校验
                                    ToastUtils.showToast(context, "请输入正确的身份证号码");
                                } else {
                                    HashMap<String, String> map2 = new HashMap<String, String>();
                                    map2.put("id", patientId);
                                    map2.put("IDCard", idCard);
                                    // The request always sends "1" here, whatever value came in
                                    // with the intent.
                                    map2.put("idCardChange", "1");

                                    action.addPatient(context, map2, this);

                                    waitDialog.show();
                                }
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        tel = phoneEdit.getText().toString();
        smsCode = codeEdit.getText().toString();
        if (v.getId() == R.id.update_sms_btn && "".equals(tel)) { // 校验手机号码
            Toast.makeText(this, getString(R.string.tel_null), Toast.LENGTH_SHORT).show();
        } else if (tel.equals(AppUser.instance().getUserName())) { // 校验手机号码与登录手机号码
            Toast.makeText(this, getString(R.string.tel_repeat), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.update_sms_btn && Vertify.isValidMobilePhoneNumber(tel)) { // 获取验证码
            // No button state changes here; the countdown starts only when drawView receives code
            // 1.
            action.requestSMSNoCheck(tel);
        }else if (v.getId() == R.id.update_sms_btn && !Vertify.isValidMobilePhoneNumber(tel)) { // 校验手机号码
            Toast.makeText(this, getString(R.string.tel_err_format), Toast.LENGTH_SHORT).show();
        }
    }

    private void setSmsBtnStatus(BtnStatus status) {
        setSmsBtnStatus(status, 0);
    }

    /**
     * second is shown only in the countdown state; the other states ignore it.
     */
    private void setSmsBtnStatus(BtnStatus status, int second) {
        switch (status) {
            case normal:
            case send:
            default:
                smsBtn.setEnabled(true);
                smsBtn.setBackgroundColor(getResources().getColor(R.color.app_subject_color));
                smsBtn.setText(R.string.register_check_code_1);
                break;
            case replay:
                smsBtn.setEnabled(true);
                smsBtn.setBackgroundColor(getResources().getColor(R.color.app_subject_color));
                smsBtn.setText(R.string.register_check_code_3);
                break;
            case countdowm:
                smsBtn.setEnabled(false);
                // Grey background plus disabled state stop repeat requests while the countdown
                // runs.
                smsBtn.setBackgroundColor(Color.parseColor("#808080"));
                smsBtn.setText(second + "s");
                break;
        }
    }

    @Override
    public void drawView(int drawCode, Object data) {
        switch (drawCode) {
            case 1: // 获取验证码
                // First tick runs at once and then every second, so the button shows 60s right
                // away.
                service.scheduleAtFixedRate(new checkCodeTask(), 0, 1, TimeUnit.SECONDS);
                Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                if (data != null) {
                    Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
                }
                // Lets the user ask again after a failed request, with the resend label.
                setSmsBtnStatus(BtnStatus.replay);
                break;
            case 3: // 修改手机号码
                if (data != null) {
                    Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
                }
                waitDialog.cancel();
                // Sends the new number back to the caller with result code 1 and makes no server
                // update of its own.
                if (updateTitle.equals("changePhone")) { // 直接返回手机号码
                    Intent intent = new Intent();
                    Bundle parameter = new Bundle();
                    parameter.putString("telephone", tel);
                    intent.putExtras(parameter);
                    setResult(1, intent);
                    finish();
                } else if (updateTitle.equals("changeUserPhone")) { // 修改当前手机号码
                    HashMap<String, String> map3 = new HashMap<String, String>();
                    map3.put("telephone", tel);
                    map3.put("smsCode", smsCode);
                    action.updateUserPhoneNumber(this, map3, this);
                } else { // 修改病人手机号码
                    HashMap<String, String> map3 = new HashMap<String, String>();
                    map3.put("id", patientId);
                    map3.put("telephone", tel);
                    map3.put("smsCode", smsCode);
                    action.updatePhoneNumber(this, map3, this);
                }
                break;
            case 4:
                if (data != null) {
                    Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
                }
                waitDialog.cancel();
                break;
            case 8022:
                waitDialog.cancel();
                break;
        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        Bundle bundle = new Bundle();
        bundle.putString("id", patientId);
        Intent intent = new Intent(this, PatientPersonDataActivity.class);
        switch (actionCode) {
            case 1: // 返回手机号码修改成功
                // the login phone is the account's user name, which later calls carry
                AppUser.instance().setUserName(tel);
                try {
                    // A JSONException is only printed, so the toast and finish still happen even
                    // when the user data is not saved.
                    AppUser.instance().commit(this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showToast(getString(R.string.tel_update_ok));
                finish();
                break;
            case 2: // 返回手机号码修改失败
                showToast(getString(R.string.tel_update_fail));
                finish();
                break;
            // Returns PHONE_RESULR_CODE so the caller knows the phone number changed.
            case 600: // 返回手机号码修改成功
                intent.putExtras(bundle);
                setResult(PatientPersonDataActivity.PHONE_RESULR_CODE, intent);
                waitDialog.cancel();
                finish();
                break;
            case 601: // 返回病人姓名或身份证号修改成功
                intent.putExtras(bundle);
                // The result code depends on the mode, so the caller can tell a name change from
                // an ID card change.
                if (updateTitle.equals("updateName")) {
                    setResult(PatientPersonDataActivity.NAME_RESULT_CODE, intent);
                }
                if (updateTitle.equals("updateIdCard")) {
                    setResult(PatientPersonDataActivity.ID_CARD_RESULT_CODE, intent);
                }
                ToastUtils.showToast(context, " 修改成功！");
                waitDialog.cancel();
                finish();
                break;
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch the button that the
     * executor thread cannot touch directly.
     */
    private Handler checkCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.arg1 == 0) {
                setSmsBtnStatus(BtnStatus.replay);
                // Stops the repeating task once it reaches zero; without this it would keep
                // posting negative counts.
                if (service != null && !service.isShutdown())
                    service.shutdownNow();
                // A shut-down executor rejects new tasks, so a new one is made for the next code
                // request.
                service = Executors.newScheduledThreadPool(1);
            } else if (msg.what == 1) {
                setSmsBtnStatus(BtnStatus.countdowm, msg.arg1);
            }
        }
    };

    /**
     * Each run posts the current count and then decrements it: 60, 59, down to 0 about sixty
     * seconds later, when the handler ends the countdown.
     */
    private class checkCodeTask implements Runnable {
        private int countdown = 60;

        public void run() {
            Message message = new Message();
            message.what = 1;
            // Uses the value before the decrement, so the first message carries 60.
            message.arg1 = countdown--;
            checkCodeHandler.sendMessage(message);
        }
    }
}
