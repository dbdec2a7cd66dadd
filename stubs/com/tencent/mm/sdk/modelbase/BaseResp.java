/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve; written
 * from this project's calls, not from the SDK's code. No WeChat app is reachable.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: an error code (0 for success) and an error text.
 */
public abstract class BaseResp {

    /** Error codes of an answer. */
    public interface ErrCode {
        /** The request could not be sent to WeChat. */
        int ERR_SENT_FAILED = -3;
    }

    public int errCode;
    public String errStr;
}
