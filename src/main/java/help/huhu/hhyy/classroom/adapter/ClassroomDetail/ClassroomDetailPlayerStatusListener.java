/*
 * Relays audio player events from the shared application player to a classroom detail screen,
 * which redraws its visible items. The constructor captures the activity and the player as weak
 * references. Each callback checks the bEnable gate, then the player, and usually the current play
 * list tag, and finally calls UpdateAllVisibleItem with a numeric status code.
 * UpdateAllVisibleItem hands that code, two integers and two sound models to the activity's
 * OnPlayerStatusChange. Bind and Unbind swap or drop the target activity, and Enable and Disable
 * pause forwarding without unregistering the listener.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomDetail;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.activity.ClassroomDetailActivity;
import help.huhu.hhyy.service.audio.AudioPlayer;

import java.lang.ref.WeakReference;

public class ClassroomDetailPlayerStatusListener implements IXmPlayerStatusListener {

    /**
     * Weak so that this listener, if it outlives the activity, does not keep it alive; Unbind sets
     * it to null, so readers must check for null first.
     */
    private WeakReference<ClassroomDetailActivity> mActiviy = null;
    /**
     * Captured once in the constructor and never refreshed; if the application's player is
     * collected or replaced, every handler quietly stops forwarding.
     */
    private WeakReference<AudioPlayer> gAudioPlayer = null;
    /**
     * When false, every callback and Refresh return before reading the player, so the activity
     * gets no updates.
     */
    private boolean                    bEnable     = true;

    public ClassroomDetailPlayerStatusListener(ClassroomDetailActivity activity) {
        mActiviy = new WeakReference<ClassroomDetailActivity>(activity);
        gAudioPlayer = new WeakReference<AudioPlayer>(APPApplication.getAudioPlayer());
    }

    /**
     * Re-targets the listener at a new activity instance without re-registering it with the
     * player.
     */
    public void Bind(ClassroomDetailActivity activity) {
        mActiviy = new WeakReference<ClassroomDetailActivity>(activity);
    }

    public void Unbind() {
        mActiviy = null;
    }

    public void Enable() {
        bEnable = true;
    }

    public void Disable() {
        bEnable = false;
    }

    /**
     * Pushes the current state on demand: code 1 if the player reports playing, otherwise 2.
     * Unlike the event handlers it skips the play list tag check, so it forwards for any list.
     */
    public void Refresh() {
        if (bEnable) {
            AudioPlayer gPlayer = gAudioPlayer.get();
            if (gPlayer != null) {
                UpdateAllVisibleItem(gPlayer.isPlaying() ? 1 : 2, -1, -1, null, gPlayer.getCurrSound());
            }
        }
    }

    @Override
    public void onPlayStart() {
        if (bEnable) {
            AudioPlayer gPlayer = gAudioPlayer.get();
            if (gPlayer != null) {
                String strCurPlayTag = gPlayer.getCurPlayListTag();
                // Forwards only when the playing list carries one of seven application tags, so
                // sounds from other lists do not touch this screen.
                if (strCurPlayTag.equals(APPApplication.sEmphasisFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisListTag) ||
                        strCurPlayTag.equals(APPApplication.sListenFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisPushTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenFirstScreenTag)) {
                    // Status 1 is the start code. The -1, -1 and null fill the position, duration
                    // and previous-model slots that only progress and switch events use.
                    UpdateAllVisibleItem(1, -1, -1, null, gPlayer.getCurrSound());
                }
            }
        }
    }

    @Override
    public void onPlayPause() {
        if (bEnable) {
            AudioPlayer gPlayer = gAudioPlayer.get();
            if (gPlayer != null) {
                String strCurPlayTag = gPlayer.getCurPlayListTag();
                if (strCurPlayTag.equals(APPApplication.sEmphasisFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisListTag) ||
                        strCurPlayTag.equals(APPApplication.sListenFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisPushTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenFirstScreenTag)) {
                    // Status 2 is the pause code; Refresh sends the same code when the player is
                    // not playing.
                    UpdateAllVisibleItem(2, -1, -1, null, gPlayer.getCurrSound());
                }
            }
        }
    }

    @Override
    public void onPlayStop() {
        if (bEnable) {
            AudioPlayer gPlayer = gAudioPlayer.get();
            if (gPlayer != null) {
                String strCurPlayTag = gPlayer.getCurPlayListTag();
                if (strCurPlayTag.equals(APPApplication.sEmphasisFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisListTag) ||
                        strCurPlayTag.equals(APPApplication.sListenFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisPushTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenFirstScreenTag)) {
                    // Status 3 is the stop code.
                    UpdateAllVisibleItem(3, -1, -1, null, gPlayer.getCurrSound());
                }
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
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        if (bEnable) {
            AudioPlayer gPlayer = gAudioPlayer.get();
            if (gPlayer != null) {
                // Status 6 is the only one that carries both the previous and the new model, which
                // come from the callback rather than from getCurrSound. It skips the tag filter,
                // so a switch in any list reaches the activity.
                UpdateAllVisibleItem(6, -1, -1, lastModel, curModel);
            }
        }
    }

    @Override
    public void onBufferingStart() {
        if (bEnable) {
            AudioPlayer gPlayer = gAudioPlayer.get();
            if (gPlayer != null) {
                String strCurPlayTag = gPlayer.getCurPlayListTag();
                if (strCurPlayTag.equals(APPApplication.sEmphasisFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisListTag) ||
                        strCurPlayTag.equals(APPApplication.sListenFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisPushTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenFirstScreenTag)) {
                    // Status 7 marks buffering start.
                    UpdateAllVisibleItem(7, -1, -1, null, gPlayer.getCurrSound());
                }
            }
        }
    }

    @Override
    public void onBufferingStop() {
        if (bEnable) {
            AudioPlayer gPlayer = gAudioPlayer.get();
            if (gPlayer != null) {
                String strCurPlayTag = gPlayer.getCurPlayListTag();
                if (strCurPlayTag.equals(APPApplication.sEmphasisFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisListTag) ||
                        strCurPlayTag.equals(APPApplication.sListenFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisPushTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenFirstScreenTag)) {
                    // Status 8 marks buffering end.
                    UpdateAllVisibleItem(8, -1, -1, null, gPlayer.getCurrSound());
                }
            }
        }
    }

    @Override
    public void onBufferProgress(int nProgress) {

    }

    @Override
    public void onPlayProgress(int curPos, int duration) {
        if (bEnable) {
            AudioPlayer gPlayer = gAudioPlayer.get();
            if (gPlayer != null) {
                String strCurPlayTag = gPlayer.getCurPlayListTag();
                if (strCurPlayTag.equals(APPApplication.sEmphasisFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisListTag) ||
                        strCurPlayTag.equals(APPApplication.sListenFirstScreenTag) ||
                        strCurPlayTag.equals(APPApplication.sListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sEmphasisPushTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenListTag) ||
                        strCurPlayTag.equals(APPApplication.sMotherListenFirstScreenTag)) {
                    // Status 10 is the only code that forwards real position and duration values,
                    // taken unchanged from the player callback.
                    UpdateAllVisibleItem(10, curPos, duration, null, gPlayer.getCurrSound());
                }
            }
        }
    }

    @Override
    public boolean onError(XmPlayerException e) {

        // Takes no action on the error and returns false.
        return false;
    }

    /**
     * Single exit point for all events: resolves the weak activity reference and drops the event
     * when the activity is unbound or has been collected.
     */
    private void UpdateAllVisibleItem(int nPlayerStatus, int arg0, int duration, PlayableModel lastModel, PlayableModel curModel) {
        // mActiviy is cleared by Unbind()
        ClassroomDetailActivity detailActivity = mActiviy == null ? null : mActiviy.get();
        if (detailActivity != null) {
            detailActivity.OnPlayerStatusChange(nPlayerStatus, arg0, duration, lastModel, curModel);
        }
    }
}
