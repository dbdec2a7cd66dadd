/*
 * Drives one screen for registration, forgotten password and the guide entry, chosen by the
 * "activityType" extra, where the user enters a phone number, requests an SMS code and submits it.
 * Button presses go to RegisterAction, whose results come back through drawView. A sent code
 * starts a task on a one-thread scheduled executor that posts the remaining seconds each second to
 * a main-thread Handler. That Handler updates the send button and, at zero, shuts the executor
 * down and replaces it. A verified code moves on to RegisterPwdActivity, and while a code is
 * outstanding, back asks for confirmation.
 */
package help.huhu.hhyy.register.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cicue.tools.FindView;
import com.cicue.tools.UIswitch;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.register.action.RegisterAction;
import help.huhu.hhyy.registerPwd.activity.RegisterPwdActivity;
import help.huhu.hhyy.service.vertify.Vertify;
import help.huhu.hhyy.service.web.text.TextWebActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用户注册，忘记密码发送验证码界面
 */
public class RegisterActivity extends BaseActivity implements OnNavigationListener, View.OnClickListener {

    /**
     * Type 3 behaves like registration, except that leaving opens the login screen and the next
     * screen is told it is registration.
     */
    public static final int ACTIVITY_REGISTER = 1;

    public static final int ACTIVITY_FORGET_PASSWORD = 2;

    public static final int ACTIVITY_GUIDE_PAGER = 3;

    public static RegisterActivity instance = null;

    private EditText phoneEdit;

    private EditText codeEdit;

    private Button smsBtn;

    private Button nextBtn;

    private ProgressDialog waitDialog = null;

    private LinearLayout protocolLayout;

    /**
     * True when the agreement is checked; it starts true and never changes in forgot-password
     * mode, where the row stays hidden, so it never blocks "next" there.
     */
    private Boolean protocolStatue = true;

    private ImageView protocolStateImageView;

    /**
     * These values equal RegisterAction's ACTION_ codes 1 to 4 and carry the same meanings.
     */
    public final int DRAW_SMS_SUCCESS = 1;

    public final int DRAW_SMS_FAILURE = 2;

    public final int DRAW_SMS_CHECK_SUCCESS = 3;

    public final int DRAW_SMS_CHECK_FAILURE = 4;

    private String activityTitle = null;

    private int activityType = ACTIVITY_REGISTER;

    /**
     * telephone is the number passed in to prefill the field; tel is what the field held at the
     * last click.
     */
    private String telephone = null;

    private String tel = null;

    private String smsCode = null;

    /**
     * Set once a code has been sent, so that back and the return image ask before leaving.
     */
    private boolean isSendSuccessful = false;

    private RegisterAction action = new RegisterAction(this, this);

