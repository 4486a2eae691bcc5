/*
 * Gson maps the login reply to the user's id, nick name, avatar and token. The class has getters
 * only, so these values change only by deserialising a new reply.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** The player's moments account (/api/login). */
public class MomentUserInfo {
    @SerializedName("userId")
    private String userId;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("token")
    private String token;

    public String getUserId() { return userId; }
    public String getNickName() { return nickName; }
    public String getAvatar() { return avatar; }
    public String getToken() { return token; }
}
