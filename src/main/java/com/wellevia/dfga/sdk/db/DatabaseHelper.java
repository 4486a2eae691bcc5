package com.wellevia.dfga.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

/**
 * Open helper of the SDK database (DbConfig.DB_NAME, version DbConfig.DB_VERSION) holding the
 * DbConfig.CONFIG_CLASSES tables. An upgrade rebuilds each table from its class, keeping the
 * columns both versions share, then gives events stored without a type the client-log type.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DbConfig.DB_NAME, null, DbConfig.DB_VERSION);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> clazz : DbConfig.CONFIG_CLASSES) {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            }
        } catch (Exception e) {
            DatabaseUtil.reportError(context, 2000, e.toString(), new java.util.HashMap<String, String>());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        for (Class<?> clazz : DbConfig.CONFIG_CLASSES) {
            DatabaseUtil.upgradeTable(context, database, connectionSource, clazz, DatabaseUtil.OperationType.ADD);
        }
        DatabaseUtil.fillNullEventType(context, database);
    }
}
