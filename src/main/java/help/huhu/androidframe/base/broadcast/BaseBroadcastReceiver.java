/*
 * Routes every broadcast delivered to onReceive straight into the abstract receive method, so
 * subclasses implement receive instead of overriding onReceive.
 */
package help.huhu.androidframe.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver抽象
 * <p>
 * 所有广播都需要继承此类<br>
 * 与系统的方法一样注册或者使用静态注册即可
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        receive(context, intent);
    }
    
    /**
     * 接收到广播
     * @param context
     * @param intent
     */
    protected abstract void receive(Context context, Intent intent);
}
