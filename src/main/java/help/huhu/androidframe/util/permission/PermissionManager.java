/*
 * Filters a list of permissions down to those the context does not hold, using the support
 * library's PermissionChecker.
 */
package help.huhu.androidframe.util.permission;

import android.content.Context;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 */
public class PermissionManager {

    /**
     * 检查权限是否被禁止，返回被禁止的权限
     * @param context 上下文
     * @param permission 要检测的权限
     * @return 返回被禁止的权限
     */
    public static String[] checkDeniedPermissions(Context context, String... permission) {
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permission.length; i++) {
            // Only results equal to PERMISSION_DENIED are collected; every other result leaves the
            // permission out.
            if (PermissionChecker.checkSelfPermission(context, permission[i]) == PermissionChecker.PERMISSION_DENIED) {
                deniedList.add(permission[i]);
            }
        }
        // The array is sized to the list so toArray fills it in place; with nothing denied the
        // result is an empty array, not null.
        String[] strs = new String[deniedList.size()];
        deniedList.toArray(strs);
        return strs;
    }

}
