/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.player.service;

/**
 * Source of local paths for downloaded tracks; the project registers none of its own.
 */
public interface IXmGetDownloadPlayPathCallback {
}
