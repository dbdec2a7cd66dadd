/*
 * Turns ContentWebUrl custom messages into a popup WindowActivity. PushFrontBuildWindow reads url,
 * picture and button text from the payload, shows the popup when the app is in the foreground, and
 * otherwise queues a PushModel in APPApplication.dialogDataList for later display through
 * PushBackBuilderWindow. A static listener, set by the showing popup, is told before a new popup
 * starts so the older one finishes.
 */
package help.huhu.hhyy.service.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.clazz.model.PushModel;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.RunningTaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送窗口
 * <p/>
 */

public class PushAlertDialogBuilder {

    /**
     * Single listener slot; each setListener call replaces the previous one.
     */
    private static OnActivityShowListener mListener;

    public static void PushFrontBuildWindow(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject jsonObject;
        NotificationType nt;
        try {
            jsonObject = new JSONObject(json);
            nt = NotificationType.valueOf(jsonObject.getInt("type"));
        } catch (JSONException e) {
            return;
        }
        // Other types are ignored here.
        if (nt == NotificationType.ContentWebUrl) {
            String url = null;
            String picUrl = null;
            String mText = null;
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data.has("url")) {
                    url = data.getString("url");
                } else {
                    // Missing url or pic become empty strings and missing button text a default
                    // label, so the popup receives non-null extras.
                    url = "";
                }
                if (data.has("pic")) {
                    picUrl = data.getString("pic");
                } else {
                    picUrl = "";
                }
                if (data.has("buttonText")) {
                    mText = data.getString("buttonText");
                } else {
                    mText = "了解详情";
                }
            } catch (JSONException e) {
                // If "data" itself is missing, all three values stay null; a null url later makes
                // WindowActivityBuild launch nothing.
                e.printStackTrace();
            }
            // Signed-out users get the message queued, since WindowActivityBuild refuses to launch
            // without a user key.
            if (AppUser.instance().getUserKey() == null) {
                APPApplication.dialogDataList.add(new PushModel(url,picUrl,mText));
            }

            if (!RunningTaskInfo.isBackground(context)) {
                WindowActivityBuild(context, url, picUrl, mText);
            } else{
                APPApplication.dialogDataList.add(new PushModel(url,picUrl,mText));
            }
        }
    }

    public static void PushBackBuilderWindow(PushModel pushModel, Context context){
        WindowActivityBuild(context,pushModel.getWebUrl(),pushModel.getImgUrl(),pushModel.getmText());
    }

    public interface OnActivityShowListener {
        public void activityIsShow(boolean isShow);
    }

    public static void setListener(OnActivityShowListener listener) {
        mListener = listener;
    }

    private static void WindowActivityBuild(Context context, String url, String picUrl, String mText) {
        Intent intent = new Intent(context, WindowActivity.class);
        Bundle bundle = new Bundle();
        // A null url, from a payload without "data", starts no popup.
        if(null != url) {
            bundle.putString("url", url);
            bundle.putString("picUrl", picUrl);
            bundle.putString("mText", mText);
            intent.putExtras(bundle);
            // Popups open only for a signed-in user.
            if (AppUser.instance().getUserKey() != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(mListener != null) {
                    // Notifying before startActivity lets the currently shown popup finish, so
                    // only the newest one remains.
                    mListener.activityIsShow(true);
                }
                context.startActivity(intent);
            }
        }
    }
}
