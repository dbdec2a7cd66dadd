/*
 * Wraps the SDK's XmPlayerManager in one shared object that registers itself as a status listener
 * and forwards nearly every player call straight to the manager. On top of that it keeps play
 * lists by tag, each held in an AudioListPlayInfo. setPlayList(tag, index) hands a stored list to
 * the manager to play, records that tag as current and moves the previous tag into the last-tag
 * field. When the manager reports a sound switch, onSoundSwitch finds the new sound in the current
 * list and saves its position. A later setPlayList with a negative index then resumes from that
 * position. The manager itself is obtained once, on the first instance(context) call.
 */
package help.huhu.hhyy.service.audio;

import android.app.Notification;
import android.content.Context;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.xdcs.CdnConfigModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmGetDownloadPlayPathCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;

public class AudioPlayer implements IXmPlayerStatusListener {
    /**
     * Integer codes for player events: a sequence from 1 to 16, plus -1 for an error and -100 for
     * an empty list.
     */
    public static final int PLAYER_STATUS_ERROR 			 = -1;
    public static final int PLAYER_STATUS_PLAY_START 		 = 1;
    public static final int PLAYER_STATUS_PLAY_PAUSE 		 = 2;
    public static final int PLAYER_STATUS_PLAY_STOP 		 = 3;
    public static final int PLAYER_STATUS_SOUND_PLAY_COMPLETE= 4;
    public static final int PLAYER_STATUS_SOUND_PREPARED 	 = 5;
    public static final int PLAYER_STATUS_SOUND_SWITCH 		 = 6;
    public static final int PLAYER_STATUS_BUFFERING_START 	 = 7;
    public static final int PLAYER_STATUS_BUFFERING_STOP 	 = 8;
    public static final int PLAYER_STATUS_BUFFER_PROGRESS 	 = 9;
    public static final int PLAYER_STATUS_PLAY_PROGRESS 	 = 10;
    public static final int PLAYER_STATUS_START_GET_ADS_INFO = 11;
    public static final int PLAYER_STATUS_GET_ADS_INFO 		 = 12;
    public static final int PLAYER_STATUS_ADS_START_BUFFERING= 13;
    public static final int PLAYER_STATUS_ADS_STOP_BUFFERING = 14;
    public static final int PLAYER_STATUS_START_PLAY_ADS 	 = 15;
    public static final int PLAYER_STATUS_COMPLETE_PLAY_ADS = 16;
	public static final int PLAYER_STATUS_LIST_EMPTY 		 = -100;
	
    /**
     * Stays null until instance(context) first runs, so getPlayer returns null before that.
     */
    public static AudioPlayer player = null;
    /**
     * Static and assigned in the private constructor, which runs only once, on the first
     * instance(context) call.
     */
    private static XmPlayerManager audioPlayer = null;
    /**
     * Set by onSoundSwitch to the previous and new sound when these are tracks, and to null
     * otherwise.
     */
    private Track previous = null, current = null;

    /**
     * Tag of the list last started by setPlayList. It is empty before any start, after
     * removeAllPlayList, and after the manager reports a switch to no sound.
     */
    private String          m_CurPlayListTag = "";
    private String          m_LastPlayListTag = "";
    /**
     * Each tag holds at most one AudioListPlayInfo; addPlayList replaces any earlier entry.
     */
    private HashMap<String, AudioListPlayInfo> m_PlayListMap = new HashMap<String, AudioListPlayInfo>();
    
    /**
     * Synchronized so that concurrent first calls still create only one instance. The context
     * passed on later calls is ignored.
     */
    public static synchronized AudioPlayer instance(Context context) {
        if (player == null) {
            player = new AudioPlayer(context);
        }
        return player;
    }

    /**
     * Registering this object is what lets onSoundSwitch keep positions in the tagged lists up to
     * date.
     */
    private AudioPlayer(Context context) {
        audioPlayer = XmPlayerManager.getInstance(context);
        audioPlayer.addPlayerStatusListener(this);
    }

    public static  AudioPlayer getPlayer() {
        return player;
    }

    public Track getPrevious(){return this.previous;}
    public Track getCurrent(){return this.current;}

    public void setDownloadPlayPathCallback(IXmGetDownloadPlayPathCallback l) {
        audioPlayer.setDownloadPlayPathCallback(l);
    }

