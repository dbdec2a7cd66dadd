/*
 * Drives the mother-listen list screen. It gathers pages of MotherListenModel items, shows them
 * through MotherListenAdapter, mirrors each page into the audio player's list playlist and opens
 * the detail screen when a row is tapped. InitListDataAdapter must run first, because it supplies
 * the context, list view, player and status listener that every later call uses. Each page flows
 * through AppendModelList, then ModifyModelList, then UpdateItemList. onResume and onPause attach
 * and detach the status listener, so player events reach visible cells only while the screen is
 * active.
 */
package help.huhu.hhyy.clazz.mother.list.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cicue.tools.UIswitch;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomListDataAdapter;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.clazz.mother.cell.impl.MotherListenModel;
import help.huhu.hhyy.clazz.mother.cell.view.MotherListenCell;
import help.huhu.hhyy.clazz.mother.cell.view.MotherListenCellDetail;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.utils.ContentModelListUtils;
import help.huhu.hhyy.utils.ListViewHeightUtils;

import java.util.ArrayList;
import java.util.List;

public class MotherListenListDataAdapter implements ClassroomListDataAdapter{
    private MotherListenAdapter mListAdapter  = null;
    private Context mContext = null;
    private ListView mListView = null;
    /**
     * Every accepted page is added here, and the adapter reads this list by reference.
     */
    private List<MotherListenModel> mModelList = null;
    /**
     * Holds the page being appended; AppendModelList sets it before ModifyModelList reads it.
     */
    private List<MotherListenModel> mAppendModelList = null;
    /**
     * Chooses between creating the playlist and appending to it, and is cleared after the first
     * page.
     */
    private boolean bFirstAppendData = true;
    private MotherListenPlayerStatusListener mPlayerStatusListener = null;
    private AudioPlayer gAudioPlayer = null;
    private ClassAction mAction = null;
    public MotherListenListDataAdapter(){
        mModelList = new ArrayList<>();
    }

    @Override
    public void InitListDataAdapter(Context context, View listView) {
        this.mContext = context;
        this.mListView = (ListView) listView;
        this.mPlayerStatusListener = new MotherListenPlayerStatusListener(
                null,
                null,
                mListView
        );

        this.gAudioPlayer = APPApplication.getAudioPlayer();
        this.mAction = new ClassAction(mContext,null);
        // Kept disabled until the first page is shown, so Refresh and player events do nothing
        // while the list is empty.
        mPlayerStatusListener.Disable();
    }

    @Override
    public boolean AppendModelList(List<?> modelList, BatchTrackList batchTrackList) {
        // Only the first element's class is checked; a null or empty page is refused without
        // changing any state.
        if(modelList == null || modelList.size() == 0 || modelList.get(0).getClass() != MotherListenModel.class){
            return false;
        }
        this.mAppendModelList = (List<MotherListenModel>)modelList;
        // Passes the size before this page is added as the base index, so a second page that
        // follows a first page of 20 gets base 20.
        ModifyModelList(GetListSize(), batchTrackList);
        UpdateItemList(mAppendModelList, batchTrackList);
        return true;
    }

    @Override
    public int GetListSize() {
        return (mModelList != null) ? mModelList.size() : 0;
    }

    @Override
    public void ModifyModelList(int nPlayListIndexBase, BatchTrackList batchTrackList) {
        ContentModelListUtils.ModifyModelList(this.mAppendModelList,
                nPlayListIndexBase,
                batchTrackList);

        // Runs after the utility has adjusted the page, so the stored items carry the adjusted
        // values.
        this.mModelList.addAll(mAppendModelList);
    }

