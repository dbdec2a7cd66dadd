/*
 * Keeps a static list of activities. Each addActivity call first drops entries that are finishing
 * or, from API 17, destroyed, and then adds the given activity unless it is already present.
 */
package help.huhu.hhyy.utils;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的页面
 */
public class CloseActivityClass {

    private static final List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        Iterator<Activity> it = activityList.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            // isDestroyed exists only from JELLY_BEAN_MR1, so on older systems the list is pruned
            // by isFinishing alone.
            if (a.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed())) {
                it.remove();
            }
        }
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

}
