/*
 * Opens the lock-screen counting activity whenever a broadcast it is registered for arrives.
 */
package help.huhu.hhyy.tool.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockScreenReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        //打开锁屏计数界面
        Intent intentAlert = new Intent(context, LockScreenActivity.class);
        // The NEW_TASK flag is needed because the activity is started from a receiver's context
        // rather than from an activity.
        intentAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentAlert);
    }
}
