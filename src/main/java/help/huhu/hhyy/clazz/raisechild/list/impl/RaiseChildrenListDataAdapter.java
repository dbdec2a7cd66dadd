/*
 * Collects appended pages of RaiseChildrenModel into one growing list and shows it in a ListView
 * through RaiseChildrenAdapter. InitListDataAdapter must be called first, because it supplies the
 * context, the list view and the action that the later calls use. A row click raises that item's
 * play count in memory and redraws the visible row. It then stores a copy of the list in
 * ClassroomListDataAdapterManager, reports a page view and opens ClassroomDetailActivity.
 */
package help.huhu.hhyy.clazz.raisechild.list.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cicue.tools.UIswitch;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomListDataAdapter;
import help.huhu.hhyy.clazz.raisechild.cell.impl.RaiseChildrenModel;
import help.huhu.hhyy.clazz.raisechild.cell.view.RaiseChildrenCell;
import help.huhu.hhyy.utils.ListViewHeightUtils;

import java.util.ArrayList;
import java.util.List;

public class RaiseChildrenListDataAdapter implements ClassroomListDataAdapter
{
	private Context mContext;
	private ListView mListView;
	private RaiseChildrenAdapter mAdapter;
	private List<RaiseChildrenModel> mAppendModelList = null;
	private List<RaiseChildrenModel> mModelList = new ArrayList<RaiseChildrenModel>();
	private ClassAction mAction;
	
	@Override
	public void InitListDataAdapter(Context context, View view)
	{
		mContext = context;
		mListView = (ListView)view;
		
		mAction = new ClassAction(mContext, null);
	}

	@Override
	public boolean AppendModelList(List<?> modelList, BatchTrackList trackList)
	{
		boolean bSuccess = false;
		
		// Only a non-empty list whose first element's class is exactly RaiseChildrenModel is
		// accepted; a subclass fails the check.
		if(modelList != null && modelList.size() != 0 && modelList.get(0).getClass() == RaiseChildrenModel.class)
		{
			bSuccess = true;
			mAppendModelList = (List<RaiseChildrenModel>)modelList;
			
			// The page is merged into mModelList before UpdateItemList shows the merged list.
			ModifyModelList(GetListSize(), trackList);
			UpdateItemList(mAppendModelList, trackList);
		}
		
		return bSuccess;
	}

	@Override
	public int GetListSize()
	{
		return mModelList != null ? mModelList.size() : 0;
	}

	@Override
	public void ModifyModelList(int nPlayListIndexBase, BatchTrackList batchTrackList)
	{
		// Both parameters are ignored; the pending page is appended to the end.
		mModelList.addAll(mAppendModelList);
	}

	@Override
	public void UpdateItemList(List<?> modeList, BatchTrackList batchTrackList)
	{
		// The adapter is created once and shares the mModelList reference, so later appends appear
		// after notifyDataSetChanged.
		if(mAdapter == null)
		{
			mAdapter = new RaiseChildrenAdapter(mContext, APPApplication.sRaiseListTag, mModelList);
			mListView.setAdapter(mAdapter);
		}
		else
			mAdapter.setModelList(mModelList);
		
		mAdapter.notifyDataSetChanged();
		
		//设置监听器
		if(mListView.getOnItemClickListener() == null)
		{
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					RaiseChildrenModel curModel = (RaiseChildrenModel)mAdapter.getItem(position);
					// The count changes only in memory, on the model the list shares.
					curModel.setPlayCount(curModel.getPlayCount() + 1);
					
					int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
					// getChildAt counts only visible children. For position 12 with first visible
					// row 10, it is child 2; a row that is off screen returns null.
					int nCurViewPosition = position - nFirstVisiblePosition;
					RaiseChildrenCell curView = (RaiseChildrenCell)mListView.getChildAt(nCurViewPosition);
					if(curView != null)
						curView.Refresh();
					
					//加载详情
					Bundle parameter = new Bundle();
					
					// The detail screen receives the list tag and the position, which pair with
					// this stored copy.
					ClassroomListDataAdapterManager.SetDataList(APPApplication.sRaiseListTag, mAdapter.getModelList());
					parameter.putString("playListType", APPApplication.sRaiseListTag);
					parameter.putInt("position", position);
					parameter.putBoolean("CanPlay", false);
					parameter.putBoolean("PlayNow", false);
					parameter.putSerializable("DataAdapter", new RaiseDetailActivityDataAdapter());
					
					mAction.uploadPageView(mAdapter.getModelList().get(position).getID(), "postpartum");
					UIswitch.bundle(mContext, ClassroomDetailActivity.class, parameter);
				}
			});
		}
		
		// The ListView height is recomputed from its children after every update.
		ListViewHeightUtils.setListViewHeightBasedOnChildren(mListView, true);
	}
	
	/**
	 * Nothing happens on the lifecycle hooks.
	 */
	@Override
	public void onResume()
	{
		
	}

	@Override
	public void onPause()
	{
		
	}
}