    public void setHttpConfig(Config config) {
        audioPlayer.setHttpConfig(config);
    }

    public boolean isConnected() {
        return audioPlayer.isConnected();
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener l) {
        audioPlayer.addPlayerStatusListener(l);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener l) {
        audioPlayer.removePlayerStatusListener(l);
    }

    public boolean containPlayerStatusListener(IXmPlayerStatusListener l) {
        return audioPlayer.containPlayerStatusListener(l);
    }

    public void addAdsStatusListener(IXmAdsStatusListener l) {
        audioPlayer.addAdsStatusListener(l);
    }

    public void removeAdsStatusListener(IXmAdsStatusListener l){
        audioPlayer.removeAdsStatusListener(l);
    }

    public void init() {
        audioPlayer.init();
    }
    public void init(int noticeId, Notification notification) {
        audioPlayer.init(noticeId, notification);
    }

    public void unBind() {
        audioPlayer.unBind();
    }

    public void release() {
        audioPlayer.release();
    }

    public boolean permutePlayList() {
        return audioPlayer.permutePlayList();
    }

    public boolean getPositiveSeq() {
        return audioPlayer.getPositiveSeq();
    }

    public void getNextPlayList() {
        audioPlayer.getNextPlayList();
    }

    public void getPrePlayList() {
        audioPlayer.getPrePlayList();
    }

    public void setPlayListChangeListener(IXmDataCallback l) {
        audioPlayer.setPlayListChangeListener(l);
    }

    public int getPlayerStatus() {
        return audioPlayer.getPlayerStatus();
    }

    public int getCurrentIndex() {
        return audioPlayer.getCurrentIndex();
    }

    public PlayableModel getCurrSound() {
        return audioPlayer.getCurrSound();
    }

    public PlayableModel getCurrSound(boolean idDLNA) {
        return audioPlayer.getCurrSound(idDLNA);
    }

    public void setDLNAState(boolean isDLNA) {
        audioPlayer.setDLNAState(isDLNA);
    }

    public boolean isDLNAState() {
        return audioPlayer.isDLNAState();
    }

    public void play() {
        audioPlayer.play();
    }

    public int getPlayCurrPositon() {
        return audioPlayer.getPlayCurrPositon();
    }

    public void play(int index) {
        audioPlayer.play(index);
    }

    public void pause() {
        audioPlayer.pause();
    }

    public void stop() {
        audioPlayer.stop();
    }

    public void playPre() {
        audioPlayer.playPre();
    }

    public void playNext() {
        audioPlayer.playNext();
    }

    public void setPlayMode(XmPlayListControl.PlayMode anEnum) {
        audioPlayer.setPlayMode(anEnum);
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return audioPlayer.getPlayMode();
    }

    public void setAutoLoadPageSizeInner(int size) {
        audioPlayer.setAutoLoadPageSizeInner(size);
    }

    public List<Track> getPlayList() {
        return audioPlayer.getPlayList();
    }

    public int getPlayListSize() {
        return audioPlayer.getPlayListSize();
    }

    public Track getTrack(int index) {
        return audioPlayer.getTrack(index);
    }

    public boolean playActivityRadio(Radio radio) {
        return audioPlayer.playActivityRadio(radio);
    }

    public void playList(List<Track> list, int index) {
        audioPlayer.playList(list, index);
    }

    public void playList(CommonTrackList list, int index) {
        audioPlayer.playList(list, index);
    }

    public void setPlayList(List<Track> list, int index) {
        audioPlayer.setPlayList(list, index);
    }

    public void setPlayList(CommonTrackList list, int index) {
        audioPlayer.setPlayList(list, index);
    }

    public CommonTrackList getCommonTrackList() {
        return audioPlayer.getCommonTrackList();
    }

    public boolean isOnlineSource() {
        return audioPlayer.isOnlineSource();
    }

    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    public boolean isAdsActive() {
        return audioPlayer.isAdsActive();
    }

    public boolean hasPreSound() {
        return audioPlayer.hasPreSound();
    }

    public boolean hasNextSound() {
        return audioPlayer.hasNextSound();
    }

    public int getDuration() {
        return audioPlayer.getDuration();
    }

