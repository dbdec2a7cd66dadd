/*
 * Decides whether the app is in the background by finding its own process among the running app
 * processes and checking whether that process's importance is foreground.
 */
package help.huhu.hhyy.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class RunningTaskInfo {

    /**
     * 程序是否在后台: 本进程不是前台进程时为 true
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process whose name equals the package name is matched, so processes of
                // the app with other names are never consulted.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null process list, or no entry matching the package, counts as background.
        return true;
    }

}
