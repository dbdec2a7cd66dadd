package help.huhu.androidframe.base.activity.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.Menu;

/**
 * 菜单状态监听接口
 */
public interface OnMenuListener {

    /**
     * Called when the menu is shown, with its container and content view.
     */
    void onMenuShow(Context context, Menu menu, ViewGroup layout, View view);

    /**
     * Called when the menu is cancelled.
     */
    void onMenuCancel(Context context, Menu menu, ViewGroup layout, View view);
}
