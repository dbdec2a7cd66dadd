/*
 * Relays playback events from the Ximalaya player SDK to an AppTitleBar as numeric status codes,
 * so the title bar can reflect the current play state. The constructor captures the shared
 * AudioPlayer from ServiceApplication. Most callbacks check that player's current play-list tag
 * and forward only events for the emphasis, listen, emphasis-push and mother-listen lists, while
 * sound switches are forwarded for any list. Disable and Enable gate every forwarding path, Bind
 * and Unbind swap or detach the title bar, and UpdateAllVisibleItem drops events while no title
 * bar is attached.
 */
package help.huhu.hhyy.classroom.adapter;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.AppTitleBar;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.audio.AudioPlayer;

public class ClassroomTitleBarPlayerStatusListener implements IXmPlayerStatusListener {
    private AppTitleBar          mTitleBar       = null;
    /**
     * Checked before the player is read; while it is false, neither the callbacks nor Refresh
     * reach the title bar.
     */
    private boolean              bEnable         = true;
    private AudioPlayer          gAudioPlayer    = null;

    public ClassroomTitleBarPlayerStatusListener(AppTitleBar pTitleBar){
        super();
        mTitleBar = pTitleBar;
        gAudioPlayer = ServiceApplication.getAudioPlayer();
    }

    /**
     * Replaces the target without touching the player reference or the enable flag.
     */
    public void Bind(AppTitleBar pTitleBar) {
        mTitleBar = pTitleBar;
    }

    /**
     * Clears the player reference as well as the title bar, and Bind afterwards restores only the
     * title bar.
     */
    public void Unbind(){
        mTitleBar = null;
        gAudioPlayer = null;
    }

    public void Disable(){
        bEnable = false;
    }

    public void Enable() {
        bEnable = true;
    }

    /**
     * Pushes the current state on demand: -100 when isEmpty() is true, otherwise 1 if playing and
     * 2 if not. For example, a paused track yields 2. Unlike the callbacks, Refresh skips the
     * play-list tag filter.
     */
    public void Refresh(){
        if(bEnable){
            int nState = (gAudioPlayer.isEmpty() ? -100 : (gAudioPlayer.isPlaying() ? 1 : 2));
            UpdateAllVisibleItem(nState, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    @Override
    public void onPlayStart() {
        // getCurPlayListTag() is dereferenced in each comparison, so it must return a non-null tag
        // while the listener is enabled. Tags outside these seven, such as the topic or specialist
        // lists, produce no update.
        if(bEnable && ( gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisPushTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag))) {
            UpdateAllVisibleItem(1, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    @Override
    public void onPlayPause() {
        if(bEnable && (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisPushTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag))) {
            UpdateAllVisibleItem(2, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    @Override
    public void onPlayStop() {
        if(bEnable && (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisPushTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag))) {
            UpdateAllVisibleItem(3, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    /**
     * Completion and preparation are not forwarded to the title bar.
     */
    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        // The only callback that skips the tag filter, and the only one that passes the previous
        // model, sent as code 6.
        if(bEnable) {
            UpdateAllVisibleItem(6, -1, -1, lastModel, curModel);
        }
    }

    @Override
    public void onBufferingStart() {
        if(bEnable && (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisPushTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag))) {
            UpdateAllVisibleItem(7, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    @Override
    public void onBufferingStop() {
        if(bEnable && (gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sListenListTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sEmphasisPushTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenFirstScreenTag)
                || gAudioPlayer.getCurPlayListTag().equals(APPApplication.sMotherListenListTag))) {
            UpdateAllVisibleItem(8, -1, -1, null, gAudioPlayer.getCurrSound());
        }
    }

    @Override
    public void onBufferProgress(int progress) {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    /**
     * Errors are not forwarded; the method returns false without acting.
     */
    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }

    /**
     * The single path to the title bar, and a no-op while unbound. Both index arguments are always
     * -1 from this class, and lastModel is null except when called from onSoundSwitch. The codes
     * used are 1 start, 2 pause, 3 stop, 6 switch, 7 buffering start, 8 buffering stop, and -100
     * for an empty player.
     */
    private void UpdateAllVisibleItem(int nPlayerStatus, int firstIndex, int secondIndex, PlayableModel lastModel, PlayableModel curModel){
        if(mTitleBar != null) {
            mTitleBar.OnPlayerStatusChange(nPlayerStatus, firstIndex, secondIndex, lastModel, curModel);
        }
    }
}
