/*
 * Generic callback that delivers a tagged list of T, the total page count and a head-or-tail flag.
 */
package help.huhu.hhyy.classroom.widgetInterface;

import java.util.List;

public interface UpdateClassroomDataListHandler<T> {
	public void UpdateClassroomDataList(String strTagString, List<T> listData, int nTotalPage, boolean bHeadOrTail);
}
