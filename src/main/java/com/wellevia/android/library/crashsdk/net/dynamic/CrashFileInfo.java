/*
 * Carries one crash's dump file, extra attachment and environment data, together with the COS
 * storage details used to upload them. buildDumpPath and buildExtraFilePath turn a prefix given by
 * the caller into an object key. The key is built from the file name, CrashCore's crash app ID,
 * the installed app version and a hash. Both methods return null when any step throws, and the
 * setters fill the other fields without checks.
 */
package com.wellevia.android.library.crashsdk.net.dynamic;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.wellevia.android.library.crashsdk.net.json.EnvJson;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.FileUtils;
import com.wellevia.android.library.crashsdk.utils.HashUtils;
import com.wellevia.android.library.crashsdk.utils.ResultJsonUtils;

import java.io.File;

public class CrashFileInfo {

    public File extraFile; //附加文件
    public File dumpFile;  //dump文件

    public EnvJson envJson;

    public String fileName; //cos fileName
    public String fileKey; //文件 key
    public String region;   //cos存储地域
    public String cosPath; //存储路径
    /**
     * Besides being stored, this value becomes one directory segment of the path that
     * buildDumpPath returns.
     */
    public int storageType; //存储类型

    public CrashFileInfo() {
    }

    public int getStorageType() {
        return storageType;
    }

    public String buildDumpPath(Context ctx, String path) {
        String res = null;
        try {
            // A dump name shorter than 8 characters throws here and makes the method return null,
            // and so does a null dumpFile.
            String name = dumpFile.getName().substring(0, 8);
            long cid = CrashCore.sUserStrategy.getCrashAppID();
            PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            String appVersion = pkgInfo.versionName + "(" + pkgInfo.versionCode + ")";
            // The hash input joins the app ID, ResultJsonUtils.randomUuid() and the file name.
            String uuid = HashUtils.hash(cid + ResultJsonUtils.randomUuid() + dumpFile.getName());
            String extName = FileUtils.getFileExtension(dumpFile);

            res = path + "dump" + File.separator + name + File.separator +
                    cid + File.separator +
                    "android" + File.separator +
                    storageType + File.separator + "2.14.0.0" + File.separator +
                    appVersion + File.separator + uuid + extName;
        } catch (Exception e) {
            // Any failure here, such as a package that is not found, a null sUserStrategy or a
            // short name, is printed and leaves res null.
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Uses the same scheme as buildDumpPath, but under "extraFile/" and without the storageType
     * segment. The hash becomes a directory, and the fileName argument, not the field, becomes the
     * last segment.
     */
    public String buildExtraFilePath(Context ctx, String path, String fileName) {
        String res = null;
        try {
            String name = extraFile.getName().substring(0, 8);
            long cid = CrashCore.sUserStrategy.getCrashAppID();
            PackageInfo pkgInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            String appVersion = pkgInfo.versionName + "(" + pkgInfo.versionCode + ")";
            String uuid = HashUtils.hash(cid + ResultJsonUtils.randomUuid() + extraFile.getName());

            res = path + "extraFile" + File.separator + name + File.separator +
                    cid + File.separator +
                    "android" + File.separator +
                    "2.14.0.0" + File.separator +
                    appVersion + File.separator + uuid + File.separator + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public void setEnvJson(EnvJson envJson) {
        this.envJson = envJson;
    }

    public void setDumpFile(File dumpFile) {
        this.dumpFile = dumpFile;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public File getDumpFile() {
        return dumpFile;
    }

    public void setExtraFile(File extraFile) {
        this.extraFile = extraFile;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public EnvJson getEnvJson() {
        return envJson;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getExtraFile() {
        return extraFile;
    }

    public String getRegion() {
        return region;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getFileName() {
        return fileName;
    }
}
