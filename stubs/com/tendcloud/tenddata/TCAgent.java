/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which Maven Central does not
 * serve; written from this project's calls, not from the SDK's code. It reports nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Analytics without a backend: calls are accepted and nothing is sent.
 */
public class TCAgent {

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}
