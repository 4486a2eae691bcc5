/*
 * Static helpers for schema maintenance on the SDK's SQLite database and for reporting database
 * errors. upgradeTable renames a table to a temporary name, recreates it from its ORMLite class,
 * copies back the columns the two versions share, and drops the temporary table, all inside one
 * transaction. Each step's failure goes through reportError to reportEvent, which logs it and
 * posts it through EventManager. getTableName resolves the table name that both upgradeTable and
 * dropInvalidTable work on.
 */
package com.wellevia.dfga.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.utils.Logger;
import com.j256.ormlite.misc.JavaxPersistenceImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 数据库工具类
 *
 */
public final class DatabaseUtil {

    /**
     * Log tag used by reportEvent.
     */
    public  static final String TAG = "DatabaseUtil";

    /**
     * 获取表名
     *
     * @param clazz 具体的数据表类
     * @param <T>   数据表类
     * @return 表名
     */
    public static <T> String getTableName(Class<T> clazz) {
        // Name resolution order: a non-empty @DatabaseTable tableName, then the javax.persistence
        // entity name, then the lowercased simple class name. For example, an unannotated class
        // DeviceInfo with no entity name resolves to "deviceinfo".
        DatabaseTable databaseTableAnnotation = clazz.getAnnotation(DatabaseTable.class);
        if (databaseTableAnnotation != null && databaseTableAnnotation.tableName() != null
            && databaseTableAnnotation.tableName().length() > 0) {
            return databaseTableAnnotation.tableName();
        }

        // ORMLite's javax.persistence support returns null when it finds no entity name, which
        // selects the simple-name fallback.
        String entityName = new JavaxPersistenceImpl().getEntityName(clazz);
        if (entityName == null) {
            return clazz.getSimpleName().toLowerCase(Locale.US);
        } else {
            return entityName;
        }
    }

    /**
     * 错误上报
     *
     * @param context 上下文对象
     * @param errorType 错误类型
     * @param errorMessage 错误信息
     * @param msg 附带信息
     */
    public static void reportError(Context context, int errorType, String errorMessage,
                                   Map<String, String> msg) {
        // Passes an empty error code, so reportEvent substitutes "8".
        reportEvent(context, "", errorType, errorMessage, msg);
    }

