/*
 * Adds a show time and playback progress to an audio content item. The detail cell writes the
 * progress and threshold during playback and compares them to decide whether to show a played
 * percentage.
 */
package help.huhu.hhyy.clazz.mother.cell.impl;

import help.huhu.hhyy.classroom.model.ClassContentModel;

import java.io.Serializable;

/**
 *
 * 妈妈说-->听
 *
 */
public class MotherListenModel extends ClassContentModel implements Serializable{

    private String showTime;
    /**
     * -1 means no progress has been recorded yet. The detail cell treats any value of 0 or less as
     * nothing to show.
     */
    private float mPlayPercent = -1.0f; // 播放百分比

    /**
     * Replaced for each track by 1 - 1/durationSeconds when progress updates arrive.
     */
    private float mPercentThreshold = 0.99f; // 用户判断是否已经播放完毕的一个阈值

    public MotherListenModel(){

    }

    public String getShowTime() {
        return showTime;
    }

    public float getPlayPercent() {
        return mPlayPercent;
    }

    public float getPercentThreshold() {
        return mPercentThreshold;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setPlayPercent(float fPercent) {
        mPlayPercent = fPercent;
    }

    public void setPercentThreshold(float fThreshold) {
        mPercentThreshold = fThreshold;
    }

}
