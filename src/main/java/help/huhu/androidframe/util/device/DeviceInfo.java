/*
 * Reads the context's display metrics on every call; nothing is cached, and each call returns a
 * new array.
 */
package help.huhu.androidframe.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * 屏幕宽高（像素）
     * @return {宽, 高}
     */
    public static int[] windowPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
