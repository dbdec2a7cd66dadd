/*
 * Shows a toast at once through Toast.makeText; the two-argument form fixes the duration to
 * LENGTH_SHORT and passes on to the three-argument form.
 */
package help.huhu.hhyy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 短时提示
     */
    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

}
