/*
 * Base activity that gives subclasses a "config" SharedPreferences handle, a TAG set to the
 * runtime class name, helpers for navigation, toasts and progress dialogs, and an optional
 * double-back-to-exit. If it is started with the boolean extra "exit" set to true, create finishes
 * at once and skips setup, so sp and TAG stay null. exit() relaunches MainActivity on a cleared
 * task with that extra. A subclass that reaches this create with the extra therefore finishes.
 */
package help.huhu.hhyy.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.utils.DialogUtils;
import help.huhu.hhyy.utils.ToastUtils;

public class Base2Activity extends BaseActivity {
    /**
     * A private "config" preferences file, assigned in create unless the activity is finishing
     * because of the exit extra.
     */
    public SharedPreferences sp;
    /**
     * False by default, so back works normally until a subclass calls
     * setCouldDoubleBackExit(true).
     */
    private boolean couldDoubleBackExit;
    /**
     * Set by the first back press while double-back exit is on.
     */
    private boolean doubleBackExitPressedOnce;
    protected String TAG;
    @Override
    protected void create(Bundle savedInstanceState) {
        boolean exit = getIntent().getBooleanExtra("exit", false);
        if (exit) {
            finish();
        } else {
            sp = getSharedPreferences("config", MODE_PRIVATE);
            // getSimpleName gives the subclass's name, so for a subclass named FooActivity the TAG
            // is "FooActivity".
            TAG = this.getClass().getSimpleName();
        }
    }

    @Override
    public void drawView(int drawCode, Object data) {
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }
    /**
     * @param couldDoubleBackExit
     *            the couldDoubleBackExit to set
     */
    public void setCouldDoubleBackExit(boolean couldDoubleBackExit) {
        this.couldDoubleBackExit = couldDoubleBackExit;
    }
    @Override
    public void onBackPressed() {
        if(!couldDoubleBackExit){
            super.onBackPressed();
        }else {
            // When double-back exit is enabled, the first back press only arms
            // doubleBackExitPressedOnce; a later press exits.
            if (doubleBackExitPressedOnce) {
                exit();
            } else {
                doubleBackExitPressedOnce = true;
                showToast("再按一次退出");
            }
        }

    }
    private void exit() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("exit", true);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before MainActivity
        // starts, and MainActivity then receives exit=true.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     *
     * @Title: intent2Activity
     * @Description: 页面跳转
     * @param tarActivity
     * @return: void
     */
    public void intent2Activity(Class<? extends Activity> tarActivity) {
        // Starts the target with a bare Intent that carries no extras or flags.
        Intent intent = new Intent(this, tarActivity);
        startActivity(intent);
    }

    /**
     * show Toast message
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Always uses the short toast duration.
        ToastUtils.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * show progress dialog
     */
    public void showProgress(boolean progressState) {
        // progressState is passed straight to DialogUtils.createProgressDialog.
        DialogUtils.createProgressDialog(this, progressState);
    }

}
