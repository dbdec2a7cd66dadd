/*
 * Stand-in for the Youzan shop SDK (com.youzan.sdk), which Maven Central does not serve; written from
 * this project's calls, not from the SDK's code.
 */
package com.youzan.sdk;

import android.content.Context;

import com.youzan.sdk.web.plugin.YouzanBrowser;

/**
 * Shop SDK without a shop service: init records its settings; registering and logging out the user
 * are accepted and do nothing (the shop pages load as plain web pages).
 */
public class YouzanSDK {

    private static Context appContext;
    private static String userAgent;

    public static void init(Context context, String userAgent) {
        appContext = context.getApplicationContext();
        YouzanSDK.userAgent = userAgent;
    }

    public static void syncRegisterUser(YouzanBrowser browser, YouzanUser user) {
    }

    public static void asyncRegisterUser(YouzanUser user, Callback callback) {
    }

    public static void asyncRegisterUser(YouzanUser user) {
    }

    public static void userLogout(Context context) {
    }
}
