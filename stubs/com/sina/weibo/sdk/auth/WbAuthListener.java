// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves.
// Own code with only the members this project calls.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
