/*
 * Keeps at most one loading dialog in a static field. show first dismisses any earlier dialog,
 * then builds a new one on dialog_anim and starts the load_anim frame animation; dismiss closes
 * the dialog and forgets it.
 */
package help.huhu.hhyy.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import help.huhu.hhyy.R;

/**
 * 加载中动画对话框(布局 dialog_anim)
 */
public class DialogAnim {

    private static Dialog dialog = null;

    public static void show(Context context) {
        dismiss();
        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_anim);
        // 返回键可关闭，点外部不关闭
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ImageView loading = (ImageView) dialog.findViewById(R.id.loading);
        loading.setImageResource(R.drawable.load_anim);
        // The cast requires load_anim to be an animation-list drawable, and the animation is
        // started after the dialog is shown.
        AnimationDrawable anim = (AnimationDrawable) loading.getDrawable();
        dialog.show();
        anim.start();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog is not showing, so a dialog already cancelled with back
            // is released too.
            dialog = null;
        }
    }

}
