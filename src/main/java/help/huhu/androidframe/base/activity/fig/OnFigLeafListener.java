/*
 * Callbacks that receive the FigLeaf, its container and its content view, one on showing and one
 * on dismissal.
 */
package help.huhu.androidframe.base.activity.fig;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import help.huhu.androidframe.base.activity.FigLeaf;

/**
 * 遮挂状态监听接口
 */
public interface OnFigLeafListener {

    void onFigLeafShow(Context context, FigLeaf figLeaf, ViewGroup layout, View view);

    void onFigLeafCancel(Context context, FigLeaf figLeaf, ViewGroup layout, View view);
}
