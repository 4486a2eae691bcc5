/*
 * One update package as the server describes it: base and target version codes, full and patch
 * package URLs with their hashes and lengths, and the update and system types. The fields are
 * boxed types, so any of them may be null. patchPackageLen is a String while fullPackageLen is an
 * Integer.
 */
package com.eldanex.gamesdk.entity;

public  class PluginUpdatePackage {
    public String id;
    public String appId;
    public String appName;
    // 租户ID
    public String tenantId;
    // 租户名称
    public String tenantName;
    // 基础版本：
    public Integer baseVersionCode;
    // 插件的新版本
    public Integer versionCode;
    public String updateTime;
    public String createTime;
    // 基础版本的全量包地址
    public String fullPackageUrl;
    // 基础版本的全量包文件哈希
    public String fullPackageMd5;
    // 基础版本的全量包长度
    public Integer fullPackageLen;
    // 增量包地址
    public String patchPackageUrl;
    // 增量包文件哈希
    public String patchPackageMd5;
    // 增量包文件长度
    public String patchPackageLen;
    // 升级类型
    public Integer updateType;
    public Integer systemType;
    // 版本名称
    public String versionName;
}
