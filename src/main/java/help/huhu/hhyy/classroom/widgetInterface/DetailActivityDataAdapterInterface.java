/*
 * Contract for a page-indexed data source behind a detail screen: it refreshes data and reports
 * back through an UpdateDetailActivityHandler, accepts a replacement list of any element type,
 * says whether data exists overall or for one page, and routes read status, play progress, finish
 * and model binding by page number.
 */
package help.huhu.hhyy.classroom.widgetInterface;

import android.content.Context;

import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;

import java.util.List;

public interface DetailActivityDataAdapterInterface {
	public void RefreshData(Context context, UpdateDetailActivityHandler detailActivityHandler, int type, int page, Object obj);
	public void SetDataList(List<?> data);
	public boolean HasData();
	public boolean HasData(int page);
	public void SetContext(Context context);
	public void SetReadStatus(int page, boolean bIsRead);
	public void OnPlayProgress(int page, int nTime, int nIndex);
	public void OnFinish(int page);
	public void DataBind(int page, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel);
}
