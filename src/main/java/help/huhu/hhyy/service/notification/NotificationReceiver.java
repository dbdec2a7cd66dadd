/*
 * Reacts to push broadcasts in three branches. On a received notification it parses the type code
 * and, for a forced-logout type, shows a dialog that stops audio, clears the user key and opens
 * login. On an opened notification it routes a signed-in user by type to one activity, building
 * extras from the payload's "data" object. Custom messages are passed on to
 * PushAlertDialogBuilder.
 */
package help.huhu.hhyy.service.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import help.huhu.androidframe.base.broadcast.BaseBroadcastReceiver;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.adapter.ClassroomDetail.EmphasisPushDetailActivityDataAdapter;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.service.web.shop.ShopWebActivity;
import help.huhu.hhyy.service.web.text.TextWebActivity;
import help.huhu.hhyy.tool.expect.ExpectantActivity;
import help.huhu.hhyy.utils.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知接收器
 */
@Deprecated
public class NotificationReceiver extends BaseBroadcastReceiver {

    @Override
    protected void receive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//接收
            Bundle bundle = intent.getExtras();
            String pTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String pMsg = bundle.getString(JPushInterface.EXTRA_ALERT);
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            NotificationType nt;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // NotificationType.valueOf(int) returns null for an unknown code; this branch
                // tolerates that because nt is only compared against Exceptionlogin.
                nt = NotificationType.valueOf(jsonObject.getInt("type"));
            } catch (JSONException e) {
                // Extras without valid JSON or without an integer "type" field end handling here.
                return;
            }

            // 如果通知的时候 user_key为空 则读以下用户信息
            if (AppUser.instance().getUserKey() == null) {
                // Loads the stored user when the in-memory key is empty, so the key check below
                // reflects the saved sign-in state.
                try {
                    AppUser.read(context);
                } catch (JSONException e) {
                    // A failed read only logs; the key stays null and the logout dialog is then
                    // skipped.
                    e.printStackTrace();
                }
            }

            // The dialog needs the foreground activity as its owner, and is shown only when a user
            // is signed in; otherwise the logout notice has no visible effect here.
            if (nt == NotificationType.Exceptionlogin && APPApplication.getForeActivity() != null
                    && AppUser.instance().getUserKey() != null) {
                CustomDialog.Builder builder = new CustomDialog.Builder(APPApplication.getForeActivity());
                builder.setTitle(pTitle).setMessage(pMsg).
                        setneutralButton(R.string.jpush_ok, new DialogInterface.OnClickListener() {
                            // On confirm, playback is cleared before the key is nulled, so no
                            // audio keeps running after the user is sent to login.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 停止播放
                                AudioPlayer gAudioPlayer = ServiceApplication.getAudioPlayer();
                                // The shared player can be absent if nothing was played yet.
                                if (gAudioPlayer != null) {
                                    gAudioPlayer.removeAllPlayList();
                                    gAudioPlayer.release();
                                }
                                //设置用户信息为空
                                AppUser.instance().setUserKey(null);
                                // The foreground activity is read again at click time, not
                                // captured when the dialog was built.
                                Intent elIntent = new Intent(APPApplication.getForeActivity(), LoginActivity.class);
                                elIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                APPApplication.getForeActivity().startActivity(elIntent);
                                dialogInterface.cancel();
                            }
                        }).create().show();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) && AppUser.instance().getUserKey() != null) {//打开自定义通知栏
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

            // Unknown type codes are ignored rather than reaching the switch.
            if (nt == null) {
                return;
            }

            // ContentWebUrl has no case here, so opening such a notification launches nothing.
            switch (nt) {
                case Exceptionlogin:
                    Intent elIntent = new Intent(context, LoginActivity.class);
                    elIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(elIntent);
                    break;
                case ClassDetail:
                    try {
                        // Each data-driven case needs a "data" object; a missing object or key is
                        // caught and only logged, so no activity starts.
                        JSONObject data = jsonObject.getJSONObject("data");
                        Bundle cdBundle = new Bundle();
                        Intent cdIntent = new Intent(context, ClassroomDetailActivity.class);
                        cdIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Extras configure the classroom player to start at position 0 of a list
                        // loaded through the emphasis-push adapter rather than a passed list.
                        cdBundle.putString("playListType", APPApplication.sEmphasisPushTag);//播放页面标识 - 重点推荐页播放
                        cdBundle.putSerializable("list", null);//播放列表
                        cdBundle.putInt("position", 0);//选中列表播放的值
                        cdBundle.putBoolean("CanPlay", true);//播放前置条件
                        cdBundle.putBoolean("PlayNow", true);//是否立即播放
                        // "dId" identifies which audio list the detail page refreshes.
                        cdBundle.putSerializable("RefreshObj", data.getString("dId"));//音频列表刷新对象
                        cdBundle.putSerializable("DataAdapter", new EmphasisPushDetailActivityDataAdapter());//播放页面接口适配器
                        cdIntent.putExtras(cdBundle);
                        context.startActivity(cdIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ContentWeb:
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Bundle cwBundle = new Bundle();
                        Intent cwIntent = new Intent(context, TextWebActivity.class);
                        cwIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The URL interleaves the first three entries of this resource array with
                        // the ids: host + p0 + rId + p1 + pId + p2 + hCode; with host "H", entries
                        // "A","B","C" and ids "1","2","3" it gives "HA1B2C3".
                        String[] httpParam = context.getResources()
                                .getStringArray(R.array.http_crd_param);
                        cwBundle.putString("url",
                                Request.instance().getHttpParameter().getHost() + httpParam[0]
                                        + data.getString("rId") + httpParam[1]
                                        + data.getString("pId") + httpParam[2]
                                        + data.getString("hCode"));
                        cwBundle.putString("title", data.getString("title"));
                        cwIntent.putExtras(cwBundle);
                        context.startActivity(cwIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ShopWeb:
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Bundle swBundle = new Bundle();
                        Intent swIntent = new Intent(context, ShopWebActivity.class);
                        swIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The shop URL is passed through unchanged.
                        swBundle.putString("url", data.getString("url"));
                        swIntent.putExtras(swBundle);
                        context.startActivity(swIntent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // This type and Main need no payload data.
                case ExpectantPackage:
                    Intent epIntent = new Intent(context, ExpectantActivity.class);
                    epIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(epIntent);
                    break;
                case Main:
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mainIntent);
                    break;
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Custom messages are handed to the popup builder, which only acts on the
            // ContentWebUrl type.
            PushAlertDialogBuilder.PushFrontBuildWindow(context, intent);
        }
    }
}
