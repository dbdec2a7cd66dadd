/*
 * Shows the day's listen items on the classroom first screen with a total-duration summary, a big
 * play/pause button and a "more" link. Items arrive either from cached string maps
 * (UpdateListenListForCache, shown without item clicks) or as models (UpdateListenList). The model
 * path asks AudioUtils for the matching tracks, aligns the models to the returned tracks and
 * registers those tracks with the shared AudioPlayer under the first-screen tag. Only then are
 * item clicks attached. The host must call onResume and onPause so that the player-status listener
 * is added and removed. Status changes drive the button icon, the buffering spinner and the
 * visible rows.
 */
package help.huhu.hhyy.classroom.widget.ClassroomFirstScreen;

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

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.action.ClassCacheAction;
import help.huhu.hhyy.classroom.activity.ClassroomContentListActivity;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.classroom.activity.ClassroomListDataAdapterManager;
import help.huhu.hhyy.classroom.adapter.ClassroomDetail.ListenDetailActivityDataAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomListen.ClazzListenListAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomListen.ClazzListenPlayerStatusListener;
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.classroom.widget.ClassroomListen.ClazzListenItem;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;
import help.huhu.hhyy.service.audio.AudioUtils;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ListViewHeightUtils;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClazzListenFirstScreenShow extends LinearLayout  implements View.OnClickListener, ResponseActionHandler {
    /**
     * Stays -1 until tracks are aligned, then holds the sum of the track durations, which
     * UpdateAudioDuration splits into minutes and seconds.
     */
    private int mTotalDuration = -1;

    private ClassCacheAction mCache = null;
    private ClassAction mAction = null;

    private Context mContext;

    private LinearLayout mMoreArea;
    private TextView mMore;
    private ImageView mBigPlay;
    private TextView mTotalDurationView;
    private ProgressBar mBufferingProgress;
    private ListView mItemListView;

    private List<ClazzListenModel> mListenModelList;
    private ClazzListenListAdapter mListAdapter;
    private AudioPlayer gAudioPlayer;
    private ClazzListenPlayerStatusListener mPlayerStatusListener;

    public ClazzListenFirstScreenShow(Context context , AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_listen_first_screen_show, this);
        mMoreArea = (LinearLayout) findViewById(R.id.class_listen_more);
        mMore = (TextView)findViewById(R.id.txt_clazz_listen_more);
        mBigPlay = (ImageView)findViewById(R.id.class_listen_player);
        mTotalDurationView = (TextView)findViewById(R.id.text_view_class_listen_count);
        mBufferingProgress = (ProgressBar)findViewById(R.id.progress_audio_buffering);
        mItemListView = (ListView)findViewById(R.id.class_listen_list);

        mListenModelList = new ArrayList<ClazzListenModel>();
        mAction = new ClassAction(mContext, null);
        gAudioPlayer = ServiceApplication.getAudioPlayer();
        // The listener starts disabled and is only enabled in RequestAudioList's success callback,
        // after this view's tracks have been registered with the player.
        mPlayerStatusListener = new ClazzListenPlayerStatusListener(this, null, null);
        mPlayerStatusListener.Disable();

        // With mTotalDuration at -1 and an empty list, this shows a count of 0 and 0'0''.
        UpdateAudioDuration();

        mBigPlay.setOnClickListener(this);
        mMoreArea.setOnClickListener(this);
    }

    public void SetLocalCache (ClassCacheAction cache){
        mCache = cache;
    }

    /**
     * Re-syncs read flags that may have changed on other screens, then refreshes the status
     * listener and re-adds it to the player; onPause removes it again.
     */
    public void onResume(){
        RefreshFirstScreenListenReadStatus();

        if (gAudioPlayer != null && mPlayerStatusListener != null){
            mPlayerStatusListener.Refresh();
            gAudioPlayer.addPlayerStatusListener(mPlayerStatusListener);
        }
    }

    public void onPause(){
        if (gAudioPlayer != null && mPlayerStatusListener != null)
            gAudioPlayer.removePlayerStatusListener(mPlayerStatusListener);
    }


    @Override
    public void responseAction(int requestType, Object data) {

    }

    /**
     * A null or empty input leaves the current list and rows unchanged. Rows without a listen_id
     * are skipped, and each missing field becomes "". isRead is true for any non-empty value, so
     * "1" gives true and "" gives false.
     */
    public void UpdateListenListForCache(List<HashMap<String, String>> mData){
        if (mData == null || mData.size() == 0)
            return;

        String listenID = "";
        mListenModelList.clear();
        for(int i=0; i<mData.size(); i++) {
            listenID = mData.get(i).get("listen_id");
            if (listenID == null || listenID.isEmpty())
                continue;
            ClazzListenModel curModel = new ClazzListenModel();
            curModel.setID((mData.get(i).get("listen_id") == null) ? "" : mData.get(i).get("listen_id"));
            curModel.setTitle((mData.get(i).get("listen_title") == null) ? "" : mData.get(i).get("listen_title"));
            curModel.setTopImg((mData.get(i).get("top_img") == null) ? "" : mData.get(i).get("top_img"));
            curModel.setDefaultColor((mData.get(i).get("default_color") == null) ? "" : mData.get(i).get("default_color"));
            curModel.setDay((mData.get(i).get("day") == null) ? "" : mData.get(i).get("day"));
            curModel.setUpdatedAt((mData.get(i).get("updated_at") == null) ? "" : mData.get(i).get("updated_at"));
            curModel.setAnchorID((mData.get(i).get("author_id") == null) ? "" : mData.get(i).get("author_id"));
            curModel.setAnchorHeadImgURL((mData.get(i).get("author_head_img") == null) ? "" : mData.get(i).get("author_head_img"));
            curModel.setAnchorAbstract((mData.get(i).get("author_content") == null) ? "" : mData.get(i).get("author_content"));
            curModel.setAnchorName((mData.get(i).get("author_name") == null) ? "" : mData.get(i).get("author_name"));
            curModel.setDetailID((mData.get(i).get("content_id") == null) ? "" : mData.get(i).get("content_id"));
            curModel.setDetailURL((mData.get(i).get("detail_url") == null) ? "" : mData.get(i).get("detail_url"));
            curModel.setAudioID((mData.get(i).get("audio_id") == null) ? "" : mData.get(i).get("audio_id"));
            curModel.setAudioURL((mData.get(i).get("audio_url") == null) ? "" : mData.get(i).get("audio_url"));
            curModel.setIsRead((mData.get(i).get("isRead") == null) ? false : (mData.get(i).get("isRead").isEmpty()) ? false : true);
            mListenModelList.add(curModel);
        }

        // clickEnable is false because these cached items have no registered playlist that a
        // detail page could play.
        UpdateItemList(mListenModelList, false);
    }

    /**
     * The first call creates the adapter and later calls swap its model list. The click listener
     * is attached once, on the first call with clickEnable true. Finally the list view's height is
     * recomputed from its children through ListViewHeightUtils.
     */
    private void UpdateItemList (List<ClazzListenModel> listenModelList, boolean clickEnable){
        if (mListAdapter == null) {
            mListAdapter = new ClazzListenListAdapter(mContext, listenModelList, APPApplication.sListenFirstScreenTag, mPlayerStatusListener, false, false);
            mItemListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.setModelList(listenModelList, APPApplication.sListenFirstScreenTag);
        }
        mListAdapter.notifyDataSetChanged();

        if (clickEnable && mItemListView.getOnItemClickListener() == null) {
            mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle parameter = new Bundle();
                    // The current model list is published under the first-screen tag so that the
                    // detail activity can look it up by playListType and position.
                    ClassroomListDataAdapterManager.SetDataList(APPApplication.sListenFirstScreenTag, mListAdapter.getModelList());
                    parameter.putString("playListType", APPApplication.sListenFirstScreenTag);
                    parameter.putInt("position", position);
                    parameter.putBoolean("CanPlay", true);
                    parameter.putBoolean("PlayNow", true);
                    parameter.putSerializable("DataAdapter", new ListenDetailActivityDataAdapter());
                    // Records a page view for the tapped item's ID in the "todaylisten" category
                    // before switching screens.
                    mAction.uploadPageView(mListAdapter.getModelList().get(position).getID(), "todaylisten");
                    UIswitch.bundle(mContext, ClassroomDetailActivity.class, parameter);
                }
            });
        }

        ListViewHeightUtils.setListViewHeightBasedOnChildren(mItemListView, true);
    }

    /**
     * Stores the caller's list reference as-is; the alignment in ModifyListenModelIst then removes
     * entries from that same list. A null or empty input keeps the previous list.
     */
    public void UpdateListenList(List<ClazzListenModel> listenModelList){
        if (listenModelList == null || listenModelList.size() == 0)
            return;

        mListenModelList = listenModelList;
        RequestAudioList();
    }

    private void RequestAudioList(){
        if (mListenModelList == null || mListenModelList.size() == 0)
            return;
        // The ids are joined with commas, for example "101,102,103". The getAudioURL values serve
        // as track ids, since ModifyListenModelIst compares them with each track's getDataId.
        StringBuffer AudioIDs = new StringBuffer();
        for(int i=0; i<mListenModelList.size(); i++){
            if (i > 0)
                AudioIDs.append(",");
            AudioIDs.append(mListenModelList.get(i).getAudioURL());
        }

        // On success the models are aligned first, then the listener is enabled, the playlist is
        // registered and the rows are rebuilt with clicks. On error nothing changes.
        AudioUtils.RequestAudioList(new String(AudioIDs), new AudioUtils.AudioRequestActionHandler() {
            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                if (batchTrackList == null)
                    return;
                ModifyListenModelIst(batchTrackList);
                mPlayerStatusListener.Enable();
                gAudioPlayer.addPlayList(APPApplication.sListenFirstScreenTag, batchTrackList);
                UpdateItemList(mListenModelList, true);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * A two-pointer walk: the track index advances only on a match, and a mismatched model is
     * removed. With models of ids 1, 2, 3 and tracks 1, 3, model 2 is dropped, the survivors get
     * play-list indexes 0 and 1, and the total is the sum of both durations. A track with no
     * matching model causes every remaining model with a different id to be removed.
     */
    private void ModifyListenModelIst(BatchTrackList batchTrackList){
        if (batchTrackList == null || batchTrackList.getTracks() == null || batchTrackList.getTracks().size() == 0) {
            // Null or empty tracks leave the models and the previous total untouched and only
            // redraw the summary.
            UpdateAudioDuration();
            return;
        }
        List<Track> curTracks = batchTrackList.getTracks();

        int audioIndex = 0;
        int modelIndex = 0;
        // Reset so the sum reflects only this batch.
        mTotalDuration = 0;
        while (audioIndex < curTracks.size() && modelIndex < mListenModelList.size()){
            Track curTrack = curTracks.get(audioIndex);
            ClazzListenModel curModel = mListenModelList.get(modelIndex);
            if (!String.valueOf(curTrack.getDataId()).equals(curModel.getAudioURL())){
                mListenModelList.remove(modelIndex);
                continue;
            }
            curModel.setPlayListIndex(audioIndex);
            curModel.setAudioDuration("" + curTrack.getDuration());
            mTotalDuration += curTrack.getDuration();

            audioIndex += 1;
            modelIndex += 1;
        }
        // Models left after the tracks run out have no track. With 5 models and 3 matched tracks,
        // index 3 is removed twice, which drops the last two.
        if (mListenModelList.size() > curTracks.size()){
            final int curPlayListNumber = curTracks.size();
            final int curListNumber = mListenModelList.size();
            final int count = curListNumber - curPlayListNumber;
            int beginIndex = curTracks.size();
            for(int i=0; i<count; i++) {
                mListenModelList.remove(beginIndex);
            }
        }

        UpdateAudioDuration();
    }

    /**
     * Builds desc + count + unit + tab + minutes'seconds''. A total of 125 shows as 2'5''; a total
     * of 0 or below always shows 0'0''.
     */
    private void UpdateAudioDuration(){
        if (mTotalDuration <= 0)
            mTotalDurationView.setText(getResources().getString(R.string.class_listen_desc) + ((mListenModelList != null) ? mListenModelList.size() : 0) + getResources().getString(R.string.class_listen_unit) + "\t0'0''");
        else
            mTotalDurationView.setText(getResources().getString(R.string.class_listen_desc) + ((mListenModelList != null) ? mListenModelList.size() : 0) + getResources().getString(R.string.class_listen_unit) + "\t" + mTotalDuration / 60 + "'" + mTotalDuration % 60 + "''");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.class_listen_more:
                Bundle bundle    = new Bundle();
                bundle.putString("AudioType", APPApplication.sListenListTag);
                bundle.putString("TitleText", "每日听");
                bundle.putString("DataAdapterType", "ClassroomListenListDataAdapter");
                bundle.putString("DataRequestType", "ListenListRequestDelegation");
                // Paging starts the day after the user's current pregnancy day, for example day 21
                // when the current day is 20, 10 items per page.
                bundle.putInt("PageBegin", AppUser.instance().getPregnancy().getCurrentDay() + 1);
                bundle.putInt("PageSize", 10);
                bundle.putBoolean("IsListView", true);
                Intent intent    = new Intent(mContext, ClassroomContentListActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case R.id.class_listen_player:
                // When a listen playlist is current, the button toggles pause and resume.
                // Otherwise it pauses whatever is playing and switches to a listen playlist.
                if (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag) || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)){
                    if (gAudioPlayer.isPlaying())
                        gAudioPlayer.pause();
                    else{
                        String playListTag = gAudioPlayer.getCurPlayListTag();
                        if (playListTag.equals(""))
                            playListTag = gAudioPlayer.getLastPlayListTag();
                        if (!(playListTag.equals(APPApplication.sListenFirstScreenTag) || playListTag.equals(APPApplication.sListenListTag)))
                            playListTag = APPApplication.sListenFirstScreenTag;
                        if (!gAudioPlayer.setPlayList(playListTag, -1))
                            ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                    }
                } else {
                    if (gAudioPlayer.isPlaying())
                        gAudioPlayer.pause();
                    String playListTag = gAudioPlayer.getCurPlayListTag();
                    // The tag is resolved from the current tag, or from the last tag when the
                    // current one is "". It falls back to the first-screen tag if neither is a
                    // listen tag. A false return from setPlayList shows a waiting toast.
                    if (playListTag.equals(""))
                        playListTag = gAudioPlayer.getLastPlayListTag();
                    if (!(playListTag.equals(APPApplication.sListenFirstScreenTag) || playListTag.equals(APPApplication.sListenListTag)))
                        playListTag = APPApplication.sListenFirstScreenTag;
                    if (!gAudioPlayer.setPlayList(playListTag, -1))
                        ToastUtils.showToast(mContext, "正在等待音频数据~~~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Status 1 shows the pause icon only for listen-list tracks. Statuses 2, 3 and 6 hide the
     * spinner and show the play icon. Status 7 shows the spinner only for listen-list tracks, and
     * status 8 hides it. The status is then forwarded to the visible rows.
     */
    public void OnPlayerStatusChange(int playerStatus, int statusArg1, int statusArg2, PlayableModel preModel, PlayableModel curModel) {
        switch (playerStatus) {
            case 1:
                if (isInPlayList(curModel))
                    mBigPlay.setImageResource(R.drawable.ketang_button_pause);
                else
                    mBigPlay.setImageResource(R.drawable.ketang_button_play);
                mBufferingProgress.setVisibility(GONE);
                break;
            case 2:
            case 3:
                mBufferingProgress.setVisibility(GONE);
                mBigPlay.setImageResource(R.drawable.ketang_button_play);
                break;
            case 6:
                mBufferingProgress.setVisibility(GONE);
                mBigPlay.setImageResource(R.drawable.ketang_button_play);
                break;
            case 7:
                if (isInPlayList(curModel))
                    mBufferingProgress.setVisibility(VISIBLE);
                else
                    mBufferingProgress.setVisibility(GONE);
                break;
            case 8:
                mBufferingProgress.setVisibility(GONE);
                break;
            default:
                break;
        }
        if (mItemListView != null) {
            int begin = mItemListView.getFirstVisiblePosition();
            int end = mItemListView.getLastVisiblePosition();
            // Items outside the current play list are shown as stopped
            if (!isInPlayList(curModel))
                playerStatus = 3;
            for(int i=begin; i<=end; i++) {
                // getChildAt counts from the first visible row, so with begin 4 and end 6 the
                // children read are 0, 1 and 2.
                ClazzListenItem curClazzListItem = (ClazzListenItem)mItemListView.getChildAt(i - begin);
                if (curClazzListItem == null)
                    continue;
                curClazzListItem.OnPlayerStatusChange(playerStatus, statusArg1, statusArg2, preModel, curModel);
            }
        }
    }

    /**
     * Returns true when curModel is a Track and the player's current tag is either listen tag. It
     * does not check which track is playing. A null model or a null model list gives false.
     */
    private boolean isInPlayList(PlayableModel curModel){
        boolean ret = false;
        if (curModel == null || !(curModel instanceof Track) || mListenModelList == null)
            return ret;
        String curTag = gAudioPlayer.getCurPlayListTag();
        return (curTag.equals(APPApplication.sListenFirstScreenTag) || curTag.equals(APPApplication.sListenListTag)) ? true : false;
    }

    /**
     * Flags only go from unread to read. The adapter is notified once, and only if at least one
     * flag changed.
     */
    private void RefreshFirstScreenListenReadStatus (){
        if (mListenModelList == null)
            return;
        boolean isNeedNotify = false;
        for (int i=0; i<mListenModelList.size(); i++){
            if (ClassroomModelData.QueryIsRead("todaylisten", mListenModelList.get(i).getID()) && !mListenModelList.get(i).getIsRead()) {
                mListenModelList.get(i).setIsRead(true);
                isNeedNotify = true;
            }
        }
        if (isNeedNotify && mListAdapter != null)
            mListAdapter.notifyDataSetChanged();
    }
}
