/*
 * Relays audio player events to mother-listen views: a first-screen block, an explicit list of
 * cells and the visible rows of a list view. Player callbacks and Refresh all end in
 * UpdateAllVisibleItem, which passes a status code, a position, a duration and the previous and
 * current sounds to each target's OnPlayerStatusChange. Several callbacks act only while the
 * player's current playlist tag is one of the two mother-listen tags, and the enable flag gates
 * every path. Owners bind targets, enable or disable the relay and register it with the player;
 * Unbind drops all references.
 */
package help.huhu.hhyy.clazz.mother.list.impl;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.widget.ClassroomListen.ClazzListenItem;
import help.huhu.hhyy.clazz.mother.cell.view.MotherListenCell;
import help.huhu.hhyy.clazz.widget.ExpertFirstScreen.ClazzMomListenFirstScreenShow;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;

import java.util.List;

/**
 * Implements the player SDK's status listener, and its owner registers it through
 * AudioPlayer.addPlayerStatusListener.
 */
public class MotherListenPlayerStatusListener implements IXmPlayerStatusListener {
    private ClazzMomListenFirstScreenShow mMomFirstScreenShow = null;
    private List<MotherListenCell> mMomViewList = null;
    private ListView mListView = null;
    /**
     * When false, Refresh, RefreshItem and every forwarding callback return without touching any
     * view.
     */
    private boolean mEnable = true;

    private AudioPlayer gAudioPlayer = null;

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    /**
     * Any of the three targets may be null, and the list screen passes only its list view. The
     * player reference is taken here, not at registration.
     */
    public MotherListenPlayerStatusListener(
            ClazzMomListenFirstScreenShow momListenFirstScreen,
            List<MotherListenCell> momViewList,
            ListView listView) {
        this.mMomFirstScreenShow = momListenFirstScreen;
        this.mListView = listView;
        this.mMomViewList = momViewList;

        // Taken from ServiceApplication at construction; Unbind sets it to null.
        gAudioPlayer = ServiceApplication.getAudioPlayer();
    }

    /**
     * Replaces the first-screen target and leaves the other targets unchanged.
     */
    public void Bind(ClazzMomListenFirstScreenShow momListenFirstScreen){
        this.mMomFirstScreenShow = momListenFirstScreen;
    }

    public void Bind(ListView listView){
        this.mListView = listView;
    }

    public void Unbind(){
        this.mMomFirstScreenShow = null;
        this.mMomViewList = null;
        this.mListView = null;
        this.gAudioPlayer = null;
    }

    public void Disable(){
        this.mEnable = false;
    }

    public void Enable(){
        this.mEnable = true;
    }

