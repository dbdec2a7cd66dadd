/*
 * Handles the buttons of a permission-explanation dialog. The positive button takes the permission
 * group registered under groupId, keeps only the permissions still denied, and asks the activity
 * or fragment behind rp to request them. The negative button just cancels the dialog.
 */
package help.huhu.androidframe.base.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;

import help.huhu.androidframe.base.fragment.BaseFragment;
import help.huhu.androidframe.util.permission.PermissionManager;
import help.huhu.androidframe.util.permission.RequestPermission;

public class RequsetPermissionClickListener implements DialogInterface.OnClickListener {

    private Context context = null;
    private RequestPermission rp = null;

    private int groupId;

    public RequsetPermissionClickListener(Context context, int pgid, RequestPermission rp) {
        this.context = context;
        this.groupId = pgid;
        this.rp = rp;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == AlertDialog.BUTTON_POSITIVE) {
            // groupId is both the key into the registered groups and the request code, so the
            // permission result can be matched to its group.
            String[] pgs = rp.registerPermission().getGroup(groupId);
            String[] denyPs = PermissionManager.checkDeniedPermissions(context, pgs);
            // An rp that is neither a BaseActivity nor a BaseFragment gets no request.
            if (rp instanceof BaseActivity) {
                ((BaseActivity) rp).requestPermissions(denyPs, groupId); //请求对应组权限
            } else if (rp instanceof BaseFragment) {
                ((BaseFragment) rp).requestPermissions(denyPs, groupId); //请求对应组权限
            }
        } else if (i == AlertDialog.BUTTON_NEGATIVE) {
            dialogInterface.cancel();
        }
    }

}