    public void seekToByPercent(float percent) {
        audioPlayer.seekToByPercent(percent);
    }

    public void seekTo(int pos) {
        audioPlayer.seekTo(pos);
    }

    public void clearPlayCache() {
        audioPlayer.clearPlayCache();
    }

    public void setPlayStaticUploadClassName(String playStaticUploadClassName) {
        audioPlayer.setPlayStaticUploadClassName(playStaticUploadClassName);
    }

    public void setAdsDataHandlerClassName(String className) {
        audioPlayer.setAdsDataHandlerClassName(className);
    }

    public void updateTrackInPlayList(Track track) {
        audioPlayer.updateTrackInPlayList(track);
    }

    public void updateTrackDownloadUrlInPlayList(Track track) {
        audioPlayer.updateTrackDownloadUrlInPlayList(track);
    }

    public int getCurrPlayType() {
        return audioPlayer.getCurrPlayType();
    }

    public String getCurPlayUrl() {
        return audioPlayer.getCurPlayUrl();
    }

    public void setVolume(float left, float right) {
        audioPlayer.setVolume(left, right);
    }

    public void setCdnConfigModel(CdnConfigModel configModel) {
        audioPlayer.setCdnConfigModel(configModel);
    }

    public void resetPlayList() {
        audioPlayer.resetPlayList();
    }

    public void removeListByIndex(int index) {
        audioPlayer.removeListByIndex(index);
    }

    public void needContinuePlay(boolean isContinuePlay) {
        audioPlayer.needContinuePlay(isContinuePlay);
    }

    public void setRecordModel(RecordModel recordModel) {
        audioPlayer.setRecordModel(recordModel);
    }

    public int getHistoryPos(long trackId) {
        return audioPlayer.getHistoryPos(trackId);
    }

    public void updateHistoryPosInList(List<? extends Track> tracks) {
        audioPlayer.updateHistoryPosInList(tracks);
    }

    public Track getLastPlayTrackInAlbum(long albumID){
        return audioPlayer.getLastPlayTrackInAlbum(albumID);
    }

    public void setPlayerProcessRequestEnvironment(int result){
        audioPlayer.setPlayerProcessRequestEnvironment(result);
    }

    public void updateLoginInfoOnChange(boolean islogin) {
        audioPlayer.updateLoginInfoOnChange(islogin);
    }

    /**
     * Of the status callbacks, only onSoundSwitch does any work here. Listeners added through
     * addPlayerStatusListener are registered with the manager itself.
     */
    public void onPlayStart() {

    }

    public void onPlayPause() {

    }

    public void onPlayStop() {

    }

    public void onSoundPlayComplete() {

    }

    public void onSoundPrepared() {

    }

    /**
     * Looks up the new sound in the current tagged list and stores its position as that list's
     * play index; an ID not found there gives 0. For a list with IDs 10, 20, 30, switching to 20
     * stores 1 and switching to 99 stores 0. A null new sound ends the current list: its play
     * index is set to 0, its tag moves to the last-tag field, and the current tag becomes empty.
     */
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        AudioListPlayInfo curPlayInfo = m_PlayListMap.get(m_CurPlayListTag);
        int nCurIndex = -1;
        if (curModel != null) {
            if (curPlayInfo != null) {
                nCurIndex = curPlayInfo.getAudioIndex(curModel.getDataId());
            }
        }else {
            m_LastPlayListTag = m_CurPlayListTag;
            m_CurPlayListTag = "";
        }

        if (nCurIndex < 0) {
            nCurIndex = 0;
        }

        if (curPlayInfo != null) {
            curPlayInfo.setPlayIndex(nCurIndex);
        }

