/*
 * Relays audio player events to listen-course views so they can show play, pause, stop, buffering
 * or track-switch state. Up to three targets can be bound: a first-screen show, a list of
 * ClazzListenItem views, and a ListView whose visible ClazzListenItem children get updated. Any
 * target can be swapped through Bind or cleared by Unbind. Each event becomes an integer status
 * that is passed to OnPlayerStatusChange together with the previous and current sound. Disable
 * mutes the updates until Enable. Most events are dropped unless the player's current playlist
 * carries one of the two listen tags.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomListen;

import android.view.View;
import android.widget.ListView;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.widget.ClassroomFirstScreen.ClazzListenFirstScreenShow;
import help.huhu.hhyy.classroom.widget.ClassroomListen.ClazzListenItem;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;

import java.util.List;

/**
 * 听胎教课程播放状态监听器
 *
 */
public class ClazzListenPlayerStatusListener implements IXmPlayerStatusListener {

    /**
     * Player fetched in the constructor and queried for playing state, playlist tag and current
     * sound on each event; Unbind clears it together with the views.
     */
    private AudioPlayer         gAudioPlayer          = null;
    private ClazzListenFirstScreenShow mListenFirstScreenShow = null;
    private List<ClazzListenItem> mListenViewList     = null;
    private ListView            mListView             = null;

    /**
     * While false, Refresh, RefreshItem and each player callback that would update views return
     * without doing anything.
     */
    private boolean             mEnable               = true;

    public ClazzListenPlayerStatusListener(
            ClazzListenFirstScreenShow FSShow,
            List<ClazzListenItem> list,
            ListView view) {
        mListenFirstScreenShow = FSShow;
        mListenViewList = list;
        mListView = view;
        gAudioPlayer = ServiceApplication.getAudioPlayer();
    }

    public void Bind(ClazzListenFirstScreenShow layout) {
        mListenFirstScreenShow = layout;
    }

    public void Bind(ListView view) {
        mListView = view;
    }

    public void Bind(List<ClazzListenItem> list) {
        mListenViewList = list;
    }

    /**
     * Drops every view reference and the player, so this listener no longer holds the screen's
     * views.
     */
    public void Unbind() {
        mListenFirstScreenShow = null;
        mListenViewList = null;
        mListView = null;
        gAudioPlayer = null;
    }

    public void Disable() {
        mEnable = false;
    }

    public void Enable() {
        mEnable = true;
    }

    /**
     * Pulls state from the player instead of waiting for an event, which AdapterView rows use
     * after being rebound. Only status 1 or 2 comes from here, never the stopped status.
     */
    public void Refresh() {
        if (mEnable) {
            // 播放中为1，否则为2（暂停）
            int nPlayerStatus = gAudioPlayer.isPlaying() ? 1 : 2;
            UpdateAllVisibleItem(nPlayerStatus, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    /**
     * Uses the same status rule as Refresh but updates a single item; a null item is skipped.
     */
    public void RefreshItem(ClazzListenItem item) {
        if (mEnable) {
            int nPlayerStatus = gAudioPlayer.isPlaying() ? 1 : 2;
            if (item != null) {
                item.OnPlayerStatusChange(nPlayerStatus, -1, -1, null, gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onPlayStart() {
        if (mEnable) {
            // Only playlists tagged first-screen or full-list update the views; a start passes
            // status 1.
            if (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag) ||
                    gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)) {
                UpdateAllVisibleItem(
                        1, -1, -1, null, gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onPlayPause() {
        if (mEnable) {
            if (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag) ||
                    gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)) {
                // A pause passes 2, the same value Refresh uses for a player that is not playing.
                UpdateAllVisibleItem(
                        2, -1, -1, null, gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onPlayStop() {
        if (mEnable) {
            if (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag) ||
                    gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)) {
                // A stop passes 3, a value Refresh never produces.
                UpdateAllVisibleItem(
                        3, -1, -1, null, gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onSoundPlayComplete() {}

    @Override
    public void onSoundPrepared() {}

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        if (mEnable) {
            // Track switches skip the playlist-tag check and carry both the previous and the new
            // model instead of null and the current sound.
            UpdateAllVisibleItem(6,
                    -1, -1, lastModel, curModel);
        }
    }

    @Override
    public void onBufferingStart() {
        if (mEnable) {
            if (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag) ||
                    gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)) {
                // Buffering start passes 7 and buffering stop passes 8.
                UpdateAllVisibleItem(
                        7, -1, -1, null, gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onBufferingStop() {
        if (mEnable) {
            if (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag) ||
                    gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)) {
                UpdateAllVisibleItem(
                        8, -1, -1, null, gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onBufferProgress(int percent) { /* Nothing */ }

    @Override
    public void onPlayProgress(int currPos, int duration) { /* Nothing */ }

    @Override
    public boolean onError(XmPlayerException exception) { return false; }

    /**
     * Every caller here passes -1 for arg0 and arg1; only the status and the two models vary.
     */
    private void UpdateAllVisibleItem(int nPlayerStatus,
                                      int arg0,
                                      int arg1,
                                      PlayableModel lastModel,
                                      PlayableModel curModel) {
        if (mListenFirstScreenShow != null ||
                mListenViewList != null ||
                mListView != null) {
            if (mListenFirstScreenShow != null) {
                mListenFirstScreenShow.OnPlayerStatusChange(
                        nPlayerStatus, arg0, arg1, lastModel, curModel);
            }
            if (mListenViewList != null) {
                for (int nIndex=0; nIndex < mListenViewList.size(); nIndex++) {
                    mListenViewList.get(nIndex).OnPlayerStatusChange(
                            nPlayerStatus, arg0, arg1, lastModel, curModel);
                }
            }
            if (mListView != null) {
                // getChildAt counts only the children laid out on screen, so the adapter position
                // is shifted by the first visible position: with positions 5 to 8 shown, children
                // 0 to 3 are read.
                int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
                int nLastVisiblePosition = mListView.getLastVisiblePosition();
                for (int nIndex=nFirstVisiblePosition; nIndex<=nLastVisiblePosition; nIndex++){
                    View curVisible = mListView.getChildAt(nIndex - nFirstVisiblePosition);
                    ClazzListenItem curItem = null;
                    // Children that are not ClazzListenItem views are skipped.
                    if (curVisible instanceof ClazzListenItem) {
                        curItem = (ClazzListenItem)curVisible;
                    }
                    if (curItem != null) {
                        curItem.OnPlayerStatusChange(
                                nPlayerStatus, arg0, arg1, lastModel, curModel);
                    }
                }
            }
        }
    }
}
