/*
 * Callbacks that receive the Alert, its container and its content view, one on showing and one on
 * dismissal.
 */
package help.huhu.androidframe.base.activity.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.Alert;

/**
 * 对话框状态监听接口
 */
public interface OnAlertListener {

    void onAlertShow(Context context, Alert alert, ViewGroup layout, View view);

    void onAlertCancel(Context context, Alert alert, ViewGroup layout, View view);
}