        previous = null;
        current = null;
        // Only models whose kind is "track" are cast; a model of any other kind leaves the field
        // null.
        if ((lastModel != null) && (lastModel.getKind().equals("track"))) {
            previous = (Track)lastModel;
        }
        if ((curModel != null) && (curModel.getKind().equals("track"))) {
            current = (Track)curModel;
        }
    }

    public void onBufferingStart() {

    }

    public void onBufferingStop() {

    }

    public void onBufferProgress(int percent) {

    }

    public void onPlayProgress(int currPos, int duration) {

    }

    /**
     * Returns false without acting on the exception.
     */
    public boolean onError(XmPlayerException exception) {
        return false;
    }


    /**
     * Always replaces the entry for the tag, even when the list is null. Returns the track list
     * the tag held before, or null if the tag was new.
     */
    public CommonTrackList addPlayList(String strTag, CommonTrackList playList) {
        AudioListPlayInfo curPlayInfo = new AudioListPlayInfo(strTag, playList);
        AudioListPlayInfo tempPlayInfo = m_PlayListMap.get(strTag);
        m_PlayListMap.put(strTag, curPlayInfo);
        if (tempPlayInfo != null)
            return tempPlayInfo.getTrackList();

        return null;
    }

    /**
     * Creates the entry when the tag is unknown. Otherwise the tracks are added into the stored
     * list object itself.
     */
    public void appendPlayList(String strTag, CommonTrackList playList){
        AudioListPlayInfo curPlayInfo = m_PlayListMap.get(strTag);
        if (curPlayInfo == null) {
            addPlayList(strTag, playList);
        }else {
            curPlayInfo.appendPlayList(playList);
        }
    }

    /**
     * Returns -1 for an unknown tag or one whose list is null. Otherwise returns the summed total,
     * which setAudioDuration does not change.
     */
    public int getPlayListTotalDuration(String strTag) {
        AudioListPlayInfo curPlayInfo = m_PlayListMap.get(strTag);
        if ((curPlayInfo == null) || (curPlayInfo.getTrackList() == null))
            return -1;
        return curPlayInfo.getTotalDuration();
    }

    /**
     * Drops the tag's entry and returns its track list; the current and last tags are left as they
     * are.
     */
    public CommonTrackList removePlayList(String strTag) {
        AudioListPlayInfo curPlayInfo = m_PlayListMap.remove(strTag);
        if (curPlayInfo != null)
            return curPlayInfo.getTrackList();

        return null;
    }
    
    /**
     * Stops playback only when it is playing, then clears the manager's cache and list before
     * dropping every tagged list. Both tags are reset, so isEmpty returns true afterwards.
     */
    public void removeAllPlayList() {
    	if (isPlaying())
    		stop();
    	
    	clearPlayCache();
    	resetPlayList();
        m_PlayListMap.clear();
        m_CurPlayListTag    = "";
        m_LastPlayListTag   = "";
    }
    
    /**
     * True only while both tags are empty. After a switch to no sound clears the current tag, the
     * last tag still keeps this false.
     */
    public boolean isEmpty() {
    	if (m_CurPlayListTag.isEmpty() && m_LastPlayListTag.isEmpty()) {
    		return true;
    	}
    	
    	return false;
    }

	/**
	 * A negative startIndex resumes from the play index that onSoundSwitch stored. Playback starts
	 * at once through the manager's playList. For an unknown tag, or one whose list is null, the
	 * method returns false and leaves both tags unchanged. Starting the same tag twice in a row
	 * leaves the current and last tags equal.
	 */
	public boolean setPlayList(String strTag, int startIndex) {
        boolean bResult = false;
        AudioListPlayInfo curPlayInfo = m_PlayListMap.get(strTag);
        if ((curPlayInfo != null) && (curPlayInfo.getTrackList() != null)) {
            int nCurIndex = (startIndex >= 0)?startIndex:curPlayInfo.getPlayIndex();
            audioPlayer.playList(curPlayInfo.getTrackList(), nCurIndex);
            
            m_LastPlayListTag = m_CurPlayListTag;
            m_CurPlayListTag = strTag;
            bResult = true;
        }
        
		return bResult;
	}
	
    public String getCurPlayListTag() {
        return m_CurPlayListTag;
    }

	public String getLastPlayListTag() {
		return m_LastPlayListTag;
	}

	/**
	 * Unlike onSoundSwitch, this does not fall back to 0. It returns -1 when there is no current
	 * list, no current sound, or the sound's ID is not in the list.
	 */
	public int getCurPlayListIndex() {
		int index = -1;
		AudioListPlayInfo curPlayInfo = m_PlayListMap.get(m_CurPlayListTag);
		if (curPlayInfo != null) {
			PlayableModel curModel = getCurrSound();
			if (curModel != null) {
				index = curPlayInfo.getAudioIndex(curModel.getDataId());
			}
		}
		
		return index;
    }

}
