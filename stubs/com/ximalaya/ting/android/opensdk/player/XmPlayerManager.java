/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.xdcs.CdnConfigModel;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmGetDownloadPlayPathCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process-wide player. It keeps a play list and the index of the current sound, plays the
 * current track's play URL with android.media.MediaPlayer in this process (no player service,
 * no ads, no DLNA renderer), and reports to the registered IXmPlayerStatusListeners. Events are
 * posted to the main looper, so they arrive after the call that caused them has returned, as from
 * a separate player service. Call it from the main thread.
 *
 * Starting a sound reports onSoundSwitch (when it differs from the last one reported),
 * onBufferingStart, then onSoundPrepared, onBufferingStop and onPlayStart; onPlayProgress
 * follows every second while playing. At the end of a sound onSoundPlayComplete is reported and the
 * next sound of the list starts; after the last one onPlayStop is reported.
 */
public class XmPlayerManager {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_STOPPED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = 6;

    /** getCurrPlayType values. */
    private static final int PLAY_TYPE_NONE = -1;
    private static final int PLAY_TYPE_TRACK = 0;

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private static XmPlayerManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> statusListeners = new CopyOnWriteArrayList<IXmPlayerStatusListener>();
    private final List<IXmAdsStatusListener> adsListeners = new CopyOnWriteArrayList<IXmAdsStatusListener>();

    private List<Track> playList = new ArrayList<Track>();
    private CommonTrackList commonTrackList;
    private int currentIndex = -1;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private boolean positiveSeq = true;

    private MediaPlayer mediaPlayer;
    /** Track loaded into the media player, and whether it is prepared. */
    private Track loadedTrack;
    private boolean prepared;
    private int status = STATE_IDLE;
    /** Last sound reported through onSoundSwitch. */
    private Track reportedSound;
    private float volumeLeft = 1f;
    private float volumeRight = 1f;
    /** Position (ms) where each track id was left. */
    private final Map<Long, Integer> historyPos = new HashMap<Long, Integer>();

    // Settings kept for the caller; nothing in this in-process player depends on them.
    private boolean connected;
    private int notificationId;
    private Notification notification;
    private IXmGetDownloadPlayPathCallback downloadPlayPathCallback;
    private Config httpConfig;
    private IXmDataCallback playListChangeListener;
    private boolean dlnaState;
    private int autoLoadPageSize;
    private String playStaticUploadClassName;
    private String adsDataHandlerClassName;
    private CdnConfigModel cdnConfigModel;
    private boolean continuePlay;
    private RecordModel recordModel;
    private int requestEnvironment;
    private boolean loggedIn;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (status == STATE_PLAYING && mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                for (IXmPlayerStatusListener l : statusListeners) {
                    l.onPlayProgress(position, duration);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private XmPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager(context);
        }
        return instance;
    }

    // ---- connection and settings ----

    public void init() {
        // This stub connects at once; the SDK's init binds its player service, and isConnected
        // turns true only once that binding is made.
        connected = true;
    }

    public void init(int noticeId, Notification notification) {
        // The notification is only stored here, while the SDK shows it for its foreground player
        // service.
        this.notificationId = noticeId;
        this.notification = notification;
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void unBind() {
        // This stub only clears the flag; the SDK's unBind also unbinds the player service.
        connected = false;
    }

    /**
     * Stops playback and frees the media player; the play list and listeners stay, and a later
     * play starts a new media player.
     */
    public void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        loadedTrack = null;
        status = STATE_IDLE;
        connected = false;
    }

    public void setDownloadPlayPathCallback(IXmGetDownloadPlayPathCallback callback) {
        this.downloadPlayPathCallback = callback;
    }

    public void setHttpConfig(Config config) {
        this.httpConfig = config;
    }

    public void setPlayListChangeListener(IXmDataCallback listener) {
        this.playListChangeListener = listener;
    }

    public void setDLNAState(boolean isDLNA) {
        this.dlnaState = isDLNA;
    }

    public boolean isDLNAState() {
        return dlnaState;
    }

