/*
 * Holds two flags recording whether the menu overlay and the confirm overlay are currently shown;
 * Menu and Confirm set them when they change visibility, and both start false.
 */
package help.huhu.androidframe.base.activity;

/**
 * Activity状态类
 * @see BaseActivity
 */
public class ActivityState {
    /**Menu显示状态*/
    private boolean isMenuVisible = false;
    /**Confirm显示状态*/
    private boolean isConfirmVisible = false;

    public boolean isMenuVisible() {
        return isMenuVisible;
    }
    public void setMenuVisible(boolean isMenuVisible) {
        this.isMenuVisible = isMenuVisible;
    }

    public boolean isConfirmVisible() {
        return isConfirmVisible;
    }
    public void setConfirmVisible(boolean isConfirmVisible) {
        this.isConfirmVisible = isConfirmVisible;
    }
}
