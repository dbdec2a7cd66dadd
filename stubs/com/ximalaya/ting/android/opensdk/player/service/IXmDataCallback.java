/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.player.service;

/**
 * Listener for play-list page loads; the project registers none of its own.
 */
public interface IXmDataCallback {
}
