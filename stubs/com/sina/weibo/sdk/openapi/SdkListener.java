// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves.
// Own code with only the members this project calls.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
