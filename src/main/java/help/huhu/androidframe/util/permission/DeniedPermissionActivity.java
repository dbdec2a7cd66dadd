/*
 * An activity that only sets the denied-permission layout when it is created; it draws nothing for
 * any draw id and registers no permission group, returning null.
 */
package help.huhu.androidframe.util.permission;

import android.os.Bundle;

import help.huhu.androidframe.R;
import help.huhu.androidframe.base.activity.BaseActivity;

public class DeniedPermissionActivity extends BaseActivity {

    @Override
    public void drawView(int drawId, Object o) {

    }

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frame_activity_denied_permission);
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }
}
