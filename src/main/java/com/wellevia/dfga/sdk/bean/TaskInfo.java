/*
 * Holds a task's numeric ids (task, app and channel) together with a version string, built either
 * with the four-argument constructor or with chained setters that return this.
 */
package com.wellevia.dfga.sdk.bean;

public class TaskInfo {
    /**
     * With the no-argument constructor, any id whose setter is never called stays 0, so 0 cannot
     * be told apart from an id that was never set.
     */
    private int tid;
    private int aid;
    private int channelId;
    private String taskVersion;

    public TaskInfo() {
    }

    /**
     * Parameters follow the field order tid, aid, channelId, taskVersion; the first three are all
     * int, so swapping two of them at a call site still compiles.
     */
    public TaskInfo(int tid, int aid, int channelId, String taskVersion) {
        this.tid = tid;
        this.aid = aid;
        this.channelId = channelId;
        this.taskVersion = taskVersion;
    }

    public int getAid() {
        return aid;
    }

    public TaskInfo setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public TaskInfo setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
        return this;
    }

    public int getChannelId() {
        return channelId;
    }

    public TaskInfo setChannelId(int channelId) {
        this.channelId = channelId;
        return this;
    }

    public TaskInfo setTid(int tid) {
        this.tid = tid;
        return this;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public int getTid() {
        return tid;
    }

    /**
     * Prints aid before tid, the reverse of the field order, and shows a null taskVersion as null.
     */
    @Override
    public String toString() {
        StringBuffer sbf = new StringBuffer();
        sbf.append("TaskInfo :")
                .append(" aid=").append(aid)
                .append(", tid=").append(tid)
                .append(", channelId=").append(channelId)
                .append(", taskVersion='").append(taskVersion);
        return sbf.toString();
    }
}
