/*
 * Screen where the user sets a password after SMS verification, either to register (type 1) or to
 * reset a forgotten password (type 2). create reads the phone, code, title and type from the
 * intent extras and wires up the submit button. onClick validates the two inputs and calls
 * RegisterPwdAction, which answers through drawView. A successful reset returns to the login
 * screen, while a successful registration logs in at once with the password kept in pwd.
 */
package help.huhu.hhyy.registerPwd.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cicue.tools.UIswitch;

import help.huhu.TextField;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.registerPwd.action.RegisterPwdAction;
import help.huhu.hhyy.service.vertify.Vertify;
import help.huhu.hhyy.utils.ToastUtils;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

public class RegisterPwdActivity extends BaseActivity implements View.OnClickListener {

    private Context context = null;
    /**
     * activity 的标题
     */
    private String activityTitle= null;
    /**
     * activity 类型,1为注册页，2为忘记密码
     */
    private int activityType = 1;
    /**
     * 从上个页面传过来的手机号
     */
    private String tel = null;
    /**
     * 从上个页面传过来的验证码
     */
    private String smsCode = null;
    /**
     * 设置的密码
     */
    private String pwd = null;
    /**
     * 提交密码按钮
     */
    private Button submitBtn = null;
    /**
     * 新密码输入框
     */
    private TextField newEdit = null;
    /**
     * 确认密码输入框
     */
    private TextField confirmEdit = null;
    /**
     * 等待动画
     */
    private ProgressDialog waitDialog = null;

    /**
     * Created in create with this activity as both context and DrawViewHandler, so its results
     * come back to drawView.
     */
    RegisterPwdAction action = null;


    // 绘图常量
    public static final int DRAW_SUCCESS = 0b0001;
    /**
     * Together with DRAW_SUCCESS, these are the codes RegisterPwdAction sends to drawView; for a
     * failure, data is the message to toast.
     */
    public static final int DRAW_FAILURE = 0b0010;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_pwd);
        Bundle param = getIntent().getExtras();
        // Missing extras fall back to the first title resource and type 1 (register). tel and
        // smsCode stay null, which later makes onClick do nothing.
        activityTitle = param.getString("activityTitle", getString(R.string.register_pwd_title_1));
        activityType = param.getInt("activityType", 1);
        tel = param.getString("tel",null);
        smsCode = param.getString("smsCode",null);

        getNavigation().setBackgroundResource(R.color.app_subject_color);
        getNavigation().setTitle(activityTitle);
        newEdit = (TextField) findViewById(R.id.register_pwd_new_edit);
        confirmEdit = (TextField) findViewById(R.id.register_pwd_confirm_edit);
        submitBtn = (Button) findViewById(R.id.register_pwd_submit_btn);
        submitBtn.setOnClickListener(this);
        // The spinner cannot be cancelled by the user; only drawView closes it, once a result
        // arrives.
        waitDialog = new ProgressDialog(this);
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setIndeterminate(false);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        action = new RegisterPwdAction(this,this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported as unhandled without calling the superclass, so the
        // superclass's back handling does not run.
        if(keyCode ==KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Without a phone and code from the previous screen, the click is ignored silently.
        if (smsCode == null || tel == null){
            return;
        }
        String newPwd = newEdit.getText().toString();
        String confirmPwd = confirmEdit.getText().toString();
        // Checks run in a fixed order and stop at the first failure with its own toast: both
        // fields non-empty, then both valid passwords, then equal.
        if (!Vertify.isValidString(newPwd)){
            Toast.makeText(this, R.string.register_pwd_new_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Vertify.isValidString(confirmPwd)){
            Toast.makeText(this, R.string.register_pwd_confirm_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!Vertify.isValidPassword(newPwd)){
            Toast.makeText(this, R.string.register_pwd_new_err, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Vertify.isValidPassword(confirmPwd)){
            Toast.makeText(this, R.string.register_pwd_confirm_err, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!Vertify.isAgreePassword(newPwd,confirmPwd)){
            Toast.makeText(this, R.string.register_pwd_different, Toast.LENGTH_SHORT).show();
            return;
        }


        // By this point the passwords are known to match, so the choice rests on activityType
        // alone; a type other than 1 or 2 sends nothing.
        if (activityType == 2  && Vertify.isAgreePassword(newPwd,confirmPwd)){
            waitDialog.show();
            // Kept so that drawView can log in with it after a successful registration.
            pwd = newPwd;
            action.forgetPwd(tel,smsCode,pwd);

        }else if (activityType == 1  && Vertify.isAgreePassword(newPwd,confirmPwd)){
            waitDialog.show();
            pwd = newPwd;
            action.register(tel,smsCode,pwd);
            //跳转至登陆页并将密码传至登陆页并进行登陆操作

        }
    }

    @Override
    public void drawView(int actionCode, Object data) {
        switch (actionCode) {
            case DRAW_SUCCESS:
                waitDialog.cancel();
                // Type 2 goes back to the login screen and closes this one; any other type logs in
                // with the phone and the stored plain password.
                if(activityType == 2){
                    UIswitch.single(this,LoginActivity.class);
                    finish();
                }else {
                    LoginActivity.loginPwd(this, HuHu1_2017.HuHu1_20_2017.MobilePhone, tel, pwd);
                    ToastUtils.showToast(this,"注册成功");
                }
                break;
            case DRAW_FAILURE:
                waitDialog.cancel();
                //进行错误提示,其返回值在data里面
                Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
