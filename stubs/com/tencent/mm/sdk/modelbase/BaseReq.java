/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve; written
 * from this project's calls, not from the SDK's code. No WeChat app is reachable.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {
}
