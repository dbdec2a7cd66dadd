package help.huhu.androidframe.base.activity.alert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.Alert;

/**
 * 对话框适配器接口
 */
public interface AlertAdapter {

    /**
     * 创建或更新View，需要设置对话框的模式
     *
     * @param context
     * @param alert
     * @param layout
     * @param view
     * @return View
     */
    View getView(Context context, Alert alert, ViewGroup layout, View view);

}
