/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not published on
 * Maven Central; written from this project's calls, not from the SDK's code.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Answer of a request, called on the main thread.
 */
public interface IDataCallBack<T> {

    void onSuccess(T object);

    void onError(int code, String message);
}