    public void setAutoLoadPageSizeInner(int size) {
        this.autoLoadPageSize = size;
    }

    public void setPlayStaticUploadClassName(String className) {
        this.playStaticUploadClassName = className;
    }

    public void setAdsDataHandlerClassName(String className) {
        this.adsDataHandlerClassName = className;
    }

    public void setCdnConfigModel(CdnConfigModel configModel) {
        this.cdnConfigModel = configModel;
    }

    public void needContinuePlay(boolean isContinuePlay) {
        this.continuePlay = isContinuePlay;
    }

    public void setRecordModel(RecordModel recordModel) {
        this.recordModel = recordModel;
    }

    public void setPlayerProcessRequestEnvironment(int environment) {
        this.requestEnvironment = environment;
    }

    public void updateLoginInfoOnChange(boolean isLogin) {
        this.loggedIn = isLogin;
    }

    // ---- listeners ----

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        statusListeners.remove(listener);
    }

    public boolean containPlayerStatusListener(IXmPlayerStatusListener listener) {
        return statusListeners.contains(listener);
    }

    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        // These listeners are kept but never called, since no ads play in this stub.
        if (listener != null && !adsListeners.contains(listener)) {
            adsListeners.add(listener);
        }
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
        adsListeners.remove(listener);
    }

    /**
     * No ads are played.
     */
    public boolean isAdsActive() {
        return false;
    }

    // ---- play list ----

    public void setPlayList(List<Track> list, int startIndex) {
        CommonTrackList<Track> trackList = new CommonTrackList<Track>();
        trackList.setTracks(list == null ? new ArrayList<Track>() : new ArrayList<Track>(list));
        setPlayList(trackList, startIndex);
    }

    /**
     * Takes a copy of the list's tracks and makes startIndex current, without playing.
     */
    public void setPlayList(CommonTrackList list, int startIndex) {
        commonTrackList = list;
        playList = new ArrayList<Track>();
        if (list != null && list.getTracks() != null) {
            for (Object track : list.getTracks()) {
                playList.add((Track) track);
            }
        }
        currentIndex = startIndex;
    }

    public void playList(List<Track> list, int startIndex) {
        setPlayList(list, startIndex);
        play(startIndex);
    }

    public void playList(CommonTrackList list, int startIndex) {
        setPlayList(list, startIndex);
        play(startIndex);
    }

    public CommonTrackList getCommonTrackList() {
        return commonTrackList;
    }

    public List<Track> getPlayList() {
        return playList;
    }

    public int getPlayListSize() {
        return playList.size();
    }

    public Track getTrack(int index) {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Stops playback and empties the list.
     */
    public void resetPlayList() {
        stop();
        playList = new ArrayList<Track>();
        commonTrackList = null;
        currentIndex = -1;
        reportedSound = null;
    }

    /**
     * Removes one sound; removing the loaded one stops it.
     */
    public void removeListByIndex(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        Track removed = playList.remove(index);
        if (index < currentIndex) {
            currentIndex--;
        } else if (index == currentIndex && sameSound(removed, loadedTrack)) {
            stop();
        }
    }

    /**
     * Replaces the list entries having the track's id with the track.
     */
    public void updateTrackInPlayList(Track track) {
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getDataId() == track.getDataId()) {
                playList.set(i, track);
            }
        }
    }

    /**
     * Gives the list entries having the track's id the track's play URL.
     */
    public void updateTrackDownloadUrlInPlayList(Track track) {
        for (Track t : playList) {
            if (t.getDataId() == track.getDataId()) {
                t.setPlayUrl(track.getPlayUrl());
            }
        }
    }

    /**
     * Reverses the order of the list, keeping the same current sound.
     */
    public boolean permutePlayList() {
        if (playList.isEmpty()) {
            return false;
        }
        Collections.reverse(playList);
        if (currentIndex >= 0 && currentIndex < playList.size()) {
            currentIndex = playList.size() - 1 - currentIndex;
        }
        positiveSeq = !positiveSeq;
        return true;
    }

    public boolean getPositiveSeq() {
        return positiveSeq;
    }

    /**
     * The whole list is given by the caller; there are no further pages to load.
     */
    public void getNextPlayList() {
    }

    /**
     * The whole list is given by the caller; there are no earlier pages to load.
     */
    public void getPrePlayList() {
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        this.playMode = mode;
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
    }

    // ---- current sound ----

    public PlayableModel getCurrSound() {
        return getTrack(currentIndex);
    }

    /**
     * There is no DLNA renderer, so this is the local current sound.
     */
    public PlayableModel getCurrSound(boolean isDLNA) {
        return getCurrSound();
    }

    public int getCurrPlayType() {
        return getCurrSound() == null ? PLAY_TYPE_NONE : PLAY_TYPE_TRACK;
    }

    public String getCurPlayUrl() {
        Track track = getTrack(currentIndex);
        return track == null ? null : track.getPlayUrl();
    }

    public boolean isOnlineSource() {
        String url = getCurPlayUrl();
        return url != null && (url.startsWith("http:") || url.startsWith("https:"));
    }

    public boolean hasPreSound() {
        return currentIndex > 0 && currentIndex - 1 < playList.size();
    }

    public boolean hasNextSound() {
        return currentIndex + 1 < playList.size();
    }

    /**
     * A radio has no play URL in this stand-in, so it cannot be played.
     */
    public boolean playActivityRadio(Radio radio) {
        return false;
    }

    // ---- playback ----

    public int getPlayerStatus() {
        return status;
    }

    public boolean isPlaying() {
        return status == STATE_PLAYING;
    }

    /**
     * Resumes a paused sound, or starts the current one.
     */
    public void play() {
        play(currentIndex);
    }

    /**
     * Makes the index current and plays it. When that sound (same data id) is the one loaded, a
     * paused sound resumes and a playing or preparing one goes on; otherwise it starts from the
     * beginning.
     */
    public void play(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        currentIndex = index;
        final Track track = playList.get(index);
        if (sameSound(track, loadedTrack)) {
            loadedTrack = track;
            if (status == STATE_PAUSED) {
                resume();
                return;
            }
            if (status == STATE_PLAYING || status == STATE_PREPARING) {
                return;
            }
        }
        if (!sameSound(reportedSound, track)) {
            final Track last = reportedSound;
            reportedSound = track;
            post(l -> l.onSoundSwitch(last, track));
        }
        load(track);
    }

    public void playPre() {
        if (hasPreSound()) {
            play(currentIndex - 1);
        }
    }

    public void playNext() {
        if (hasNextSound()) {
            play(currentIndex + 1);
        }
    }

    public void pause() {
        if (status == STATE_PLAYING) {
            mediaPlayer.pause();
        } else if (status != STATE_PREPARING) {
            return;
        }
        // A sound still preparing is held when it becomes ready.
        saveHistory();
        status = STATE_PAUSED;
        handler.removeCallbacks(progressTick);
        post(l -> l.onPlayPause());
    }

    public void stop() {
        if (status != STATE_PLAYING && status != STATE_PAUSED && status != STATE_PREPARING) {
            return;
        }
        saveHistory();
        mediaPlayer.reset();
        prepared = false;
        status = STATE_STOPPED;
        handler.removeCallbacks(progressTick);
        post(l -> l.onPlayStop());
    }

    /**
     * Position in the loaded sound, in ms; 0 before it is prepared.
     */
    public int getPlayCurrPositon() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Duration of the loaded sound, in ms; 0 before it is prepared.
     */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void seekTo(int positionMs) {
        if (prepared) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    public void seekToByPercent(float percent) {
        seekTo((int) (getDuration() * percent));
    }

    public void setVolume(float left, float right) {
        volumeLeft = left;
        volumeRight = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    /**
     * Sounds are streamed, not cached, so there is nothing to delete.
     */
    public void clearPlayCache() {
    }

    // ---- history ----

    /**
     * Position (ms) where the track was left, 0 when it was never left part-way.
     */
    public int getHistoryPos(long trackId) {
        Integer pos = historyPos.get(trackId);
        return pos == null ? 0 : pos;
    }

    public void updateHistoryPosInList(List<? extends Track> tracks) {
        for (Track track : tracks) {
            track.setLastPlayedMills(getHistoryPos(track.getDataId()));
        }
    }

    /**
     * Tracks here carry no album, so no track is found.
     */
    public Track getLastPlayTrackInAlbum(long albumId) {
        return null;
    }

    // ---- media player ----

    private void load(Track track) {
        saveHistory();
        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        handler.removeCallbacks(progressTick);
        loadedTrack = track;
        prepared = false;
        status = STATE_PREPARING;
        post(l -> l.onBufferingStart());
        if (track.getPlayUrl() == null || track.getPlayUrl().isEmpty()) {
            fail("track " + track.getDataId() + " has no play URL");
            return;
        }
        try {
            mediaPlayer.setDataSource(track.getPlayUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail("cannot open " + track.getPlayUrl() + ": " + e.getMessage());
        }
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        player.setOnPreparedListener(this::onMediaPrepared);
        player.setOnCompletionListener(this::onMediaCompleted);
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail("media player error " + what + ", " + extra);
            }
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                post(l -> l.onBufferingStart());
            } else if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                post(l -> l.onBufferingStop());
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> post(l -> l.onBufferProgress(percent)));
        return player;
    }

    private void onMediaPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer || loadedTrack == null) {
            return;
        }
        prepared = true;
        int seconds = mp.getDuration() / 1000;
        if (loadedTrack.getDuration() <= 0 && seconds > 0) {
            loadedTrack.setDuration(seconds);
        }
        post(l -> l.onSoundPrepared());
        post(l -> l.onBufferingStop());
        // Paused while preparing: stays paused until play() resumes it.
        if (status == STATE_PREPARING) {
            resume();
        }
    }

    private void resume() {
        if (!prepared) {
            // Still preparing: it starts once ready.
            status = STATE_PREPARING;
            return;
        }
        mediaPlayer.setVolume(volumeLeft, volumeRight);
        mediaPlayer.start();
        status = STATE_PLAYING;
        post(l -> l.onPlayStart());
        handler.removeCallbacks(progressTick);
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    private void onMediaCompleted(MediaPlayer mp) {
        if (mp != mediaPlayer || status != STATE_PLAYING) {
            return;
        }
        handler.removeCallbacks(progressTick);
        historyPos.remove(loadedTrack.getDataId());
        status = STATE_COMPLETED;
        post(l -> l.onSoundPlayComplete());
        // Only list mode moves on here; single-loop, list-loop and random modes all stop after one
        // sound, unlike the SDK player, which repeats or shuffles in those modes.
        if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST && hasNextSound()) {
            play(currentIndex + 1);
        } else {
            status = STATE_STOPPED;
            post(l -> l.onPlayStop());
        }
    }

    private void fail(String message) {
        final boolean wasPreparing = status == STATE_PREPARING;
        status = STATE_ERROR;
        prepared = false;
        handler.removeCallbacks(progressTick);
        if (wasPreparing) {
            post(l -> l.onBufferingStop());
        }
        final XmPlayerException exception = new XmPlayerException(message);
        post(l -> l.onError(exception));
    }

    private void saveHistory() {
        if (loadedTrack != null && prepared) {
            historyPos.put(loadedTrack.getDataId(), mediaPlayer.getCurrentPosition());
        }
    }

    private static boolean sameSound(Track a, Track b) {
        return a != null && b != null && a.getDataId() == b.getDataId();
    }

    private interface Event {
        void fire(IXmPlayerStatusListener listener);
    }

    /**
     * Reports the event to every listener, later, on the main looper.
     */
    private void post(final Event event) {
        handler.post(() -> {
            for (IXmPlayerStatusListener l : statusListeners) {
                event.fire(l);
            }
        });
    }
}
