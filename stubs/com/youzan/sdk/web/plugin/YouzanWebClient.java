/*
 * Stand-in for the Youzan shop SDK (com.youzan.sdk), which Maven Central does not serve; written from
 * this project's calls, not from the SDK's code.
 */
package com.youzan.sdk.web.plugin;

import android.webkit.WebViewClient;

/**
 * Base web client of shop pages; it behaves as a plain WebViewClient.
 */
public class YouzanWebClient extends WebViewClient {

    public YouzanWebClient() {
    }
}
