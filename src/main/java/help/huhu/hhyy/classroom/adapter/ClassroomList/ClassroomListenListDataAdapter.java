/*
 * Shows today's listen items in a ListView and keeps them in step with the audio player's play
 * list under the listen tag. Call InitListDataAdapter first: it fixes the view, the action helper,
 * the shared AudioPlayer and a status listener that starts disabled. AppendModelList validates a
 * batch, merges it into mModelList through ModifyModelList and hands off to UpdateItemList.
 * UpdateItemList rebinds the adapter, installs the click handler once, feeds tracks to the player,
 * resizes the list and refreshes play status. onResume and onPause register and unregister the
 * status listener, and onResume also refreshes the read marks of visible rows.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomList;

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
import help.huhu.hhyy.classroom.adapter.ClassroomDetail.ListenDetailActivityDataAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomListen.ClazzListenListAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomListen.ClazzListenPlayerStatusListener;
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.utils.ContentModelListUtils;
import help.huhu.hhyy.utils.ListViewHeightUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassroomListenListDataAdapter implements  ClassroomListDataAdapter{

    private Context                         mContext = null;
    private List<ClazzListenModel> mAppendModelList = null;
    private List<ClazzListenModel> mModelList = null;
    private ListView                        mListView = null;
    private ClazzListenListAdapter          mListAdapter = null;
    private ClazzListenPlayerStatusListener mPlayerStatusListener = null;
    private ClassAction                     mAction = null;
    /**
     * Decides whether UpdateItemList creates the listen play list or appends to it; it is cleared
     * after the first batch.
     */
    private boolean                         bFirstAppendData = true;
    private AudioPlayer                     gAudioPlayer = null;

    public ClassroomListenListDataAdapter()
    {
        // Allocated at construction so size and append calls never see null, even before
        // InitListDataAdapter.
        mModelList = new ArrayList<>();
    }

    @Override
    public void InitListDataAdapter(Context context, View view) {
        mContext   = context;
        mListView = (ListView) view;
        mAction = new ClassAction(mContext, null);
        mPlayerStatusListener = new ClazzListenPlayerStatusListener(null, null,mListView);
        // Enabled in UpdateItemList only once the list has data.
        mPlayerStatusListener.Disable();
        gAudioPlayer = APPApplication.getAudioPlayer();
    }

    @Override
    public boolean AppendModelList(List<?> modelList, BatchTrackList apendTrackingList)
    {
        // Rejects null or empty lists, and lists whose first element is not exactly
        // ClazzListenModel; later elements are not checked.
        if( null == modelList || 0 == modelList.size() || !(modelList.get(0).getClass() == ClazzListenModel.class) )
        {
            return false;
        }

        // Kept as a field because ModifyModelList reads the batch from here instead of from a
        // parameter.
        mAppendModelList = (List<ClazzListenModel>)modelList;
        // The count is taken before merging, e.g. 5 held plus 8 new gives base 5. The merge
        // precedes UpdateItemList, which displays mModelList.
        ModifyModelList(GetListSize(), apendTrackingList);
        UpdateItemList(mAppendModelList, apendTrackingList);

        return true;
    }

    @Override
    public int GetListSize()
    {
        return mModelList != null ? mModelList.size() : 0;
    }

    @Override
    public void ModifyModelList(int nPlayListIndexBase, BatchTrackList apendTrackingList) {
        ContentModelListUtils.ModifyModelList(mAppendModelList, nPlayListIndexBase, apendTrackingList);
        // The helper runs on the batch alone before it joins the full list.
        mModelList.addAll(mAppendModelList);
    }

    @Override
    public void UpdateItemList(List<?> modeList,  BatchTrackList apendTrackingList) {
        // The passed list is ignored; the whole of mModelList is always bound.
        if( null == mListAdapter )
        {
            mListAdapter = new ClazzListenListAdapter(mContext, mModelList, APPApplication.sListenListTag, mPlayerStatusListener, true, true);
            mListView.setAdapter(mListAdapter);
        }
        else
        {
            mListAdapter.setModelList(mModelList, APPApplication.sListenListTag);
        }
        mListAdapter.notifyDataSetChanged();

        // Set only when no listener exists, so repeated batches do not stack handlers.
        if( null == mListView.getOnItemClickListener() )
        {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle parameter = new Bundle();

                    // The detail screen receives the full list under the listen tag, and the
                    // clicked position indexes into it.
                    ClassroomListDataAdapterManager.SetDataList(APPApplication.sListenListTag, mListAdapter.getModelList());
                    parameter.putString("playListType", APPApplication.sListenListTag);
                    parameter.putInt("position", position);
                    parameter.putBoolean("CanPlay", true);
                    parameter.putBoolean("PlayNow", true);
                    parameter.putSerializable("DataAdapter", new ListenDetailActivityDataAdapter());
                    // Records the view under "todaylisten", the same key RefreshListenReadStatus
                    // checks.
                    mAction.uploadPageView(mListAdapter.getModelList().get(position).getID(),"todaylisten");
                    UIswitch.bundle(mContext, ClassroomDetailActivity.class ,parameter);

                }
            });
        }

        mPlayerStatusListener.Enable();

        // For example, the first batch goes to addPlayList and every later batch to
        // appendPlayList.
        if( bFirstAppendData )
        {
            gAudioPlayer.addPlayList(APPApplication.sListenListTag, apendTrackingList);
            bFirstAppendData = false;
        }
        else {
            gAudioPlayer.appendPlayList(APPApplication.sListenListTag, apendTrackingList);
        }
        // Recomputed after each batch so the list shows all rows at their new count.
        ListViewHeightUtils.setListViewHeightBasedOnChildren(mListView, true);

        mPlayerStatusListener.Refresh();
    }

    @Override
    public void onResume() {

        // Read status is brought up to date before the status listener refresh.
        RefreshListenReadStatus();

        //更新用户界面
        if( (gAudioPlayer != null) && (mPlayerStatusListener != null) ) {
            mPlayerStatusListener.Refresh();
            // Removed again in onPause, so player callbacks reach this list only between resume
            // and pause.
            gAudioPlayer.addPlayerStatusListener(mPlayerStatusListener);
        }
    }

    @Override
    public void onPause() {
        if( (gAudioPlayer != null) && (mPlayerStatusListener != null) )
        {
            gAudioPlayer.removePlayerStatusListener(mPlayerStatusListener);
        }
    }

    //视图可见时刷新列表已读状态
    private void RefreshListenReadStatus()
    {
        if( (mListView == null) || (mListAdapter == null) )
        {
            return;
        }

        int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
        int nLastVisiblePosition = mListView.getLastVisiblePosition();
        // Clamped to the last valid index, and the loop is inclusive. With 10 items and rows 7 to
        // 12 visible, the last index becomes 9 and indices 7, 8 and 9 are read.
        if( nLastVisiblePosition > mListAdapter.getCount() - 1 )
        {
            nLastVisiblePosition = mListAdapter.getCount() - 1;
        }

        boolean bNotify = false;

        ClazzListenModel curModel = null;
        for( int nIndex = nFirstVisiblePosition; nIndex <= nLastVisiblePosition; nIndex++ )
        {
            curModel = (ClazzListenModel)mListAdapter.getItem(nIndex);
            if( curModel == null )
            {
                continue;
            }

            if( !curModel.getIsRead() )
            {
                // Only rows not yet marked read are looked up. Any change sets bNotify, so the
                // adapter redraws once after the loop.
                if( true == ClassroomModelData.QueryIsRead("todaylisten", curModel.getID()) )
                {
                    bNotify = true;
                    curModel.setIsRead(true);
                }
            }
        }

        if( bNotify )
        {
            mListAdapter.notifyDataSetChanged();
        }
    }
}
