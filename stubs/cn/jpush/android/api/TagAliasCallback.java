/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which Maven Central does not serve; written from
 * this project's calls, not from the SDK's code. There is no push server behind it.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of setting an alias or tags; code 0 means success.
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