    /**
     * Pushes the current play or pause state to every target without a player event; the list
     * screen calls it after new rows are shown and on resume.
     */
    public void Refresh(){
        if(mEnable){
            // 1 = playing, 2 = paused
            UpdateAllVisibleItem(
                    gAudioPlayer.isPlaying() ? 1 : 2,
                    -1,
                    -1,
                    null,
                    gAudioPlayer.getCurrSound());
        }
    }
    /**
     * Pushes the same state to a single item that does not depend on the bound targets; a null
     * item is ignored.
     */
    public void RefreshItem(ClazzListenItem clazzListenItem){
        if(mEnable){
            int nStatus = gAudioPlayer.isPlaying() ? 1 : 2;
            if(clazzListenItem != null){
                clazzListenItem.OnPlayerStatusChange(nStatus,
                        -1,
                        -1,
                        null,
                        gAudioPlayer.getCurrSound());
            }
        }
    }
    @Override
    public void onPlayStart() {
        if(mEnable){
            // Events that arrive while another playlist is current are ignored, and the sound
            // passed is the player's current one.
            if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                    || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag)){
                UpdateAllVisibleItem(
                        1,
                        -1,
                        -1,
                        null,
                        gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onPlayPause() {
        if(mEnable){
            if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                    || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag)){
                UpdateAllVisibleItem(
                        2,
                        -1,
                        -1,
                        null,
                        gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onPlayStop() {
        if(mEnable){
            if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                    || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag)){
                // Forwards code 3, which the cells interpret. The numeric codes are the only link
                // between player events and cell display, so changing a code also means changing
                // the cells.
                UpdateAllVisibleItem(
                        3,
                        -1,
                        -1,
                        null,
                        gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onSoundPlayComplete() {
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
        // Unlike the other forwarding callbacks, this one does not check the current playlist tag,
        // and it passes both the outgoing and the incoming sound.
        if(mEnable){
            UpdateAllVisibleItem(
                    6,
                    -1,
                    -1,
                    playableModel,
                    playableModel1);
        }
    }

    @Override
    public void onBufferingStart() {
        // Buffering start and stop forward codes 7 and 8 under the same tag check.
        if(mEnable){
            if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                    || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag)){
                UpdateAllVisibleItem(
                        7,
                        -1,
                        -1,
                        null,
                        gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onBufferingStop() {
        if(mEnable){
            if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                    || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag)){
                UpdateAllVisibleItem(
                        8,
                        -1,
                        -1,
                        null,
                        gAudioPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onBufferProgress(int i) {

    }

    @Override
    public void onPlayProgress(int curPos, int duration) {
        if(mEnable){
            String strCurPlayTag = gAudioPlayer.getCurPlayListTag();
            if(!strCurPlayTag.equals(APPApplication.sMotherListenFirstScreenTag)
                    && !strCurPlayTag.equals(APPApplication.sMotherListenListTag)){
                return;
            }
            // Only progress carries a real position and duration; every other status passes -1 for
            // both.
            UpdateAllVisibleItem(
                    10,
                    curPos,
                    duration,
                    null,
                    gAudioPlayer.getCurrSound());
        }
    }

    /**
     * Sends one status to all bound targets in turn: the first-screen block, each cell of the
     * explicit list, then each visible list-view row.
     */
    private void UpdateAllVisibleItem(int nPlayerStatus,
                                       int nCurPos,
                                       int nDuration,
                                       PlayableModel lastModel,
                                       PlayableModel curModel
    ){
        Log.i("0x0x0x0x",""+nPlayerStatus);
        // With no target bound, the call does nothing beyond the log line.
        if( mMomFirstScreenShow != null
                || mMomViewList != null
                || mListView != null){

            if(mMomFirstScreenShow != null){
                mMomFirstScreenShow.OnPlayerStatusChange(
                        nPlayerStatus,
                        nCurPos,
                        nDuration,
                        lastModel,
                        curModel
                );
            }
            if(mMomViewList != null){
                for(int nIndex = 0;nIndex < mMomViewList.size();nIndex++){
                    MotherListenCell curItem = mMomViewList.get(nIndex);
                    curItem.OnPlayerStatusChange(
                            nPlayerStatus,
                            nCurPos,
                            nDuration,
                            lastModel,
                            curModel
                    );
                }
            }

            if(mListView != null){
                int nFirstVisiblePosition = mListView.getFirstVisiblePosition();
                int nLastVisiblePosition = mListView.getLastVisiblePosition();
                // Positions are adapter indexes, while getChildAt counts from the top visible row,
                // so with rows 5 to 9 visible, children 0 to 4 are updated. Children that are not
                // a MotherListenCell are skipped.
                for(int nIndex = nFirstVisiblePosition;nIndex <= nLastVisiblePosition;nIndex++){
                    View curVisible = mListView.getChildAt(nIndex - nFirstVisiblePosition);
                    MotherListenCell curItem = null;
                    if(curVisible instanceof MotherListenCell){
                        curItem = (MotherListenCell)curVisible;
                    }
                    if(curItem != null){
                        curItem.OnPlayerStatusChange(
                                nPlayerStatus,
                                nCurPos,
                                nDuration,
                                lastModel,
                                curModel
                        );
                    }
                }
            }
        }
    }

}
