/*
 * Single callback that receives new and old scroll offsets plus an int array of drawing-region
 * coordinates.
 */
package help.huhu.hhyy.classroom.widgetInterface;

//滚动监听类
public interface ClazzWidgetScrollListener {
	public void onScrollChanged(int X, int Y, int oldX, int oldY, int[] wholeDrawRegionCoordinates);
}
