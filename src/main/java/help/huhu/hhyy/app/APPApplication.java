/*
 * Sets up process-wide state when the app starts. It seeds the server time from the device clock,
 * runs the image loader set-up, and registers the share platforms and payment with app ids read
 * from the manifest's meta-data. The rest is public static fields that screens read and write
 * directly, with no locking. They hold the pregnancy state, the bound hospital, playlists, player
 * state and fetal-movement counting, and they last as long as the process.
 */
package help.huhu.hhyy.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import help.huhu.androidframe.util.share.ShareResponseListener;
import help.huhu.androidframe.util.share.factory.ShareFactory;
import help.huhu.androidframe.util.share.factory.impl.SimpleShareFactory;
import help.huhu.hhyy.appointment.activity.AppointmentWebActivity;
import help.huhu.hhyy.classroom.model.EmphasisModel;
import help.huhu.hhyy.classroom.model.ListenJson;
import help.huhu.hhyy.clazz.model.PushModel;
import help.huhu.hhyy.my.model.PatientModel;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.share.ShareResponseListenerImpl;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序类(清单中的 application)，在 ServiceApplication 之上保存全局状态
 */
public class APPApplication extends ServiceApplication {

    /**
     * 请求成功时交给处理器的动作码(与服务端数据成功码一致)，不同于 CommonResponse 透传的 0/500/708
     */
    public static final int SUCCESS_CODE = 600;

    // 播放列表标识
    public static final String sEmphasisFirstScreenTag = "EmphasisFirstScreen";
    public static final String sEmphasisListTag = "EmphasisList";
    public static final String sEmphasisPushTag = "EmphasisPush";
    public static final String sListenFirstScreenTag = "ListenFirstScreen";
    public static final String sListenListTag = "ListenList";
    public static final String sMotherListenFirstScreenTag = "MotherListenFirstScreen";
    public static final String sMotherListenListTag = "MotherListenList";
    public static final String sRaiseListFirstScreenTag = "RaiseFirstScreen";
    public static final String sRaiseListTag = "RaiseList";
    public static final String sSpecialFirstScreenTag = "SpecialFirstScreen";
    public static final String sSpecialListTag = "SpecialList";
    public static final String sTopicFirstScreenTag = "TopicFirstScreen";
    public static final String sTopicListTag = "TopicList";

    /**
     * 轮播图切换间隔(秒)
     */
    public static final long sCheckCarouselSwitchDelay = 5;

    /**
     * 服务器时间 yyyy-MM-dd HH:mm:ss，服务器返回前为本机时间
     */
    public static String sServerDate = null;

    // 孕育状态
    public static int CUR_PREGNANT_STATE = 0;
    public static int PRE_PREGNANT_STATE = 0;
    public static boolean isSwitchParentingStatus = false;

    // 当前绑定医院名称
    public static String curBindHospital = "";

    /**
     * TitlePopup maps its entry i to element i of this list, so the popup's entries must be added
     * in the same order as this list is filled.
     */
    public static List<PatientModel> reportPatientList = new ArrayList<PatientModel>();
    public static List<PushModel> dialogDataList = new ArrayList<PushModel>();
    public static List<String> remainList = new ArrayList<String>();

    /**
     * Stays null until onCreate has registered the four share platforms.
     */
    public static ShareFactory shareFactory = null;

    // 数胎动
    public static int fetalMoveCount = 0;
    public static int fetalMoveValidCount = 0;
    public static boolean fetalMoveStatue = false;
    public static String fetalMoveStartTime = "";
    public static String fetalMoveCountTime = "";
    public static String fetalMoveRemainTime = "";

    // 播放器状态
    public static boolean playerState = false;
    public static boolean playerListIsEmpty = true;
    public static String playerPlayType = "";
    public static List<EmphasisModel> emphasisList = new ArrayList<EmphasisModel>();
    public static List<ListenJson.ItemsBean> listenMainList = new ArrayList<ListenJson.ItemsBean>();
    public static List<ListenJson.ItemsBean> listenMoreList = new ArrayList<ListenJson.ItemsBean>();

    @Override
    public void onCreate() {
        // Runs ServiceApplication's own set-up before anything in this method.
        super.onCreate();
        sServerDate = TimeUtils.systemTime("yyyy-MM-dd HH:mm:ss");
        // Runs ImageLoaderUtil's set-up with the application context before any screen is created.
        ImageLoaderUtil.imgLoaderInit(this);
        try {
            // The app's own package is always installed, so the NameNotFoundException caught below
            // does not occur for this lookup.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // The QQ and WeChat ids come from the QQ_APP_ID and WX_APP_ID meta-data entries; a
            // missing entry gives null.
            String qqAppId = bundle.getString("QQ_APP_ID");
            String wxAppId = bundle.getString("WX_APP_ID");
            //注册分享平台
            shareFactory = SimpleShareFactory.instance();
            // One listener instance receives the results of all four platforms.
            ShareResponseListener shareListener = new ShareResponseListenerImpl();
            // The QQ id serves both QQ platforms and the WeChat id serves both WeChat platforms.
            // Each register call returns the object on which the shared listener is set.
            shareFactory.register(this, ShareFactory.SharePlatform.QQSession, qqAppId).setShareResponseListener(shareListener);
            shareFactory.register(this, ShareFactory.SharePlatform.Qzone, qqAppId).setShareResponseListener(shareListener);
            shareFactory.register(this, ShareFactory.SharePlatform.WXSession, wxAppId).setShareResponseListener(shareListener);
            shareFactory.register(this, ShareFactory.SharePlatform.WXTimeline, wxAppId).setShareResponseListener(shareListener);
            //注册支付
            AppointmentWebActivity.registerPay(this, wxAppId, bundle.getString("ALIPAY_APP_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            //never
        }
    }
}
