/*
 * Application entry point that, at startup, fills static fields with package info, version, app
 * name and system managers, points the shared HTTP Request instance at the server, initializes the
 * push, analytics, shop and audio SDKs from manifest meta-data, and tracks the most recently
 * resumed activity. Other classes read this state through static getters, which return null or
 * defaults until onCreate has run. isGuide and updateGuide share the static guideMark: isGuide
 * computes it from the current version, and updateGuide stores whatever the last isGuide call
 * computed, so it must be called after isGuide.
 */
package help.huhu.hhyy.service.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.tendcloud.tenddata.TCAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.youzan.sdk.YouzanSDK;

import help.huhu.androidframe.base.application.FrameApplication;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.R;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.enums.SharedPreferencesName;
import help.huhu.hhyy.service.version.Version;
import help.huhu.hhyy.start.jo.TimeJo;

/**
 * 程序入口类
 */
public class ServiceApplication extends FrameApplication implements Application.ActivityLifecycleCallbacks{
    public static final String URL = "https://app.example:8085";
    private static AudioPlayer audioPlayer = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: it fills version, which isGuide reads at the end of onCreate.
        initAppManager();//初始化全局管理器
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(this);             // 初始化 JPush
        Request request = Request.instance();
        request.getHttpParameter().setCertId(R.raw.server);
        request.getHttpParameter().setHost(URL);
        request.getHttpParameter().setPassword("KEYSTORE_PASSWORD");
        request.getHttpParameter().setPort(8085);
        try {
            // The SDK keys are read from the application's manifest meta-data, which requires
            // GET_META_DATA.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            TCAgent.init(this,bundle.getString("TD_APP_ID"),bundle.getString("TD_CHANNEL_ID"));
            TCAgent.setReportUncaughtExceptions(true);
            YouzanSDK.init(this, bundle.getString("YZ_APP_USER_AGENT"));
            CommonRequest.getInstanse().init(this, bundle.getString("XMLY_APP_SECRET"));
        } catch (PackageManager.NameNotFoundException e) {
            //never
        }
        audioPlayer = AudioPlayer.instance(this);
        registerActivityLifecycleCallbacks(this);
        // On the first launch of a given version name and code, the old database is removed; this
        // call also sets guideMark.
        if(isGuide(this)) new LocalCache(this).removeOldDb();
    }

    public static AudioPlayer getAudioPlayer(){return audioPlayer;}
    private static PackageManager pm = null;
    private static ApplicationInfo appInfo = null;
    private static PackageInfo packInfo = null;
    private static ActivityManager am = null;

    private static TelephonyManager tm = null;
    /**
     * The object is final but is changed in place; it stays ("", 0) until initAppManager succeeds.
     */
    private static final Version version = new Version("",0);
    private static Version newVersion = null;

    private static String appName = null;
    private static Activity fActivity = null;
    private static TimeJo timeJo = null;
    private static String guideMark = null;

    /**
     * 初始化全局管理器
     */
    private void initAppManager(){
        pm = this.getPackageManager();
        try {
            packInfo = pm.getPackageInfo(getPackageName(),0);

            version.setVersionName(packInfo.versionName);
            version.setVersionCode(packInfo.versionCode);

            appInfo = pm.getApplicationInfo(this.getPackageName(),0);
            appName = (String) pm.getApplicationLabel(appInfo);
            am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

            tm = (TelephonyManager) getBaseContext().getSystemService(TELEPHONY_SERVICE);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the version keeps its ("", 0) defaults, so any published version code
            // compares as newer.
            packInfo = null;
            appInfo = null;
            appName = "";
        }
    }

    public static Version getVersion() {
        return version;
    }

    public static Version getNewVersion() {
        return newVersion;
    }

    /**
     * 是否有新版本
     */
    public static boolean isHasVersion(){
        // Example: installed code 5 and new code 6 gives true; equal codes, or no new version set,
        // give false.
        if(newVersion != null && version.getVersionCode() < newVersion.getVersionCode())
            return true;
        return false;
    }

    /**
     * Writes the static field through an instance, so whichever instance calls it changes the
     * value for the whole process.
     */
    public void setNewVersion(Version newVersion) {
        this.newVersion = newVersion;
    }

    public static String getAppName() {
        return appName;
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId_2() {
        // Relies on initAppManager having set tm.
        return tm.getDeviceId();
    }

    public static Activity getForeActivity(){return fActivity;}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume updates this field and nothing clears it, so it holds the last resumed
        // activity even after that activity pauses or is destroyed.
        fActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public static void setServeTime(TimeJo time){timeJo = time;}
    /**
     * timeJo is null until setServeTime has been called.
     */
    public static String getBackServiceTime(){return timeJo.getTime();}

    public static boolean isGuide(Context context){
        SharedPreferences sharedPreferences =context.getSharedPreferences(SharedPreferencesName.IsGuide.value(), Activity.MODE_PRIVATE);
        String localStr = sharedPreferences.getString("guideMark", "");
        // Example: version name "1.2" and code 3 give "1.23"; a fresh install has no stored mark,
        // so the result is true.
        guideMark = getVersion().getVersionName()+getVersion().getVersionCode();
        return !guideMark.equals(localStr);
    }
    public static void updateGuide(Context context){
        SharedPreferences sharedPreferences =context.getSharedPreferences(SharedPreferencesName.IsGuide.value(), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the mark from the latest isGuide call, or null if isGuide was never called;
        // commit writes synchronously.
        editor.putString("guideMark", guideMark);
        editor.commit();
    }
}
