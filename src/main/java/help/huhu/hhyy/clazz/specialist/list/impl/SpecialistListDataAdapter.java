/*
 * Connects the expert-talk data feed to a ListView. AppendModelList accepts a page of models,
 * ModifyModelList adds it to the accumulated list, and UpdateItemList shows that list through a
 * SpecialistAdapter in list mode. InitListDataAdapter must run first, because it supplies the
 * context, the ListView and the action used for page-view uploads. A row click raises the local
 * play count, redraws that row, publishes a copy of the list for the detail screen and opens it at
 * the clicked position.
 */
package help.huhu.hhyy.clazz.specialist.list.impl;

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
import help.huhu.hhyy.clazz.specialist.cell.impl.SpecialistSpeakModel;
import help.huhu.hhyy.clazz.specialist.cell.view.SpecialistSpeakCell;
import help.huhu.hhyy.utils.ListViewHeightUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialistListDataAdapter implements ClassroomListDataAdapter
{
    private ListView mListView = null;
    private Context mContext;
    /**
     * Holds the page most recently accepted; ModifyModelList reads it, so it must be set before
     * that call.
     */
    private List<SpecialistSpeakModel> mAppendModelList = null;
    private List<SpecialistSpeakModel> mModelList = new ArrayList<SpecialistSpeakModel>();
    private SpecialistAdapter mAdapter;
    private ClassAction mAction;

    public SpecialistListDataAdapter()
    {
        super();
    }

    @Override
    public void InitListDataAdapter(Context context, View view)
    {
        mContext = context;
        mListView = (ListView) view;
        mAction = new ClassAction(mContext, null);
    }

    @Override
    public boolean AppendModelList(List<?> modelList, BatchTrackList trackList)
    {
        boolean bAppended = false;
        // Only a non-empty list whose first element is exactly SpecialistSpeakModel, not a
        // subclass, is accepted. Anything else returns false and changes nothing.
        if (modelList != null && modelList.size() != 0 && modelList.get(0).getClass() == SpecialistSpeakModel.class)
        {
            mAppendModelList = (List<SpecialistSpeakModel>)modelList;
            ModifyModelList(GetListSize(), trackList);
            UpdateItemList(mAppendModelList, trackList);

            bAppended = true;
        }

        return bAppended;
    }

    @Override
    public int GetListSize()
    {
        return mModelList != null ? mModelList.size() : 0;
    }

    @Override
    public void ModifyModelList(int nPlayListIndexBase, BatchTrackList batchTrackList)
    {
        // Every accepted page is appended, so the list grows across calls and is never cleared
        // here.
        mModelList.addAll(mAppendModelList);
    }

    @Override
    public void UpdateItemList(List<?> modeList, BatchTrackList batchTrackList)
    {
        if (mAdapter == null)
        {
            // Created once and bound to the same mModelList instance that later appends keep
            // growing, so the modeList argument is not what gets shown.
            mAdapter = new SpecialistAdapter(mContext, APPApplication.sSpecialListTag, mModelList, true);
            mListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.setSpecialistList(mModelList);
        }
        mAdapter.notifyDataSetChanged();
        // The listener is installed once, and later updates keep it.
        if (mListView.getOnItemClickListener() == null)
        {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    SpecialistSpeakModel curModel = (SpecialistSpeakModel) mAdapter.getItem(position);
                    curModel.setPlayCount(curModel.getPlayCount() + 1);
                    int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
                    // ListView children exist only for visible rows, so the adapter position is
                    // shifted by the first visible position. For example, position 12 with first
                    // visible 10 is child 2. An off-screen row gives null and is not redrawn.
                    int nCurViewPosition = position - nFirstVisiblePosition; // 当前位置
                    SpecialistSpeakCell curView = (SpecialistSpeakCell) mListView.getChildAt(nCurViewPosition);
                    if (curView != null)
                    {
                        curView.Refresh();
                    }

                    Bundle parameter = new Bundle();
                    // The detail screen reads the list from this shared holder under the list tag,
                    // and the position in the bundle indexes into it.
                    ClassroomListDataAdapterManager.SetDataList(APPApplication.sSpecialListTag, mAdapter.getSpecialistList());
                    parameter.putString("playListType", APPApplication.sSpecialListTag);
                    parameter.putInt("position", position);
                    parameter.putBoolean("CanPlay", false);
                    parameter.putBoolean("PlayNow", false);
                    parameter.putSerializable("DataAdapter", new SpecialistSpeakDetailActivityDataAdapter());

                    // 名医说服务器统计服务
                    mAction.uploadPageView(((SpecialistSpeakModel)mAdapter.getSpecialistList().get(position)).getID(), "expertsay");

                    UIswitch.bundle(mContext, ClassroomDetailActivity.class, parameter);
                }
            });
        }


        // Resizes the ListView from its children after every update, so its height follows the
        // appended rows.
        ListViewHeightUtils.setListViewHeightBasedOnChildren(mListView, true);
    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }
}
