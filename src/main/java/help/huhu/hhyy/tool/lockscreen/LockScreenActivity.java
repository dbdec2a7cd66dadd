/*
 * Shows a fetal-movement counter on top of the lock screen. All counting state lives in static
 * fields of APPApplication: total and valid counts, start time, time of the last valid tap, and
 * remaining time. create fills the views from these fields, so a reopened screen shows the running
 * session. The plus button always raises the total and raises the valid count only on the first
 * tap or after the 5 * 60 gap. The close button either uploads a session longer than 30 * 60 to
 * "/quickening/add" and ends it via finish_count on success, or asks before ending a shorter one
 * without saving.
 */
package help.huhu.hhyy.tool.lockscreen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.Alert;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.tool.floatwindow.MyWindowManager;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.hhyy.utils.toast.AlertDoubleBtnAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockScreenActivity extends Base2Activity implements View.OnClickListener,
        ResponseActionHandler {

    /**
     * Set in create to the most recently created instance.
     */
    public static LockScreenActivity instance = null;

    /**
     * These are assigned in create; being static, they refer to the views of the most recent
     * instance.
     */
    public static TextView numTv;
    public static TextView startTimeTv;
    public static TextView remainTimeTv;
    public static TextView clickTv;

    private Button plusBtn;

    private Context context;

    @Override
    public void onClick(View v) {
        if(R.id.fetal_count_lock_click_btn == v.getId()){
            // Every tap raises the total count, whatever the timing.
            clickTv.setText(++APPApplication.fetalMoveCount + "");
           // The first tap of a session is always valid, with no time check.
           if(0 == APPApplication.fetalMoveValidCount){
                numTv.setText(++APPApplication.fetalMoveValidCount + "");
            }else if(TimeUtils.between(TimeUtils.systemTime("HH:mm:ss"), APPApplication.fetalMoveCountTime)>5 * 60){
                numTv.setText(++APPApplication.fetalMoveValidCount+"");
                APPApplication.fetalMoveCountTime =  TimeUtils.systemTime("HH:mm:ss");
            }
        }else if(R.id.fetal_count_lock_close == v.getId()){
            // The session length is measured from the stored start time. Only a session longer
            // than 30 * 60 is uploaded.
            if(TimeUtils.between(TimeUtils.systemTime("HH:mm:ss"), APPApplication.fetalMoveStartTime) > 30 * 60) {
                Map<String, String> requestData = new HashMap<String, String>();
                requestData.put("userName", AppUser.instance().getUserName());
                requestData.put("userKey", AppUser.instance().getUserKey());
                Map<String, String> data = new HashMap<String, String>();
                // The start time is stored as HH:mm:ss only, so today's date is prefixed to both
                // ends to form full timestamps.
                data.put("beginTime", TimeUtils.systemTime("yyyy-MM-dd")+" "+APPApplication.fetalMoveStartTime);
                data.put("endTime", TimeUtils.systemTime("yyyy-MM-dd") + " " + TimeUtils.systemTime("HH:mm:ss"));
                data.put("totalClick", APPApplication.fetalMoveCount + "");
                data.put("validClick", APPApplication.fetalMoveValidCount + "");
                // The session fields travel as one JSON string under "data", next to the
                // credentials.
                requestData.put("data", HttpsRequset.map2Json(data));

                // The reply goes to responseAction; the counter stays open until a success ends
                // the session there.
                HttpsRequset.mapData(context, "/quickening/add", new CommonResponse(this, this), requestData);
                Toasts.show(context,"正在将你的胎动数据上传服务器，请稍等");
            }else{
                // For a short session a confirm dialog appears. Its first button only closes the
                // dialog so counting continues, and its second button ends the session through
                // finish_count without uploading.
                final Alert alert = new Alert(this);
                AlertDoubleBtnAdapter adapter = new AlertDoubleBtnAdapter(this,"温馨提示","少于30分钟将不会保存，是否退出","取消","确定",false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.cancel();
                            }
                        },new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish_count();
                        alert.cancel();
                    }
                });
                // The dialog can be dismissed with back, but touches outside it are ignored.
                alert.setAdapter(adapter)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }
        }
    }

    /**
     * Ends the counting session. It clears the lock-screen flags, finishes, stops
     * LockScreenService (whose onDestroy cancels its timer and unregisters its receiver), and
     * removes the small floating window. It then kills the app process, which also drops the
     * static counters held in APPApplication.
     */
    private void finish_count() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        finish();
        Intent intent1 = new Intent(this, LockScreenService.class);
        stopService(intent1);
        MyWindowManager.removeSmallWindow(getApplicationContext());
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Walks up to 100 running tasks and only writes their base and top activity names to the
        // log.
        List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo rti : taskList) {
            Log.e("showRunningTasks", rti.baseActivity.getClassName() + "-----" + rti.topActivity.getClassName());
        }
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only clears the lock-screen flags and closes the activity. The service, the
        // floating window and the static counters stay as they are, so the session continues.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            finish();
        }
        return false;
    }

    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    protected void create(Bundle savedInstanceState) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);      //在锁屏上显示
        // Asks the system to dismiss a non-secure keyguard while this activity is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lockscreen);
        context = this;
        instance = this;
        numTv = (TextView)findViewById(R.id.fetal_count_lock_num);
        // Every view is filled from the shared APPApplication state, not from fresh values, so an
        // ongoing session is restored.
        numTv.setText(APPApplication.fetalMoveValidCount+"");
        startTimeTv = (TextView)findViewById(R.id.fetal_count_lock_start_time);
        startTimeTv.setText(APPApplication.fetalMoveStartTime);
        remainTimeTv = (TextView)findViewById(R.id.fetal_count_lock_remain_time);
        remainTimeTv.setText(APPApplication.fetalMoveRemainTime);
        clickTv = (TextView)findViewById(R.id.fetal_count_lock_clicktv);
        clickTv.setText(APPApplication.fetalMoveCount + "");
        plusBtn = (Button)findViewById(R.id.fetal_count_lock_click_btn);
        plusBtn.setOnClickListener(this);

        Button closeBtn = (Button)findViewById(R.id.fetal_count_lock_close);
        closeBtn.setOnClickListener(this);
    }


    @Override
    public void responseAction(int actionCode, Object data) {
        // A successful upload ends the session; on failure the counter stays open so the user can
        // retry closing.
        if (actionCode == APPApplication.SUCCESS_CODE) {
            Toasts.show(context,"提交成功");
            finish_count();
        } else {
            Toasts.show(context, data.toString());
        }
    }
}