    /**
     * Replaced in checkCodeHandler after each countdown ends, because a shut-down executor rejects
     * new tasks.
     */
    private ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    /**
     * Created during construction on the main thread, so the no-argument constructor binds it to
     * the main Looper and handleMessage may touch views. checkCodeTask runs on the executor thread
     * and only sends messages here, with what set to 1 and arg1 holding the seconds left.
     */
    private Handler checkCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //倒计时结束
            if (msg.what == 1 && msg.arg1 == 0) {
                //将按钮的状态设置为重新发送
                setSmsBtnStatus(BtnStatus.replay);
                //停止计时任务
                if (service != null && !service.isShutdown()) {

                    service.shutdownNow();
                }
                // Without this fresh executor, the next DRAW_SMS_SUCCESS would schedule on a
                // shut-down service and be rejected.
                service = Executors.newScheduledThreadPool(1);

            } else if (msg.what == 1) {

                setSmsBtnStatus(BtnStatus.countdowm, msg.arg1);
            }
        }
    };

    @Override
    protected void create(Bundle savedInstanceState) {
        //绘制界面
        setContentView(R.layout.activity_register);
        //根据传过来的数值判断
        // 1 是用户注册           2 是忘记密码 3 引导界面
        Bundle param = this.getIntent().getExtras();

        // With no extras the screen is plain registration with the default title.
        if (param == null) {

            this.activityTitle = getString(R.string.register_activity_title);
            this.activityType = ACTIVITY_REGISTER;

        } else {
            //拿取对应的数值
            this.activityTitle = param.getString("activityTitle", getString(R.string.register_activity_title));
            // Missing keys fall back to registration and its default title; telephone stays null
            // when it is absent.
            this.activityType = param.getInt("activityType", ACTIVITY_REGISTER);
            this.telephone = param.getString("telephone");
        }

        this.phoneEdit = (EditText) this.findViewById(R.id.register_phone_edit);
        this.codeEdit = (EditText) this.findViewById(R.id.register_code_edit);
        this.smsBtn = (Button) this.findViewById(R.id.register_sms_btn);
        this.nextBtn = (Button) this.findViewById(R.id.register_next);

        // A passed-in number is shown and locked, so the code can only be requested for that
        // number.
        if (this.telephone != null) {

            this.phoneEdit.setText(this.telephone);

            this.phoneEdit.setEnabled(false); //输入框不可编辑
        }

        //给按钮添加点击事件
        this.smsBtn.setOnClickListener(this);
        this.nextBtn.setOnClickListener(this);

        this.waitDialog = new ProgressDialog(this);

        this.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        this.waitDialog.setIndeterminate(false);

        // The user cannot dismiss the wait dialog; only drawView's check results cancel it.
        this.waitDialog.setCancelable(false);

        this.waitDialog.setCanceledOnTouchOutside(false);
        //判断标题是否为null
        if (this.activityTitle != null) {

            getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);

            getNavigation().setOnNavigationClick(this);

            getNavigation().setBackgroundResource(R.color.app_subject_color);

            getNavigation().setTitle(this.activityTitle);
        }

        // 如果不是忘记密码
        if (this.activityType != ACTIVITY_FORGET_PASSWORD) {

            this.protocolLayout = (LinearLayout) FindView.byId(this.getWindow(), R.id.register_protocol_layout);

            this.protocolLayout.setVisibility(View.VISIBLE);

            this.protocolStateImageView = (ImageView) FindView.byId(this.getWindow(), R.id.register_protocol_affirm_btn);

            this.protocolStateImageView.setOnClickListener(this);

            TextView protocolActivity = (TextView) FindView.byId(this.getWindow(), R.id.register_protocol_content_btn);

            protocolActivity.setOnClickListener(this);
        }
    }

    @Override
    public void destroy() {
        this.isSendSuccessful = false;
        super.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super stops the default back handling from closing the screen,
        // and the dialog decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.isSendSuccessful) {

            this.smsSendSuccessfulReturn();
            return false;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNavigationClick(View view, int index) {

        // Only index 0 is handled; other navigation indexes do nothing.
        if (index == 0 && this.isSendSuccessful) {

            this.smsSendSuccessfulReturn();

        } else if (index == 0 && !this.isSendSuccessful) {

            // In guide mode the login screen is opened before this one closes.
            if (this.activityType == ACTIVITY_GUIDE_PAGER) {
                //跳转到登录页面
                UIswitch.single(RegisterActivity.this, LoginActivity.class);
            }

            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        //协议内容
        if (v.getId() == R.id.register_protocol_content_btn) {
            //跳转到注册 服务协议
            Bundle bundle = new Bundle();
            bundle.putString("url", getString(R.string.register_protocol_url));
            bundle.putString("title", getString(R.string.register_protocol_title));
            Intent intent = new Intent(this, TextWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        //勾选 是否同意注册 服务协议
        if (v.getId() == R.id.register_protocol_affirm_btn && this.protocolStatue) {

            this.protocolStateImageView.setImageResource(R.drawable.register_agree_n);
            this.protocolStatue = false;

        } else if (v.getId() == R.id.register_protocol_affirm_btn && !this.protocolStatue) {

            this.protocolStateImageView.setImageResource(R.drawable.register_agree_y);
            this.protocolStatue = true;
        }

        //将输入的手机号 绑定到 tel变量
        this.tel = this.phoneEdit.getText().toString();
        //将 验证吗 绑定到 smsCode变量
        this.smsCode = this.codeEdit.getText().toString();
        //对手机号进行点击事件处理
        if (v.getId() == R.id.register_sms_btn && "".equals(this.tel)) {
            //如果手机号为空则提示"提示手机号为空"
            Toast.makeText(this, this.getString(R.string.tel_null), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.register_sms_btn && Vertify.isValidMobilePhoneNumber(this.tel)) {

            this.setSmsBtnStatus(BtnStatus.noneditable);
            //请求验证码的方法
            this.action.requestSms(this.activityType, this.tel);

        } else if (v.getId() == R.id.register_sms_btn && !Vertify.isValidMobilePhoneNumber(this.tel)) {
            //如果手机号错误 则提示 "手机号格式错误"
            Toast.makeText(this, this.getString(R.string.tel_err_format), Toast.LENGTH_SHORT).show();
        }
        //对下一步进行处理
        //如果没有勾选注册 服务协议 则显示
        if (v.getId() == R.id.register_next && !this.protocolStatue) {

            Toast.makeText(this, this.getString(R.string.protocol_disagree), Toast.LENGTH_SHORT).show();

        } else if (v.getId() == R.id.register_next && this.tel.equals("")) {
            //如果手机号为空显示 ** 手机号为空 **
            Toast.makeText(this, this.getString(R.string.tel_null), Toast.LENGTH_SHORT).show();
            //如果验证码为空  显示 ** 验证码为空 **
        } else if (v.getId() == R.id.register_next && this.smsCode.equals("")) {

            Toast.makeText(this, this.getString(R.string.cc_null), Toast.LENGTH_SHORT).show();
            //如果手机号错误 则显示 ** 手机号格式错误 **
        } else if (v.getId() == R.id.register_next && !Vertify.isValidMobilePhoneNumber(this.tel)) {

            Toast.makeText(this, this.getString(R.string.tel_err_format), Toast.LENGTH_SHORT).show();
            //如果验证码格式错误
        } else if (v.getId() == R.id.register_next && !Vertify.isValidSmsCode(this.smsCode)) {

            Toast.makeText(this, this.getString(R.string.cc_prompt_err), Toast.LENGTH_SHORT).show();
            //如果都正确则校验验证码
        } else if (v.getId() == R.id.register_next) {

            // The dialog stays up until drawView receives a check success or a check failure.
            this.waitDialog.show();

            this.action.checkSmsCode(this.tel, this.smsCode);
        }
    }

    @Override
    public void drawView(int code, Object data) {
        switch (code) {

            case DRAW_SMS_SUCCESS:
                //发送数据成功
                this.isSendSuccessful = true;
                //每秒执行一次倒计时
                this.service.scheduleAtFixedRate(new checkCodeTask(), 0, 1, TimeUnit.SECONDS);
                //提示发送结果
                Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();

                break;

            case DRAW_SMS_FAILURE:
                //显示错误信息
                if (data != null) {
                    Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
                }
                //按钮重新获取验证码
                this.setSmsBtnStatus(BtnStatus.replay);

                break;

            case DRAW_SMS_CHECK_SUCCESS:
                //显示返回信息
                if (data != null) {
                    Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
                }
                // 参数传递
                Bundle bundle = new Bundle();
                // RegisterPwdActivity gets the screen type (the guide's is registration), the number
                // and the verified code.
                bundle.putInt("activityType", this.activityType == ACTIVITY_GUIDE_PAGER ? ACTIVITY_REGISTER : this.activityType);
                bundle.putString("tel", this.tel);
                bundle.putString("smsCode", this.smsCode);
                //跳转到，密码设置页面
                Intent intent = new Intent(this, RegisterPwdActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
                this.waitDialog.cancel();

                break;

            case DRAW_SMS_CHECK_FAILURE:
                //显示错误信息
                if (data != null) {
                    Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
                }
                this.waitDialog.cancel();

                break;
        }
    }

    /**
     * send is deprecated and, like normal, falls to the default case; only countdowm uses the
     * seconds argument.
     */
    enum BtnStatus {
        normal,
        @Deprecated
        send,
        replay,
        countdowm,
        noneditable
    }

    /**
     * Passes 0 seconds, which only the countdowm case would read.
     */
    private void setSmsBtnStatus(BtnStatus status) {
        this.setSmsBtnStatus(status, 0);
    }

    private void setSmsBtnStatus(BtnStatus status, int second) {
        switch (status) {
            //说明当前不可操作
            case noneditable:
                //将验证按钥设置为不可用
                this.smsBtn.setEnabled(false);

                break;
            //提示需要重新获取验证码
            case replay:
                //获取验证码 按钮恢复正常颜色
                this.smsBtn.setEnabled(true);
                // replay differs from the default case only in its text, register_check_code_3
                // instead of register_check_code_1.
                this.smsBtn.setBackgroundColor(this.getResources().getColor(R.color.app_subject_color));
                this.smsBtn.setText(R.string.register_check_code_3);

                break;
            //倒计时
            case countdowm:
                this.smsBtn.setEnabled(false);
                this.smsBtn.setBackgroundColor(Color.parseColor("#808080"));
                // For example, arg1 42 shows "42s" on a grey, disabled button.
                this.smsBtn.setText(second + "s");

                break;

            default:
                //恢复为获取验证码，可以点击
                this.smsBtn.setEnabled(true);
                this.smsBtn.setBackgroundColor(this.getResources().getColor(R.color.app_subject_color));
                this.smsBtn.setText(R.string.register_check_code_1);

                break;
        }
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    /***
     * 返回提示信息
     */
    private void smsSendSuccessfulReturn() {

        // The negative button leaves the screen open; only the positive button finishes it.
        new AlertDialog.Builder(this).setMessage(R.string.cc_no_submit).setNegativeButton(R.string.btn_not, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }

        }).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                RegisterActivity.this.finish();
            }

        }).show();
    }

    /**
     * A new instance is created for each successful send, so every countdown restarts at 60. It
     * runs on the executor thread and reaches the views only through checkCodeHandler.
     */
    private class checkCodeTask implements Runnable {

        private int countdown = 60;

        @Override
        public void run() {

            Message message = new Message();

            message.what = 1;

            // The post-decrement sends the current value, so the ticks carry 60, 59 and so on down
            // to 0, and the Handler stops the executor when it sees 0.
            message.arg1 = this.countdown--;

            RegisterActivity.this.checkCodeHandler.sendMessage(message);
        }
    }
}
