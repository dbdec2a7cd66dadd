package help.huhu.androidframe.base.activity.confirm;

import android.view.View;

/**
 * 确认框点击回调函数
 * @see Confirm
 */
public interface OnConfirmListener {
	/**
	 * 确认框按钮点击响应函数
	 * @param view 被点击的按钮
	 * @param buttonIndex 被点击的按钮索引（左侧为 0，右侧为 1）
	 */
	public void onConfirmClick(View view, int buttonIndex);
}
