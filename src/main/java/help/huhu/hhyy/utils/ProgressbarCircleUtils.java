package help.huhu.hhyy.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressbarCircleUtils {

    //系统自带的圆圈型滚动条
    private static ProgressDialog myDialog;

    /**
     * Each call replaces the one static reference. An earlier dialog still showing is dismissed here first. The
     * new one shows at once and the back key can cancel it.
     */
    public static void showProgressDialog(Context context, CharSequence titleTxt, CharSequence msgTxt){
        if (myDialog != null && myDialog.isShowing()) {
            Activity owner = myDialog.getOwnerActivity();
            if (owner == null || !owner.isFinishing()) {
                myDialog.dismiss();
            }
        }
        myDialog = new ProgressDialog(context);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setTitle(titleTxt);
        myDialog.setMessage(msgTxt);
        myDialog.setIndeterminate(false);
        myDialog.setCancelable(true);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (myDialog == dialog) {
                    myDialog = null;
                }
            }
        });
        myDialog.show();
    }

}
