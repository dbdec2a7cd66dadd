/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve; written
 * from this project's calls, not from the SDK's code. No WeChat app is reachable.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Makes the link to the WeChat app. No WeChat app is installed here, so registering fails and no
 * request is sent (both return false, and no answer ever comes back).
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The context and the app id go unused here, unlike the real factory, which builds its
        // link from them.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
