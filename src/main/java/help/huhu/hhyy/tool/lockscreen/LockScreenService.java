/*
 * Keeps the lock-screen counter running in the background. It registers FetalMoveCountReciever for
 * "com.huhu.fetalmove.count" and, once a second, broadcasts that action. While the keyguard
 * restricts input, it also broadcasts "com.cloay.receiver". onDestroy undoes both the timer and
 * the registration.
 */
package help.huhu.hhyy.tool.lockscreen;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import help.huhu.hhyy.tool.fetalmove.FetalMoveCountReciever;

import java.util.Timer;
import java.util.TimerTask;

public class LockScreenService extends Service {
    private LockScreenReceiver receiver;
    private FetalMoveCountReciever countReciever;

    private Timer timer;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        countReciever = new FetalMoveCountReciever();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.huhu.fetalmove.count");
        registerReceiver(countReciever, filter2);

        timer = new Timer();
        // Ticks first after one second and then every second, on the Timer's own thread.
        timer.schedule(new TimerTask() {
            public void run() {
                KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                // This is true while the lock screen is restricting input, so the extra broadcast
                // is sent only while the device is locked.
                if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
                    Intent intentReceiver = new Intent("com.cloay.receiver");
                    sendBroadcast(intentReceiver);
                }
                Intent intent = new Intent("com.huhu.fetalmove.count");
                sendBroadcast(intent);
            }
        }, 1000, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks, then unregisters the receiver registered in onCreate, pairing each
        // setup step with its teardown.
        timer.cancel();
        timer = null;
        unregisterReceiver(countReciever);
    }
}
