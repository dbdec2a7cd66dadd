/*
 * A composite view that shows a list of specialist-talk entries under a title and opens a detail
 * page when a row is tapped. Data comes in one of two ways: as cached string maps, which
 * UpdateExpertListForCache turns into SpecialistSpeakModel objects, or as ready-made models
 * through UpdateExpertList. Both paths store the list in mExpertList and pass it to
 * UpdateItemList. That method builds the adapter on first use, reuses it afterwards, can install
 * the row click handler, and then resizes the ListView. A tap raises the row's play count, shares
 * the adapter's list under a tag, reports a page view and starts the detail activity.
 */
package help.huhu.hhyy.clazz.widget.ExpertFirstScreen;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cicue.tools.UIswitch;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.clazz.specialist.cell.impl.SpecialistSpeakModel;
import help.huhu.hhyy.clazz.specialist.cell.view.SpecialistSpeakCell;
import help.huhu.hhyy.clazz.specialist.list.impl.SpecialistAdapter;
import help.huhu.hhyy.clazz.specialist.list.impl.SpecialistSpeakDetailActivityDataAdapter;
import help.huhu.hhyy.utils.ListViewHeightUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClazzExpertFirstScreenShow extends LinearLayout{
	
	private ClazzExpertFirstScreenTitle mTitle;
	private ListView mItemListView;
	private SpecialistAdapter mListAdapter;
	/**
	 * The last list shown, replaced rather than copied on each update, so it is the very object
	 * the caller or the converter built.
	 */
	private List<SpecialistSpeakModel> mExpertList;
	
	private Context mContext;
	private ClassCacheAction mCache = null;
	/**
	 * Built in the constructor with a null second argument; only the click handler uses it, to
	 * report page views.
	 */
	private ClassAction mAction;
	
	
	public ClazzExpertFirstScreenShow(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.clazz_special_screen_show, this);
		
		mTitle = (ClazzExpertFirstScreenTitle)findViewById(R.id.clazz_expert_first_title);

		mItemListView = (ListView)findViewById(R.id.clazz_expert_item_list);
		mExpertList = new ArrayList<SpecialistSpeakModel>();
		
		mAction = new ClassAction(mContext, null);
	}

	public void SetLocalCache(ClassCacheAction cache)
	{
		mCache = cache;
	}
	
	public void onResume()
	{
		
	}
	
	public void onPause()
	{
	
	}

	/**
	 * Turns each map into a model and skips rows with no specialist_speak_id. Missing string
	 * fields become empty strings, and a missing default_color becomes #ff5c5c. A null or empty
	 * input leaves the current list as it is. If every row is skipped, the empty result still
	 * replaces the list and the click handler is still installed.
	 */
	public void UpdateExpertListForCache(List<HashMap<String, String>> dataList)
	{
		if(dataList == null || dataList.size() == 0)
		{
			return ;
		}

		List<SpecialistSpeakModel> curModelList = new ArrayList<SpecialistSpeakModel>();
		for(int nIndex = 0; nIndex < dataList.size(); nIndex++)
		{
			String strExpertID = dataList.get(nIndex).get("specialist_speak_id");
			if(strExpertID == null || strExpertID.isEmpty())
			{
				continue;
			}
			
			SpecialistSpeakModel curModel = new SpecialistSpeakModel();
			curModel.setID(strExpertID);
			
			curModel.setTitle(dataList.get(nIndex).get("specialist_speak_title") == null?"":dataList.get(nIndex).get("specialist_speak_title"));
			curModel.setDefaultColor(dataList.get(nIndex).get("default_color") == null?"#ff5c5c":dataList.get(nIndex).get("default_color"));
			curModel.setUpdatedAt(dataList.get(nIndex).get("update_at")==null?"":dataList.get(nIndex).get("update_at"));
			
			curModel.setAnchorID(dataList.get(nIndex).get("author_id")==null?"":dataList.get(nIndex).get("author_id"));
			curModel.setAnchorName(dataList.get(nIndex).get("author_name")==null?"":dataList.get(nIndex).get("author_name"));
			curModel.setAnchorHeadImgURL(dataList.get(nIndex).get("author_head_img")==null?"":dataList.get(nIndex).get("author_head_img"));
			curModel.setAnchorAbstract(dataList.get(nIndex).get("author_content")==null?"":dataList.get(nIndex).get("author_content"));
			
			curModel.setDetailID(dataList.get(nIndex).get("content_id")==null?"":dataList.get(nIndex).get("content_id"));
			curModel.setDetailURL(dataList.get(nIndex).get("detail_url")==null?"":dataList.get(nIndex).get("detail_url"));
			
			curModel.setAudioID(dataList.get(nIndex).get("audio_id")==null?"":dataList.get(nIndex).get("audio_id"));
			curModel.setAudioURL(dataList.get(nIndex).get("audio_url")==null?"":dataList.get(nIndex).get("audio_url"));
			// A missing or empty play_count counts as 0; any other value that is not an integer
			// makes parseInt throw NumberFormatException out of this method.
			curModel.setPlayCount((dataList.get(nIndex).get("play_count")==null || dataList.get(nIndex).get("play_count").isEmpty())?0:Integer.parseInt(dataList.get(nIndex).get("play_count")));
			// Any non-empty isRead value marks the entry read, including "0" or "false"; only null
			// or an empty string leaves it unread.
			curModel.setIsRead(dataList.get(nIndex).get("isRead")==null?false:!dataList.get(nIndex).get("isRead").isEmpty());
			
			curModel.setShowTime(dataList.get(nIndex).get("show_time")==null?"":dataList.get(nIndex).get("show_time"));
			
			curModelList.add(curModel);
		}

		// clear() empties the previous list object itself before the field is pointed at the new
		// one.
		mExpertList.clear();
		mExpertList = curModelList;
		UpdateItemList(mExpertList, true);
		
	}
	
	/**
	 * Uses the same null/empty guard as the cache path, and stores the given list as is. Passing
	 * bAddClick false keeps whatever click listener an earlier call installed.
	 */
	public void UpdateExpertList(List<SpecialistSpeakModel> modelList, boolean bAddClick)
	{
		if(modelList == null || modelList.size() == 0)
		{
			return;
		}
		
		mExpertList = modelList;
		UpdateItemList(modelList, bAddClick);
	}
	
	/**
	 * The adapter is built once, from the first list; later calls swap its list, and
	 * notifyDataSetChanged redraws in both cases.
	 */
	private void UpdateItemList(List<SpecialistSpeakModel> modelList, boolean bAddClick)
	{
		if(mListAdapter == null)
		{
			mListAdapter = new SpecialistAdapter(mContext, APPApplication.sSpecialFirstScreenTag, modelList, false);
			mItemListView.setAdapter(mListAdapter);
		}
		else
		{
			mListAdapter.setSpecialistList(modelList);;
		}
		mListAdapter.notifyDataSetChanged();
		
		if(bAddClick)
		{
			// setOnItemClickListener replaces any earlier listener, so repeated updates never
			// stack handlers.
			mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {
		        public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		        {
		        	// updata play status and count
		        	// get current model
		        	SpecialistSpeakModel curModel = (SpecialistSpeakModel)mListAdapter.getItem(position);
		        	// The count changes on the model object the adapter holds, so Refresh below
		        	// and later redraws show the new value.
		        	curModel.setPlayCount(curModel.getPlayCount() + 1);
		        	
		        	// get update view
		        	int nFirstVisiblePosition = mItemListView.getFirstVisiblePosition();
		        	// getChildAt counts only rows on screen, so the adapter position is shifted by
		        	// the first visible row. For example, tapping position 7 with row 5 at the top
		        	// gives child 2. A row that is off screen yields null and is skipped.
		        	int nCurViewPosition = position - nFirstVisiblePosition;
		        	SpecialistSpeakCell curView = (SpecialistSpeakCell) mItemListView.getChildAt(nCurViewPosition);  
		        	if(curView != null)
		        	{
		        		curView.Refresh();
		        	}
		        	
		        	//start detail activity
		        	Bundle parameter=new Bundle();
		        	
		        	// share the list with the detail page before starting it
		        	ClassroomListDataAdapterManager.SetDataList(APPApplication.sSpecialFirstScreenTag, mListAdapter.getSpecialistList());
		        	
		        	//发起跳转
		        	parameter.putString("playListType", APPApplication.sSpecialFirstScreenTag);
		        	// The position indexes the list just shared under the same tag that
		        	// playListType carries.
		        	parameter.putInt("position",position);
		        	parameter.putBoolean("CanPlay", false);
		        	parameter.putBoolean("PlayNow",false);
		        	parameter.putSerializable("DataAdapter", new SpecialistSpeakDetailActivityDataAdapter());
		        	
		        	mAction.uploadPageView(mListAdapter.getSpecialistList().get(position).getID(),"expertsay");
		        	
		        	UIswitch.bundle(mContext, ClassroomDetailActivity.class,parameter);
		        }
		    });  
		}

		// Runs on every update, after the adapter has the new data.
		ListViewHeightUtils.setListViewHeightBasedOnChildren(mItemListView, true);
	}
	

}
