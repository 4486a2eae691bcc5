/*
 * Extends CosUploadPathRule with a logPath string that Gson fills from the "logPath" key and that
 * is exposed only through a getter. LocalLogPath pairs an absolute path with a sub path, and both
 * can be changed after construction. LogPath holds one Gson-mapped path string for each of the
 * android, ios and pc keys, and code can only read them.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DebugLogUploadPathRule extends CosUploadPathRule {
    @Expose
    @SerializedName("logPath")
    private String logPath;
    public String getLogPath() {
        return logPath;
    }

    /**
     * Has no Gson annotations; both values come from the constructor or the setters.
     */
    public static class LocalLogPath{
        private String absolutePath;
        private String subPath;

        public LocalLogPath(String absolutePath, String subPath) {
            this.absolutePath = absolutePath;
            this.subPath = subPath;
        }

        public String getAbsolutePath() {
            return absolutePath;
        }

        public String getSubPath() {
            return subPath;
        }

        public void setAbsolutePath(String absolutePath) {
            this.absolutePath = absolutePath;
        }

        public void setSubPath(String subPath) {
            this.subPath = subPath;
        }
    }

    public static class LogPath{

        //pc android ios 各端的日志路径
        @Expose
        @SerializedName("android")
        private String android;
        @Expose
        @SerializedName("ios")
        private String ios;
        @Expose
        @SerializedName("pc")
        private String pc;

        public String getAndroid() {
            return android;
        }

        public String getIos() {
            return ios;
        }

        public String getPc() {
            return pc;
        }
    }
}
