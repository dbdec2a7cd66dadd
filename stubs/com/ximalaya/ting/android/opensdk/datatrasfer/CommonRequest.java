/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data requests. There is no catalogue service behind the stand-in: a batch request answers one
 * Track per id asked, whose play URL is the play-URL base (see setPlayUrlBase) followed by the id.
 */
public class CommonRequest {

    /** Handler on the main looper; answers are posted through it. */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    private static final CommonRequest instance = new CommonRequest();

    /** Error code of a request whose parameters are missing or malformed. */
    private static final int ERROR_PARAMS = 1;

    private static volatile String playUrlBase = "";

    private Context context;
    private String appSecret;

    public static CommonRequest getInstanse() {
        return instance;
    }

    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
    }

    /**
     * Sets the text put before a track id to make its play URL, e.g. "http://127.0.0.1:8080/audio/".
     * Empty by default.
     */
    public static void setPlayUrlBase(String base) {
        playUrlBase = base == null ? "" : base;
    }

    /**
     * Answers later, on the main looper, with a BatchTrackList holding one Track per id of the
     * comma-separated "ids" value, in the same order. A missing or empty value, or an id that is not
     * a number, is answered through onError.
     */
    public static void getBatchTracks(Map<String, String> params, final IDataCallBack<BatchTrackList> callBack) {
        String ids = params == null ? null : params.get("ids");
        final BatchTrackList result = new BatchTrackList();
        String error = null;
        if (ids == null || ids.trim().isEmpty()) {
            error = "ids is empty";
        } else {
            List<Track> tracks = new ArrayList<Track>();
            // Every id in the list becomes a Track here, whatever it is, whereas the real service
            // answers only the tracks it holds.
            for (String id : ids.split(",")) {
                try {
                    long dataId = Long.parseLong(id.trim());
                    Track track = new Track();
                    track.setDataId(dataId);
                    track.setPlayUrl(playUrlBase + dataId);
                    tracks.add(track);
                } catch (NumberFormatException e) {
                    error = "invalid track id: " + id;
                    break;
                }
            }
            result.setTracks(tracks);
        }
        final String message = error;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onError(ERROR_PARAMS, message);
                }
            }
        });
    }
}
