/*
 * Finds where the track loaded in an AudioPlayer sits in a given EmphasisModel list.
 * isAudioPlaying gives -1 when the app-wide empty-playlist flag is set, otherwise 1 or 0 for
 * playing or not. getCurAudioTrack fetches the current sound only in those last two cases, and
 * getCurrentRadioIndex matches it by parsed audio id, returning -1 when nothing matches.
 */
package help.huhu.hhyy.classroom.widget;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.model.EmphasisModel;
import help.huhu.hhyy.service.audio.AudioPlayer;

import java.util.List;

public class XmlyAudioState {
    private AudioPlayer audioPlayer;
    private Track info;
    private PlayableModel model;

    public XmlyAudioState(AudioPlayer audioPlayer){
        this.audioPlayer = audioPlayer;
    }

    private Track getCurAudioTrack(){
        Track currentTrack = null;
        if(isAudioPlaying() == 0 || isAudioPlaying() == 1){
            model = audioPlayer.getCurrSound();
            if(model instanceof Track){
                // A sound that is not a Track leaves info at its previous value, so the last Track
                // seen is returned.
                info = (Track) model;
            }
            currentTrack = info;
        }
        return currentTrack;
    }
    public int getCurrentRadioIndex(List<EmphasisModel> list){
        int nIndex;
        if(getCurAudioTrack() ==null){
            nIndex = -1;
        }else{
            for (nIndex = 0; nIndex < list.size(); nIndex++) {
                // Compares against the info field that getCurAudioTrack has just set.
                if (Integer.parseInt(list.get(nIndex).getAudio()) == (int)info.getDataId())
                    break;
            }
            if (nIndex >= list.size()) {
                nIndex = -1;
            }
        }
        return nIndex;
    }
    private int isAudioPlaying(){
        int nState;
        if (isAudioListEmpty()) nState = -1;
        else nState = audioPlayer.isPlaying() ? 1 : 0;
        return nState;
    }
    private boolean isAudioListEmpty(){
        return APPApplication.playerListIsEmpty;
    }
}
