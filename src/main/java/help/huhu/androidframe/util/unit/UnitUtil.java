/*
 * Converts between dp and px with the screen density of the given context, rounding half up for
 * non-negative values: 3 dp at density 1.5 is 4.5 + 0.5, which truncates to 5 px.
 */
package help.huhu.androidframe.util.unit;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class UnitUtil {

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * px 转 dp（四舍五入）
     */
    public static int px2dip(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
