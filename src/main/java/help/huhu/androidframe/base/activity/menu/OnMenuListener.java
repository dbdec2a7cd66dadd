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

    /**
     * Called by the button menu of this package (menu.Menu) with the clicked button and its index:
     * bottom 0, mid 1, top 2. The frame's Menu never calls it, so by default it does nothing.
     */
    default void onMenuClick(View view, int index) {
    }
}
