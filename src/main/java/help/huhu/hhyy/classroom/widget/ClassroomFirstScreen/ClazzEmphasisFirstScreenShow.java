/*
 * Shows the first-screen list of pregnancy emphasis items and plays their audio through the shared
 * AudioPlayer. UpdateEmphasisListForCache groups raw cached rows into models and shows them
 * without click handling. UpdateEmphasisList takes ready models, fetches their tracks in one batch
 * and drops models that have no matching track. It then registers the tracks as a playlist and
 * shows the list with click-through to the detail screen. The player status listener starts
 * disabled and is enabled only after tracks load; the host must forward onResume and onPause so it
 * is attached and detached.
 */
package help.huhu.hhyy.classroom.widget.ClassroomFirstScreen;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cicue.tools.UIswitch;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.classroom.adapter.ClassroomDetail.EmphasisDetailActivityDataAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomEmphasis.ClazzEmphasisListAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomEmphasis.ClazzEmphasisPlayerStatusListener;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.audio.AudioUtils;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ListViewHeightUtils;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClazzEmphasisFirstScreenShow extends LinearLayout implements ResponseActionHandler{

    private Context										    mContext;
    private ClazzEmphasisFirstScreenTitle					mTitle;
    private ListView										mItemListView;
    private ClazzEmphasisListAdapter						mListAdapter = null;
    private AudioPlayer 									gAudioPlayer = null;
    private List<ClazzEmphasisModel>					    mEmphasisModelList = null;

    private ClazzEmphasisPlayerStatusListener				mPlayerStatusListener = null;

    private ClassCacheAction                                mCache = null;//本地缓存
    private ClassAction                                     mAction = null;//网络请求接口

    public ClazzEmphasisFirstScreenShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.clazz_focus_emphasis_screen_show, this);
        mTitle = (ClazzEmphasisFirstScreenTitle)findViewById(R.id.clazz_emphasis_first_screen_title);
        mItemListView = (ListView)findViewById(R.id.clazz_emphasis_item_list);

        // The player is fetched once here and may be null, which onResume and onPause check before
        // touching it.
        gAudioPlayer = ServiceApplication.getAudioPlayer();
        mEmphasisModelList = new ArrayList<ClazzEmphasisModel>();

        // Created with a null handler; it is used only to upload a page view when a row is
        // clicked.
        mAction=new ClassAction(mContext,null);
        mPlayerStatusListener = new ClazzEmphasisPlayerStatusListener(mItemListView);
        // Stays disabled until the batch track request succeeds and the playlist is registered.
        mPlayerStatusListener.Disable();//播放状态监听器失效
    }

    public void SetLocalCache(ClassCacheAction cache) {
        mCache = cache;
    }

    /**
     * 页面恢复时刷新已读状态并注册播放状态监听
     */
    public void onResume(){
        // Scrolls back to the first row on each resume.
        mItemListView.setSelection(0);
        RefreshFirstScreenEmphasisReadStatus();
        // Pairs with the removal in onPause, so the player holds the listener only while this
        // screen is resumed.
        if ((null != gAudioPlayer) && mPlayerStatusListener != null){
            mPlayerStatusListener.Refresh();
            gAudioPlayer.addPlayerStatusListener(mPlayerStatusListener);
        }
    }

    public void onPause() {
        if ((null != gAudioPlayer) && mPlayerStatusListener != null){
            gAudioPlayer.removePlayerStatusListener(mPlayerStatusListener);
        }
    }

    /**
     * 从返回的list中解析出同一个emphasis，合并其标签
     * 更新重点列表
     * @param dataList
     */
    public void UpdateEmphasisListForCache(List<HashMap<String, String>> dataList) {
        if (null == dataList || dataList.size() == 0) {
            return;
        }
        // Keyed by emphasis_id so rows repeating one emphasis merge into one model; rows with a
        // null or empty ID are skipped.
        HashMap<String, ClazzEmphasisModel> emphasisModelMap = new LinkedHashMap<>();
        for (int nIndex = 0; nIndex < dataList.size(); nIndex++) {
            String strEmphasisID = dataList.get(nIndex).get("emphasis_id");
            String strLabel = dataList.get(nIndex).get("label_name");
            if (strEmphasisID != null && !strEmphasisID.isEmpty()) {
                ClazzEmphasisModel curModel = emphasisModelMap.get(strEmphasisID);
                if (curModel == null) {
                    curModel = new ClazzEmphasisModel();
                    curModel.setID(strEmphasisID);
                    curModel.setTitle(dataList.get(nIndex).get("emphasis_title") == null ? "" : dataList.get(nIndex).get("emphasis_title"));
                    curModel.setWeek(dataList.get(nIndex).get("week") == null ? "" : dataList.get(nIndex).get("week"));
                    curModel.setLowImg(dataList.get(nIndex).get("low_img") == null ? "" : dataList.get(nIndex).get("low_img"));
                    curModel.setTopImg(dataList.get(nIndex).get("top_img") == null ? "" : dataList.get(nIndex).get("top_img"));
                    // Items without a color fall back to this fixed red.
                    curModel.setDefaultColor(dataList.get(nIndex).get("default_color") == null ? "#ff5c5c" : dataList.get(nIndex).get("default_color"));
                    curModel.setUpdatedAt(dataList.get(nIndex).get("updated_at") == null ? "" : dataList.get(nIndex).get("updated_at"));
                    curModel.setAnchorID(dataList.get(nIndex).get("author_id") == null ? "" : dataList.get(nIndex).get("author_id"));
                    curModel.setAnchorName(dataList.get(nIndex).get("author_name") == null ? "" : dataList.get(nIndex).get("author_name"));
                    curModel.setAnchorAbstract(dataList.get(nIndex).get("author_content") == null ? "" : dataList.get(nIndex).get("author_content"));
                    curModel.setDetailID(dataList.get(nIndex).get("content_id") == null ? "" : dataList.get(nIndex).get("content_id"));
                    curModel.setDetailURL(dataList.get(nIndex).get("detail_url") == null ? "" : dataList.get(nIndex).get("detail_url"));
                    curModel.setAudioID(dataList.get(nIndex).get("audio_id") == null ? "" : dataList.get(nIndex).get("audio_id"));
                    curModel.setAudioURL(dataList.get(nIndex).get("audio_url") == null ? "" : dataList.get(nIndex).get("audio_url"));
                    curModel.setLabels(dataList.get(nIndex).get("tag_array") == null ? "" : dataList.get(nIndex).get("tag_array"));
                    curModel.setPlayCount(0);
                    // isRead is true when the key is present and non-empty; for example "1" gives
                    // true and "" gives false.
                    curModel.setIsRead(dataList.get(nIndex).get("isRead") == null ? false : !dataList.get(nIndex).get("isRead").isEmpty());
                    // Each row adds its label_name to the model. For example, rows (7,"A"),
                    // (7,"B") and (8,"C") give two models, 7 with labels A and B and 8 with C.
                    if (strLabel != null && !strLabel.isEmpty())
                        curModel.AddLabel(null, strLabel, null, null, null, null);
                    emphasisModelMap.put(strEmphasisID, curModel);
                } else {
                    if (strLabel != null && !strLabel.isEmpty())
                        curModel.AddLabel(null, strLabel, null, null, null, null);
                }
            }
        }

        // LinkedHashMap keeps insertion order, so the list follows the first appearance in dataList.
        Iterator iter = emphasisModelMap.entrySet().iterator();
        // Cleared in place: if UpdateEmphasisList stored a caller's list here, that caller's list
        // is emptied too.
        mEmphasisModelList.clear();
        while (iter.hasNext()) {
            Map.Entry<String, ClazzEmphasisModel> entry = (Map.Entry<String, ClazzEmphasisModel>) iter.next();
            ClazzEmphasisModel curModel = entry.getValue();
            mEmphasisModelList.add(curModel);
        }

        // false means no click listener is added and no audio is fetched, so cached items show but
        // cannot be opened from here.
        UpdateItemList(mEmphasisModelList, false);
    }

    /**
     * 更新重点列表
     * @param modelList
     */
    public void UpdateEmphasisList(List<ClazzEmphasisModel> modelList) {
        if (null == modelList || modelList.size() == 0) {
            return;
        }

        // Keeps the caller's list object itself, so the removals in ModifyEmphasisModelList also
        // change the caller's list.
        mEmphasisModelList = modelList;

        RequestAudioList();
    }

    /**
     * 请求列表里的音频
     */
    private void RequestAudioList(){
        if (null == mEmphasisModelList || mEmphasisModelList.size() == 0) {
            return;
        }

        // The audio URL field is sent as the track ID, so models "11" and "22" give "11,22"; the
        // same field is compared with each track's dataId later.
        StringBuffer strIDs = new StringBuffer();
        for (int nIndex = 0; nIndex < mEmphasisModelList.size(); nIndex++){
            if (nIndex > 0){
                strIDs.append(",");
            }
            strIDs.append(mEmphasisModelList.get(nIndex).getAudioURL());
        }

        //批量加载语音列表
        AudioUtils.RequestAudioList(new String(strIDs), new AudioUtils.AudioRequestActionHandler() {

            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                if (null != batchTrackList) {
                    // Models are aligned first so each gets its playlist index. Only then are the
                    // listener enabled, the tracks registered under the tag and the list shown
                    // with clicks.
                    ModifyEmphasisModelList(batchTrackList);

                    mPlayerStatusListener.Enable();
                    gAudioPlayer.addPlayList(APPApplication.sEmphasisFirstScreenTag, batchTrackList);
                    UpdateItemList(mEmphasisModelList, true);
                }
            }

            // On error nothing changes: the listener stays disabled and no playlist or click
            // listener is added.
            @Override
            public void onError(int code, String message) {
            }

        });
    }

    private void UpdateItemList(List<ClazzEmphasisModel> modelList,boolean bAddClick){
        // The adapter is created once with the playlist tag and status listener; later calls only
        // swap its model list.
        if (null == mListAdapter){
            mListAdapter = new ClazzEmphasisListAdapter(mContext, modelList, APPApplication.sEmphasisFirstScreenTag, mPlayerStatusListener,false);
            mItemListView.setAdapter(mListAdapter);
        }else {
            mListAdapter.setModelList(modelList,null);
        }

        mListAdapter.notifyDataSetChanged();

        // The click listener is attached at most once; later calls with true leave the first one
        // in place.
        if(bAddClick&&mItemListView.getOnItemClickListener() == null){
            mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items open only from pregnancy week 4; in week 3, for example, a toast is
                    // shown instead.
                    if(AppUser.instance().getPregnancy().getCurrentWeek()>=4){
                        Bundle parameter = new Bundle();
                        // Hands the adapter's current list to the manager under the same tag, so
                        // the detail screen can resolve the clicked position in that list.
                        ClassroomListDataAdapterManager.SetDataList(APPApplication.sEmphasisFirstScreenTag, mListAdapter.getModelList());
                        parameter.putString("playListType",APPApplication.sEmphasisFirstScreenTag);
                        parameter.putInt("position", position);
                        parameter.putBoolean("CanPlay", true);
                        parameter.putBoolean("PlayNow", true);
                        parameter.putSerializable("DataAdapter", new EmphasisDetailActivityDataAdapter());
                        // Logs the view with the item's ID and the "weeknotice" type, the same
                        // type the read-status lookup queries.
                        mAction.uploadPageView(mListAdapter.getModelList().get(position).getID(),"weeknotice");
                        UIswitch.bundle(mContext, ClassroomDetailActivity.class, parameter);
                    }else{
                        ToastUtils.showToast(mContext, "音频内容从孕4周开始哦~");
                    }

                }
            });
        }

        // Runs after every data change so the height is computed from the current rows.
        ListViewHeightUtils.setListViewHeightBasedOnChildren(mItemListView, true);
    }

    /**
     * Walks tracks and models together, assuming both are in the same order, and sets each matched
     * model's playlist index and duration. For example, models 11, 22, 33 with tracks 11, 33:
     * model 11 gets index 0, model 22 is removed, and model 33 gets index 1. A track with no model
     * makes every later model mismatch and be removed.
     */
    private void ModifyEmphasisModelList(BatchTrackList batchTrackList) {
        if (null == batchTrackList || null == mEmphasisModelList || mEmphasisModelList.size() == 0) {
            return;
        }
        List<Track> curTracks = batchTrackList.getTracks();
        int nTracksIndex = 0, nModelIndex = 0;
        for ( ; nTracksIndex < curTracks.size() && nModelIndex < mEmphasisModelList.size(); ) {
            Track curTrack = curTracks.get(nTracksIndex);
            ClazzEmphasisModel curModel = mEmphasisModelList.get(nModelIndex);

            if (!String.valueOf(curTrack.getDataId()).equals(curModel.getAudioURL()))
            {
                // The index is not advanced, because the removal shifts the next model into this
                // slot.
                mEmphasisModelList.remove(nModelIndex);//先把wrong model 删除，nModelIndex 自动指向下一个model（此时等同于+1）
                continue;
            }
            curModel.setPlayListIndex(nTracksIndex);//设置model对应的播放列表索引为track的索引
            curModel.setAudioDuration(""+curTrack.getDuration());
            nTracksIndex++;
            nModelIndex++;
        }
        // Models left over after the tracks run out are cut from the end. For example, models 11,
        // 22 with only track 11 keep just 11.
        if (mEmphasisModelList.size() > curTracks.size()) {//说明有trackId不存在的
            int nBegin = curTracks.size(), nCount = mEmphasisModelList.size() - curTracks.size();
            for (int i = 0; i < nCount; i++)
                mEmphasisModelList.remove(nBegin);//直接删除后面的所有
        }
    }

    /*
	 *根据本地存储刷新是否已读
	 * */
    private void RefreshFirstScreenEmphasisReadStatus() {

        // Only flips unread to read from local storage, never back, and notifies the adapter only
        // when something changed.
        if (mEmphasisModelList != null) {
            boolean notify=false;
            for (int nIndex = 0; nIndex < mEmphasisModelList.size(); nIndex++){
                boolean isRead = ClassroomModelData.QueryIsRead("weeknotice", mEmphasisModelList.get(nIndex).getID());
                if(isRead&&!mEmphasisModelList.get(nIndex).getIsRead()){
                    mEmphasisModelList.get(nIndex).setIsRead(true);
                    notify=true;
                }
            }
                if(notify&&mListAdapter!=null) {
                    mListAdapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    public void responseAction(int nActionCode, Object data) {

    }

}
