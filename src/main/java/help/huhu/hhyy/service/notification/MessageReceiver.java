/*
 * Handles push custom-message broadcasts by reading the extras JSON, parsing its "date" field as
 * year-month-day and handing the resulting Date to NowDate.noticeChange.
 */
package help.huhu.hhyy.service.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import help.huhu.androidframe.base.broadcast.BaseBroadcastReceiver;
import help.huhu.hhyy.service.now.NowDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * 推送消息接收器
 */
@Deprecated
public class MessageReceiver extends BaseBroadcastReceiver {

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void receive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Any failure inside this block, such as invalid JSON, a missing "date" key or text
            // not matching the pattern, is dropped by the empty catch, so noticeChange is not
            // called.
            try {
                JSONObject jsonObject = new JSONObject(json);
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                new NowDate().noticeChange(dateFormat.parse(jsonObject.getString("date")));
            } catch (Exception e) {
            }
        }
    }
}
