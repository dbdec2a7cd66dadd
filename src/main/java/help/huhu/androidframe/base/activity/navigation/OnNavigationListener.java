package help.huhu.androidframe.base.activity.navigation;

import android.view.View;

/**
 * 导航栏监听接口
 */
public interface OnNavigationListener {

    /**
     * 导航栏按钮点击动作
     *
     * @param button
     * @param intent
     */
    void onNavigationClick(View button, int intent);

}
