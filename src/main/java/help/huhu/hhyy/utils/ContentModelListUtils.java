/*
 * Reconciles a list of class content models, in place, against a batch of tracks. Each model whose
 * audio URL equals the next track's id, as text, is kept in order and given a playlist position
 * and a duration. Every other model is removed, and models left over once the tracks run out are
 * trimmed.
 */
package help.huhu.hhyy.utils;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.hhyy.classroom.model.ClassContentBaseModel;

import java.util.List;

public class ContentModelListUtils {

    public static void ModifyModelList(List<?> modelList, int nListIndexBase, BatchTrackList batchTrackList) {
        if (modelList == null || modelList.size() == 0)
        {
            return;
        }

        // A null batch empties the list, while an empty or null list is left untouched by the
        // check above.
        if (batchTrackList == null) {
            modelList.clear();
        }
        else {
            List<Track> curTracks = batchTrackList.getTracks();
            int nTracksIndex = 0;
            int nModelIndex = 0;
            while (nTracksIndex < curTracks.size() && nModelIndex < modelList.size()) {
                Track curTrack = curTracks.get(nTracksIndex);
                ClassContentBaseModel curModel = (ClassContentBaseModel) modelList.get(nModelIndex);

                // A mismatching model is removed without advancing the track index. For example,
                // tracks 5 and 7 against models "5", "6", "7" drop "6", and "7" then pairs with
                // track 7.
                if (!String.valueOf(curTrack.getDataId()).equals(curModel.getAudioURL())) {
                    modelList.remove(nModelIndex);
                    continue;
                }
                // The position is the track's index offset by nListIndexBase, so a base of 20
                // numbers the kept models 20, 21 and so on.
                curModel.setPlayListIndex(nTracksIndex + nListIndexBase);
                curModel.setAudioDuration("" + curTrack.getDuration());

                ++nTracksIndex;
                ++nModelIndex;
            }
            // If the tracks ran out first, every model past the last matched track is surplus.
            // Removing at the fixed index nBegin works because each removal shifts the remaining
            // tail down.
            if (modelList.size() > curTracks.size()) {
                int nBegin = curTracks.size();
                int nCount = modelList.size() - curTracks.size();
                for (int nIndex = 0; nIndex < nCount; ++nIndex) {
                    modelList.remove(nBegin);
                }
            }
        }
    }
}
