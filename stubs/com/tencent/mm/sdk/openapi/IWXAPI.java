/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve; written
 * from this project's calls, not from the SDK's code. No WeChat app is reachable.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The link to the WeChat app.
 */
public interface IWXAPI {

    /**
     * @return whether WeChat accepted the app id
     */
    boolean registerApp(String appId);

    /**
     * @return whether the request was handed to WeChat
     */
    boolean sendReq(BaseReq req);
}
