/*
 * Reply about service status, with three strings (boardContent, errorContent, serverStatus) plus
 * an int code and a msg string, all set by the one constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: 通用返回
 */
public class ResultActivitySDKGetOutOfServiceAnnouncement {

    @Expose
    @SerializedName("boardContent")
    private String boardContent;

    @Expose
    @SerializedName("errorContent")
    private String errorContent;

    @Expose
    @SerializedName("serverStatus")
    private String serverStatus;

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Arguments must follow the order board, error, status, code, msg. The three leading strings
     * share a type, so swapping them still compiles but writes each value under the wrong key.
     */
    public ResultActivitySDKGetOutOfServiceAnnouncement(String boardContent, String errorContent, String serverStatus, int code, String msg) {
        this.boardContent = boardContent;
        this.errorContent = errorContent;
        this.serverStatus = serverStatus;
        this.code = code;
        this.msg = msg;
    }
}
