package help.huhu.androidframe.base.activity.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.Menu;

/**
 * 菜单适配器接口
 */
public interface MenuAdapter {

    /**
     * 创建或更新View，需要设置模式和显示的位置
     *
     * @param context
     * @param menu
     * @param layout
     * @param view
     * @return View
     */
    View getView(Context context, Menu menu, ViewGroup layout, View view);

}
