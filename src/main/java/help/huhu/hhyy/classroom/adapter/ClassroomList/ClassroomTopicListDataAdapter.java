/*
 * Shows topic items in a GridView and opens the shared detail screen when one is tapped, with no
 * audio playback. InitListDataAdapter sets the grid and action helper and must come before
 * AppendModelList. AppendModelList checks the batch, appends it to mModelList and rebinds the grid
 * adapter. The track list argument is kept for the shared interface but never used, and onResume
 * and onPause do nothing.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomList;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cicue.tools.UIswitch;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.classroom.adapter.ClassroomDetail.TopicDetailActivityDataAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomTopic.ClazzTopicGridAdapter;
import help.huhu.hhyy.classroom.model.ClassroomTopic.ClazzTopicModel;

import java.util.ArrayList;
import java.util.List;

public class ClassroomTopicListDataAdapter implements ClassroomListDataAdapter {

    private Context mContext = null;
    private List<ClazzTopicModel> mAppendModelList = null;
    private List<ClazzTopicModel> mModelList = null;
    private GridView mGridView = null;
    private ClazzTopicGridAdapter mGridAdapter = null;
    private ClassAction mAction = null;

    public ClassroomTopicListDataAdapter() {
        // Allocated here so GetListSize and addAll work from the start.
        mModelList = new ArrayList<>();
    }

    @Override
    public void InitListDataAdapter(Context context, View view) {
        mContext = context;
        mGridView =(GridView) view;
        mAction = new ClassAction(mContext, null);
    }

    @Override
    public boolean AppendModelList(List<?> modelList, BatchTrackList apendTrackingList) {

        // Null, empty and wrongly typed batches are refused by checking only the first element's
        // exact class.
        if (null == modelList || 0 == modelList.size() || !(modelList.get(0).getClass() == ClazzTopicModel.class)) {
            return false;
        }

        mAppendModelList = (List<ClazzTopicModel>) modelList;
        // The base count and tracks are passed along, but ModifyModelList here only appends.
        ModifyModelList(GetListSize(), apendTrackingList);
        UpdateItemList(mAppendModelList, apendTrackingList);

        return true;
    }

    @Override
    public int GetListSize() {
        return mModelList != null ? mModelList.size() : 0;
    }

    @Override
    public void ModifyModelList(int nPlayListIndexBase, BatchTrackList apendTrackingList) {
        // Neither the index base nor the tracks are used; the batch is simply added to the full
        // list.
        mModelList.addAll(mAppendModelList);
    }

    @Override
    public void UpdateItemList(List<?> modeList, BatchTrackList apendTrackingList) {

        // The first batch creates and binds the adapter, and later batches replace its model list
        // with the full one.
        if (null == mGridAdapter) {
            mGridAdapter = new ClazzTopicGridAdapter(mContext, mModelList);
            mGridView.setAdapter(mGridAdapter);
        } else {
            mGridAdapter.setModelList(mModelList);
        }
        mGridAdapter.notifyDataSetChanged();

        // Installed once; at click time it reads mGridAdapter for the current list.
        if (null == mGridView.getOnItemClickListener()) {
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle parameter = new Bundle();

                    ClassroomListDataAdapterManager.SetDataList(APPApplication.sTopicListTag, mGridAdapter.getModelList());
                    parameter.putString("playListType", APPApplication.sTopicListTag);
                    parameter.putInt("position", position);
                    // Both play flags are false, and this adapter registers no tracks with the
                    // player.
                    parameter.putBoolean("CanPlay", false);
                    parameter.putBoolean("PlayNow", false);
                    parameter.putSerializable("DataAdapter", new TopicDetailActivityDataAdapter());
                    // Logs the view under the "pregnancy" category with the clicked item's ID.
                    mAction.uploadPageView(mGridAdapter.getModelList().get(position).getID(), "pregnancy");

                    UIswitch.bundle(mContext, ClassroomDetailActivity.class, parameter);

                }
            });
        }
    }

    /**
     * There is no player listener or read state here to refresh or release.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
