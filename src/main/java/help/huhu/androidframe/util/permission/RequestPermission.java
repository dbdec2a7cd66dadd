package help.huhu.androidframe.util.permission;

/**
 * Contract for a component that asks for permissions, receives the grant outcome with a flag for
 * whether all were granted, and names the PermissionGroup it wants.
 */
public interface RequestPermission {

    void requestPermissionsResult(int requestCode, boolean allGranted, String[] permission, int[] grantResults);

    void requestPermission(int code, RequestPermission getPermissionResult);

    /**
     * 注册权限
     *
     * @return 返回请求的权限
     */
    PermissionGroup registerPermission();

}
