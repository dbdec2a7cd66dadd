package help.huhu.androidframe.base.activity.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.Toast;

/**
 * 消息显示适配器接口
 */
public interface ToastAdapter {

    /**
     * 创建或更新View，需要设置消息持续时间
     *
     * @param context
     * @param toast
     * @param layout
     * @param view
     * @return View
     */
    View getView(Context context, Toast toast, ViewGroup layout, View view);

    /**
     * 设置消息持续时间
     *
     * @param context
     * @param toast
     * @param layout
     * @param view
     * @return 毫秒数
     */
    long getMillisecond(Context context, Toast toast, ViewGroup layout, View view);
}
