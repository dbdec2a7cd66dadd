/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

/**
 * Listener for sound ads; the stand-in player plays no ads, so it is never called.
 */
public interface IXmAdsStatusListener {
}
