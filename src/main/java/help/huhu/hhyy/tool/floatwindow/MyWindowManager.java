/*
 * Shows and hides a small overlay window during fetal movement counting, keeping the window's
 * views in static fields so every caller sees one shared window. createSmallWindow inflates
 * float_window_small, fills its text through updateUsedPercent and adds it to the WindowManager.
 * updateUsedPercent rewrites the text from the counters in APPApplication, and removeSmallWindow
 * takes the view out and clears the fields. A non-null smallWindow is the only sign that the small
 * window is showing, so it must be set and cleared together with the window.
 */
package help.huhu.hhyy.tool.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;

/**
 * 数胎动时桌面上的悬浮小窗：显示当前胎动次数和剩余时间。
 * All calls must run on the main thread. The window type needs the overlay permission
 * (SYSTEM_ALERT_WINDOW).
 */
public class MyWindowManager {

    /** 悬浮小窗（float_window_small），未显示时为 null */
    private static View smallWindow;

    /** 小窗里显示次数/剩余时间的文字 */
    private static TextView percentView;

    /** 大窗：本版本没有大窗布局，从不创建，始终为 null */
    private static View bigWindow;

    /**
     * Cached from the application context on first use, so it is not tied to any one activity's
     * context.
     */
    private static WindowManager mWindowManager;

    /**
     * 创建悬浮小窗，靠屏幕右侧居中。已显示时不重复创建。
     */
    public static void createSmallWindow(Context context) {
        if (smallWindow != null) {
            return;
        }
        WindowManager windowManager = getWindowManager(context);

        smallWindow = LayoutInflater.from(context).inflate(R.layout.float_window_small, null);
        percentView = (TextView) smallWindow.findViewById(R.id.percent);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_PHONE can't be used for overlays from Android O on, where TYPE_APPLICATION_OVERLAY
        // takes its place.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE keeps key input, including the back key, going to whatever is below, and
        // NOT_TOUCH_MODAL lets touches outside the window pass through to it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The text is filled before addView, so the window first appears with current values; this
        // works because percentView was set just above.
        updateUsedPercent(context);
        windowManager.addView(smallWindow, params);
    }

    /**
     * 移除悬浮小窗；未显示时什么也不做。
     */
    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            getWindowManager(context).removeView(smallWindow);
            // Clearing both fields lets a later createSmallWindow build a new window, and it makes
            // updateUsedPercent do nothing in the meantime.
            smallWindow = null;
            percentView = null;
        }
    }

    /**
     * 移除大窗（如有）。
     */
    public static void removeBigWindow(Context context) {
        if (bigWindow != null) {
            getWindowManager(context).removeView(bigWindow);
            bigWindow = null;
        }
    }

    /**
     * 是否有悬浮窗（小窗或大窗）正在显示。
     */
    public static boolean isWindowShowing() {
        return smallWindow != null || bigWindow != null;
    }

    /**
     * 刷新小窗上的胎动次数和剩余时间（APPApplication.fetalMoveCount / fetalMoveRemainTime）。
     */
    public static void updateUsedPercent(Context context) {
        if (percentView != null) {
            // A count of 5 shows as 5次 on the first line, with fetalMoveRemainTime on the second
            // line.
            percentView.setText(APPApplication.fetalMoveCount + "次\n" + APPApplication.fetalMoveRemainTime);
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }
}
