/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

/**
 * A live radio station (kind "radio").
 */
public class Radio extends PlayableModel {

    public Radio() {
        setKind("radio");
    }
}
