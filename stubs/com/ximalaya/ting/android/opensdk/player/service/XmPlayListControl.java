/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.player.service;

/**
 * Play-list settings.
 */
public class XmPlayListControl {

    /**
     * PLAY_MODEL_LIST: play the list in order and stop after its last sound.
     */
    public enum PlayMode {
        /**
         * Only the list mode is declared here, while the SDK's PlayMode also has single,
         * single-loop, list-loop and random modes.
         */
        PLAY_MODEL_LIST
    }
}
