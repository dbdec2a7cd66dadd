/*
 * Verifies the user's current password before letting them change it. When the navigation bar's
 * check item is pressed, the entered text is hashed with SHA-256 and written as lowercase hex into
 * a JSON "data" parameter. That parameter is sent with the stored user name and key to
 * "/user/passwordCheck". An anonymous BaseResponse turns the outcome into code 1 or 2 for an
 * inline handler, which on 1 opens SetPwdActivity and closes this screen and on 2 shows the server
 * message. A "forget" link instead opens RegisterActivity in its forgot-password mode.
 */
package help.huhu.hhyy.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cicue.tools.FindView;
import com.google.gson.Gson;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.cipher.sha.SHA;
import help.huhu.androidframe.util.http.Request;
import help.huhu.androidframe.util.string.StringUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.my.activity.SetPwdActivity;
import help.huhu.hhyy.register.activity.RegisterActivity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/***
 * 修改密码  验证旧密码界面
 *
 *
 */
public class OldPassCheckActivity extends Base2Activity implements View.OnClickListener, OnNavigationListener {
    public static Activity instance;
    private EditText pwdEt;
    private TextView forgetTextView;
    private Button button;

    /**
     * Left empty because this screen handles its request result in the inline handler inside
     * onNavigationClick, not through drawView.
     */
    @Override
    public void drawView(int code, Object data) {

    }

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_oldpasscheck);
        //绘制导航条
        getNavigation().setReturnImage(R.drawable.lcaf_navigation_return).setTitle("修改密码").setRightText("验证").setOnNavigationClick(this);
        //设置导航条的颜色
        getNavigation().setBackgroundResource(R.color.app_subject_color);

        forgetTextView = (TextView) FindView.byId(getWindow(), R.id.setpwd_check_forget);
        //给忘记密码绑定监听事件
        forgetTextView.setOnClickListener(this);
        pwdEt = (EditText) FindView.byId(getWindow(), R.id.setpwd_check);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setpwd_check_forget:
                Bundle bundle = new Bundle();
                // Type 2 equals RegisterActivity.ACTIVITY_FORGET_PASSWORD, which makes that screen
                // hide the agreement row and send checkUserExist when it requests the SMS code.
                bundle.putInt("activityType", 2);
                bundle.putString("activityTitle", getString(R.string.login_forget_password_title));
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onNavigationClick(View view, int index) {
        switch (index) {
            // Index 0 closes the screen without any request; index 1 runs the password check.
            case 0:
                finish();
                break;
            case 1:
                //验证旧登录密码是否正确
                final HashMap<String, String> checkMap = new HashMap<>();

                String pwd = pwdEt.getText().toString();

                try {
                    // The digest is 32 bytes, so the value sent is 64 lowercase hex characters; if
                    // SHA-256 is unavailable the exception is only printed and the map goes out
                    // with no "password" entry.
                    checkMap.put("password", StringUtil.byte2Hex(SHA.encode256(pwd.getBytes())).toLowerCase());
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                // The three parameters are set on the shared Request instance before the https
                // call below; "data" holds the map as JSON, e.g. {"password":"<64 hex chars>"}.
                Request.instance().setParameter("userName", AppUser.instance().getUserName());
                Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
                Request.instance().setParameter("data", new Gson().toJson(checkMap));

                try {
                    Request.instance().https(this, "/user/passwordCheck", new BaseResponse(new ResponseActionHandler() {
                        @Override
                        public void responseAction(int actionCode, Object data) {
                            switch (actionCode) {

                                // Code 1 comes from onHttpResponseSuccess with the raw JSON, which
                                // is not inspected here, so every success response opens the
                                // new-password screen.
                                case 1:
                                    //验证成功，跳转的修改密码界面
                                    Intent intent = new Intent(getBaseContext(), SetPwdActivity.class);
                                    startActivity(intent);
                                    // Finishing keeps the old-password step off the back stack
                                    // once it has passed.
                                    finish();
                                    break;
                                case 2:
                                    ToastUtils.showToast(getBaseContext(),data.toString());
                                    break;
                            }
                        }
                    }) {
                        @Override
                        public void onHttpResponseSuccess(String json) {

                            // The codes are local to this screen: 1 means the server answered
                            // successfully, and 2 means an HTTP error or failure and carries only
                            // the message text.
                            getHandler().responseAction(1, json);
                        }

                        @Override
                        public void onHttpResponseErrorOrFailure(int code, String msg, String data) {

                            getHandler().responseAction(2, msg);
                        }
                    });
                } catch (HttpException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
