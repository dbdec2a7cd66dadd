/*
 * Runs the login screen and provides static entry points for password login, saved-key auto-login
 * and logout. Each entry point shows UI, calls LoginAction and acts on the integer code passed
 * back to a DrawViewHandler callback. The activity stores itself in a static field so that a
 * successful login started from another context can still close it. Tapping login checks both
 * fields and then requests phone-state permission under request code 1; only the grant callback
 * calls loginPwd with the typed values. After a successful login the user goes to period selection
 * if no stage is set, to due-date entry if the stage use code is 1 and no pregnancy is recorded,
 * and otherwise to the main screen.
 */
package help.huhu.hhyy.login.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import help.huhu.androidframe.base.activity.Alert;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.duedate.DueDateActivity;
import help.huhu.hhyy.login.action.LoginAction;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.my.activity.PeriodSelectionActivity;
import help.huhu.hhyy.register.activity.RegisterActivity;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.vertify.Vertify;
import help.huhu.hhyy.utils.toast.AlertDoubleBtnAdapter;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import org.json.JSONException;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    // 自动登录
    public static final int DRAW_USER_KEY_SUCCESS = 1;
    /**
     * The loginUserKey callback checks for these codes: 1 moves the user on to the next screen and
     * 2 reopens the login screen. The callbacks compare against the literal numbers, not these
     * constants, so editing a constant here does not change the matching.
     */
    public static final int DRAW_USER_KEY_FAILURE = 2;

    // 用户登录
    public static final int DRAW_PWD_SUCCESS = 3;
    /**
     * Codes 3 and 4 drive the loginPwd callback. The loginUserKey callback also tests for 3 before
     * saving the login type.
     */
    public static final int DRAW_PWD_FAILURE = 4;

    // 退出登录
    public static final int DRAW_LOGOUT_SUCCESS = 5;
    /**
     * LoginAction.logout reports with these codes: 5 clears the user and returns to the login
     * screen, and 6 shows the returned message.
     */
    public static final int DRAW_LOGOUT_FAILURE = 6;

    /**
     * 当前的登录页实例
     */
    private static LoginActivity instance = null;

    /**
     * 用户操作控件
     */
    private Button loginBtn = null;
    private ImageView babyImg = null;
    /**
     * onFocusChange swaps these two images into babyImg: the hide image while the password field
     * has focus and the normal image otherwise.
     */
    private Bitmap babyShowImg = null;
    private Bitmap babyHideImg = null;
    private EditText userNameEdit = null;
    private EditText pwdEdit = null;
    private TextView registerBtn = null;
    private TextView forgetPwdBtn = null;

    /**
     * 当前登录的用户名称
     */
    private String userName = null;

    /**
     * 当前用户的密码
     */
    private String pwd = null;

    /**
     * 当前登录的用户类型
     */
    private HuHu1_2017.HuHu1_20_2017 loginType = null;

    /**
     * Stores this activity as the shared instance so the static login callbacks can finish it.
     * Only pwdEdit gets the focus listener, which drives the image swap.
     */
    @Override
    protected void create(Bundle statusBundle) {

        // 设置布局文件
        setContentView(R.layout.activity_login);

        // 保存当前活动
        LoginActivity.instance = this;

        // 获取控件
        userNameEdit = (EditText) findViewById(R.id.login_user_name_edit);
        // Prefilled from the saved AppUser, so a returning user normally has to type only the
        // password.
        userNameEdit.setText(AppUser.instance().getUserName());

        pwdEdit = (EditText) findViewById(R.id.login_pwd_edit);
        pwdEdit.setOnFocusChangeListener(this);

        forgetPwdBtn = (TextView) findViewById(R.id.login_forget_pwd_btn);
        forgetPwdBtn.setOnClickListener(this);

        registerBtn = (TextView) findViewById(R.id.login_register_btn);
        registerBtn.setOnClickListener(this);

        loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);

        // 获取宝宝图片
        babyImg = (ImageView) findViewById(R.id.login_baby_img);

        // Both bitmaps are loaded once here and reused on every focus change instead of being
        // decoded again.
        babyShowImg = getBitmap(R.drawable.login_baby_normal);
        babyHideImg = getBitmap(R.drawable.login_baby_hide);
    }

    /**
     * 用户登录
     * @param context
     * @param loginType
     * @param userName
     * @param pwd
     */
    public static void loginPwd(@NonNull final Context context,
                                @NonNull final HuHu1_2017.HuHu1_20_2017 loginType,
                                @NonNull String userName,
                                @NonNull String pwd) {

        // 等待窗口
        final ProgressDialog waitDialog = new ProgressDialog(context);
        // The dialog cannot be dismissed with the back key or an outside touch, so it stays up
        // until the LoginAction callback cancels it.
        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        waitDialog.setMessage(context.getString(R.string.login_prompt_wait));
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setIndeterminate(false);
        waitDialog.setCancelable(false);
        waitDialog.show();

        // 调用接口
        LoginAction.loginPwd(context, loginType, userName, pwd, new DrawViewHandler() {
            // The wait dialog is cancelled first, whatever the code. Code 4 shows the message as a
            // toast, and if the caller is not the login screen it also opens that screen. Every
            // other code goes to the final branch, which navigates and saves only on code 3 but
            // finishes an Activity caller in all cases.
            @Override
            public void drawView(int drawCode, Object info) {

                // 隐藏对话框
                waitDialog.cancel();

                // 根据返回码进行处理
                if (drawCode == 4 && context instanceof LoginActivity) {

                    // 提示用户
                    Toast.makeText(context, info.toString(), Toast.LENGTH_SHORT).show();
                }

                else if (drawCode == 4 && !(context instanceof LoginActivity)) {

                    // A failure reported to a screen other than the login screen opens the login
                    // screen, so the user can try again there.
                    context.startActivity(new Intent(context, LoginActivity.class));

                    // 提示用户
                    Toast.makeText(context, info.toString(), Toast.LENGTH_SHORT).show();
                }

                else {

                    // Only code 3 navigates. Any other code that is not 4 skips both navigation
                    // and the save, but still finishes the caller below.
                    if (drawCode == 3) {

                        // 跳转地址
                        if (AppUser.instance().getStage() == null) {

                            Bundle bundle = new Bundle();
                            bundle.putString("from", "login");

                            Intent intent = new Intent(context, PeriodSelectionActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        else if (AppUser.instance().getStage() != null) {

                            // 跳转地址
                            if (AppUser.instance().getStage().getUseCode() == 1 && AppUser.instance().getPregnancy() == null) {

                                // Use code 1 with no pregnancy recorded leads to due-date entry.
                                // For example, use code 1 with a null pregnancy lands here, while
                                // use code 1 with a pregnancy set goes on to the main screen.
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "login");

                                Intent intent = new Intent(context, DueDateActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                            else {
                                // Only this branch closes the stored login instance directly. The
                                // period and due-date branches close just the calling activity,
                                // further down.
                                context.startActivity(new Intent(context, MainActivity.class));
                                if (LoginActivity.instance != null) {
                                    LoginActivity.instance.finish();
                                }
                            }
                        }
                    }

                    // 保存当前用户
                    if (drawCode == 3) {

                        try {

                            // The login type is saved and committed after navigation has started.
                            // A JSONException from commit is printed, and the flow still goes on
                            // to finish the caller.
                            AppUser.instance().setLoginType(loginType);
                            AppUser.instance().commit(context);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs for every code except 4, so an Activity caller is closed whether or not
                    // navigation happened.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 用户自动登录
     * @param context
     * @param loginType
     * @param userName
     * @param userKey
     */
    public static void loginUserKey(@NonNull final Context context,
                                    @NonNull final HuHu1_2017.HuHu1_20_2017 loginType,
                                    @NonNull String userName,
                                    @NonNull String userKey) {

        // A null key skips the network call and opens the login screen directly.
        if (userKey == null) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        else {

            LoginAction.loginUserKey(context, loginType, userName, userKey, new DrawViewHandler() {
                @Override
                public void drawView(int drawCode, Object info) {

                    // Code 2 opens the login screen. The caller is still finished below, because
                    // that step does not depend on the code.
                    if (drawCode == 2) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }

                    else if (drawCode == 1) {

                        // 跳转地址
                        if (AppUser.instance().getStage() == null) {

                            Bundle bundle = new Bundle();
                            bundle.putString("from", "login");

                            Intent intent = new Intent(context, PeriodSelectionActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                        else if (AppUser.instance().getStage() != null) {

                            // 跳转地址
                            if (AppUser.instance().getStage().getUseCode() == 1 && AppUser.instance().getPregnancy() == null) {

                                // Uses the same routing as password login: due-date entry when the
                                // use code is 1 and no pregnancy is set.
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "login");

                                Intent intent = new Intent(context, DueDateActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                            else {
                                // As in loginPwd, reaching the main screen also finishes any login
                                // instance that is still open.
                                context.startActivity(new Intent(context, MainActivity.class));
                                if (LoginActivity.instance != null) {
                                    LoginActivity.instance.finish();
                                }
                            }
                        }
                    }

                    // 保存当前用户
                    if (drawCode == 3) {

                        try {

                            AppUser.instance().setLoginType(loginType);
                            AppUser.instance().commit(context);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Finishes an Activity caller for every code, including 2 after the login
                    // screen has been opened.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * 用户登录成功后，退出该账号
     * @param context
     * @param userName
     * @param userKey
     */
    public static void logout(@NonNull final Context context,
                              @NonNull final String userName,
                              @NonNull final String userKey) {

        // 提示框
        final Alert alert = new Alert((BaseActivity) context);

        // 提示框的Adapter类
        AlertDoubleBtnAdapter adapter = new AlertDoubleBtnAdapter((BaseActivity) context, "退出", "确定退出此账号",
                "取消", "确定", false,

                // 取消
                new View.OnClickListener() {
                    // Cancel only closes the alert; no user data or audio is touched.
                    @Override
                    public void onClick(View v) {
                        alert.cancel();
                    }
                },

                // 确定
                new View.OnClickListener() {
                    // Local user data is cleared before the server call, so it is already gone
                    // even if logout then fails with code 6. On code 5 it is cleared a second
                    // time.
                    @Override
                    public void onClick(View v) {

                        // 清除用户信息
                        AppUser.instance().clear(context);

                        // 等待窗口
                        final ProgressDialog waitDialog = new ProgressDialog(context);
                        waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        waitDialog.setMessage(context.getString(R.string.login_out_prompt_wait));
                        waitDialog.setCanceledOnTouchOutside(false);
                        waitDialog.setIndeterminate(false);
                        waitDialog.setCancelable(false);
                        waitDialog.show();

                        // 清除音频
                        AudioPlayer gAudioPlayer = ServiceApplication.getAudioPlayer();
                        // The shared player may be null. When it exists, its play list is emptied
                        // and it is released before the logout request is sent.
                        if (gAudioPlayer != null) {
                            gAudioPlayer.removeAllPlayList();
                            gAudioPlayer.release();
                        }

                        // 调用接口
                        LoginAction.logout(context, userName, userKey, new DrawViewHandler() {
                            @Override
                            public void drawView(int drawCode, Object info) {

                                waitDialog.cancel();

                                // Success clears the user, opens the login screen and closes the
                                // calling activity. Failure only shows a toast and leaves the
                                // caller open.
                                if (drawCode == 5) {
                                    AppUser.instance().clear(context);
                                    context.startActivity(new Intent(context, LoginActivity.class));

                                    if (context instanceof Activity) {
                                        Activity activity = (Activity) context;
                                        activity.finish();
                                    }
                                }

                                else if (drawCode == 6) {
                                    Toast.makeText(context, info.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // 取消对话框
                        alert.cancel();
                    }
                });

        // This confirmation can be dismissed with the back key or an outside touch, unlike the
        // wait dialogs.
        alert.setAdapter(adapter)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true).show();
    }

    /**
     * Group 1 holds READ_PHONE_STATE. The number 1 is the request code that onClick passes to
     * requestPermission and that requestPermissionsResult checks.
     */
    @Override
    public PermissionGroup registerPermission() {

        PermissionGroup permissionGroup = new PermissionGroup();
        permissionGroup.addGroup(1, Manifest.permission.READ_PHONE_STATE);

        return permissionGroup;
    }

    @Override
    public void requestPermissionsResult(int requestCode, boolean isDenied, String[] permissions, int[] grantResults) {

        // Password login starts only when group 1 is granted. It uses the userName and pwd fields
        // captured by the latest onClick, and the login type is always MobilePhone here. If the
        // permission is denied, nothing starts and this method shows no message.
        if (requestCode == 1 && !isDenied) {
            LoginActivity.loginPwd(LoginActivity.this, HuHu1_2017.HuHu1_20_2017.MobilePhone, userName, pwd);
        }
        super.requestPermissionsResult(requestCode, isDenied, permissions, grantResults);
    }

    /**
     * 屏蔽返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it cannot leave the login screen. Every other
        // key goes to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The activity handles no draw codes itself; login results arrive through the anonymous
     * handlers in the static methods.
     */
    @Override
    public void drawView(int drawCode, Object info) {

    }

    @Override
    public void onClick(View v) {

        // 获取用户名及密码
        this.userName = userNameEdit.getText().toString();
        // Both fields are read on every click, register and forgot-password included, so the
        // stored values match the latest text when the permission result arrives.
        this.pwd = pwdEdit.getText().toString();

        // Register and forgot-password open the same RegisterActivity. activityType 1 or 2 tells
        // them apart, and only the forgot-password case also passes a title.
        if (v.getId() == R.id.login_register_btn) {

            Bundle bundle = new Bundle();
            bundle.putInt("activityType", 1);

            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        else if (v.getId() == R.id.login_forget_pwd_btn) {

            Bundle bundle = new Bundle();
            bundle.putInt("activityType", 2);
            bundle.putString("activityTitle", this.getString(R.string.login_forget_password_title));

            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // 登录
        else if (v.getId() == R.id.login_btn && !Vertify.isValidString(this.userName)) {

            // The user name is checked before the password, so when both are empty only the
            // user-name toast appears. Vertify.isValidString decides which strings pass.
            Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.login_null_user_name),
                    Toast.LENGTH_SHORT).show();
        }
        else if (v.getId() == R.id.login_btn && !Vertify.isValidString(this.pwd)) {

            // This branch is reached only after the user name has passed. The last branch repeats
            // both checks, so the permission request fires only when both strings pass.
            Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.login_null_pwd),
                    Toast.LENGTH_SHORT).show();
        }
        else if (v.getId() == R.id.login_btn &&
                Vertify.isValidString(this.userName) &&
                Vertify.isValidString(this.pwd)) {

            // 获取手机权限
            this.requestPermission(1);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // The id check limits the image swap to the password field, the only view registered with
        // this listener.
        if (v.getId() == R.id.login_pwd_edit) {

            // For example, tapping into the password field shows the hide image, and moving focus
            // away restores the normal image.
            if (hasFocus) {
                babyImg.setImageBitmap(babyHideImg);
            } else {
                babyImg.setImageBitmap(babyShowImg);
            }
        }
    }
}
