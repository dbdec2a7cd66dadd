/*
 * A BaseAdapter over a list of RaiseChildrenModel that builds or reuses RaiseChildrenCell rows and
 * binds each row to its position's model.
 */
package help.huhu.hhyy.clazz.raisechild.list.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.clazz.raisechild.cell.impl.RaiseChildrenModel;
import help.huhu.hhyy.clazz.raisechild.cell.view.RaiseChildrenCell;

import java.util.ArrayList;
import java.util.List;

public class RaiseChildrenAdapter extends BaseAdapter
{
	private Context mContext;
	private List<RaiseChildrenModel> mRaiseList;
	/**
	 * The constructor overwrites this default, and nothing else in this class reads it.
	 */
	private String mModelListType = APPApplication.sRaiseListTag;

	public RaiseChildrenAdapter(Context context,String curType, List<RaiseChildrenModel> list)
	{
		mContext = context;
		mRaiseList = (List<RaiseChildrenModel>)list;
		mModelListType = curType;
	}

	public void setModelList(List<RaiseChildrenModel> list)
	{
		// Stores the caller's list reference. The caller must call notifyDataSetChanged for the
		// change to show.
		mRaiseList = (List<RaiseChildrenModel>) list;
	}
	
	public ArrayList<RaiseChildrenModel> getModelList()
	{
		// Returns a new ArrayList, so callers cannot change the adapter's own list through it.
		return new ArrayList<RaiseChildrenModel>(mRaiseList);
	}

	@Override
	public int getCount()
	{
		return mRaiseList == null ? 0 : mRaiseList.size();
	}

	@Override
	public Object getItem(int i)
	{
		return mRaiseList == null ? null : mRaiseList.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The row id is simply the position.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		// A recycled view is reused as is and assumed to be a RaiseChildrenCell.
		if (view == null)
			view = new RaiseChildrenCell(mContext);

		RaiseChildrenCell curItem = (RaiseChildrenCell) view;
		RaiseChildrenModel curModel = (RaiseChildrenModel) this.getItem(i);
		
		if(curModel != null)
		{
			curItem.setItem(curModel);
		}
		
		return view;
	}
}
