/*
 * Holds constants for the SDK database: schema version numbers, the database and ORMLite config
 * file names, the event row limit checked by DatabaseManager.checkDbSize, and the entity classes
 * that ORMLite configuration covers.
 */
package com.wellevia.dfga.sdk.db;

import com.wellevia.dfga.sdk.bean.DeviceInfo;
import com.wellevia.dfga.sdk.bean.Event;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public final class DbConfig extends OrmLiteConfigUtil {
    /**
     * 数据库版本号
     */
    static final int OLD_VERSION = 5;
    static final int NEW_VERSION = 6;
    public static final int DB_VERSION = 7;
    /**
     * 数据库
     */
    static final String DB_NAME = "dfga_sdk_db1.db";
    static final String ORM_CONFIG_FILE = "ormLite_config";


    /**
     * Not final, so code in this package can change the row threshold at run time; it is compared
     * against the event count, not a byte size.
     */
    static long MAX_DB_SIZE = 5000;

    public static final int MAX_EVENTS = 10000;

    // ORMLite 配置的实体类
    static final Class<?>[] CONFIG_CLASSES = {DeviceInfo.class, Event.class};
}
