/*
 * Shows an in-activity message inside the frame_toast_layout container. show() gets the content
 * view from the adapter and makes it the container's only child. It then makes the container
 * visible, notifies the listener and posts a delayed hide that uses the adapter's duration. The
 * isShow flag links show and hide, so each listener callback fires once per visible period.
 */
package help.huhu.androidframe.base.activity;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.toast.OnToastListener;
import help.huhu.androidframe.base.activity.toast.ToastAdapter;

public class Toast {
    private RelativeLayout layout = null; //用于装载Toast的容器
    private boolean isShow = false;
    private Handler handler = null;
    private BaseActivity activity = null;
    private ToastAdapter adapter = null;
    private View view = null;
    private OnToastListener listener = null;

    public Toast(BaseActivity activity) {
        this.activity = activity;
        //获取layout
        if (layout == null) {
            // The activity's layout must already hold frame_toast_layout when this is built,
            // because show() uses layout without a null check.
            layout = (RelativeLayout) activity.findViewById(R.id.frame_toast_layout);
        }
    }

    public Toast setAdapter(ToastAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public void setListener(OnToastListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (adapter != null) {
            //更新view内容
            layout.removeAllViews(); //删除之前的所有view
            // The previous view is passed back so the adapter can update it instead of building a
            // new one; on the first show it is null.
            view = adapter.getView(activity, this, layout, view); //获取view
            //根据view的布局方式设置view的顶层布局
            if (view.getLayoutParams() == null) {
                // A view without its own layout params fills the container; otherwise its params
                // are kept.
                layout.addView(view, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                layout.addView(view);
            }

            //显示消息
            if (!isShow) {
                layout.setVisibility(View.VISIBLE);
                isShow = true;
                //显示后的动作
                if (listener != null) {
                    listener.onToastShow(activity, this, layout, view);
                }
                //定时取消消息
                Runnable thread = new ToastThread();
                if (handler != null) {
                    handler.removeCallbacks(thread);
                    handler = null;
                }
                handler = new Handler();
                // The delay is read after the view is built. Calling show again while the message
                // is visible swaps the content but leaves this timer untouched, so the message
                // still hides when the first delay ends.
                handler.postDelayed(thread, adapter.getMillisecond(activity, this, layout, view));
            }
        }
    }

    private class ToastThread implements Runnable {

        @Override
        public void run() {
            hide();
        }
    }

    /**
     * The isShow guard means onToastCancel runs only for a message that is currently showing.
     */
    private void hide() {
        if (isShow) {
            layout.setVisibility(View.GONE);
            isShow = false;
            //消失后的动作
            if (listener != null) {
                listener.onToastCancel(activity, this, layout, view);
            }
        }
    }
}
