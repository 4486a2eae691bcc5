/*
 * Carries caller-supplied extra information for a report: a free-text string plus the path and
 * status of an extra file, all as plain strings. It implements ReportData, and equals and hashCode
 * give it value semantics over the three fields.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

public class ExtraInfoData implements ReportData {
    /**
     * 额外信息
     */
    private String extraInfo;
    /**
     * 额外文件路径
     */
    private String extraFilePath;
    /**
     * 额外文件状态
     */
    private String extraFileStatus;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        ExtraInfoData that = (ExtraInfoData) o;
        // True only when all three strings match under Objects.equals, so null matches null, but
        // null does not match an empty string.
        return !(!Objects.equals(extraInfo, that.extraInfo)
                || !Objects.equals(extraFilePath, that.extraFilePath)
                || !Objects.equals(extraFileStatus, that.extraFileStatus));
    }

    public String getExtraFilePath() {
        return extraFilePath;
    }

    public String getExtraFileStatus() {
        return extraFileStatus;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, in declaration order.
        return Objects.hash(extraInfo, extraFilePath, extraFileStatus);
    }

    public void setExtraFilePath(String extraFilePath) {
        this.extraFilePath = extraFilePath;
    }

    public void setExtraFileStatus(String extraFileStatus) {
        this.extraFileStatus = extraFileStatus;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "ExtraInfoData{" +
                "extraInfo='" + extraInfo + '\'' +
                ", extraFilePath='" + extraFilePath + '\'' +
                ", extraFileStatus='" + extraFileStatus + '\'' +
                '}';
    }
}
