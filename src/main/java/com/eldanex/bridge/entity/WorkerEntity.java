/*
 * Describes one background upload task: a target address, a signing parameter, a report payload, a
 * task tag, extra info and an optional delay that defaults to -1.
 */
package com.eldanex.bridge.entity;

import android.text.TextUtils;

public class WorkerEntity {

    /** 地址 */
    public String url;
    /** 签名参数 */
    public String signParam;
    /** 上报的信息 */
    public String reportMessage;
    /** 后台任务的tag值 */
    public String workerTag;
    /** 附加信息 {@link WorkerEntity#getLogInfo()} */
    public String extraInfo;
    /** 定时任务 延迟上传的时间 */
    public long workerDelayTime = -1L;

    /**
     * True only when url, signParam, reportMessage and workerTag are all non-empty; extraInfo and
     * workerDelayTime are not checked.
     */
    public boolean check (){
        return TextUtils.isEmpty(url) == false
                && TextUtils.isEmpty(signParam) == false
                && TextUtils.isEmpty(reportMessage) == false
                && TextUtils.isEmpty(workerTag) == false;
    }

    public String getLogInfo() {
        return "workerTag='" + workerTag + "\n" +
                "extraInfo='" + extraInfo;
    }

    @Override
    public String toString() {
        // Logs the report message's length rather than its text, printing 0 when it is null.
        return "WorkerEntity{" +
                "requestTag='" + workerTag + '\'' +
                ", url='" + url + '\'' +
                ", signParam='" + signParam + '\'' +
                ", reportMessage.length='" + (reportMessage == null ? 0 : reportMessage.length()) + '\'' +
                ", workerDelayTime=" + workerDelayTime +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }
}
