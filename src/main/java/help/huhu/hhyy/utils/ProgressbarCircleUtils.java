package help.huhu.hhyy.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressbarCircleUtils {

    //系统自带的圆圈型滚动条
    private static ProgressDialog myDialog;

    /**
     * Each call replaces the one static reference. An earlier dialog is not dismissed here. The
     * new one shows at once and the back key can cancel it.
     */
    public static void showProgressDialog(Context context, CharSequence titleTxt, CharSequence msgTxt){
        myDialog = new ProgressDialog(context);
        myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myDialog.setTitle(titleTxt);
        myDialog.setMessage(msgTxt);
        myDialog.setIndeterminate(false);
        myDialog.setCancelable(true);
        myDialog.show();
    }

}
