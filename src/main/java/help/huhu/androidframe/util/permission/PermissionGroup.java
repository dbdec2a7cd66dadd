/*
 * Maps integer group ids to arrays of permission names in a SparseArray; addGroup stores an array
 * under an id and getGroup reads it back.
 */
package help.huhu.androidframe.util.permission;

import android.util.SparseArray;

/**
 * 权限模组
 */
public class PermissionGroup {

    private final SparseArray<String[]> permissionMap;

    /**
     * Returns null for an id that was never added; a null groupId throws NullPointerException when
     * it is unboxed to int.
     */
    public String[] getGroup(Integer groupId) {
        return this.permissionMap.get(groupId);
    }

    public PermissionGroup() {
        this.permissionMap = new SparseArray<>();
    }

    /**
     * Adding the same id again replaces the earlier array.
     */
    public void addGroup(Integer groupId, String... permission) {
        this.permissionMap.put(groupId, permission);
    }
}
