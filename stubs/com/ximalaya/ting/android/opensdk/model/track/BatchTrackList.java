/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.model.track;

/**
 * The tracks answered to one batch request, in the order of the ids asked.
 */
public class BatchTrackList extends CommonTrackList<Track> {
}
