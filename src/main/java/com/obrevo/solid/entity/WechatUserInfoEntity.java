/*
 * Holds a user entry's index, nickname, avatar, last time and linked WebSocketClienEntity, and
 * derives a key from nick and avatar. getKey joins the two with a colon and passes the text to
 * encode, which MD5-hashes its UTF-8 bytes. byteArrayToHexString then turns each digest byte into
 * two lowercase hex digits through byteToHexString, giving a 32-character string.
 */
package com.obrevo.solid.entity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class WechatUserInfoEntity {
    private int userIndex;
    private String nick;
    private String avatar;
    /**
     * A fresh instance from the no-argument constructor reports -1 from getLastTime until
     * setLastTime runs.
     */
    private long mLastTime = -1;
    private WebSocketClienEntity webSocketClienEntity;

    public WechatUserInfoEntity() {
    }

    public WechatUserInfoEntity(int userIndex, String nick, String avatar, long lastTime) {
        this.userIndex = userIndex;
        this.nick = nick;
        this.avatar = avatar;
        this.mLastTime = lastTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getKey() {
        // The same nick and avatar always give the same key; a null nick or avatar becomes the
        // text null in the concatenation, so it still hashes.
        return encode(nick + ":" + avatar);
    }

    public long getLastTime() {
        return mLastTime;
    }

    public String getNick() {
        return nick;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public WebSocketClienEntity getWebSocketClienEntity() {
        return webSocketClienEntity;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLastTime(long lastTime) {
        this.mLastTime = lastTime;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public void setWebSocketClienEntity(WebSocketClienEntity webSocketClienEntity) {
        this.webSocketClienEntity = webSocketClienEntity;
    }

    @Override
    public String toString() {
        return "WechatUser{" + "userIndex=" + userIndex + ", nick='" + nick + '\'' + ", avatar='" + avatar + '\'' + ", mLastTime=" + mLastTime + ", " + webSocketClienEntity + '}';
    }

    ////////////////////////////////////////algorithm////////////////////////////////////

    private final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private String byteToHexString(byte b) {
        int n = b;
        // Java bytes are signed, so -1 is lifted to 255 here; then 255 / 16 = 15 and 255 % 16 = 15
        // give ff.
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    public String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        // A null array throws NullPointerException here; an empty array yields an empty string.
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * MD5摘要，返回小写十六进制串，失败时返回null
     */
    public String encode(String origin) {
        String resultString = null;
        try {
            resultString = origin;
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null origin fails at getBytes and, like an unavailable MD5 algorithm, lands in the
            // catch block, so the method returns null.
            resultString = byteArrayToHexString(md.digest(resultString.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            ex.printStackTrace();
            resultString = null;
        }
        return resultString;
    }
}
