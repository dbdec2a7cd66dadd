/*
 * Keeps one tagged track list together with lookups built from it: the track data IDs joined by
 * commas, each track's duration, the sum of those durations, a map from data ID to list position,
 * and the position last played. The constructor, setTrackList and appendPlayList walk the tracks
 * in order and fill all of these in the same pass. As a result, a track's position in the duration
 * list matches the index stored for its ID.
 */
package help.huhu.hhyy.service.audio;

import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioListPlayInfo {
    private String          mAudioTag           = "";
    private String          mAudioIDs           = "";
    private CommonTrackList<Track> mTrackList          = null;
    private List<Integer>   mAudiosDuration     = new ArrayList<Integer>();
    /**
     * A repeated data ID keeps the position of its last occurrence, because each put overwrites
     * the earlier entry.
     */
    private Map<Long, Integer> mAudioIDIndexMap = new HashMap<Long,Integer>();

    private int             mCurPlayIndex       = 0;
    private int             mTotalDuration      = 0;

    /**
     * A null tag is stored as an empty string. A null list, or one whose getTracks() is null,
     * leaves the IDs empty and the total at 0. Tracks with IDs 7 and 9 and durations 120 and 80
     * give "7,9", durations [120, 80], total 200 and the map {7=0, 9=1}.
     */
    public AudioListPlayInfo(String strTag, CommonTrackList<Track> trackLsit) {
        mAudioTag       = (strTag == null)?"":strTag;
        mTrackList      = trackLsit;

        mAudiosDuration.clear();
        if (trackLsit != null) {
            List<Track> curTrackList = trackLsit.getTracks();
            if (curTrackList != null) {
                for (int nIndex= 0; nIndex < curTrackList.size(); nIndex++) {
                    Track curTrack = curTrackList.get(nIndex);
                    if (nIndex > 0) {
                        mAudioIDs += ",";
                    }
                    mAudioIDs += curTrack.getDataId();
                    mAudiosDuration.add(curTrack.getDuration());
                    mTotalDuration += curTrack.getDuration();
                    mAudioIDIndexMap.put(curTrack.getDataId(), nIndex);
                }
            }
        }
    }

    public void setAudioTag(String strTag) {
        mAudioTag = (strTag == null)?"":strTag;
    }

    /**
     * Every derived value is reset first because this can run on an object that already holds a
     * list. Without the reset, old IDs, durations and positions would mix with the new ones.
     */
    public void setTrackList(CommonTrackList aCommonTrackList) {
        mTrackList      = aCommonTrackList;
        mAudioIDs       = "";
        mTotalDuration  = 0;

        mAudiosDuration.clear();
        mAudioIDIndexMap.clear();
        if (mTrackList != null) {
            List<Track> curTrackList = aCommonTrackList.getTracks();
            if (curTrackList != null) {
                for (int nIndex= 0; nIndex < curTrackList.size(); nIndex++) {
                    Track curTrack = curTrackList.get(nIndex);
                    if (nIndex > 0) {
                        mAudioIDs += ",";
                    }
                    mAudioIDs += curTrack.getDataId();
                    mAudiosDuration.add(curTrack.getDuration());
                    mTotalDuration += curTrack.getDuration();
                    mAudioIDIndexMap.put(curTrack.getDataId(), nIndex);
                }
            }
        }
    }

    /**
     * Out-of-range indexes are ignored, and the total duration is not recomputed here.
     */
    public void setAudioDuration(int nDuration, int nIndex) {
        if ((mAudiosDuration != null) && (nIndex >= 0) && (nIndex < mAudiosDuration.size()))
            mAudiosDuration.set(nIndex, nDuration);
    }

    public void setPlayIndex(int nIndex) {
        mCurPlayIndex = nIndex;
    }

    public void setTotalDuration(int nDuration) {
        mTotalDuration = nDuration;
    }

    public String getAudioTag() {
        return mAudioTag;
    }

    public String getAudioIDs() {
        return mAudioIDs;
    }

    public CommonTrackList getTrackList() {
        return mTrackList;
    }

    /**
     * Returns the internal list itself, so changes the caller makes alter this object's durations.
     */
    public List<Integer> getAudiosDuration() {
        return mAudiosDuration;
    }

    public int getAudioDuration(int nIndex) {
        if ((mAudiosDuration != null) && (nIndex >= 0) && (nIndex < mAudiosDuration.size()))
            return mAudiosDuration.get(nIndex);

        return -1;
    }

    public int getPlayIndex() {
        return mCurPlayIndex;
    }

    public int getTotalDuration() {
        return mTotalDuration;
    }

    /**
     * Returns -1 for an ID that is not in the list.
     */
    public int getAudioIndex(long nID) {
        Integer curIndex = mAudioIDIndexMap.get(nID);
        return (curIndex == null)? -1: curIndex.intValue();
    }

    /**
     * Null or empty input changes nothing. When there is no current list, the given one is
     * adopted; otherwise the new tracks are added into the existing list object. New positions are
     * offset by the old size: with tracks 1, 2, 3 and appended tracks 4, 5, the offset is 3,
     * giving 4=3 and 5=4 and the IDs "1,2,3,4,5".
     */
    public void appendPlayList(CommonTrackList<Track> trackLsit) {
        if ((trackLsit == null) || (trackLsit.getTracks() == null)  || (trackLsit.getTracks().size() == 0))
            return;

        int nCurTrackListSize = 0;
        if (mTrackList == null) {
            mTrackList = trackLsit;
        }else {
            nCurTrackListSize = mTrackList.getTracks().size();

            mTrackList.getTracks().addAll(trackLsit.getTracks());
        }

        if (trackLsit != null) {
            List<Track> curTrackList = trackLsit.getTracks();
            if (curTrackList != null) {
                for (int nIndex= 0; nIndex < curTrackList.size(); nIndex++) {
                    Track curTrack = curTrackList.get(nIndex);
                    // Only the first ID of the whole list, not the first of this batch, goes
                    // without a leading comma.
                    if (nCurTrackListSize + nIndex > 0) {
                        mAudioIDs += ",";
                    }
                    mAudioIDs += curTrack.getDataId();
                    mAudiosDuration.add(curTrack.getDuration());
                    mTotalDuration += curTrack.getDuration();
                    mAudioIDIndexMap.put(curTrack.getDataId(), nCurTrackListSize + nIndex);
                }
            }
        }
    }
}
