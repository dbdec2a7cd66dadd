/*
 * Shows a short "mother listen" audio list on a home screen and keeps a big play button and the
 * list rows in step with the shared audio player. Data comes in through UpdateListenListForCache
 * (cached rows as string maps) or UpdateMomList (ready models). Both call RequestAudioList, whose
 * success callback prunes the models against the returned tracks, enables the status listener,
 * gives the tracks to the player under the first-screen tag, and binds the adapter. The host must
 * call onResume and onPause to attach and detach the player listener. Clicks open the full list,
 * open a detail screen, or toggle playback.
 */
package help.huhu.hhyy.clazz.widget.ExpertFirstScreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cicue.tools.UIswitch;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.activity.ClassroomContentListActivity;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.clazz.action.ClassCacheAction;
import help.huhu.hhyy.clazz.mother.cell.impl.MotherListenModel;
import help.huhu.hhyy.clazz.mother.cell.view.MotherListenCell;
import help.huhu.hhyy.clazz.mother.cell.view.MotherListenCellDetail;
import help.huhu.hhyy.clazz.mother.list.impl.MotherListenAdapter;
import help.huhu.hhyy.clazz.mother.list.impl.MotherListenDetailActivityDataAdapter;
import help.huhu.hhyy.clazz.mother.list.impl.MotherListenPlayerStatusListener;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.audio.AudioUtils;
import help.huhu.hhyy.utils.ListViewHeightUtils;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Built from XML through the two-argument constructor, and acts as its own click listener for the
 * "more" area and the big play button.
 */
public class ClazzMomListenFirstScreenShow extends LinearLayout implements View.OnClickListener {

    private Context mContext = null;
    private LinearLayout mMoreArea = null;
    private TextView mMore = null;
    private TextView mTitle = null;
    private ImageView mBigPlay  = null;
    private TextView mTotalDurationView = null;
    private ProgressBar mBufferingProgress = null;
    private ListView mItemListView = null;
    private List<MotherListenModel> mMomModelList = null;
    private MotherListenAdapter mListAdapter = null;
    /**
     * The player is shared with other screens, and the current play list is told apart by tag
     * strings such as APPApplication.sMotherListenFirstScreenTag.
     */
    private AudioPlayer gAudioPlayer = null;
    /**
     * Receives player events for this view; it stays disabled until RequestAudioList's success
     * callback calls Enable.
     */
    private MotherListenPlayerStatusListener mPlayerStatusListener = null;
    /**
     * Sum of matched track durations. It is -1 until ModifyMomModelIst first resets it to 0.
     * UpdateAudioDuration formats it as value/60 and value%60.
     */
    private int mTotalDuration = -1;
    private ClassAction mAction = null;
    private ClassCacheAction mCache = null;

    public ClazzMomListenFirstScreenShow(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCache = null;
        mContext = context;
        mAction = new ClassAction(mContext, null);
        LayoutInflater.from(context).inflate(R.layout.layout_clazz_mother_listen_first_screen_show, this);
        mMoreArea = (LinearLayout) findViewById(R.id.class_mother_listen_more);
        mMore = (TextView) findViewById(R.id.txt_clazz_mother_listen_more);
        mTitle = (TextView) findViewById(R.id.class_mother_listen_title_txt);
        mBigPlay = (ImageView) findViewById(R.id.class_mother_listen_player);
        mTotalDurationView = (TextView) findViewById(R.id.text_view_class_mother_listen_count);
        mBufferingProgress = (ProgressBar) findViewById(R.id.mother_progress_audio_buffering);
        mItemListView = (ListView) findViewById(R.id.class_mother_listen_list);
        mMomModelList = new ArrayList<MotherListenModel>();
        gAudioPlayer = ServiceApplication.getAudioPlayer();

        // Default cache for play counts, which SetLocalCCache may replace after construction.
        mCache = new ClassCacheAction(mContext, null);
        mPlayerStatusListener = new MotherListenPlayerStatusListener(this, null, null);
        mPlayerStatusListener.Disable();
        mMoreArea.setOnClickListener(this);
        mBigPlay.setOnClickListener(this);
    }

    /**
     * Replaces the cache that the item click handler uses to store incremented play counts.
     */
    public void SetLocalCCache(ClassCacheAction cache){
        mCache = cache;
    }

