/*
 * A Serializable detail-screen adapter that can travel in a Bundle. It wraps a
 * DetailActivityDataAdapter typed to RaiseChildrenModel and forwards the data, context,
 * read-status and bind calls to it. The binder it installs copies a model's title, images, anchor
 * name and detail address onto the cover, author and content models. RefreshData and the playback
 * callbacks do nothing, so only the list given through SetDataList is shown.
 */
package help.huhu.hhyy.clazz.raisechild.list.impl;

import android.content.Context;

import help.huhu.hhyy.classroom.adapter.ClassroomDetail.DetailActivityDataAdapter;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.widgetInterface.ClassroomDetailActivityBinder;
import help.huhu.hhyy.classroom.widgetInterface.DetailActivityDataAdapterInterface;
import help.huhu.hhyy.classroom.widgetInterface.UpdateDetailActivityHandler;
import help.huhu.hhyy.clazz.raisechild.cell.impl.RaiseChildrenModel;

import java.io.Serializable;
import java.util.List;

public class RaiseDetailActivityDataAdapter implements DetailActivityDataAdapterInterface, Serializable
{
	/**
	 * Created in the constructor. Each forwarder still checks it for null.
	 */
	private DetailActivityDataAdapter<RaiseChildrenModel> mAdapter = null;

	public RaiseDetailActivityDataAdapter()
	{
		mAdapter = new DetailActivityDataAdapter<RaiseChildrenModel>(RaiseChildrenModel.class);
		mAdapter.SetDataBinder(new ClassroomDetailActivityBinder()
		{
			@Override
			public void DataBind(Object lastData, Object data, DetailActivityCoverModel coverModel,
					DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel)
			{
				//绑定主播信息、文章标题
				if(data !=null && data instanceof RaiseChildrenModel)
				{
					RaiseChildrenModel curModel = (RaiseChildrenModel)data;
					// The cover is shown with the title, the top image and the anchor name.
					coverModel.setCoverTitle(curModel.getTitle());
					coverModel.setCoverImgURL(curModel.getTopImg());
					coverModel.setCoverAuthorName(curModel.getAnchorName());
					coverModel.setCoverVisible(true);
					
					// The author section is hidden and keeps only the anchor name; the other
					// fields are cleared to null.
					authorModel.setAuthorName(curModel.getAnchorName());
					authorModel.setAuthorAbstract(null);
					authorModel.setAuthorHeadImgURL(null);
					authorModel.setAudioDuration(null);
					authorModel.setVisible(false);		
					
					// The content section loads the model's detail address.
					contentModel.setDetailURL(curModel.getDetailURL());
					contentModel.setContentVisible(true);
				}
			}
			
			@Override
			public void OnPlayProgress(Object data, int nCurPos, int nDuration)
			{
				
			}
			
			@Override
			public void OnFinish(Object data)
			{
				
			}
		});
	}
	
	@Override
	public void SetContext(Context context)
	{
		if(mAdapter != null)
			mAdapter.SetContext(context);
	}

	@Override
	public void SetDataList(List<?> list)
	{
		if(mAdapter != null)
			mAdapter.SetDataList(list);
	}

	/**
	 * Nothing is fetched here, so the data must already have been set through SetDataList.
	 */
	@Override
	public void RefreshData(Context context, UpdateDetailActivityHandler handler, int nIndex, int nLimitedCount,
			Object datasource)
	{
		
	}

	@Override
	public boolean HasData()
	{
		// Reports no data when the wrapped adapter is absent.
		return mAdapter == null ? false : mAdapter.HasData();
	}

	@Override
	public boolean HasData(int nIndex)
	{
		return mAdapter == null ? false : mAdapter.HasData(nIndex);
	}

	@Override
	public void DataBind(int nIndex, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel,
			DetailActivityContentModel contentModel)
	{
		if(mAdapter != null)
			mAdapter.DataBind(nIndex, coverModel, authorModel, contentModel);
	}

	@Override
	public void SetReadStatus(int nIndex, boolean bRead)
	{
		if(mAdapter != null)
			mAdapter.SetReadStatus(nIndex, bRead);
	}

	/**
	 * Playback progress and finish events are ignored.
	 */
	@Override
	public void OnPlayProgress(int nIndex, int nCurPos, int nDuration)
	{
		
	}

	@Override
	public void OnFinish(int nIndex)
	{
		
	}
}