    @Override
    public void UpdateItemList(List<?> modeList, final BatchTrackList batchTrackList) {
        // The adapter and the item click listener are each created once; later pages only swap the
        // list reference and notify.
        if(this.mListAdapter == null){
            this.mListAdapter = new MotherListenAdapter(
                    mContext,
                    mModelList,
                    APPApplication.sMotherListenListTag,
                    mPlayerStatusListener,
                    true,
                    true);
            mListView.setAdapter(mListAdapter);
        }else{
            mListAdapter.setModelList(mModelList, APPApplication.sMotherListenListTag);
        }
        //update adapter
        mListAdapter.notifyDataSetChanged();

        if(mListView.getOnItemClickListener() == null){
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position is an adapter position, so it also indexes the list copy saved
                    // below.
                    MotherListenModel curModel = (MotherListenModel) mListAdapter.getItem(position);
                    curModel.setPlayCount(curModel.getPlayCount()+1);
                    //refresh list cell
                    int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
                    int nCurViewPosition = position - nFirstVisiblePosition;
                    MotherListenCell curView = (MotherListenCell) mListView.getChildAt(nCurViewPosition);
                    MotherListenCellDetail detailView = curView != null ? (MotherListenCellDetail)curView.findViewById(R.id.mother_listen_detail_show) : null;
                    if(curView != null){
                        detailView.Refresh();
                    }

                    //Save Model List first.
                    ClassroomListDataAdapterManager.SetDataList(
                            APPApplication.sMotherListenListTag,
                            mListAdapter.getModelList());

                    // The extras name the list tag and the tapped position and carry a new detail
                    // data adapter; the list copy was stored under the same tag just above.
                    Bundle extra = new Bundle();
                    extra.putString("playListType", APPApplication.sMotherListenListTag);
                    extra.putInt("position", position);
                    extra.putBoolean("CanPlay", true);
                    extra.putBoolean("PlayNow",true);
                    extra.putSerializable("DataAdapter",new MotherListenDetailActivityDataAdapter());
                    mAction.uploadPageView(mListAdapter.getModelList().get(position).getID(),"motherlisten");
                    UIswitch.bundle(mContext, ClassroomDetailActivity.class, extra);

                }
            });
        }

        this.mPlayerStatusListener.Enable();

        // The first page creates the player's list playlist under the list tag, and the tracks of
        // each later page are appended to it.
        if(bFirstAppendData){
            //add new playlist
            gAudioPlayer.addPlayList(
                    APPApplication.sMotherListenListTag,
                    batchTrackList);

            bFirstAppendData = false;
        }else{
            //Append Playlist
            gAudioPlayer.appendPlayList(
                    APPApplication.sMotherListenListTag,
                    batchTrackList);
        }

        ListViewHeightUtils.setListViewHeightBasedOnChildren(mListView,true);

        this.mPlayerStatusListener.Refresh();//刷新视图
    }


    @Override
    public void onResume() {
        // Read marks are refreshed before the listener is re-attached, so items read elsewhere
        // show as read on return.
        RefreshEmphasisReadStatus();
        if(gAudioPlayer != null && mPlayerStatusListener != null){
            mPlayerStatusListener.Refresh();//刷新视图
            gAudioPlayer.addPlayerStatusListener(mPlayerStatusListener);
        }
    }

    @Override
    public void onPause() {
        if(gAudioPlayer != null && mPlayerStatusListener != null){
            gAudioPlayer.removePlayerStatusListener(mPlayerStatusListener);
        }
    }
    /**
     * Checks only visible rows and skips those already marked read; the adapter is notified once
     * if any row changed.
     */
    private void RefreshEmphasisReadStatus(){
        if(mListView == null || mListAdapter == null){
           return;
        }

        int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
        int nLastVisiblePosition = mListView.getLastVisiblePosition();
        // Keeps the loop index inside the adapter's range for getItem.
        if(nLastVisiblePosition > mListAdapter.getCount()){
            nLastVisiblePosition = mListAdapter.getCount();
        }

        boolean bNotify = false;
        for(int nIndex = nFirstVisiblePosition;nIndex < nLastVisiblePosition;nIndex++){
            MotherListenModel curModel = (MotherListenModel)mListAdapter.getItem(nIndex);
            if(curModel != null){
                if(curModel.getIsRead()){
                   continue;
                }
                if(ClassroomModelData.QueryIsRead("motherlisten",curModel.getID())){
                    bNotify = true;
                    curModel.setIsRead(true);
                }
            }
        }
        if(bNotify){
            mListAdapter.notifyDataSetChanged();
        }
    }
}
