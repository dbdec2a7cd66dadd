/*
 * Single callback that reports a new alpha value as an int.
 */
package help.huhu.hhyy.classroom.widgetInterface;

//透明度设置监听类
public interface ClazzWidgetAlphaListener {
	public void onAlphaChanged(int nAlphaValue);
}
