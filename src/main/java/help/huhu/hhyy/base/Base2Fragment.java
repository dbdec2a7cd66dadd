/*
 * Lets a fragment extend BaseFragment without asking for any runtime permission, because its
 * permission group is always null.
 */
package help.huhu.hhyy.base;

import help.huhu.androidframe.base.fragment.BaseFragment;
import help.huhu.androidframe.util.permission.PermissionGroup;

/**
 * Base fragment for tabs that request no runtime permissions, as Base2Activity is for
 * activities.
 */
public class Base2Fragment extends BaseFragment {

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

}
