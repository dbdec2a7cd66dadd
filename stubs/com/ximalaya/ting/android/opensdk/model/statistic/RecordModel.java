/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.model.statistic;

/**
 * Play-record settings handed to the player; the project passes it through without reading it.
 */
public class RecordModel {
}