    /**
     * Read flags are refreshed first so the rows are current before the listener is refreshed and
     * registered. Each call must be paired with onPause, or the player keeps a reference to this
     * view.
     */
    public void onResume(){
        RefreshFirstScreenMomReadStatus();
        if (gAudioPlayer != null && mPlayerStatusListener != null){
            mPlayerStatusListener.Refresh();
            gAudioPlayer.addPlayerStatusListener(mPlayerStatusListener);
        }
    }

    public void onPause(){
        if (gAudioPlayer != null && mPlayerStatusListener != null){
            gAudioPlayer.removePlayerStatusListener(mPlayerStatusListener);
        }
    }

    /**
     * Converts cache rows into models, then starts the track request. Null or empty input returns
     * early and keeps the previous list. Rows with a null or empty mother_listen_id are skipped. A
     * missing text field becomes "", and a missing color becomes "#ff5c5c".
     */
    public void UpdateListenListForCache(List<HashMap<String, String>> dataList){
        if (dataList == null || dataList.size() == 0){
            return;
        }

        String strListenID = null;
        MotherListenModel curModel = null;
        // The list is cleared only after the empty check. If every row lacks an ID, the list ends
        // up empty and RequestAudioList returns without a request, so the rows already bound stay
        // on screen.
        mMomModelList.clear();
        for (int nIndex = 0; nIndex < dataList.size(); nIndex ++){
            strListenID = dataList.get(nIndex).get("mother_listen_id");
            if (strListenID == null || strListenID.isEmpty()){
                continue;
            }
            curModel = new MotherListenModel();
            curModel.setID(strListenID);
            curModel.setTitle((dataList.get(nIndex).get("mother_listen_title") == null) ? "" : dataList.get(nIndex).get("mother_listen_title"));
            curModel.setTopImg((dataList.get(nIndex).get("top_image") == null) ? "" : dataList.get(nIndex).get("top_image"));
            curModel.setDefaultColor((dataList.get(nIndex).get("default_color") == null) ? "#ff5c5c" : dataList.get(nIndex).get("default_color"));
            curModel.setUpdatedAt((dataList.get(nIndex).get("update_at") == null) ? "" : dataList.get(nIndex).get("update_at"));
            curModel.setAnchorID((dataList.get(nIndex).get("author_id") == null) ? "" : dataList.get(nIndex).get("author_id"));
            curModel.setAnchorName((dataList.get(nIndex).get("author_name") == null)? "" : dataList.get(nIndex).get("author_name"));
            curModel.setAnchorAbstract((dataList.get(nIndex).get("author_content") == null) ? "" : dataList.get(nIndex).get("author_content"));
            curModel.setAnchorHeadImgURL((dataList.get(nIndex).get("author_head_img") == null) ? "" : dataList.get(nIndex).get("author_head_img"));
            curModel.setDetailID((dataList.get(nIndex).get("content_id") == null) ? "" : dataList.get(nIndex).get("content_id"));
            curModel.setDetailURL((dataList.get(nIndex).get("detail_url") == null) ? "" : dataList.get(nIndex).get("detail_url"));
            curModel.setAudioID((dataList.get(nIndex).get("audio_id") == null) ? "" : dataList.get(nIndex).get("audio_id"));
            curModel.setAudioURL((dataList.get(nIndex).get("audio_url") == null) ? "" : dataList.get(nIndex).get("audio_url"));
            curModel.setShowTime((dataList.get(nIndex).get("show_time") == null) ? "" : dataList.get(nIndex).get("show_time"));
            // play_percent and play_count are parsed without a guard, so a non-numeric value
            // throws NumberFormatException and aborts the whole update.
            curModel.setPlayPercent((dataList.get(nIndex).get("play_percent") == null) ? 0.0f : Float.parseFloat(dataList.get(nIndex).get("play_percent")));
            // Any non-empty isRead value counts as read: "0" and "false" both give true, and only
            // a missing or empty value gives false.
            curModel.setIsRead((dataList.get(nIndex).get("isRead") == null) ? false : !(dataList.get(nIndex).get("isRead")).isEmpty());
            curModel.setPlayCount((dataList.get(nIndex).get("play_count") == null) ? 0 : Integer.parseInt(dataList.get(nIndex).get("play_count")));
            mMomModelList.add(curModel);
        }
        RequestAudioList();
    }
    /**
     * Creates the adapter on first use; later calls swap in the new list under the same tag.
     * setAdapter is called in both branches. The item listener is set only when bAddClick is true.
     */
    private void UpdateItemList(List<MotherListenModel> modelList, boolean bAddClick){
        if (mListAdapter == null){
            mListAdapter = new MotherListenAdapter(mContext, modelList, APPApplication.sMotherListenFirstScreenTag, mPlayerStatusListener, false, false);
            mItemListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.setModelList(modelList, APPApplication.sMotherListenFirstScreenTag);
            mItemListView.setAdapter(mListAdapter);
        }
        mListAdapter.notifyDataSetChanged();
        if (bAddClick){
            mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                    // The play count is raised in memory and written through mCache before the
                    // detail screen opens.
                    MotherListenModel curModel = (MotherListenModel)mListAdapter.getItem(position);
                    curModel.setPlayCount(curModel.getPlayCount()+1);
                    mCache.UpdateMotherListenPlayCount(curModel.getID(), curModel.getPlayCount());
                    // Child views are indexed from the first visible row. For example, position 5
                    // with first visible 3 gives child 2.
                    int nFirstVisiblePosition = mItemListView.getFirstVisiblePosition();
                    int nCurViewPosition = position - nFirstVisiblePosition;
                    MotherListenCell curView = (MotherListenCell)mItemListView.getChildAt(nCurViewPosition);
                    MotherListenCellDetail detailView = (MotherListenCellDetail)curView.findViewById(R.id.mother_listen_detail_show);
                    if(curView != null){
                        detailView.Refresh();
                    }
                    // Publishes the current models under the first-screen tag so that the detail
                    // activity, given this tag and position, can find the same list.
                    ClassroomListDataAdapterManager.SetDataList(APPApplication.sMotherListenFirstScreenTag, mListAdapter.getModelList());
                    Bundle parameter = new Bundle();
                    parameter.putString("playListType", APPApplication.sMotherListenFirstScreenTag);
                    parameter.putInt("position", position);
                    parameter.putBoolean("CanPlay", true);
                    parameter.putBoolean("PlayNow", true);
                    parameter.putSerializable("DataAdapter", new MotherListenDetailActivityDataAdapter());
                    // Records a page view for the tapped item's ID under the "motherlisten" type
                    // before starting the activity.
                    mAction.uploadPageView(((MotherListenModel) mListAdapter.getModelList().get(position)).getID(), "motherlisten");
                    UIswitch.bundle(mContext, ClassroomDetailActivity.class, parameter);
                }
            });
        }
        // Sizes the ListView to the height of its children, so the whole list is laid out at once
        // instead of scrolling.
        ListViewHeightUtils.setListViewHeightBasedOnChildren(mItemListView, false);
    }

    /**
     * Adopts the caller's list object itself, so the pruning in ModifyMomModelIst removes entries
     * from the caller's list as well. Null or empty input is ignored.
     */
    public void UpdateMomList(List<MotherListenModel> modelList){
        if (modelList == null || modelList.size() == 0){
            return;
        }
        mMomModelList = modelList;
        RequestAudioList();
    }

    /**
     * Sends one batch request for every model. If the list is null or empty, nothing is requested.
     */
    private void RequestAudioList(){
        if (mMomModelList == null || mMomModelList.size() == 0){
            return;
        }

        // Joins each model's getAudioURL value with commas, for example "101,205,318".
        // ModifyMomModelIst later compares these values with each track's getDataId.
        StringBuffer strIDs = new StringBuffer();
        for (int nIndex = 0; nIndex < mMomModelList.size(); nIndex ++){
            if (nIndex > 0){
                strIDs.append(",");
            }
            strIDs.append(mMomModelList.get(nIndex).getAudioURL());
        }

        // On success the order matters: the models are pruned first, then the listener is enabled,
        // then the tracks are registered with the player, and only then are the rows bound with
        // click handling. A null batch does nothing.
        AudioUtils.RequestAudioList(new String(strIDs), new AudioUtils.AudioRequestActionHandler(){
            @Override
            public void onSuccess(BatchTrackList batchTrackList){
                if (batchTrackList != null){
                    ModifyMomModelIst(batchTrackList);
                    mPlayerStatusListener.Enable();
                    gAudioPlayer.addPlayList(APPApplication.sMotherListenFirstScreenTag, batchTrackList);
                    UpdateItemList(mMomModelList, true);
                }
            }
            // Errors are ignored: the list stays unbound, the listener stays disabled and the
            // duration label is not updated.
            @Override
            public void onError(int errorCode, String message){

            }

        });
    }

    /**
     * Walks tracks and models with two indexes and assumes the tracks come back in request order.
     * When a model's audio value does not match the current track's data ID, that model is removed
     * and the same track is compared with the next model. Example: models A, B, C with tracks A, C
     * removes B. A is then set to play-list index 0 and C to index 1.
     */
    private void ModifyMomModelIst(BatchTrackList trackList){
        // When there are no tracks, only the label is refreshed, and mTotalDuration keeps its
        // earlier value.
        if (trackList == null || trackList.getTracks() == null || trackList.getTracks().size() == 0){
            UpdateAudioDuration();
            return;
        }
        List<Track> curTracks = trackList.getTracks();
        Track curTrack = null;
        MotherListenModel curModel = null;
        mTotalDuration = 0;
        int nTracksIndex = 0, nModelIndex = 0;
        while(nTracksIndex < curTracks.size() && nModelIndex < mMomModelList.size()){
            curTrack = curTracks.get(nTracksIndex);
            curModel = mMomModelList.get(nModelIndex);
            if (!String.valueOf(curTrack.getDataId()).equals(curModel.getAudioURL())){
                mMomModelList.remove(nModelIndex);
                continue;
            }
            curModel.setPlayListIndex(nTracksIndex);
            // Each kept model stores its track's position in the player's list and its duration as
            // a string. The duration is also added to the total.
            curModel.setAudioDuration((curTrack.getDuration() + ""));
            mTotalDuration += curTrack.getDuration();
            nTracksIndex++;
            nModelIndex++;
        }
        // Removes models left over after the tracks run out, always at index curTracks.size().
        // Example: 5 models and 3 tracks removes index 3 twice.
        if (mMomModelList.size() > curTracks.size()){
            int nBegin = curTracks.size(), nCount = mMomModelList.size() - curTracks.size();
            for (int nIndex = 0; nIndex < nCount; nIndex ++){
                mMomModelList.remove(nBegin);
            }
        }
        UpdateAudioDuration();
    }

    /**
     * Builds the label as description, item count, unit, a tab, then minutes'seconds''. For
     * example, 125 gives 2'5'', with no zero padding. A total of zero or less shows 0'0''.
     */
    private void UpdateAudioDuration(){
        if (mTotalDuration <= 0){
            mTotalDurationView.setText(getResources().getString(R.string.class_mom_listen_desc) + ((mMomModelList != null) ? mMomModelList.size() : 0) + getResources().getString(R.string.class_listen_unit) + "\t0\'0\'\'");
        } else {
            mTotalDurationView.setText(getResources().getString(R.string.class_mom_listen_desc) + ((mMomModelList != null) ? mMomModelList.size() : 0) + getResources().getString(R.string.class_listen_unit) + "\t" + (mTotalDuration / 60) + "\'" + (mTotalDuration % 60) + "\'\'");
        }
    }

    /**
     * Handles the "more" area and the big play button. The "more" branch opens the list activity
     * with a bundle that names the adapter and request types as strings.
     */
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.class_mother_listen_more:
                Bundle bundle =new Bundle();
                bundle.putString("AudioType", APPApplication.sMotherListenFirstScreenTag);
                bundle.putString("TitleText", "妈妈听");
                bundle.putString("DataAdapterType", "MotherListenListDataAdapter");
                bundle.putString("DataRequestType", "MotherListenListRequestDelegation");
                bundle.putInt("PageBegin", 30);
                bundle.putInt("PageSize", 0);
                bundle.putBoolean("IsListView", true);
                Intent listenIntent = new Intent(mContext, ClassroomContentListActivity.class);
                listenIntent.putExtras(bundle);
                mContext.startActivity(listenIntent);
                break;

            case R.id.class_mother_listen_player:
                // If one of the two mother-listen lists is current, the button toggles pause and
                // play. Otherwise, any other audio that is playing is paused, and playback
                // switches to a mother-listen list.
                if (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag) || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag)){
                    if (gAudioPlayer.isPlaying()){
                        gAudioPlayer.pause();
                    } else {
                        // The tag is resolved the same way in both branches: an empty current tag
                        // falls back to the last tag, and any tag that is not one of the two
                        // mother-listen tags becomes the first-screen tag.
                        String strTag = gAudioPlayer.getCurPlayListTag();
                        if(strTag.equals("")){
                            strTag = gAudioPlayer.getLastPlayListTag();
                        }
                        if (!strTag.equals(APPApplication.sMotherListenFirstScreenTag) && !strTag.equals(APPApplication.sMotherListenListTag)){
                            strTag = APPApplication.sMotherListenFirstScreenTag;
                        }
                        // setPlayList returns false when the list cannot be started. The toast
                        // then asks the user to wait for audio data, which is expected before
                        // RequestAudioList has added the tracks.
                        if(!gAudioPlayer.setPlayList(strTag, -1)){
                            ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                        }
                    }
                } else {
                    if (gAudioPlayer.isPlaying()){
                        gAudioPlayer.pause();
                    }
                    String strTag = gAudioPlayer.getCurPlayListTag();
                    if(strTag.equals("")){
                        strTag = gAudioPlayer.getLastPlayListTag();
                    }
                    if (!strTag.equals(APPApplication.sMotherListenFirstScreenTag) && !strTag.equals(APPApplication.sMotherListenListTag)){
                        strTag = APPApplication.sMotherListenFirstScreenTag;
                    }
                    if(!gAudioPlayer.setPlayList(strTag, -1)){
                        ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                    }
                }
                break;
        }
    }

    /*

        播放器事件处理

     */

    public void OnPlayerStatusChange(int nPlayerStatus, int currentPosition, int duration, PlayableModel lastModel, PlayableModel curModel){
        // Status 1 shows the pause icon only when the current track comes from a mother-listen
        // list. Statuses 2, 3 and 6 reset to the play icon. Status 7 shows the buffering spinner
        // only for this feature's lists, and status 8 hides it.
        switch(nPlayerStatus){
            case 1:
                if (isInPlayList(curModel)){
                    mBigPlay.setImageResource(R.drawable.ketang_button_pause);
                } else {
                    mBigPlay.setImageResource(R.drawable.ketang_button_play);
                }
                mBufferingProgress.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                mBufferingProgress.setVisibility(View.GONE);
                mBigPlay.setImageResource(R.drawable.ketang_button_play);
                break;
            case 6:
                mBufferingProgress.setVisibility(View.GONE);
                mBigPlay.setImageResource(R.drawable.ketang_button_play);
                break;
            case 7:
                if (isInPlayList(curModel)){
                    mBufferingProgress.setVisibility(View.VISIBLE);
                } else {
                    mBufferingProgress.setVisibility(View.GONE);
                }
                break;
            case 8:
                mBufferingProgress.setVisibility(View.GONE);
                break;
        }

        if (mItemListView != null){
            int nFirstVisiblePosition = mItemListView.getFirstVisiblePosition();
            int nLastVisiblePosition = mItemListView.getLastVisiblePosition();
            if (!isInPlayList(curModel)){
                // the cells show stopped when another play list is active
                nPlayerStatus = 3;
            }

            MotherListenCell curItem = null;
            // Only visible rows get the event, found by offsetting the adapter position by the
            // first visible position. Rows that are off screen take their state from the adapter
            // when they are bound again.
            for (int nIndex = nFirstVisiblePosition; nIndex <= nLastVisiblePosition; nIndex ++){
                curItem = (MotherListenCell)mItemListView.getChildAt(nIndex - nFirstVisiblePosition);
                if (curItem != null){
                    curItem.OnPlayerStatusChange(nPlayerStatus, currentPosition, duration,  lastModel, curModel);
                }
            }
        }

    }

    /**
     * Returns true for any Track while the player's current tag is one of the two mother-listen
     * tags. It does not check that the track belongs to mMomModelList, and it returns false for
     * null or non-Track models.
     */
    private boolean isInPlayList(PlayableModel curModel){
        boolean bInPlayList = false;
        if (curModel == null || !(curModel instanceof Track) || mMomModelList == null){
            return bInPlayList;
        }
        String curTag = gAudioPlayer.getCurPlayListTag();
        if (curTag.equals(APPApplication.sMotherListenFirstScreenTag) || curTag.equals(APPApplication.sMotherListenListTag)){
            bInPlayList = true;
        }
        return bInPlayList;
    }

    /*

        read status

     */
    private void RefreshFirstScreenMomReadStatus(){
        // Only moves read flags from false to true, using ClassroomModelData's record under
        // "motherlisten". The adapter is notified only when at least one flag changed, which
        // avoids needless redraws on each resume.
        boolean bNotify = false;
        if (mMomModelList != null){
            for (int nIndex = 0; nIndex < mMomModelList.size(); nIndex ++){
                if (ClassroomModelData.QueryIsRead("motherlisten", mMomModelList.get(nIndex).getID()) && !mMomModelList.get(nIndex).getIsRead()){
                    mMomModelList.get(nIndex).setIsRead(true);
                    bNotify = true;
                }
            }
        }
        if (bNotify){
            if (mListAdapter != null){
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

}
