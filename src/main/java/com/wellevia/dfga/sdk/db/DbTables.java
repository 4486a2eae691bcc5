/*
 * Table names shared by raw SQL in DatabaseUtil and EventDao.
 */
package com.wellevia.dfga.sdk.db;

/**
 * 数据库表
 *
 */
public class DbTables {

    public static final String EVENT_TABLE = "event";
    public static final String DEVICE_INFO_TABLE = "deviceinfo";
}
