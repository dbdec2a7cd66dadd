/*
 * Toast.show calls onToastShow once the container becomes visible, and the hide timer calls
 * onToastCancel after hiding it.
 */
package help.huhu.androidframe.base.activity.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.Toast;

/**
 * 消息显示状态监听接口
 */
public interface OnToastListener {

    void onToastShow(Context context, Toast toast, ViewGroup layout, View view);

    void onToastCancel(Context context, Toast toast, ViewGroup layout, View view);
}
