// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves.
// Own code with only the members this project calls.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String accessToken;
    private long expiresTime;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
