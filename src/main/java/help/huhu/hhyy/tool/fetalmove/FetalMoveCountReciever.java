/*
 * Counts a session down one step per broadcast and uploads it when the count runs out. Each
 * onReceive either formats the remaining steps as mm:ss, stores them in
 * APPApplication.fetalMoveRemainTime and pushes them into the counting fragment and lock screen
 * text views when they exist. At zero it instead stops LockScreenService, removes the floating
 * window, resets the countdown and sends the session totals to /quickening/add. The
 * floating-window helpers choose between creating, removing or updating the window depending on
 * whether a home-screen app is in front.
 */
package help.huhu.hhyy.tool.fetalmove;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.widget.Toast;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.tool.floatwindow.MyWindowManager;
import help.huhu.hhyy.tool.lockscreen.LockScreenActivity;
import help.huhu.hhyy.tool.lockscreen.LockScreenService;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FetalMoveCountReciever extends BroadcastReceiver implements ResponseActionHandler{

    /*数秒帮助*/
    int second;
    int min;
    /**
     * These are the remaining steps, and 60*60 steps make one hour when one broadcast arrives per
     * second. This is instance state, so the countdown carries over only between calls on this
     * same object.
     */
    int timeCount=60*60;//默认广播接受一次计时一秒，60分钟发送保存

    private String minute;
    private String seconds;
    private Context context;

    private Handler handler=new Handler();

    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context=context;

        // At zero the service stops, the window is removed, and the session is uploaded. The
        // credentials are the logged-in user's (AppUser).
        if(timeCount<=0){
            Intent fetalService=new Intent(context,LockScreenService.class);
            context.stopService(fetalService);

            MyWindowManager.removeSmallWindow(context);

            /*时间计数重置*/
            timeCount=60*60;

            /*发送统计结果*/
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userName", AppUser.instance().getUserName());
            map.put("userKey", AppUser.instance().getUserKey());

            HashMap<String, String> tmp = new HashMap<String, String>();
            tmp.put("beginTime", TimeUtils.systemTime("yyyy-MM-dd") + " " + APPApplication.fetalMoveStartTime);
            tmp.put("endTime", TimeUtils.systemTime("yyyy-MM-dd") + " " + TimeUtils.systemTime("HH:mm:ss"));
            tmp.put("totalClick", APPApplication.fetalMoveCount + "");
            tmp.put("validClick", APPApplication.fetalMoveValidCount + "");
            map.put("data", HttpsRequset.map2Json(tmp));

            HttpsRequset.mapData(context, "/quickening/add", new CommonResponse(context, this), map);

        }else{
            // With timeCount 65, min = 1 and second = 5, shown as "01:05"; at the start, 3600
            // shows "60:00".
            second=timeCount%60;
            min=(int)(timeCount/60);
            minute=String.format("%02d",min);
            seconds=String.format("%02d",second);
            APPApplication.fetalMoveRemainTime=minute+":"+seconds;
            // Either static view may be null, so each is checked before writing; the stored string
            // still lets a screen built later show the value.
            if(FetalMoveCountFragment.remainTimeTextView!=null){
                FetalMoveCountFragment.remainTimeTextView.setText(APPApplication.fetalMoveRemainTime);
            }
            if(LockScreenActivity.remainTimeTv!=null){
                LockScreenActivity.remainTimeTv.setText(APPApplication.fetalMoveRemainTime);
            }
            // The decrement comes after display, so 3600 is shown first and reaching 0 triggers
            // the upload on the next broadcast.
            timeCount--;
        }
    }

    private void floatWindow(final Context context){
        // With home in front and no window, the window is created; when home is not in front and a
        // window is shown, both windows are removed; with home in front and the window shown, it
        // is refreshed. Each action is posted to handler, which belongs to the thread that created
        // this receiver.
        if(isHome(context)&&!MyWindowManager.isWindowShowing()){
            handler.post(new Runnable(){

                @Override
                public void run() {
                    MyWindowManager.createSmallWindow(context);
                }

            });
        }
        else if(!isHome(context)&&MyWindowManager.isWindowShowing()){
            handler.post(new Runnable(){

                @Override
                public void run() {
                    MyWindowManager.removeSmallWindow(context);
                    MyWindowManager.removeBigWindow(context);
                }

            });
        }
        else if(isHome(context)&&MyWindowManager.isWindowShowing()){
            handler.post(new Runnable(){

                @Override
                public void run() {
                    MyWindowManager.updateUsedPercent(context);
                }

            });
        }
    }

    private boolean isHome(Context context){
        ActivityManager mActivityManager=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti=mActivityManager.getRunningTasks(1);
        // Takes the top activity of the most recent task and checks its package against the
        // launcher packages; rti.get(0) needs at least one running task.
        return getHomes(context).contains(rti.get(0).topActivity.getPackageName());
    }

    private List<String> getHomes(Context context){
        List<String> names=new ArrayList<String>();
        PackageManager packageManager=context.getPackageManager();
        Intent intent=new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Collects every package whose activity answers the MAIN/HOME intent with the default
        // category.
        List<ResolveInfo> resolveInfo=packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        for(ResolveInfo ri:resolveInfo){
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        // Shows the upload toast whenever CommonResponse calls back.
        Toast.makeText(context,"数据上传成功",Toast.LENGTH_SHORT).show();
    }
}
