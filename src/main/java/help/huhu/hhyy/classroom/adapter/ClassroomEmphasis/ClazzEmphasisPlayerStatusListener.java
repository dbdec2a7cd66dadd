/*
 * Listens to the audio player and mirrors play, pause, stop, sound-switch and buffering events
 * onto the ClazzEmphasisItem rows visible in a bound ListView. Each event becomes a numeric status
 * code that UpdateAllVisibleItem pushes to every visible row. Refresh and RefreshItem do the same
 * on demand from the player's playing flag. Start, pause, stop and buffering are forwarded only
 * for the first-screen or list playlist tags, while sound switches always are. Disable silences
 * everything until Enable, and Unbind clears both the list view and the player reference.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomEmphasis;

import android.view.View;
import android.widget.ListView;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.widget.ClassroomEmphasis.ClazzEmphasisItem;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;

/**
 * Player Status Listener
 */

public class ClazzEmphasisPlayerStatusListener implements IXmPlayerStatusListener {
    /**
     * The player comes from ServiceApplication at construction; Unbind sets it to null.
     */
    private AudioPlayer gAudioPlayer;
    /**
     * When false, every event handler and both refresh methods return immediately.
     */
    private boolean bEnable = true;
    private ListView mEmphasisListView;

    public ClazzEmphasisPlayerStatusListener(ListView emphasisListView) {
        this.mEmphasisListView = emphasisListView;
        this.gAudioPlayer = ServiceApplication.getAudioPlayer();
    }

    /**
     * Replaces only the list view; the player reference is not fetched again here.
     */
    public void Bind(ListView view) {
        this.mEmphasisListView = view;
    }

    public void Unbind() {
        this.mEmphasisListView = null;
        this.gAudioPlayer = null;
    }

    public void Disable() {
        bEnable = false;
    }

    public void Enable() {
        bEnable = true;
    }

    public void Refresh() {
        if(bEnable == false) {
            return;
        }

        // Only two states are derived: 1 when the player is playing, otherwise 2, so a stopped or
        // buffering player shows as paused.
        int nPlayerState = (gAudioPlayer.isPlaying() ? 1 : 2);
        // Position and duration are -1 and the previous sound is null because an on-demand refresh
        // has no event data, only the current sound.
        UpdateAllVisibleItem(nPlayerState, -1, -1, null, gAudioPlayer.getCurrSound());
    }

    public void RefreshItem(ClazzEmphasisItem item) {
        if(bEnable == false) {
            return;
        }

        int nPlayerState = (gAudioPlayer.isPlaying() ? 1 : 2);
        if(item != null) {
            // Same two-state mapping as Refresh, applied to a single row; the list adapter calls
            // this as each row is bound.
            item.OnPlayerStatusChange(nPlayerState, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    /**
     * Status 1 reaches the rows only when the current playlist tag equals the first-screen or list
     * tag; a push or other tag leaves the rows unchanged.
     */
    @Override
    public void onPlayStart() {
        if(bEnable == false) {
            return;
        }

        /* First Screen & Index List */
        if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
            || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)) {
            // TODO
            //  * Push
            UpdateAllVisibleItem(1, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    /**
     * Sends status 2 under the same playlist-tag condition as onPlayStart.
     */
    @Override
    public void onPlayPause() {
        if(bEnable == false) {
            return;
        }

        /* First Screen & Index List */
        if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)) {
            // TODO
            //  * Push
            UpdateAllVisibleItem(2, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    /**
     * Sends status 3 under the same playlist-tag condition.
     */
    @Override
    public void onPlayStop() {
        if(bEnable == false) {
            return;
        }

        /* First Screen & Index List */
        if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)) {
            // TODO
            //  * Push
            UpdateAllVisibleItem(3, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    /**
     * Completion and preparation change nothing on screen; only the enable check runs.
     */
    @Override
    public void onSoundPlayComplete() {
        if(bEnable == false) {
            return;
        }

        // Do Nothing
    }

    @Override
    public void onSoundPrepared() {
        if(bEnable == false) {
            return;
        }

        // Do Nothing
    }

    /**
     * Status 6 passes both the previous and the new sound to the rows, and unlike the other events
     * it does not check the playlist tag.
     */
    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        if(bEnable == false) {
            return;
        }

        UpdateAllVisibleItem(6, -1, -1, lastModel, curModel);
    }

    /**
     * Buffering start sends status 7 and buffering stop sends status 8, both under the
     * first-screen or list tag condition.
     */
    @Override
    public void onBufferingStart() {
        if(bEnable == false) {
            return;
        }

        /* First Screen & Index List */
        if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)) {
            // TODO
            //  * Push
            UpdateAllVisibleItem(7, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    @Override
    public void onBufferingStop() {
        if(bEnable == false) {
            return;
        }

        /* First Screen & Index List */
        if(gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)) {
            // TODO
            //  * Push
            UpdateAllVisibleItem(8, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    @Override
    public void onBufferProgress(int i) {
        // Do Nothing
    }

    @Override
    public void onPlayProgress(int i, int i1) {
        // Do Nothing
    }

    /**
     * Errors are not handled here; false is returned to the player.
     */
    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    // nPlayerStatus: 1 播放, 2 暂停, 3 停止, 6 切换音频, 7 开始缓冲, 8 缓冲结束
    private void UpdateAllVisibleItem(int nPlayerStatus, int nCurPos, int nDuration, PlayableModel lastModel, PlayableModel curModel) {
        // With no bound list view, before Bind or after Unbind, nothing is updated.
        if(mEmphasisListView == null) {
            return;
        }

        // ListView positions are adapter positions, but getChildAt takes an index among attached
        // children. For example, first 5 and last 8 visits children 0 to 3.
        int nFirstVisiblePosition = mEmphasisListView.getFirstVisiblePosition();
        int nLastVisiblePosition = mEmphasisListView.getLastVisiblePosition();
        for(int nIndex = nFirstVisiblePosition; nIndex <= nLastVisiblePosition; nIndex++) {
            View curVisible = mEmphasisListView.getChildAt(nIndex - nFirstVisiblePosition);
            ClazzEmphasisItem curItem = null;
            // A child that is not a ClazzEmphasisItem, or a null child, fails instanceof and is
            // skipped.
            if(curVisible instanceof ClazzEmphasisItem) {
                curItem = (ClazzEmphasisItem)curVisible;
            }
            if(curItem != null) {
                curItem.OnPlayerStatusChange(nPlayerStatus, nCurPos, nDuration, lastModel, curModel);
            }
        }
    }
}
