/*
 * Holds one shared set of explanation texts for permission groups, keyed by the group constant
 * name. The single instance is created on the first call to instance(), but every call, including
 * later ones, reads the app's manifest meta-data again and stores any text found for the listed
 * groups. getString returns the stored text, or a generated question when none was stored. Both
 * the instance and the last read ApplicationInfo live in static fields, and instance() is
 * synchronized on the class, so concurrent callers see one object.
 */
package help.huhu.androidframe.util.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Hashtable;
import java.util.Map;

/**
 *
 * 提供权限分组的详细说明
 */
public class PermissionString {

    /**
     * Created lazily by instance() and reused by every later call.
     */
    private static PermissionString permissionString = null;
    /**
     * Keeps the ApplicationInfo from the most recent instance() call.
     */
    private static ApplicationInfo frameInfo = null;
    /**
     * Keyed by permission group name; Hashtable rejects null keys and values, which set() avoids
     * by skipping null texts.
     */
    private final Map<String, String> map;

    @SuppressLint("InlinedApi")
    private PermissionString(Context context) {
        map = new Hashtable<>();
    }

    @SuppressLint("InlinedApi")
    public static final synchronized PermissionString instance(Context context) {
        // Only the first call builds the object; later calls fall through and still reload the
        // meta-data.
        if (permissionString == null)
            permissionString = new PermissionString(context);
        try {
            // GET_META_DATA is needed for metaData to be filled; without the flag metaData is null
            // and no text is loaded.
            frameInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // 没有 meta-data 时使用默认说明
            if (frameInfo.metaData != null) {
                // Each meta-data key is the same string as the group constant it is stored under,
                // such as android.permission-group.CALENDAR.
                permissionString.set(Manifest.permission_group.CALENDAR, frameInfo.metaData.getString("android.permission-group.CALENDAR"));
                permissionString.set(Manifest.permission_group.CAMERA, frameInfo.metaData.getString("android.permission-group.CAMERA"));
                permissionString.set(Manifest.permission_group.CONTACTS, frameInfo.metaData.getString("android.permission-group.CONTACTS"));
                permissionString.set(Manifest.permission_group.LOCATION, frameInfo.metaData.getString("android.permission-group.LOCATION"));
                permissionString.set(Manifest.permission_group.MICROPHONE, frameInfo.metaData.getString("android.permission-group.MICROPHONE"));
                permissionString.set(Manifest.permission_group.MICROPHONE, frameInfo.metaData.getString("android.permission-group.MICROPHONE"));
                permissionString.set(Manifest.permission_group.SENSORS, frameInfo.metaData.getString("android.permission-group.SENSORS"));
                permissionString.set(Manifest.permission_group.SMS, frameInfo.metaData.getString("android.permission-group.SMS"));
                permissionString.set(Manifest.permission_group.STORAGE, frameInfo.metaData.getString("android.permission-group.STORAGE"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the stack trace is printed and the instance is
            // returned with whatever texts it already held.
            e.printStackTrace();
        }
        return permissionString;
    }

    private void set(String permission, String string) {
        // A missing meta-data key gives null here, so the earlier text for that group is kept and
        // not removed.
        if (string != null)
            this.map.put(permission, string);
    }

    public String getString(String permissionGroup) {
        // With no stored text, getString("android.permission-group.CAMERA") returns
        // "是否要获取权限：android.permission-group.CAMERA?".
        return map.get(permissionGroup) == null ? "是否要获取权限：" + permissionGroup + "?" : map.get(permissionGroup);
    }
}
