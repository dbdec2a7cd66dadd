/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which Maven Central does not serve; written from
 * this project's calls, not from the SDK's code. There is no push server behind it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Push client without a server: it records the init state and the alias, and no push ever
 * arrives by itself. The action names are those a manifest registers push receivers for; a test
 * can deliver a push by broadcasting such an action with the EXTRA_* keys.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean debugMode;
    private static Context appContext;
    private static volatile String alias;

    /**
     * The flag is only stored and never read here, whereas the real SDK uses it to turn on its
     * debug logging.
     */
    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Records the alias ("" clears it) and reports success (code 0) to the callback later, on the
     * main looper.
     */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, newAlias, null);
                }
            }
        });
    }
}
