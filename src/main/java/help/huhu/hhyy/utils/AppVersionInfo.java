/*
 * Reads the running app's own application and package records once, in the constructor, through
 * the package manager, and serves the version name, version code and label from them. If the
 * lookup fails, the records stay null and each getter falls back to an empty string or zero.
 */
package help.huhu.hhyy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

// 应用的版本信息
public class AppVersionInfo {

    private PackageManager pm = null;
    private ApplicationInfo appInfo = null;
    private PackageInfo pi = null;

    public AppVersionInfo(Context context) {
        this.pm = context.getPackageManager();
        try {
            this.appInfo = this.pm.getApplicationInfo(context.getPackageName(), 0);
            this.pi = this.pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 应用版本名称
    public String getAppVersionName() {
        return pi == null ? "" : pi.versionName;
    }

    // 应用版本号
    public int getAppVersionCode() {
        return pi == null ? 0 : pi.versionCode;
    }

    // 应用名称
    public String getApplicationName() {
        // The label comes from the application record that the constructor cached, not from a
        // fresh lookup.
        return appInfo == null ? "" : (String)pm.getApplicationLabel(appInfo);
    }
}
