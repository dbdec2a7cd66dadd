/*
 * Fetches track details for a comma-separated ID string through the SDK's batch track request and
 * passes the result or the error to a handler the caller supplies.
 */
package help.huhu.hhyy.service.audio;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import java.util.HashMap;
import java.util.Map;

public class AudioUtils {
    /**
     * onSuccess receives null when no IDs were given.
     */
    public static interface AudioRequestActionHandler {
        public void onSuccess(BatchTrackList tracks);
        public void onError(int code, String message);
    }

    /**
     * A null or empty ID string skips the request and calls onSuccess(null) at once on the calling
     * thread. Otherwise the string is sent as the "ids" parameter and the handler is called when
     * the request finishes. A null handler is allowed. The method returns true on both paths, so
     * the value does not report whether the request succeeded.
     */
    public static boolean RequestAudioList(String strAudioIDs, final AudioRequestActionHandler handler) {
        if ((strAudioIDs == null) || (strAudioIDs.isEmpty())) {
            if (handler != null) {
                handler.onSuccess(null);
            }

            return true;
        }

        Map<String, String> audioMap = new HashMap<String, String>();
        audioMap.put("ids", strAudioIDs);
        CommonRequest.getInstanse();
        CommonRequest.getBatchTracks(audioMap, new IDataCallBack<BatchTrackList>()
        {
            @Override
            public void onSuccess(BatchTrackList batchTrackList)
            {
                if (handler != null) {
                    handler.onSuccess(batchTrackList);
                }
            }

            @Override
            public void onError(int code, String message)
            {
                if (handler != null) {
                    handler.onError(code, message);
                }
            }
        });

        return true;
    }
}