    /**
     * 填充null元素
     */
    public static void fillNullEventType(Context context, SQLiteDatabase database) {
        // If the update throws, the error is reported as 2002 and endTransaction runs without
        // setTransactionSuccessful, so the update is rolled back.
        database.beginTransaction();
        try {
            // 处理null事件
            database.execSQL("update " + DbTables.EVENT_TABLE + " set type = '1' where type is NULL;");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("class", DatabaseUtil.class.getName());
            map.put("method", "upgradeFromV1_2_0");
            reportError(context, 2002, e.toString(), map);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 新增或删除数据库字段
     */
    public static <T> void upgradeTable(Context context, SQLiteDatabase database,
                             ConnectionSource connectionSource, Class<T> clazz,
                             OperationType operationType) {
        // Resolved once, so rename, drop, create and copy all act on the same name.
        String tableName = getTableName(clazz);
        database.beginTransaction();
        try {
            // For example, "event" becomes "event_temp".
            String tempTableName = tableName + "_temp";
            // 重命名表
            boolean result = renameTable(context, database, tableName, tempTableName);
            // 删除表
            if (!result) {
                // When the rename fails, the existing table is dropped so the CREATE below can
                // succeed. Its rows are lost, and the copy step is skipped because result is
                // false.
                dropInvalidTable(context, database, clazz);
            }

            // 创建新表
            try {
                // Runs the first statement ORMLite generates for the class. If that throws,
                // TableUtils.createTable is tried instead.
                database.execSQL(TableUtils.getCreateTableStatements(connectionSource, clazz).get(0));
            } catch (Exception e) {
                TableUtils.createTable(connectionSource, clazz);
            }

            // 填充数据
            if (result) {
                String columns = "";
                // The column list is always taken from the table with fewer columns, so every name
                // exists in both tables. ADD reads the old (temp) table, DELETE reads the new one.
                // For example, Arrays.toString gives "[id, type]", which becomes "id, type" once
                // both brackets are removed.
                if (operationType == OperationType.ADD) {
                    // 新增字段操作
                    columns = Arrays.toString(getColumnNames(database, tempTableName)).replace("[", "");
                } else if (operationType == OperationType.DELETE) {
                    // 删除字段操作
                    columns = Arrays.toString(getColumnNames(database, tableName)).replace("[", "");
                } else {
                    // Caught by the outer catch, reported as 2002, and the whole transaction,
                    // including the rename, rolls back.
                    throw new IllegalArgumentException("OPERATION_TYPE error");
                }

                columns = columns.replace("]", "");
                String sql = "INSERT INTO " + tableName + " (" + columns + ")  SELECT " + columns
                    + " FROM " + tempTableName;
                // Copies the rows from the temporary table into the new table, naming the same
                // columns on both sides.
                database.execSQL(sql);
                // 删除临时表
                database.execSQL("DROP TABLE IF EXISTS " + tempTableName);
            }

            // Reached only when every step succeeded. Otherwise endTransaction rolls back the
            // rename, create and copy together.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("class", DatabaseUtil.class.getName());
            map.put("method", "upgradeTable");
            reportError(context, 2002, e.toString(), map);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 删除表
     */
    public static <T> void dropInvalidTable(Context context, SQLiteDatabase database,
                                            Class<T> clazz) {
        try {
            // Opens no transaction of its own. Inside upgradeTable it joins the caller's
            // transaction. A failure is reported as 2006 and is not rethrown.
            database.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
        } catch (Exception e) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("class", DatabaseUtil.class.getName());
            map.put("method", "dropInvalidTable");
            reportError(context, 2006, e.toString(), map);
        }
    }

    /**
     * 事件上报
     */
    public static void reportEvent(Context context, String errorCode, int code,
                                   String errorMessage, Map<String, String> msg){
        // Logged before the remote post, so the error shows locally even if posting fails.
        Logger.w(TAG, "code = " + code + ", errorMsg = " + errorMessage);

        // A null or empty code becomes "8". Any other value must parse as an int, or
        // Integer.parseInt throws.
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "8";
        }

        // 远程上报
        EventManager.getInstance().postEvent(context, Integer.parseInt(errorCode),
                String.valueOf(code), errorMessage, msg);
    }

    /**
     * 重命名临时数据表
     */
    public static boolean renameTable(Context context, SQLiteDatabase database, String tableName,
                                       String tempName) {
        // Returns true only when the ALTER statement succeeds. A failure is reported as 2001 and
        // leaves result false.
        boolean result = false;
        Map<String, String> map;
        try {
            database.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempName);
            result = true;
        } catch (Exception e) {
            map = new HashMap<String, String>();
            map.put("class", DatabaseUtil.class.getName());
            map.put("method", "renameToTempTable");
            reportError(context, 2001, e.toString(), map);
        }

        return result;
    }

    /**
     * 获取数据表的字段
     */
    public static String[] getColumnNames(SQLiteDatabase database, String table) {
        String[] named = null;
        Cursor cursor = null;
        try {
            // 按表名查询
            cursor = database.rawQuery("PRAGMA table_info(" + table + ")", null);
            // The result stays null if there is no cursor or no "name" column.
            if (null != cursor) {
                // 获取列
                int columnIndex = cursor.getColumnIndex("name");
                // 列名不为空，将其存入数组中
                if (-1 != columnIndex) {
                    // 获取列数量
                    int rows = cursor.getCount();

                    // 临时存储列
                    int temp = 0;

                    // 创建数组
                    named = new String[rows];
                    // Walks each row in order, so the array keeps the table's column order.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // 获取每一列
                        String name = cursor.getString(columnIndex);

                        // 存储列至数组中
                        named[temp] = name;

                        // 移动到下一列
                        temp++;
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // 出错时返回已读取到的列
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (null != cursor) {
                cursor.close();
            }
        }
        // If an exception is thrown mid-loop, the array is returned partly filled, with null in
        // the unread slots.
        return named;
    }

    /**
     * 升级表格
     */
    public enum OperationType {
        /**
         * 新增字段
         */
        ADD,

        /**
         * 删除字段
         */
        DELETE
    }
}
