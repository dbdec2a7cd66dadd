/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.player.service;

/**
 * A playback failure reported to IXmPlayerStatusListener.onError.
 */
public class XmPlayerException extends Exception {

    public XmPlayerException(String message) {
        super(message);
    }
}
