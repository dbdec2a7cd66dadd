/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * An audio track (kind "track"): its play URL and its duration in seconds (0 until known; the
 * player fills it in once the sound is prepared).
 */
public class Track extends PlayableModel {

    private String playUrl;
    private int duration;
    private int lastPlayedMills;

    public Track() {
        setKind("track");
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Position (ms) where this track was left last time, as filled in by the player.
     */
    public int getLastPlayedMills() {
        return lastPlayedMills;
    }

    public void setLastPlayedMills(int lastPlayedMills) {
        this.lastPlayedMills = lastPlayedMills;
    }
}
