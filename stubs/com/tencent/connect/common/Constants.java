/*
 * Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which Maven Central does not
 * serve; written from this project's calls, not from the SDK's code. No QQ app is reachable.
 */
package com.tencent.connect.common;

/**
 * Request codes of the activity results that carry QQ share outcomes.
 */
public class Constants {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
}
