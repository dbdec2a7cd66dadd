/*
 * Serializable callback contract that receives a caller-supplied context object with page and time
 * progress, a finish signal, and the cover, author and content models to bind for one list item.
 */
package help.huhu.hhyy.classroom.widgetInterface;

import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;

import java.io.Serializable;

public interface ClassroomDetailActivityBinder extends Serializable{
	public void OnPlayProgress(Object context, int nPage, int nTime);
	public void OnFinish(Object context);
	public void DataBind(Object context, Object listItem, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel);
}
