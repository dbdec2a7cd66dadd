/*
 * Stand-in for the Youzan shop SDK (com.youzan.sdk), which Maven Central does not serve; written from
 * this project's calls, not from the SDK's code.
 */
package com.youzan.sdk;

/**
 * Callback of an asynchronous user registration; the project uses it only as a type.
 */
public interface Callback {
}
