/*
 * Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which Maven Central does not
 * serve; written from this project's calls, not from the SDK's code. No QQ app is reachable.
 */
package com.tencent.tauth;

/**
 * Outcome of a QQ request.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
