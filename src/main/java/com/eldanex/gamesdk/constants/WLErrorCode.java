package com.eldanex.gamesdk.constants;

/**
 * 内部异常
 */
public class WLErrorCode {
    // 下载文件哈希校验失败或者文件生成失败
    public static final int ERROR_DOWNLOAD_FILE = -1024;
    // 获取插件handle失败
    public static final int ERROR_GET_PLUGIN_HANDLE_FAILED = -1020;
    // 安装时报错了
    public static final int ERROR_INSTALL_HAS_ERROR = -1018;
    // 初始化Application的时候发现为空
    public static final int ERROR_PLUGIN_APPLICATION_ISNULL = -1019;
    // 因为插件传入的版本小于了当前版本，所有没有进行升级操作
    public static final int ERROR_UPDATE_BY_PLUGIN_VERSION_IS_LESS_CURRENT = -1022;
    // 准备插件包出错
    public static final int ERROR_UPDATE_PREPARE_PACKAGE_FAIL = -1021;


    // 未发现需要升级的插件
    public static final int ERROR_UPDATE_DO_NOT_HAS_THIS_PLUGIN = -3001;
    // 新插件文件无法使用
    public static final int ERROR_UPDATE_NEW_PLUGIN_FILE_NOT_ACCESSIBLE = -3002;
    // 插件名称不匹配
    public static final int ERROR_UPDATE_PLUGIN_NAME_NOT_MATCH = -3004;
    // 获取插件名字失败
    public static final int ERROR_UPDATE_GET_PLUG_INFILE_PLUGIN_NAME_FAIL = -3005;
    // 内存空间不够
    public static final int ERROR_UPDATE_AVAILABLE_SPACE_NOT_ENOUGH = -3006;
    // 旧插件不可用
    public static final int ERROR_UPDATE_OLD_PLUGIN_NOT_ACCESSIBLE = -3101;
    // 增量包无法使用
    public static final int ERROR_UPDATE_PATCH_FILE_NOT_ACCESSIBLE = -3102;
    // 增量包文件哈希校验失败
    public static final int ERROR_UPDATE_PATCH_FILE_CHECK_MD5 = -3103;
    // 生成新文件失败
    public static final int ERROR_UPDATE_GENERATE_FILE = -3104;
    // 拷贝文件失败
    public static final int COPY_FILE_FAIL = -3130;
    // 增量更新失败，未知原因
    public static final int ERROR_UPDATE_PATCH_UNKNOWN = -3120;
}
