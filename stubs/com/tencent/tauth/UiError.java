/*
 * Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which Maven Central does not
 * serve; written from this project's calls, not from the SDK's code. No QQ app is reachable.
 */
package com.tencent.tauth;

/**
 * A failed QQ request: a code, a message and an optional detail.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
