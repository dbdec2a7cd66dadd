package help.huhu.androidframe.base.activity.fig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.FigLeaf;

/**
 * 遮挂适配器接口
 */
public interface FigLeafAdapter {

    /**
     * 创建或更新View
     *
     * @param context
     * @param figLeaf
     * @param layout
     * @param view
     * @return View
     */
    View getView(Context context, FigLeaf figLeaf, ViewGroup layout, View view);

}
