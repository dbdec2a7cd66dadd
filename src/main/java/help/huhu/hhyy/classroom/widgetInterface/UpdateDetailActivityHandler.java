/*
 * Callbacks that deliver refreshed detail data, each tagged by a string and carrying the total
 * page count; the emphasis and listen variants take typed lists plus a has-report flag, the topic
 * variant takes a typed list without it, and UpdateDetailData takes a list of any type.
 */
package help.huhu.hhyy.classroom.widgetInterface;

import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.model.ClassroomTopic.ClazzTopicModel;

import java.util.List;

public interface UpdateDetailActivityHandler {
	public void UpdateDetailData(String strTagString, List<?> listData, int nTotalPage);
	public void UpdateEmphasisDetailData(String strTagString, List<ClazzEmphasisModel> listData, int nTotalPage, boolean bHasReport);
	public void UpdateListenDetailData(String strTagString, List<ClazzListenModel> listData, int nTotalPage, boolean bHasReport);
	public void UpdateTopicDetailData(String strTagString, List<ClazzTopicModel> listData, int nTotalPage);
}
